/*
 * Shows the activity_main0 layout. A click routed to btn6 starts Main6Activity, and this activity
 * is left in place beneath it.
 */
package com.taldavex.videocall.whatssapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * The screen the splash opens; its button opens the terminal, Main6Activity.
 */
public class Main0Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main0);
    }

    /**
     * Public, with a single View parameter, so that a layout's android:onClick can find it by
     * name. The view argument is not used.
     */
    public void btn6(View v){
        Intent intent = new Intent(getBaseContext(), Main6Activity.class);
        startActivity(intent);
    }
}
