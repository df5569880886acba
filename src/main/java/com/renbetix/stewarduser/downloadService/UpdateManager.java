/*
 * Shows a yes/no dialog. On yes, download streams the APK over HTTP on a worker thread into
 * update.apk under the app's external downloads dir, posting progress to a non-cancelable
 * horizontal dialog. When the copy finishes, the installer is started with the file; on any
 * exception the dialog closes and a toast reports failure. Every UI change is posted through
 * runOnUiThread.
 */
package com.renbetix.stewarduser.downloadService;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.renbetix.stewarduser.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Offers the newer version of the app: on the user's yes it downloads the APK, showing progress,
 * and hands it to the system installer.
 */
public class UpdateManager {
    private final Activity activity;

    public UpdateManager(Activity activity) {
        this.activity = activity;
    }

    public void checkUpdate(final String apkUrl) {
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本")
                .setMessage("有新版本可以更新，是否现在下载？")
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download(apkUrl);
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }

    private void download(final String apkUrl) {
        final ProgressDialog progress = new ProgressDialog(activity);
        progress.setTitle("正在下载");
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progress.setMax(100);
        progress.setCancelable(false);
        progress.show();
        // The same file name is reused, so each download overwrites the previous file.
        final File apk = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update.apk");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
                    // getContentLength returns -1 when the server sends no length. Progress
                    // updates are then skipped and the bar stays at 0.
                    int length = conn.getContentLength();
                    apk.getParentFile().mkdirs();
                    try (InputStream in = conn.getInputStream(); FileOutputStream out = new FileOutputStream(apk)) {
                        byte[] buf = new byte[8192];
                        int done = 0;
                        // read returns -1 at the end of the stream, which ends the loop.
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                            done += n;
                            if (length > 0) {
                                // done * 100L widens to long before multiplying, so large files do
                                // not overflow int. For example, done 50,000,000 of length
                                // 100,000,000 gives 5,000,000,000 / 100,000,000 = 50.
                                final int percent = (int) (done * 100L / length);
                                activity.runOnUiThread(() -> progress.setProgress(percent));
                            }
                        }
                    }
                    // Runs after try-with-resources has flushed and closed the file, so the
                    // installer sees the complete APK.
                    activity.runOnUiThread(() -> {
                        progress.dismiss();
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    });
                } catch (Exception e) {
                    activity.runOnUiThread(() -> {
                        progress.dismiss();
                        ToastUtils.showToast(activity, "下载失败");
                    });
                }
            }
        }).start();
    }
}
