package com.renbetix.stewarduser.activity;

import android.net.Uri;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.utils.TouchImageView;

/**
 * A chat picture full screen and zoomable: the local file "uri", or else the picture at
 * "remotepath". A tap closes it.
 */
public class ShowBigImage extends BaseActivity {

    @Override
    public void onCreates() {
        setContentView(R.layout.activity_show_big_image);
        TouchImageView image = (TouchImageView) findViewById(R.id.image);
        image.setOnClickListener(this);
        Uri uri = getIntent().getParcelableExtra("uri");
        if (uri != null) {
            image.setImageURI(uri);
        } else {
            ImageLoader.getInstance().displayImage(getIntent().getStringExtra("remotepath"), image);
        }
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
