/*
 * Sends one POST request and reports its outcome to a Qry callback. onPost checks the network,
 * builds a JSON response handler and posts through HttpUtils. A 200 response is parsed by
 * JsonParse into a CommonalityModel and passed to showResult. Non-200 statuses, parse errors and
 * network failures only call isSucceed with false. Most outcomes then set activity, qry and
 * httpQry to null, so an instance serves a single request.
 */
package com.renbetix.stewarduser.controller;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.interfaces.Qry;
import com.renbetix.stewarduser.utils.HttpUtils;
import com.renbetix.stewarduser.utils.JsonParse;
import com.renbetix.stewarduser.views.CustomDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class Controller{
	public HttpQry httpQry;
	private boolean isShowSuggestMsg = false;//是否显示建议提示窗口,如网络情况建议，错误消息提示等
	private boolean isShowErrAlert = false; // 是否显示错误的 提示窗口
	/**
	 * 用于 成功失败是返回
	 */
	public Qry qry;
	private JsonParse jsonParse;
	private CommonalityModel commonality;
	public Activity activity;
	// dialog
	private CustomDialog.GeneralDialog mCancelDialog;

	/**
	 * flag turns on showSuggestMsg calls before sending and after each response; flag2 turns on
	 * the error toast for a null body or a non-200 status.
	 */
	public Controller(Activity activity,Qry qry,boolean flag,boolean flag2){
		this.activity=activity;
		this.qry=qry;
		this.isShowSuggestMsg = flag;
		this.isShowErrAlert = flag2;
	}
	public void onPost(HttpQry... param){
		// Only the first HttpQry is used; calling with no argument throws
		// ArrayIndexOutOfBoundsException.
		httpQry=param[0];
		if (HttpUtils.isNetworkConnected(activity)) {// 网络是否连接上
			if (isShowSuggestMsg) {
				qry.showSuggestMsg();
			}
			jsonParse = JsonParse.getInstance();
			AsyncHttpResponseHandler jsonHttpRes = new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					if (isShowSuggestMsg) {//访问成功
						qry.showSuggestMsg();
					}
					Log.d("EM消息提示", "statusCode="+response+"****************");
					// A null body with a live activity is reported as failure, and this branch
					// leaves the fields set; with a finishing activity, control falls to the else
					// branch, which only clears them.
					if (response == null && !activity.isFinishing()) {//空
						// 出错
						qry.isSucceed(httpQry.id, false);//消息错误
						if (isShowErrAlert) {
							initToast("");
						}
					} else {
						// 正常情况
						if(!activity.isFinishing()&&setHint(statusCode)){
							try {
								// If parsing throws, the caller is told the request failed.
								commonality = (CommonalityModel) jsonParse.toJsonParse(response,httpQry.id,activity);
								qry.isSucceed(httpQry.id, true);
								qry.showResult(httpQry.id, commonality);//得到commonality
							} catch (JSONException e) {
								e.printStackTrace();
								qry.isSucceed(httpQry.id, false);
							}
						} else if (!activity.isFinishing()) {
							qry.isSucceed(httpQry.id, false);
						}
						// Cleared once the response is handled so the handler stops holding the
						// activity and callback; the instance cannot take another response.
						activity=null;
						qry=null;
						httpQry=null;
						commonality=null;
					}
				}
				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {


					System.out.println("访问失败="+statusCode);
					Log.d("EM消息提示", "访问失败**********************statusCode="+statusCode+throwable.getMessage()+"****************");

					// Unlike onSuccess, both failure callbacks report to qry without checking
					// whether the activity is finishing.
					qry.isSucceed(httpQry.id, false);
					if (isShowSuggestMsg) {
						qry.showSuggestMsg();
					}
					if (isShowErrAlert) {
					}
					activity=null;
					qry=null;
					httpQry=null;
					commonality=null;
				}
				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, JSONObject errorResponse) {
					qry.isSucceed(httpQry.id, false);
					if (isShowSuggestMsg) {//访问失败
						qry.showSuggestMsg();
					}
					if (isShowErrAlert) {
					}
					activity=null;
					qry=null;
					httpQry=null;
					commonality=null;
				}
			};
			// The handler's callbacks run after this call returns, so the fields stay set until a
			// response or failure arrives.
			httpPost(httpQry.url, (RequestParams) param[0].params,jsonHttpRes);
		} else {
			// Offline: failure is reported at once and nothing is sent, but commonality is not
			// cleared here.
			qry.isSucceed(param[0].id, false);
			activity=null;
			qry=null;
			httpQry=null;
		}
	}

	/**
	 * Logs the URL with the params appended as a query string; the params are still passed to
	 * HttpUtils.post as given.
	 */
	private void httpPost(String url, RequestParams requestParams,AsyncHttpResponseHandler jsonHttpRes) {
		if (requestParams!=null) {//判断是否为空
			System.out.println("链接地址:"+url+"?"+requestParams.toString());
		}
		HttpUtils.post(url, requestParams, jsonHttpRes);
	}

	//判断请求是否成功
	private boolean setHint(int statusCode) {
		// Only status 200 counts as success; any other code returns false and, when flag2 was set,
		// shows the toast with empty text.
		boolean falg;
		switch (statusCode) {
			case 200:
				falg=true;
				break;
			default:
				falg=false;
				if (isShowErrAlert) {
					initToast("");
				}
				break;
		}
		return falg;
	}

	/*
	 * 错误信息提示
	 */
	private void isErrorDialog(String message) {
		// The dialog is built once and reused, and setMessage runs only when it is built, so later
		// calls keep the first message.
		if (activity!=null&&!activity.isFinishing()) {// 判断Activity是否结束
			if (mCancelDialog == null) {
				mCancelDialog = new CustomDialog.GeneralDialog(activity);
				mCancelDialog.setTitleVisibie();
				mCancelDialog.setMessage(message);
				mCancelDialog.setOnLeftButtonClickListener("确定", null,
						new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mCancelDialog.dismiss();
					}
				});
			}
			if (!mCancelDialog.isShowing()) {
				mCancelDialog.show();
			}
		}
	}
	/*
	 * 自定义Toast
	 */
	protected void initToast(String message) {
		// activity is nulled after each response, so this check avoids a NullPointerException when
		// called late.
		if (activity!=null&&!activity.isFinishing()) {
			// 自定义布局
			LayoutInflater inflater = LayoutInflater.from(activity);
			View layout = inflater.inflate(R.layout.custom_layout, null);
			TextView textView = (TextView) layout.findViewById(R.id.tv_toast_name);
			// 显示文字
			textView.setText(message);
			Toast toast = new Toast(activity);
			// 居中显示
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setView(layout);
			toast.show();
		}
	}
}
