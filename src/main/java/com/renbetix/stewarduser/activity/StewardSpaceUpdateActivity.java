/*
 * Shows a steward's space update built from a JSON string passed in the "response" extra: the
 * avatar, a title with the steward's name, up to two product images and the cover of the first
 * news item. onCreate binds the views in init, then initData parses the JSON and calls setView,
 * which loads the product images and attaches their tap handlers. The news fields that initData
 * stores are read later by the cover image's tap handler to open the news detail. The examine
 * button opens the steward detail page for the "spaceId" extra.
 */
package com.renbetix.stewarduser.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.bean.PrudectModel;
import com.renbetix.stewarduser.utils.JsonParse;
import com.renbetix.stewarduser.utils.MyApplication;
import com.renbetix.stewarduser.views.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StewardSpaceUpdateActivity extends Base1Activity implements View.OnClickListener{

    private ImageView    close, iv01, iv02, iv03;
    private CircleImageView photoHead;
    private TextView     text_title;
    private Button       examine;
    /**
     * Starts as an empty list, so the tap guards and size checks in setView work even when no
     * product list was parsed.
     */
    private List<PrudectModel> data = new ArrayList<>();
    /**
     * Set from the first news item in initData and forwarded by the iv03 tap handler; they stay
     * null if the response has no news list.
     */
    String newsId, isThank, isCollect, newsType, coverPic,title;//专题的id
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_steward_space_update);
        // Registers this screen under a fixed key with the application's activity manager.
        MyApplication.activityTaskManager.putActivity("StewardSpaceUpdateActivity", this);
        init();
        initData();
        isScrollerFinish = true;

    }

    private void init() {
        close = (ImageView) findViewById(R.id.close);
        text_title = (TextView) findViewById(R.id.title);
        photoHead = (CircleImageView) findViewById(R.id.photoHead);
        iv01 = (ImageView) findViewById(R.id.iv01);
        iv02 = (ImageView) findViewById(R.id.iv02);
        iv03 = (ImageView) findViewById(R.id.iv03);
        examine = (Button) findViewById(R.id.examine);
        close.setOnClickListener(this);
        examine.setOnClickListener(this);
    }

    @Override protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public void initData() {
        String responseStr = getIntent().getStringExtra("response");
        // A missing or empty extra skips all parsing, so the avatar, title and images keep their
        // layout defaults.
        if (!TextUtils.isEmpty(responseStr)) {
            try {
                JSONObject response = new JSONObject(responseStr);
                if (!response.isNull("photo")) {
                    ImageLoader.getInstance().displayImage(response.optString("photo"), photoHead);
                }
                text_title.setText("管家" + response.optString("name") + "空间更新");
                // When the product list is absent, data stays empty and setView loads no product
                // image.
                if (!response.isNull("productVoList")) {
                    data = JsonParse.getlistTOnlineSpaces(response);
                }
                // Runs before the news list is parsed, so the product tap handlers are attached
                // even if news parsing later throws.
                setView();
                if (!response.isNull("newsVoList")) {
                    JSONArray array = response.optJSONArray("newsVoList");
                    // The loop bound is 1, so only the first news item is read and shown in iv03.
                    for (int i = 0; i < 1; i++) {
                        JSONObject object = array.optJSONObject(i);
                        isThank = object.optString("isThank");
                        title = object.optString("title");
                        newsId = object.optString("newsId");
                        isCollect = object.optString("isCollect");
                        newsType = object.optString("newsType");
                        coverPic = object.optString("coverPic");
                        Glide.with(this).load(coverPic).placeholder(R.mipmap.icon_empty).crossFade().into(iv03);
                    }
                }
            } catch (Exception e) {
                // Any parse failure is only logged; views already filled keep their content and
                // the rest stay unfilled.
                e.printStackTrace();
            }
        }
    }

    @Override public void closeActivity() {
        finish();
        overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
    }


    /**
     * Overload used by every tap handler here, so each launch applies the same slide-in transition
     * as closeActivity.
     */
    @Override public void startActivity(Intent intent, Context context) {
        context.startActivity(intent);
        overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
    }

    private void setView() {
        // Two or more products fill both slots from the first two entries. Exactly one fills iv01
        // and hides iv02. With none, neither image is touched.
        if (data.size() >= 2) {
            ImageLoader.getInstance().displayImage(data.get(0).getPicOne(), iv01);
            ImageLoader.getInstance().displayImage(data.get(1).getPicOne(), iv02);
        }else if (data.size() ==1){
            ImageLoader.getInstance().displayImage(data.get(0).getPicOne(), iv01);
            iv02.setVisibility(View.INVISIBLE);

        }
        iv01.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (data.isEmpty()) return;
                String goodsType = data.get(0).getGoodsType();
                // An empty type, "1" or the literal text "null" opens the single-item page; any
                // other value opens the combination page.
                if (TextUtils.isEmpty(goodsType) || "1".equals(goodsType) || "null".equals(goodsType)) {//参数 1为单品 ，2为组合
                    Intent intent = new Intent(StewardSpaceUpdateActivity.this, AloneCommodityDetailActivity.class);
                    intent.putExtra("id", "" + data.get(0).getGoodsId());
                    startActivity(intent,StewardSpaceUpdateActivity.this);
                } else {
                    Intent intent = new Intent(StewardSpaceUpdateActivity.this, CombinationActivity.class);
                    intent.putExtra("commodityId", "" + data.get(0).getGoodsId());
                    startActivity(intent,StewardSpaceUpdateActivity.this);
                }
            }
        });
        iv02.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Needs a second product; with one product iv02 is hidden, and this still stops
                // any tap.
                if (data.size() < 2) return;
                String goodsType = data.get(1).getGoodsType();
                if (TextUtils.isEmpty(goodsType) || "1".equals(goodsType) || "null".equals(goodsType)) {
                    Intent intent = new Intent(StewardSpaceUpdateActivity.this, AloneCommodityDetailActivity.class);
                    intent.putExtra("id", data.get(1).getGoodsId());
                    startActivity(intent,StewardSpaceUpdateActivity.this);
                } else {
                    Intent intent = new Intent(StewardSpaceUpdateActivity.this, CombinationActivity.class);
                    intent.putExtra("commodityId", data.get(1).getGoodsId());
                    startActivity(intent,StewardSpaceUpdateActivity.this);
                }
            }
        });
        iv03.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intent = new Intent(StewardSpaceUpdateActivity.this, InformationDeilActivity.class);
                intent.putExtra("id", newsId);
                intent.putExtra("coverPic", coverPic);
                intent.putExtra("title", title);
                intent.putExtra("isThank",isThank);
                intent.putExtra("isCollect",isCollect);
                startActivity(intent,StewardSpaceUpdateActivity.this);
            }
        });
    }

    @Override public void onClick(View v) {
        switch (v.getId()){
            case R.id.close:
                // Calls finish directly, so unlike closeActivity no custom exit transition is set.
                finish();
                break;
            case R.id.examine:

                Intent intent = new Intent(this,StewardDetailActivity.class);
                intent.putExtra("type","4");
                intent.putExtra("tag","4");
                // Passes the "spaceId" extra this screen received straight on to the steward
                // detail page.
                intent.putExtra("spaceId",getIntent().getStringExtra("spaceId"));
                startActivity(intent,this);
                break;
        }

    }
}
