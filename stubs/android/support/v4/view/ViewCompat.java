// Stand-in for the support library's ViewCompat (served only as AARs): the framework's call.
package android.support.v4.view;

import android.view.View;

public final class ViewCompat {
	private ViewCompat() {
	}

	public static void setFitsSystemWindows(View view, boolean fit) {
		view.setFitsSystemWindows(fit);
	}
}
