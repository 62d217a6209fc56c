/*
 * A bare View with no drawing, measuring or state of its own, built from just a Context.
 */
package com.peltarex.launcher;

import android.content.Context;
import android.view.View;

/**
 * A stand-in page measured to learn a page's content size.
 */
public class PagedViewCellLayout extends View {
    public PagedViewCellLayout(Context context) {
        super(context);
    }
}
