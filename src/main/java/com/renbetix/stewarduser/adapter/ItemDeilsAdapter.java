package com.renbetix.stewarduser.adapter;

import android.content.Context;

import java.util.List;

/**
 * Plain text rows, as ItemDeilAdapter shows them.
 */
public class ItemDeilsAdapter extends ItemDeilAdapter {
    public ItemDeilsAdapter(Context context, List<String> list) {
        super(context, list);
    }
}
