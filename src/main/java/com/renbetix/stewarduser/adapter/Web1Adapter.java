package com.renbetix.stewarduser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.chatEM.User;

import java.util.List;

/**
 * Search history rows: the searched text (username) and its type (nick: "0" goods, "1" news,
 * "2" people).
 */
public class Web1Adapter extends BaseListAdapter<User> {

    public Web1Adapter(Context context, List<User> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search_history, null);
        }
        User user = list.get(position);
        ((TextView) convertView.findViewById(R.id.text_content)).setText("" + user.getUsername());
        String type = user.getNick();
        ((TextView) convertView.findViewById(R.id.text_type)).setText("1".equals(type) ? "资讯" : "2".equals(type) ? "人物" : "商品");
        return convertView;
    }

    /**
     * Empties the list object itself, which the caller also holds.
     */
    public void Clear() {
        list.clear();
    }
}
