package com.hr.activity;

import android.app.Activity;

/**
 * Base of the splash, ad, ad-link and main screens.
 */
public class BaseActivity extends Activity {
}
