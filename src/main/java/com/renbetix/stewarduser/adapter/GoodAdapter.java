/*
 * Shows one card per TOrderInfoEntity with its item count, its total and a nested list of its
 * order lines, using a new OrderListAdapter on every bind. Tapping any nested line opens
 * OrderDetailsActivity1 for the whole order with type "2". The confirm button checks the toGuideId
 * preference: without it, noBinding shows a dialog leading to StewardListActivity; with it,
 * doQuery opens ChatActivity for a contact read from preferences. Every activity is started with
 * FLAG_ACTIVITY_NEW_TASK, which startActivity requires when the context is not an Activity.
 */
package com.renbetix.stewarduser.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.activity.ChatActivity;
import com.renbetix.stewarduser.activity.OrderDetailsActivity1;
import com.renbetix.stewarduser.activity.StewardListActivity;
import com.renbetix.stewarduser.bean.FixedPersonVO;
import com.renbetix.stewarduser.bean.TOrderInfoEntity;
import com.renbetix.stewarduser.bean.order;
import com.renbetix.stewarduser.utils.PreferenceUtils;
import com.renbetix.stewarduser.views.MyListView;

import java.util.List;

public class GoodAdapter extends BaseAdapter {

    private Context context;
    private List<TOrderInfoEntity> list;
    private LayoutInflater layoutInflater;
    /**
     * Holds the dialog from the latest noBinding call; its two buttons dismiss the dialog through
     * this field.
     */
    private Dialog dialogss;

    public GoodAdapter(Context context, List<TOrderInfoEntity> data) {
        this.context = context;
        list = data;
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
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final ViewHolder vh;
        if (view == null) {
            vh = new ViewHolder();
            // The inflater is fetched only when a new row is built and is kept in a field.
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.item_good, null);
            vh.mListView = (MyListView) view.findViewById(R.id.mListView);
            vh.title_burler = (TextView) view.findViewById(R.id.title_burler);
            vh.price_burler = (TextView) view.findViewById(R.id.price_burler);
            vh.btn_order_ok = (TextView) view.findViewById(R.id.btn_order_ok);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }
        final TOrderInfoEntity bean = list.get(i);
        if (bean != null) {

            vh.title_burler.setText("共" + bean.getQuantityAmount() + "件商品  合计:¥");
            vh.price_burler.setText("" + bean.getOrderAmount());
        }


        // An order with no lines gets a null adapter, so a recycled row doesn't keep showing the
        // previous order's lines.
        List<order> data = list.get(i).getList();
        if (data != null && data.size() > 0) {
            OrderListAdapter adapter = new OrderListAdapter(context, list.get(i).getList());
            vh.mListView.setAdapter(adapter);
        } else {
            vh.mListView.setAdapter(null);
        }
        // The tapped line is ignored: every line opens the details screen for bean, the order
        // shown in this row.
        vh.mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(context, OrderDetailsActivity1.class);
                intent.putExtra("order", bean);
                intent.putExtra("type", "2");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        vh.btn_order_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or missing toGuideId preference leads to the dialog; any stored value
                // opens the chat.
                String bind = PreferenceUtils.getPrefString(context, "toGuideId", "");
                if (TextUtils.isEmpty(bind)) {
                    noBinding();
                } else {

                    doQuery();
                }

            }
        });
        return view;
    }

    public void noBinding() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_choose_hint1, null);
        // setCancelable(false) makes the two buttons the only way to close the dialog.
        dialogss = new AlertDialog.Builder(context).create();
        dialogss.setCancelable(false);
        dialogss.cancel();
        dialogss.show();
        // The custom layout is set on the window after show(), because AlertDialog installs its
        // own content when it is first shown.
        dialogss.getWindow().setContentView(view);

        Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogss.dismiss();
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(context, StewardListActivity.class);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent1);
                dialogss.dismiss();
            }
        });

    }

    /**
     * Builds a FixedPersonVO from saved preferences, each defaulting to an empty string, and
     * passes it to ChatActivity under the key FixedPersonVO.
     */
    public void doQuery() {
        FixedPersonVO fixedPersonVO = new FixedPersonVO();
        fixedPersonVO.setName(PreferenceUtils.getPrefString(context, "tousername", ""));
        fixedPersonVO.setPhoto(PreferenceUtils.getPrefString(context, "tophoto", ""));
        fixedPersonVO.setImUserName(PreferenceUtils.getPrefString(context, "im", ""));
        Intent intent = new Intent(context, ChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("FixedPersonVO", fixedPersonVO);
        context.startActivity(intent);
    }

    class ViewHolder {
        private MyListView mListView;
        private TextView title_burler;
        private TextView price_burler;
        private TextView btn_order_ok;

    }

    /**
     * Replaces the list without notifyDataSetChanged, so nothing redraws until the caller triggers
     * it.
     */
    public void setData(List<TOrderInfoEntity> data) {
        list = data;
    }

    /**
     * Clears the list in place, so the list the caller passed in is emptied too.
     */
    public void cleal() {
        list.clear();
    }
}
