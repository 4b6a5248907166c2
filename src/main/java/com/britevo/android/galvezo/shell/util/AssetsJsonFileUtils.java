/*
 * Reads a file from the app's assets into a single string, returning an empty string on any error.
 */
package com.britevo.android.galvezo.shell.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class AssetsJsonFileUtils {


    public static String getJson(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                assetManager.open(fileName)))) {
            String line;
            while ((line = bf.readLine()) != null) {
                // readLine drops line terminators and none are added back, so the lines are joined
                // directly.
                stringBuilder.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure, partial content is discarded.
            return "";
        }
        return stringBuilder.toString();
    }
}
