package com.zalvarel.lutil.util;

import com.zalvarel.lutil.Lutil;

import java.io.File;
import java.io.IOException;

public class FileUtil {
    /**
     * The app's cache folder (cropped images, image cache); made when missing.
     */
    public static File getCacheFolder() throws IOException {
        File folder = Lutil.context.getCacheDir();
        // isDirectory is checked first because mkdirs returns false when the folder already
        // exists, so mkdirs alone would throw.
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("cannot create " + folder);
        }
        return folder;
    }

    /**
     * Empties the cache folder, keeping the folder itself.
     */
    public static void cleanCache() {
        File[] files = Lutil.context.getCacheDir().listFiles();
        if (files != null) {
            for (File file : files) delete(file);
        }
    }

    /**
     * Depth first: a folder's contents go before the folder, since File.delete fails on a
     * non-empty directory. A failed delete is ignored.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) delete(child);
        }
        file.delete();
    }
}
