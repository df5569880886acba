/*
 * The app's home screen: it requests a page of news from the server, caches the raw JSON response,
 * and fills four recommendation images and a carousel with that data. onCreateView inflates the
 * layout, gets the cache, binds the views and starts doQuery. onResume, when there is no network,
 * rebuilds the same screen from the cached JSON. Both paths parse the JSON with
 * JsonParse.getNewsId and getNavigation into the data and array fields, then call setRecyclerView
 * and setAdapter. The id and title fields set by setRecyclerView are read later by the image click
 * listeners.
 */
package com.renbetix.stewarduser.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.activity.AloneCommodityDetailActivity;
import com.renbetix.stewarduser.activity.BaseFragment;
import com.renbetix.stewarduser.activity.CombinationActivity;
import com.renbetix.stewarduser.activity.FeatActivity;
import com.renbetix.stewarduser.activity.InformationDeilActivity;
import com.renbetix.stewarduser.activity.StoreActivity;
import com.renbetix.stewarduser.bean.Navigation;
import com.renbetix.stewarduser.bean.VoModel;
import com.renbetix.stewarduser.utils.ACache;
import com.renbetix.stewarduser.utils.HttpUtils;
import com.renbetix.stewarduser.utils.JsonParse;
import com.renbetix.stewarduser.utils.Utility;
import com.renbetix.stewarduser.views.MyPagerGalleryView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class MainFragment extends BaseFragment {
    /**
     * img_center is never loaded here: setRecyclerView always hides it. The other four each show
     * one recommendation.
     */
    private ImageView img_center,img_top,img_right,img_gight_bottom,img_bottom;
    private MyPagerGalleryView mPagerGalleryView;
    private LinearLayout ovalLayout;
    /**
     * Assigned in onCreateView, so it is null before then. onResume checks for null before reading
     * it.
     */
    private ACache aCache;

    /**
     * Sent as the page parameter of the news request. No method in this class changes it, so the
     * home screen always asks for page 1.
     */
    private int curPage = 1;
    /**
     * Replaced as a whole on each successful parse, never appended to. It is read by
     * setRecyclerView to fill the four images.
     */
    private List<VoModel> data = new ArrayList<VoModel>();
    /**
     * Carousel entries, also replaced as a whole. The carousel click listener reads this field
     * when the click happens, not when the listener is created.
     */
    private List<Navigation> array = new ArrayList<Navigation>();
    public MainFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
          View view = inflater.inflate(R.layout.fragment_main, container,false);
          // Must run before doQuery, because the success callback writes the response into aCache.
          aCache = ACache.get(getActivity());
        initView(view);
        doQuery();
        return view;
    }

    /**
     * 初始化控件
     * @param view
     */
    public void initView(View view) {
        img_center = (ImageView)view.findViewById(R.id.img_center);
        img_top = (ImageView)view.findViewById(R.id.img_top);
        img_right = (ImageView)view.findViewById(R.id.img_right);
        img_gight_bottom = (ImageView)view.findViewById(R.id.img_gight_bottom);
        img_bottom = (ImageView)view.findViewById(R.id.img_bottom);
        mPagerGalleryView = (MyPagerGalleryView)view.findViewById(R.id.mPagerGalleryView);
        ovalLayout = (LinearLayout)view.findViewById(R.id.ovalLayout1);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Offline fallback: the screen is rebuilt from the last response that doQuery cached. When
        // the network is up, nothing happens here.
        if (!HttpUtils.isNetworkConnected(getActivity())) {
            if (aCache != null) {
                JSONObject jsonObject = aCache.getAsJSONObject("mainJson");
                // An empty JSON object is treated as no cache, so an empty response never blanks
                // the screen.
                if(jsonObject!=null&&jsonObject.length()>0){
                    data = JsonParse.getNewsId(jsonObject);
                    array=JsonParse.getNavigation(jsonObject);
                    if(data!=null&&data.size()>0){
                        setRecyclerView(data);
                    }
                    if(array!=null&&array.size()>0){
                        setAdapter();
                    }
                }
            }
        }
    }

    /**
     * 查询网络资源
     */
    public void doQuery() {
        showProgress();
        // The request starts from the parameters returned by HttpUtils.getInstances. The news type
        // and page are added to them.
        RequestParams params = HttpUtils.getInstances(getActivity());
        params.put("newsType", "1");
        params.put("curPage",""+curPage);
        HttpUtils.post("http://api.steward.example:8888/tGoodsController.do?getNews", params, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // The progress indicator is closed before the status is checked, so it ends for
                // every response that reaches onSuccess.
                closeProgress();
                if(statusCode == 200) {
                    String loginStaus = response.optString("loginStaus");
                    if (!TextUtils.isEmpty(loginStaus)) {
                        // Login status "204" or "250" shows the account-removed dialog. Parsing
                        // and display still go on after the dialog is shown.
                        if (loginStaus.equals("204") || loginStaus.equals("250")) {
                            showAccountRemovedDialog();
                        }
                    }
                    // The cache is overwritten before parsing, so the next offline onResume shows
                    // this response. An empty response leaves both the cache and the old lists
                    // untouched.
                    if(response!=null&&response.length()>0){
                        aCache.put("mainJson",response);
                        data = JsonParse.getNewsId(response);
                        array= JsonParse.getNavigation(response);
                    }

                    // When the response was empty, the earlier data list is drawn again. When a
                    // parse gives an empty list, nothing is redrawn.
                    if(data!=null&&data.size()>0){
                        setRecyclerView(data);
                    }
                    if(array!=null&&array.size()>0){
                        setAdapter();
                    }
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                closeProgress();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // JSON error responses are passed to the string variant, so closing the progress
                // indicator is handled in one place.
                onFailure(statusCode, headers, (String) null, throwable);
            }
        });
    }
    /**
     * Filled only when a list has at least four items. Until then they are null, and the click
     * listeners would send null extras.
     */
    String id1,id2,id3,id4;
    String title0,title1,title2,title3;
    /**
     * 设置首页推荐的数据
     *
     */
    public void setRecyclerView(List<VoModel> data) {
        // Glide.with needs the host activity, so nothing is drawn while the fragment is detached.
        if (getActivity() == null) {
            return;
        }
        // With fewer than four items, for example three, no image is loaded and the id and title
        // fields keep their earlier values. The click listeners are still attached.
        if(data.size()>=4) {
            Log.e("EM消息提示",data.get(0).getImgUrl());
            Glide.with(getActivity()).load(data.get(0).getImgUrl()).placeholder(R.mipmap.icon_empty).crossFade().into(img_top);
            Glide.with(getActivity()).load(data.get(1).getImgUrl()).placeholder(R.mipmap.icon_empty).crossFade().into(img_right);
            Glide.with(getActivity()).load(data.get(2).getImgUrl()).placeholder(R.mipmap.icon_empty).crossFade().into(img_bottom);
            Glide.with(getActivity()).load(data.get(3).getImgUrl()).placeholder(R.mipmap.icon_empty).crossFade().into(img_gight_bottom);
            // Mapping between positions and images: item 0 goes to img_top (id1, title0), item 1
            // to img_right (id3, title2), item 2 to img_bottom (id2, title1), and item 3 to
            // img_gight_bottom (id4, title3).
            id1=data.get(0).getId();
            id3=data.get(1).getId();
            id2=data.get(2).getId();
            id4=data.get(3).getId();
            // Appending "" turns a null name into the text "null" instead of leaving a null extra.
            title0=data.get(0).getName()+"";
            title2=data.get(1).getName()+"";
            title1=data.get(2).getName()+"";
            title3=data.get(3).getName()+"";
        }
		img_center.setVisibility(View.GONE);
        img_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each listener reads the id and title fields when clicked, so it always opens the
                // entry from the latest successful load. Listeners are replaced on every call.
                Intent intent=new Intent(getActivity(), StoreActivity.class);
                intent.putExtra("activityId",id1);
                intent.putExtra("titile",title0);
                // All four recommendation images open StoreActivity with type "0". Only the id and
                // title extras differ between them.
                intent.putExtra("type", "0");
                startActivity(intent,getActivity());
            }
        });
        img_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(), StoreActivity.class);
                intent.putExtra("activityId",id2);
                intent.putExtra("titile",title1);
                intent.putExtra("type", "0");
                startActivity(intent,getActivity());
            }
        });
        img_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(), StoreActivity.class);
                intent.putExtra("activityId",id3);
                intent.putExtra("titile",title2);
                intent.putExtra("type","0");
                startActivity(intent,getActivity());
            }
        });
        img_gight_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(), StoreActivity.class);
                intent.putExtra("activityId",id4);
                intent.putExtra("titile",title3);
                intent.putExtra("type", "0");
                startActivity(intent,getActivity());
            }
        });
    }

    /**
     * 首页轮播图的数据
     */
    private void setAdapter(){
        // This check is repeated because setAdapter is called from both onResume and the network
        // callback, and either may run while the fragment is detached.
        if(getActivity() != null && array!=null&&array.size()>0){
            // Starts the carousel with the navigation list, the value 3000, the dot container
            // ovalLayout, and the normal and focused dot drawables.
            mPagerGalleryView.start(getActivity(), array, 3000,ovalLayout, R.drawable.dot_normal, R.drawable.dot_focused);
            mPagerGalleryView.setMyOnItemClickListener(new MyPagerGalleryView.MyOnItemClickListener() {
                @Override
                public void onItemClick(int curIndex) {
                    if(array!=null&&array.size()>0){
                        // goodsType picks the screen to open. "1" opens the single-item detail,
                        // "2" the combination screen (with the id sent as commodityId), "3" the
                        // information page with title and cover, and "4" FeatActivity. Any other
                        // value, or an empty one, does nothing.
                        String goodsType = array.get(curIndex).getGoodsType();
                        if (!Utility.isEmpty(goodsType)) {
                            if("1".equals(goodsType)) {//2.组合商品  1.单品，
                                Intent intent = new Intent(getActivity(), AloneCommodityDetailActivity.class);
                                intent.putExtra("id", array.get(curIndex).getId());
                                // Unlike the recommendation images, carousel clicks call the
                                // activity's own startActivity instead of the BaseFragment
                                // two-argument form.
                                getActivity().startActivity(intent);
                            }
                            else if("2".equals(goodsType)) {//2.组合商品  1.单品，
                                Intent intent = new Intent(getActivity(), CombinationActivity.class);
                                intent.putExtra("commodityId", array.get(curIndex).getId());
                                getActivity().startActivity(intent);
                            }
                            else if("3".equals(goodsType)) {
                                Intent intent = new Intent(getActivity(), InformationDeilActivity.class);
                                intent.putExtra("id", array.get(curIndex).getId());
                                intent.putExtra("title", array.get(curIndex).getTitle());
                                intent.putExtra("coverPic", array.get(curIndex).getCoverPic());
                                getActivity().startActivity(intent);
                            }
                            else if("4".equals(goodsType)) {
                                Intent intent = new Intent(getActivity(), FeatActivity.class);
                                intent.putExtra("id", array.get(curIndex).getId());
                                getActivity().startActivity(intent);
                            }
                        }
                    }
                }
            });
        }
    }
}
