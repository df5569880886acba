/*
 * Shows the user's vouchers on two swipeable pages, with a tab strip above and a filter popup in
 * the title bar. Tab clicks and page swipes both go through setView, which keeps the highlighted
 * tab matching the visible page. The filter button builds the popup on first use from the two
 * entries filled by initData. Picking a row sends a broadcast with a "type" extra, and closing the
 * popup resets the filter icon.
 */
package com.renbetix.stewarduser.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.adapter.FragmentAdapter;
import com.renbetix.stewarduser.adapter.TypesAdapter;
import com.renbetix.stewarduser.bean.Type;
import com.renbetix.stewarduser.fragment.NoUserCashFragment;
import com.renbetix.stewarduser.fragment.UserCashFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CashShoppingActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener{

    private TextView title_text_tv,title_left_btn,title_right_btn;
    private TextView text_all,text_butler;
    private ViewPager viewPager;
    /**
     * The order matters: index 0 holds UserCashFragment and index 1 holds NoUserCashFragment,
     * matching the tab indexes 0 and 1 given to MyOnClickListener and setView.
     */
    private List<Fragment> mFragmentList = new ArrayList<Fragment>();
    private FragmentAdapter mFragmentAdapter;
    /**
     * Rows shown in the filter popup. initData fills it during onCreate, and it is read only when
     * showWindow builds the popup on a click, so it is always populated by then.
     */
    private List<Type> list = new ArrayList<Type>();
    /**
     * Last filter value picked in the popup: "1" for the first row and "2" for any other row. It
     * is also sent as the broadcast extra.
     */
    public String type;

    /**
     * Stays null until the first click on the filter button, when showWindow creates it.
     */
    private PopupWindow popupWindow = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_shopping);
        this.initView();
        // initData can run after initView because the list is read only later, when the popup is
        // built on a click.
        this.initData();
        isScrollerFinish=true;
    }

    /**
     * 给适配器里填充数据
     */
    private void initData() {
        Type type = new Type();
        type.setName("生效时间");
        type.setThridCategoryId("0");
        Type type1 = new Type();
        type1.setName("失效时间");
        type1.setThridCategoryId("1");
        list.add(type);
        list.add(type1);
    }

    /**
     * 实例化控件
     */
    private void initView() {
        text_all  = (TextView)findViewById(R.id.text_all);
        text_butler  = (TextView)findViewById(R.id.text_butler);
        // Each tab listener carries its page index, so a click both highlights that tab and moves
        // the pager to the same page.
        text_all.setOnClickListener(new MyOnClickListener(0));
        text_butler.setOnClickListener(new MyOnClickListener(1));

        title_text_tv = (TextView) findViewById(R.id.title_text_tv);
        title_left_btn = (TextView) findViewById(R.id.title_left_btn);
        title_right_btn = (TextView) findViewById(R.id.title_right_btn);
        viewPager=(ViewPager) super.findViewById(R.id.mViewPager);
        // The filter icon shows icon_shai_no while the popup is closed and icon_shai_select while
        // it is open. The popup's dismiss listener switches it back.
        title_right_btn.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_shai_no,0,0,0);
        viewPager.setOnPageChangeListener(this);
        title_text_tv.setText("我的G+券");
        title_left_btn.setOnClickListener(this);
        title_right_btn.setOnClickListener(this);
        initFragment();
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    private void initFragment() {
        // Highlights the first tab so the strip matches page 0, which the pager shows on start.
        text_all.setBackgroundColor(Color.parseColor("#CACACB"));
        text_all.setTextColor(Color.parseColor("#333333"));
        mFragmentList.add(new UserCashFragment());
        mFragmentList.add(new NoUserCashFragment());

        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragmentList);

        viewPager.setAdapter(mFragmentAdapter);
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_left_btn:  // 返回键
                this.closeActivity();
                break;
            case R.id.title_right_btn:// 刷选
                // An existing, hidden popup is reused. When no popup exists yet, or the current
                // one is showing, a new one is built by showWindow and then shown.
                if(popupWindow!=null&&!popupWindow.isShowing()){
                    title_right_btn.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_shai_select,0,0,0);
                    popupWindow.showAsDropDown(v);
                }else{
                    showWindow(v);
                    this.popupWindow.showAsDropDown(v);
                    title_right_btn.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_shai_select,0,0,0);
                }

                break;
        }

    }

    private void showWindow(View v){
        View view = LayoutInflater.from(this).inflate(R.layout.show_popu, null);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // 设置弹出窗体的宽和高
        this.popupWindow = new PopupWindow(view, width , LayoutParams.WRAP_CONTENT);
        this.popupWindow.setFocusable(true);
        this.popupWindow.setOutsideTouchable(true);
        // A background drawable is set so the outside-touch and focus settings can dismiss the
        // popup on older platform versions.
        this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        this.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                title_right_btn.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_shai_no,0,0,0);
            }
        });

        ListView mListView = (ListView) view.findViewById(R.id.mListView);
        // With an empty list no adapter is set, and the popup shows an empty list.
        if(list!=null&&list.size()>0){
            TypesAdapter adapter = new TypesAdapter(this,list);
            mListView.setAdapter(adapter);
        }
        this.popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean flag = false;
                // Touches outside the popup dismiss it and are consumed. Every other touch returns
                // false and reaches the popup's views normally.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindow.dismiss();
                    flag = true;
                }
                return flag;
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Any receiver registered for this action gets the chosen filter. Position 0 sends
                // type "1", and position 1 sends type "2".
                intent.setAction("com.order.cash");
                if(position==0){
                    type = "1";
                }else{
                    type="2";
                }
                intent.putExtra("type",type);
                sendBroadcast(intent);
                // Dismissing runs the onDismiss listener, which restores the unselected filter
                // icon.
                popupWindow.dismiss();
            }
        });
    }
    @Override
    public void onPageSelected(int position) {
        // Keeps the tab highlight in step when the page changes by swiping rather than by a tab
        // click.
        setView(position);
        viewPager.setCurrentItem(position);  // 滑动时设置当前位置
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }
    @Override
    public void onPageScrollStateChanged(int state) {

    }
    /**
     * Click handler for one tab. It highlights the tab at its fixed index and moves the pager to
     * that page.
     */
    public class MyOnClickListener implements View.OnClickListener {
        private int index = 0;
        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            setView(index);
            viewPager.setCurrentItem(index);
        }
    };
    /**
     * Clears both tabs first, then highlights only the one at index. An index other than 0 or 1
     * leaves both tabs unhighlighted.
     */
    public void setView(int index){
        ClearView();
        if(index==0){
            text_all.setBackgroundColor(Color.parseColor("#CACACB"));
            text_all.setTextColor(Color.parseColor("#333333"));
        }else if(index==1){
            text_butler.setBackgroundColor(Color.parseColor("#CACACB"));
            text_butler.setTextColor(Color.parseColor("#333333"));
        }
    }
    /**
     * Resets both tabs to the unselected look: white background and grey text.
     */
    public void ClearView(){
        text_butler.setBackgroundColor(Color.parseColor("#ffffff"));
        text_all.setBackgroundColor(Color.parseColor("#ffffff"));
        text_all.setTextColor(Color.parseColor("#909091"));
        text_butler.setTextColor(Color.parseColor("#909091"));
    }
}
