/*
 * Shows used and free memory with a progress bar in a launcher widget and wires up a fast-clean
 * button. The constructor inflates the layout and looks up the views. Each time the widget is
 * attached, onAttachedToWindow reads fresh numbers from MemoryInfo and saves used memory and the
 * progress fraction to cleanup_widget_pref. MemoryRefreshTask later reads those saved values as
 * its starting point. The package-private fields are shared with that task and its animator, which
 * update the same views.
 */
package com.peltarex.kkwidget;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galaxy.launchernote9.R;
import com.peltarex.cleanupwidget.MemoryInfo;
import com.peltarex.cleanupwidget.SizeFormatter;
import com.peltarex.launcher.BaseWidgetView;
import com.peltarex.launcher.settings.FontSettings;

/**
 * 释放内存
 * 
 */
public final class MemoryCleanerWidget extends BaseWidgetView {
	Context						context;

	TextView					usedMemView;
	TextView					lastMemView;
	ProgressBar					memoryProgress;

	/**
	 * True while a MemoryRefreshTask is running. The task sets it in onPreExecute and clears it in
	 * onPostExecute.
	 */
	boolean						cleaning	;

	public MemoryCleanerWidget(final Context context) {
		super(context);

		this.context = context;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Any exception during inflation or lookup is swallowed and can leave later view fields
		// null, so onAttachedToWindow checks each view before using it.
		try {
			inflater.inflate(R.layout.cleaner_widget_sidebar_base, this);

			View fastCleanButton = findViewById(R.id.part_fastclean);
			usedMemView = (TextView) findViewById(R.id.used_mem);
			lastMemView = (TextView) findViewById(R.id.last_mem);
			//字体
			Typeface font = 
				FontSettings
					.getTypeface(this.context);
			// Without a custom font, the views keep the typeface set by the layout.
			if(font != null){
				int fontStyle = 
						FontSettings
							.getTypefaceStyle(this.context);
				usedMemView.setTypeface(font, fontStyle);
				lastMemView.setTypeface(font, fontStyle);
			}

			memoryProgress = (ProgressBar) findViewById(R.id.memory_progress);
			fastCleanButton.setOnClickListener(new FastCleanClickListener(this));
		} catch (Exception e) {
		}
	}

	@Override
	protected final void onAttachedToWindow() {
		long totalSizeNum = MemoryInfo.getTotalMemory();
		// Used memory: total minus available. With 4096 MB total and 1024 MB available it is
		// 3072 MB.
		long usedSizeNum = totalSizeNum - MemoryInfo.getAvailableMemory(context);

		String usedSizeStr = SizeFormatter.formatSize(usedSizeNum);
		// Available memory is read a second time here, so the free text may differ slightly from
		// total minus used.
		String restSizeStr = SizeFormatter.formatSize(MemoryInfo.getAvailableMemory(context));

		if (usedMemView != null) {
			usedMemView.setText(context.getString(
					R.string.cleaner_widget_memory_used, usedSizeStr));
		}
		if (lastMemView != null) {
			lastMemView.setText(context.getString(
					R.string.cleaner_widget_memory_free, restSizeStr));
		}

		if (memoryProgress != null) {
			float progress = (float) usedSizeNum / totalSizeNum;
			// The fraction runs from 0 to 1 and is shown as a percent, so 0.75 becomes 75.
			memoryProgress.setProgress(Math.round(progress * 100));

			SharedPreferences pre = context.getSharedPreferences(
					"cleanup_widget_pref", Context.MODE_PRIVATE);
			// RemainMemorySize is given the used memory. ProgressAnimator later compares that
			// value with the used memory after a clean to get the amount released.
			pre.edit().putLong("RemainMemorySize", usedSizeNum).commit();
			pre.edit().putFloat("progress", progress).commit();
		}

		super.onAttachedToWindow();
	}
}
