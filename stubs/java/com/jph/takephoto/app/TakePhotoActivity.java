// Stand-in for TakePhoto 2.0: com.jph.takephoto.app.TakePhotoActivity (takes a picture with the camera or gallery app, crops and compresses it).
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** The picked image is cropped to the options' aspect, scaled and compressed into the output Uri's file, then takeSuccess(path). */
public class TakePhotoActivity extends Activity {
    private static final int REQUEST_CAPTURE = 0x7a01, REQUEST_GALLERY = 0x7a02;
    private TakePhoto takePhoto;
    private Uri outUri;
    private CropOptions cropOptions;
    private CompressConfig compressConfig;

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = new TakePhoto() {
                @Override
                public TakePhoto onEnableCompress(CompressConfig config, boolean showCompressDialog) {
                    // The showCompressDialog argument is ignored here. The library shows a
                    // progress dialog while it compresses when that argument is true.
                    compressConfig = config;
                    return this;
                }

                @Override
                public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
                    pick(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, outPutUri),
                            REQUEST_CAPTURE, outPutUri, options);
                }

                @Override
                public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
                    pick(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                            REQUEST_GALLERY, outPutUri, options);
                }
            };
        }
        return takePhoto;
    }

    private void pick(Intent intent, int requestCode, Uri out, CropOptions options) {
        outUri = out;
        cropOptions = options;
        try {
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            takeFail("没有可以选取图片的应用");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAPTURE && requestCode != REQUEST_GALLERY) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        if (resultCode != RESULT_OK) {
            takeCancel();
            return;
        }
        Uri source = requestCode == REQUEST_CAPTURE ? outUri : data == null ? null : data.getData();
        try {
            File out = new File(outUri.getPath());
            // The crop takes the centred area with no screen shown to the user. The library opens
            // a crop screen instead, either its own or the system crop app, where the user picks
            // the area.
            save(compress(crop(decode(source))), out);
            takeSuccess(out.getAbsolutePath());
        } catch (IOException | RuntimeException e) {
            takeFail("图片处理失败: " + e.getMessage());
        }
    }

    private Bitmap decode(Uri source) throws IOException {
        if (source == null) {
            throw new IOException("no image");
        }
        try (InputStream in = getContentResolver().openInputStream(source)) {
            Bitmap b = BitmapFactory.decodeStream(in);
            if (b == null) {
                throw new IOException("not an image: " + source);
            }
            return b;
        }
    }

    /** The largest centred part with the aspect ratio X:Y. */
    private Bitmap crop(Bitmap b) {
        if (cropOptions == null) {
            return b;
        }
        int ax = cropOptions.getAspectX(), ay = cropOptions.getAspectY();
        int w = Math.min(b.getWidth(), b.getHeight() * ax / ay), h = w * ay / ax;
        return Bitmap.createBitmap(b, (b.getWidth() - w) / 2, (b.getHeight() - h) / 2, w, h);
    }

    /** Scaled to the longest side allowed, then JPEG quality lowered until the size fits. */
    private byte[] compress(Bitmap b) {
        int quality = 90;
        if (compressConfig != null) {
            int longest = Math.max(b.getWidth(), b.getHeight());
            if (longest > compressConfig.getMaxPixel()) {
                float f = (float) compressConfig.getMaxPixel() / longest;
                b = Bitmap.createScaledBitmap(b, Math.max(1, (int) (b.getWidth() * f)), Math.max(1, (int) (b.getHeight() * f)), true);
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        while (compressConfig != null && bytes.size() > compressConfig.getMaxSize() && quality > 10) {
            quality -= 10;
            bytes.reset();
            b.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        return bytes.toByteArray();
    }

    private static void save(byte[] jpeg, File out) throws IOException {
        out.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(out)) {
            o.write(jpeg);
        }
    }

    /** Called with the path of the finished image; subclasses override it. */
    public void takeSuccess(String imagePath) {
    }

    public void takeFail(String msg) {
    }

    public void takeCancel() {
    }
}
