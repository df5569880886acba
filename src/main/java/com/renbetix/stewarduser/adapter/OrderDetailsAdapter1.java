/*
 * Binds the items of one order (TOrderInfoEntity) to rows with goods info, freight, a
 * struck-through original price, a rating bar and a per-item action label, and sends refund
 * requests started from that label. getView picks the label from the order-level status and the
 * item's comment and refund or return status. Tapping the label opens a confirm dialog whose OK
 * button posts to the server through HttpUtils. The click handler sets index to the tapped
 * position and doUpdateQuery reads it, so a click must come first. Server callbacks drive the
 * hosting OrderDetailsActivity1's progress indicator and either close it or re-render the rows.
 */
package com.renbetix.stewarduser.adapter;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.activity.AloneCommodityDetailActivity;
import com.renbetix.stewarduser.activity.OrderDetailsActivity1;
import com.renbetix.stewarduser.bean.TOrderInfoEntity;
import com.renbetix.stewarduser.bean.order;
import com.renbetix.stewarduser.utils.HttpUtils;
import com.renbetix.stewarduser.utils.ToastUtils;
import com.renbetix.stewarduser.utils.Utility;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class OrderDetailsAdapter1 extends BaseAdapter{
    /**
     * The adapter's own list, filled once in the constructor; later changes to the entity's list
     * are not seen here.
     */
    private List<order> list=new ArrayList<>();
    private OrderDetailsActivity1 activity1;
    /**
     * dialogss backs the refund confirmation for order status "3" and dialog the one for status
     * "2"; each is rebuilt every time it is opened.
     */
    private Dialog dialog,dialogss;
    /**
     * Position of the row whose label was last tapped; doUpdateQuery uses it to pick the order and
     * sub-order numbers.
     */
    private int index=0;
    /**
     * Supplies the order-level status that drives the label and rating logic for every row.
     */
    private TOrderInfoEntity mOrderInfoEntity;

    public OrderDetailsAdapter1(OrderDetailsActivity1 orderDetailsActivity1,TOrderInfoEntity mOrderInfoEntity) {
        activity1=orderDetailsActivity1;
        this.mOrderInfoEntity=mOrderInfoEntity;
        // The entity's list must not be null; an empty list leaves the adapter empty.
        if(mOrderInfoEntity.getList().size()>0) {
            list.addAll(mOrderInfoEntity.getList());
        }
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
        ViewHolder holder;
        // A recycled row reuses the holder from its tag, so the visibility, text and rating of
        // each view must be set on every call.
        if(convertView==null){
            holder=new ViewHolder();
            convertView=View.inflate(activity1,R.layout.item_affirm_order_listview1,null);
            holder.commodity_name=(TextView)convertView.findViewById(R.id.commodity_name);
            holder.standard=(TextView)convertView.findViewById(R.id.standard);
            holder.commodity_money=(TextView)convertView.findViewById(R.id.commodity_money);
            holder.commodity_number=(TextView)convertView.findViewById(R.id.number);
            holder.commodity_img=(ImageView)convertView.findViewById(R.id.imageview);
            holder.text_comment=(TextView)convertView.findViewById(R.id.text_04);
            holder.ratingbar=(RatingBar)convertView.findViewById(R.id.ratingbar);
            holder.mRelativeLayout=(RelativeLayout)convertView.findViewById(R.id.mRelativeLayout);
            holder.text_fare=(TextView)convertView.findViewById(R.id.text_fare);
            holder.text_money=(TextView)convertView.findViewById(R.id.text_money);
            holder.rl=(LinearLayout)convertView.findViewById(R.id.rl);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder) convertView.getTag();
        }
        final order bean=list.get(position);

        // The order-level status chooses the branch, and each item's own fields refine it; numeric
        // fields become strings through concatenation, so a null field reads as "null".
        String status=mOrderInfoEntity.getOrderStatus();
        String evaluationStatus=bean.getEvaluationStatus()+"";
        String comment=bean.getComment();

        String orderstats=bean.getOrderStatus()+"";
        String roat=bean.getScores();


        String fare=bean.getFare()+"";
        String fareFirst=bean.getFareFirst()+"";
        // When both freights are "0" the fare text is hidden but keeps its space. When the first
        // freight exceeds the current one it is shown struck through: fareFirst 10 and fare 0
        // gives a struck "运费¥10" (freight ¥10). The other cases reset the flags to 0 because a
        // recycled row may still carry the strike-through.
        if(fare.equals("0")&&fareFirst.equals("0")){
            holder.text_fare.setVisibility(View.INVISIBLE);
        }else{
            holder.text_fare.setVisibility(View.VISIBLE);
            if(!Utility.isEmpty(fare)&&!Utility.isEmpty(fareFirst)){
                int fare1 = Integer.parseInt(fare);
                int fareFirst1 = Integer.parseInt(fareFirst);
                if(fareFirst1>fare1){
                    holder.text_fare.setText("运费"+"\u00A5"+fareFirst);
                    holder.text_fare.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
                }else{
                    holder.text_fare.getPaint().setFlags(0);
                    holder.text_fare.setText("运费"+"\u00A5"+fare);

                }

            }else{
                holder.text_fare.getPaint().setFlags(0);
                holder.text_fare.setText("运费"+"\u00A5"+fare);

            }
        }

        // An empty order status skips this whole block.
        if(!TextUtils.isEmpty(status)) {
            if("4".equals(status)) {
                // Under status "4" the label is hidden; an item whose own status is "8" sets the
                // activity's pay text to "退款中" (refund in progress) and hides the rating area.
                holder.text_comment.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(orderstats) && !"null".equals(orderstats) && "8".equals(orderstats)) {
                    activity1.pay.setText("退款中");
                    holder.mRelativeLayout.setVisibility(View.GONE);
                }else{
                // With no comment, a nonzero evaluationStatus shows the saved score in a read-only
                // rating bar. Otherwise the rating area is hidden and the bar is reset to 0 and
                // re-enabled, so a recycled row keeps no other item's score.
                if (TextUtils.isEmpty(comment)) {
                        if (!TextUtils.isEmpty(evaluationStatus) && !"0".equals(evaluationStatus) && !"null".equals(evaluationStatus)) {
                            holder.mRelativeLayout.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(roat) && !"null".equals(roat)) {
                                holder.ratingbar.setRating(Float.parseFloat(roat));
                                holder.ratingbar.setEnabled(false);
                            }
                        } else {
                            holder.mRelativeLayout.setVisibility(View.GONE);
                            holder.ratingbar.setEnabled(true);

                            holder.ratingbar.setRating(0);
                        }

            }
            else {
                holder.text_comment.setText(comment+"");
                }
              }
            }else if("3".equals(status)){
                // Under status "3" the label shows the comment if there is one, else the refund
                // stage: refundStatus 1 to 3 gives "退款中", 4 "已关闭" (closed), 5 "退款完成" (refund
                // complete), and 0 or empty offers "一键退款" (one-click refund).
                holder.mRelativeLayout.setVisibility(View.GONE);
                holder.text_comment.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(comment)) {
                    String refundStatus=bean.getRefundStatus()+"";
                    if(!TextUtils.isEmpty(refundStatus)&&!"0".equals(refundStatus)){
                        if("1".equals(refundStatus)||"2".equals(refundStatus)||"3".equals(refundStatus)){
                            holder.text_comment.setText("退款中");
                        }else if("4".equals(refundStatus)){
                            holder.text_comment.setText("已关闭");
                        }else if("5".equals(refundStatus)){
                            holder.text_comment.setText("退款完成");
                        }
                    }else{
                        holder.text_comment.setText("一键退款");
                    }

                }
                else {
                    holder.text_comment.setText(comment+"");
                }
            }else if("2".equals(status)){
                // Under status "2" the label follows returnStatus the same way: 1 gives "退款中", 2
                // "退款完成", and 0 or empty "一键退款".
                holder.mRelativeLayout.setVisibility(View.GONE);
                holder.text_comment.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(comment)) {
                    String returnStatus=bean.getReturnStatus()+"";
                    if(!TextUtils.isEmpty(returnStatus)&&!"0".equals(returnStatus)){
                        if("1".equals(returnStatus)){
                            holder.text_comment.setText("退款中");
                        }else if("2".equals(returnStatus)){
                            holder.text_comment.setText("退款完成");
                        }
                    }else{
                        holder.text_comment.setText("一键退款");
                    }

                }else {
                    holder.text_comment.setText(comment+"");
                }
            }else{
                // Any other status hides the rating area and the label, but the label keeps its
                // space.
                holder.mRelativeLayout.setVisibility(View.GONE);
                holder.text_comment.setVisibility(View.INVISIBLE);
            }

        }

        // The spec is hidden when it is missing or is the literal string "null".
        if(!TextUtils.isEmpty(bean.getSpecInfo())&&!"null".equals(bean.getSpecInfo())){
            holder.standard.setVisibility(View.VISIBLE);
            holder.standard.setText(bean.getSpecInfo()+"");
        }else{
            holder.standard.setVisibility(View.GONE);
        }
        // The original price is shown struck through only when both prices parse as integers and
        // it is the higher one, e.g. 120 against 99.
        String s1=bean.getPriceOriginal();
        String s2=bean.getPriceNow();
        if(!Utility.isEmpty(s1)&&!Utility.isEmpty(s2)){
            int priceNow1=Integer.parseInt(s1);
            int priceNow2=Integer.parseInt(s2);
            if(priceNow1>priceNow2){
                holder.text_money.setVisibility(View.VISIBLE);
                holder.text_money.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
                holder.text_money.setText("\u00A5"+bean.getPriceOriginal());
            }else{
                holder.text_money.setVisibility(View.GONE);
            }
        }else{
            holder.text_money.setVisibility(View.GONE);
        }

        // A non-empty all field on the activity hides the label on every row, overriding the
        // status logic above.
        if(!TextUtils.isEmpty(activity1.all)){
            holder.text_comment.setVisibility(View.INVISIBLE);
        }

        holder.commodity_name.setText(bean.getGoodsName());
        holder.commodity_money.setText(bean.getPriceNow()+"");
        holder.commodity_number.setText("x"+bean.getQuantity());
            // The picture is loaded only when a URL is present; Glide shows the icon_empty
            // placeholder until it arrives.
            if(bean.getGoodsPic()!=null){
                String uri=bean.getGoodsPic();
                ImageLoader.getInstance().displayImage(uri,holder.commodity_img);
                Glide.with(activity1).load(uri).placeholder(R.mipmap.icon_empty).crossFade().into(holder.commodity_img);
            }

        // A final copy of the holder lets the listeners below reach this row's views.
        final ViewHolder itemHolder=holder;
        holder.text_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the tapped row for doUpdateQuery, then acts on the label's current text.
                // Only "一键退款" opens a confirm dialog: for status "3" it leads to doUpdateQuery,
                // for status "2" to getCloseOrder. "已收货" (received) only shows a toast saying the
                // goods cannot be received twice.
                index=position;
                String hint=itemHolder.text_comment.getText().toString();
                if(mOrderInfoEntity.getOrderStatus().equals("3")) {
                    if(hint.equals("一键退款")){
                        CloseDialog(itemHolder);
                    }else if(hint.equals("已收货")){
                        ToastUtils.showToast(activity1,"不能重复收货");
                    }
                }else if(mOrderInfoEntity.getOrderStatus().equals("2")){
                    if(hint.equals("一键退款")){
                        showDialog(bean.getOrderId(),bean.getSubOrderNo(),itemHolder);
                    }else if(hint.equals("已收货")){
                        ToastUtils.showToast(activity1,"不能重复收货");
                    }
                }
            }
        });
        // Tapping the goods area opens AloneCommodityDetailActivity with the goods id as the "id"
        // extra.
        holder.rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(activity1,AloneCommodityDetailActivity.class);
                intent.putExtra("id",bean.getGoodsId());
                activity1.startActivity(intent);
            }
        });
        return convertView;
    }
    class ViewHolder{
        private TextView commodity_name;//商品名称
        private TextView standard;//规格
        private TextView commodity_money;//单价
        private TextView commodity_number;//商品数量
        private ImageView commodity_img;//商品图片
        private TextView text_comment;
        private RatingBar ratingbar;
        private RelativeLayout mRelativeLayout;
        private TextView text_fare;
        private TextView text_money;
        private LinearLayout rl;
    }

    /**
     * Confirm dialog for a status "3" refund, built from dialog_close_hint1 and closable only by
     * its buttons. OK sets the label to "退款中" before the server replies, then calls doUpdateQuery,
     * which relies on index having been set by the label click.
     */
    public void CloseDialog(final ViewHolder holder) {
        View view = LayoutInflater.from(activity1).inflate(R.layout.dialog_close_hint1, null);
        dialogss= new AlertDialog.Builder(activity1).create();
        dialogss.setCancelable(false);
        dialogss.cancel();
        dialogss.show();
        // Setting the content after show() replaces the AlertDialog's own layout with the custom
        // one.
        dialogss.getWindow().setContentView(view);
        Button btn_cancel= (Button) view.findViewById(R.id.btn_cancel);
        Button btn_ok= (Button) view.findViewById(R.id.btn_ok);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogss.dismiss();
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                holder.text_comment.setText("退款中");
                doUpdateQuery();
                dialogss.dismiss();

            }
        });
    }
    /**
     * Same confirm dialog for a status "2" item; OrderId and id are the order and sub-order
     * numbers passed straight to getCloseOrder.
     */
    public void showDialog(final String OrderId, final String id, final ViewHolder holder) {
        View view = LayoutInflater.from(activity1).inflate(R.layout.dialog_close_hint1, null);
        dialog= new AlertDialog.Builder(activity1).create();
        dialog.setCancelable(false);
        dialog.cancel();
        dialog.show();
        dialog.getWindow().setContentView(view);
        Button btn_cancel= (Button) view.findViewById(R.id.btn_cancel);
        Button btn_ok= (Button) view.findViewById(R.id.btn_ok);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.text_comment.setText("退款中");
                getCloseOrder(OrderId, id);
                dialog.dismiss();
            }
        });
    }
    /**
     * Posts the cancelOrder request with the order and sub-order numbers while a progress
     * indicator shows. A 200 success toasts "退款中" and closes the activity. A failure hides the
     * progress and rebinds the rows; since the item data is unchanged, the label that getView
     * computes replaces the early "退款中".
     */
    public void getCloseOrder(String id, String subOrderNo){
        activity1.showProgress();
        RequestParams params= HttpUtils.getInstances(activity1);
        params.put("orderId",""+id);
        params.put("subOrderNo",""+subOrderNo);
        HttpUtils.post("http://api.shop.example:8888/tOrderInfoController.do?cancelOrder", params,new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                activity1.closeProgress();
                if(200==statusCode){
                    ToastUtils.showToast(activity1,"退款中");
                    activity1.closeActivity();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                activity1.closeProgress();
                notifyDataSetChanged();
            }

            // The JSON-body failure is passed to the string overload, so both kinds of failure
            // hide the progress and rebind.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                onFailure(statusCode, headers, (String) null, throwable);
            }
        });
    }

    /**
     * Posts the saveRefundReturn request for the row at index. On a 200 success it stores "退款中" as
     * that item's comment, so the next getView shows it through the comment branch instead of
     * deriving the label from refundStatus. On failure the rows rebind from the unchanged data,
     * which restores the previous label.
     */
    public void doUpdateQuery(){
        activity1.showProgress();
        RequestParams params=HttpUtils.getInstances(activity1);
        params.put("orderId",""+list.get(index).getOrderId());
        params.put("subOrderNo",""+list.get(index).getSubOrderNo());
        HttpUtils.post("http://api.shop.example:8888/tOrderInfoController.do?saveRefundReturn",params,new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                activity1.closeProgress();
                if(200==statusCode){
                    ToastUtils.showToast(activity1,"退款中");
                    list.get(index).setComment("退款中");
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                activity1.closeProgress();
                notifyDataSetChanged();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                onFailure(statusCode, headers, (String) null, throwable);
            }
        });
    }
}
