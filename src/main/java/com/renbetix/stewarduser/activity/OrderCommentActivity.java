/*
 * Shows the orders still waiting for a review. The serialized TOrderInfoEntity passed under
 * "mOrderInfoEntity" supplies the list, and OrderCommentAdapter binds it into a ListView. The
 * title bar's left button is the only click handled, and it closes the screen. Umeng page timing
 * starts on resume and stops on pause.
 */
package com.renbetix.stewarduser.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.adapter.OrderCommentAdapter;
import com.renbetix.stewarduser.bean.TOrderInfoEntity;
import com.renbetix.stewarduser.bean.order;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 待评论
 */
public class OrderCommentActivity extends BaseActivity {

    private TextView title_text_tv, title_left_btn, title_right_btn;
    private ListView mRecyclerView;
    private OrderCommentAdapter adapter;
    /**
     * Starts empty and is replaced by the entity's own list; without the extra no adapter is
     * attached, so the list shows nothing.
     */
    private List<order> data = new ArrayList<order>();
    public TextView text_commtent_order;

    @Override
    public void onCreates() {
        setContentView(R.layout.order_comment_activity);
        initView();
        isScrollerFinish = true;

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause call so Umeng can time this page.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initView() {

        text_commtent_order = (TextView) findViewById(R.id.text_commtent_order);

        title_text_tv = (TextView) findViewById(R.id.title_text_tv);
        title_left_btn = (TextView) findViewById(R.id.title_left_btn);
        title_right_btn = (TextView) findViewById(R.id.title_right_btn);
        // Only the left button gets a listener here, matching the single case in onClick.
        title_left_btn.setOnClickListener(this);
        title_text_tv.setText("待评价");

        TOrderInfoEntity mTOrderInfoEntity = (TOrderInfoEntity) getIntent().getSerializableExtra("mOrderInfoEntity");
        mRecyclerView = (ListView) findViewById(R.id.mRecyclerView);
        if (mTOrderInfoEntity != null) {

            data = mTOrderInfoEntity.getList();

            adapter = new OrderCommentAdapter(this, data);
            mRecyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_btn:
                closeActivity();
                break;
            default:
                break;
        }
    }
}
