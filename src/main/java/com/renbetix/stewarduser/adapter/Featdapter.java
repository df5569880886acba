/*
 * Supplies a TNewsVO's cover picture address and title to NewsAdapter, which does the inflating,
 * view recycling, Glide loading and title binding for every row.
 */
package com.renbetix.stewarduser.adapter;

import android.content.Context;

import com.renbetix.stewarduser.bean.TNewsVO;

import java.util.List;

/**
 * Scene rows: cover picture and title a row.
 */
public class Featdapter extends NewsAdapter<TNewsVO> {

    public Featdapter(Context context, List<TNewsVO> list) {
        super(context, list);
    }

    @Override
    protected String getCoverPic(TNewsVO item) {
        return item.getCoverPic();
    }

    @Override
    protected String getTitle(TNewsVO item) {
        return item.getTitle();
    }
}
