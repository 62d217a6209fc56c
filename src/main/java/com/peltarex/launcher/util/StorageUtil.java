/*
 * Checks and deletes files by path string. exists treats null as absent, while delete needs a
 * non-null path and ignores whether the deletion worked.
 */
package com.peltarex.launcher.util;

import java.io.File;

/**
 * Files by path.
 */
public final class StorageUtil {
    private StorageUtil() {
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    public static void delete(String path) {
        new File(path).delete();
    }
}
