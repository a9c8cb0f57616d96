/*
 * Stand-in for MMKV (com.tencent:mmkv), whose native library does not load on the JVM: the
 * storage lives in SharedPreferences files under the app's data folder.
 */
package com.tencent.mmkv;

import android.content.Context;

import java.io.File;

public class MMKV {

    private static String rootDir;

    /** @return the folder the stores live in */
    public static String initialize(Context context) {
        rootDir = new File(context.getFilesDir(), "mmkv").getAbsolutePath();
        return rootDir;
    }
}
