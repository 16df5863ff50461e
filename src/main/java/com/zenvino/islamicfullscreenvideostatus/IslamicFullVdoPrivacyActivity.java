/*
 * Displays the privacy policy layout; the screen does nothing beyond setting its content view.
 */
package com.zenvino.islamicfullscreenvideostatus;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the privacy policy.
 */
public class IslamicFullVdoPrivacyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.islamicfullactivity_privacy);
    }
}
