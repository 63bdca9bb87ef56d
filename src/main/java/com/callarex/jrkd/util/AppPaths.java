package com.callarex.jrkd.util;

import android.os.Environment;

/**
 * The app's folder on external storage, for downloaded APKs and shared images.
 */
public final class AppPaths {
    public static final String ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/jrkd/";

    private AppPaths() {
    }
}
