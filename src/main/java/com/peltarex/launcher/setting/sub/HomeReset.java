/*
 * An activity that closes as soon as it is created, with no layout or state of its own.
 */
package com.peltarex.launcher.setting.sub;

import android.app.Activity;
import android.os.Bundle;

/**
 * A second home activity, enabled only while the home chooser is shown, so that the system
 * forgets the default home and asks again. Chosen itself, it just closes.
 */
public class HomeReset extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
