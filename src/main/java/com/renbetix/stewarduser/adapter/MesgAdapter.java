/*
 * Maps a CollectNewsVO to the cover picture address and title that NewsAdapter.getView binds, so
 * collected items render like the other item_news rows.
 */
package com.renbetix.stewarduser.adapter;

import android.content.Context;

import com.renbetix.stewarduser.bean.CollectNewsVO;

import java.util.List;

/**
 * Collected news rows: cover picture and title a row.
 */
public class MesgAdapter extends NewsAdapter<CollectNewsVO> {

    public MesgAdapter(Context context, List<CollectNewsVO> list) {
        super(context, list);
    }

    @Override
    protected String getCoverPic(CollectNewsVO item) {
        return item.getCoverPic();
    }

    @Override
    protected String getTitle(CollectNewsVO item) {
        return item.getTitle();
    }
}
