/*
 * Lets the user pick gallery pictures one at a time, keeps them in dataList with a row of 64dp
 * thumbnails and a count, and on send opens ChatActivity with the bound butler's name, photo and
 * IM name from the preferences plus a copy of the list. Each pick comes back through
 * onActivityResult, which turns the returned Uri into a file path with toPath and drops picks
 * whose file can't be found. Sending with nothing picked shows a toast, and without a stored
 * toGuideId the no-butler dialog appears instead.
 */
package com.renbetix.stewarduser.ChooseImg;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.activity.BaseActivity;
import com.renbetix.stewarduser.activity.ChatActivity;
import com.renbetix.stewarduser.bean.FixedPersonVO;
import com.renbetix.stewarduser.utils.PreferenceUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Picks pictures from the device's gallery and sends them to the bound butler's chat
 * (ChatActivity reads them from "image_list").
 */
public class PublishActivity extends BaseActivity {
	private static final int REQUEST_PICK = 1;
	private final ArrayList<ImageItem> dataList = new ArrayList<>();
	private LinearLayout images;
	private TextView count;

	@Override
	public void onCreates() {
		setContentView(R.layout.activity_publish);
		images = (LinearLayout) findViewById(R.id.publish_images);
		count = (TextView) findViewById(R.id.publish_count);
		findViewById(R.id.publish_back).setOnClickListener(this);
		findViewById(R.id.publish_add).setOnClickListener(this);
		findViewById(R.id.publish_send).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.publish_back:
			closeActivity();
			break;
		case R.id.publish_add:
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICK);
			break;
		case R.id.publish_send:
			// Two checks come before the chat is opened: at least one picture, then a non-empty
			// toGuideId in the preferences.
			if (dataList.isEmpty()) {
				showToast("请先选择图片");
			} else if (TextUtils.isEmpty(PreferenceUtils.getPrefString(this, "toGuideId", ""))) {
				noBinding();
			} else {
				FixedPersonVO person = new FixedPersonVO();
				person.setName(PreferenceUtils.getPrefString(this, "tousername", ""));
				person.setPhoto(PreferenceUtils.getPrefString(this, "tophoto", ""));
				person.setImUserName(PreferenceUtils.getPrefString(this, "im", ""));
				Intent intent = new Intent(this, ChatActivity.class);
				intent.putExtra("FixedPersonVO", person);
				intent.putExtra("image_list", new ArrayList<>(dataList));
				startActivity(intent, this);
				// The picker finishes right after the chat starts, so going back from the chat
				// does not return here.
				finish();
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful pick that carries a Uri counts; a cancelled pick or a null intent
		// leaves the list and the thumbnails unchanged.
		if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
			String path = toPath(data.getData());
			// toPath gives null when the media store has no row for the Uri; a path with no file
			// on disk is refused too, so every item added names a file that existed when it was
			// picked.
			if (path == null || !new File(path).exists()) {
				showToast("找不到图片");
				return;
			}
			ImageItem item = new ImageItem();
			item.setSourcePath(path);
			dataList.add(item);
			ImageView image = new ImageView(this);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// decodeFile returns null for a file it can't decode, which leaves that thumbnail
			// blank while the item stays in the list.
			image.setImageBitmap(BitmapFactory.decodeFile(path));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp2px(64), dp2px(64));
			params.rightMargin = dp2px(6);
			images.addView(image, params);
			// The count is rewritten from dataList.size(), so after a third pick it shows 3.
			count.setText("已选择" + dataList.size() + "张图片");
		}
	}

	/** The file behind a gallery Uri: the media store's path column, or the Uri's own path. */
	private String toPath(Uri uri) {
		// Only the DATA column is asked for, which makes it column 0 below; a null cursor falls
		// back to the Uri's own path.
		Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
		if (cursor == null) {
			return uri.getPath();
		}
		// An empty cursor gives null, which the caller reports as a missing picture; the cursor is
		// closed on both outcomes.
		String path = cursor.moveToFirst() ? cursor.getString(0) : null;
		cursor.close();
		return path;
	}
}
