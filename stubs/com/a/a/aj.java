// Stand-in for the outside image loader: a(context).a(url).a(target) decodes a local image file
// (a path or file:// address) and hands it to the target at once; anything else fails, as there
// is no network here.
package com.a.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

public final class aj {
	private static aj instance;

	public static synchronized aj a(Context context) {
		if (instance == null) {
			instance = new aj();
		}
		return instance;
	}

	public Request a(String url) {
		return new Request(url);
	}

	public static final class Request {
		private final String url;

		Request(String url) {
			this.url = url;
		}

		public void a(bg target) {
			String path = url != null && url.startsWith("file://") ? Uri.parse(url).getPath() : url;
			Bitmap bitmap = path == null || path.isEmpty() ? null : BitmapFactory.decodeFile(path);
			if (bitmap != null) {
				target.a(bitmap);
			} else {
				target.a();
			}
		}
	}
}
