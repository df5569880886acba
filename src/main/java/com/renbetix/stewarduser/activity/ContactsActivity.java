/*
 * Shows the signed-in user's contacts as a list sorted by spelling initial, with a search box, an
 * A–Z side bar and a header row that opens per-category lists. On creation the views are bound,
 * listeners are attached and doQuery posts for the contact list. A successful reply is read back
 * through SaveList and handed to setData, which merges entries sharing a user id, builds display
 * copies with a section letter, sorts them and installs the adapter. mPersonVO holds the rows the
 * adapter shows, while list keeps the full sorted set that filterData searches as the user types.
 * Tapping a contact opens ChatActivity when that contact has an IM user name.
 */
package com.renbetix.stewarduser.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.adapter.ComparAdapter;
import com.renbetix.stewarduser.bean.FixedPersonVO;
import com.renbetix.stewarduser.utils.CharacterParser;
import com.renbetix.stewarduser.utils.HttpUtils;
import com.renbetix.stewarduser.utils.JsonParse;
import com.renbetix.stewarduser.utils.MyApplication;
import com.renbetix.stewarduser.utils.PinyinComparator;
import com.renbetix.stewarduser.utils.SaveList;
import com.renbetix.stewarduser.utils.SideBar;
import com.renbetix.stewarduser.utils.ToastUtils;
import com.renbetix.stewarduser.views.ClearEditText;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 通讯录列表
 *
 */
public class ContactsActivity extends BaseActivity {

    private TextView title_left_btn, title_right_btn, title_text_tv;
    private ComparAdapter adapter;
    private ClearEditText mClearEditText;
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    private ListView listView;
    /**
     * Rows currently shown; a search replaces it with the filtered list, so click positions index
     * into whatever is displayed.
     */
    private List<FixedPersonVO> mPersonVO = new ArrayList<>();
    /**
     * Last contact list read from SaveList in doQuery.
     */
    private List<FixedPersonVO> data = new ArrayList<>();
    /**
     * Full sorted contact set; after setData it is the same list object as mPersonVO, and
     * filterData searches it rather than the filtered rows.
     */
    private List<FixedPersonVO> list = new ArrayList<>();
    private SideBar sideBar;
    private TextView dialog;

    @Override
    public void onCreates() {
        setContentView(R.layout.activity_contacts);
        MyApplication.activityTaskManager.putActivity("ContactsActivity", this);
        // initView must run first, because initData attaches listeners to listView and
        // mClearEditText, which initView looks up.
        initView();
        initData();
        isScrollerFinish = true;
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

    private void initView() {
        mClearEditText = (ClearEditText) findViewById(R.id.mClearEditText);
        listView = (ListView) findViewById(R.id.listView);
        title_text_tv = (TextView) findViewById(R.id.title_text_tv);
        title_left_btn = (TextView) findViewById(R.id.title_left_btn);
        title_right_btn = (TextView) findViewById(R.id.title_right_btn);
        title_text_tv.setText("通讯录");
        title_left_btn.setOnClickListener(this);
        title_right_btn.setOnClickListener(this);
    }


    public void initData() {
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        sideBar.getActivity(this);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // adapter stays null until a non-empty contact list arrives, so letters touched
                // before then are ignored.
                if (adapter != null && adapter.getCount() > 0) {
                    int position = adapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        // The header row added in setData takes list position 0, so the header
                        // count is added; with one header and a section starting at adapter row 3,
                        // the list scrolls to position 4.
                        listView.setSelection(position + listView.getHeaderViewsCount());
                    }
                }

            }
        });
        // 点击联系人进入聊天
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 第0项是列表头部
                if (mPersonVO != null && position > 0) {
                    // position counts the header, so row position - 1 is read from mPersonVO,
                    // which after a search is the filtered list the adapter shows; tapping
                    // position 3 opens the contact at index 2.
                    String imUserName = mPersonVO.get(position - 1).getImUserName();
                    // An empty name or the literal text "null" is treated as an unregistered
                    // contact, and only a toast is shown.
                    if (!TextUtils.isEmpty(imUserName) && !"null".equals(imUserName)) {
                        Intent intent = new Intent(ContactsActivity.this, ChatActivity.class);
                        intent.putExtra("FixedPersonVO", (Serializable) mPersonVO.get(position - 1));
                        startActivity(intent, ContactsActivity.this);
                    } else {
                        ToastUtils.showToast(ContactsActivity.this, "此联系人未注册，请稍后尝试");
                    }
                }

            }
        });
        mClearEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mPersonVO == null)
                    return;
                // 根据输入框输入值的改变来过滤搜索
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The request is sent only after the side bar, click and search listeners are in place.
        doQuery();

    }


    @Override
    public void onClick(View v) {
        // Only the left title button is handled; the right one is registered in initView, but taps
        // on it fall through the switch.
        switch (v.getId()) {
            case R.id.title_left_btn:
                closeActivity();
                break;
        }

    }


    /**
     * 请求联系人列表
     */
    private void doQuery() {
        // The progress indicator is closed again in onSuccess and on both kinds of failure.
        showProgress();
        RequestParams params = HttpUtils.getInstances(this);
        String url = "http://api.steward.example:8888/tPersonController.do?listContact";
        onPost(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                closeProgress();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // The JSON error overload delegates to the string overload, so the progress
                // indicator is closed on either kind of failure.
                onFailure(statusCode, headers, (String) null, throwable);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                closeProgress();
                if (statusCode == 200 && response != null) {
                    String loginStaus = response.optString("loginStaus");
                    // A 204 login status shows the account-removed dialog, but the reply is still
                    // parsed below.
                    if (!TextUtils.isEmpty(loginStaus) && loginStaus.equals("204")) {
                        showAccountRemovedDialog();
                    }
                    // The response text goes to JsonParse.getContact and the contacts are then
                    // read from SaveList; a null or empty result skips setData and leaves the
                    // current rows and adapter as they were.
                    JsonParse.getContact(response.toString());
                    data = SaveList.getBinDingClient();
                    if (data != null && data.size() > 0) {
                        setData(data);
                    }
                }

            }
        });

    }

    /**
     * 填充数据
     *
     * @param data 联系人列表
     */
    public void setData(List<FixedPersonVO> data) {
        // Both lists are cleared before rebuilding; each entry is copied into a new FixedPersonVO
        // rather than shown directly.
        mPersonVO.clear();
        list.clear();
        // Keyed by user id: a later contact with the same id replaces the earlier value but keeps
        // the first one's place in insertion order, so each id yields one row.
        HashMap<String, FixedPersonVO> map = new LinkedHashMap<String, FixedPersonVO>();
        for (int i = 0; i < data.size(); i++) {
            FixedPersonVO mFixedPersonVO = new FixedPersonVO();
            String name = data.get(i).getName();
            if (TextUtils.isEmpty(name)) {
                // A missing name becomes "Z", so it is both shown and sorted under Z.
                name = "Z";
            }
            String pinyi = characterParser.getSelling(name);
            // The section letter is the upper-cased first character of the name's spelling; a
            // spelling starting with "w" gives "W", while one starting with a digit or symbol
            // gives "#".
            String sortString = pinyi.substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                mFixedPersonVO.setPinyi(sortString.toUpperCase());
            } else {
                mFixedPersonVO.setPinyi("#");
            }
            mFixedPersonVO.setId(data.get(i).getId());
            mFixedPersonVO.setUserType(data.get(i).getUserType());
            mFixedPersonVO.setType(data.get(i).getType());
            mFixedPersonVO.setToGuideId(data.get(i).getToGuideId());
            mFixedPersonVO.setNum(data.get(i).getNum());
            mFixedPersonVO.setIsBind(data.get(i).getIsBind());
            mFixedPersonVO.setHelperType(data.get(i).getHelperType());
            mFixedPersonVO.setChatTime(data.get(i).getChatTime());
            mFixedPersonVO.setImUserName(data.get(i).getImUserName());
            mFixedPersonVO.setPhoto(data.get(i).getPhoto());
            mFixedPersonVO.setName(name);
            map.put(data.get(i).getUserId(), mFixedPersonVO);
        }
        mPersonVO.addAll(map.values());
        // Sorted with pinyinComparator, the same order filterData reapplies to search results.
        Collections.sort(mPersonVO, pinyinComparator);
        // list now refers to the same object as mPersonVO; filterData assigns a new list to
        // mPersonVO instead of changing this one, so list keeps the full set.
        list = mPersonVO;
        // The header carries three entries, each opening ContactsListActivity with a category name
        // as the type extra; that activity shows the extra as its title and uses it to pick
        // contacts by type code.
        View header = View.inflate(this, R.layout.item_icon, null);
        LinearLayout mLinearLayout_guke = (LinearLayout) header.findViewById(R.id.mLinearLayout_guke);
        LinearLayout mLinearLayout_zj = (LinearLayout) header.findViewById(R.id.mLinearLayout_zj);
        LinearLayout mLinearLayout_dr = (LinearLayout) header.findViewById(R.id.mLinearLayout_dr);
        listView.addHeaderView(header);
        // The adapter receives mPersonVO, the same object as list, until the first search replaces
        // mPersonVO.
        adapter = new ComparAdapter(this, mPersonVO);
        listView.setAdapter(adapter);

        mLinearLayout_guke.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ContactsActivity.this, ContactsListActivity.class);
                intent.putExtra("type", "导购");
                startActivity(intent, ContactsActivity.this);
            }
        });
        mLinearLayout_zj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ContactsActivity.this, ContactsListActivity.class);
                intent.putExtra("type", "专家");
                startActivity(intent, ContactsActivity.this);
            }
        });
        mLinearLayout_dr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ContactsActivity.this, ContactsListActivity.class);
                intent.putExtra("type", "达人");
                startActivity(intent, ContactsActivity.this);
            }
        });
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     *
     * @param filterStr 过滤关键字
     */
    private void filterData(String filterStr) {
        List<FixedPersonVO> filterDateList = new ArrayList<>();
        if (TextUtils.isEmpty(filterStr)) {
            // Empty input restores the full sorted set, so mPersonVO and list become the same
            // object again.
            filterDateList = list;
        } else {
            filterDateList.clear();
            for (FixedPersonVO sortModel : list) {
                String name = sortModel.getName();
                // A contact matches when the query occurs anywhere in the name or the name's
                // spelling starts with it; both are plain String tests, so the case must match
                // exactly.
                if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
        }
        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        // The filtered list becomes mPersonVO, so item clicks index the same rows the adapter now
        // shows.
        mPersonVO = filterDateList;
        if(adapter != null){
            // adapter is null when no contacts were loaded, and typing then changes only
            // mPersonVO.
            adapter.updateListView(mPersonVO);
        }
    }


}
