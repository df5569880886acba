/*
 * Creates one centre-cropped ImageView per picture address when the pager asks for it. The view is
 * added to the container and returned as the page key, so isViewFromObject is an identity check
 * and destroyItem removes that same view. The goods name from setData is read only when a picture
 * is tapped, so setData may be called after the pages exist.
 */
package com.renbetix.stewarduser.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.activity.PhotoActivity;

import java.util.List;

/**
 * The pictures of a goods or bundle; a tap opens them all in PhotoActivity, titled with the goods name.
 */
public class StoreViewPagerAdapter extends PagerAdapter {
    private Context context;
    private List<String> list;
    private String goodsName;

    public StoreViewPagerAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    public void setData(String goodsName) {
        this.goodsName = goodsName;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new view is built on every instantiation; views are not reused between pages.
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(context).load(list.get(position)).placeholder(R.mipmap.icon_empty).crossFade().into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PhotoActivity.class);
                // The whole list is copied at tap time, so PhotoActivity gets every picture in
                // list order, not only the tapped one. If setData was never called, the name extra
                // is null.
                intent.putExtra("array", list.toArray(new String[list.size()]));
                intent.putExtra("name", goodsName);
                context.startActivity(intent);
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
