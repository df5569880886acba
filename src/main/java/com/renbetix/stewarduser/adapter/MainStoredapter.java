package com.renbetix.stewarduser.adapter;

import android.content.Context;

import com.renbetix.stewarduser.bean.ChageModel;

import java.util.List;

/**
 * News rows: cover picture and title a row.
 */
public class MainStoredapter extends NewsAdapter<ChageModel> {

    public MainStoredapter(Context context, List<ChageModel> list) {
        super(context, list);
    }

    @Override
    protected String getCoverPic(ChageModel item) {
        return item.getCoverPic();
    }

    @Override
    protected String getTitle(ChageModel item) {
        return item.getTitle();
    }

    /**
     * Empties the list object itself, which the caller also holds.
     */
    public void clear() {
        list.clear();
    }
}
