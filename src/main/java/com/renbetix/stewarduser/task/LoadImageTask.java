/*
 * doInBackground runs on a worker thread and saves its arguments in fields that onPostExecute
 * later reads on the UI thread, so one task instance serves one load. A null result, when neither
 * file is usable, leaves the view untouched. The cache key is always thumbPath, even when the
 * bitmap came from the full-size file.
 */
package com.renbetix.stewarduser.task;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.renbetix.stewarduser.activity.ShowBigImage;
import com.renbetix.stewarduser.utils.ImageCache;

import java.io.File;

/**
 * Loads a chat picture that is not in the ImageCache yet: a small copy from its thumbnail file,
 * or for a sent picture from the picture itself; then shows it, keeps it in the cache, and makes a
 * tap open it full size. Arguments: thumbnail path, local full-size path, remote path, chat type,
 * ImageView, activity, message.
 */
public class LoadImageTask extends AsyncTask<Object, Void, Bitmap> {
    private static final int MAX_SIDE = 240;
    private String thumbPath;
    private String localFullPath;
    private String remote;
    private ImageView imageView;
    private Activity activity;
    private EMMessage message;

    @Override
    protected Bitmap doInBackground(Object... args) {
        thumbPath = (String) args[0];
        localFullPath = (String) args[1];
        remote = (String) args[2];
        imageView = (ImageView) args[4];
        activity = (Activity) args[5];
        message = (EMMessage) args[6];
        // The thumbnail wins when present; received messages have no local full-size fallback
        // here.
        if (new File(thumbPath).exists()) {
            return decode(thumbPath);
        }
        if (message.direct == EMMessage.Direct.SEND && localFullPath != null && new File(localFullPath).exists()) {
            return decode(localFullPath);
        }
        return null;
    }

    private static Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions into outWidth and outHeight, without allocating
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Doubles inSampleSize while the longer side divided by twice the current value is still
        // at least 240. For 1000x800: 1000/2=500 gives 2, 1000/4=250 gives 4, and 1000/8=125
        // stops, so it decodes at about 250x200.
        while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        imageView.setImageBitmap(bitmap);
        ImageCache.getInstance().put(thumbPath, bitmap);
        imageView.setClickable(true);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ShowBigImage.class);
                // String.valueOf turns a null localFullPath into the text "null", so the lookup
                // runs on that name and normally falls to the remote branch.
                File file = new File(String.valueOf(localFullPath));
                if (file.exists()) {
                    intent.putExtra("uri", Uri.fromFile(file));
                } else {
                    // Without a local file, ShowBigImage gets the remote path and the message's
                    // secret instead of a uri.
                    intent.putExtra("secret", ((ImageMessageBody) message.getBody()).getSecret());
                    intent.putExtra("remotepath", remote);
                }
                activity.startActivity(intent);
            }
        });
    }
}
