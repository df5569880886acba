/*
 * Lists the stored chat rows that belong to the logged-in IM user and opens ChatActivity for a
 * tapped row. The rows come from DbHelper and are reloaded into the adapter's list on every
 * resume. They are also refreshed when a new-message broadcast arrives, after the receiver has
 * written that message's preview and time through UpdateSql.
 */
package com.renbetix.stewarduser.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.adapter.MassageAdapter;
import com.renbetix.stewarduser.bean.FixedPersonVO;
import com.renbetix.stewarduser.bean.UseDeo;
import com.renbetix.stewarduser.db.DbHelper;
import com.renbetix.stewarduser.utils.MyApplication;
import com.renbetix.stewarduser.utils.PreferenceUtils;
import com.renbetix.stewarduser.utils.TimeUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Conversations: this user's chat rows (CHAT_NAME) with the messages that came while no chat with
 * that partner was open. ChatActivity takes the new-message broadcast first (priority 5) and
 * aborts it; this screen's receiver, at the default priority, gets the others.
 */
public class MassageActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * The adapter holds this list too. setData clears and refills this same list rather than
     * replacing it, so notifyDataSetChanged sees the new rows.
     */
    private List<UseDeo> data = new ArrayList<UseDeo>();
    private MassageAdapter adapter;
    private DbHelper dbHelper;

    @Override
    public void onCreates() {
        setContentView(R.layout.activity_massage);
        MyApplication.activityTaskManager.putActivity("MassageActivity", this);
        dbHelper = DbHelper.getInstance(this);
        ((TextView) findViewById(R.id.title_text_tv)).setText("消息");
        findViewById(R.id.title_left_btn).setOnClickListener(this);
        ListView listView = (ListView) findViewById(R.id.listView);
        adapter = new MassageAdapter(this, data);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // The receiver stays registered for the activity's whole life, not only while it is
        // visible, and is removed in onDestroy.
        registerReceiver(msgReceiver, new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Reloading here picks up rows that changed while ChatActivity or another screen was in
        // front.
        setData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(msgReceiver);
    }

    private void setData() {
        String imUserName = PreferenceUtils.getPrefString(this, "imUserName", "");
        data.clear();
        for (UseDeo useDeo : dbHelper.findUserName()) {
            // Keeps only rows whose from-chat name is the current imUserName; rows whose from-chat
            // name is another user's are left out.
            if (imUserName.equals(useDeo.getFromChatName())) {
                data.add(useDeo);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FixedPersonVO mFixedPersonVO = new FixedPersonVO();
        mFixedPersonVO.setName(data.get(position).getName());
        mFixedPersonVO.setPhoto(data.get(position).getPhoto());
        // The row's to-chat name becomes the partner's IM user name, so ChatActivity talks to the
        // other side of the row.
        mFixedPersonVO.setImUserName(data.get(position).getToChatName());
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("FixedPersonVO", mFixedPersonVO);
        startActivity(intent, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left_btn) {
            closeActivity();
        }
    }

    private BroadcastReceiver msgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            EMMessage message = EMChatManager.getInstance().getMessage(intent.getStringExtra("msgid"));
            String to = message.getFrom();
            // Messages from senders without a stored row are ignored, so only existing
            // conversations are updated here.
            if (dbHelper.findToName(to).getName() == null) {
                return;
            }
            // The preview is the body for text messages, a picture marker for images, and a voice
            // marker for every other type.
            String txtBody = message.getType() == EMMessage.Type.TXT ? ((TextMessageBody) message.getBody()).getMessage()
                    : message.getType() == EMMessage.Type.IMAGE ? "[图片]" : "[语音]";
            // Passes the preview and the message time as hour and minute to UpdateSql with the
            // sender's name, then reloads the list to show the change.
            dbHelper.UpdateSql(txtBody, TimeUtil.getHourAndMin(message.getMsgTime()), 1, to);
            setData();
        }
    };
}
