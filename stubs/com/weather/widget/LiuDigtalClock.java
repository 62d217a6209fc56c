// Stand-in for the weather library's digital clock view (outside library): the time, kept current.
package com.weather.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextClock;

public class LiuDigtalClock extends TextClock {
	public LiuDigtalClock(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		setTextSize(40);
		setTextColor(0xFFFFFFFF);
	}
}
