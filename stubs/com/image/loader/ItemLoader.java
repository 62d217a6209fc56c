// Stand-in for the outside image loader: with(context).load(url or drawable id).placeholder(id)
// .into(view) shows the placeholder, then the drawable, or the image fetched from the url on a
// worker thread; a failed fetch leaves the placeholder.
package com.image.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public final class ItemLoader {
	public static ItemLoader with(Context context) {
		return new ItemLoader();
	}

	public Request load(String url) {
		return new Request(url, 0);
	}

	public Request load(int resourceId) {
		return new Request(null, resourceId);
	}

	public static final class Request {
		private final String url;
		private final int resourceId;
		private int placeholder;

		Request(String url, int resourceId) {
			this.url = url;
			this.resourceId = resourceId;
		}

		public Request placeholder(int id) {
			placeholder = id;
			return this;
		}

		public void into(ImageView view) {
			if (placeholder != 0) {
				view.setImageResource(placeholder);
			}
			if (resourceId != 0) {
				view.setImageResource(resourceId);
			} else if (url != null) {
				Handler main = new Handler(Looper.getMainLooper());
				new Thread(() -> {
					try (InputStream in = new URL(url).openStream()) {
						Bitmap bitmap = BitmapFactory.decodeStream(in);
						if (bitmap != null) {
							main.post(() -> view.setImageBitmap(bitmap));
						}
					} catch (Exception e) {
						// the placeholder stays
					}
				}).start();
			}
		}
	}
}
