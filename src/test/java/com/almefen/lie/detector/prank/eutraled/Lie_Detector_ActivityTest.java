/*
 * Robolectric tests for Lie_Detector_Activity that launch it, drive its result button and check
 * the outcomes. launch optionally registers a speech recognizer, and answer/verdict click the
 * button, take the recognition request it started and feed a result back. Each step then idles the
 * main looper so that posted work, such as the stub interstitial's load callback, runs before the
 * asserts. Outcomes are read from the button's background resource, log lines written by the ad
 * stubs, MediaPlayers caught at creation, and SharedPreferences.
 */
package com.almefen.lie.detector.prank.eutraled;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.telephony.TelephonyManager;
import android.view.Window;
import android.widget.Button;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class Lie_Detector_ActivityTest {
	/**
	 * Players in creation order, filled by the create listener; JUnit builds a new instance per
	 * test, so each test starts with an empty list.
	 */
	private final List<MediaPlayer> sounds = new ArrayList<>();

	@Before
	public void registerMedia() {
		// Robolectric decodes no media: every source gets media info, as a device's decoder would give.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
		// Registered before any launch so every player the activity creates is caught; the verdict
		// loop indexes this list by verdict number, one player each.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(player));
	}

	private static Activity launch(boolean recognizer) {
		ActivityController<Lie_Detector_Activity> controller = Robolectric.buildActivity(Lie_Detector_Activity.class);
		// Without this entry the package manager resolves no recognizer for the speech action,
		// which is the case withoutARecognizerTheTapOnlyShowsAToast relies on.
		if (recognizer) {
			shadowOf(controller.get().getPackageManager()).addResolveInfoForIntent(
					new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), new ResolveInfo());
		}
		// setup drives the activity through create, start, postCreate, resume and visible.
		return controller.setup().get();
	}

	private static List<String> logs(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
	}

	private static int background(Activity activity) {
		Button button = activity.findViewById(R.id.result);
		// getCreatedFromResId gives the drawable resource the background was loaded from, so tests
		// compare it with R.drawable ids.
		return shadowOf(button.getBackground()).getCreatedFromResId();
	}

	/** Taps the button and answers the recognition request with the given result. */
	private static void answer(Activity activity, int resultCode, Intent data) {
		activity.findViewById(R.id.result).performClick();
		// This is null when the tap started no request, so answer needs launch(true); otherwise
		// request.intent throws.
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		shadowOf(activity).receiveResult(request.intent, resultCode, data);
		// Runs what the result handling posted to the main looper, such as the stub interstitial's
		// onAdLoaded.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void verdict(Activity activity) {
		answer(activity, Activity.RESULT_OK, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
				new ArrayList<>(Arrays.asList("I never lie", "I never lied"))));
	}

	@Test
	public void launchShowsTheUntitledScreenRequestsAdsAndListensForCalls() {
		Activity activity = launch(false);

		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertEquals(R.drawable.liedetector1, background(activity));
		// StartAppSDK.init logs exactly one line per call, so one line means one init during
		// launch.
		assertEquals(1, logs("StartAppSDK").size());
		assertEquals(Arrays.asList("banner ad requested"), logs("AdView"));
		assertEquals(Arrays.asList("interstitial shown"), logs("PublisherInterstitialAd"));
		// A non-null listener shows that a phone-state listener was registered during launch.
		assertNotNull(shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).getListener());
	}

	@Test
	public void backgroundVideoPlaysTheRawClipOnEveryResumeAndLoops() {
		ActivityController<Lie_Detector_Activity> controller =
				Robolectric.buildActivity(Lie_Detector_Activity.class).setup();
		VideoView video = controller.get().findViewById(R.id.video_surface);
		ShadowVideoView shadow = shadowOf(video);

		// The expected URI is built from the package name and the raw resource id.
		assertEquals("android.resource://" + controller.get().getPackageName() + "/" + R.raw.video,
				shadow.getVideoURIString());
		assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
		// Pausing the view and then cycling the activity through pause and resume brings the state
		// back to START, so the video restarts on each resume.
		video.pause();
		controller.pause().resume();
		assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());

		// Robolectric never prepares the video, so the test calls the prepared listener itself
		// with a fresh player.
		MediaPlayer player = new MediaPlayer();
		shadow.getOnPreparedListener().onPrepared(player);
		assertTrue(player.isLooping());
	}

	@Test
	public void tapResetsTheButtonFadesItInAndListensForAFreeFormPhrase() {
		Activity activity = launch(true);
		verdict(activity);
		Button button = activity.findViewById(R.id.result);

		button.performClick();

		// A non-null animation shows the fade-in was started on the button.
		assertNotNull(button.getAnimation());
		assertEquals(R.drawable.liedetector1, background(activity));
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		// 1337 is the request code the activity uses for speech recognition.
		assertEquals(1337, request.requestCode);
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.intent.getAction());
		assertEquals(RecognizerIntent.LANGUAGE_MODEL_FREE_FORM,
				request.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL));
	}

	@Test
	public void withoutARecognizerTheTapOnlyShowsAToast() {
		Activity activity = launch(false);

		activity.findViewById(R.id.result).performClick();

		assertEquals("Your device does not support voice recognition.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
	}

	@Test
	public void aRecognizedPhraseGivesTruthThreeTimesInFiveWithItsOwnSound() {
		Activity activity = launch(true);
		int truths = 0;
		// 500 verdicts each create one player, so sounds.get(i) is the sound for verdict i.
		for (int i = 0; i < 500; i++) {
			verdict(activity);
			int image = background(activity);
			assertTrue(image == R.drawable.truth || image == R.drawable.lie);
			assertEquals(image == R.drawable.truth ? R.raw.truth : R.raw.lie, shadowOf(sounds.get(i)).getSourceResId());
			assertTrue(sounds.get(i).isPlaying());
			truths += image == R.drawable.truth ? 1 : 0;
		}
		// 300 expected; the bounds lie more than four standard deviations away.
		assertTrue("truths: " + truths, truths > 250 && truths < 350);
	}

	@Test
	public void aCancelledRecognitionChangesNothing() {
		Activity activity = launch(true);

		answer(activity, Activity.RESULT_CANCELED, null);

		assertEquals(R.drawable.liedetector1, background(activity));
		// A cancelled result creates no player and writes no preference, and the only interstitial
		// is the one shown at start-up.
		assertTrue(sounds.isEmpty());
		assertTrue(activity.getSharedPreferences("SettingPreference", Context.MODE_PRIVATE).getAll().isEmpty());
		assertEquals(1, logs("PublisherInterstitialAd").size());
	}

	@Test
	public void everySecondVerdictResetsTheCounterAndShowsAnInterstitial() {
		Activity activity = launch(true);
		SharedPreferences prefs = activity.getSharedPreferences("SettingPreference", Context.MODE_PRIVATE);
		// Expected "cou" after each verdict: 2, then a reset to 1, then 2 and 1 again.
		int[] counter = {2, 1, 2, 1};
		for (int i = 0; i < counter.length; i++) {
			verdict(activity);
			// getInt returns 0 while the key is missing.
			assertEquals(counter[i], prefs.getInt("cou", 0));
			// one interstitial at start-up, then one each time the counter is reset
			assertEquals(1 + (i + 1) / 2, logs("PublisherInterstitialAd").size());
		}
	}

	@Test
	public void aCallGoingOffHookIsPrinted() {
		Activity activity = launch(false);
		TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Autoflush makes each println reach the buffer at once.
		System.setOut(new PrintStream(printed, true));
		try {
			shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
			// Ringing alone prints nothing; only off-hook does.
			assertEquals("", printed.toString());
			shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		} finally {
			// Restored in finally so a failing step does not leave System.out redirected for later
			// tests.
			System.setOut(out);
		}
		// trim drops the line terminator that println adds.
		assertEquals("call Activity off hook", printed.toString().trim());
	}

	@Test
	public void backIsHandedToStartAppAndClosesTheScreen() {
		Activity activity = launch(false);

		activity.onBackPressed();

		// StartAppAd saw the resume at launch first and then the back press.
		assertEquals(Arrays.asList("onResume", "onBackPressed"), logs("StartAppAd"));
		assertTrue(activity.isFinishing());
	}
}
