// Stand-in for the StartApp ad SDK (not served here): init only logs that it ran.
package com.startapp.android.publish;

import android.content.Context;
import android.util.Log;

public class StartAppSDK {
	public static void init(Context context, String developerId, String appId) {
		Log.i("StartAppSDK", "init " + appId);
	}
}
