/*
 * Shifts bytes right by 20 to get whole MB. For example, 536870912 gives "512 MB", and 1610612736
 * gives 1536 MB, shown as "1.5 GB".
 */
package com.peltarex.cleanupwidget;

import java.util.Locale;

/**
 * Memory sizes for people: whole megabytes below a gigabyte, else gigabytes to one decimal.
 */
public final class SizeFormatter {
    private SizeFormatter() {
    }

    public static String formatSize(long bytes) {
        long mb = bytes >> 20;
        return mb < 1024 ? mb + " MB" : String.format(Locale.US, "%.1f GB", mb / 1024f);
    }
}
