// Stand-in for EaseMob chat SDK 2.x: com.easemob.util.PathUtil (folders for chat files on external storage).
package com.easemob.util;

import android.os.Environment;

import java.io.File;

public class PathUtil {
    private static final PathUtil INSTANCE = new PathUtil();

    public static PathUtil getInstance() {
        return INSTANCE;
    }

    public File getImagePath() {
        return dir("image");
    }

    File getVoicePath() {
        return dir("voice");
    }

    private static File dir(String name) {
        File d = new File(Environment.getExternalStorageDirectory(), "chat/" + name);
        d.mkdirs();
        return d;
    }
}
