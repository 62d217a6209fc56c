/*
 * Listens for package broadcasts. For each newly installed app that is not an update of an
 * installed one, it refreshes the offer list and reports the install through one of two reporting
 * services, chosen by whether the package counts as an offer package. It then notifies the install
 * tracker. Any other action falls through the switch and is ignored.
 */
package com.peltarex.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.charging.report.InstallTracker;
import com.charging.model.MobiOfferService;
import com.charging.model.NatureAdService;
import com.charging.util.PreLoadService;
import com.peltarex.launcher.util.AppInstallUtil;

/**
 * app变更接收
 */
public class AppStateReceiver extends BroadcastReceiver {

    private final String tag = AppStateReceiver.class.getName();

    @Override
    public void onReceive(final Context context, Intent intent) {
        switch (intent.getAction()){
            case Intent.ACTION_PACKAGE_ADDED:
                String packageName = null;
                if(intent.getData() != null){
                    packageName = intent.getData().getSchemeSpecificPart();
                }
                // The name is the data URI's scheme-specific part. A missing URI, an empty name or
                // an update of an installed app skips the refresh and all reporting.
                if (!TextUtils.isEmpty(packageName) && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                    MobiOfferService.refreshOffers(context);

                    // 广告上报
                    if (AppInstallUtil.isOfferPackage(context, packageName)) {
                        PreLoadService.reportInstall(context, packageName, "ypidsplusn", "mpidsplusn");
                    } else {
                        NatureAdService.reportInstall(context, packageName, "ypidsplusn", "mpidsplusn");
                    }

                    InstallTracker.getInstance(context).onPackageAdded(packageName);
                }
                break;
        }
    }
}
