/*
 * Hosts four child fragments in a ViewPager with a text tab above each, keeping the selected tab
 * white and the others grey. Tapping a tab and swiping a page both go through setView, which
 * recolours the tabs, and both then move the pager to that index. A numeric "tag" extra on the
 * host activity's intent can choose the starting page. Selecting the third page also broadcasts
 * "com.manage.live.isRefresh".
 */
package com.renbetix.stewarduser.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.activity.BaseFragment;
import com.renbetix.stewarduser.adapter.FragmentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间首页
 */
public class LiveFragment extends BaseFragment implements View.OnClickListener,ViewPager.OnPageChangeListener {
    private TextView text_main,text_brand,text_type,text_feat;
    private ViewPager viewPager;
    /**
     * The order of this list fixes each child's page index, and it must match the indices given to
     * the tab listeners and handled in setView.
     */
    private List<Fragment> mFragmentList = new ArrayList<Fragment>();
    private FragmentAdapter mFragmentAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view =inflater.inflate(R.layout.fragment_live,container,false);
        initFragment(view);
        return view;
    }
    public void  initFragment(View view){
        text_main = (TextView)view.findViewById(R.id.text_main);
        text_brand=(TextView)view.findViewById(R.id.text_brand);
        text_type=(TextView)view.findViewById(R.id.text_type);
        text_feat=(TextView)view.findViewById(R.id.text_feat);
        viewPager=(ViewPager)view.findViewById(R.id.mViewPager);
      viewPager.setOnPageChangeListener(this);
        text_main.setOnClickListener(new MyOnClickListener(0));
        text_brand.setOnClickListener(new MyOnClickListener(1));
        text_type.setOnClickListener(new MyOnClickListener(2));
        text_feat.setOnClickListener(new MyOnClickListener(3));
        setData();
    }
    public void setData(){
        mFragmentList.add(new MainFragment());
        mFragmentList.add(new BrandFragment());
        mFragmentList.add(new TypeFragment());
        mFragmentList.add(new FeatFragment());
        // Uses the child fragment manager so that the pages belong to this fragment rather than to
        // the activity.
        mFragmentAdapter = new FragmentAdapter(getChildFragmentManager(),mFragmentList);
        viewPager.setAdapter(mFragmentAdapter);

        // The tag must parse as an int, since Integer.parseInt throws for other text. Values
        // outside 0 to 3 leave every tab grey in setView.
        String tag = getActivity().getIntent().getStringExtra("tag");
        if(!TextUtils.isEmpty(tag)){
            setView(Integer.parseInt(tag));
            viewPager.setCurrentItem(Integer.parseInt(tag));
        }else{
            // With no tag the pager stays on page 0, so only the first tab is highlighted.
            text_main.setTextColor(Color.parseColor("#ffffff"));
        }

    }

    @Override
    public void onClick(View v) {}

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
       // Runs for swipes and also for page changes made by setCurrentItem from tab taps or the
       // starting tag.
       setView(position);
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    /**
     * Binds one tab to the fixed page index given at construction.
     */
    public class MyOnClickListener implements View.OnClickListener{
        private int index=0;
        public MyOnClickListener(int position){
            index=position;
        }
        @Override
        public void onClick(View v) {
            setView(index);
            viewPager.setCurrentItem(index);
        }

    }
    public void setView(int index){
        // All tabs are reset to grey first, so for indices 0 to 3 exactly one tab ends up white.
        ClearView();
        if(index==0){
            text_main.setTextColor(Color.parseColor("#ffffff"));
        }else if(index==1){
            text_brand.setTextColor(Color.parseColor("#ffffff"));
        }else if(index==2){
            // Selecting the third page also announces it by broadcast, whether the change came
            // from a tap, a swipe or the starting tag.
            Intent intent1 = new Intent();
            intent1.setAction("com.manage.live.isRefresh");
            getActivity().sendBroadcast(intent1);
            text_type.setTextColor(Color.parseColor("#ffffff"));
        }else if(index==3){
            text_feat.setTextColor(Color.parseColor("#ffffff"));
        }
    }
    public void ClearView(){
        text_main.setTextColor(Color.parseColor("#9fa0a0"));
        text_brand.setTextColor(Color.parseColor("#9fa0a0"));
        text_type.setTextColor(Color.parseColor("#9fa0a0"));
        text_feat.setTextColor(Color.parseColor("#9fa0a0"));
    }
}
