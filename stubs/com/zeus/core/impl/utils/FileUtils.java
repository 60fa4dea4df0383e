/*
 * Stand-in for the game platform's file helpers (the platform is not shipped with the project).
 */
package com.zeus.core.impl.utils;

import android.content.Context;

import com.zeus.log.api.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class FileUtils {

    private static final String TAG = "FileUtils";

    private FileUtils() {
    }

    /**
     * Reads an asset of key=value lines; blank lines and lines starting with '#' are skipped, keys
     * and values are trimmed. A missing asset gives an empty map.
     */
    public static Map<String, String> parseAssetsKeyValueConfigFile(Context context, String fileName) {
        Map<String, String> map = new HashMap<>();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                int eq = line.indexOf('=');
                if (!line.startsWith("#") && eq > 0) {
                    map.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
                }
            }
        } catch (IOException e) {
            LogUtils.w(TAG, "[asset not read] " + fileName + ": " + e.getMessage());
        } finally {
            IoUtils.close(reader);
        }
        return map;
    }
}
