// Stand-in for the StartApp ad SDK (not served here): it shows no ads and logs the events handed to it.
package com.startapp.android.publish;

import android.content.Context;
import android.util.Log;

public class StartAppAd {
	// Built in a field initializer, before the activity is attached: the context is not used.
	public StartAppAd(Context context) {
	}

	public void onResume() {
		Log.i("StartAppAd", "onResume");
	}

	/**
	 * Only logs; StartApp's shows an exit ad here.
	 */
	public void onBackPressed() {
		Log.i("StartAppAd", "onBackPressed");
	}
}
