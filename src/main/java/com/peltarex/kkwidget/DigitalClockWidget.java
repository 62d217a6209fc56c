/*
 * Wraps a LiuDigtalClock view in a launcher widget. If creating or adding the clock throws, the
 * error is printed and the widget stays empty, with clock possibly left null.
 */
package com.peltarex.kkwidget;

import android.content.Context;

import com.peltarex.launcher.BaseWidgetView;
import com.weather.widget.LiuDigtalClock;

/**
 * 数字时钟
 * 
 */
public final class DigitalClockWidget extends BaseWidgetView {
	LiuDigtalClock clock = null;
	
	public DigitalClockWidget( Context context) {
		super(context);
		
		try {
			clock = new LiuDigtalClock(context);
			addView(clock);			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
