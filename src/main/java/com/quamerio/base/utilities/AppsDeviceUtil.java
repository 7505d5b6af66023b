package com.quamerio.base.utilities;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AppsDeviceUtil {
	private static AppsDeviceUtil instance;

	public static synchronized AppsDeviceUtil getInstance() {
		if (instance == null) {
			instance = new AppsDeviceUtil();
		}
		return instance;
	}

	/**
	 * Trims the cached images (Glide's disk cache and the shop photos in photosShow) to limitMB
	 * megabytes, deleting the oldest first, and records the size left under the key of the file.
	 */
	public void checkCacheSpaceLimit(Context context, String file, String key, int limitMB) {
		List<File> images = new ArrayList<File>();
		for (File dir : new File[]{new File(context.getCacheDir(), "image_manager_disk_cache"),
				new File(Environment.getExternalStorageDirectory(), "photosShow")}) {
			File[] files = dir.listFiles();
			if (files != null) {
				images.addAll(Arrays.asList(files));
			}
		}
		Collections.sort(images, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return Long.compare(a.lastModified(), b.lastModified());
			}
		});
		long size = 0;
		for (File image : images) {
			size += image.length();
		}
		long limit = limitMB * 1024L * 1024L;
		for (int i = 0; size > limit && i < images.size(); i++) {
			long length = images.get(i).length();
			if (images.get(i).delete()) {
				size -= length;
			}
		}
		AppsLocalConfig.saveConfig(context, file, key, String.valueOf(size), AppsLocalConfig.TYPE_STRING, true);
	}
}
