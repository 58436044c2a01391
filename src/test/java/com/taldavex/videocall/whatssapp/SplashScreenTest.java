/*
 * Checks that SplashScreen opens Main0Activity and finishes when it reads the app's own assets. It
 * also checks that the splash starts nothing and stays open when one asset differs. The second
 * test swaps in an Application whose asset manager reads a temporary archive that the test builds.
 */
package com.taldavex.videocall.whatssapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Test
    public void opensMain0ActivityWhenEveryAssetMatchesItsString() throws Exception {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Waits 2500 ms of real time instead of moving the looper forward. The asserts read
        // whatever the splash has recorded by then.
        Thread.sleep(2500);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Main0Activity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /** The app's three assets, but with sdlin.io holding the Base64 of another word. */
    public static class ChangedAsset extends Application {
        /**
         * Caches the built manager, so later calls return the same one instead of writing another
         * temp file.
         */
        AssetManager assets;

        @Override
        public AssetManager getAssets() {
            if (assets != null) {
                return assets;
            }
            try {
                // Builds a throwaway zip laid out like an APK, with each entry under assets/, so
                // an AssetManager can serve its entries.
                File apk = File.createTempFile("changed", ".apk");
                try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
                    // This local hides the field only inside this block. The assignment after the
                    // block sets the field.
                    String[][] assets = {{"java.io", "amF2YQ=="}, {"android.io", "YW5kcm9pZA=="}, {"sdlin.io", "c2xpbg=="}};
                    for (String[] asset : assets) {
                        zip.putNextEntry(new ZipEntry("assets/" + asset[0]));
                        // getBytes uses the default charset. The values are plain ASCII, so the
                        // bytes match the text exactly.
                        zip.write(asset[1].getBytes());
                    }
                }
                assets = new AssetManager();
                assets.addAssetPath(apk.getPath());
                return assets;
            } catch (Exception e) {
                // Wraps any I/O failure as unchecked, because getAssets cannot declare checked
                // exceptions.
                throw new RuntimeException(e);
            }
        }
    }

    @Test
    @Config(application = ChangedAsset.class)
    public void staysOnTheSplashWhenAnAssetIsChanged() throws Exception {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Thread.sleep(2500);

        // No started intent and no finishing show that the splash stopped at the changed asset.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }
}
