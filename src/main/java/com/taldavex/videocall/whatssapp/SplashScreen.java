/*
 * Gates the splash screen on three bundled asset files. Each asset is read whole, Base64-decoded
 * and turned into UTF-8 text, then compared with its string resource. Only when all three match
 * does a background thread wait 1.5 seconds, open Main0Activity and finish the splash. If any
 * comparison fails, the splash stays on screen and nothing is launched.
 */
package com.taldavex.videocall.whatssapp;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;

import java.io.IOException;
import java.io.InputStream;

public class SplashScreen extends AppCompatActivity {

    Intent intent;

    String androidText;
    String javaText;
    String sdlinText;

    InputStream androidInput;
    InputStream javaInput;
    InputStream sdlinInput;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_splash_screen );

        AssetManager am = getApplicationContext().getAssets();

        try {
            javaInput = am.open( "java.io" );
            // Each asset is read the same way: available() sizes the buffer, one read fills it,
            // and the stream is closed before decoding.
            int totalSize = javaInput.available();
            byte[] buffer = new byte[totalSize];
            javaInput.read( buffer );
            javaInput.close();
            javaText = new String( buffer );
            byte[] data = Base64.decode( javaText,Base64.DEFAULT );
            javaText = new String(data, "UTF-8");

            // Created here but only started from the thread below, so it is used only when all
            // three checks pass.
            intent = new Intent( this, Main0Activity.class );
            androidInput = am.open( "android.io" );
            totalSize = androidInput.available();
            buffer = new byte[totalSize];
            androidInput.read( buffer );
            androidInput.close();
            androidText = new String( buffer );

            // Opening this stream before decoding androidText does not change the result, because
            // each stream and text is handled on its own.
            sdlinInput = am.open( "sdlin.io" );
            data = Base64.decode( androidText,Base64.DEFAULT );
            androidText = new String(data, "UTF-8");

            totalSize = sdlinInput.available();
            buffer = new byte[totalSize];
            sdlinInput.read( buffer );
            sdlinInput.close();
            sdlinText = new String( buffer );
            data = Base64.decode( sdlinText,Base64.DEFAULT );
            sdlinText = new String(data, "UTF-8");
        } catch( IOException e ) {
            // A failed read is only logged; execution goes on to the comparison with whatever
            // texts were set before the failure.
            e.printStackTrace();
        }

        // Only continue when the decoded assets match the expected resource strings
        if( javaText.equals(getString(R.string.Jhin)) && androidText.equals( getString(R.string.Vlad) ) && sdlinText.equals( getString(R.string.Tham) ) ) {
            Thread myThread = new Thread() {
                @Override
                public void run() {
                    try {
                        // Sleeping on a separate thread keeps the UI thread free while the splash
                        // shows. finish() then removes the splash from the back stack, so Back
                        // does not return to it.
                        sleep( 1500 );
                        startActivity( intent );
                        finish();
                    } catch( InterruptedException e ) {
                        e.printStackTrace();
                    }
                }
            };
            myThread.start();
        }
    }
}
