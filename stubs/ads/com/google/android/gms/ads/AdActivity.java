/* Stand-in for Google Mobile Ads (an ad service, not rebuilt): see README. */
package com.google.android.gms.ads;

import android.app.Activity;

/**
 * The activity that a full-screen ad shows in.
 */
public class AdActivity extends Activity {
}
