/*
 * Builds theme store rows, using the online or installed layout with a smaller image area on
 * tablets. For non-built-in themes, getView first tries a preview drawable inside the theme
 * package, then the package's icon on a random pastel colour. A saved file at the item's path then
 * replaces that image; without one, a url is loaded through Picasso, or a bundled drawable is
 * matched by package name. Decoded bitmaps live in bitmapCache keyed by package name or file path.
 * release blanks the items and drops the context and inflater.
 */
package com.peltarex.launcher.theme.store;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.galaxy.launchernote9.R;
import com.peltarex.launcher.theme.store.model.ThemeItem;
import com.peltarex.launcher.util.ImageUtil;
import com.peltarex.launcher.util.StorageUtil;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ThemeStoreAdapter extends BaseAdapter {

	// set background color string array
	private final String[] colors = { "#74cdff", "#eaf48d", "#fec44b",
			"#eaa3ff" };

	/**
	 * Package names whose cache entry holds the app icon rather than a preview, so a later cache
	 * hit is drawn centered inside on a colour background.
	 */
	private ArrayList loadedPackages;

	/**
	 * Keyed by package name for previews and icons, and by file path for local files. Each value
	 * is a one-slot array, and a null slot means the decode has not succeeded yet.
	 */
	private HashMap<String, Bitmap[]> bitmapCache;

	private List<ThemeItem> items; // Row items
	private Context context;
	protected LayoutInflater inflater;
	private PackageManager packageManager;
	private Resources resources;
	private boolean onlineMode = false;

	/**
	 * Drawable names tried in this order when a theme package has no theme_preview1 string naming
	 * its preview.
	 */
	public final static String[] previewNames = { "theme_preview1",
			"theme_preview", "preview", "preview1", "themepreview" };

	/**
	 * Instantiates a new theme store adapter.
	 * 
	 * @param context
	 *            the context
	 * @param objects
	 *            the objects
	 */
	public ThemeStoreAdapter(Context context, List<ThemeItem> objects) {
		super();
		this.context = context;
		// resources is only set on tablets, and only the tablet branches in getView read it.
		if (ThemeTabActivity.isTablet) {
			resources = this.context.getResources();
		}
		this.bitmapCache = new HashMap<String, Bitmap[]>();
		this.loadedPackages = new ArrayList();
		this.items = objects;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.packageManager = context.getPackageManager();
	}

	/**
	 * Enable online mode.
	 */
	public final void enableOnlineMode() {
		onlineMode = true;
	}

	/**
	 * Release resource.
	 */
	public final void release() {
		// Each item is blanked and the list given to the constructor is emptied in place, so the
		// caller's list is emptied too. With items null, getCount then reports zero.
		context = null;
		inflater = null;
		for (ThemeItem item : items) {
			item.title = null;
			item.packageName = null;
			item.path = null;
			item.selected = false;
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
			// A recycled convertView is reused as is, so onlineMode and tablet sizing only take
			// effect on rows inflated after they are set.
			if (onlineMode) {
				view = inflater.inflate(R.layout.theme_list_themeonline_item,
						parent, false);

				// On tablets the image frame is shrunk to the small dimension resources before
				// first use.
				if (ThemeTabActivity.isTablet) {
					FrameLayout imageLayout = (FrameLayout) view
							.findViewById(R.id.image_zone);
					ViewGroup.LayoutParams layoutParams = imageLayout
							.getLayoutParams();
					layoutParams.width = resources
							.getDimensionPixelSize(R.dimen.theme_list_themeonline_img_widget_small);
					layoutParams.height = resources
							.getDimensionPixelSize(R.dimen.theme_list_themeonline_img_height_small);
					imageLayout.setLayoutParams(layoutParams);
				}
			} else {
				view = inflater
						.inflate(R.layout.theme_list_item, parent, false);
				if (ThemeTabActivity.isTablet) {
					FrameLayout imageLayout = (FrameLayout) view
							.findViewById(R.id.image_zone);
					ViewGroup.LayoutParams layoutParams = imageLayout
							.getLayoutParams();
					layoutParams.width = resources
							.getDimensionPixelSize(R.dimen.theme_list_img_widget_small);
					layoutParams.height = resources
							.getDimensionPixelSize(R.dimen.theme_list_img_height_small);
					imageLayout.setLayoutParams(layoutParams);
				}
			}
		}

		ThemeItem theme = items.get(position);

		// the textview of theme item
		TextView textView = (TextView) view.findViewById(R.id.theme_name);

		ImageView imageView = (ImageView) view.findViewById(R.id.image_view);

		// apply icon
		ImageView appliedIcon = (ImageView) view.findViewById(R.id.apply_icon);

		try {
			// Clears a color background and the centered scale that a recycled row may still carry
			// from a previous icon.
			if (imageView.getBackground() != null) {
				imageView.setBackground(null);
				imageView.setScaleType(ScaleType.CENTER_CROP);
			}
			// Built-in themes skip the package lookup and get their image from the url or
			// bundled-drawable branch below.
			if (!theme.builtin) {
				Bitmap bitmap = loadPackageBitmap(theme.packageName);
				if (bitmap != null) {
					// A cached icon needs its colour and scale set again because a recycled row
					// may have been cleared above. The colour is picked at random from the four,
					// so it can change each time the row is bound.
					if (loadedPackages.contains(theme.packageName)) {
						imageView.setScaleType(ScaleType.CENTER_INSIDE);
						imageView.setBackgroundColor(Color
								.parseColor(colors[(int) (Math.random() * 4)]));
					}
					imageView.setImageBitmap(bitmap);
				} else {
					// No preview drawable, so the app icon is used instead. It is only cached when
					// it is a BitmapDrawable, which makes the next bind take the cache-hit path
					// above.
					if (packageManager != null) {
						// if there is no preview, load the icon of theme as
						// a flat background image
						try {
							PackageInfo pInfo = packageManager.getPackageInfo(
									theme.packageName, 0);
							ApplicationInfo appInfo = pInfo.applicationInfo;
							if (appInfo != null) {
								Drawable dr = appInfo
										.loadIcon(packageManager);
								if (dr != null) {
									imageView.setBackgroundColor(Color
											.parseColor(colors[(int) (Math
													.random() * 4)]));
									imageView
											.setScaleType(ScaleType.CENTER_INSIDE);
									imageView.setImageDrawable(dr);
									if (dr instanceof BitmapDrawable) {
										bitmapCache.put(
												theme.packageName,
												new Bitmap[] { ((BitmapDrawable) dr)
														.getBitmap() });
										loadedPackages.add(theme.packageName);
									}
								} else {
									imageView
											.setImageResource(R.color.default_list_background_color);
								}
							}
						} catch (NameNotFoundException e) {
							// Package not installed: the row shows the plain list colour.
							e.printStackTrace();
							imageView.setImageResource(R.color.default_list_background_color);
						}
					} else {
						imageView
								.setImageResource(R.color.default_list_background_color);
					}
				}
			}
			
			// Runs after the package branch and overrides its image whenever a preview file exists
			// for a non-built-in theme. A file that fails to decode is deleted.
			if (StorageUtil.exists(theme.path) && !theme.builtin) {
				try {
					Bitmap bitmap = loadLocalBitmap(position, theme.path);
					if (bitmap == null) {
						imageView
								.setImageResource(R.color.default_list_background_color);
						StorageUtil.delete(theme.path);
					} else {
						imageView.setImageDrawable(new BitmapDrawable(bitmap));
					}
				} catch (OutOfMemoryError e) {
					// OutOfMemoryError is an Error, not an Exception, so it needs its own catch. A
					// gc is requested and the row gets the plain colour.
					System.gc();
					imageView
							.setImageResource(R.color.default_list_background_color);
				}
			} else {
				// Reached for built-in themes and for rows with no local file; this replaces any
				// package preview or icon set above.
				if (theme.url != null) {
					Picasso.with(context).load(theme.url)
							.placeholder(R.color.default_list_background_color)
							.into(imageView);
				} else {
					// Each bundled theme maps to a drawable in this app, looked up by name. Other
					// names leave the image from the earlier steps. A null packageName throws here
					// and falls to the catch below.
					switch (theme.packageName) {
					case "native":
						int id = context.getResources().getIdentifier("theme_preview_native",
										"drawable",
										context.getPackageName());
						Picasso.with(context).load(id)
								.placeholder(R.color.default_list_background_color)
								.into(imageView);
						break;
					case "com.peltarex.launcher.colortheme":
						id = context.getResources().getIdentifier("theme_preview_color",
										"drawable",
										context.getPackageName());
						Picasso.with(context).load(id)
								.placeholder(R.color.default_list_background_color)
								.into(imageView);
						break;
					case "com.peltarex.launcher.androidL":
						id = context.getResources().getIdentifier("theme_preview_android_l",
										"drawable",
										context.getPackageName());
						Picasso.with(context).load(id)
								.placeholder(R.color.default_list_background_color)
								.into(imageView);
						break;
					case "com.peltarex.launcher.androidS8":
							id = context.getResources().getIdentifier("theme_preview_s8",
										"drawable",
										context.getPackageName());
						Picasso.with(context).load(id)
								.placeholder(R.color.default_list_background_color)
								.into(imageView);
						break;
						case "com.peltarex.launcher.androidS8.unity":
							id = context.getResources().getIdentifier("theme_preview_s8_unity",
										"drawable",
										context.getPackageName());
							Picasso.with(context).load(id)
									.placeholder(R.color.default_list_background_color)
									.into(imageView);
							break;
					case "com.peltarex.launcher.androidN_1":
							id = context.getResources().getIdentifier("theme_preview_android_n_1",
										"drawable",
										context.getPackageName());
						Picasso.with(context).load(id)
								.placeholder(R.color.default_list_background_color)
								.into(imageView);
						break;
					default:
						break;
					}
				}
			}

		} catch (OutOfMemoryError e) {
			// Any failure above ends with the plain colour; the title, tags and applied icon below
			// are still set.
			System.gc();
			imageView.setImageResource(R.color.default_list_background_color);
		} catch (Exception e) {
			imageView.setImageResource(R.color.default_list_background_color);
		}

		textView.setText(theme.title);

		// Status 1 shows the new tag, 2 the hot tag, and any other value hides both. Both views
		// are set every time because the row may be recycled.
		int status = theme.status;
		View newTag = view.findViewById(R.id.new_icon);
		View hotTag = view.findViewById(R.id.hot_icon);
		switch (status) {
		case 1: {
			newTag.setVisibility(View.VISIBLE);
			hotTag.setVisibility(View.GONE);
			break;
		}
		case 2: {
			newTag.setVisibility(View.GONE);
			hotTag.setVisibility(View.VISIBLE);
			break;
		}
		default:
			newTag.setVisibility(View.GONE);
			hotTag.setVisibility(View.GONE);
			break;
		}
		view.setTag(theme.packageName);

		// Set in both directions so a recycled row does not keep a stale applied mark.
		if (theme.selected) {
			appliedIcon.setVisibility(View.VISIBLE);
			appliedIcon.setImageResource(R.drawable.theme_apply_icon);
		} else {
			appliedIcon.setVisibility(View.GONE);
		}
		return view;
	}

	/**
	 * Decodes a sampled copy that fits 360x640 and caches it under the file's path. On
	 * failure the file is deleted and the slot stays null, so the next call tries again.
	 */
	private Bitmap loadLocalBitmap(int position, String originPath) {
		Bitmap[] bitmaps = bitmapCache.get(originPath);
		if (bitmaps == null){
			bitmaps = new Bitmap[1];
			bitmapCache.put(originPath, bitmaps);
		}
		if (bitmaps[0] == null) {
			bitmaps[0] = ImageUtil.decodeSampledFile(originPath, 360, 640);
			if (bitmaps[0] == null) {
				try {
					File file = new File(originPath);
					file.delete();
				} catch (Exception e) {
				}
			}
		}
		return bitmaps[0];
	}

	/**
	 * Returns the cached or freshly decoded preview for a theme package. It returns null when the
	 * package has no preview drawable, or, on a cache miss, after release.
	 */
	private Bitmap loadPackageBitmap(String packageName) {
		Bitmap[] bitmaps = bitmapCache.get(packageName);
		Context themeContext = null;
		// On a miss or an empty slot, a fresh empty slot is cached before decoding, so a package
		// with no preview keeps a null slot and is looked up again on the next call.
		if (bitmaps == null || bitmaps[0] == null) {
			// items is null only after release, which also nulls context, so the lookup stops
			// here.
			if (items == null) {
				return null;
			}
			try {
				themeContext = context.createPackageContext(packageName,
						Context.CONTEXT_IGNORE_SECURITY);
			} catch (NameNotFoundException e) {
				// An uninstalled name such as "native" falls back to this app's own context, so
				// its resources are searched instead.
				themeContext = context;
			}
			if (themeContext == null) {
				return null;
			}
			bitmaps = new Bitmap[1];
			bitmapCache.put(packageName, bitmaps);
		}
		
		// themeContext is set whenever this runs, because an empty slot always passes through the
		// block above.
		if (bitmaps[0] == null) {
			Resources res = themeContext.getResources();
			int resId = 0;
			// Bundled themes map to fixed drawable names looked up under this app's package name.
			if (packageName.equals("native")) {
				resId = res.getIdentifier("theme_preview_native", "drawable",
						context.getPackageName());
			} else if (packageName.equals("com.peltarex.launcher.androidL")) {
				resId = res.getIdentifier("theme_preview_android_l", "drawable",
						context.getPackageName());
			} else if (packageName.equals("com.peltarex.launcher.androidN_1")) {
				resId = res.getIdentifier("theme_preview_android_n_1", "drawable",
						context.getPackageName());
			} else if (packageName.equals("com.peltarex.launcher.androidS8")) {
				resId = res.getIdentifier("theme_preview_s8", "drawable",
						context.getPackageName());
			} else if (packageName.equals("com.peltarex.launcher.androidS8.unity")) {
				resId = res.getIdentifier("theme_preview_s8_unity", "drawable",
						context.getPackageName());
			} else if (packageName.equals("com.peltarex.launcher.colortheme")) {
				resId = res.getIdentifier("theme_preview_color", "drawable",
						context.getPackageName());
			} else {
				// Other packages may name their preview through a string resource theme_preview1
				// whose value is the drawable name.
				int previewId = themeContext.getResources().getIdentifier(
						"theme_preview1", "string",
						themeContext.getPackageName());
				resId = 0;
				if (previewId > 0) {
					resId = themeContext.getResources().getIdentifier(
							themeContext.getResources().getString(previewId),
							"drawable", themeContext.getPackageName());
				}
				// Otherwise the first entry of previewNames that exists wins; a package with only
				// preview and preview1 yields preview.
				if (resId == 0) {
					for (int i = 0; i < previewNames.length; i++) {
						resId = themeContext.getResources().getIdentifier(
								previewNames[i], "drawable",
								themeContext.getPackageName());
						if (resId > 0) {
							break;
						}
					}
				}
			}

			// No preview found: the empty slot returns null, so getView falls back to the app
			// icon.
			if (resId == 0) {
				return bitmaps[0];
			}
			// Two-pass decode: the first pass reads only the bounds, ImageUtil turns them into a
			// sample size, and the second pass decodes at that size (2 halves each side).
			Options opts = new Options();
			opts.inJustDecodeBounds = true;
			Bitmap bitmap = BitmapFactory
					.decodeResource(res, resId, opts);
			opts.inSampleSize = (int) ImageUtil.calculateSampleSize(opts);
			opts.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeResource(res, resId, opts);
			bitmaps[0] = bitmap;
		}
		
		return bitmaps[0];
	}
}
