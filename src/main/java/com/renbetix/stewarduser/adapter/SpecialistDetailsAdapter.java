/*
 * Reads each Recommend's cover picture address and title for NewsAdapter, which handles inflation,
 * view recycling, Glide loading and title binding for every row.
 */
package com.renbetix.stewarduser.adapter;

import android.content.Context;

import com.renbetix.stewarduser.bean.Recommend;

import java.util.List;

/**
 * A helper's news rows: cover picture and title a row.
 */
public class SpecialistDetailsAdapter extends NewsAdapter<Recommend> {

    public SpecialistDetailsAdapter(Context context, List<Recommend> list) {
        super(context, list);
    }

    @Override
    protected String getCoverPic(Recommend item) {
        return item.getCoverPic();
    }

    @Override
    protected String getTitle(Recommend item) {
        return item.getTitle();
    }
}
