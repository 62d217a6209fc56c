// Stand-in for the image loader's load callback (outside library): told when an image fails or
// arrives.
package com.a.a;

import android.graphics.Bitmap;

public interface bg {
	/** The image failed to load. */
	void a();

	/** The image arrived. */
	void a(Bitmap bitmap);
}
