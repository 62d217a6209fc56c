// Stand-in for the support library's ContextCompat (served only as AARs): the framework's colour
// lookup.
package android.support.v4.content;

import android.content.Context;

public final class ContextCompat {
	private ContextCompat() {
	}

	public static int getColor(Context context, int id) {
		// Calls Context.getColor, which needs API 23, unlike the library, which falls back to
		// getResources() below it.
		return context.getColor(id);
	}
}
