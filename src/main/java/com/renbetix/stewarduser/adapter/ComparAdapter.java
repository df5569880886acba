/*
 * Shows a pinyin-sorted list of people with their name and round avatar. A header appears above
 * the first person of each initial, and a check drawable reflects a per-position selected flag.
 * getSectionForPosition and getPositionForSection together decide which rows show a header.
 * setSelectedItem keeps one selection by clearing the position chosen before it, and
 * updateListView swaps the data and refreshes.
 */
package com.renbetix.stewarduser.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.bean.FixedPersonVO;
import com.renbetix.stewarduser.utils.Utility;
import com.renbetix.stewarduser.views.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ComparAdapter extends BaseAdapter implements SectionIndexer {

    private List<FixedPersonVO> list;
    private Context mContext;
    private ViewHolder vh;
    /**
     * Maps a position to its checked flag. A position that was never put reads as false.
     */
    private SparseBooleanArray selected;
    /**
     * setSelectedItem sets this to false only on the first selection, when there is no earlier
     * position to clear.
     */
    boolean isSingle = true;
    /**
     * The position chosen last, or -1 before any selection.
     */
    private int old = -1;

    public ComparAdapter(Context mContext, List<FixedPersonVO> list) {
        this.mContext = mContext;
        this.list = list;
        selected = new SparseBooleanArray();
    }

    public void updateListView(List<FixedPersonVO> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View view, ViewGroup arg2) {
        ViewHolder vh = null;
        if (view == null) {
            vh = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item, null);
            vh.tvTitle = (TextView) view.findViewById(R.id.text_title_mass);
            vh.tvLetter = (TextView) view.findViewById(R.id.catalog);
            vh.check = (TextView) view.findViewById(R.id.check);
            vh.img_toux = (CircleImageView) view.findViewById(R.id.img_toux);
            view.setTag(vh);
        }else {
            vh = (ViewHolder) view.getTag();
        }

        final ViewHolder viewHolder = vh;
        // A header shows only when this row is the first index of its section. For example, with
        // pinyi "Bai" at 3 and "Bao" at 4, both give section 66 ('B'), getPositionForSection(66)
        // returns 3, and only row 3 shows a header. The header text is the whole pinyi string.
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(list.get(position).getPinyi());
        } else {
            viewHolder    . tvLetter.setVisibility(View.GONE);
        }

        viewHolder. tvTitle.setText(list.get(position).getName());
        // The check view is hidden, but its drawable is still set from selected below.
        viewHolder.   check.setVisibility(View.GONE);
        if (selected.get(position)) {
            viewHolder.   check.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.choose_black,
                    0, 0, 0);
        }else {
            viewHolder.   check.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.choose_whlite,
                    0, 0, 0);
        }

        // An empty photo is still passed to ImageLoader, as a null URI. The view is rebound for
        // this row instead of keeping the avatar of the recycled row.
        if (!Utility.isEmpty(list.get(position).getPhoto())){
            ImageLoader.getInstance().displayImage(""+list.get(position).getPhoto(), viewHolder.img_toux);
        } else {
            ImageLoader.getInstance().displayImage(null, viewHolder.img_toux);
        }
        return view;

    }
    // 点击勾
    public void setSelectedItem(int selected) {
        // First call with 5: old is -1, so nothing is cleared and 5 becomes true. Next call with
        // 2: 5 is set false, 2 true, and old becomes 2. No refresh is triggered here.
        this.isSingle = old != -1;
        if (isSingle)
            this.selected.put(old, false);
        this.selected.put(selected, true);
        old = selected;
    }


    public int getSectionForPosition(int position) {
        // The section number is the character code of the pinyi's first character; for example,
        // "Zhao" gives 90.
        return list.get(position).getPinyi().charAt(0);
    }


    public int getPositionForSection(int section) {
        // A linear scan returns the first index whose uppercased initial equals section, or -1
        // when none matches.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getPinyi();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }


    private String getAlpha(String str) {
        // Returns the uppercase first letter after trimming, or "#" when it is not A–Z. For
        // example, " zhang" gives "Z" and "1x" gives "#".
        String sortStr = str.trim().substring(0, 1).toUpperCase();
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }
    }

    static final class ViewHolder {
        TextView tvLetter;
        TextView tvTitle,check;
        CircleImageView img_toux;

    }

    @Override
    public Object[] getSections() {
        return null;
    }

}
