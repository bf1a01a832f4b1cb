/*
 * Shows a fixed screen on rooted devices. The empty back handler keeps the user on this screen.
 */
package com.fentaria.norgrenexpress.ui.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.fentaria.norgrenexpress.R;

public class NoRootActivity extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        //No back functionality
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_no_root);
    }
}
