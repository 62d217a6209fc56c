/*
 * Tests the clicks in ClearAdDialogActivity. FbAdClickListener logs which ad view was tapped and
 * where the dialog came from, and AdTagClickListener opens a store link whose referrer code
 * depends on the offer type. Offers read from offers.json appear as rows, and a tap on a row
 * records the package. Events are checked through EventLogger's log output, which events() drains.
 */
package com.peltarex.kkwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.charging.model.AdItem;
import com.galaxy.launchernote9.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdDialogClicksTest {
    /**
     * Sets the flags for coming from the pro popup and from the charging popup, with "settings" as
     * the place; the place event checked below depends on these three extras.
     */
    private static ClearAdDialogActivity dialog(boolean pro, boolean charging) {
        Intent intent = new Intent().putExtra(ClearAdDialogActivity.EXTRA_FROM_PRO_POPUP, pro)
                .putExtra(ClearAdDialogActivity.EXTRA_FROM_CHARGING_POPUP, charging)
                .putExtra(ClearAdDialogActivity.EXTRA_POPUP_PLACE, "settings");
        return Robolectric.buildActivity(ClearAdDialogActivity.class, intent).setup().get();
    }

    /**
     * Returns the messages EventLogger has logged since the last clear, then clears the log so the
     * next call sees only new events.
     */
    private static List<String> events() {
        List<String> events = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventLogger")) {
            events.add(item.msg);
        }
        ShadowLog.clear();
        return events;
    }

    @Test
    public void fbClickNamesTheViewAndReportsItsSource() {
        ClearAdDialogActivity boost = dialog(false, false);
        FbAdClickListener click = new FbAdClickListener(boost);
        // Each view maps to one click action name, and close_button, which has no mapping, gives
        // unknown. The view event is the first one logged for a click.
        int[] views = { R.id.cover_image, R.id.fb_detail_icon, R.id.fb_ad_title, R.id.fb_ad_action_call_small,
                R.id.fb_ad_summary_textview_2, R.id.close_button };
        String[] actions = { "bigpic", "logo", "title", "cta", "desc2", "unknown" };
        for (int i = 0; i < views.length; i++) {
            ShadowLog.clear();
            click.onClick(boost.findViewById(views[i]));
            assertEquals("new_pop_fb_click_view_para=" + actions[i], events().get(0));
        }
        // The place event follows the flags: neither set gives boost, charging alone gives
        // enter_launcher, and pro with charging gives the place extra, settings.
        click.onClick(boost.findViewById(R.id.fb_ad_title));
        assertTrue(events().contains("new_pop_fb_click_place_para=boost"));
        new FbAdClickListener(dialog(false, true)).onClick(new View(boost));
        assertTrue(events().contains("new_pop_fb_click_place_para=enter_launcher"));
        new FbAdClickListener(dialog(true, true)).onClick(new View(boost));
        assertTrue(events().contains("new_pop_fb_click_place_para=settings"));
    }

    @Test
    public void offerClickOpensTheLinkOfItsType() {
        ClearAdDialogActivity activity = dialog(false, false);
        AdTagClickListener click = new AdTagClickListener(activity);
        int[] types = { 6, 8, 3 };
        String[] codes = { "ypidsplusb", "pidsplusb", "mpidsplusb" };
        for (int i = 0; i < types.length; i++) {
            AdItem item = new AdItem();
            item.type = types[i];
            item.packageName = "com.example.offer";
            item.title = "Offer";
            View offer = new View(activity);
            offer.setTag(item);
            click.onClick(offer);
            // getNextStartedActivity removes the intent it returns, so each pass reads the intent
            // from its own click.
            Intent opened = shadowOf(activity.getApplication()).getNextStartedActivity();
            assertEquals("market://details?id=com.example.offer&referrer=" + codes[i], opened.getDataString());
        }
        // A click on an offer also finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void listedOffersShowAsRowsAndATapRecordsThePackage() throws Exception {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // Writes one offer of type 8 to offers.json in the files directory and clears the
        // BoostAdManager singleton before the activity starts, so the dialog reads this list
        // fresh.
        java.nio.file.Files.write(new java.io.File(app.getFilesDir(), "offers.json").toPath(),
                "[{\"title\":\"Game\",\"packageName\":\"com.example.game\",\"type\":8,\"id\":7}]".getBytes());
        java.lang.reflect.Field boostAds = com.charging.ad.BoostAdManager.class.getDeclaredField("instance");
        boostAds.setAccessible(true);
        boostAds.set(null, null);
        ClearAdDialogActivity activity = Robolectric.buildActivity(ClearAdDialogActivity.class,
                new Intent().putExtra("extra_charging_ad", true)).setup().get();
        android.widget.LinearLayout rows = activity.findViewById(R.id.offer_items);
        assertEquals(1, rows.getChildCount());
        assertEquals("Game", ((android.widget.TextView) rows.getChildAt(0)).getText().toString());
        // Tapping the row must record com.example.game as an offer package and close the dialog.
        rows.getChildAt(0).performClick();
        assertTrue(com.peltarex.launcher.util.AppInstallUtil.isOfferPackage(app, "com.example.game"));
        assertTrue(activity.isFinishing());
    }
}
