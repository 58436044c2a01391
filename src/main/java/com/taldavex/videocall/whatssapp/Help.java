/*
 * Shows the activity_help layout and nothing else. Tests expect its first child to hold the
 * help_text string.
 */
package com.taldavex.videocall.whatssapp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Tells how to use the app.
 */
public class Help extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
    }
}
