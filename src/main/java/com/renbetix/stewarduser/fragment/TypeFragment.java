/*
 * Shows a two-level category list in which each group is a category shown by its image and each
 * child is one of its sub-entries; tapping a child opens StoreActivity with both ids.
 * Pull-to-refresh, load-more and the "com.manage.live.isRefresh" broadcast all run doQuery, which
 * posts to the server, stores the parsed list in data, caches the raw JSON under "typeJson" and
 * calls setData. When onResume finds no network, that cached JSON is parsed instead. The data and
 * child lists are shared with the inner adapter and must stay index-aligned, so child.get(i) holds
 * the entries of data.get(i).
 */
package com.renbetix.stewarduser.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bumptech.glide.Glide;
import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.activity.BaseFragment;
import com.renbetix.stewarduser.activity.StoreActivity;
import com.renbetix.stewarduser.bean.ResultList;
import com.renbetix.stewarduser.utils.ACache;
import com.renbetix.stewarduser.utils.HttpUtils;
import com.renbetix.stewarduser.utils.JsonParse;
import com.renbetix.stewarduser.views.AnimatedExpandableListView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class TypeFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener{

    private SwipeToLoadLayout swipeToLoadLayout;
    private ExpandableListView mExpandableListView;
    private ACache aCache;

    private List<ResultList> data = new ArrayList<>();
    private List<List<ResultList>> child = new ArrayList<>();
    private TypeAdapter typeAdapter;
    private boolean isReceiverRegistered;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_type, container, false);
        aCache = ACache.get(getActivity());
        initView(view);
        // Puts the layout into its refreshing state before the view is returned; the listeners it
        // reports to were attached in initView just above.
        swipeToLoadLayout.setRefreshing(true);
        return view;
    }

    private void initView(View view) {
        swipeToLoadLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
        mExpandableListView = (ExpandableListView) view.findViewById(R.id.swipe_target);
        // Removes the default expand arrow from the groups, since each group row is drawn only by
        // its image layout.
        mExpandableListView.setGroupIndicator(null);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        // Read once from the host activity's intent and captured as final so the click listener
        // can forward it unchanged.
        final String tag = getActivity().getIntent().getStringExtra("tag");
        mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Intent intent = new Intent(getActivity(), StoreActivity.class);
                // The group's id travels as "type" and the clicked child supplies the title and
                // id; each value is turned into a string by concatenation, so a null becomes the
                // text "null".
                intent.putExtra("type","" + data.get(groupPosition).getId());
                intent.putExtra("tag", "" + tag);
                intent.putExtra("titile", "" + child.get(groupPosition).get(childPosition).getName());
                intent.putExtra("id","" + child.get(groupPosition).get(childPosition).getId());
                startActivity(intent, getActivity());
                return false;
            }
        });
        mExpandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Keeps at most one group open: with three groups, expanding group 1 collapses
                // groups 0 and 2.
                int count = mExpandableListView.getExpandableListAdapter().getGroupCount();

                for(int i = 0; i < count;i++){

                    if(groupPosition != i){
                        mExpandableListView.collapseGroup(i);
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Safe to call on every resume, because the flag inside makes registration happen only
        // once.
        registerMassageChat();
        // Only used offline; when the network is up, the list comes from doQuery instead.
        if(!HttpUtils.isNetworkConnected(getActivity())  && aCache != null){
            JSONObject jsonObject = aCache.getAsJSONObject("typeJson");
            if(jsonObject != null && jsonObject.length() > 0){
                // The parsed cache replaces data, but the adapter is rebuilt only when at least
                // one category came back.
                data = JsonParse.getListGoodsByType(jsonObject);
                if(data != null && data.size() > 0){
                    setData();
                }
            }
        }
    }

    /**
     * 注册广播
     */
    private void registerMassageChat(){
        // Stops a second registerReceiver call for the same receiver when the fragment resumes
        // again.
        if(isReceiverRegistered){
            return;
        }
        isReceiverRegistered = true;
        IntentFilter intentFilterC = new IntentFilter();
        intentFilterC.addAction("com.manage.live.isRefresh");
        getActivity().registerReceiver(refreshReceiver, intentFilterC);
    }

    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast with the registered action reloads the whole category list from the
            // server.
            doQuery();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made from onResume.
        getActivity().unregisterReceiver(refreshReceiver);
    }

    public void doQuery(){
        showProgress();
        // Starts from the shared request parameters that HttpUtils builds for the activity; no
        // extra fields are added for this call.
        RequestParams params = HttpUtils.getInstances(getActivity());
        HttpUtils.post("http://api.example:8888/categoryController.do?getListGoodsByType", params, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                closeProgress();
                if (200 == statusCode) {
                    String loginStaus = response.optString("loginStaus");
                    // Either of these login status codes shows the account-removed dialog, but
                    // parsing below still goes on.
                    if(!TextUtils.isEmpty(loginStaus) && (loginStaus.equals("204") || loginStaus.equals("250"))){
                        showAccountRemovedDialog();
                    }
                    List<ResultList> parsed = JsonParse.getListGoodsByType(response);
                    // A null or empty result leaves the previous data, cache and adapter
                    // untouched.
                    if(parsed != null && parsed.size() > 0){
                        data = parsed;
                        // Caches only a response that produced categories, so the offline path in
                        // onResume never replaces the list with an empty one.
                        aCache.put("typeJson", response);
                        setData();
                    }
                }
                // Both indicators are cleared whichever gesture started the query.
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                closeProgress();
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Routes the JSON-error overload into the string overload so there is one cleanup
                // path.
                onFailure(statusCode, headers, (String) null, throwable);
            }
        });
    }

    /**
     * Rebuilds child from data, copying each category's sub-list into a new list, then sets a
     * fresh adapter, which also collapses every group.
     */
    public void setData(){
        child.clear();
        for(int i = 0;i < data.size();i++){
            List<ResultList> mList = new ArrayList<>();
            mList.addAll(data.get(i).getList());
            child.add(mList);
        }
        typeAdapter = new TypeAdapter();
        mExpandableListView.setAdapter(typeAdapter);
    }

    @Override
    public void onLoadMore() {
        // Load-more has no paging here; it refetches the same full list as a refresh.
        doQuery();
    }

    @Override
    public void onRefresh() {
        doQuery();
    }

    /**
     * Reads the fragment's data and child lists directly, so it must be replaced or notified
     * whenever they change.
     */
    class TypeAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter{

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return child.get(groupPosition).get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Ids are just positions, which matches hasStableIds returning false.
            return childPosition;
        }

        @Override
        public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            // Inflates a new row on every call instead of reusing convertView.
            View view = View.inflate(getActivity(), R.layout.item_tang, null);
            TextView mTextView = (TextView) view.findViewById(R.id.text);
            mTextView.setText("" + child.get(groupPosition).get(childPosition).getName());
            return view;
        }

        @Override
        public int getRealChildrenCount(int groupPosition) {
            return child.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return data.get(groupPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public int getGroupCount() {
            return data.size();
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            View view = View.inflate(getActivity(), R.layout.item_type, null);
            ImageView img_path = (ImageView) view.findViewById(R.id.img_path);
            // Loads the category image with a placeholder shown until it arrives or if it fails.
            Glide.with(getActivity()).load(data.get(groupPosition).getImgUrl()).placeholder(R.mipmap.icon_empty).crossFade().into(img_path);

            return view;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }
}
