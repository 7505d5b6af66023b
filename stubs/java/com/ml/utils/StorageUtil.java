// Stand-in for the com.ml utility library's StorageUtil (not served by any registry): copies a bundled asset to a file.
package com.ml.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StorageUtil {
    public static void copyAssetToDesc(Context context, String asset, String destPath) throws IOException {
        File dest = new File(destPath);
        dest.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(asset); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }
}
