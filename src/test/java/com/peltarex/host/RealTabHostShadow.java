package com.peltarex.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost run its own code: Robolectric's own TabHost shadow looks the tab widget up in the
 * activity, where a TabHost still being inflated is not yet found.
 */
@Implements(TabHost.class)
public class RealTabHostShadow extends ShadowViewGroup {
}
