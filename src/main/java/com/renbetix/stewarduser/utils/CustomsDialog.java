/*
 * Holds GeneralDialog, a message dialog with up to two buttons. The constructor inflates
 * dialogs_general, stretches the window to the display width and looks up the title, message, both
 * buttons and two divider views. Each button setter sets text, listener and visibility and
 * optionally adds a left icon. The divider between the buttons appears only once both setters have
 * run, in either order, because each setter checks whether the other button is already visible.
 * setRightGone and setLeftGone hide a button but leave that divider showing.
 */
package com.renbetix.stewarduser.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.renbetix.stewarduser.R;

public abstract class CustomsDialog {
	public static class GeneralDialog extends Dialog {
		private Activity context;
		private TextView dialog_title;
		private TextView message;
		private TextView leftbtn;
		private TextView rightbtn;
		private View dialog_line;
		private View dialog_line2;
		/**
		 * Needs an Activity, not just a Context, because the window width comes from its
		 * WindowManager.
		 */
		public GeneralDialog(Activity context) {
			super(context,R.style.CustomDialog);
			this.context = context;
			this.setContentView(R.layout.dialogs_general);
			Window wind = this.getWindow();
			WindowManager wm1 = context.getWindowManager();
			int width1 = wm1.getDefaultDisplay().getWidth();
			wind.setLayout(width1, WindowManager.LayoutParams.WRAP_CONTENT);
			dialog_title = (TextView) findViewById(R.id.dialog_title);
			message = (TextView) findViewById(R.id.dialog_message);
			leftbtn = (TextView) findViewById(R.id.dialog_left_btn);
			rightbtn = (TextView) findViewById(R.id.dialog_right_btn);
			dialog_line = (View) findViewById(R.id.dialog_line);
			dialog_line2 = (View) findViewById(R.id.dialog_line2);
		}

		/**
		 * Hides the title together with its dividing line dialog_line.
		 */
		public void setTitleVisibie() {
			dialog_title.setVisibility(View.GONE);
			dialog_line.setVisibility(View.GONE);
		}

		public void setMessage(String message) {
			this.message.setText(message);
		}
		public void setTitlr(String title) {
			this.dialog_title.setText(title);
		}
		public void setOnLeftButtonClickListener(String text, Integer res,
												 View.OnClickListener listener) {
			leftbtn.setText(text);
			leftbtn.setOnClickListener(listener);
			leftbtn.setVisibility(View.VISIBLE);
			// res is a drawable resource id, and null means no icon; the icon goes on the left and
			// clears any other compound drawables on the button.
			if (res != null) {
				leftbtn.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(res), null, null, null);
			}
			if (rightbtn.getVisibility() == View.VISIBLE) {
				dialog_line2.setVisibility(View.VISIBLE);
			}
		}

		public void setOnRightButtonClickListener(String text, Integer res,
												  View.OnClickListener listener) {
			rightbtn.setText(text);
			rightbtn.setOnClickListener(listener);
			rightbtn.setVisibility(View.VISIBLE);
			if (res != null) {
				rightbtn.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(res),
						null, null, null);
			}
			if (leftbtn.getVisibility() == View.VISIBLE) {
				dialog_line2.setVisibility(View.VISIBLE);
			}
		}

		public void setRightGone() {
			rightbtn.setVisibility(View.GONE);
		}

		public void setLeftGone() {
			leftbtn.setVisibility(View.GONE);
		}
	}
}
