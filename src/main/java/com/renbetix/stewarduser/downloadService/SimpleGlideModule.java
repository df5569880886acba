/*
 * Configures Glide to prefer ARGB_8888 decoding and to keep its disk cache in a folder under
 * external storage, capped at 80 MB. applyOptions calls saveCode before registering the cache
 * factory so that the file field is already set when the factory's build method reads it.
 */
package com.renbetix.stewarduser.downloadService;

import android.content.Context;
import android.os.Environment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.module.GlideModule;

import java.io.File;

public class SimpleGlideModule implements GlideModule {
	File file;

	@SuppressWarnings("deprecation")
	@Override
	public void applyOptions(Context context, GlideBuilder builder) {
		builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
		saveCode();
		builder.setDiskCache(new DiskCache.Factory() {
			@Override
			public DiskCache build() {
				// 80 MB disk cache
				return DiskLruCacheWrapper.get(file, 80 * 1024 * 1024);
			}
		});
	}

	@Override
	public void registerComponents(Context context, Glide glide) {
	}

	public void saveCode() {
		file = new File(Environment.getExternalStorageDirectory(), "gch/photoCache");
		if (!file.exists()) {
			file.mkdir();
		}

	}
}
