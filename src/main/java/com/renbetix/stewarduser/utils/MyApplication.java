/*
 * Application subclass that sets up process-wide services once in onCreate and publishes them
 * through static fields: a crash handler, JPush push, the Glide view tag, a storage folder,
 * Universal Image Loader, the chat SDK helper and the activity manager. makeFolder must run before
 * initeImageLoader, because the image disk cache directory is built from the RootPath it sets.
 * Other classes reach this state through the static fields or getInstance.
 */
package com.renbetix.stewarduser.utils;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.request.target.ViewTarget;
import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.chatEM.AppHXSDKHelper;
import com.renbetix.stewarduser.views.UncaughtException;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.io.IOException;

public class MyApplication extends Application {
	 /**
	  * Root folder path without a trailing slash; null until makeFolder runs.
	  */
	 public static String RootPath;
	 public static MyApplication instance;
	 public static  AppHXSDKHelper hxSDKHelper;
	 public static ActivityTaskManager activityTaskManager;
	 public Context appContext;
	 public static boolean  isNumberSend;
	  public static void setIsNumberSend(boolean isNumberSend) {
		  MyApplication.isNumberSend = isNumberSend;
	}

	 @Override
		public void onCreate() {
			super.onCreate();
			// Set first, so getInstance returns this object from here on instead of building a new
			// one.
			instance = this;
			UncaughtException.getInstance();
			JPushInterface.init(getApplicationContext());
			JPushInterface.setDebugMode(false);
			ViewTarget.setTagId(R.id.glide_tag);
			makeFolder();
			initeImageLoader();

			hxSDKHelper = new AppHXSDKHelper(this);
			hxSDKHelper.onInit(this);
			activityTaskManager = ActivityTaskManager.getInstance();
			appContext= this;
			
	 }
	 /**
	  * If called before onCreate has run, this creates a MyApplication with new, an object the
	  * system never attached to a context; onCreate later replaces it.
	  */
	 public static MyApplication getInstance() {
			if (instance == null) {
				instance = new MyApplication();
			}
			return instance;
		}
	 
	 public static boolean isTag() {
			return tag;
		}

		public static void setTag(boolean tag) {
			MyApplication.tag = tag;
		}

		public static boolean tag=false;
		 
		 
		 private void initeImageLoader() {
			 
				// Loading, empty-URI and failed images all show the same icon_empty placeholder,
				// and results are cached both in memory and on disk.
				DisplayImageOptions options = new DisplayImageOptions.Builder()
				   .showStubImage(R.mipmap.icon_empty)
				   .showImageForEmptyUri(R.mipmap.icon_empty)
				   .showImageOnFail(R.mipmap.icon_empty)
				   .cacheInMemory(true)
				   .imageScaleType(ImageScaleType.EXACTLY )    
				   .cacheOnDisk(true)
				   .cacheOnDisc(true)    
				   .resetViewBeforeLoading(true)  
				   .bitmapConfig(Bitmap.Config.ARGB_8888)
				   .build();
				// Three loader threads run below normal priority, LIFO order serves the most
				// recently requested image first, and the memory cache holds weak references.
				ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
						getApplicationContext()).threadPoolSize(3)
						.threadPriority(Thread.NORM_PRIORITY - 2)
						.denyCacheImageMultipleSizesInMemory()
						.diskCacheFileNameGenerator(new Md5FileNameGenerator())
						.tasksProcessingOrder(QueueProcessingType.LIFO)
						.denyCacheImageMultipleSizesInMemory()
						.memoryCache(new WeakMemoryCache())
						.memoryCacheSize(2 * 1024 * 1024)
						.memoryCacheSizePercentage(13)
						.discCacheFileCount(100)
						.diskCache(
								createDiskCache(new File(RootPath + "cache")))
						.diskCacheSize(50 * 1024 * 1024)
						.diskCacheFileCount(100)
						.diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
						.defaultDisplayImageOptions(options).writeDebugLogs()

						.build();
				ImageLoader.getInstance().init(config);

		 	}

		 /**
		  * Opens a cache capped at 50 MB and 100 files with hash-code file names; if opening
		  * throws an IOException it returns null, which is handed to the builder as is.
		  */
		 private DiskCache createDiskCache(File cacheDir) {
				try {
					return new LruDiskCache(cacheDir, null, new HashCodeFileNameGenerator(),
							50 * 1024 * 1024, 100);
				} catch (IOException e) {
					return null;
				}
		 	}
		 public static void makeFolder(){

		        try {
		                        // Worked path: with storage at /sdcard, rootPath is
		                        // /sdcard/GH/Photo and the folder made is /sdcard/GH/Photocache,
		                        // the same path initeImageLoader builds from RootPath + "cache".
		                        String rootPath = Environment.getExternalStorageDirectory().getPath()+"/GH/Photo";
		                        File tempPath = new File(rootPath+"cache");

		                        if (!tempPath.exists()) {
		                                tempPath.mkdirs();
		                        }
		                        RootPath = rootPath;
		                } catch (Exception e) {
		                        // Any exception above falls back to this relative path, so the
		                        // image cache folder becomes mnt/cachecache.
		                        RootPath = "mnt/cache";
		        }
		}
}
