/*
 * Robolectric tests for the ad plumbing: recent-ad popup items, the unite switch over the shared
 * RecentAdManager, redirect recording, list adapter refreshes and routing of package-added
 * broadcasts. setUp clears the RecentAdManager singleton through reflection, so each test gets a
 * fresh manager. holdRecentAds swaps a fake ad source into that manager and marks it loaded before
 * loadPopupItems runs. The tests read the same preference files and log tags that the production
 * code writes.
 */
package com.peltarex.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.peltarex.launcher.AppStateReceiver;
import com.peltarex.launcher.PopupAdItemInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdPlumbingTest {
	private Application context;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		// Clearing the private static instance field makes getInstance build a new manager, so
		// state from an earlier test cannot carry over.
		Field instance = RecentAdManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** Ads whose icons are local files, or none for an empty address. */
	static class LoadedAds extends com.facebook.ads.ao {
		/**
		 * b() hands these out in list order, one per call, with next counting from 0.
		 */
		private final List<com.facebook.ads.x> ads;
		private int next;

		LoadedAds(List<com.facebook.ads.x> ads) {
			// The superclass gets the list size as its count, matching what a() reports.
			super(RuntimeEnvironment.getApplication(), "recent", ads.size());
			this.ads = ads;
		}

		@Override
		public int a() {
			return ads.size();
		}

		@Override
		public com.facebook.ads.x b() {
			return ads.get(next++);
		}
	}

	/**
	 * Writes a real 4x4 PNG to a temp file and returns its path, so code that decodes icons from a
	 * path gets a valid bitmap.
	 */
	private String iconFile() throws Exception {
		File file = File.createTempFile("icon", ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file.getAbsolutePath();
	}

	/**
	 * Puts the fake source into the manager's private ad field and idles the main looper before
	 * forcing LOADED. Work queued on the looper therefore runs first, and LOADED is the state
	 * loadPopupItems then sees.
	 */
	private void holdRecentAds(com.facebook.ads.x... ads) throws Exception {
		RecentAdManager manager = RecentAdManager.getInstance(context);
		Field ad = RecentAdManager.class.getDeclaredField("ad");
		ad.setAccessible(true);
		ad.set(manager, new LoadedAds(java.util.Arrays.asList(ads)));
		ShadowLooper.idleMainLooper();
		manager.state = RecentAdState.LOADED;
	}

	@Test
	public void recentPopupItemsAreAtMostTwoWithIconsAndNoneInLandscape() throws Exception {
		String icon = iconFile();
		holdRecentAds(new com.facebook.ads.x("first", icon), new com.facebook.ads.x("no icon", ""),
				new com.facebook.ads.x("third", icon));
		ArrayList items = RecentAdManager.loadPopupItems(context);
		// Expects only the first two ads to be considered: "no icon" is dropped for its empty path
		// and "third" lies past the limit, which leaves one item.
		assertEquals(1, items.size());
		PopupAdItemInfo item = (PopupAdItemInfo) items.get(0);
		assertEquals("first", item.title);
		assertEquals(102, item.adType);
		assertNotNull(item.iconBitmap);

		holdRecentAds(new com.facebook.ads.x("a", icon), new com.facebook.ads.x("b", icon),
				new com.facebook.ads.x("c", icon));
		assertEquals(2, RecentAdManager.loadPopupItems(context).size());

		holdRecentAds(new com.facebook.ads.x("a", icon));
		// Copies the current configuration with orientation set to landscape. loadPopupItems must
		// return nothing for a context in that configuration, even with a loaded ad.
		Configuration landscape = new Configuration(context.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		Context rotated = context.createConfigurationContext(landscape);
		assertTrue(RecentAdManager.loadPopupItems(rotated).isEmpty());
	}

	@Test
	public void uniteSwitchTakesTheSharedManager() throws Exception {
		// With facebook_ad_unite set to "1" in the multi-process preferences, loadPopupItems
		// returns nothing and never creates the manager singleton. Setting "0" makes the same call
		// create it.
		context.getSharedPreferences("charging_version_name", Context.MODE_MULTI_PROCESS).edit()
				.putString("facebook_ad_unite", "1").commit();
		assertTrue(RecentAdManager.loadPopupItems(context).isEmpty());
		Field instance = RecentAdManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		assertNull(instance.get(null));

		context.getSharedPreferences("charging_version_name", Context.MODE_MULTI_PROCESS).edit()
				.putString("facebook_ad_unite", "0").commit();
		RecentAdManager.loadPopupItems(context);
		assertNotNull(instance.get(null));
	}

	@Test
	public void redirectIsRecordedOnlyWhenItLeadsElsewhere() {
		RedirectListener listener = new RedirectListener(new DynBatMobiAdService(), "http://a.example/x", context);
		// A null redirect and a redirect to the original URL must both leave the record empty.
		listener.onRedirect(null);
		listener.onRedirect("http://a.example/x");
		String records = context.getSharedPreferences(DynBatMobiAdService.PREFS, Context.MODE_PRIVATE)
				.getString(DynBatMobiAdService.KEY_REDIRECTS, "");
		assertEquals("", records);
		listener.onRedirect("http://b.example/y");
		listener.onRedirect("http://c.example/z");
		records = context.getSharedPreferences(DynBatMobiAdService.PREFS, Context.MODE_PRIVATE)
				.getString(DynBatMobiAdService.KEY_REDIRECTS, "");
		// Each record is the original URL, ";;" and the new target, and records are joined by a
		// newline in call order.
		assertEquals("http://a.example/x;;http://b.example/y\nhttp://a.example/x;;http://c.example/z", records);
	}

	@Test
	public void listRefreshesOnlyWithDataAdapter() {
		AdListAdapter ads = new AdListAdapter();
		// Calling notifyAdsChanged before any data adapter is attached must not fail.
		ads.notifyAdsChanged();
		ShadowLooper.idleMainLooper();
		ArrayList<String> shown = new ArrayList<String>();
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, shown);
		adapter.setNotifyOnChange(false);
		ListView list = new ListView(context);
		list.setAdapter(adapter);
		final int[] changes = { 0 };
		adapter.registerDataSetObserver(new android.database.DataSetObserver() {
			@Override
			public void onChanged() {
				changes[0]++;
			}
		});
		ads.setDataAdapter(adapter);
		ShadowLooper.idleMainLooper();
		// Attaching the adapter must cause exactly one change notification, and each later
		// notifyAdsChanged adds one more.
		assertEquals(1, changes[0]);
		ads.notifyAdsChanged();
		ShadowLooper.idleMainLooper();
		assertEquals(2, changes[0]);
		// Message 1 sent through an AdAdapterHandler must not notify the adapter, so the count
		// stays at 2.
		new AdAdapterHandler(ads).sendEmptyMessage(1);
		ShadowLooper.idleMainLooper();
		assertEquals(2, changes[0]);
	}

	/**
	 * ShadowLog keeps entries for the whole test, so these counts add up across the broadcasts
	 * below.
	 */
	private static int logged(String tag) {
		return ShadowLog.getLogsForTag(tag).size();
	}

	@Test
	public void packageAddedIsReportedToOneService() {
		// Marks com.example.offer as an offer package. Installing it must be reported to
		// PreLoadService only, while any other package goes to NatureAdService only.
		context.getSharedPreferences("ad_offers", Context.MODE_PRIVATE).edit()
				.putStringSet("offer_packages", Collections.singleton("com.example.offer")).commit();
		context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.offer")));
		ShadowLooper.idleMainLooper();
		assertEquals(1, logged("PreLoadService"));
		assertEquals(0, logged("NatureAdService"));
		context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other")));
		ShadowLooper.idleMainLooper();
		assertEquals(1, logged("PreLoadService"));
		assertEquals(1, logged("NatureAdService"));
		AppStateReceiver receiver = new AppStateReceiver();
		// An intent with no data, one with an empty package and one with EXTRA_REPLACING set must
		// reach neither service, which keeps the total at 2. InstallTracker must log exactly twice
		// over the whole test.
		receiver.onReceive(context, new Intent(Intent.ACTION_PACKAGE_ADDED));
		receiver.onReceive(context, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:")));
		receiver.onReceive(context, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other"))
				.putExtra(Intent.EXTRA_REPLACING, true));
		assertEquals(2, logged("PreLoadService") + logged("NatureAdService"));
		assertEquals(2, logged("InstallTracker"));
	}
}
