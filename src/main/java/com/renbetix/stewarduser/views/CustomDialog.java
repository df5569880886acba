/*
 * Builds a dialog from the dialog_general layout, stretched to the full display width, with a
 * title, a message and up to four optional buttons. The GeneralDialog constructor looks up every
 * view once. Each setter then shows or hides those views. The left and right setters reveal the
 * divider between them only when the other button is already visible, so the order of those calls
 * decides that divider. Setting the bottom button also reveals an edit field and its container.
 */
package com.renbetix.stewarduser.views;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbetix.stewarduser.R;

public abstract class CustomDialog {
	
	
	
	
	public static class GeneralDialog extends Dialog {
		private Activity context;
		private TextView dialog_title, message, leftbtn, rightbtn,centerbtn,bottombtn;
		public static int windos_Width_ = 0;
		private View dialog_line,dialog_line2,dialog_line3,dialog_line4;
		private LinearLayout mLinearLayout;
		private ClearEditText mClearEditText;
		/**
		 * Hides the title and its divider line together, so no empty rule is left above the
		 * message.
		 */
		public void setTitleVisibie() {
			dialog_title.setVisibility(View.GONE);
			dialog_line.setVisibility(View.GONE);
		}

		public ClearEditText getClearEditText() {
			return mClearEditText;
		}
		
		/**
		 * setContentView must run before the findViewById lookups below, or they would find
		 * nothing. The window gets the display's width and wraps its content height.
		 */
		public GeneralDialog(Activity context) {
			super(context, R.style.CustomDialog);
			this.context = context;
			
			setContentView(R.layout.dialog_general);
			Window wind = this.getWindow();
			WindowManager wm1 = context.getWindowManager();
			int width1 = wm1.getDefaultDisplay().getWidth();
			wind.setLayout(width1, WindowManager.LayoutParams.WRAP_CONTENT);
			
			dialog_title = (TextView) findViewById(R.id.dialog_title);
			message = (TextView) findViewById(R.id.dialog_message);
			leftbtn = (TextView) findViewById(R.id.dialog_left_btn);
			rightbtn = (TextView) findViewById(R.id.dialog_right_btn);
			centerbtn = (TextView) findViewById(R.id.dialog_center_btn);
			bottombtn = (TextView) findViewById(R.id.dialog_bottom_btn);
			mLinearLayout = (LinearLayout) findViewById(R.id.mLinearLayout);
			mClearEditText = (ClearEditText) findViewById(R.id.mClearEditText);
			dialog_line = findViewById(R.id.dialog_line);
			dialog_line2 = findViewById(R.id.dialog_line2);
			dialog_line3 = findViewById(R.id.dialog_line3);
			dialog_line4 = findViewById(R.id.dialog_line4);
		}

		public void setMessage(String m) {
			message.setText(m);
		}
		public void setTitlr(String m) {
			dialog_title.setText(m);
		}
		/**
		 * r is a drawable resource id drawn to the left of the text, and null leaves the button
		 * without an icon.
		 */
		public void setOnLeftButtonClickListener(String s, Integer r, View.OnClickListener l) {
			leftbtn.setText(s);
			leftbtn.setOnClickListener(l);
			leftbtn.setVisibility(View.VISIBLE);
			if (r != null) {
				leftbtn.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(r), null, null, null);
			}
			// The divider appears only if the right button was set first; with left then right, it
			// is the right setter that reveals it.
			if(rightbtn.getVisibility()==View.VISIBLE){
				dialog_line2.setVisibility(View.VISIBLE);
				
			}
		}
		
		public void setOnCenterButtonClickListener(String s, Integer r, View.OnClickListener l) {
			centerbtn.setText(s);
			centerbtn.setOnClickListener(l);
			centerbtn.setVisibility(View.VISIBLE);
			if (r != null) {
				centerbtn.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(r), null, null, null);
			}
			// Unlike the left and right setters, this always reveals its divider, whatever else is
			// visible.
			dialog_line3.setVisibility(View.VISIBLE);
		}

		public void setOnRightButtonClickListener(String s, Integer r, View.OnClickListener l) {
			rightbtn.setText(s);
			rightbtn.setOnClickListener(l);
			rightbtn.setVisibility(View.VISIBLE);
			if (r != null) {
				rightbtn.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(r), null, null, null);
			}
			if(leftbtn.getVisibility()==View.VISIBLE){
				dialog_line2.setVisibility(View.VISIBLE);
				
			}
		}

		/**
		 * Also reveals mClearEditText and its container, so a caller can read the typed text
		 * through getClearEditText inside the click listener.
		 */
		public void setOnBottomButtonClickListener(String s, Integer r, View.OnClickListener l) {
			mClearEditText.setVisibility(View.VISIBLE);
			bottombtn.setText(s);
			bottombtn.setOnClickListener(l);
			bottombtn.setVisibility(View.VISIBLE);
			if (r != null) {
				bottombtn.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(r), null, null, null);
			}
			
			dialog_line4.setVisibility(View.VISIBLE);
			mLinearLayout.setVisibility(View.VISIBLE);
		}
		
		/**
		 * Hides only the button itself; the dividers and the edit field keep whatever visibility
		 * they already had.
		 */
		public void setBottomGone() {
			bottombtn.setVisibility(View.GONE);
		}
		public void setRightGone() {
			rightbtn.setVisibility(View.GONE);
		}
		public void setLeftGone() {
			leftbtn.setVisibility(View.GONE);
		}
		public void setCenterGone() {
			centerbtn.setVisibility(View.GONE);
		}
	}
}
