package com.smartapp.module.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads text files bundled in the app's assets.
 */
public final class AssetReader {

    private AssetReader() {
    }

    /** True when the asset can be opened. */
    public static boolean exists(Context context, String path) {
        // Opened only to test for the asset; try-with-resources closes it again.
        try (InputStream in = context.getAssets().open(path)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The asset's whole text as UTF-8, or null when it cannot be read. */
    public static String read(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The whole text is held in memory, so this suits small files.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Bytes are decoded once at the end, so a multi-byte character split across two reads
            // stays intact.
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }
}
