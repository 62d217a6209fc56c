/*
 * Holds one page's load: a copy of its items, the previews filled in during the background step,
 * and the two callbacks PageLoadTask runs on either side of it. cleanup always empties the list,
 * but recycles the bitmaps only when cancelled is true, so a finished load's previews stay usable.
 */
package com.peltarex.launcher;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * One page's preview load: its items, the previews made for them in order, and the callbacks that
 * make and apply them.
 */
public class PageLoadData {
    public final int page;
    public final ArrayList items;
    public final ArrayList generatedImages = new ArrayList();
    final PreviewLoadBackgroundCallback backgroundCallback;
    final PreviewLoadPostCallback postCallback;

    public PageLoadData(int page, ArrayList items, int cellWidth, int cellHeight,
            PreviewLoadBackgroundCallback backgroundCallback, PreviewLoadPostCallback postCallback,
            WidgetPreviewLoader previewLoader) {
        this.page = page;
        // The copy keeps later changes to the caller's list from reaching what the background step
        // reads.
        this.items = new ArrayList(items);
        this.backgroundCallback = backgroundCallback;
        this.postCallback = postCallback;
    }

    /** Lets go of the previews; those of a cancelled load were never shown and are recycled. */
    public void cleanup(boolean cancelled) {
        if (cancelled) {
            // Every entry is cast to Bitmap, so generatedImages must hold only bitmaps.
            for (Object image : generatedImages) {
                ((Bitmap) image).recycle();
            }
        }
        generatedImages.clear();
    }
}
