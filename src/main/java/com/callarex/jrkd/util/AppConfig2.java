package com.callarex.jrkd.util;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Download folders and a text file reader.
 */
public final class AppConfig2 {
    public static final String rootPath = AppPaths.ROOT_PATH;
    public static final String downloadDir = AppPaths.ROOT_PATH + "download/";

    private AppConfig2() {
    }

    /**
     * The file's text, or "" when it can't be read.
     */
    public static String readFileContent(String path) {
        StringBuilder content = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line;
            while ((line = reader.readLine()) != null) {
                content.append(line).append('\n');
            }
        } catch (Exception e) {
            return "";
        }
        return content.toString();
    }
}
