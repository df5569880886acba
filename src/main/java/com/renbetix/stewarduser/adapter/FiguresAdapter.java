/*
 * Binds PersonHelperVO records to grid cells showing name, signature, fan count, photo and two
 * rows of tag labels built from comma-separated strings. Each cell's icon shows one drawable when
 * the record has a touserId and another when it doesn't. Tapping the icon posts that id through
 * doQuerys, which on a 200 reply removes the record from the list and redraws. The list is held by
 * reference, so setData, doQuerys and any change the caller makes to that list all alter what
 * getCount and getView see.
 */
package com.renbetix.stewarduser.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.bean.PersonHelperVO;
import com.renbetix.stewarduser.utils.HttpUtils;
import com.renbetix.stewarduser.utils.ToastUtils;
import com.renbetix.stewarduser.utils.Utility;
import com.renbetix.stewarduser.views.FlowLayout;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class FiguresAdapter extends BaseAdapter {

    private Context context;
    /**
     * Backing rows, shared by getCount, getView, the click handler and doQuerys; doQuerys removes
     * entries from it directly.
     */
    private List<PersonHelperVO> list;

    public FiguresAdapter(Context context, List<PersonHelperVO> data) {
        this.context = context;
        this.list = data;
    }

    @Override
    public int getCount() {

        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder vh;
        if (view == null) {
            vh = new ViewHolder();
            view = View.inflate(context, R.layout.item_figure_gridview, null);
            vh.name = (TextView) view.findViewById(R.id.name);
            vh.specialty = (TextView) view.findViewById(R.id.specialty);
            vh.fans = (TextView) view.findViewById(R.id.fans);
            vh.fansNumber = (TextView) view.findViewById(R.id.fansNumber);
            vh.img_new_icon = (ImageView) view.findViewById(R.id.img_new_icon);
            vh.iv = (ImageView) view.findViewById(R.id.iv);
            vh.text_type = (TextView) view.findViewById(R.id.text_type);
            vh.steward_tag = (FlowLayout) view.findViewById(R.id.steward_tag);
            vh.steward_tag1 = (FlowLayout) view.findViewById(R.id.steward_tag1);
            view.setTag(vh);
        }
        vh = (ViewHolder) view.getTag();
        final PersonHelperVO bean = list.get(position);
        // The "" + prefix makes a null name show as the text "null" instead of throwing.
        vh.name.setText("" + bean.getName());
        String tags = bean.getSpeHobby();
        // Hobbies arrive as one comma-separated string, so "a,b" becomes two tag labels in the
        // first flow row. When the string is empty, that row is emptied.
        if (!TextUtils.isEmpty(tags)) {
            String[] tag = tags.split(",");
            addTextView(tag, vh.steward_tag);
        } else {
            vh.steward_tag.removeAllViews();
        }
        // Honors fill the second flow row, split and rebuilt the same way as the hobbies.
        String honor  = bean.getHonor();
        if (!TextUtils.isEmpty(honor)) {
            String[] tag = honor.split(",");
            addTextView(tag, vh.steward_tag1);
        } else {
            vh.steward_tag1.removeAllViews();
        }

        String fans = bean.getFans();

        // A missing count and the literal string "null" both show as 0; for example, fans "null"
        // becomes 粉丝:0个.
        if (TextUtils.isEmpty(bean.getFans()) || bean.getFans().equals("null")) {
            fans = "0";
        }
        vh.fansNumber.setText("粉丝:" + fans + "个");
        // With no photo URL, the pending load for this recycled ImageView is cancelled and its
        // image cleared, so an earlier row's picture can't arrive late and appear here.
        if (bean.getPhoto() != null) {
            ImageLoader.getInstance().displayImage(bean.getPhoto(), vh.img_new_icon);
        } else {
            ImageLoader.getInstance().cancelDisplayTask(vh.img_new_icon);
            vh.img_new_icon.setImageDrawable(null);
        }
        if (!Utility.isEmpty(bean.getSignature())) {
            vh.specialty.setText("" + bean.getSignature());
        } else {
            vh.specialty.setText("");
        }
        // A non-empty touserId picks the success drawable, and an empty or null one picks add03;
        // both are placed to the right of the text.
        String touserId = bean.getTouserId();
        if (!TextUtils.isEmpty(touserId)) {
            vh.text_type.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.success, 0);
        } else {
            vh.text_type.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.add03, 0);
        }
        // The listener is replaced on every bind and reads the id through position when tapped, so
        // it uses whatever record sits at that index at click time.
        vh.text_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doQuerys(list.get(position).getTouserId(), position);
            }
        });
        if (!Utility.isEmpty(bean.getSignature())) {
            vh.specialty.setText("" + bean.getSignature());
        }
        return view;
    }

    /**
     * Posts touserid to the server. On HTTP 200 it removes the entry that was at position when the
     * request was sent, if it is still in the list, and redraws.
     */
    public void doQuerys(String TouserId, final int position) {
        // Captured before the asynchronous post, because position may point at a different record
        // by the time the response arrives.
        final PersonHelperVO item = list.get(position);
        // Request parameters start from what HttpUtils.getInstances returns for this context, and
        // touserid is added on top.
        RequestParams params = HttpUtils.getInstances(context);
        params.put("touserid", TouserId);
        HttpUtils.post("http://api.service.example:8888/tPersonController.do?updateMasterAndExpert", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // Only status 200 shows the unfollow toast and removes the record; any other
                // success code leaves the list unchanged.
                if (statusCode == 200) {
                    ToastUtils.showToast(context, "已取消关注");
                    list.remove(item);
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                ToastUtils.showToast(context, "关注失败");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // The JSON failure variant forwards to the string variant, so both failure paths
                // show the same toast.
                onFailure(statusCode, headers, (String) null, throwable);
            }
        });
    }


    class ViewHolder {
        private TextView name;
        private TextView specialty;
        private TextView fans;
        private ImageView img_new_icon;
        private ImageView iv;
        private TextView text_type;
        private TextView fansNumber;
        private FlowLayout steward_tag;
        private FlowLayout steward_tag1;
    }

    /**
     * Swaps in a new list and redraws; later removals by doQuerys act on this new list.
     */
    public void setData(List<PersonHelperVO> data) {
        list = data;
        notifyDataSetChanged();
    }

    public void showToast(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Rebuilds a flow row from scratch: old labels are removed first, because a recycled cell
     * still holds its previous row's tags. Then one styled TextView is added per array entry. For
     * example, "a,,b" gives three labels with an empty middle one, since split keeps inner empty
     * strings.
     */
    private void addTextView(String[] tag, FlowLayout flowLayout) {
        if (flowLayout.getChildCount() != 0) {
            flowLayout.removeAllViews();
        }
        if (flowLayout.getChildCount() == 0) {
            for (int i = 0; i < tag.length; i++) {
                final TextView tv = new TextView(context);
                tv.setBackgroundResource(R.drawable.frame_shape);
                // Size 11 is in sp, the default unit of setTextSize, while the margins and padding
                // below are raw pixels.
                tv.setTextSize(11);
                tv.setTextColor(Color.rgb(255, 255, 255));
                tv.setText(tag[i]);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 20, 20, 10);//4个参数按顺序分别是左上右下
                tv.setLayoutParams(params);
                tv.setPadding(15, 3, 15, 3);

                flowLayout.addView(tv);
            }
        }
    }
}
