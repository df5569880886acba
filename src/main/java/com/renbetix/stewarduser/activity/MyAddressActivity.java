/*
 * Loads the user's addresses with listOneAddress into a list shared with MyAddressAdapter, and
 * reloads them every time the screen resumes. That reload also covers coming back from
 * CompileOrAddAddressActivity. defaultAddress posts setDefaultAddress and, on success, calls
 * getAddress so the list shows the new default. The right title button opens the add screen and
 * the left one closes this one.
 */
package com.renbetix.stewarduser.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.adapter.MyAddressAdapter;
import com.renbetix.stewarduser.bean.TAddressEntity;
import com.renbetix.stewarduser.utils.HttpUtils;
import com.renbetix.stewarduser.utils.JsonParse;
import com.renbetix.stewarduser.utils.MyApplication;
import com.renbetix.stewarduser.utils.SaveList;

import org.apache.http.Header;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's addresses. With "type" it manages them (default, edit, delete, add); without it a
 * tap picks the address: it is put into SaveList, which the caller reads in onResume.
 */
public class MyAddressActivity extends BaseActivity {
    private ListView mListView;
    /**
     * The adapter holds this same list, so it is cleared and refilled in place, never replaced.
     */
    private List<TAddressEntity> list = new ArrayList<TAddressEntity>();
    private MyAddressAdapter adapter;

    @Override
    public void onCreates() {
        setContentView(R.layout.activity_my_address);
        MyApplication.activityTaskManager.putActivity("MyAddressActivity", this);
        ((TextView) findViewById(R.id.title_text_tv)).setText("收货地址");
        TextView title_right_btn = (TextView) findViewById(R.id.title_right_btn);
        title_right_btn.setText("添加");
        title_right_btn.setOnClickListener(this);
        findViewById(R.id.title_left_btn).setOnClickListener(this);
        mListView = (ListView) findViewById(R.id.mListView);
        adapter = new MyAddressAdapter(this, list);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With type set, a tap does nothing here. Only without it is the tapped entry
                // stored in SaveList and the screen closed.
                if (TextUtils.isEmpty(getIntent().getStringExtra("type"))) {
                    SaveList.setEntity(list.get(position));
                    closeActivity();
                }
            }
        });
        isScrollerFinish = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume keeps the list current after the add or edit screens return,
        // and it also does the first load.
        getAddress();
    }

    /**
     * Loads the address list again.
     */
    public void getAddress() {
        showProgress();
        onPost("http://api.example:8888/tAddressController.do?listOneAddress", HttpUtils.getInstances(this), new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                closeProgress();
                if (statusCode == 200 && response != null) {
                    String loginStaus = response.optString("loginStaus");
                    // When loginStaus is "204" the account-removed dialog is shown, yet the list
                    // below is still replaced with whatever the response parses to.
                    if (!TextUtils.isEmpty(loginStaus) && loginStaus.equals("204")) {
                        showAccountRemovedDialog();
                    }
                    // The whole list is swapped for the server's, so changed or removed entries
                    // show correctly without any local bookkeeping.
                    list.clear();
                    list.addAll(JsonParse.getAddress(response));
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                closeProgress();
                showToast(getResources().getString(R.string.network));
            }

            // Failures that come with a JSON body are routed to the string overload, so both kinds
            // close the progress and show the network toast.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                onFailure(statusCode, headers, (String) null, throwable);
            }
        });
    }

    /**
     * Makes address id the default one, then reloads.
     */
    public void defaultAddress(String id) {
        showProgress();
        RequestParams params = HttpUtils.getInstances(this);
        // Only the id is added to the base parameters from HttpUtils.getInstances.
        params.put("id", id);
        onPost("http://api.example:8888/tAddressController.do?setDefaultAddress", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                closeProgress();
                // This is a reload rather than a local change, so every row's default flag comes
                // from the server; getAddress shows its own progress. A reply without status 200
                // or a body leaves the list as it was.
                if (statusCode == 200 && response != null) {
                    getAddress();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                closeProgress();
                showToast(getResources().getString(R.string.network));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                onFailure(statusCode, headers, (String) null, throwable);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_btn:
                closeActivity();
                break;
            case R.id.title_right_btn:
                // The add screen is started without extras; the list refreshes when onResume runs
                // after it.
                startActivity(new Intent(this, CompileOrAddAddressActivity.class), this);
                break;
        }
    }
}
