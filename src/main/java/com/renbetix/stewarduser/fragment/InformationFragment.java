/*
 * Shows news categories in a grid. When one is tapped, it broadcasts the category's name and code
 * on "com.manage.store.isRefresh" and closes the host activity. Each resume reloads the categories
 * with doQuery when online, or rebuilds them from the response cached under "Infojson" when
 * offline. A successful non-empty response replaces list and the grid adapter and refreshes that
 * cache, and the click handler reads whichever list is current.
 */
package com.renbetix.stewarduser.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.activity.BaseFragment;
import com.renbetix.stewarduser.adapter.InformationTypeAdapter;
import com.renbetix.stewarduser.bean.ChangeModel;
import com.renbetix.stewarduser.utils.ACache;
import com.renbetix.stewarduser.utils.HttpUtils;
import com.renbetix.stewarduser.utils.JsonParse;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 资讯
 */
public class InformationFragment extends BaseFragment {
    private GridView gridView;
    /**
     * Each load replaces this list rather than changing it, so grid positions index into the list
     * the current adapter was built from.
     */
    private List<ChangeModel> list = new ArrayList<>();
    private InformationTypeAdapter adapter;
    /**
     * Sent with each request; nothing in this class changes it from 1.
     */
    private int curPage = 1;
    private ACache aCache;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_information,container,false);
        aCache = ACache.get(getActivity());
        init(v);
        return v;
    }
    private void init(View v){
        gridView = (GridView)v.findViewById(R.id.gridView);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setAction("com.manage.store.isRefresh");
                // The name is concatenated with an empty string, so a null name is broadcast as
                // "null"; the code goes out unchanged as the "id" extra.
                intent.putExtra("title", ""+list.get(position).getName());
                intent.putExtra("id", list.get(position).getCode());
                getActivity().sendBroadcast(intent);
                getActivity().finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if(!HttpUtils.isNetworkConnected(getActivity())){
            initCrushData();
        }else{
            doQuery();
        }

    }

    private void initCrushData() {
        JSONObject jsonObject = aCache.getAsJSONObject("Infojson");
        if(jsonObject != null && jsonObject.length() > 0){
                // Offline, the cached categories get an empty ChangeModel at the front before
                // display, so a tap at grid position 1 refers to the first cached category.
                list = JsonParse.getAllNewType(jsonObject);
                if(list != null && list.size() > 0){
                    ChangeModel ChangeModel1 = new ChangeModel();
                    list.add(0,ChangeModel1);
                    adapter = new InformationTypeAdapter(getActivity(),list);
                    gridView.setAdapter(adapter);
                }
        }

    }

    public void doQuery() {
        showProgress();
        RequestParams params = HttpUtils.getInstances(getActivity());
        // The code is always sent empty, and the page is whatever curPage holds.
        params.put("code","");
        params.put("curPage",""+curPage);
        HttpUtils.post("http://api.example:8888/tNewsController.do?getAllNewType",params,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        closeProgress();
                        if(200 == statusCode){
                            // A loginStaus of "204" shows the account-removed dialog; the
                            // categories are still parsed and shown.
                            String loginStaus = response.optString("loginStaus");
                            if(!TextUtils.isEmpty(loginStaus)){
                                if(loginStaus.equals("204")){
                                    showAccountRemovedDialog();
                                }
                            }
                            List<ChangeModel> newList = JsonParse.getAllNewType(response);
                            // An empty or missing result leaves the current list, adapter and
                            // cache as they were.
                            if(newList != null && newList.size() > 0){
                                list = newList;
                                aCache.put("Infojson",response);
                                adapter = new InformationTypeAdapter(getActivity(),list);
                                gridView.setAdapter(adapter);
                            }

                        }
                    }
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        // A failure only closes the progress indicator, and the grid keeps what it
                        // already showed.
                        closeProgress();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        onFailure(statusCode, headers, (String) null, throwable);
                    }
                });
    }

}
