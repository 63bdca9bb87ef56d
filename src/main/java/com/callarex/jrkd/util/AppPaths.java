package com.callarex.jrkd.util;

import android.os.Environment;

/**
 * The app's folder on external storage, for downloaded APKs (DOWNLOAD_DIR among them) and shared images.
 */
public final class AppPaths {
    /**
     * Computed once, when the class loads. The trailing "/" lets file names be appended directly.
     */
    public static final String ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/jrkd/";
    public static final String DOWNLOAD_DIR = ROOT_PATH + "download/";

    private AppPaths() {
    }
}
