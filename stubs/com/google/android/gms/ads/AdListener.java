// Stand-in for Google Mobile Ads' AdListener (the SDK is not served here): the callback the activity overrides.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}
}
