package com.renbetix.stewarduser.adapter;

import android.content.Context;

import com.renbetix.stewarduser.bean.Type;

import java.util.List;

/**
 * The sort options of StoreActivity: rows as TypesAdapter shows them.
 */
public class TypesAdaptersss extends TypesAdapter {
    public TypesAdaptersss(Context context, List<Type> list) {
        super(context, list);
    }
}
