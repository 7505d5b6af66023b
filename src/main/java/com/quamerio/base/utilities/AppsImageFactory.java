/*
 * Decodes bitmaps from the app's assets through a lazily created singleton.
 */
package com.quamerio.base.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class AppsImageFactory {
	private static final String ASSETS = "assets/";
	private static AppsImageFactory instance;

	public static synchronized AppsImageFactory getInstance() {
		if (instance == null) {
			instance = new AppsImageFactory();
		}
		return instance;
	}

	/** The image at an "assets/..." path of the app's assets. */
	public Bitmap getBitmapFromAssets(Context context, String path) throws IOException {
		// AssetManager paths are relative to the assets folder, so a leading assets/ is stripped:
		// assets/img/a.png opens img/a.png.
		String asset = path.startsWith(ASSETS) ? path.substring(ASSETS.length()) : path;
		InputStream in = context.getAssets().open(asset);
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			// The stream is closed even when decoding throws.
			in.close();
		}
	}
}
