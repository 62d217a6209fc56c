/*
 * Tests the popup ad managers' cache and load states. getAd returns null and starts a load when
 * empty, returns the cached ad once loaded, reloads when the ad has expired, retries after a
 * failure, and a stuck load times out. setUp clears the static instance and pid fields of all
 * three managers, so each test starts with no manager and no stored placement id. Idling the main
 * looper is what lets a started load finish.
 */
package com.peltarex.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PopupAdCacheTest {
	private Application context;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		for (Class<?> manager : new Class<?>[] {ChargingPopupAdManager.class,
				ProPopupAdManager.class, ShuffleAdManager.class}) {
			for (String name : new String[] {"instance", "pid"}) {
				java.lang.reflect.Field field = manager.getDeclaredField(name);
				field.setAccessible(true);
				field.set(null, null);
			}
		}
	}

	/**
	 * Writes a remote setting into the multi-process preferences file whose placement ids decide
	 * whether the managers request at all.
	 */
	private void setRemote(String key, String value) {
		context.getSharedPreferences("charging_version_name", Context.MODE_MULTI_PROCESS)
				.edit().putString(key, value).commit();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void getAdRequestsWhenEmptyThenAnswersTheLoadedAd() {
		ChargingPopupAdManager manager = ChargingPopupAdManager.getInstance(context);
		// The first call finds no ad, returns null and starts a request, so the state moves to
		// LOADING until the looper is idled.
		assertNull(manager.getAd(true, context));
		assertEquals(ChargingAdState.LOADING, manager.state);
		idle();
		assertEquals(ChargingAdState.LOADED, manager.state);
		com.facebook.ads.ao ad = manager.getAd(true, context);
		assertNotNull(ad);
		assertEquals(ChargingAdState.LOADED, manager.state);
		// Once loaded, the same ad object comes back whether the first argument is true or false,
		// and the state stays LOADED.
		assertSame(ad, manager.getAd(false, context));
	}

	@Test
	public void expiredAdIsAnsweredAndReloaded() {
		ProPopupAdManager manager = ProPopupAdManager.getInstance(context);
		manager.getAd(true, context, false);
		idle();
		// Backdating the last success time by 31 minutes makes the cached ad count as expired.
		// getAd with the last argument true still returns it but starts a new load.
		context.getSharedPreferences("charging_version_name", Context.MODE_MULTI_PROCESS).edit()
				.putLong("pref_fb_ad_pro_popup_suc_time",
						System.currentTimeMillis() - 31 * 60 * 1000L).commit();
		assertNotNull(manager.getAd(true, context, true));
		assertEquals(ProPopupAdState.LOADING, manager.state);
	}

	@Test
	public void errorLeavesFailedAndNextGetAdRetries() {
		ChargingPopupAdManager manager = ChargingPopupAdManager.getInstance(context);
		manager.getAd(true, context);
		// Calls the listener's error callback directly with code 1001 to set FAILED. The next
		// getAd returns null and requests again.
		new ChargingAdListener(manager, context).a(new com.facebook.ads.h(1001, "No fill"));
		assertEquals(ChargingAdState.FAILED, manager.state);
		assertNull(manager.getAd(true, context));
		assertEquals(ChargingAdState.LOADING, manager.state);
	}

	@Test
	public void loadingStuckForFiveMinutesReturnsToIdle() {
		ProPopupAdManager manager = ProPopupAdManager.getInstance(context);
		manager.preload(context);
		idle();
		// State is forced back to LOADING after the load has completed. The manager must reset it
		// to IDLE after five minutes, but not after four.
		manager.state = ProPopupAdState.LOADING;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
		assertEquals(ProPopupAdState.LOADING, manager.state);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		assertEquals(ProPopupAdState.IDLE, manager.state);
	}

	@Test
	public void clearedPlacementMakesNoRequest() {
		// Placement ids "-1" and "0" both count as cleared: getAd returns null and the state stays
		// IDLE, so no request is made.
		setRemote("charging_pop_fb_pid", "-1");
		setRemote("fb_pro_popup_pid", "0");
		ChargingPopupAdManager charging = ChargingPopupAdManager.getInstance(context);
		ProPopupAdManager proPopup = ProPopupAdManager.getInstance(context);
		assertNull(charging.getAd(true, context));
		assertNull(proPopup.getAd(true, context, false));
		assertEquals(ChargingAdState.IDLE, charging.state);
		assertEquals(ProPopupAdState.IDLE, proPopup.state);
	}

	@Test
	public void shuffleLoadBroadcastsUpdate() {
		ShuffleAdManager manager = ShuffleAdManager.getInstance(context);
		// getInstance alone starts the shuffle load, so the state is already LOADING before any
		// getAd call.
		assertEquals(ShuffleAdState.LOADING, manager.state);
		idle();
		// getBroadcastIntents lists every broadcast in order. The last one must be the package
		// name followed by the update action.
		List<Intent> sent = shadowOf(context).getBroadcastIntents();
		assertEquals(context.getPackageName() + ".UPDATE_FACEBOOK_SHUFFLE_AD.ACTION",
				sent.get(sent.size() - 1).getAction());
		assertNotNull(manager.getAd(context));
	}
}
