/*
 * Common base for the app's activities; it adds nothing to AppCompatActivity.
 */
package com.gartavo.cyx_android;

import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}
