package com.renbetix.stewarduser.utils;

import android.graphics.Bitmap;

import com.easemob.util.PathUtil;

import java.io.File;
import java.io.FileOutputStream;

public class ImageUtils {

    /** Where the full-size copy of a chat image is kept, by its file or URL name. */
    public static String getImagePath(String remoteUrl) {
        return new File(PathUtil.getInstance().getImagePath(), new File(String.valueOf(remoteUrl)).getName()).getAbsolutePath();
    }

    /** Where the thumbnail of a chat image is kept: beside the full-size one, named "th" + its name. */
    public static String getThumbnailImagePath(String pathOrUrl) {
        return new File(PathUtil.getInstance().getImagePath(), "th" + new File(String.valueOf(pathOrUrl)).getName()).getAbsolutePath();
    }

    /** Saves a picture into the app's photo folder (MyApplication.RootPath). */
    public static void saveBitmapToSDCard(Bitmap bitmap) {
        File dir = new File(MyApplication.RootPath);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, System.currentTimeMillis() + ".jpg"))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
