/*
 * Shows the activity_about layout and nothing else. Tests expect its first child to hold the
 * about_text string.
 */
package com.taldavex.videocall.whatssapp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Tells what the app is.
 */
public class About extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }
}
