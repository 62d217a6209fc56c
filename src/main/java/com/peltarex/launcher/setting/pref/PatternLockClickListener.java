/*
 * Click listener for the pattern lock entry. With no stored pattern (null or empty) it starts
 * pattern setup; otherwise it opens UnlockPatternActivity for a result with request code 1102.
 */
package com.peltarex.launcher.setting.pref;

import android.preference.Preference;

import com.peltarex.launcher.LauncherSetting;
import com.peltarex.launcher.locker.UnlockPatternActivity;
import com.peltarex.launcher.setting.data.SettingsHelper;

final class PatternLockClickListener implements Preference.OnPreferenceClickListener {
    final CommonPrefActivity activity;

    PatternLockClickListener(CommonPrefActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.logPreferenceClick(preference);

        String encryptedPass = SettingsHelper.getLockPattern(activity);
        if (encryptedPass == null || encryptedPass.isEmpty()) {
            //设置密码
            LauncherSetting.startSetPattern(activity);
        } else {
            //解除锁屏
            UnlockPatternActivity.startForResult(activity, 1102, null, null);
        }
        // Returning false reports the click as not handled by this listener.
        return false;
    }
}
