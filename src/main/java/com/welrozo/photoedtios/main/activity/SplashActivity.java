// Placeholder for the app's splash screen, whose code is not in these sources.
package com.welrozo.photoedtios.main.activity;

import android.app.Activity;

/**
 * Has no members. The gate tests only check that this class is the one started.
 */
public class SplashActivity extends Activity {
}
