/*
 * Shows the activity_main7 layout. Tests expect its first child to be a TextView holding the done
 * string.
 */
package com.taldavex.videocall.whatssapp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The screen the terminal ends on.
 */
public class Main7Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main7);
    }
}
