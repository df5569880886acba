/*
 * Binds the messages of one chat conversation to rows of a ListView in ChatActivity, using one row
 * layout that holds every message style and showing only the part that fits each message. getView
 * reads a message's type, direction, status and string attributes, then hands off to helper
 * methods that fill the matching part of the row. Those helpers read the adapter's vh field, so
 * they act on whatever row getView bound last. An outgoing message whose status is not success,
 * failure or in progress is sent during binding, and the send callback redraws the list. List
 * reloads and scrolling go through a Handler so that reloading the conversation and selecting a
 * row run in the order they were posted.
 */
package com.renbetix.stewarduser.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.FileMessageBody;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.util.DateUtils;
import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.activity.AloneCommodityDetailActivity;
import com.renbetix.stewarduser.activity.CashShoppingActivity;
import com.renbetix.stewarduser.activity.ChatActivity;
import com.renbetix.stewarduser.activity.CombinationActivity;
import com.renbetix.stewarduser.activity.InformationDeilActivity;
import com.renbetix.stewarduser.activity.OrderActivity;
import com.renbetix.stewarduser.activity.ShowBigImage;
import com.renbetix.stewarduser.activity.StewardDetailActivity;
import com.renbetix.stewarduser.bean.FixedPersonVO;
import com.renbetix.stewarduser.chatEM.VoicePlayClickListener;
import com.renbetix.stewarduser.task.LoadImageTask;
import com.renbetix.stewarduser.utils.ImageCache;
import com.renbetix.stewarduser.utils.ImageUtils;
import com.renbetix.stewarduser.utils.PreferenceUtils;
import com.renbetix.stewarduser.utils.SmileUtils;
import com.renbetix.stewarduser.utils.ToastUtils;
import com.renbetix.stewarduser.utils.Utility;
import com.renbetix.stewarduser.views.CircleImageView;
import com.renbetix.stewarduser.views.PopuWindowShortCut;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 聊天适配器
 */

@SuppressLint("InflateParams")
public class ChatAdapter extends BaseAdapter {

    /**
     * The contact on the other side: its IM user name picks the conversation, its name fills the
     * recall notice, and its photo fills the left-side avatars.
     */
    private FixedPersonVO mPersonVO;
    /**
     * Backing list for getCount and getItem. It starts as the list passed to the constructor and
     * is replaced by the conversation's full message list each time the Handler processes
     * HANDLER_MESSAGE_REFRESH_LIST.
     */
    public List<EMMessage> messages = null;// 聊天的信息
    /**
     * Host screen, used to inflate rows, start activities, run code on the main thread, reach the
     * ListView and read playMsgId.
     */
    private ChatActivity activity;// 聊天窗口
    private EMConversation conversation = null; // 会话对象
    /**
     * Handler codes: reload and notify, select the last row, or select the row carried in arg1.
     */
    private static final int HANDLER_MESSAGE_REFRESH_LIST = 0;
    private static final int HANDLER_MESSAGE_SELECT_LAST = 1;
    private static final int HANDLER_MESSAGE_SEEK_TO = 2;
    /**
     * Holder of the row that getView bound most recently. The helpers read this field instead of
     * taking the row as an argument, so they must run right after getView assigns it.
     */
    private ViewHolder vh;
    /**
     * Passed to showImageView as the remote directory for a sent image whose local file no longer
     * exists.
     */
    public static final String IMAGE_DIR = "chat/image/";
    /**
     * Shared by all click listeners; each click overwrites it before starting the activity.
     */
    private Intent intent = null;
    /**
     * The latest long-press pop-up; each long press replaces it with a new one.
     */
    private PopuWindowShortCut popuWindowShortCut;

    /**
     * Looks up the conversation by the contact's IM user name, so mPersonVO must not be null here.
     * It also reads the user's own photo from preferences, defaulting to empty, in which case no
     * right-side avatar is loaded.
     */
    public ChatAdapter(ChatActivity context, List<EMMessage> list,
                       FixedPersonVO mPersonVO) {
        this.activity = context;

        conversation = EMChatManager.getInstance().getConversation(
                mPersonVO.getImUserName());
        messages = new ArrayList<EMMessage>();

        this.mPersonVO = mPersonVO;
        messages = list;

        // Own avatar URL, loaded in getView into the three right-side avatar views.
        icon = PreferenceUtils.getPrefString(activity, "photo", "");
    }

    @Override
    public int getCount() {
        new Thread();
        // A null list counts as empty, so the ListView shows no rows instead of failing.
        return messages == null ? 0 : messages.size();
    }

    /**
     * 刷新列表并选中最后一条消息
     */
    public void refreshSelectLast() {
        // Both messages go into the same Handler queue. The reload and notifyDataSetChanged
        // therefore run first, and the selection of the last row then uses the new list size.
        handler.sendMessage(handler.obtainMessage(HANDLER_MESSAGE_REFRESH_LIST));
        handler.sendMessage(handler.obtainMessage(HANDLER_MESSAGE_SELECT_LAST));
    }

    /**
     * Same order as refreshSelectLast, but scrolls to the position carried in arg1. That position
     * is not checked against the list size.
     */
    public void refreshSeekTo(int position) {
        handler.sendMessage(handler.obtainMessage(HANDLER_MESSAGE_REFRESH_LIST));
        Message msg = handler.obtainMessage(HANDLER_MESSAGE_SEEK_TO);
        msg.arg1 = position;
        handler.sendMessage(msg);
    }

    /**
     * Built with no Looper argument, so its messages run on the thread that creates the adapter,
     * and that thread must have a Looper.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message message) {
            switch (message.what) {
                case HANDLER_MESSAGE_REFRESH_LIST:
                    refreshList();
                    break;
                case HANDLER_MESSAGE_SELECT_LAST:
                    if (activity instanceof ChatActivity) {

                        ListView listView = ((ChatActivity) activity).getListView();
                        // The selected index is size minus one: with 12 messages, row 11 is
                        // selected. An empty list skips the call.
                        if (messages.size() > 0 && messages.size() - 1 >= 0) {
                            listView.setSelection(messages.size() - 1);
                        }
                    }

                    break;
                case HANDLER_MESSAGE_SEEK_TO:
                    int position = message.arg1;
                    if (activity instanceof ChatActivity) {
                        ListView listView = ((ChatActivity) activity).getListView();
                        listView.setSelection(position);
                    }

                    break;
                default:
                    break;
            }
        }

        /**
         * 刷新页面
         */
        private void refreshList() {
            // Replaces the backing list with the conversation's full message list before
            // notifying, so messages added to the conversation elsewhere show up in the list.
            messages = conversation.getAllMessages();

            for (int i = 0; i < messages.size(); i++) {
                conversation.getMessage(i);
            }
            //刷新适配器
            notifyDataSetChanged();
        }

    };

    // 获取item
    @Override
    public EMMessage getItem(int position) {
        // A position at or past the end gives null. Negative positions are not checked.
        return messages != null && position < messages.size() ? messages
                .get(position) : null;
    }

    // 获取item id
    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id, so ids are not stable when messages are
        // inserted above.
        return position;
    }

    /**
     * Own photo URL read once in the constructor; an empty value leaves the right-side avatars as
     * they are.
     */
    private String icon;

    @SuppressLint("NewApi")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Every later branch dereferences this message, so getView expects a position inside the
        // list.
        final EMMessage mEMMessage = getItem(position);
        // The row is inflated once, and each child view is cached in a new holder stored as the
        // view's tag; a recycled row reuses that holder. On either path the field vh ends up
        // pointing at this row's holder, which the helper methods rely on.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = View.inflate(activity, R.layout.item_chat, null);

            vh.text_center_time = (TextView) convertView.findViewById(R.id.text_center_time);

            vh.mRelativeLayout_txt_left = (RelativeLayout) convertView.findViewById(R.id.mRelativeLayout_txt_left);
            vh.img_left_chat = (CircleImageView) convertView.findViewById(R.id.img_left_chat);
            vh.text_left_massage = (TextView) convertView.findViewById(R.id.text_left_massage);

            vh.mRelativeLayout_text = (RelativeLayout) convertView.findViewById(R.id.mRelativeLayout_text);
            vh.img_right_chat = (CircleImageView) convertView.findViewById(R.id.img_right_chat);
            vh.text_right_massage = (TextView) convertView.findViewById(R.id.text_right_massage);
            vh.mProgressBar_right = (ProgressBar) convertView.findViewById(R.id.mProgressBar_right);
            vh.text_stat_massage = (TextView) convertView.findViewById(R.id.text_stat_massage);
            vh.mg_right_massage = (ImageView) convertView.findViewById(R.id.img_right_massage);
            vh.img_left_massage = (ImageView) convertView.findViewById(R.id.img_left_massage);

            vh.img_voice_massage = (ImageView) convertView.findViewById(R.id.voice_left);
            vh.voic_stats_right = (TextView) convertView.findViewById(R.id.text_size);
            vh.voice_right = (ImageView) convertView.findViewById(R.id.voice_right);
            vh.tv_length_right = (TextView) convertView.findViewById(R.id.text_sizes);

            vh.img_left = (CircleImageView) convertView.findViewById(R.id.img_left);
            vh.text_name_left = (TextView) convertView.findViewById(R.id.text_name_left);
            vh.text_title_left = (TextView) convertView.findViewById(R.id.text_title_left);
            vh.mRelativeLayout_phone_left = (RelativeLayout) convertView.findViewById(R.id.mRelativeLayout_phone_left);
            vh.img_icon = (CircleImageView) convertView.findViewById(R.id.img_icon);

            vh.mRelativeLayout_order = (RelativeLayout) convertView.findViewById(R.id.mRelativeLayout_order);
            vh.img_order_left = (CircleImageView) convertView.findViewById(R.id.img_order_left);
            vh.img_order_photo = (ImageView) convertView.findViewById(R.id.img_order_photo);
            vh.text_order_title = (TextView) convertView.findViewById(R.id.text_order_title);
            vh.text_order_content = (TextView) convertView.findViewById(R.id.text_order_content);
            vh.text_order_price = (TextView) convertView.findViewById(R.id.text_order_price);
            vh.text_lift = (TextView) convertView.findViewById(R.id.text_lift);

            vh.mRelativeLayout_order_right = (RelativeLayout) convertView.findViewById(R.id.mRelativeLayout_order_right);
            vh.img_order_right = (CircleImageView) convertView.findViewById(R.id.img_order_right);
            vh.order_photo = (ImageView) convertView.findViewById(R.id.order_photo);
            vh.order_title = (TextView) convertView.findViewById(R.id.order_title);
            vh.order_content = (TextView) convertView.findViewById(R.id.order_content);
            vh.order_price = (TextView) convertView.findViewById(R.id.order_price);
            vh.text_right = (TextView) convertView.findViewById(R.id.text_right);
            vh.order_stats = (TextView) convertView.findViewById(R.id.order_stats);
            vh.order_pb = (ProgressBar) convertView.findViewById(R.id.order_pb);

            vh.mRelativeLayout_zx_right = (RelativeLayout) convertView.findViewById(R.id.mRelativeLayout_zx_right);
            vh.icon_zx = (CircleImageView) convertView.findViewById(R.id.icon_zx);
            vh.img_zx_right = (ImageView) convertView.findViewById(R.id.img_zx_right);
            vh.pb_zx = (ProgressBar) convertView.findViewById(R.id.pb_zx);
            vh.text_zx_stats = (TextView) convertView.findViewById(R.id.text_zx_stats);

            vh.mRelativeLayout_zx_left = (RelativeLayout) convertView.findViewById(R.id.mRelativeLayout_zx_left);
            vh.icon_zx_left = (CircleImageView) convertView.findViewById(R.id.icon_zx_left);
            vh.img_zx_left = (ImageView) convertView.findViewById(R.id.img_zx_left);

            vh.mRelativeLayout_cash = (RelativeLayout) convertView.findViewById(R.id.mRelativeLayout_cash);
            vh.icon_cash = (CircleImageView) convertView.findViewById(R.id.icon_cash);
            vh.text_cash_price = (TextView) convertView.findViewById(R.id.text_cash_price);
            vh.text_cash_time = (TextView) convertView.findViewById(R.id.text_cash_time);
            vh.text_cash_max = (TextView) convertView.findViewById(R.id.text_cash_max);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // Set on every bind whatever the message type, because any of the three right-side layouts
        // may be shown later in this pass.
        if (!TextUtils.isEmpty(icon)) {
            ImageLoader.getInstance().displayImage(icon, vh.img_right_chat);
            ImageLoader.getInstance().displayImage(icon, vh.img_order_right);
            ImageLoader.getInstance().displayImage(icon, vh.icon_zx);
        }

        // A text message whose tag attribute is "cmd" is shown as a recall notice. Every content
        // layout is hidden, and only the centre line says who recalled the message.
        String cmd = mEMMessage.getStringAttribute("tag", "");
        if (mEMMessage.getType() == EMMessage.Type.TXT && !Utility.isEmpty(cmd) && cmd.equals("cmd")) {
            GoneView();
            vh.text_center_time.setVisibility(View.VISIBLE);
            vh.text_center_time.setBackgroundResource(R.drawable.shap_deils);
            // SEND uses the fixed first-person wording; RECEIVE puts the contact's name in front
            // of the same phrase.
            if (mEMMessage.direct == EMMessage.Direct.SEND) {
                vh.text_center_time.setText("你撤回了一条消息");
            } else {
                vh.text_center_time.setText(mPersonVO
                        .getName() + "撤回了一条消息");
            }
        } else {
            // Resets the background that the recall branch may have left on a recycled row.
            vh.text_center_time.setBackgroundResource(R.color.white);
            ImageMessageBody imgBody = null;
            String filePaths = null;
            String remotePath = null;
            // The first row always shows its timestamp. Later rows show it only when
            // DateUtils.isCloseEnough reports that this message is not close in time to the one
            // above. INVISIBLE, rather than GONE, keeps the space the timestamp line takes.
            if (position == 0) {
                vh.text_center_time.setText(DateUtils
                        .getTimestampString(new Date(mEMMessage
                                .getMsgTime())));
                vh.text_center_time.setVisibility(View.VISIBLE);
            } else {
                // 两条消息时间离得如果稍长，显示时间
                EMMessage prevMessage = getItem(position - 1);
                if (prevMessage != null
                        && DateUtils.isCloseEnough(
                        mEMMessage.getMsgTime(),
                        prevMessage.getMsgTime())) {
                    vh.text_center_time.setVisibility(View.INVISIBLE);
                } else {
                    vh.text_center_time.setText(DateUtils
                            .getTimestampString(new Date(mEMMessage
                                    .getMsgTime())));
                    vh.text_center_time.setVisibility(View.VISIBLE);
                }
            }

            switch (mEMMessage.getType()) {
                // 根据消息type显示item
                case IMAGE: // 图片
                    // Hides the text and voice views that a recycled row may still show, then
                    // picks the right or left bubble by direction.
                    GoneView();
                    imgBody = (ImageMessageBody) mEMMessage.getBody();
                    String filePath = imgBody.getLocalUrl();

                    vh.text_right_massage.setVisibility(View.GONE);
                    vh.voice_right.setVisibility(View.GONE);
                    vh.tv_length_right.setVisibility(View.GONE);
                    vh.text_left_massage.setVisibility(View.GONE);
                    vh.img_voice_massage.setVisibility(View.GONE);
                    vh.voic_stats_right.setVisibility(View.GONE);

                    if (mEMMessage.direct == EMMessage.Direct.SEND) {
                        vh.mRelativeLayout_text.setVisibility(View.VISIBLE);
                        vh.mRelativeLayout_txt_left.setVisibility(View.GONE);
                        vh.mg_right_massage.setVisibility(View.VISIBLE);
                        vh.img_left_massage.setVisibility(View.GONE);

                        // A sent image whose local file still exists gets a null remote directory.
                        // Otherwise IMAGE_DIR is passed, so the loader task and the full-size
                        // viewer receive that value as the remote path.
                        if (filePath != null && new File(filePath).exists()) {
                            showImageView(
                                    ImageUtils
                                            .getThumbnailImagePath(filePath),
                                    vh.mg_right_massage, filePath, null, mEMMessage);
                        } else {
                            showImageView(
                                    ImageUtils
                                            .getThumbnailImagePath(filePath),
                                    vh.mg_right_massage, filePath, IMAGE_DIR, mEMMessage);
                        }
                        // Applies the send-status views. A status outside success, failure and in
                        // progress starts the upload from here.
                        handleImgMessage(mEMMessage, vh.text_stat_massage,
                                vh.mProgressBar_right, position, vh);
                        break;
                    } else {
                        // A photo value that is empty or the literal text "null" is skipped, and
                        // the avatar keeps whatever image it had.
                        if (!TextUtils.isEmpty(mPersonVO.getPhoto()) &&
                                !"null".equals(mPersonVO.getPhoto())) {
                            ImageLoader.getInstance().displayImage(mPersonVO.getPhoto(), vh.img_left_chat);
                        }

                        vh.mRelativeLayout_text.setVisibility(View.GONE);
                        vh.mRelativeLayout_txt_left.setVisibility(View.VISIBLE);
                        vh.img_left_massage.setVisibility(View.VISIBLE);
                        vh.mg_right_massage.setVisibility(View.GONE);
                        // While a received image is still downloading, only a download callback is
                        // set. On success that callback redraws the list, and the image is shown
                        // on the next bind.
                        if (mEMMessage.status == EMMessage.Status.INPROGRESS) {
                            showDownloadImageProgress(mEMMessage, vh);
                        } else {
                            // Thumbnail and full-size paths are derived from the remote URLs. The
                            // remote URL itself goes in as the remote directory, so ShowBigImage
                            // can fetch the full image when no local copy exists.
                            if (imgBody.getLocalUrl() != null) {
                                remotePath = imgBody.getRemoteUrl();
                                filePaths = ImageUtils
                                        .getImagePath(remotePath);
                                String thumbRemoteUrl = imgBody
                                        .getThumbnailUrl();
                                String thumbnailPath = ImageUtils
                                        .getThumbnailImagePath(thumbRemoteUrl);
                                showImageView(thumbnailPath,
                                        vh.img_left_massage, filePaths, imgBody.getRemoteUrl(), mEMMessage);
                            }
                        }
                        break;
                    }
                // 文本消息(包括 系统、表情)
                case TXT:
                    // Voice and image views are hidden first, because the row may have been used
                    // for another type before.
                    vh.voice_right.setVisibility(View.GONE);
                    vh.tv_length_right.setVisibility(View.GONE);
                    vh.img_voice_massage.setVisibility(View.GONE);
                    vh.voic_stats_right.setVisibility(View.GONE);
                    vh.mg_right_massage.setVisibility(View.GONE);
                    vh.img_left_massage.setVisibility(View.GONE);
                    GoneView();

                    // The tag attribute picks the card: "1" product and "2" order share the order
                    // layout, "4" uses the card with name and sign, "3" the news layout and "6"
                    // the coupon layout. Any other value, including a missing tag (read as empty),
                    // renders as plain text.
                    String tag = mEMMessage.getStringAttribute("tag", "");
                    if (tag.equals("1") || tag.equals("2")) { // 订单或商品推送
                        sendOrderPrudect(mEMMessage);
                    } else if (tag.equals("4")) { // 魔屏推送
                        sendMassageMP(mEMMessage);
                    } else if (tag.equals("3")) {
                        sendMassageZx(mEMMessage); // 管家资讯
                    } else if (tag.equals("6")) { // 优惠券推送
                        sendMassageCash(mEMMessage);
                    } else {
                        sendMassageTxt(vh, mEMMessage);// 纯文本消息
                    }
                    break;
                // 语音消息
                case VOICE:
                    // Text and image views are hidden before the voice views for the message's
                    // direction are shown.
                    vh.text_right_massage.setVisibility(View.GONE);
                    vh.text_left_massage.setVisibility(View.GONE);
                    vh.mg_right_massage.setVisibility(View.GONE);
                    vh.img_left_massage.setVisibility(View.GONE);
                    GoneView();

                    // A sent voice message uses the right-side icon, with the right spinner and
                    // status view for send state.
                    if (mEMMessage.direct == EMMessage.Direct.SEND) {
                        vh.mRelativeLayout_text.setVisibility(View.VISIBLE);
                        vh.mRelativeLayout_txt_left.setVisibility(View.GONE);
                        vh.voice_right.setVisibility(View.VISIBLE);
                        vh.tv_length_right.setVisibility(View.VISIBLE);
                        vh.img_voice_massage.setVisibility(View.GONE);
                        vh.tv_length_right.setVisibility(View.GONE);
                        handVoiceMessage(mEMMessage, position, vh.tv_length_right, vh.voice_right, vh.mProgressBar_right, vh.text_stat_massage);
                        break;
                    } else {
                        // Same photo check as the other received branches: empty or "null" photos
                        // are skipped.
                        if (!TextUtils.isEmpty(mPersonVO.getPhoto()) &&
                                !"null".equals(mPersonVO.getPhoto())) {
                            ImageLoader.getInstance().displayImage(mPersonVO.getPhoto(), vh.img_left_chat);
                        }
                        vh.mRelativeLayout_text.setVisibility(View.GONE);
                        vh.mRelativeLayout_txt_left.setVisibility(View.VISIBLE);
                        vh.img_voice_massage.setVisibility(View.VISIBLE);
                        vh.tv_length_right.setVisibility(View.VISIBLE);
                        vh.voice_right.setVisibility(View.GONE);
                        vh.tv_length_right.setVisibility(View.GONE);
                        // A received voice message gets a download callback that redraws the list
                        // on success, then binds length, icon and click playback.
                        showDownloadVoiceProgress(mEMMessage, vh);
                        handVoiceMessage(mEMMessage, position, vh.tv_length_right, vh.img_voice_massage, vh.mProgressBar_right, vh.text_stat_massage);
                        break;
                    }
                default:
                    // not supported
            }
        }
        // Listeners are set on every bind, after the content branches, so each listener captures
        // this row's message and position even on a recycled view.
        ClickMassageType(mEMMessage, vh, position);
        return convertView;
    }

    /**
     * 优惠券推送
     *
     * @param mEMMessage
     */
    @SuppressWarnings("deprecation")
    private void sendMassageCash(final EMMessage mEMMessage) {
        // Fills the coupon layout from the discount, leastMoney, beginTime and endTime attributes;
        // missing ones read as empty. For example, discount "10" and leastMoney "100" show ￥10 and
        // a threshold line containing 100.
        try {

            vh.mRelativeLayout_cash.setVisibility(View.VISIBLE);

            // The coupon avatar is loaded only when the contact has a usable photo; otherwise a
            // recycled view keeps its old image.
            if (!TextUtils.isEmpty(mPersonVO.getPhoto()) &&
                    !"null".equals(mPersonVO.getPhoto())) {
                ImageLoader.getInstance().displayImage(mPersonVO.getPhoto(), vh.icon_cash);
            }
            String leastMoney = mEMMessage.getStringAttribute("leastMoney",
                    "");
            String discount = mEMMessage.getStringAttribute("discount", "");
            String beginTime = mEMMessage.getStringAttribute("beginTime", "");
            String endTime = mEMMessage.getStringAttribute("endTime", "");
            // Begin and end time are joined with a hyphen exactly as they arrive, with no date
            // parsing.
            vh.text_cash_time.setText("使用期限" + beginTime + "-" + endTime);
            vh.text_cash_price.setText("￥" + discount);
            vh.text_cash_max.setText("满" + leastMoney + "使用");
        } catch (Exception e) {
            // Any failure while filling the coupon is only printed, and the row keeps whatever the
            // earlier steps set.
            e.printStackTrace();
        }

    }

    /**
     * 纯文本内容
     *
     * @param vh
     * @param mEMMessage
     */
    private void sendMassageTxt(ViewHolder vh, final EMMessage mEMMessage) {
        // The body is cast to TextMessageBody, which holds because this method is only reached for
        // TXT messages. The text is turned into a Spannable by SmileUtils before display.
        TextMessageBody txtBody = (TextMessageBody) mEMMessage.getBody();
        // 获取消息内容，表情替换
        Spannable span = SmileUtils.getSmiledText(activity,
                txtBody.getMessage());

        // SEND fills the right bubble, RECEIVE the left bubble with the contact's photo. Each
        // branch sets both layouts and both text views, so a recycled row shows only one bubble.
        if (mEMMessage.direct == EMMessage.Direct.SEND) {
            this.vh.mRelativeLayout_txt_left.setVisibility(View.GONE);
            this.vh.mRelativeLayout_text.setVisibility(View.VISIBLE);

            vh.text_right_massage.setVisibility(View.VISIBLE);
            vh.text_left_massage.setVisibility(View.GONE);
            this.vh.text_right_massage.setText(span,
                    TextView.BufferType.SPANNABLE);
        } else {
            vh.text_left_massage.setVisibility(View.VISIBLE);
            vh.text_right_massage.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(mPersonVO.getPhoto()) && !"null".equals(mPersonVO.getPhoto())) {
                ImageLoader.getInstance().displayImage(mPersonVO.getPhoto(), this.vh.img_left_chat);
            }
            this.vh.mRelativeLayout_txt_left.setVisibility(View.VISIBLE);
            this.vh.mRelativeLayout_text.setVisibility(View.GONE);
            this.vh.text_left_massage.setText(span,
                    TextView.BufferType.SPANNABLE);
        }
        // Status views apply only to sent messages. Any status other than the three listed starts
        // the send, so binding a new outgoing text message is what sends it.
        if (mEMMessage.direct == EMMessage.Direct.SEND) {
            switch (mEMMessage.status) {
                case SUCCESS: // 发送成功
                    vh.mProgressBar_right.setVisibility(View.GONE);
                    vh.text_stat_massage.setVisibility(View.GONE);
                    break;
                case FAIL: // 发送失败
                    vh.mProgressBar_right.setVisibility(View.GONE);
                    vh.text_stat_massage.setVisibility(View.VISIBLE);
                    break;
                case INPROGRESS: // 发送中
                    vh.mProgressBar_right.setVisibility(View.VISIBLE);
                    vh.text_stat_massage.setVisibility(View.GONE);
                    break;
                default:
                    sendTxtBackground(vh.mProgressBar_right, vh.text_stat_massage, mEMMessage);
                    break;
            }
        }
    }

    /**
     * Shared by every message type: it hides the status view, shows the spinner and sends through
     * the chat manager. Success and failure both lead to a view update.
     */
    public void sendTxtBackground(final ProgressBar progressBar, final View text, final EMMessage mEMMessage) {
        // 发送消息
        text.setVisibility(View.GONE);
        // Hides the status view and shows the spinner before the send starts, so the row looks
        // busy at once.
        progressBar.setVisibility(View.VISIBLE);

        // Success and error both call updateSendedView, which reads message.status to tell them
        // apart. onProgress is ignored, so the spinner stays until a result arrives.
        EMChatManager.getInstance().sendMessage(mEMMessage, new EMCallBack() {
            @Override
            public void onSuccess() {
                updateSendedView(mEMMessage, text, progressBar);
            }

            @Override
            public void onError(int code, String error) {
                updateSendedView(mEMMessage, text, progressBar);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    /**
     * The send callback may run off the main thread, and views may only be changed on the main
     * thread, so all view work is posted through runOnUiThread.
     */
    private void updateSendedView(final EMMessage message, final View text, final ProgressBar progressBar) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                // On success, text rows use INVISIBLE, which keeps the views' space, while voice
                // and image rows use GONE.
                if (message.status == EMMessage.Status.SUCCESS) {
                    if (message.getType() == EMMessage.Type.TXT) {
                        progressBar.setVisibility(View.INVISIBLE);
                        text.setVisibility(View.INVISIBLE);
                    } else if (message.getType() == EMMessage.Type.VOICE) {
                        progressBar.setVisibility(View.GONE);
                        text.setVisibility(View.GONE);
                    } else if (message.getType() == EMMessage.Type.IMAGE) {
                        progressBar.setVisibility(View.GONE);
                        text.setVisibility(View.GONE);
                    }
                } else if (message.status == EMMessage.Status.FAIL) {
                    if (message.getType() == EMMessage.Type.TXT) {
                        progressBar.setVisibility(View.INVISIBLE);
                    } else if (message.getType() == EMMessage.Type.VOICE) {
                        progressBar.setVisibility(View.INVISIBLE);
                    } else if (message.getType() == EMMessage.Type.IMAGE) {
                        progressBar.setVisibility(View.INVISIBLE);
                    } else {
                        progressBar.setVisibility(View.GONE);
                    }
                    text.setVisibility(View.VISIBLE);
                    ToastUtils.showToast(ChatAdapter.this.activity, "发送失败");
                }
                // Rebinds every visible row, so a row that was recycled while the send ran takes
                // its state from its own message's status.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * 魔屏推送
     *
     * @param mEMMessage
     */
    private void sendMassageMP(final EMMessage mEMMessage) {
        // Clears any layout this recycled row still shows before making the card layout visible.
        GoneView();

        String sign = mEMMessage.getStringAttribute("sign", "");
        String name = mEMMessage.getStringAttribute("name", "");
        String photo = mEMMessage.getStringAttribute("photo", "");

        // A null contact, or a photo that is empty or "null", falls back to the icon_empty
        // placeholder.
        if (mPersonVO != null) {
            if (!TextUtils.isEmpty(mPersonVO.getPhoto()) && !"null".equals(mPersonVO.getPhoto())) {
                ImageLoader.getInstance().displayImage("" + mPersonVO.getPhoto(), vh.img_left);
            } else {
                vh.img_left.setImageResource(R.mipmap.icon_empty);
            }
        } else {
            vh.img_left.setImageResource(R.mipmap.icon_empty);
        }

        vh.mRelativeLayout_phone_left.setVisibility(View.VISIBLE);
        // The card shows the name, sign and photo carried in the message's own attributes, not the
        // contact's details.
        vh.text_name_left.setText("" + name);
        vh.text_title_left.setText("" + sign);
        ImageLoader.getInstance().displayImage(photo, vh.img_icon);
    }

    /**
     * 资讯推送
     *
     * @param mEMMessage
     */
    public void sendMassageZx(final EMMessage mEMMessage) {
        // Only coverPic is read here; url and nid are read when the card is clicked. Received news
        // goes to the left layout with the contact's photo, sent news to the right.
        GoneView();
        String coverPic = mEMMessage.getStringAttribute("coverPic", "");

        if (mEMMessage.direct == EMMessage.Direct.RECEIVE) {
            vh.mRelativeLayout_zx_left.setVisibility(View.VISIBLE);
            vh.mRelativeLayout_zx_right.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(coverPic, vh.img_zx_left);
            if (!(mPersonVO == null) && !TextUtils.isEmpty(mPersonVO.getPhoto()) && !"null".equals(mPersonVO.getPhoto())) {
                ImageLoader.getInstance().displayImage("" + mPersonVO.getPhoto(), vh.icon_zx_left);
            }
        } else {
            vh.mRelativeLayout_zx_left.setVisibility(View.GONE);
            vh.mRelativeLayout_zx_right.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(coverPic, vh.img_zx_right);
        }

        // Sent news shows its status on pb_zx and text_zx_stats. Any other status starts the send
        // from here.
        if (mEMMessage.direct == EMMessage.Direct.SEND) {
            switch (mEMMessage.status) {
                case SUCCESS: // 发送成功
                    vh.pb_zx.setVisibility(View.GONE);
                    vh.text_zx_stats.setVisibility(View.GONE);
                    break;
                case FAIL: // 发送失败
                    vh.pb_zx.setVisibility(View.GONE);
                    vh.text_zx_stats.setVisibility(View.VISIBLE);
                    break;
                case INPROGRESS: // 发送中
                    vh.pb_zx.setVisibility(View.VISIBLE);
                    vh.text_zx_stats.setVisibility(View.GONE);
                    break;
                default:
                    sendTxtBackground(vh.pb_zx, vh.text_zx_stats, mEMMessage);
                    break;
            }
        }
    }

    /**
     * 订单或商品推送
     */
    private void sendOrderPrudect(final EMMessage mEMMessage) {

        // All fields come from message attributes and read as empty when missing. The tag also
        // sets the label on both order layouts: "1" marks a product push, "2" an order push.
        String path = mEMMessage.getStringAttribute("picOne", "");
        String title = mEMMessage.getStringAttribute("title", "");
        String quantity = mEMMessage.getStringAttribute("quantity", "");
        String price = mEMMessage.getStringAttribute("price", "");
        String brandName = mEMMessage.getStringAttribute("brandName", "");
        String tag = mEMMessage.getStringAttribute("tag", "");

        if (tag.equals("1")) {
            vh.text_right.setText("商品推送");
            vh.text_lift.setText("商品推送");
        } else if (tag.equals("2")) {
            vh.text_right.setText("订单推送");
            vh.text_lift.setText("订单推送");
        }

        // A received order (tag "2") hides the title and shows totals; for example, quantity "3"
        // and price "59.00" show 总数量：3 and 总金额：￥59.00. A product shows its title, shows the brand
        // only when it is not empty, and shows the unit price.
        if (mEMMessage.direct == EMMessage.Direct.RECEIVE) {
            vh.mRelativeLayout_order.setVisibility(View.VISIBLE);
            vh.mRelativeLayout_order_right.setVisibility(View.GONE);

            ImageLoader.getInstance().displayImage(path, vh.img_order_photo);
            if (tag.equals("2")) {
                vh.text_order_title.setVisibility(View.GONE);
                vh.text_order_content.setVisibility(View.VISIBLE);
                vh.text_order_content.setText("总数量：" + quantity);
                vh.text_order_price.setText("总金额：￥" + price);
            } else {
                vh.text_order_title.setVisibility(View.VISIBLE);
                vh.text_order_title.setText("" + title);
                if (!Utility.isEmpty(brandName)) {
                    vh.text_order_content.setVisibility(View.VISIBLE);
                    vh.text_order_content.setText("" + brandName);
                } else {
                    vh.text_order_content.setVisibility(View.GONE);
                }
                vh.text_order_price.setText("￥" + price);
            }
            if (mPersonVO != null) {
                if (!TextUtils.isEmpty(mPersonVO.getPhoto()) && !"null".equals(mPersonVO.getPhoto())) {
                    ImageLoader.getInstance().displayImage("" + mPersonVO.getPhoto(), vh.img_order_left);
                }
            }

        } else {
            // On the sent side, an order clears the title text instead of hiding it; products
            // follow the same brand rule as the received side.
            vh.mRelativeLayout_order.setVisibility(View.GONE);
            vh.mRelativeLayout_order_right.setVisibility(View.VISIBLE);

            ImageLoader.getInstance().displayImage(path, vh.order_photo);
            if (tag.equals("2")) {
                vh.order_title.setText("");
                vh.order_content.setText("总数量：" + quantity);
                vh.order_price.setText("总金额：￥" + price);
            } else {
                vh.order_title.setText("" + title);
                if (!Utility.isEmpty(brandName)) {
                    vh.order_content.setVisibility(View.VISIBLE);
                    vh.order_content.setText("" + brandName);
                } else {
                    vh.order_content.setVisibility(View.GONE);
                }
                vh.order_price.setText("￥" + price);
            }
        }

        // Sent order and product cards use order_pb and order_stats for send state. Any other
        // status starts the send.
        if (mEMMessage.direct == EMMessage.Direct.SEND) {
            switch (mEMMessage.status) {
                case SUCCESS: // 发送成功
                    vh.order_pb.setVisibility(View.GONE);
                    vh.order_stats.setVisibility(View.GONE);
                    break;
                case FAIL: // 发送失败
                    vh.order_pb.setVisibility(View.GONE);
                    vh.order_stats.setVisibility(View.VISIBLE);
                    break;
                case INPROGRESS: // 发送中
                    vh.order_pb.setVisibility(View.VISIBLE);
                    vh.order_stats.setVisibility(View.GONE);
                    break;
                default:
                    sendTxtBackground(vh.order_pb, vh.order_stats, mEMMessage);
                    break;
            }
        }
    }

    /**
     * Hides the eight content layouts so a recycled row starts blank. The timestamp line is left
     * alone, and each caller then shows the one layout it needs.
     */
    public void GoneView() {
        vh.mRelativeLayout_cash.setVisibility(View.GONE);
        vh.mRelativeLayout_zx_right.setVisibility(View.GONE);
        vh.mRelativeLayout_zx_left.setVisibility(View.GONE);
        vh.mRelativeLayout_phone_left.setVisibility(View.GONE);
        vh.mRelativeLayout_order.setVisibility(View.GONE);
        vh.mRelativeLayout_order_right.setVisibility(View.GONE);
        vh.mRelativeLayout_txt_left.setVisibility(View.GONE);
        vh.mRelativeLayout_text.setVisibility(View.GONE);
    }

    /**
     * 语音下载完成后刷新列表
     */
    private void showDownloadVoiceProgress(final EMMessage mEMMessage, final ViewHolder vh) {
        // Sets a download callback on the voice body. Success posts notifyDataSetChanged to the
        // main thread; errors and progress updates are ignored.
        FileMessageBody fileMessageBody = (FileMessageBody) mEMMessage.getBody();
        fileMessageBody.setDownloadCallback(new EMCallBack() {

            @Override
            public void onSuccess() {

                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onError(int error, String msg) {
            }

            @Override
            public void onProgress(int progress, String status) {
            }

        });
    }

    /**
     * 图片下载完成后刷新列表
     */
    private void showDownloadImageProgress(final EMMessage message, final ViewHolder holder) {
        // Same pattern as the voice download: only success matters, and it redraws the list on the
        // main thread so the finished image gets bound.
        FileMessageBody msgbody = (FileMessageBody) message.getBody();
        msgbody.setDownloadCallback(new EMCallBack() {

            @Override
            public void onSuccess() {

                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        notifyDataSetChanged();
                    }

                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String message) {
            }

        });
    }

    /**
     * 语音消息
     *
     * @param mEMMessage
     * @param position
     * @param text_length
     * @param voice
     * @param mProgressBar
     * @param stat
     */
    private void handVoiceMessage(final EMMessage mEMMessage, final int position, final TextView text_length, final ImageView voice, final ProgressBar mProgressBar, final TextView stat) {

        // The length is shown in seconds followed by a double-quote mark, so 7 shows as 7". Zero
        // or a negative value hides the length but keeps its space.
        VoiceMessageBody voiceBody = (VoiceMessageBody) mEMMessage.getBody();
        int len = voiceBody.getLength();
        if (len > 0) {
            text_length.setText(voiceBody.getLength() + "\"");
            text_length.setVisibility(View.VISIBLE);
        } else {
            text_length.setVisibility(View.INVISIBLE);
        }

        // Each bind attaches a new VoicePlayClickListener that holds this message, the icon, the
        // status view, the adapter and the activity.
        voice.setOnClickListener(new VoicePlayClickListener(mEMMessage, voice, stat, this, activity, ""));
        // The icon depends on direction: received messages use chatfrom_voice_playing, sent ones
        // to_icon.
        if (activity.playMsgId != null && activity.playMsgId.equals(mEMMessage.getMsgId()) && VoicePlayClickListener.isPlaying) {

            if (mEMMessage.direct == EMMessage.Direct.RECEIVE) {
                voice.setImageResource(R.mipmap.chatfrom_voice_playing);
            } else {
                voice.setImageResource(R.mipmap.to_icon);
            }
        } else {
            if (mEMMessage.direct == EMMessage.Direct.RECEIVE) {
                voice.setImageResource(R.mipmap.chatfrom_voice_playing);
            } else {
                voice.setImageResource(R.mipmap.to_icon);
            }
        }
        // Sent voice uses INVISIBLE for the spinner and status so the bubble keeps its layout
        // space. Any other status starts the send, using the spinner and status view of the holder
        // in vh.
        if (mEMMessage.direct == EMMessage.Direct.SEND) {
            switch (mEMMessage.status) {
                case SUCCESS: // 发送成功
                    mProgressBar.setVisibility(View.INVISIBLE);
                    stat.setVisibility(View.INVISIBLE);
                    break;
                case FAIL: // 发送失败
                    mProgressBar.setVisibility(View.INVISIBLE);
                    stat.setVisibility(View.VISIBLE);
                    break;
                case INPROGRESS: // 发送中
                    mProgressBar.setVisibility(View.VISIBLE);
                    stat.setVisibility(View.INVISIBLE);
                    break;
                default:
                    sendTxtBackground(vh.mProgressBar_right, vh.text_stat_massage, mEMMessage);
                    break;
            }
        }
    }

    /**
     * 图片消息
     *
     * @param message
     * @param text
     * @param mProgressBar
     * @param position
     * @param vh
     */
    private void handleImgMessage(final EMMessage message, final TextView text, final ProgressBar mProgressBar, final int position, final ViewHolder vh) {
        // The spinner is shown first. For a sent image, the status switch then sets the final
        // state, and a status outside the three listed starts the upload.
        mProgressBar.setVisibility(View.VISIBLE);
        if (message.direct == EMMessage.Direct.SEND) {
            switch (message.status) {
                case SUCCESS: // 发送成功
                    text.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.GONE);
                    break;
                case FAIL: // 发送失败
                    text.setVisibility(View.VISIBLE);
                    mProgressBar.setVisibility(View.GONE);
                    break;
                case INPROGRESS: // 发送中
                    text.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.VISIBLE);
                    break;
                default:
                    sendTxtBackground(mProgressBar, text, message);
                    break;
            }
        }
    }

    /**
     * Shows a cached thumbnail and makes it open ShowBigImage, or starts LoadImageTask when the
     * thumbnail is not in ImageCache. It always returns true, and callers ignore the result.
     */
    private boolean showImageView(final String thumbernailPath, final ImageView iv, final String localFullSizePath, String remoteDir, final EMMessage message) {
        final String remote = remoteDir;
        Bitmap bitmap = ImageCache.getInstance().get(thumbernailPath);
        if (bitmap != null) {
            iv.setImageBitmap(bitmap);
            iv.setClickable(true);
            iv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, ShowBigImage.class);
                    // The full-size file is checked at click time, so a file that appeared after
                    // binding opens from disk. If it is missing, the image secret and the remote
                    // path are sent instead.
                    File file = new File(localFullSizePath);
                    if (file.exists()) {
                        Uri uri = Uri.fromFile(file);
                        intent.putExtra("uri", uri);
                    } else {
                        // The local full size pic does not exist yet.
                        // ShowBigImage needs to download it from the server
                        // first
                        intent.putExtra("secret", ((ImageMessageBody) message.getBody()).getSecret());
                        intent.putExtra("remotepath", remote);
                    }
                    activity.startActivity(intent);
                }
            });
        } else {
            // The task receives the thumbnail and full-size paths, the remote directory, the chat
            // type, the target view, the activity and the message. This method sets no click
            // listener on this path.
            new LoadImageTask().execute(thumbernailPath, localFullSizePath, remote, message.getChatType(), iv, activity, message);
        }

        return true;
    }

    /**
     * 推送消息跳转处理
     *
     * @param mEMMessage
     */
    private void ClickMassageType(final EMMessage mEMMessage, ViewHolder vh, final int position) {
        // Listeners go on every layout and avatar, whether visible or not, and each captures this
        // bind's message. The card opens StewardDetailActivity with the userid and type
        // attributes.
        vh.mRelativeLayout_phone_left.setOnClickListener(new View.OnClickListener() {/*名片*/
            @Override
            public void onClick(View v) {
                intent = new Intent(activity, StewardDetailActivity.class);
                intent.putExtra("id", "" + mEMMessage.getStringAttribute("userid", ""));
                intent.putExtra("type", "" + mEMMessage.getStringAttribute("type", ""));
                activity.startActivity(intent);
            }
        });

        // For a sent product (tag "1"), goodsType "1" opens AloneCommodityDetailActivity with
        // goodsId as "id"; any other goodsType opens CombinationActivity with goodsId as
        // "commodityId". An order (tag "2") opens OrderActivity with the orderId attribute.
        vh.mRelativeLayout_order_right.setOnClickListener(new View.OnClickListener() {/* 我发送方的商品*/
            @Override
            public void onClick(View v) {
                String tag = mEMMessage.getStringAttribute("tag", "");
                if (tag.equals("1")) {// 商品
                    if (mEMMessage.getStringAttribute("goodsType", "").equals("1")) {
                        intent = new Intent(activity, AloneCommodityDetailActivity.class);
                        intent.putExtra("id", mEMMessage.getStringAttribute("goodsId", ""));
                        activity.startActivity(intent);
                    } else {
                        intent = new Intent(activity, CombinationActivity.class);
                        intent.putExtra("commodityId", mEMMessage.getStringAttribute("goodsId", ""));
                        activity.startActivity(intent);
                    }
                } else if (tag.equals("2")) {// 订单
                    // A local Intent shadows the shared intent field in this branch.
                    Intent intent = new Intent(activity, OrderActivity.class);
                    intent.putExtra("orderId", "" + mEMMessage.getStringAttribute("orderId", ""));
                    activity.startActivity(intent);
                }
            }
        });

        // A received product is routed the same way as a sent one. A received order opens
        // OrderActivity with an empty "type" extra and no order id.
        vh.mRelativeLayout_order.setOnClickListener(new View.OnClickListener() {/* 对方推送方的商品*/
            @Override
            public void onClick(View v) {
                String tag = mEMMessage.getStringAttribute("tag", "");
                if (tag.equals("1")) {// 商品
                    if (mEMMessage.getStringAttribute("goodsType", "").equals("1")) {
                        intent = new Intent(activity, AloneCommodityDetailActivity.class);
                        intent.putExtra("id", mEMMessage.getStringAttribute("goodsId", ""));
                        activity.startActivity(intent);
                    } else {
                        intent = new Intent(activity, CombinationActivity.class);
                        intent.putExtra("commodityId", mEMMessage.getStringAttribute("goodsId", ""));
                        activity.startActivity(intent);
                    }
                } else if (tag.equals("2")) {// 订单
                    Intent intent = new Intent(activity, OrderActivity.class);
                    intent.putExtra("type", "");
                    activity.startActivity(intent);
                }
            }
        });

        // A news card with an empty url does nothing. Otherwise InformationDeilActivity gets the
        // url and the nid attribute as "id".
        vh.mRelativeLayout_zx_left.setOnClickListener(new View.OnClickListener() {/*他人发的资讯*/
            @Override
            public void onClick(View v) {
                String url = mEMMessage.getStringAttribute("url", "");
                if (!TextUtils.isEmpty(url)) {
                    intent = new Intent(activity, InformationDeilActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("id", mEMMessage.getStringAttribute("nid", ""));
                    activity.startActivity(intent);
                }
            }
        });

        // The sent news card opens the same screen with the same extras, under the same empty-url
        // rule.
        vh.mRelativeLayout_zx_right.setOnClickListener(new View.OnClickListener() {/*我发的资讯*/
            @Override
            public void onClick(View v) {
                String url = mEMMessage.getStringAttribute("url", "");
                if (!TextUtils.isEmpty(url)) {
                    intent = new Intent(activity, InformationDeilActivity.class);
                    intent.putExtra("id", mEMMessage.getStringAttribute("nid", ""));
                    intent.putExtra("url", url);
                    activity.startActivity(intent);
                }
            }
        });

        /*优惠券*/
        vh.mRelativeLayout_cash.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The coupon card opens CashShoppingActivity with no extras.
                intent = new Intent(activity, CashShoppingActivity.class);
                activity.startActivity(intent);
            }
        });

        // Clicking the contact's avatar on any received layout passes the sender id as "from" to
        // StewardDetailActivity.
        vh.img_left_chat.setOnClickListener(new View.OnClickListener() {/*他人发的sms*/
            @Override
            public void onClick(View v) {
                intent = new Intent(activity, StewardDetailActivity.class);
                intent.putExtra("from", mEMMessage.getFrom());
                activity.startActivity(intent);
            }
        });

        vh.img_left.setOnClickListener(new View.OnClickListener() {/*他人发的名片*/

            @Override
            public void onClick(View v) {
                intent = new Intent(activity, StewardDetailActivity.class);
                intent.putExtra("from", mEMMessage.getFrom());
                activity.startActivity(intent);
            }
        });

        vh.img_order_left.setOnClickListener(new View.OnClickListener() {/*他人发的商品*/
            @Override
            public void onClick(View v) {
                intent = new Intent(activity, StewardDetailActivity.class);
                intent.putExtra("from", mEMMessage.getFrom());
                activity.startActivity(intent);
            }
        });

        vh.icon_zx_left.setOnClickListener(new View.OnClickListener() {/*他人发的资讯*/
            @Override
            public void onClick(View v) {
                intent = new Intent(activity, StewardDetailActivity.class);
                intent.putExtra("from", mEMMessage.getFrom());
                activity.startActivity(intent);
            }
        });

        vh.text_right_massage.setOnLongClickListener(new View.OnLongClickListener() {/*我的SMS长按*/
            @Override
            public boolean onLongClick(View v) {
                // The message age is in whole minutes by integer division: a message sent 150,000
                // ms ago gives 150 s, then 2 min. The pop-up receives this age with the message
                // and its position. Returning false leaves the long press unconsumed.
                long start = System.currentTimeMillis();
                long msg = mEMMessage.getMsgTime();
                long min = (start - msg) / 1000 / 60; // 得到分钟

                popuWindowShortCut = new PopuWindowShortCut(activity, mEMMessage, position, min);
                popuWindowShortCut.popuWindonInit(v);
                return false;
            }
        });

        // A long press on a sent image opens the same pop-up, with the age worked out the same
        // way.
        vh.mg_right_massage.setOnLongClickListener(new View.OnLongClickListener() {/*我发的图片*/

            @Override
            public boolean onLongClick(View v) {
                long start = System.currentTimeMillis();
                long msg = mEMMessage.getMsgTime();
                long min = (start - msg) / 1000 / 60; // 得到时间差分钟
                popuWindowShortCut = new PopuWindowShortCut(activity, mEMMessage, position, min);
                popuWindowShortCut.popuWindonInit(v);

                return false;
            }
        });

        // A long press on a sent voice icon opens the same pop-up.
        vh.voice_right.setOnLongClickListener(new View.OnLongClickListener() {/*我的语音*/
            @Override
            public boolean onLongClick(View v) {
                long start = System.currentTimeMillis();
                long msg = mEMMessage.getMsgTime();
                long min = (start - msg) / 1000 / 60; // 得到分钟

                popuWindowShortCut = new PopuWindowShortCut(activity, mEMMessage, position, min);
                popuWindowShortCut.popuWindonInit(v);
                return false;
            }
        });

        // A long press on a sent order or product card opens the same pop-up; the card also keeps
        // its click listener set above.
        vh.mRelativeLayout_order_right.setOnLongClickListener(new View.OnLongClickListener() {/*我发送的商品*/
            @Override
            public boolean onLongClick(View v) {
                long start = System.currentTimeMillis();
                long msg = mEMMessage.getMsgTime();
                long min = (start - msg) / 1000 / 60; // 得到分钟

                popuWindowShortCut = new PopuWindowShortCut(activity, mEMMessage, position, min);
                popuWindowShortCut.popuWindonInit(v);
                return false;
            }

        });

        // A long press on a sent news card opens the same pop-up.
        vh.mRelativeLayout_zx_right.setOnLongClickListener(new View.OnLongClickListener() {/*我发的资讯*/
            @Override
            public boolean onLongClick(View v) {
                long start = System.currentTimeMillis();
                long msg = mEMMessage.getMsgTime();
                long min = (start - msg) / 1000 / 60; // 得到分钟
                popuWindowShortCut = new PopuWindowShortCut(activity, mEMMessage, position, min);
                popuWindowShortCut.popuWindonInit(v);
                return false;
            }
        });
    }

    /**
     * Caches the child views of one inflated row, grouped by layout: timestamp, text and media
     * bubbles, name card, order cards, news cards and coupon. The fields are filled once at
     * inflation and reused whenever the row is recycled.
     */
    class ViewHolder {
        /**
         * Centre line used for both timestamps and recall notices.
         */
        private TextView text_center_time;

        /**
         * Left bubble group for received text, images and voice.
         */
        private RelativeLayout mRelativeLayout_txt_left;
        private CircleImageView img_left_chat;
        private TextView text_left_massage;

        /**
         * Right bubble group for sent text, images and voice, with the right-side spinner and
         * status view.
         */
        private RelativeLayout mRelativeLayout_text;
        private CircleImageView img_right_chat;
        private TextView text_right_massage;
        private ProgressBar mProgressBar_right;
        private TextView text_stat_massage;

        /**
         * Image views inside the right and left bubbles.
         */
        private ImageView mg_right_massage;
        private ImageView img_left_massage;

        /**
         * Voice views: left icon, right icon, length text and a status text that is only ever
         * hidden in this adapter.
         */
        private ImageView img_voice_massage;
        private TextView voic_stats_right;
        private ImageView voice_right;
        private TextView tv_length_right;

        /**
         * Views of the card pushed with tag "4".
         */
        private CircleImageView img_left;
        private TextView text_name_left;
        private TextView text_title_left;
        private RelativeLayout mRelativeLayout_phone_left;
        private CircleImageView img_icon;

        /**
         * Received order or product card.
         */
        private RelativeLayout mRelativeLayout_order;
        private CircleImageView img_order_left;
        private ImageView img_order_photo;
        private TextView text_order_title;
        private TextView text_order_content;
        private TextView text_order_price;
        private TextView text_lift;

        /**
         * Sent order or product card, with its own spinner and status view.
         */
        private RelativeLayout mRelativeLayout_order_right;
        private CircleImageView img_order_right;
        private ImageView order_photo;
        private TextView order_title;
        private TextView order_content;
        private TextView order_price;
        private TextView text_right;
        private TextView order_stats;
        private ProgressBar order_pb;

        //资讯
        private RelativeLayout mRelativeLayout_zx_right;
        /**
         * Sent news card parts: own avatar, cover image, spinner and status text.
         */
        private CircleImageView icon_zx;
        private ImageView img_zx_right;
        private ProgressBar pb_zx;
        private TextView text_zx_stats;

        //资讯
        private RelativeLayout mRelativeLayout_zx_left;
        /**
         * Received news card parts: contact avatar and cover image.
         */
        private CircleImageView icon_zx_left;
        private ImageView img_zx_left;

        //现金
        private RelativeLayout mRelativeLayout_cash;
        /**
         * Coupon card parts: avatar, discount, validity period and minimum amount.
         */
        private CircleImageView icon_cash;
        private TextView text_cash_price;
        private TextView text_cash_time;
        private TextView text_cash_max;
    }
}
