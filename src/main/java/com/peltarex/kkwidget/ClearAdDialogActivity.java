/*
 * Reads the source flags and the result values from the launching intent, fills the progress bar
 * and message, and shows an ad only when "extra_charging_ad" is true. showAd asks exactly one
 * manager, picked by the flags, and takes b() of what it returns. A non-null result makes the ad
 * panel visible and puts a shared FbAdClickListener on every view in FB_VIEWS. Otherwise each
 * MobiOfferService item becomes a tagged TextView in the offer list.
 */
package com.peltarex.kkwidget;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.charging.ad.BoostAdManager;
import com.charging.model.AdItem;
import com.charging.model.MobiOfferService;
import com.galaxy.launchernote9.R;
import com.peltarex.ad.AdListenerAdapter;
import com.peltarex.ad.ChargingPopupAdManager;
import com.peltarex.ad.ProPopupAdManager;

/**
 * The clean result ("sweepAngle", "message") with one ad when "extra_charging_ad" asks for it: the
 * native ad of the manager for the source (pro popup, charging popup, else boost), or the offer
 * items when there is none.
 */
public class ClearAdDialogActivity extends Activity {
    static final String EXTRA_FROM_PRO_POPUP = "from_pro_popup";
    static final String EXTRA_FROM_CHARGING_POPUP = "from_charging_popup";
    static final String EXTRA_POPUP_PLACE = "popup_place";
    /**
     * Each id here is looked up, passed to nativeAd.a and given the click listener, so every one
     * must exist in clear_ad_dialog or the loop throws on a null view.
     */
    private static final int[] FB_VIEWS = { R.id.cover_image, R.id.fb_detail_icon, R.id.fb_ad_title,
            R.id.fb_ad_action_call, R.id.fb_ad_action_call_small, R.id.fb_ad_summary_textview,
            R.id.fb_ad_summary_textview_1, R.id.fb_ad_summary_textview_2 };

    boolean fromProPopup;
    boolean fromChargingPopup;
    String popupPlace;
    com.facebook.ads.x nativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clear_ad_dialog);
        fromProPopup = getIntent().getBooleanExtra(EXTRA_FROM_PRO_POPUP, false);
        fromChargingPopup = getIntent().getBooleanExtra(EXTRA_FROM_CHARGING_POPUP, false);
        // Null when the intent has no such extra.
        popupPlace = getIntent().getStringExtra(EXTRA_POPUP_PLACE);
        ((ProgressBar) findViewById(R.id.clean_result_progress))
                .setProgress(Math.round(getIntent().getFloatExtra("sweepAngle", 0)));
        ((TextView) findViewById(R.id.clean_result_message)).setText(getIntent().getStringExtra("message"));
        findViewById(R.id.close_button).setOnClickListener(new CloseDialogClickListener(this));
        findViewById(R.id.dismiss_button).setOnClickListener(new DismissDialogClickListener(this));
        // Defaults to false, so without the extra no manager is asked for an ad.
        if (getIntent().getBooleanExtra("extra_charging_ad", false)) {
            showAd();
        }
    }

    private void showAd() {
        // The pro popup flag is checked first, so when both flags are set the charging popup
        // manager is never asked.
        com.facebook.ads.ao ads = fromProPopup ? ProPopupAdManager.getInstance(this).getAd(true, this, false)
                : fromChargingPopup ? ChargingPopupAdManager.getInstance(this).getAd(true, this)
                : BoostAdManager.getInstance(this).getAd();
        // A null from the manager means no ad, which leads to the offer list below.
        nativeAd = ads == null ? null : ads.b();
        if (nativeAd != null) {
            findViewById(R.id.fb_ad).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.fb_ad_title)).setText(nativeAd.e());
            FbAdClickListener click = new FbAdClickListener(this);
            for (int id : FB_VIEWS) {
                View view = findViewById(id);
                nativeAd.a(view);
                view.setOnClickListener(click);
            }
            nativeAd.a(new AdListenerAdapter(new FbAdActionListener(this)));
            return;
        }
        android.widget.LinearLayout offers = findViewById(R.id.offer_items);
        // An empty offer list leaves the container empty.
        for (AdItem item : MobiOfferService.getOffers(this)) {
            TextView offer = new TextView(this);
            offer.setText(item.title);
            offer.setTag(item);
            offer.setOnClickListener(new AdTagClickListener(this));
            offers.addView(offer);
        }
    }
}
