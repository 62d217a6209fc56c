/*
 * Drives the shuffle screen through message codes sent to ShuffleActivityHandler. onCreate posts a
 * ShuffleStartTask, startShuffle picks a message from what ShuffleAdManager returns, and showAd
 * fills the two text views from those ads or falls back to the default text. A not-exported
 * broadcast on this package's UPDATE_FACEBOOK_SHUFFLE_AD action clears the screen and sends 1003
 * again. Every queued handler message is dropped in resetShuffle and onDestroy, so no pending step
 * runs on cleared or destroyed views.
 */
package com.peltarex.ad;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.galaxy.launchernote9.R;

/**
 * The shuffle ad screen: it shuffles, then shows the two native ads ShuffleAdManager holds, the
 * BatMobi ad, or the default one. A tap restarts the shuffle, and a newly loaded shuffle ad
 * refreshes the screen.
 */
public class ShuffleActivity extends Activity {
	public static final String EXTRA_PLACE = "place";

	Handler handler;
	com.facebook.ads.x firstAd;
	com.facebook.ads.x secondAd;
	private TextView status;
	private TextView firstView;
	private TextView secondView;
	/**
	 * Registered in onCreate and unregistered in onDestroy. The reset runs first, so queued steps
	 * from the earlier shuffle are gone before 1003 is queued.
	 */
	private final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			resetShuffle();
			handler.sendEmptyMessage(1003);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shuffle_activity);
		status = findViewById(R.id.shuffle_status);
		firstView = findViewById(R.id.shuffle_first_ad);
		secondView = findViewById(R.id.shuffle_second_ad);
		handler = new ShuffleActivityHandler(this);
		findViewById(R.id.shuffle_ads).setOnClickListener(new ShuffleClickListener(this));
		registerReceiver(updateReceiver, new IntentFilter(getPackageName() + ".UPDATE_FACEBOOK_SHUFFLE_AD.ACTION"),
				Context.RECEIVER_NOT_EXPORTED);
		// Posted rather than called, so the shuffle starts only after onCreate has returned.
		handler.post(new ShuffleStartTask(this));
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(updateReceiver);
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/** Shuffles toward the ads the manager holds, else the BatMobi ad. */
	void startShuffle() {
		status.setText(R.string.shuffle_running);
		com.facebook.ads.ao ads = ShuffleAdManager.getInstance(this).getAd(this);
		// Example: non-null ads whose a() is 2 sends 1003; null ads, or a() of 0, sends 104.
		handler.sendEmptyMessage(ads != null && ads.a() > 0 ? 1003 : 104);
	}

	void resetShuffle() {
		// Queued steps are dropped before the ads are nulled, so no pending step can show stale
		// ads.
		handler.removeCallbacksAndMessages(null);
		firstAd = null;
		secondAd = null;
		firstView.setText(null);
		secondView.setText(null);
		secondView.setVisibility(View.GONE);
	}

	void finishShuffle() {
		status.setText(null);
	}

	/** Shows the "FB" or "BAT" ads, or the default ad when the source has none. */
	void showAd(String source) {
		if ("FB".equals(source)) {
			com.facebook.ads.ao ads = ShuffleAdManager.getInstance(this).getAd(this);
			if (ads != null && ads.a() > 0) {
				firstAd = ads.b();
				firstAd.a(firstView);
				firstView.setText(firstAd.e());
				// The second view becomes visible only when a() is above 1; otherwise it keeps its
				// earlier visibility.
				if (ads.a() > 1) {
					secondAd = ads.b();
					secondAd.a(secondView);
					secondView.setText(secondAd.e());
					secondView.setVisibility(View.VISIBLE);
				}
				handler.sendEmptyMessage(105);
				return;
			}
		} else if ("BAT".equals(source)) {
			// The BatMobi stand-in serves no ads, so the default one stands in.
			handler.sendEmptyMessage(101);
			return;
		}
		// Reached for an unknown source and for "FB" when the manager has no ads; it ends the
		// shuffle at once.
		showDefaultAd(true);
	}

	/** Shows the default ad; finish also ends the shuffle. */
	void showDefaultAd(boolean finish) {
		firstView.setText(R.string.shuffle_default_ad);
		secondView.setVisibility(View.GONE);
		if (finish) {
			finishShuffle();
		} else {
			// Without finish, message 105 is sent, the same one sent after real ads are shown.
			handler.sendEmptyMessage(105);
		}
	}
}
