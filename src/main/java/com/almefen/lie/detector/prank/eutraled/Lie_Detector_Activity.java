/*
 * A joke lie-detector screen that loops a bundled video and, on a tap, opens the platform speech
 * recognizer. When recognition returns, it randomly shows a truth or lie image and plays the
 * matching sound. A counter kept in shared preferences loads an extra interstitial ad on every
 * second result, and a banner and an interstitial are also requested at startup. onCreate must run
 * first, because it sets the preferences, the views and the call-state listener that onResume,
 * onActivityResult and onDestroy rely on.
 */
package com.almefen.lie.detector.prank.eutraled;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Lie_Detector_Activity extends Activity {
	
	/**
	 * Opened in onCreate from the "SettingPreference" file; onActivityResult reads and writes the
	 * "cou" counter through it.
	 */
	SharedPreferences prefs;
	
	
	private Button result;
	private VideoView videoSurface;
	
	private PublisherInterstitialAd interstitialAd;

	/**
	 * Built when the field is initialised with this activity; onResume and onBackPressed forward
	 * to it.
	 */
	private StartAppAd startAppAd = new StartAppAd(this);  

	private StateListener phoneStateListener;


	/**
	 * Asks PackageManager which activities answer the recognize-speech intent. An empty list means
	 * startActivityForResult would have nothing to launch, so unlockScreenWithVoice shows a toast
	 * instead.
	 */
	private boolean isVoiceRecognitionSupported() {
		PackageManager pm = getPackageManager();
		List<ResolveInfo> activities = pm.queryIntentActivities
				(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
		if (activities.size() == 0) {
			return false;
		}
		return true;
	}

	public void initializeComponents() {
		
		result = findViewById(R.id.result);
		
		// code for video starts
		videoSurface = findViewById(R.id.video_surface);
		MediaController videoControlar = new MediaController(this);
		videoControlar.setVisibility(View.VISIBLE);
		String videoplayer_url = "android.resource://" + getPackageName() + "/" + R.raw.video;
		Uri videoUri = Uri.parse(videoplayer_url);
		videoSurface.setVideoURI(videoUri);
		
		// Looping can only be set on the MediaPlayer handed over once the video is prepared;
		// playback itself starts in onResume.
		videoSurface.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				
				mp.setLooping(true);
				
			}
		});
		
		// code for video ends

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ArrayList<String> thingsYouSaid = null;
		String match = null;

		// 1337 is the request code used in unlockScreenWithVoice. If recognition is cancelled, the
		// result view keeps the neutral image set before launch.
		if (requestCode == 1337 && resultCode == RESULT_OK) {

			thingsYouSaid =
					data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			// only the first recognized phrase produces a result
			for(int i = 0; i < thingsYouSaid.size(); i++) {
				String phrase = thingsYouSaid.get(i).toLowerCase();
				if(phrase.equals(match)){
					break;
				}

				// "cou" counts results; every second one shows an interstitial and resets it
				if (prefs.getInt("cou", 1) == 2) {
					SharedPreferences.Editor editor = prefs.edit();
					editor.putInt("cou", 1);
					editor.commit();
					InterstitialAdmob();
					Random r = new Random();
					// roll is in 1..5. Rolls 1, 3 and 5 give truth and rolls 2 and 4 give lie, so
					// truth comes up about 3 times in 5.
					int roll = r.nextInt(5) + 1;
					if (roll == 1) {
						result.setBackgroundResource(R.drawable.truth);
						playSound(R.raw.truth);
					}
					if (roll == 2) {
						result.setBackgroundResource(R.drawable.lie);
						playSound(R.raw.lie);
					}
					if (roll == 3) {
						result.setBackgroundResource(R.drawable.truth);
						playSound(R.raw.truth);
					}
					if (roll == 4) {
						result.setBackgroundResource(R.drawable.lie);
						playSound(R.raw.lie);
					}
					if (roll == 5) {
						result.setBackgroundResource(R.drawable.truth);
						playSound(R.raw.truth);
					}
					break;
				} else {
					int count = prefs.getInt("cou", 1);
					SharedPreferences.Editor editor = prefs.edit();
					editor.putInt("cou", count + 1);
					editor.commit();
					prefs.getInt("cou", 1);
					Random r = new Random();
					int roll = r.nextInt(5) + 1;
					if (roll == 1) {
						result.setBackgroundResource(R.drawable.truth);
						playSound(R.raw.truth);
					}
					if (roll == 2) {
						result.setBackgroundResource(R.drawable.lie);
						playSound(R.raw.lie);
					}
					if (roll == 3) {
						result.setBackgroundResource(R.drawable.truth);
						playSound(R.raw.truth);
					}
					if (roll == 4) {
						result.setBackgroundResource(R.drawable.lie);
						playSound(R.raw.lie);
					}
					if (roll == 5) {
						result.setBackgroundResource(R.drawable.truth);
						playSound(R.raw.truth);
					}
					}
				break;
	}}}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StartAppSDK.init(this, "YOUR_STARTAPP_DEVELOPER_ID", "YOUR_STARTAPP_APP_ID"); 
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_lock_screen);
		
		// for preference
		prefs = getSharedPreferences("SettingPreference",
				MODE_PRIVATE);
		// Requesting an interstitial here shows one as soon as it loads at launch, separate from
		// the every-second-result ad.
		InterstitialAdmob();
		BannerAdmob();
		initializeComponents();
		
		IntentFilter s_intentFilter = new IntentFilter();
		s_intentFilter.addAction(Intent.ACTION_TIME_TICK);

		// Any exception while getting the telephony service or registering the listener is caught
		// and ignored, so the screen still opens.
		try
		{
		phoneStateListener = new StateListener();
		TelephonyManager telephonyManager =(TelephonyManager) getSystemService(TELEPHONY_SERVICE); 
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		}
		catch(Exception e)
		{
			
		}
		
	}
	/**
	 * Reacts only to the off-hook state, which it just prints to standard output; every other call
	 * state is ignored.
	 */
	class StateListener extends PhoneStateListener
	{
		@Override
		public void onCallStateChanged(int state, String incomingNumber)
		{
			super.onCallStateChanged(state, incomingNumber);
			switch(state)
			{
			case TelephonyManager.CALL_STATE_OFFHOOK:
				 System.out.println("call Activity off hook");	
			}
		}
	}

	 
	@Override
	protected void onDestroy() {
		((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		super.onDestroy();
	}
	@Override
	protected void onResume() {
		super.onResume();
		startAppAd.onResume();
		// Runs on every resume, so the looping video restarts after the screen comes back from the
		// recognizer or the background. It relies on videoSurface having been set in
		// initializeComponents.
		videoSurface.start();
	}
	
	
	@Override
	public void onBackPressed() 
	{
		// StartApp handles the back press first; the default behaviour then finishes the activity.
		startAppAd.onBackPressed();
	        super.onBackPressed();
	    return;
	}

	/**
	 * Each call creates its own MediaPlayer, and the completion listener releases it, so repeated
	 * results don't keep finished players alive.
	 */
	public void playSound(int resID){
        MediaPlayer mp = MediaPlayer.create(this, resID);
        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                player.release();
            }
        });
        mp.start();
    }
		/**
		 * Fades in the tapped view and resets the result to the neutral image, so the previous
		 * verdict is not shown while the recognizer is open.
		 */
		public void unlockScreenWithVoice(View view) {
			Animation animFadein = AnimationUtils.loadAnimation(Lie_Detector_Activity.this,
					R.anim.fade_in_animation);
			view.startAnimation(animFadein);
			
			result.setBackgroundResource(R.drawable.liedetector1);
			
		if (isVoiceRecognitionSupported()) {
			Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
					RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
			startActivityForResult(intent, 1337);
		} else {
			Toast.makeText(this, "Your device does not support voice recognition.",
					Toast.LENGTH_SHORT).show();
		}
	}
		
		
		/**
		 * Each call replaces the field with a fresh ad and loads it. The listener shows the ad the
		 * moment it finishes loading, rather than holding it for later.
		 */
		public void InterstitialAdmob() {
			interstitialAd = new PublisherInterstitialAd(this);
			interstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID");
			PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
			interstitialAd.loadAd(adRequest);
			interstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					if (interstitialAd.isLoaded()) {
						interstitialAd.show();
					}
				}
			});
		}

		/**
		 * Looks up the banner view from the layout, so it must run after setContentView.
		 */
		public void BannerAdmob() {
			AdView adView = findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}

	
}
