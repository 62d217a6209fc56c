/*
 * Tests AdShortcutInfo. Building one from a LauncherItemInfo copies the fields but gives it its
 * own Intent, and a() puts the icon both on the info and on a bound BubbleTextView. The second
 * test checks that binding holds the view only weakly, and that a() still runs after the view has
 * been collected.
 */
package com.peltarex.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;

import com.peltarex.launcher.BubbleTextView;
import com.peltarex.launcher.FastBitmapDrawable;
import com.peltarex.launcher.LauncherItemInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.ref.WeakReference;

@RunWith(RobolectricTestRunner.class)
public class AdShortcutInfoTest {
    @Test
    public void copyKeepsItsOwnIntentAndBoundViewGetsNewIcon() {
        LauncherItemInfo source = new LauncherItemInfo();
        source.intent = new Intent().setComponent(new ComponentName("com.example", "com.example.Main"));
        source.title = "Example";
        source.cellX = 2;
        AdShortcutInfo copy = new AdShortcutInfo(source);
        // Adding an extra to the copy's intent must leave the source's intent unchanged, which
        // shows the intent was duplicated rather than shared.
        copy.intent.putExtra("ad", true);
        assertEquals(false, source.intent.hasExtra("ad"));
        assertEquals(2, copy.cellX);
        assertEquals("Example", copy.title);

        BubbleTextView view = new BubbleTextView(RuntimeEnvironment.getApplication());
        copy.bindView(view);
        Bitmap icon = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        copy.a(icon);
        assertSame(icon, copy.getIcon(null));
        // The bound view shows the icon as its top compound drawable, index 1 in the order left,
        // top, right, bottom.
        assertSame(icon, ((FastBitmapDrawable) view.getCompoundDrawables()[1]).getBitmap());
    }

    @Test
    public void droppedViewIsNotKeptAlive() throws Exception {
        AdShortcutInfo info = new AdShortcutInfo();
        WeakReference<BubbleTextView> watch = bind(info);
        // System.gc is only a request, so the loop retries up to 300 times, about 3 seconds, until
        // the weak reference clears.
        for (int i = 0; i < 300 && watch.get() != null; i++) {
            System.gc();
            Thread.sleep(10);
        }
        assertNull(watch.get());
        info.a(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
    }

    /**
     * Creating the view in a separate method leaves the test method with no strong local reference
     * to it, so only the info could keep it reachable.
     */
    private static WeakReference<BubbleTextView> bind(AdShortcutInfo info) {
        BubbleTextView view = new BubbleTextView(RuntimeEnvironment.getApplication());
        info.bindView(view);
        return new WeakReference<BubbleTextView>(view);
    }
}
