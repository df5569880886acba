/*
 * Shows each order entity as a row with its item count, total, a nested item list and three
 * buttons, and runs the order actions those buttons start. A tap on the pay or ok button stores
 * the row position in index and then calls doUpdateQuery or doLongQuery. Each of these posts the
 * first item's tracking number and, on HTTP 200, sends update broadcasts. The third button either
 * asks the user to pick a steward when no toGuideId preference is saved, or runs doQueryWL and
 * opens the chat through initGd. doQueryWL passes its first tracking entry to sendMassage, which
 * sends it as an IM message.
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

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.activity.ChatActivity;
import com.renbetix.stewarduser.activity.OrderDetailsActivity1;
import com.renbetix.stewarduser.activity.StewardListActivity;
import com.renbetix.stewarduser.bean.FixedPersonVO;
import com.renbetix.stewarduser.bean.TOrderInfoEntity;
import com.renbetix.stewarduser.bean.order;
import com.renbetix.stewarduser.utils.HttpUtils;
import com.renbetix.stewarduser.utils.PreferenceUtils;
import com.renbetix.stewarduser.utils.ToastUtils;
import com.renbetix.stewarduser.utils.Utility;
import com.renbetix.stewarduser.views.MyListView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * The list is held by reference, not copied. setData swaps it, cleal empties it in place, and
 * getItemId uses the position as the id.
 */
public class PrudectAdapter extends BaseAdapter {

    private List<TOrderInfoEntity> list;
    private Context context;
    /**
     * Row last acted on by the pay or ok button. doUpdateQuery and doLongQuery read it when they
     * build the request, and doUpdateQuery keeps that row's entity to remove it when the response
     * arrives.
     */
    private int index = 0;
    /**
     * Holds the dialog last built by noBinding, so its two buttons close that dialog through this
     * field; each call replaces the reference.
     */
    private Dialog dialogss;
    public PrudectAdapter(Context context, List<TOrderInfoEntity> list) {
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
        ViewHolder vh = null;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_prudect, null);
            vh.mListView = (MyListView) convertView.findViewById(R.id.mListView);
            vh.title_burler = (TextView) convertView.findViewById(R.id.title_burler);
            vh.price_burler = (TextView) convertView.findViewById(R.id.price_burler);
            vh.btn_order_pay = (TextView) convertView.findViewById(R.id.btn_order_pay);
            vh.btn_order_ok = (TextView) convertView.findViewById(R.id.btn_order_ok);
            vh.btn_order_carcle = (TextView) convertView.findViewById(R.id.btn_order_carcle);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        final TOrderInfoEntity bean = list.get(position);
        if (bean != null) {
            // With a quantity of 3 the title reads 共3件商品 合计:¥, and the amount is shown in the
            // separate price view next to it.
            vh.title_burler.setText("共" + bean.getQuantityAmount() + "件商品 合计:¥");
            vh.price_burler.setText(bean.getOrderAmount() + "");
        }


        // A new OrderListAdapter is built on every bind. Setting a null adapter when there are no
        // items clears the items a recycled row would otherwise still show.
        final List<order> data = list.get(position).getList();
        if (data != null && data.size() > 0) {
            OrderListAdapter adapter = new OrderListAdapter(context, list.get(position).getList());
            vh.mListView.setAdapter(adapter);

        } else {
            vh.mListView.setAdapter(null);
        }
        String status = bean.getStats();
        // delayDays为"0"时显示延迟收货
        vh.btn_order_ok.setVisibility(View.GONE);
        // The ok button is hidden first so a recycled row does not keep it visible. Only the first
        // item's delayDays decides, and a null or empty value leaves the button hidden.
        if (bean.getList().size()>0){
            String day = bean.getList().get(0).getDelayDays();
            if (!Utility.isEmpty(day)&&"0".equals(day)){
                vh.btn_order_ok.setText("延迟收货");
                vh.btn_order_ok.setVisibility(View.VISIBLE);
            }else if (!Utility.isEmpty(day)&&!"0".equals(day)){
                vh.btn_order_ok.setVisibility(View.GONE);
            }
        }

        // A row with no status text gets the default label 确认收货; otherwise the status string
        // itself is the label.
        if (TextUtils.isEmpty(status)) {
            vh.btn_order_pay.setText("确认收货");
        } else {
            vh.btn_order_pay.setText("" + status);
        }

        // Any item tap opens the details of the whole order, not of the tapped item; the inner
        // position is unused and type 3 is passed. FLAG_ACTIVITY_NEW_TASK lets the start work from
        // a context that is not an Activity.
        vh.mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context,OrderDetailsActivity1.class);
                intent.putExtra("order",bean);
                intent.putExtra("type", "3");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
             }
        });
        vh.btn_order_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // index has to be set before the request method runs, because that method reads
                // the row through it.
                index = position;
                doUpdateQuery();
             }
        });

        vh.btn_order_carcle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // An empty toGuideId preference means no steward is bound, so the dialog is shown
               // instead of the tracking flow.
               String bind = PreferenceUtils.getPrefString(context,"toGuideId","");
                if (TextUtils.isEmpty(bind)){
                    noBinding();
                }else {
                    // doQueryWL only starts an asynchronous request, so initGd opens the chat at
                    // once without waiting for the tracking data. get(0) requires the row to have
                    // at least one item.
                    doQueryWL(bean.getList().get(0));
                    initGd();
                }
            }
        });

        vh.btn_order_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                index =position;
                doLongQuery();
            }
        });
        return convertView;
    }

    /**
     * The dialog cannot be closed with back; only its two buttons dismiss it. The content view is
     * set on the window after show(), so the inflated layout replaces what the AlertDialog itself
     * puts there.
     */
    public void noBinding() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_choose_hint1, null);
        dialogss = new AlertDialog.Builder(context).create();
        dialogss.setCancelable(false);
        dialogss.cancel();
        dialogss.show();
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
                // Confirming opens the steward list so the user can bind one, then closes the
                // dialog.
                Intent intent = new Intent(context, StewardListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                dialogss.dismiss();
            }
        });
    }

    // 查看物流信息
    public void doQueryWL(final order order) {
        // Posts the item's carrier code and tracking number. On HTTP 200 with a non-empty data
        // array, only the first entry's time and context go to sendMassage; on failure only the
        // base handler runs, so nothing is sent.
        RequestParams params = HttpUtils.getInstances(context);
        params.put("deliveryCode",order.getDeliveryCode());
        params.put("deliveryNo",order.getDeliveryNo());
        HttpUtils.post("http://api.shop.example:8888/postOrderController.do?queryDelivery", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (200 == statusCode  ) {
                    if (!response.isNull("data")&&response.optJSONArray("data").length()>0){
                        String time = response.optJSONArray("data").optJSONObject(0).optString("time");
                        // This local shadows the adapter's context field inside the callback.
                        // sendMassage therefore gets the tracking text here, while its own uses of
                        // context still reach the field.
                        String context = response.optJSONArray("data").optJSONObject(0).optString("context");

                        sendMassage(order,time,context);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        });
    }
    /**
     * Builds the chat partner from the saved tousername, tophoto and im preferences, each
     * defaulting to an empty string, and starts ChatActivity with it.
     */
    public void initGd() {
        ToastUtils.showToast(context, "我马上帮您跟踪，稍等！");
        FixedPersonVO fixedPersonVO = new FixedPersonVO();
        fixedPersonVO.setName(PreferenceUtils.getPrefString(context, "tousername", ""));
        fixedPersonVO.setPhoto(PreferenceUtils.getPrefString(context, "tophoto", ""));
        fixedPersonVO.setImUserName(PreferenceUtils.getPrefString(context, "im", ""));
        Intent intents = new Intent(context, ChatActivity.class);
        intents.putExtra("FixedPersonVO", fixedPersonVO);
        intents.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intents);
    }
    
    
    /**
     * Builds a text message with a fixed body; its attributes carry the order and tracking
     * details, and tag 5 marks the message type. Adding an empty string to each value turns a null
     * into the text null instead of failing. The message goes into the local conversation keyed by
     * imUserName, while its receipt comes from the im preference.
     */
    private void sendMassage(order order,String time,String str) {
        String username = PreferenceUtils.getPrefString(context, "imUserName", "");
        EMConversation conversation = EMChatManager.getInstance().getConversationByType(username, EMConversation.EMConversationType.Chat);
        EMMessage mEMMessage = EMMessage.createSendMessage(EMMessage.Type.TXT);
        mEMMessage.setChatType(EMMessage.ChatType.Chat);
        TextMessageBody txtBody = new TextMessageBody("物流信息查询");
        mEMMessage.setAttribute("orderId", order.getOrderNo()+"");
        mEMMessage.setAttribute("username", order.getName()+"");
        mEMMessage.setAttribute("deliveryTime", time+"");
        mEMMessage.setAttribute("deliveryContent", str+"");
        mEMMessage.setAttribute("tag","5");
        mEMMessage.setAttribute("orderNo",order.getDeliveryNo()+"");
        mEMMessage.setAttribute("deliveryName",order.getDeliveryName()+"");
        mEMMessage.addBody(txtBody);
        mEMMessage.setReceipt(PreferenceUtils.getPrefString(context, "im", ""));

        conversation.addMessage(mEMMessage);
        // On success the chat screen opens with the same partner fields initGd uses; the error and
        // progress callbacks do nothing.
        EMChatManager.getInstance().sendMessage(mEMMessage, new EMCallBack() {

            @Override
            public void onSuccess() {


                ToastUtils.showToast(context, "我马上帮您跟踪，稍等！");
                FixedPersonVO mFixedPersonVO = new FixedPersonVO();
                mFixedPersonVO.setImUserName(PreferenceUtils.getPrefString(context, "im",""));
                mFixedPersonVO.setPhoto(PreferenceUtils.getPrefString(context, "tophoto", ""));
                mFixedPersonVO.setName(PreferenceUtils.getPrefString(context, "tousername",""));
                Intent intents = new Intent(context, ChatActivity.class);
                intents.putExtra("FixedPersonVO", mFixedPersonVO);
                intents.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intents);

            }

            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onProgress(int i, String s) {

            }


        });
    }

    // 延长收货
    public void doLongQuery() {
        // Reads the row at index and posts its first item's order id and tracking number. On HTTP
        // 200 only the com.order.gch.update.3 broadcast is sent, and unlike doUpdateQuery the row
        // is not removed here.
        RequestParams params = HttpUtils.getInstances(context);
        params.put("orderId", "" +list.get(index).getList().get(0).getOrderId());
        params.put("deliveryNo", "" + list.get(index).getList().get(0).getDeliveryNo());
        HttpUtils.post("http://api.shop.example:8888/tOrderInfoController.do?updateOrderInfoDelay", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (200 == statusCode) {

                    Intent intent = new Intent();
                    intent.setAction("com.order.gch.update.3");
                    context.sendBroadcast(intent);
                    ToastUtils.showToast(context,"已延长收货！");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        });
    }

    /**
     * Unlike doLongQuery, this sends the order entity's own id rather than the first item's order
     * id, together with the first item's tracking number.
     */
    public void doUpdateQuery() {
        RequestParams params = HttpUtils.getInstances(context);
        final TOrderInfoEntity target = list.get(index);
        params.put("orderId", "" + list.get(index).getId());
        params.put("deliveryNo", "" + list.get(index).getList().get(0).getDeliveryNo());
        HttpUtils.post("http://api.shop.example:8888/tOrderInfoController.do?updateOrderInfoStatus", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (200 == statusCode) {
                    // The entity captured when the request was built is removed, so later taps on
                    // other rows do not matter. The row is removed locally before listeners of both
                    // actions are notified.
                    list.remove(target);
                    notifyDataSetChanged();
                    Intent intent = new Intent();
                    intent.setAction("com.order.gch.update.3");
                    context.sendBroadcast(intent);
                    Intent intent2 = new Intent();
                    intent2.setAction("com.order.gch.update.4");
                    context.sendBroadcast(intent2);
                    ToastUtils.showToast(context,"已收货！");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        });
    }

    /**
     * Replaces the list reference, so later changes to the old list no longer reach the adapter,
     * then redraws.
     */
    public void setData(List<TOrderInfoEntity> data) {

        this.list = data;
        notifyDataSetChanged();
    }

    /**
     * Empties the same list object the caller handed in, without notifying. The rows only redraw
     * after notifyDataSetChanged or setData is called.
     */
    public void cleal() {
        this.list.clear();
    }

    /**
     * Widget lookups for one row, cached as the row view's tag so getView does not search the tree
     * again.
     */
    class ViewHolder {

        private TextView title_burler;
        private TextView price_burler;
        private TextView btn_order_carcle;
        private TextView btn_order_ok;
        private TextView btn_order_pay;
        private MyListView mListView;
    }
}
