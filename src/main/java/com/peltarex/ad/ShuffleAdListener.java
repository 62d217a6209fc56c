/*
 * Listener for ShuffleAdManager's request: a() marks LOADED, broadcasts the
 * UPDATE_FACEBOOK_SHUFFLE_AD action prefixed with the package name, and records the success time
 * through saveShuffleTime; a(h) logs adError.b() and marks FAILED.
 */
package com.peltarex.ad;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class ShuffleAdListener implements com.facebook.ads.ar {
		final Context context;
		final ShuffleAdManager manager;
	ShuffleAdListener(ShuffleAdManager shuffleAdManager, Context context) {
		this.manager = shuffleAdManager;
		this.context = context;
	}

		@Override
		public void a() {
			manager.state = ShuffleAdState.LOADED;

			context.sendBroadcast(new Intent(context.getPackageName()
					+ ".UPDATE_FACEBOOK_SHUFFLE_AD.ACTION"));
			ShuffleAdManager.saveShuffleTime(context);
		}

		@Override
		public void a(com.facebook.ads.h adError) {
			Log.e("FacebookAdShuffle", "onAdError shuffle " + adError.b());
			manager.state = ShuffleAdState.FAILED;
		}

}
