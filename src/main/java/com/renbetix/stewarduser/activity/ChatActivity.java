/*
 * Runs a one-to-one chat screen with a single contact: it builds that contact from intent extras,
 * loads the contact's conversation from the chat SDK into a ChatAdapter-backed list, and sends
 * text, emoji, image, voice and goods or news push messages by adding EMMessage objects to the
 * conversation and refreshing the list. Broadcast receivers registered in
 * NewMessageBroadcastReceiver() feed incoming messages and read or delivery acknowledgements into
 * the same conversation and adapter. A connection listener reacts to disconnects by logging in
 * again or showing an account-removed dialog. onCreates must run initView (which calls init and
 * sets mFixedPersonVO and toChatName) before initData, whose delayed runnable creates conversation
 * and adapter, and each send path uses both of those. Panel visibility for emoji, extra actions
 * and voice input is toggled through the flags check, isRooot and isCheck, and onDestroy
 * unregisters the receivers and listener and nulls the shared state.
 */
package com.renbetix.stewarduser.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.util.PathUtil;
import com.easemob.util.VoiceRecorder;
import com.renbetix.stewarduser.ChooseImg.ImageItem;
import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.adapter.ChatAdapter;
import com.renbetix.stewarduser.adapter.ExpressionAdapter;
import com.renbetix.stewarduser.adapter.ViewPagerAdapter;
import com.renbetix.stewarduser.bean.ChageModel;
import com.renbetix.stewarduser.bean.CollectGoodsVO;
import com.renbetix.stewarduser.bean.FixedPersonVO;
import com.renbetix.stewarduser.bean.PersonHelperVO;
import com.renbetix.stewarduser.bean.TGoodsCartEntity;
import com.renbetix.stewarduser.chatEM.HXSDKHelper;
import com.renbetix.stewarduser.chatEM.VoicePlayClickListener;
import com.renbetix.stewarduser.db.DbHelper;
import com.renbetix.stewarduser.utils.ActivityTaskManager;
import com.renbetix.stewarduser.utils.CommonUtils;
import com.renbetix.stewarduser.utils.HttpUtils;
import com.renbetix.stewarduser.utils.PreferenceUtils;
import com.renbetix.stewarduser.utils.SmileUtils;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.renbetix.stewarduser.utils.TimeUtil;
import com.renbetix.stewarduser.utils.ToastUtils;
import com.renbetix.stewarduser.utils.Utility;
import com.renbetix.stewarduser.views.PasteEditText;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 聊天界面
 */
public class ChatActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
	private TextView btn_zx;
	private TextView btn_shopping;
	private RelativeLayout mRelativeLayout_other;
	private TextView btn_buy;
	private RelativeLayout mRelativeLayout_emj;
	private TextView btn_photo;
	private LinearLayout mLinearLayout_bq;
	// 底部导航
	private ImageView[] dots;
	private TextView btn_emj;
	private ViewPager expressionViewpager;
	private RelativeLayout mLinearLayout_emj;
	private RelativeLayout mRelativeLayout_photo;
	private TextView text_voice;
	private TextView btn_voice;
	/**
	 * Voice-input toggle: true while the press-to-talk bar text_voice is shown; flipped on each
	 * granted tap of btn_voice.
	 */
	private boolean check;
	private ImageView mic_image;
	private TextView chat_photo;
	private LinearLayout mLinearLayout_chat;
	private TextView btn_sumber;// 选择表情按钮
	private PasteEditText et_comment;// 输入聊天内容
	private ListView mListView;// 聊天记录
	private TextView title_text_tv;
	private LayoutInflater inflater;
	private TextView title_left_btn;
	private TextView title_right_btn;
	/** 是否已显示更多功能面板 false:未显示，true:已显示 */
	private boolean isCheck = false;
	private InputMethodManager imm;
	private ExpressionAdapter expressionAdapter;
	/**
	 * Emoji names for the first pager page, filled by setListEMJ with ee_35 down to ee_15;
	 * reslist1 holds the second page, ee_14 down to ee_1.
	 */
	private List<String> reslist = new ArrayList<String>();
	private List<String> reslist1 = new ArrayList<String>();
	public ChatAdapter adapter;
	public static final int REQUEST_CODE_COPY_AND_PASTE = 11;
	public EMConversation conversation;
	/**
	 * Screen-dim wake lock acquired when press-to-talk recording starts and released on finger up,
	 * cancel, failure or onPause.
	 */
	private PowerManager.WakeLock wakeLock;
	private DbHelper dbHelper;
	private EMChatOptions chatOptions;
	/**
	 * Holds the most recent custom toast built by showToast; each call replaces it.
	 */
	Toast toast;
	public final static String COPY_IMAGE = "EASEMOBIMG";
	private VoiceRecorder voiceRecorder;

	/**
	 * Inflates the toast_xml layout anew on every call, puts the message into its text view and
	 * shows it at the bottom for the short duration.
	 */
	@Override
	public void showToast(String message) {
		View layout = LayoutInflater.from(this).inflate(R.layout.toast_xml,
				null);
		// 使用View或LayoutInflater加载自定义的土司样式
		TextView text = (TextView) layout.findViewById(R.id.text);
		// 设置土司布局中以ID命名的控件的属性
		text.setText(message);
		// 实例化土司
		toast = new Toast(this);
		// 设置土司显示的位置
		toast.setGravity(Gravity.BOTTOM, 0, 0);
		// 设置土司显示时间
		toast.setDuration(Toast.LENGTH_SHORT);
		// 设置土司显示的View对象
		toast.setView(layout);
		// 显示土司
		toast.show();
	}

	private TextView recordingHint;
	/**
	 * Request code handled in onActivityResult the same way as REQUEST_CODE_LOCAL, by resolving
	 * the returned Uri through sendPicByUri.
	 */
	private final static int CHOOSE_PICTURE = 1;
	private View recordingContainer;
	private FixedPersonVO mFixedPersonVO;
	/**
	 * Request code used by selectPicFromLocal; the gallery Uri comes back in the result intent.
	 */
	private static final int REQUEST_CODE_LOCAL = 21;
	/**
	 * Request code used by selectPicFromCamera; the photo is read from cameraFile instead of the
	 * result intent.
	 */
	private static final int REQUEST_CODE_CAMERA = 20;
	/**
	 * Target file handed to the camera as EXTRA_OUTPUT; onActivityResult sends it only if it
	 * exists by then.
	 */
	private File cameraFile;
	/**
	 * Static handle to the running chat screen, assigned in initData.
	 */
	public static ChatActivity activityInstance = null;
	/**
	 * Static list shared by every instance; initDataPhoto clears it and refills it from the
	 * incoming image_list extra before sending.
	 */
	public static List<ImageItem> mDataList = new ArrayList<>();
	/**
	 * Emoji panel toggle: true while the emoji row and pager are shown; flipped by btn_sumber.
	 */
	private boolean isRooot;

	/**
	 * Order matters: the layout must be set before initView looks up views, initView calls init to
	 * set mFixedPersonVO and toChatName, and only then can initEvenChat load the conversation for
	 * that contact.
	 */
	@Override
	public void onCreates() {
		setContentView(R.layout.activity_chat);
		setTitleColor(); // 顶部导航栏颜色设置
		ActivityTaskManager.putActivity("ChatActivity", this);
		dbHelper = DbHelper.getInstance(this);
		imUserName = PreferenceUtils.getPrefString(this, "imUserName", "");
		imUserPwd = PreferenceUtils.getPrefString(this, "imUserPwd", "");
		initView();
		NewMessageBroadcastReceiver();// 注册接收消息
		initEvenChat();
		isScrollerFinish=true;
	}

	/**
	 * Starts an asynchronous login when the SDK reports no logged-in user; initData is called
	 * either way and does its own work after a 100 ms delay, without waiting for the login result.
	 */
	private void initEvenChat() {
		if (!HXSDKHelper.getInstance().isLogined()) {
			getLogin();
		}
		initData();// 加载聊天数据
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(ChatActivity.this);
	}

	private NewMessageBroadcastReceiver msgReceiver;
	private MyConnectionListener connectionListener;

	/**
	 * Registers three ordered-broadcast receivers at priority 5 (new message, read ack, delivery
	 * ack) and configures SDK notification options; each receiver calls abortBroadcast, so
	 * lower-priority receivers of the same broadcast do not get it while this screen is
	 * registered. The flag field decides whether read and delivery acks are requested. The
	 * connection listener added at the end is removed in onDestroy.
	 */
	public void NewMessageBroadcastReceiver() {
		// 注册接收消息广播
		msgReceiver = new NewMessageBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance()
				.getNewMessageBroadcastAction());
		// Priority orders delivery of the ordered broadcast; receivers with higher priority get it
		// first.
		intentFilter.setPriority(5);
		registerReceiver(msgReceiver, intentFilter);
		// 设置是否需要已读回执
		EMChatManager.getInstance().getChatOptions().setRequireAck(flag);

		IntentFilter ackMessageIntentFilter = new IntentFilter(EMChatManager
				.getInstance().getAckMessageBroadcastAction());
		ackMessageIntentFilter.setPriority(5);
		registerReceiver(ackMessageReceiver, ackMessageIntentFilter);

		EMChatManager.getInstance().getChatOptions().setRequireDeliveryAck(flag);
		IntentFilter deliveryAckMessageIntentFilter = new IntentFilter(
				EMChatManager.getInstance()
						.getDeliveryAckMessageBroadcastAction());
		deliveryAckMessageIntentFilter.setPriority(5);
		registerReceiver(deliveryAckMessageReceiver,
				deliveryAckMessageIntentFilter);
		// 设置收到消息是否有提示音
		chatOptions = EMChatManager.getInstance().getChatOptions();
		chatOptions.setNotifyBySoundAndVibrate(true);
		chatOptions.setNoticeBySound(true);
		chatOptions.setShowNotificationInBackgroud(false);
		EMChat.getInstance().setAppInited();
		connectionListener = new MyConnectionListener();
		EMChatManager.getInstance().addConnectionListener(connectionListener);
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		btn_zx = (TextView) findViewById(R.id.btn_zx);
		btn_shopping = (TextView) findViewById(R.id.btn_shopping);
		mRelativeLayout_other = (RelativeLayout) findViewById(R.id.mRelativeLayout_other);
		btn_buy = (TextView) findViewById(R.id.btn_buy);

		mRelativeLayout_emj = (RelativeLayout) findViewById(R.id.mRelativeLayout_emj);
		btn_photo = (TextView) findViewById(R.id.btn_photo);
		// 输入法管理者
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		mLinearLayout_bq = (LinearLayout) findViewById(R.id.mLinearLayout_bq);
		btn_emj = (TextView) findViewById(R.id.btn_emj);
		expressionViewpager = (ViewPager) findViewById(R.id.vPager);
		mLinearLayout_emj = (RelativeLayout) findViewById(R.id.mLinearLayout_emj);
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// A screen-dim wake lock keeps the screen on while the user holds the talk button.
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "测试");
		recordingHint = (TextView) findViewById(R.id.recording_hint);
		recordingContainer = findViewById(R.id.recording_container);
		// 图片
		mRelativeLayout_photo = (RelativeLayout) findViewById(R.id.mRelativeLayout_photo);
		text_voice = (TextView) findViewById(R.id.text_voice);
		btn_voice = (TextView) findViewById(R.id.btn_voice);
		chat_photo = (TextView) findViewById(R.id.chat_photo);
		mLinearLayout_chat = (LinearLayout) findViewById(R.id.mLinearLayout_chat);

		inflater = LayoutInflater.from(this);
		btn_sumber = (TextView) findViewById(R.id.btn_sumber);
		et_comment = (PasteEditText) findViewById(R.id.et_comment);
		mListView = (ListView) findViewById(R.id.mPullToRefreshListView);
		title_text_tv = (TextView) findViewById(R.id.title_text_tv);
		title_left_btn = (TextView) findViewById(R.id.title_left_btn);
		title_right_btn = (TextView) findViewById(R.id.title_right_btn);
		title_left_btn.setOnClickListener(this);
		title_right_btn.setOnClickListener(this);
		mic_image = (ImageView) findViewById(R.id.mic_image);
		title_right_btn.setOnClickListener(this);
		btn_sumber.setOnClickListener(this);
		mRelativeLayout_photo.setOnClickListener(this);
		chat_photo.setOnClickListener(this);
		btn_voice.setOnClickListener(this);
		btn_emj.setOnClickListener(this);
		btn_photo.setOnClickListener(this);
		btn_buy.setOnClickListener(this);
		btn_shopping.setOnClickListener(this);
		btn_zx.setOnClickListener(this);
		// Press-to-talk: PressToSpeakListen handles down, move and up on the voice bar.
		text_voice.setOnTouchListener(new PressToSpeakListen());
		// micImageHandler indexes micImages by msg.what, so the array must hold the 14 frames,
		// index 0 to 13, before the recorder posts any frame; setNavigation runs before setListEMJ
		// so the dots exist before the pager gets its page listener.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				micImages = new Drawable[] {
						getResources().getDrawable(
								R.mipmap.ease_record_animate_01),
						getResources().getDrawable(
								R.mipmap.ease_record_animate_02),
						getResources().getDrawable(
								R.mipmap.ease_record_animate_03),
						getResources().getDrawable(
								R.mipmap.ease_record_animate_04),
						getResources().getDrawable(
								R.mipmap.ease_record_animate_05),
						getResources().getDrawable(
								R.mipmap.ease_record_animate_06),
						getResources().getDrawable(
								R.mipmap.ease_record_animate_07),
						getResources().getDrawable(
								R.mipmap.ease_record_animate_08),
						getResources().getDrawable(
								R.mipmap.ease_record_animate_09),
						getResources().getDrawable(
								R.mipmap.ease_record_animate_10),
						getResources().getDrawable(
								R.mipmap.ease_record_animate_11),
						getResources().getDrawable(
								R.mipmap.ease_record_animate_12),
						getResources().getDrawable(
								R.mipmap.ease_record_animate_13),
						getResources().getDrawable(
								R.mipmap.ease_record_animate_14) };
				setNavigation();
				setListEMJ();// 表情包
			}
		}, 100);
		// Passes micImageHandler so the recorder can drive the microphone animation on the UI
		// thread.
		voiceRecorder = new VoiceRecorder(micImageHandler);
		init();
		mListView.setOnScrollListener(new ListScrollListener());
		// Touching the message list hides the soft keyboard; returning false leaves the touch to
		// the list so scrolling still works.
		mListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideKeyboard(v);
				return false;
			}
		});
		// Sends from the keyboard: the action fires for IME_ACTION_SEND or a non-null Enter key
		// event, checks the network, then sends non-empty text or shows a toast for empty input.
		et_comment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				// && binds tighter than ||, so this reads as IME_ACTION_SEND, or an Enter key
				// event that is not null.
				if (actionId == EditorInfo.IME_ACTION_SEND || event != null
						&& event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					String massage = et_comment.getText().toString();
					if (!HttpUtils.isNetworkConnected(ChatActivity.this)) {
						ToastUtils.showToast(ChatActivity.this, "网络连接失败！");
					} else {
						if (!TextUtils.isEmpty(massage)) {
							sendMassage(massage);
						} else {
							ToastUtils.showToast(ChatActivity.this, "内容不能为空");
						}
					}
					// Returns true for every send or Enter action, even when nothing was sent, so
					// the editor does not also handle it.
					handled = true;
				}
				return handled;
			}
		});
	}

	/**
	 * Builds the chat partner: a PersonHelperVO extra takes priority and is copied into a new
	 * FixedPersonVO, with each string field prefixed by "" so a null source becomes "null";
	 * otherwise the FixedPersonVO extra is used as is. If neither extra is present mFixedPersonVO
	 * stays null, and the title and toChatName are left unset.
	 */
	public void init() {
		PersonHelperVO mPersonVO = (PersonHelperVO) getIntent()
				.getSerializableExtra("PersonHelperVO");
		if (mPersonVO != null) {
			mFixedPersonVO = new FixedPersonVO();
			mFixedPersonVO.setName("" + mPersonVO.getName());
			mFixedPersonVO.setImUserName("" + mPersonVO.getImUserName());
			mFixedPersonVO.setPhoto("" + mPersonVO.getPhoto());
			mFixedPersonVO.setId("" + mPersonVO.getId());
			mFixedPersonVO.setPinyi("");
			mFixedPersonVO.setType(mPersonVO.getType());
			mFixedPersonVO.setChatTime("");
		} else {
			mFixedPersonVO = (FixedPersonVO) getIntent().getSerializableExtra(
					"FixedPersonVO");
		}
		if (mFixedPersonVO != null) {
			title_text_tv.setText("" + mFixedPersonVO.getName());
			toChatName = mFixedPersonVO.getImUserName();
		}
	}

	/**
	 * 存到管家列表
	 */
	String txtBody = "";
	String time = "";

	/**
	 * Rewrites the contact's row in the local chat list: deletes the existing entry, derives the
	 * preview from the last message in data (text body, "[图片]" for an image, "[语音]" for voice),
	 * and inserts a fresh row into CHAT_NAME with the unread count reset to 0. For example, a last
	 * message that is an image gives content "[图片]" and the time string TimeUtil.getHourAndMin
	 * returns for its timestamp.
	 */
	private void initDataHelp() {
		if (mFixedPersonVO != null) {
			dbHelper.DeleteQuery(toChatName);
			if (data != null && data.size() > 0) {
				EMMessage mEMMessage = data.get(data.size() - 1);
				switch (mEMMessage.getType()) {
				case TXT:
					TextMessageBody txtBodys = (TextMessageBody) mEMMessage
							.getBody();
					txtBody = "" + txtBodys.getMessage();
					break;
				case IMAGE:
					txtBody = "[图片]";
					break;
				case VIDEO:
					break;
				case LOCATION:
					break;
				case VOICE:
					txtBody = "[语音]";
					break;
				case FILE:
					break;
				case CMD:
					break;
				}
				time = TimeUtil.getHourAndMin(mEMMessage.getMsgTime());
			}
			dbHelper.DeleteQuery("" + mFixedPersonVO.getImUserName());
			Map<String, Object> paramsH = new LinkedHashMap<String, Object>();
			paramsH.put("fromChatName", "" + imUserName);// 所属用户
			paramsH.put("toChatName", "" + mFixedPersonVO.getImUserName());// 聊天人id
			paramsH.put("photo", "" + mFixedPersonVO.getPhoto());// 头像
			paramsH.put("name", "" + mFixedPersonVO.getName());// 名称
			paramsH.put("content", "" + txtBody.toString());// 内容
			paramsH.put("time", "" + time);// 时间
			// Opening the chat counts as reading it, so the stored offline message count starts at
			// zero.
			paramsH.put("number", 0);// 离线消息数
			paramsH.put("type", "" + mFixedPersonVO.getType());// 类型
			dbHelper.CreateData("CHAT_NAME", paramsH);
		}
	}

	/**
	 * 加载会话及聊天记录
	 */
	public void initData() {
		mHandlers.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					conversation = EMChatManager.getInstance()
							.getConversationByType(
									mFixedPersonVO.getImUserName(),
									EMConversation.EMConversationType.Chat);
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				data = conversation.getAllMessages();
				int size = data != null ? data.size() : 0;
				// 内存中的消息不足一页时从数据库补充
				if (size < conversation.getAllMsgCount() && size < pagesize) {
					String msgId = null;
					if (data != null && data.size() > 0) {
						msgId = data.get(0).getMsgId();
					}
					data = conversation.loadMoreMsgFromDB(msgId, pagesize);
				}
				adapter = new ChatAdapter(ChatActivity.this, data,
						mFixedPersonVO);
				mListView.setAdapter(adapter);
				// Same refresh call that every send path and receiver makes after changing the
				// conversation.
				adapter.refreshSelectLast();
				// Both steps need the freshly loaded data and conversation, so they run inside the
				// delayed runnable; sendImgMassage adds nothing while conversation is null.
				initDataHelp();
				initDataPhoto();
			}
		}, 100);
		// Assigned immediately, before the delayed load has run.
		activityInstance = this;
	}

	private View mAvatarView = null;
	private Dialog dialog = null;

	/**
	 * 列表快速滑动监听
	 *
	 */
	private class ListScrollListener implements AbsListView.OnScrollListener {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				// Loads only at the first row, when no load is running, more history may exist and
				// the conversation is not empty; isloading blocks a second load while one is in
				// progress.
				if (view.getFirstVisiblePosition() == 0 && !isloading
						&& haveMoreData
						&& conversation.getAllMessages().size() != 0) {
					isloading = true;
					EMMessage firstMsg = conversation.getAllMessages().get(0);
					List<EMMessage> messages;
					try {
						// Asks for up to pagesize messages starting from the oldest in-memory
						// message id; on failure the flag is reset and nothing changes.
						messages = conversation.loadMoreMsgFromDB(
								firstMsg.getMsgId(), pagesize);
					} catch (Exception e1) {
						e1.printStackTrace();
						isloading = false;
						break;
					}
					try {
						Thread.sleep(300);
					} catch (InterruptedException e) {
					}
					// A full page of 20 means more may exist; a short page, e.g. 7, sets
					// haveMoreData to false and refreshSeekTo gets index 6, the last of the newly
					// loaded messages; an empty page also stops further loads.
					if (messages.size() != 0) {
						if (messages.size() > 0) {
							adapter.refreshSeekTo(messages.size() - 1);
						}
						if (messages.size() != pagesize) {
							haveMoreData = false;
						}
					} else {
						haveMoreData = false;
					}
					isloading = false;
				}
				break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}
	}

	/**
	 * Requests the camera permission; when granted, the photo source dialog opens, and when
	 * denied, the app's system settings page opens so the user can grant it there.
	 */
	public void CallPhoto() {
		requestPermission(
				new String[] { Manifest.permission.CAMERA },
				new PermissionHandler() {
					@Override
					public void onGranted() {
						getphoto();
					}

					@Override
					public void onDenied() {
						Intent intent = new Intent(
								Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						Uri uri = Uri.fromParts("package", getPackageName(),
								null);
						intent.setData(uri);
						startActivity(intent);
					}

					@Override
					public boolean onNeverAsk() {
						return true;
					}
				});
	}

	/**
	 * Requests the microphone permission and, when granted, toggles the voice bar: with check
	 * false it becomes true, text_voice is shown and the extra row is hidden; with check true it
	 * becomes false and text_voice is hidden while the extra row stays visible. Denial, or
	 * never-ask, opens the app's settings page.
	 */
	public void getContextCompatVoic() {
		requestPermission(
				new String[] { Manifest.permission.RECORD_AUDIO },
				new PermissionHandler() {
					@Override
					public void onGranted() {
						mLinearLayout_emj.setVisibility(View.GONE);
						mLinearLayout_chat.setVisibility(View.GONE);
						mRelativeLayout_other.setVisibility(View.VISIBLE);
						mRelativeLayout_photo.setVisibility(View.VISIBLE);
						if (check) {
							check = false;
							text_voice.setVisibility(View.GONE);
						} else {
							check = true;
							text_voice.setVisibility(View.VISIBLE);
							mRelativeLayout_other.setVisibility(View.GONE);
						}
					}

					@Override
					public void onDenied() {
						Intent intent = new Intent(
								Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						Uri uri = Uri.fromParts("package", getPackageName(),
								null);
						intent.setData(uri);
						startActivity(intent);
					}

					@Override
					public boolean onNeverAsk() {
						Intent intent = new Intent(
								Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						Uri uri = Uri.fromParts("package", getPackageName(),
								null);
						intent.setData(uri);
						startActivity(intent);
						return true;
					}
				});
	}

	/**
	 * Inflates the photo source dialog only on the first call and caches it in mAvatarView and
	 * dialog; later calls just show it again. Camera and album choices launch their pickers and
	 * then dismiss.
	 */
	private void getphoto() {
		if (mAvatarView == null) {
			mAvatarView = inflater.inflate(R.layout.choose_avatar,
					(ViewGroup) findViewById(R.id.dialog));
			dialog = new Dialog(this, R.style.CustomDialog);
			dialog.setContentView(mAvatarView);
			TextView choose_cam = (TextView) mAvatarView
					.findViewById(R.id.choose_cam);
			TextView choose_album = (TextView) mAvatarView
					.findViewById(R.id.choose_album);
			TextView choose_cancel = (TextView) mAvatarView
					.findViewById(R.id.choose_cancel);
			choose_cam.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectPicFromCamera();
					dialog.dismiss();
				}
			});
			choose_album.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectPicFromLocal();
					dialog.dismiss();
				}
			});
			choose_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}
		dialog.show();
	}

	/**
	 * 发送通过Intent传入的图片
	 */
	private void initDataPhoto() {
		List<ImageItem> incomingDataList = (List<ImageItem>) getIntent()
				.getSerializableExtra("image_list");
		if (incomingDataList != null) {
			// mDataList is static, so it is cleared first and the loop sends only the items
			// passed with this intent.
			mDataList.clear();
			mDataList.addAll(incomingDataList);
			for (int i = 0; i < mDataList.size(); i++) {
				sendImgMassage(new File(mDataList.get(i).getSourcePath()));
			}
			incomingDataList.clear();
		}
	}

	private int getAvailableSize() {
		int availSize = 6 - mDataList.size();
		if (availSize < 0) {
			availSize = 0;
		}
		return availSize;
	}

	public String getString(String s) {
		String path = null;
		if (s == null) {
			path = "";
		} else {
			for (int i = s.length() - 1; i > 0; i--) {
				s.charAt(i);
			}
		}
		return path;
	}

	/**
	 * Hides the soft keyboard attached to the given view's window.
	 */
	private void hideKeyboard(View view) {
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public ListView getListView() {
		return mListView;
	}

	/**
	 * Results with RESULT_OK are routed by request code to the picture handlers. Results coded 200
	 * or 300 come from the screens started in onClick and are routed by which extra they carry: a
	 * 200 with ChageModel sends a news push, a 200 with CollectGoodsVO sends a goods
	 * recommendation, and a 300 with CartEntity sends an order push.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case CHOOSE_PICTURE:
				sendPicByUri(data.getData());
				break;
			case REQUEST_CODE_CAMERA: // 发送照片
				// The camera wrote to cameraFile through EXTRA_OUTPUT, so the result intent is not
				// read here.
				if (cameraFile != null && cameraFile.exists())
					sendImgMassage(new File(cameraFile.getAbsolutePath()));
				break;
			case REQUEST_CODE_LOCAL: // 发送本地图片
				if (data != null) {
					Uri selectedImage = data.getData();
					if (selectedImage != null) {
						sendPicByUri(selectedImage);
					}
				}
				break;
			default:
				break;
			}
		}
		// Both 200 blocks run for the same result; each sends only when its own extra is present.
		if (resultCode == 200) {
			if (data != null) {
				ChageModel ChageModel = (ChageModel) data
						.getSerializableExtra("ChageModel");
				if (ChageModel != null) {
					sendMassageH5Collect(ChageModel);
				}
			}
		}
		if (resultCode == 200) {
			if (data != null) {
				CollectGoodsVO goodsHistoryVO = (CollectGoodsVO) data
						.getSerializableExtra("CollectGoodsVO");
				if (goodsHistoryVO != null) {
					sendMassageCollect(goodsHistoryVO);
				}
			}
		}
		if (resultCode == 300) {
			if (data != null) {
				TGoodsCartEntity CartEntity = (TGoodsCartEntity) data
						.getSerializableExtra("CartEntity");
				if (CartEntity != null) {
					sendOrderMassage(CartEntity);
				}
			}
		}
	}

	/**
	 * Builds a news push: a fixed text body plus url, nid and coverPic attributes, with tag "3"
	 * telling it apart from goods messages, which use tag "1". It is added to the conversation and
	 * the list refreshed only when conversation exists; the extra panel is hidden either way.
	 */
	private void sendMassageH5Collect(ChageModel ChageModel) {
		mLinearLayout_chat.setVisibility(View.GONE);
		EMMessage emMessage = EMMessage.createSendMessage(EMMessage.Type.TXT);
		TextMessageBody txtBody = new TextMessageBody("资讯推送");
		emMessage
				.setAttribute("url",
						"http://server.example:8888/tNewsController.do?viewNewsContent&nid="
								+ ChageModel.getId());
		emMessage.setAttribute("nid", "" + ChageModel.getId());
		emMessage.setAttribute("coverPic", "" + ChageModel.getCoverPic());
		emMessage.setAttribute("tag", "3");
		emMessage.addBody(txtBody);
		emMessage.setReceipt("" + mFixedPersonVO.getImUserName());
		if (conversation != null) {
			conversation.addMessage(emMessage);
			et_comment.setText("");
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					adapter.refreshSelectLast();
				}
			});
		}
	}

	/**
	 * Builds an order push from a cart entry with quantity, title, price, picture and goods id
	 * attributes, goodsType "1" and tag "1"; each value is prefixed with "" so null fields become
	 * "null". It is added only when conversation exists.
	 */
	public void sendOrderMassage(TGoodsCartEntity goodsHistoryVO) {
		mLinearLayout_chat.setVisibility(View.GONE);
		EMMessage mEMMessage = EMMessage.createSendMessage(EMMessage.Type.TXT);
		TextMessageBody txtBody = new TextMessageBody("商品推送");
		mEMMessage.setAttribute("quantity", "" + goodsHistoryVO.getQuantity());
		mEMMessage
				.setAttribute("title", "" + goodsHistoryVO.getGoodsName());// 客服标题传递
		mEMMessage.setAttribute("price", "" + goodsHistoryVO.getCurrentPrice());
		mEMMessage.setAttribute("goodsType", "1");
		mEMMessage.setAttribute("picOne", "" + goodsHistoryVO.getPicOne());// 图片路径
		mEMMessage.setAttribute("goodsId", "" + goodsHistoryVO.getGoodsId());
		mEMMessage.setAttribute("tag", "1");
		mEMMessage.addBody(txtBody);
		mEMMessage.setReceipt("" + mFixedPersonVO.getImUserName());
		if (conversation != null) {
			conversation.addMessage(mEMMessage);
			et_comment.setText("");
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					adapter.refreshSelectLast();
				}
			});
		}
	}

	/**
	 * 根据图库图片uri发送图片
	 * 
	 * @param selectedImage
	 */
	private void sendPicByUri(Uri selectedImage) {
		String[] filePathColumn = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(selectedImage,
				filePathColumn, null, null, null);
		String st1 = "找不到图片";
		if (cursor != null) {
			String picturePath = null;
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			if (cursor.moveToFirst() && columnIndex >= 0)
				picturePath = cursor.getString(columnIndex);
			// The cursor is closed before sending so it is not held open during the send.
			cursor.close();
			cursor = null;
			if (picturePath == null || picturePath.equals("null")) {
				ToastUtils.showToast(this, st1);
				return;
			}
			sendImgMassage(new File(picturePath));
		} else {
			File file = new File(selectedImage.getPath());
			if (!file.exists()) {
				ToastUtils.showToast(this, st1);
				return;

			}
			sendImgMassage(new File(file.getAbsolutePath()));
		}

	}

	/**
	 * Reads the input text once up front; only the send button branch uses it.
	 */
	@Override
	public void onClick(View v) {
		String massage = et_comment.getText().toString();
		switch (v.getId()) {
		case R.id.btn_voice:// 切换语音输入
			getContextCompatVoic();
			break;
		// 表情
		case R.id.btn_sumber:
			// Shows or hides the emoji row and pager; showing it hides the plus button and the
			// extra actions panel.
			if (isRooot) {
				isRooot = false;
				mRelativeLayout_emj.setVisibility(View.GONE);
				mRelativeLayout_photo.setVisibility(View.VISIBLE);
				mLinearLayout_emj.setVisibility(View.GONE);
				mLinearLayout_chat.setVisibility(View.GONE);
			} else {
				isRooot = true;
				mRelativeLayout_emj.setVisibility(View.VISIBLE);
				mRelativeLayout_photo.setVisibility(View.GONE);
				mLinearLayout_emj.setVisibility(View.VISIBLE);// 表情包
				mLinearLayout_chat.setVisibility(View.GONE);
			}

			break;
		// 加号
		case R.id.mRelativeLayout_photo:
			// Toggles the extra actions panel and always closes the emoji views first.
			mRelativeLayout_emj.setVisibility(View.GONE);
			mLinearLayout_emj.setVisibility(View.GONE);
			if (isCheck) {
				isCheck = false;
				mLinearLayout_chat.setVisibility(View.GONE);
			} else {
				isCheck = true;
				mLinearLayout_chat.setVisibility(View.VISIBLE);
			}
			break;
		// 发送信息
		case R.id.btn_emj:
			if (!HttpUtils.isNetworkConnected(this)) {
				showToast("网络连接失败！");
			} else {
				// Empty input is ignored here without a toast, unlike the keyboard send action.
				if (!TextUtils.isEmpty(massage)) {
					sendMassage(massage);
				}
			}
			break;
		// 照相
		case R.id.chat_photo:
			// The permission request completes asynchronously, so the panels are reset right away
			// while the dialog or settings page comes up afterwards.
			CallPhoto();
			mLinearLayout_emj.setVisibility(View.GONE);
			mLinearLayout_chat.setVisibility(View.GONE);
			mRelativeLayout_other.setVisibility(View.VISIBLE);
			mRelativeLayout_photo.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_photo:
			mLinearLayout_chat.setVisibility(View.GONE);
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

			// Opens the news picker with type "1"; its selection returns through onActivityResult
			// as a 200 result carrying ChageModel.
			Intent intent = new Intent(this, MyContectActivity.class);
			intent.putExtra("type", "1");
			startActivityForResult(intent, 200);
			break;
		case R.id.btn_buy:
			mLinearLayout_chat.setVisibility(View.GONE);
			Intent intent1 = new Intent(this, CarActivity.class);
			intent1.putExtra("type", "1");
			startActivityForResult(intent1, 200);
			break;
		case R.id.btn_shopping:
			// Stores the contact's photo, name and IM user name in preferences before leaving,
			// then opens MainActivity with shape "0" and tag "2" and finishes this screen.
			PreferenceUtils.setPrefString(this, "chat_icon",
					mFixedPersonVO.getPhoto());
			PreferenceUtils.setPrefString(this, "chat_name",
					mFixedPersonVO.getName());
			PreferenceUtils.setPrefString(this, "chat_im",
					mFixedPersonVO.getImUserName());
			mLinearLayout_chat.setVisibility(View.GONE);
			Intent intent2 = new Intent(this, MainActivity.class);
			intent2.putExtra("shape", "0");
			intent2.putExtra("tag", "2");
			startActivityForResult(intent2, 200);
			 finish();
			break;
		case R.id.btn_zx:
			mLinearLayout_chat.setVisibility(View.GONE);
			Intent intent3 = new Intent(this, MainActivity.class);
			intent3.putExtra("shape", "1");
			startActivityForResult(intent3, 200);
			break;
		// Marks the conversation read before closing, then plays the slide animation.
		case R.id.title_left_btn:
			if (conversation != null) {
				conversation.markAllMessagesAsRead();
			}
			finish();
			overridePendingTransition(R.anim.base_slide_right_in,
					R.anim.base_slide_remain);
			break;
		}
	}

	/**
	 * 发送收藏的商品
	 */
	private void sendMassageCollect(final CollectGoodsVO goodsHistoryVO) {
		EMMessage emMessage = EMMessage.createSendMessage(EMMessage.Type.TXT);
		TextMessageBody txtBody = new TextMessageBody("商品推荐");
		emMessage.addBody(txtBody);
		emMessage.setAttribute("title", "" + goodsHistoryVO.getGoodsName());
		emMessage.setAttribute("goodsId", "" + goodsHistoryVO.getGoodsId());
		emMessage.setAttribute("price", "" + goodsHistoryVO.getCurrentPrice());
		emMessage.setAttribute("picOne", "" + goodsHistoryVO.getPicOne());
		emMessage
				.setAttribute("brandName", "" + goodsHistoryVO.getBrandName());
		emMessage.setAttribute("goodsType",
				"" + goodsHistoryVO.getGoodsType());
		emMessage.setAttribute("tag", "1");
		emMessage.setReceipt(toChatName);
		if (conversation != null) {
			conversation.addMessage(emMessage);
			et_comment.setText("");
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					adapter.refreshSelectLast();
				}
			});
			mLinearLayout_chat.setVisibility(View.GONE);
		}
	}

	/**
	 * Microphone animation frames, null until the delayed runnable in initView fills them.
	 */
	private Drawable[] micImages;
	/**
	 * Both handlers are created with the activity on the main thread; mHandler builds the emoji UI
	 * and mHandlers loads the conversation. onDestroy nulls both.
	 */
	private Handler mHandler = new Handler();
	private Handler mHandlers = new Handler();

	/**
	 * 语音动画线程
	 */
	private Handler micImageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mic_image.setImageDrawable(micImages[msg.what]);
		}
	};

	/**
	 * 发送图片消息
	 */
	public void sendImgMassage(File filePath) {
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
		ImageMessageBody body = new ImageMessageBody(filePath);
		message.addBody(body);
		message.setReceipt(toChatName);
		if (conversation != null) {
			conversation.addMessage(message);
			mListView.setAdapter(adapter);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					adapter.refreshSelectLast();
				}
			});
			mLinearLayout_chat.setVisibility(View.GONE);
		}
	}

	/**
	 * 发送文本消息
	 */
	public void sendMassage(String content) {
		EMMessage emMessage = EMMessage.createSendMessage(EMMessage.Type.TXT);
		TextMessageBody txtBody = new TextMessageBody(content);
		emMessage.addBody(txtBody);
		emMessage.setReceipt("" + toChatName);
		if (conversation != null) {
			conversation.addMessage(emMessage);
			et_comment.setText("");
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					adapter.refreshSelectLast();
				}
			});
		}
	}

	/**
	 * 按住说话listener
	 *
	 */
	class PressToSpeakListen implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			mRelativeLayout_emj.setVisibility(View.GONE);
			mLinearLayout_emj.setVisibility(View.GONE);
			mRelativeLayout_photo.setVisibility(View.GONE);
			mLinearLayout_chat.setVisibility(View.GONE);
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (!CommonUtils.isExitsSdcard()) {
					String st4 = getResources().getString(
							R.string.Send_voice_need_sdcard_support);
					showToast(st4);
					return false;
				}
				try {
					v.setPressed(true);
					wakeLock.acquire();
					if (VoicePlayClickListener.isPlaying)
						VoicePlayClickListener.currentPlayListener
								.stopPlayVoice();
					recordingContainer.setVisibility(View.VISIBLE);
					recordingHint.setText(getString(R.string.move_up_to_cancel));
					recordingHint.setBackgroundColor(Color.TRANSPARENT);
					voiceRecorder.startRecording(null, "",
							getApplicationContext());
				} catch (Exception e) {
					e.printStackTrace();
					v.setPressed(false);
					if (wakeLock.isHeld())
						wakeLock.release();
					if (voiceRecorder != null)
						voiceRecorder.discardRecording();
					recordingContainer.setVisibility(View.INVISIBLE);
					showToast("录音失败，请重试！");
					return false;
				}
				return true;
			case MotionEvent.ACTION_MOVE:
				if (event.getY() < 0) {
					recordingHint.setText(getString(R.string.release_to_cancel));
					recordingHint
							.setBackgroundResource(R.drawable.recording_text_hint_bg);
				} else {
					recordingHint.setText(getString(R.string.move_up_to_cancel));
					recordingHint.setBackgroundColor(Color.TRANSPARENT);
				}
				return true;
			case MotionEvent.ACTION_UP:
				v.setPressed(false);
				recordingContainer.setVisibility(View.INVISIBLE);
				if (wakeLock.isHeld())
					wakeLock.release();
				// Releasing above the button cancels the recording instead of sending it.
				if (event.getY() < 0) {
					// discard the recorded audio.
					voiceRecorder.discardRecording();
					return true;
				}
				String st2 = getResources().getString(
						R.string.Recording_without_permission);
				String st3 = getResources().getString(
						R.string.The_recording_time_is_too_short);
				String st5 = getResources().getString(
						R.string.send_failure_please);
				try {
					// The returned length decides the outcome: above 0 sends it, e.g. 5 is sent as
					// "5"; -1011 shows the no-permission message; any other value shows the
					// too-short message.
					int length = voiceRecorder.stopRecoding();
					if (length > 0)
						sendVoice(voiceRecorder.getVoiceFilePath(),
								voiceRecorder.getVoiceFileName(""),
								Integer.toString(length), false);
					else if (length == -1011)
						ToastUtils.showToast(ChatActivity.this, st2);
					else
						ToastUtils.showToast(ChatActivity.this, st3);
				} catch (Exception e) {
					e.printStackTrace();
					showToast(st5);
				}
				return true;
			// Any other action, such as a cancel, hides the recording UI and discards the
			// recording.
			default:
				recordingContainer.setVisibility(View.INVISIBLE);
				if (wakeLock.isHeld())
					wakeLock.release();
				if (voiceRecorder != null)
					voiceRecorder.discardRecording();
				return false;
			}
		}

	}

	/**
	 * 发送语音
	 */
	private void sendVoice(String filePath, String fileName, String length,
			boolean isResend) {
		if (!(new File(filePath).exists())) {
			return;
		}
		try {
			final EMMessage message = EMMessage
					.createSendMessage(EMMessage.Type.VOICE);
			message.setReceipt(toChatName);
			int len = Integer.parseInt(length);
			VoiceMessageBody body = new VoiceMessageBody(new File(filePath), len);
			message.addBody(body);
			if (isRobot) {
				message.setAttribute("em_robot_message", true);
			}
			conversation.addMessage(message);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					adapter.refreshSelectLast();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 从相机获取
	 */
	public void selectPicFromCamera() {
		if (!CommonUtils.isExitsSdcard()) {
			ToastUtils.showToast(this, "SD卡不存在，不能拍照");
			return;
		}
		cameraFile = new File(PathUtil.getInstance().getImagePath(), imUserName
				+ System.currentTimeMillis() + ".jpg");
		cameraFile.getParentFile().mkdirs();
		startActivityForResult(
				new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(
						MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile)),
				REQUEST_CODE_CAMERA);
	}

	/**
	 * 从图库获取图片
	 */
	public void selectPicFromLocal() {
		Intent intent;
		if (Build.VERSION.SDK_INT < 19) {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");

		} else {
			intent = new Intent(Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

		}
		startActivityForResult(intent, REQUEST_CODE_LOCAL);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(ChatActivity.this);
		if (wakeLock.isHeld())
			wakeLock.release();
		if (VoicePlayClickListener.isPlaying
				&& VoicePlayClickListener.currentPlayListener != null) {
			// 停止语音播放
			VoicePlayClickListener.currentPlayListener.stopPlayVoice();
		}

		try {
			// 停止录音
			if (voiceRecorder.isRecording()) {
				voiceRecorder.discardRecording();
				recordingContainer.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 表情数据
	 */
	private void setListEMJ() {
		for (int x = 35; x >= 15; x--) {
			String filename = "ee_" + x;
			reslist.add(filename);
		}
		for (int x = 14; x >= 1; x--) {
			String filename = "ee_" + x;
			reslist1.add(filename);
		}
		views = new ArrayList<View>();
		View view1 = View.inflate(this, R.layout.expression_gridview, null);
		GridView mGridView = (GridView) view1.findViewById(R.id.mGridview_emj);

		View view2 = View.inflate(this, R.layout.expression_gridview, null);
		GridView mGridView2 = (GridView) view2.findViewById(R.id.mGridview_emj);
		expressionAdapter = new ExpressionAdapter(this, reslist);
		mGridView.setAdapter(expressionAdapter);
		// The field ends up holding the second page's adapter; the first grid keeps its own.
		expressionAdapter = new ExpressionAdapter(this, reslist1);
		mGridView2.setAdapter(expressionAdapter);
		views.add(view1);
		views.add(view2);
		ViewPagerAdapter mPagerAdapter = new ViewPagerAdapter(views);
		expressionViewpager.setAdapter(mPagerAdapter);
		// 页卡滑动监听
		expressionViewpager.addOnPageChangeListener(this);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String filename = reslist.get(position);
				try {
					// 将表情显示到文字框中
					Class<?> clz = Class
							.forName("com.renbetix.stewarduser.utils.SmileUtils");
					Field field = clz.getField(filename);
					et_comment.append(SmileUtils.getSmiledText(
							ChatActivity.this, (String) field.get(null)));
				} catch (Exception e) {
				}
			}
		});
		mGridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String filename = reslist1.get(position);
				try {
					// 将表情显示到文字框中
					Class<?> clz = Class
							.forName("com.renbetix.stewarduser.utils.SmileUtils");
					Field field = clz.getField(filename);
					et_comment.append(SmileUtils.getSmiledText(
							ChatActivity.this, (String) field.get(null)));
				} catch (Exception e) {
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			EMChatManager.getInstance().removeConnectionListener(
					connectionListener);
			mHandlers = null;
			mHandler = null;
			unregisterReceiver(msgReceiver);
			unregisterReceiver(ackMessageReceiver);
			unregisterReceiver(deliveryAckMessageReceiver);
			deliveryAckMessageReceiver = null;
			ackMessageReceiver = null;
			msgReceiver = null;
			conversation = null;
			data = null;
			adapter = null;
			mListView = null;
		} catch (Exception e) {
		}
	}

	public String playMsgId;
	/**
	 * When true, sendVoice tags voice messages with em_robot_message.
	 */
	public boolean isRobot;

	/**
	 * Takes the new-message broadcast and aborts it, then adds the message to the open
	 * conversation only when its sender is the current contact and conversation exists; messages
	 * from anyone else are not added here.
	 */
	private class NewMessageBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			abortBroadcast();
			// 消息id
			String msgId = intent.getStringExtra("msgid");
			EMMessage message = EMChatManager.getInstance().getMessage(msgId);
			String to = message.getFrom();
			if (mFixedPersonVO.getImUserName().equals(to)
					&& conversation != null) {
				// 消息体
				conversation.addMessage(message);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						adapter.refreshSelectLast();
					}
				});
			}
		}
	}

	/************************
	 * 底部导航********************start
	 ************************/
	private List<View> views;
	int currentIndex = 0;

	// 设置导航原点
	private void setNavigation() {
		dots = new ImageView[2];
		for (int i = 0; i < 2; i++) {
			dots[i] = (ImageView) mLinearLayout_bq.getChildAt(i);
			dots[i].setEnabled(false);
			currentIndex = 0;
			dots[currentIndex].setEnabled(true);
		}
	}

	// 设置当前显示
	private void setCurrentDot(int position) {
		if (position == views.size()) {
			position = position - 1;
			currentIndex = position;
		}
		dots[position].setEnabled(true);
		dots[currentIndex].setEnabled(false);
		currentIndex = position;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		setCurrentDot(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/************************
	 * 底部导航********************end
	 ************************/
	private class MyConnectionListener implements EMConnectionListener {
		@Override
		public void onConnected() {
		}

		@Override
		public void onDisconnected(final int error) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (error == -1023) {
						// 显示帐号已经被移除
						ToastUtils.showToast(ChatActivity.this,"显示帐号已经被移除");
					} else if (error == -1014) {
						showAccountRemovedDialog();
					} else {
						if (!isLogin) {
							isLogin = true;
							getLogin();
						}
						Log.e("EM消息提示", "连接不到聊天服务器");
					}
				}
			});
		}
	}

	public boolean isLogin;
	public String imUserName;
	public String imUserPwd;

	/**
	 * Logs in only when both the stored IM user name and password are non-empty; on success it
	 * loads groups and conversations, and on error it only logs the message.
	 */
	public void getLogin() {
		if (!Utility.isEmpty(imUserName) && !Utility.isEmpty(imUserPwd)) {
			EMChatManager.getInstance().login(imUserName, imUserPwd,
					new EMCallBack() {
						@Override
						public void onSuccess() {
							EMGroupManager.getInstance().loadAllGroups();// 主要加载群
							EMChatManager.getInstance()// 加载会话
									.loadAllConversations();
						}

						@Override
						public void onProgress(int progress, String status) {
						}

						@Override
						public void onError(int code, String message) {
							Log.d("EM消息提示", "登录环信服务器失败~~~+s=" + message);
						}
					});
		}
	}

	@Override
	public void setTitleColor() {
		if (Build.VERSION.SDK_INT >= 19) {
			setTranslucentStatus(true);
			// 设置一个颜色给系统栏
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.black33);// 通知栏所需颜色
		}
	}

	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	// 所有消息
	public List<EMMessage> data = new ArrayList<EMMessage>();
	/**
	 * Page size for both the initial database top-up and the scroll-to-top paging.
	 */
	private final int pagesize = 20;
	/**
	 * Set to false once a history page comes back short or empty, which stops further scroll
	 * loads.
	 */
	private boolean haveMoreData = true;
	private boolean isloading;
	/**
	 * Passed to setRequireAck and setRequireDeliveryAck when the receivers are registered.
	 */
	public boolean flag;
	private Dialog dialogs;

	/**
	 * 提示帐号已经被移除
	 */
	@Override
	public void showAccountRemovedDialog() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_generals, null);

		dialogs = new AlertDialog.Builder(this).create();
		dialogs.setCancelable(false);
		if (!ChatActivity.this.isFinishing()) {
			dialogs.show();
		}
		// The custom layout is set on the window after show(), once the AlertDialog has created
		// its own content.
		dialogs.getWindow().setContentView(view);
		TextView camera = (TextView) view
				.findViewById(R.id.dialog_center_btn);
		camera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences settings = PreferenceManager
						.getDefaultSharedPreferences(ChatActivity.this);
				PreferenceUtils.clearPreference(ChatActivity.this, settings);
				ActivityTaskManager.closeAllActivity();
				// 返回登陆界面
				Intent intent = new Intent(ChatActivity.this,
						LoginActivity.class);
				startActivity(intent);
				finish();// 关闭自己
			}
		});
	}

	/**
	 * IM user name of the contact, set in init and used as the receipt of outgoing messages.
	 */
	private String toChatName;

	/**
	 * Marks the acknowledged message as read in its sender's conversation, then refreshes the list
	 * even when no such message was found.
	 */
	private BroadcastReceiver ackMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			abortBroadcast();
			String msgid = intent.getStringExtra("msgid");
			String from = intent.getStringExtra("from");
			EMConversation conversations = EMChatManager.getInstance()
					.getConversation(from);
			if (conversations != null) {
				// 把message设为已收到回执状态
				EMMessage msg = conversations.getMessage(msgid);
				if (msg != null) {
					msg.isAcked = true;
				}
			}
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					adapter.refreshSelectLast();
				}
			});
		}
	};

	/**
	 * Marks the message as delivered in its sender's conversation, then refreshes the list.
	 */
	private BroadcastReceiver deliveryAckMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			abortBroadcast();
			String msgid = intent.getStringExtra("msgid");
			String from = intent.getStringExtra("from");

			EMConversation conversations = EMChatManager.getInstance()
					.getConversation(from);
			if (conversations != null) {
				EMMessage msg = conversations.getMessage(msgid);
				if (msg != null) {
					msg.isDelivered = true;
				}
			}
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					adapter.refreshSelectLast();
				}
			});
		}
	};

	/**
	 * Posts a brand query with empty brandId and curPage; both response handlers only defer to the
	 * superclass.
	 */
	public void doQuery() {
		RequestParams params = HttpUtils.getInstances(this);
		params.put("brandId", "");// 品牌id
		params.put("curPage", "");// 当前页
		HttpUtils.post("http://server.example:8888/baseBrandController.do?getBaseBrandByGoods", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
					}
				});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (conversation != null) {
			conversation.markAllMessagesAsRead();
		}
	}
}
