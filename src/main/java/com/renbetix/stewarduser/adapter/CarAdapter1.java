/*
 * Cart list in edit mode: each row has minus and plus buttons, a tappable quantity that opens an
 * input dialog, and a spec pull-down. Every quantity change writes the new value into the
 * TGoodsCartEntity and sets activity.specId. It then asks CarActivity to recalculate the total and
 * to send the update, and finally refreshes the row's text. Row selection is kept in isSelected,
 * map and choose_map, all keyed by position.
 */
package com.renbetix.stewarduser.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.activity.CarActivity;
import com.renbetix.stewarduser.bean.TGoodsCartEntity;
import com.renbetix.stewarduser.utils.Utility;
import com.renbetix.stewarduser.views.ClearEditText;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarAdapter1 extends BaseAdapter {

    private List<TGoodsCartEntity> list;
    private Context context;
    private CarActivity activity;
    /**
     * Every position is filled with false at construction by initDate, so it only covers the list
     * length the adapter was built with.
     */
    private HashMap<Integer, Boolean> isSelected;      //用于记录用户的选择哪个ListView的item被选中
    public  Map<Integer, TGoodsCartEntity> choose_map =new HashMap<>();
    Dialog dialogs;
    /**
     * Only getView reads map, to set the shown check state. The checkbox listener writes to
     * isSelected, choose_map and map.
     */
    public Map<Integer, Boolean> map = new HashMap<>();

    public CarAdapter1(Context context, List<TGoodsCartEntity> list) {
        this.context = context;
        // The context must be a CarActivity, because the handlers call its total, update, query
        // and toast methods.
        this.activity = (CarActivity) context;
        this.list = list;
        isSelected = new HashMap<>();
        initDate();
    }

    /**
     * Marks every current position as unselected. Calling it again resets any earlier choices.
     */
    public  void initDate()
    {
        for(int i = 0; i < list.size(); i++) {
            getIsSelected().put(i, false);
        }

    }

    public  HashMap<Integer, Boolean> getIsSelected(){
        return isSelected;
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

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final int  index=position;
        final ViewHolder holder;
        if (convertView == null) {
         holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_car_listview1, null);
            holder.minus= (ImageView) convertView.findViewById(R.id.minus);
            holder.plus= (ImageView) convertView.findViewById(R.id.plus);
            holder.commodity_img= (ImageView) convertView.findViewById(R.id.commodity_img);
            holder.pull_down= (ImageView) convertView.findViewById(R.id.pull_down);
            holder.attribute= (TextView) convertView.findViewById(R.id.attribute);
            holder.commodity_number= (TextView) convertView.findViewById(R.id.commodity_number);
            holder.checkbox= (CheckBox) convertView.findViewById(R.id.checkbox);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TGoodsCartEntity bean = list.get(position);
        if(TextUtils.isEmpty(bean.getSpecInfo())){
            holder.attribute.setText("未选择商品属性");
        }else{
            holder.attribute.setText(bean.getSpecInfo());
        }
        // The quantity is a BigDecimal and is shown as its plain string.
        holder.commodity_number.setText(bean.getQuantity()+"");
        Glide.with(context).load(bean.getPicOne()).placeholder(R.mipmap.icon_empty).crossFade().into(holder.commodity_img);
        final ViewHolder finalholder = holder;
        holder.minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TGoodsCartEntity bean = list.get(position);
                // Decrement happens only while the quantity is above 1. For example, 3 becomes 2,
                // the total is recalculated, updateCommodity is sent "2", and the row now shows 2.
                // At 1, only a toast appears.
                if(bean.getQuantity()!=null&&Integer.parseInt(String.valueOf(bean.getQuantity()))>1) {
                    num = bean.getQuantity().subtract(new BigDecimal(1));
                    bean.setQuantity(num);
                    activity.specId=bean.getSpecId();
                    activity.calculateAllPrice();
                    activity.updateCommodity(bean.getId(), bean.getQuantity()+"");
                    finalholder.commodity_number.setText(bean.getQuantity() + "");
                }else{
                    activity.showToast("亲!不能再少了哦");
                }
            }
        });

        holder.plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TGoodsCartEntity bean = list.get(position);
                // Increment needs a stock count and a quantity strictly below it. With a stock of
                // 5, a quantity of 4 becomes 5, and a further press only shows the toast.
                if(!Utility.isEmpty(bean.getStoreNum())&&bean.getQuantity().compareTo(bean.getStoreNum())<0) {
                    num = bean.getQuantity().add(new BigDecimal(1));
                    bean.setQuantity(num);
                    activity.specId=bean.getSpecId();
                    activity.calculateAllPrice();
                    activity.updateCommodity(bean.getId(), bean.getQuantity()+"");
                    finalholder.commodity_number.setText(bean.getQuantity() + "");
                }else{
                    activity.showToast("亲!不能超过库存哦");
                }
            }
        });
        holder.pull_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TGoodsCartEntity bean = list.get(position);
                // Passes the entry itself as well, so the activity can work on this cart row when
                // the spec lookup returns.
                activity.queryCommoditySum(bean.getGoodsId(),bean);
            }
        });
        // The listener is removed before the restore so that restoring a recycled row does not
        // write into the selection maps.
        holder.checkbox.setOnCheckedChangeListener(null);
        // isSelected is applied first, but the map check just below always overrides it, so map
        // alone decides the shown state.
        if (isSelected != null && isSelected.size() > 0 &&getIsSelected().get(position) !=null) {
            holder.checkbox.setChecked(getIsSelected().get(position));
        }
        if (map.get(index) != null) {
            holder.checkbox.setChecked(true);
        } else {
            holder.checkbox.setChecked(false);
        }
        // Unlike CarAdapter, this listener does not recalculate the total or redraw the list, so
        // selection here only updates the three maps.
        holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        choose_map.put(position, list.get(position));
                        isSelected.put(position, true);
                        map.put(position, true);
                    } else {
                        choose_map.remove(position);
                        isSelected.put(position, false);
                        map.remove(position);
                    }

            }
        });
        holder.commodity_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder is passed on so the dialog can prefill from, and write back to, this
                // row's quantity text.
                showAccountRemovedDialog(position,holder);
            }
        });
        return convertView;
    }

    class ViewHolder{
        private ImageView commodity_img;
        private ImageView plus;
        private ImageView minus;
        private TextView commodity_number;
        private TextView attribute;
        private ImageView pull_down;
        private CheckBox checkbox;
    }
    /**
     * Scratch value shared by the minus and plus handlers, holding the new quantity between
     * computing it and storing it.
     */
    private BigDecimal num;

    /**
     * Opens a non-cancelable numeric dialog prefilled with the row's current quantity. It closes
     * only after a number has been applied, and stays open on "0" or on text BigDecimal cannot
     * parse.
     */
    public void showAccountRemovedDialog(final int position, final ViewHolder vh) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_generals_rt, null);
        dialogs = new AlertDialog.Builder(context).create();
        dialogs.setCancelable(false);
        dialogs.show();
        // This runs after show(), when the dialog has already built its own content, so the custom
        // view replaces it instead of being replaced.
        dialogs.getWindow().setContentView(view);
        TextView camera = (TextView) view.findViewById(R.id.dialog_center_btn);
        final ClearEditText et_number = (ClearEditText) view.findViewById(R.id.et_number);
        et_number.setText(""+vh.commodity_number.getText().toString());
        et_number.setSelection(vh.commodity_number.getText().toString().length());
        // AlertDialog windows block the soft keyboard by default, so these flags are cleared and
        // the keyboard is asked to open for the edit field.
        dialogs.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialogs.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number = et_number.getText().toString().trim();
                // Only the exact text "0" is rejected here, so an entry such as "00" reaches the
                // parse step.
                if("0".equals(number)){
                    activity.showToast("数量不能为0");
                }else {
                    TGoodsCartEntity bean = list.get(position);
                    BigDecimal num_new;
                    try {
                        num_new=new BigDecimal(number);
                    } catch (NumberFormatException e) {
                        activity.showToast("请输入正确的数量");
                        return;
                    }
                    // Only values strictly below stock are kept. With a stock of 10, entering 7
                    // stores 7, while entering 10 or more stores 10 and shows the over-stock
                    // toast.
                    if(!Utility.isEmpty(bean.getStoreNum())&&num_new.compareTo(bean.getStoreNum())<0) {
                        bean.setQuantity(num_new);
                        activity.specId=bean.getSpecId();
                        activity.calculateAllPrice();
                        activity.updateCommodity(bean.getId(), num_new+"");
                        vh.commodity_number.setText(number+"");
                    }else{
                        vh.commodity_number.setText(bean.getStoreNum()+"");
                        bean.setQuantity(bean.getStoreNum());
                        activity.specId=bean.getSpecId();
                        activity.calculateAllPrice();
                        activity.updateCommodity(bean.getId(), bean.getStoreNum()+"");
                        activity.showToast("亲!不能超过库存哦");
                    }
                    dialogs.dismiss();
                }
            }
        });
    }
}
