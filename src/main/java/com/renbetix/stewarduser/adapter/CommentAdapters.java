/*
 * Lists orders, with each row showing the item count and total, a nested MyListView of the order's
 * goods, and a button whose label says whether the order was reviewed. Tapping a goods line opens
 * OrderDetailsActivity1 and tapping the button opens OrderCommentActivity; both receive the row's
 * TOrderInfoEntity and type "4". The nested entries come from the order's getList and are shown
 * through a new OrderListAdapter on each bind.
 */
package com.renbetix.stewarduser.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.activity.OrderCommentActivity;
import com.renbetix.stewarduser.activity.OrderDetailsActivity1;
import com.renbetix.stewarduser.bean.TOrderInfoEntity;
import com.renbetix.stewarduser.bean.order;
import com.renbetix.stewarduser.views.MyListView;

import java.util.List;

// 评论
public class CommentAdapters extends BaseAdapter {
    private Context context;
    private List<TOrderInfoEntity> list;
    private LayoutInflater layoutInflater;

    public CommentAdapters(Context context, List<TOrderInfoEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            vh = new ViewHolder();
            // The inflater is looked up from the context every time a new row view is created, and
            // kept in the field.
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.item_comments, null);
            vh.mListView = (MyListView) convertView.findViewById(R.id.mListView);
            vh.title_burler = (TextView) convertView.findViewById(R.id.title_burler);
            vh.price_burler = (TextView) convertView.findViewById(R.id.price_burler);
            vh.btn_order_ok = (TextView) convertView.findViewById(R.id.text_ok);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        final TOrderInfoEntity bean = list.get(position);
        if (bean != null) {

            // For a quantity of 3 and an amount of 59.9, the two views read "共3件商品 合计:¥" and
            // "59.9". The amount sits in its own view so it can be styled separately.
            vh.title_burler.setText("共" + bean.getQuantityAmount() + "件商品" + " 合计:¥");
            vh.price_burler.setText(bean.getOrderAmount() + "");

        }

        // 订单数据
        List<order> data = list.get(position).getList();
        // The nested list and the button label come from the entries; with none, both are reset.
        if (data != null && data.size() > 0) {
            // A new OrderListAdapter is built on every bind, so a recycled row always shows this
            // position's goods rather than the earlier row's.
            OrderListAdapter adapter = new OrderListAdapter(context, list.get(position).getList());
            vh.mListView.setAdapter(adapter);

            // The first entry's evaluationStatus sets the label for the whole order.
            String ev = data.get(0).getEvaluationStatus();
            // Empty, the literal string "null" and "0" all count as not reviewed and show 评价. Any
            // other value shows 已评价.
            if (TextUtils.isEmpty(ev) || ("null").equals(ev) || ("0").equals(ev)){

                vh.btn_order_ok.setText("评价");

            }else {
                vh.btn_order_ok.setText("已评价");

            }

        } else {
            vh.mListView.setAdapter(null);
            vh.btn_order_ok.setText("评价");
        }

        // Both listeners are replaced on every bind and capture bean. A click therefore always
        // refers to the order the row shows now, not the one it showed before being recycled.
        vh.mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, OrderDetailsActivity1.class);
                intent.putExtra("order", bean);
                intent.putExtra("type", "4");
                // This flag is required because startActivity is called on the adapter's context,
                // which may not be an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

            }
        });
        vh.btn_order_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OrderCommentActivity.class);
                // The comment screen gets the order under the key mOrderInfoEntity, while the
                // details screen gets it under order.
                intent.putExtra("mOrderInfoEntity",bean);
                intent.putExtra("type", "4");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);



            }
        });

        return convertView;
    }

    /**
     * Only the list reference is replaced. The caller must call notifyDataSetChanged to redraw.
     */
    public void setData(List<TOrderInfoEntity> data) {
        this.list = data;
    }

    class ViewHolder {
        private TextView title_burler;
        private TextView price_burler;
        private TextView btn_order_ok;
        private MyListView mListView;
    }

}
