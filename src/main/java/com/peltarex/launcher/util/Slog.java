/*
 * Writes debug-level messages to the Android log under the given tag.
 */
package com.peltarex.launcher.util;

import android.util.Log;

/**
 * Debug log lines.
 */
public final class Slog {
    private Slog() {
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
