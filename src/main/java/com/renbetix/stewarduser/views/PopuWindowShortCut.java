/*
 * Shows a small copy and revoke popup above a chat message and carries out the chosen action.
 * popuWindonInit builds the popup and wires both buttons. Revoke is allowed only while msg is at
 * most 2; it first sends a command message, and only after that succeeds does it drop the local
 * message and send a text notice tagged "cmd". The message, its list position and msg are fixed in
 * the constructor.
 */
package com.renbetix.stewarduser.views;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.activity.ChatActivity;
import com.renbetix.stewarduser.utils.StringUtils;
import com.renbetix.stewarduser.utils.Utility;

public class PopuWindowShortCut {
	private ChatActivity activity;
	private PopupWindow popupWindow = null;
	private TextView short_cut_copy,short_cut_forward;
	private Dialog dialogs;
	Toast toast;
	private EMMessage mEMMessage;
	private int position;
	private long msg;
	public PopuWindowShortCut(ChatActivity activity,EMMessage mEMMessage,int position,long msg){
		this.activity=activity;
		this.mEMMessage=mEMMessage;
		this.position=position;
		this.msg=msg;
	}
	public void popuWindonInit(final View parent) {
		View view = LayoutInflater.from(activity).inflate(
				R.layout.short_cut_view, null);
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setHeight(StringUtils.pxToDp(46,activity));
		short_cut_copy=(TextView) view.findViewById(R.id.short_cut_copy);
		short_cut_forward=(TextView) view.findViewById(R.id.short_cut_forward);
		// Copy shows only for text messages with no "tag" attribute, which hides it on the "cmd"
		// notices sent by sendCmdMassage. A null message leaves the layout's default visibility.
		if(mEMMessage!=null){
			if(mEMMessage.getType()==EMMessage.Type.TXT){
				String tag=	mEMMessage.getStringAttribute("tag", "");
				if(Utility.isEmpty(tag)){
					short_cut_copy.setVisibility(View.VISIBLE);
				}else{
					short_cut_copy.setVisibility(View.GONE);
				}
			}else{
				short_cut_copy.setVisibility(View.GONE);
			}
		}
		short_cut_copy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mEMMessage!=null){
					switch (mEMMessage.getType()) {
					case TXT:
						// Requires parent to be the TextView showing the message text, since its
						// text is what gets copied.
						StringUtils.copy(((TextView)parent).getText().toString(),activity);
						break;
					default:
						break;
					}
				}
				popupWindow.dismiss();
			}
		});
		short_cut_forward.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(mEMMessage!=null){
					// msg is compared against 2 and the notice text speaks of two minutes. Larger
					// values show a dialog instead of sending anything.
					if(msg<=2){
						sendCMDMassage();
					}else{
						showdDialog("发送时间超过两分钟的消息,不能被撤回");
					}
				}
				
				popupWindow.dismiss();
			}
		});

		int[] location = new int[2];
		parent.getLocationOnScreen(location);
		
		// Places the popup's top edge one popup height above the parent's on-screen top, so it
		// sits just over the message.
		popupWindow.showAtLocation(parent, 0, location[0], location[1]
				- popupWindow.getHeight());

		// These flags are set after showing, so update() is needed to apply them to the visible
		// popup.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();

	}
	public void showdDialog(String text){
		  
		View view = LayoutInflater.from(activity).inflate(
				R.layout.dialog_generals_popu, null);
		// The custom layout is set only after show(), because the dialog window's content is
		// replaced once it exists.
		dialogs = new android.app.AlertDialog.Builder(activity).create();
		dialogs.setCancelable(false);
		dialogs.cancel();
		dialogs.show();
		dialogs.getWindow().setContentView(view);
		TextView camera = (TextView) view
				.findViewById(R.id.dialog_center_btn);
		TextView dialog_message=(TextView) view
				.findViewById(R.id.dialog_message);
		dialog_message.setText(text);
		camera.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogs.dismiss();
				// Clearing the field lets a later call build a fresh dialog.
				dialogs = null;
			}
		});
	}
	private void sendCMDMassage() {
		EMMessage cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD);      
		String action="REVOKE_FLAG";
		CmdMessageBody cmdBody = new CmdMessageBody(action);
		cmdMsg.addBody(cmdBody);
		// Addressed to the same recipient as the original. The msgId attribute tells the receiving
		// side which message to withdraw.
		cmdMsg.setReceipt(mEMMessage.getTo());
		cmdMsg.setAttribute("msgId", mEMMessage.getMsgId());
		EMChatManager.getInstance().sendMessage(cmdMsg, new EMCallBack() {

			@Override
			public void onSuccess() {
				// Local removal waits for the command's success, so the sender's view changes only
				// after the revoke was sent.
				activity.conversation.removeMessage(mEMMessage.getMsgId());
				activity.adapter.refreshSelectLast();
				sendCmdMassage();
			}

			@Override
			public void onProgress(int arg0, String arg1) {

			}

			@Override
			public void onError(int arg0, String arg1) {
			}
		});
	}

	public void sendCmdMassage(){
		EMMessage cmdMsg = EMMessage.createSendMessage(EMMessage.Type.TXT);      
		TextMessageBody txtBody = new TextMessageBody("撤回了一条消息");
		cmdMsg.addBody(txtBody);
		cmdMsg.setReceipt(""+mEMMessage.getTo());
		// This "cmd" tag is what popuWindonInit checks to hide the copy button on such notices.
		cmdMsg.setAttribute("tag", "cmd");
		EMChatManager.getInstance().sendMessage(cmdMsg, new EMCallBack() {

			@Override
			public void onSuccess() {
					activity.adapter.refreshSelectLast();
					
			}

			@Override
			public void onProgress(int arg0, String arg1) {

			}

			@Override
			public void onError(int arg0, String arg1) {

			}
		});
	}
	/**
	 * Builds a short toast from the toast_xml layout at the bottom of the screen; each call
	 * creates a new Toast and overwrites the toast field.
	 */
	public void showToast(String text) {
		View layout = LayoutInflater.from(activity).inflate(
				R.layout.toast_xml, null);
		TextView text1 = (TextView) layout.findViewById(R.id.text);
		text1.setText(text);
		toast = new Toast(activity);
		toast.setGravity(Gravity.BOTTOM, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();
	}
}
