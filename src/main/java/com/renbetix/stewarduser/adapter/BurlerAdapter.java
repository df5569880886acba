/*
 * Lists pending-payment orders, each row showing item count, amount paid and a nested list of its
 * goods through a fresh OrderListAdapter, plus cancel, remind and pay buttons. Cancelling posts
 * the order id and, on HTTP 200, removes that order locally and redraws. Reminding first checks
 * the stored "bind" preference: without one it shows a dialog leading to StewardListActivity,
 * otherwise it posts the order id and then doQuery reloads page 1 of status-0 orders through
 * setData. A nested item or the pay button opens OrderDetailsActivity1 with the order.
 */
package com.renbetix.stewarduser.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.activity.OrderDetailsActivity1;
import com.renbetix.stewarduser.activity.StewardListActivity;
import com.renbetix.stewarduser.bean.TOrderInfoEntity;
import com.renbetix.stewarduser.bean.order;
import com.renbetix.stewarduser.utils.ConstantApi;
import com.renbetix.stewarduser.utils.HttpUtils;
import com.renbetix.stewarduser.utils.JsonParse;
import com.renbetix.stewarduser.utils.PreferenceUtils;
import com.renbetix.stewarduser.utils.ToastUtils;
import com.renbetix.stewarduser.views.MyListView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class BurlerAdapter extends BaseAdapter {
    private Context context;
    private List<TOrderInfoEntity> list;

    public BurlerAdapter(Context context, List<TOrderInfoEntity> list) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        // The holder is created and tagged only when inflating; every bind below reads it back
        // from the tag.
        if (convertView == null) {
            ViewHolder viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_burler, null);
            viewHolder.mListView = (MyListView) convertView.findViewById(R.id.mListView);
            viewHolder.title_burler = (TextView) convertView.findViewById(R.id.title_burler);
            viewHolder.price_burler = (TextView) convertView.findViewById(R.id.price_burler);
            viewHolder.btn_order_carcle = (TextView) convertView.findViewById(R.id.btn_order_carcle);
            viewHolder.btn_order_ok = (TextView) convertView.findViewById(R.id.btn_order_ok);
            viewHolder.btn_pay = (TextView) convertView.findViewById(R.id.btn_pay);
            convertView.setTag(viewHolder);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();

        final TOrderInfoEntity bean = list.get(position);

        String isFind = bean.getIsFind();

        // An isFind of "Y" makes the remind button INVISIBLE, which keeps its space in the layout;
        // any other value, null included, shows it.
        if (!TextUtils.isEmpty(isFind) && isFind.equals("Y")) {
            holder.btn_order_ok.setVisibility(View.INVISIBLE);
        } else {
            holder.btn_order_ok.setVisibility(View.VISIBLE);

        }


        if (bean != null) {

            // Shows e.g. "共3件商品  实付款：￥", with the amount itself in the next view.
            holder.title_burler.setText("共" + bean.getQuantityAmount() + "件商品  实付款：￥");
            holder.price_burler.setText(bean.getOrderAmount() + "");


            List<order> data = list.get(position).getList();
            // With no goods the nested list's adapter is set to null so a recycled row does not
            // keep the previous order's items.
            if (data != null && data.size() > 0) {

                OrderListAdapter adapter = new OrderListAdapter(context, list.get(position).getList());
                holder.mListView.setAdapter(adapter);
            } else {
                holder.mListView.setAdapter(null);
            }

        }

        // Listeners are set on every bind so the captured bean and position belong to the row now
        // shown; any nested item opens the same order details with type "0".
        holder.mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(context, OrderDetailsActivity1.class);
                intent.putExtra("order", bean);
                intent.putExtra("type", "0");
                context.startActivity(intent);
            }
        });


        holder.btn_order_carcle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                getCloseOrder(bean.getId(), position);

            }
        });


        holder.btn_order_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A missing or "0" binding value shows the binding dialog instead of sending a
                // request.
                String bind = PreferenceUtils.getPrefString(context, "bind", "");
                if (TextUtils.isEmpty(bind) || "0".equals(bind)) {
                    noBinding();
                } else {
                    seekSteward(bean.getId());
                }
            }
        });

        holder.btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Unlike the nested-list click, no "type" extra is sent here.
                Intent intent = new Intent(context, OrderDetailsActivity1.class);
                intent.putExtra("order", bean);
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    public void noBinding() {

        RelativeLayout view = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.dialog_choose_hint1, null);

        // Not cancelable, so back presses and outside taps do not close it; among the shown
        // handlers only btn_cancel does.
        final Dialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCancelable(false);
        dialog.cancel();
        dialog.show();
        // The custom layout replaces the dialog window's content after show().
        dialog.getWindow().setContentView(view);

        final Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
        Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();

            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, StewardListActivity.class);
                context.startActivity(intent);

            }
        });
    }

    /**
     * 管家
     */
    private void seekSteward(String id) {

        // Base request params come from HttpUtils.getInstances, then the order id is added.
        RequestParams params = HttpUtils.getInstances(context);
        params.put("orderId", id);

        HttpUtils.post("http://api.steward.example:8888/tOrderInfoController.do?findGuide", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                // Success needs status 200 and a JSON body; the pending list is then reloaded from
                // the server.
                if (statusCode == 200 && response != null) {
                    ToastUtils.showToast(context, "已提醒管家");
                    doQuery();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                ToastUtils.showToast(context, "网络异常，请稍后再试");

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // A JSON error body is routed to the String overload so both failure kinds show
                // the same network toast.
                onFailure(statusCode, headers, (String) null, throwable);
            }
        });
    }

    public void setData(List<TOrderInfoEntity> data) {

        // Replaces the list and redraws immediately.
        list = data;
        this.notifyDataSetChanged();
    }

    public void doQuery() {
        RequestParams params = HttpUtils.getInstances(context);
        // Asks for page 1 of orders in ConstantApi.ORDER_STATUS_0; a null or empty parse result
        // leaves the current rows unchanged.
        params.put("position", ConstantApi.ORDER_STATUS_0 + "");//状态
        params.put("curPage", "1");

        HttpUtils.post("http://api.steward.example:8888/tOrderInfoController.do?getOrderInfo", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (200 == statusCode) {
                    List<TOrderInfoEntity> data = JsonParse.InfosId(response);
                    if (data != null && data.size() > 0) {
                        setData(data);
                    }


                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);

            }
        });

    }

    //待付款取消订单
    public void getCloseOrder(final String id, final int position) {
        RequestParams params = HttpUtils.getInstances(context);
        params.put("orderId", id + "");

        HttpUtils.post("http://api.steward.example:8888/tOrderInfoController.do?colseOrder", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (200 == statusCode) {
                    ToastUtils.showToast(context, "订单已取消");
                    //移除数组并刷新页面
                    for (int i = 0; i < list.size(); i++) {
                        // Matches by id rather than by row position, since setData can replace the
                        // list between tap and response; it stops at the first match.
                        if (TextUtils.equals(id, list.get(i).getId())) {
                            list.remove(i);
                            break;
                        }
                    }
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Failures only run the library's default handling; no message is shown.
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        });
    }

    /**
     * Holds the row's nested list, two summary texts and three action views, kept in the row's
     * tag.
     */
    class ViewHolder {
        private MyListView mListView;
        private TextView title_burler;
        private TextView price_burler;
        private TextView btn_order_carcle;
        private TextView btn_order_ok;
        private TextView btn_pay;

    }
}
