/*
 * Turns an edit-mode offer into a bitmap. Presets and app widgets go through
 * generateWidgetPreview, and shortcut activities are drawn from their icon at its natural size. A
 * preset names this launcher's own component, so its resources load from the launcher itself,
 * while an app widget's load from its provider's package.
 */
package com.peltarex.launcher;

import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * Renders the previews of edit mode's widgets: a widget's preview image, else its icon, sized
 * for the cells it would take.
 */
public class WidgetPreviewLoader {
    private final Launcher launcher;
    private final PackageManager packageManager;

    public WidgetPreviewLoader(Launcher launcher) {
        this.launcher = launcher;
        packageManager = launcher.getPackageManager();
    }

    /** The preview of a preset, an app widget or a shortcut activity. */
    public Object generatePreview(Object item) {
        // Any item that is neither a preset nor provider info is cast to ResolveInfo.
        if (item instanceof PresetWidget) {
            PresetWidget spec = (PresetWidget) item;
            return generateWidgetPreview(new ComponentName(launcher, Launcher.class), PresetWidgets.getPreviewResource(spec),
                    0, spec.spanX, spec.spanY, maxWidthForWidgetPreview(spec.spanX), null, null);
        } else if (item instanceof AppWidgetProviderInfo) {
            AppWidgetProviderInfo info = (AppWidgetProviderInfo) item;
            int[] spans = Launcher.getSpanForWidget(launcher, info);
            return generateWidgetPreview(info.provider, info.previewImage, info.icon, spans[0], spans[1],
                    maxWidthForWidgetPreview(spans[0]), null, null);
        }
        Drawable icon = ((ResolveInfo) item).loadIcon(packageManager);
        return drawableToBitmap(icon, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
    }

    /**
     * The preview image previewImage of component's package, else its icon iconId, else the
     * default icon, at most maxPreviewWidth wide; preScaledWidthOut gets the width before scaling.
     */
    public Bitmap generateWidgetPreview(ComponentName component, int previewImage, int iconId, int spanX, int spanY,
            int maxPreviewWidth, Object reuse, int[] preScaledWidthOut) {
        // Fallback order is preview image, then icon, then the system default icon, so a drawable
        // is always found.
        Drawable drawable = loadDrawable(component.getPackageName(), previewImage);
        if (drawable == null) {
            drawable = loadDrawable(component.getPackageName(), iconId);
        }
        if (drawable == null) {
            drawable = packageManager.getDefaultActivityIcon();
        }
        // A drawable with no intrinsic size reports -1. The floor of 1 keeps the bitmap size
        // valid, because creating a bitmap with a zero or negative size fails.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        if (preScaledWidthOut != null) {
            preScaledWidthOut[0] = width;
        }
        // Only shrinks: with a 300 limit, a 600×400 image scales by 0.5 to 300×200. A limit of
        // zero or less, or a narrower image, keeps scale 1.
        float scale = maxPreviewWidth > 0 && width > maxPreviewWidth ? maxPreviewWidth / (float) width : 1f;
        return drawableToBitmap(drawable, Math.max(1, (int) (width * scale)), Math.max(1, (int) (height * scale)));
    }

    private Drawable loadDrawable(String packageName, int id) {
        // Zero is never a valid resource id, so it stands for no drawable.
        if (id == 0) {
            return null;
        }
        try {
            // A missing resource, whether reported as null or as a runtime exception, moves on to
            // the next fallback.
            return packageName.equals(launcher.getPackageName()) ? launcher.getDrawable(id)
                    : packageManager.getDrawable(packageName, id, null);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The width spanX workspace cells give. */
    public int maxWidthForWidgetPreview(int spanX) {
        // With a 1080-pixel workspace and 4 columns, spanX 2 gives 1080 / 4 × 2 = 540.
        return launcher.workspace.estimateItemSize(spanX, 1, true)[0];
    }

    private static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        renderDrawableToBitmap(drawable, bitmap, 0, 0, width, height);
        return bitmap;
    }

    public static void renderDrawableToBitmap(Drawable drawable, Bitmap bitmap, int x, int y, int w, int h) {
        Canvas canvas = new Canvas(bitmap);
        // Bounds are set first because a drawable draws into its bounds; they stay set on the
        // drawable afterwards.
        drawable.setBounds(x, y, x + w, y + h);
        drawable.draw(canvas);
    }
}
