/*
 * Shows the user's saved addresses, each row with name, phone, joined address text and edit,
 * delete and default controls, all routed back to the owning MyAddressActivity. Edit opens
 * CompileOrAddAddressActivity with the entry id, the check control calls defaultAddress, and
 * delete goes through a confirmation dialog to deleteAddress. On a successful delete the row is
 * removed locally and the activity reloads through getAddress, with showProgress and closeProgress
 * around the request.
 */
package com.renbetix.stewarduser.adapter;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.activity.CompileOrAddAddressActivity;
import com.renbetix.stewarduser.activity.MyAddressActivity;
import com.renbetix.stewarduser.bean.TAddressEntity;
import com.renbetix.stewarduser.utils.HttpUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class MyAddressAdapter extends BaseAdapter {
	private List<TAddressEntity> list;
	/**
	 * The dialog most recently built by showDialog, kept so its button listeners can dismiss it.
	 */
	private Dialog dialogs;
	/**
	 * Typed as MyAddressActivity rather than a Context because the adapter calls its progress,
	 * toast, post and reload methods.
	 */
	private MyAddressActivity activity;

	public MyAddressAdapter(MyAddressActivity activity, List<TAddressEntity> list) {
		this.activity = activity;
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
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(activity).inflate(R.layout.item_address_listview, null);
			holder.clientName = (TextView) view.findViewById(R.id.clientName);
			holder.clientPhone = (TextView) view.findViewById(R.id.clientPhone);
			holder.address = (TextView) view.findViewById(R.id.address);
			holder.compile = (TextView) view.findViewById(R.id.compile);
			holder.delete = (TextView) view.findViewById(R.id.delete);
			holder.tvLetter = (TextView) view.findViewById(R.id.catalog);
			holder.text_check = (TextView) view.findViewById(R.id.text_check);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		TAddressEntity bean = list.get(position);
		holder.clientName.setText(bean.getName() + "");
		holder.clientPhone.setText(bean.getPhoneNo() + "");
		// Province id, city id, area and street are joined with no separator, then a space and the
		// postal code, e.g. parts A, B, C, D and post 100000 give "ABCD 100000".
		holder.address.setText(bean.getProvinceId() + bean.getCityId() + bean.getArea() + bean.getAddress() + " " + bean.getPost());
		String flg = bean.getFlag();
		// An empty or "N" flag shows the choose01 icon; any other flag value shows choose.
		if (TextUtils.isEmpty(flg) || "N".equals(flg)) {
			holder.text_check.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.choose01, 0, 0, 0);
		} else {
			holder.text_check.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.choose, 0, 0, 0);
		}
		// Listeners are set again on every bind because a recycled row may have served another
		// position; each looks up the id through the captured position when clicked.
		holder.compile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(activity, CompileOrAddAddressActivity.class);
				intent.putExtra("id", list.get(position).getId());
				activity.startActivity(intent);
			}
		});
		holder.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String id = list.get(position).getId();
				showDialog(id, position);
			}
		});
		holder.text_check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String id = list.get(position).getId();
				activity.defaultAddress(id);
			}
		});
		return view;
	}

	public void showDialog(final String id, final int position) {
		View view = LayoutInflater.from(activity).inflate(R.layout.dialog_generals_push, null);
		dialogs = new AlertDialog.Builder(activity).create();
		dialogs.setCancelable(false);
		dialogs.cancel();
		// setContentView on the window runs after show, so the custom layout replaces the dialog's
		// default content.
		dialogs.show();
		dialogs.getWindow().setContentView(view);
		TextView dialog_ok_btn = (TextView) view.findViewById(R.id.dialog_ok_btn);
		TextView dialog_calce_btn = (TextView) view.findViewById(R.id.dialog_calce_btn);
		TextView dialog_message = (TextView) view.findViewById(R.id.dialog_message);
		dialog_message.setText("亲，是否删除收货地址？");

		dialog_ok_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				deleteAddress(id, position);
				dialogs.dismiss();
			}
		});

		dialog_calce_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialogs.dismiss();
			}
		});
	}

	/**
	 * Sends the id with the shared params from HttpUtils.getInstances; the position is the one
	 * captured when the row was bound.
	 */
	private void deleteAddress(final String id, final int position) {
		activity.showProgress();
		RequestParams params = HttpUtils.getInstances(activity);
		params.put("id", id);
		activity.onPost("http://api.example:8888/tAddressController.do?deleteAddress", params, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				activity.closeProgress();
				// Only a 200 status with a non-null body removes the entry and triggers a reload;
				// otherwise just the progress closes.
				if (statusCode == 200 && response != null) {
					list.remove(position);
					activity.getAddress();
					activity.showToast("删除成功");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				activity.closeProgress();
				activity.showToast(activity.getResources().getString(R.string.network));
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				// The JSON failure variant forwards to the string variant with a null body, so
				// both failure paths close the progress and show the network error text.
				onFailure(statusCode, headers, (String) null, throwable);
			}
		});
	}

	static final class ViewHolder {
		TextView clientName;
		TextView clientPhone;
		TextView address;
		TextView compile;
		TextView delete;
		TextView tvLetter;
		TextView text_check;
	}
}
