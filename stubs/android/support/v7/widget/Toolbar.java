// Stand-in for the support library's Toolbar (served only as AARs, whose obfuscated names match
// no release): the framework Toolbar, with a(String) setting the title.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class Toolbar extends android.widget.Toolbar {
	public Toolbar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void a(String title) {
		setTitle(title);
	}
}
