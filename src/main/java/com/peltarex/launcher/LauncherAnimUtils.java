/*
 * Thin wrappers over the platform animator constructors; ofFloat returns an ObjectAnimator, typed
 * as its ValueAnimator parent, that animates the named property of target through values.
 */
package com.peltarex.launcher;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * Animator factories.
 */
public final class LauncherAnimUtils {
    private LauncherAnimUtils() {
    }

    public static AnimatorSet createAnimatorSet() {
        return new AnimatorSet();
    }

    public static ValueAnimator ofFloat(View target, String property, float... values) {
        return ObjectAnimator.ofFloat(target, property, values);
    }
}
