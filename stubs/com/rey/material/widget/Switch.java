// Stand-in for the rey material library's Switch (outside library): a two-state switch drawn as a
// track and a thumb; a tap toggles it, and setChecked tells the listener of a change.
package com.rey.material.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class Switch extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean checked;
	private l listener;

	public Switch(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	public void a(l listener) {
		this.listener = listener;
	}

	/** Sets the state without telling the listener. */
	public void a(boolean checked) {
		this.checked = checked;
		invalidate();
	}

	/** Moves to the state without telling the listener. */
	public void b(boolean checked) {
		a(checked);
	}

	public void setChecked(boolean checked) {
		if (this.checked != checked) {
			a(checked);
			if (listener != null) {
				listener.a(this, checked);
			}
		}
	}

	public boolean isChecked() {
		return checked;
	}

	@Override
	public boolean performClick() {
		super.performClick();
		setChecked(!checked);
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (48 * density), widthMeasureSpec),
				resolveSize((int) (28 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = getHeight();
		float w = getWidth();
		paint.setColor(checked ? 0xFF80CBC4 : 0xFFBDBDBD);
		canvas.drawRoundRect(0, h / 4, w, h * 3 / 4, h / 4, h / 4, paint);
		paint.setColor(checked ? 0xFF009688 : Color.WHITE);
		canvas.drawCircle(checked ? w - h / 2 : h / 2, h / 2, h / 2 - 1, paint);
	}
}
