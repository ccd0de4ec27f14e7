// Stand-in for Google Mobile Ads' banner view (the SDK is not served here): it shows nothing and logs each request.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Only logs; the real loadAd fetches a banner.
	 */
	public void loadAd(AdRequest adRequest) {
		Log.i("AdView", "banner ad requested");
	}
}
