/*
 * Builds wallpaper grid cells sized from the screen width and a column-count resource. Each cell
 * shows a cached bitmap, a file decoded from the item's path, or a ThumbnailLoadTask started for
 * the url. An ImageView's tag holds its running task, so a recycled cell's old task is cancelled
 * before the new item is bound. release blanks the items and empties the list passed in.
 */
package com.peltarex.launcher.theme.store;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galaxy.launchernote9.R;
import com.peltarex.launcher.theme.store.model.WallpaperItem;
import com.peltarex.launcher.theme.store.util.ImageFiles;
import com.peltarex.launcher.theme.store.config.ScreenConfig;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * Grid of wallpaper thumbnails. Decoded bitmaps are cached by url, or by file path for items with
 * no url.
 */
public final class WallpaperGridAdapter extends BaseAdapter {

	private HashMap<String, Bitmap> bitmapCache;
	private List<WallpaperItem> items;
	private int itemHeight;
	private int columnCount;
	private int itemWidth;
	Context context;
	protected LayoutInflater inflater;
	public final static String[] previewNames = { "theme_preview1",
			"theme_preview", "preview", "preview1", "themepreview" };

	/**
	 * Instantiates a new wallpaper adapter.
	 * 
	 * @param context
	 *            the context
	 * @param objects
	 *            the objects
	 */
	public WallpaperGridAdapter(Context context, List<WallpaperItem> objects) {
		super();
		this.context = context;
		this.bitmapCache = new HashMap<String, Bitmap>();
		this.items = objects;
		columnCount = this.context.getResources().getInteger(
				R.integer.theme_gire_wallpaper_column);
		// A 10dp gap is subtracted on each side of every column before dividing. Screen 1080px,
		// density 3 and 3 columns gives (1080 - 4*10*3)/3 = 320 wide, and 0.8 of that, 256 high.
		itemWidth = (int) ((ScreenConfig.screenWidth - (columnCount + 1) * 10 * ScreenConfig.density) / columnCount);
		itemHeight = (int) (itemWidth * 0.8f);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Release resources.
	 */
	public final void release() {
		inflater = null;
		for (WallpaperItem item : items) {
			item.title = null;
			item.url = null;
			item.path = null;
			item.bitmap = null;
			item.cached = true;
			item.status = 0;
		}
		items.clear();
		items = null;
	}

	@Override
	public final int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(R.layout.play_wallpaper_item, parent, false);
			// Only the height is forced, and only on first inflate; recycled cells keep it.
			view.getLayoutParams().height = this.itemHeight;
		}
		WallpaperItem wallpaper = items.get(position);
		ImageView imageView = (ImageView) view.findViewById(R.id.wallpaperitem);

		try {
			// Looked up by url. Url-less items miss here, and loadLocalBitmap then finds them
			// under their path.
			Bitmap originBitmap = bitmapCache.get(wallpaper.url);
			ThumbnailLoadTask runningTask = (ThumbnailLoadTask) imageView
					.getTag();
			// A task left on a recycled cell is cancelled and detached with setView(null), and the
			// placeholder is shown until the new image arrives.
			if (runningTask != null) {
				runningTask.cancel(true);
				runningTask.setView(null);
				imageView.setImageResource(R.drawable.ic_images);
			}
			if (originBitmap == null) {
				// A valid local file is preferred over downloading from the url.
				if (ImageFiles.isValid(wallpaper.path)) {
					try {
						originBitmap = loadLocalBitmap(position, wallpaper.path);
						if (originBitmap == null) {
							imageView.setImageResource(R.drawable.ic_images);
						} else {
							imageView.setImageBitmap(originBitmap);
						}
					} catch (OutOfMemoryError e) {
						System.gc();
						imageView.setImageResource(R.drawable.ic_images);
					}
				} else {
					if (wallpaper.url != null) {
						imageView.setImageResource(R.drawable.ic_images);
						ThumbnailLoadTask task = new ThumbnailLoadTask(this);
						task.setView(imageView);
						task.execute(wallpaper.url);
						// Stored as the ImageView's tag so the next bind of this cell can cancel
						// it.
						imageView.setTag(task);
					} else {
						imageView.setImageResource(R.drawable.ic_images);
					}
				}
			} else {
				imageView.setImageBitmap(originBitmap);
			}
		} catch (OutOfMemoryError e) {
			System.gc();
			imageView.setImageResource(R.drawable.ic_images);
		} catch (Exception e) {
			imageView.setImageResource(R.drawable.ic_images);
		}
		// The cell view carries the item, because the ImageView's tag is reserved for the load
		// task.
		view.setTag(wallpaper);
		return view;
	}

	/**
	 * Decodes at full size and caches the bitmap under the item's url, or under the path if it has
	 * no url. A file that fails to decode is deleted and nothing is cached, so a later bind tries
	 * again.
	 */
	private Bitmap loadLocalBitmap(int position, String originPath) {
		WallpaperItem wallpaper = items.get(position);
		String key = wallpaper.url != null ? wallpaper.url : originPath;
		Bitmap bitmap = bitmapCache.get(key);

		if (bitmap == null) {
			bitmap = BitmapFactory.decodeFile(originPath);
			if (bitmap == null) {
				try {
					File file = new File(originPath);
					file.delete();
				} catch (Exception e) {
				}
			} else {
				bitmapCache.put(key, bitmap);
			}
		}
		return bitmap;
	}
}
