/*
 * Tests the shuffle flow. ShuffleScheduler posts a delayed start of ShuffleActivity on the
 * LauncherModel looper, and the activity shows a running status, then the two loaded ads, and
 * restarts on a tap. resetManager clears the ShuffleAdManager singleton, so each test loads its
 * ads anew. The second test drives the activity's handler with message codes directly and times
 * when each code changes the views.
 */
package com.peltarex.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.galaxy.launchernote9.R;
import com.peltarex.launcher.LauncherModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ShuffleActivityTest {
	@Before
	public void resetManager() throws Exception {
		java.lang.reflect.Field instance = ShuffleAdManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	private static String text(ShuffleActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Runs main-looper tasks that fall due within the given milliseconds of fake time, so delayed
	 * posts can be timed exactly.
	 */
	private static void after(long millis) {
		ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
	}

	@Test
	public void schedulerOpensShuffleScreenThatShowsTheLoadedAds() {
		ShuffleScheduler.getInstance().schedule("drawermenu");
		// The start falls due at exactly 100 ms: nothing has started after 99 ms, and the activity
		// intent appears after one more millisecond.
		shadowOf(LauncherModel.getLooper()).idleFor(Duration.ofMillis(99));
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(null, started);
		shadowOf(LauncherModel.getLooper()).idleFor(Duration.ofMillis(1));
		started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull(started);
		assertEquals(ShuffleActivity.class.getName(), started.getComponent().getClassName());
		// The place passed to schedule reaches the activity as EXTRA_PLACE.
		assertEquals("drawermenu", started.getStringExtra(ShuffleActivity.EXTRA_PLACE));

		ShuffleActivity activity = Robolectric.buildActivity(ShuffleActivity.class, started).setup().get();
		assertEquals(activity.getString(R.string.shuffle_running), text(activity, R.id.shuffle_status));
		// The manager's load broadcast moves the shuffle to its two native ads.
		after(1500);
		assertEquals("shuffle #1", text(activity, R.id.shuffle_first_ad));
		assertEquals("shuffle #2", text(activity, R.id.shuffle_second_ad));
		// firstAd's e() must return the same title that the first slot shows.
		assertEquals(activity.firstAd.e(), "shuffle #1");

		// A tap restarts the shuffle.
		activity.findViewById(R.id.shuffle_ads).performClick();
		assertEquals(activity.getString(R.string.shuffle_running), text(activity, R.id.shuffle_status));
		// The restart clears the first slot and shows the running status again, and the ad returns
		// after another 1.5 s.
		assertEquals("", text(activity, R.id.shuffle_first_ad));
		after(1500);
		assertEquals("shuffle #1", text(activity, R.id.shuffle_first_ad));
	}

	@Test
	public void handlerMessagesReachTheScreen() {
		ShuffleActivity activity = Robolectric.buildActivity(ShuffleActivity.class).setup().get();
		activity.resetShuffle();
		String running = activity.getString(R.string.shuffle_running);
		String defaultAd = activity.getString(R.string.shuffle_default_ad);

		// Codes 100, 104 and 102 each show the default ad and clear the status, but only after
		// 2000 ms: at 1499 ms the slot is still empty, and 501 ms more fills it.
		for (int what : new int[] { 100, 104, 102 }) {
			// resetShuffle empties the slots so each code starts from a blank first slot; the
			// status is then set to running by hand so that its clearing can be seen.
			activity.resetShuffle();
			((TextView) activity.findViewById(R.id.shuffle_status)).setText(running);
			activity.handler.sendEmptyMessage(what);
			after(1499);
			assertEquals("message " + what, "", text(activity, R.id.shuffle_first_ad));
			after(501);
			assertEquals("message " + what, defaultAd, text(activity, R.id.shuffle_first_ad));
			assertEquals("message " + what, "", text(activity, R.id.shuffle_status));
		}

		activity.resetShuffle();
		// Code 101 shows the default ad with no delay.
		activity.handler.sendEmptyMessage(101);
		after(0);
		assertEquals(defaultAd, text(activity, R.id.shuffle_first_ad));

		((TextView) activity.findViewById(R.id.shuffle_status)).setText(running);
		// Code 105 clears the status at once.
		activity.handler.sendEmptyMessage(105);
		after(0);
		assertEquals("", text(activity, R.id.shuffle_status));

		activity.resetShuffle();
		// Code 1003 brings in the loaded ad, shuffle #1, within 1.5 s.
		activity.handler.sendEmptyMessage(1003);
		after(1500);
		assertEquals("shuffle #1", text(activity, R.id.shuffle_first_ad));
	}
}
