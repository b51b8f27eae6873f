/*
 * Collects a purchase request: title, quantity, a unit picked from a popup, a category returned by
 * GeneralClassify, contact name, phone, whether the phone is shown, a description and an optional
 * voice note recorded while a long press is held. The picture files come from the arguments:
 * "pics" gives the count and "f0", "f1", and so on give the files. Publishing validates the fields
 * in order and sends them; the returned id then drives uploadVoice and uploadPic. These share the
 * progress dialog p and the cursor fileIndex, which uploadPic advances and the retry button
 * rewinds.
 */
package com.taltatra.search.surface.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.taltatra.search.R;
import com.taltatra.search.app.AppBaseFragment;
import com.taltatra.search.app.AppLogin;
import com.taltatra.search.app.AppURL;
import com.taltatra.search.bean.ResultBean;
import com.taltatra.search.bean.ResultWithInsertIDBean;
import com.taltatra.search.library.colortoast.AppMsg;
import com.taltatra.search.surface.activity.GeneralClassify;
import com.taltatra.search.utils.Base64Utils;
import com.taltatra.search.utils.BitmapUtils;
import com.taltatra.search.utils.HttpUtils;
import com.taltatra.search.utils.RecorderUtils;
import com.taltatra.search.utils.RegUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;

/**
 * Purchase publish form. After the publish request returns 200 with the new id, the voice note,
 * if one was recorded, is uploaded, then the pictures one at a time, and finally this screen is
 * replaced by MinuteDone.
 */
public class ReleaseMinute extends AppBaseFragment implements View.OnClickListener {
	private ImageView back;
	private Button publishCommit;
	private ScrollView scroll;

	// 标题
	private EditText title;
	private TextView category;
	private EditText quantity;
	private TextView unit;
	private Button voice;
	private EditText name;
	private EditText tell;
	private CheckBox open;
	private CheckBox notOpen;
	private EditText desc;

	/**
	 * The four category parts are empty until onActivityResult fills them, and they are sent with
	 * the publish request.
	 */
	private String technology = "";
	private String element = "";
	private String accessory = "";
	private String use = "";
	/**
	 * True from the long press until the finger lifts; the ACTION_UP handlers check it, so a
	 * recording is stopped once.
	 */
	private boolean isRecording = false;

	/**
	 * fileNum is how many picture arguments exist; fileIndex is the next one to read.
	 */
	private int fileNum = 0;
	private int fileIndex = 0;

	/**
	 * Container that MinuteDone is added to once every upload is finished.
	 */
	private int fragmentContainerId = R.id.purchase_container;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.release_minute_fragment, container, false);
		// Bundle.getInt gives 0 when "pics" is absent, and uploadPic then goes straight to the
		// finishing branch.
		fileNum = getArguments().getInt("pics");
		fileIndex = 0;
		// Cleared so a recording left over from an earlier visit is neither played nor uploaded;
		// uploadVoice skips the voice step when this is null.
		RecorderUtils.lastRecorderPath = null;
		p = new ProgressDialog(getActivity());
		// Not cancelable, so the dialog stays up while the upload chain runs.
		p.setCancelable(false);
		back = (ImageView) v.findViewById(R.id.publish_back);
		back.setOnClickListener(this);
		publishCommit = (Button) v.findViewById(R.id.publish_commit);
		publishCommit.setOnClickListener(this);
		title = (EditText) v.findViewById(R.id.publish_title);
		category = (TextView) v.findViewById(R.id.publish_category);
		category.setOnClickListener(this);
		quantity = (EditText) v.findViewById(R.id.publish_quantity);
		unit = (TextView) v.findViewById(R.id.publish_unit);
		unit.setOnClickListener(this);
		scroll = (ScrollView) v.findViewById(R.id.publish_container_sroll);
		// Lifting the finger anywhere on the scroll view also ends a recording, because the finger
		// may have left the button. Returning false lets scrolling carry on.
		scroll.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (isRecording) {
						Log.e(ReleaseMinute.class.getName(), "录音停止");
						voice.setText("点击播放（长按重录）");
						stopRecoding();
						isRecording = false;
					}
				}
				return false;
			}
		});
		voice = (Button) v.findViewById(R.id.publish_voice);
		// Returning false leaves the event unconsumed. The lift is caught by the touch listener
		// below, which stops the recording.
		voice.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				isRecording = true;
				Log.e(ReleaseMinute.class.getName(), "录音开始");
				voice.setText("正在录音...");
				startRecoding();
				return false;
			}
		});
		voice.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (isRecording) {
						Log.e(ReleaseMinute.class.getName(), "录音停止");
						voice.setText("点击播放（长按重录）");
						stopRecoding();
						isRecording = false;
						// Consuming this lift keeps the button's own click handling from running,
						// so a recording just made is not played back at once.
						return true;
					}
				}
				return false;
			}
		});
		voice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A plain tap plays the last recording; the path is null when nothing has been
				// recorded yet.
				RecorderUtils.playRecord(RecorderUtils.lastRecorderPath);
			}
		});

		name = (EditText) v.findViewById(R.id.publish_name);
		tell = (EditText) v.findViewById(R.id.publish_tell);
		open = (CheckBox) v.findViewById(R.id.publish_tell_show);
		notOpen = (CheckBox) v.findViewById(R.id.publish_tell_hide);
		open.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The two boxes are kept opposite: unchecking open checks notOpen, and the
				// listener below does the reverse.
				notOpen.setChecked(!open.isChecked());
			}
		});
		notOpen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				open.setChecked(!notOpen.isChecked());
			}
		});
		// The phone is shown by default, so isOpenTell is "1" unless the user changes it.
		open.setChecked(true);
		desc = (EditText) v.findViewById(R.id.publish_desc);

		return v;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.publish_back:
			removeFragment(ReleaseMinute.this);
			break;
		case R.id.publish_category:
			Intent intent = new Intent(getActivity(), GeneralClassify.class);
			// Request code 101 is matched in onActivityResult, together with result code 200.
			startActivityForResult(intent, 101);
			break;
		case R.id.publish_unit:
			View view = View.inflate(getActivity(),
					R.layout.general_miter_popupwindow, null);
			// The last argument makes the popup focusable; either choice copies its text into unit
			// and closes the popup.
			final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			popupWindow.setOutsideTouchable(false);
			popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
			TextView mi = (TextView) view.findViewById(R.id.miter_mi);
			TextView limi = (TextView) view.findViewById(R.id.miter_limi);
			mi.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					unit.setText(((TextView) v).getText().toString());
					popupWindow.dismiss();
				}
			});
			limi.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					unit.setText(((TextView) v).getText().toString());
					popupWindow.dismiss();
				}
			});
			popupWindow.showAsDropDown(v, -20, 0);
			break;
		case R.id.publish_commit:
			String strTitle = title.getText().toString();
			String strNumber = quantity.getText().toString();
			String strName = name.getText().toString();
			String tellNumber = tell.getText().toString();
			String isOpenTell = open.isChecked() ? "1" : "0";
			String strDesc = desc.getText().toString();
			String position = "暂无位置";
			// Checks run in this order; the first one that fails shows its message and returns
			// before any request is made.
			if (strTitle.equals("")) {
				AppMsg.makeText(getActivity(), "请输入标题", AppMsg.STYLE_ALERT)
						.setLayoutGravity(Gravity.BOTTOM).show();
				return;
			}
			if (strNumber.equals("")) {
				AppMsg.makeText(getActivity(), "请输入数量", AppMsg.STYLE_ALERT)
						.setLayoutGravity(Gravity.BOTTOM).show();
				return;
			}
			if (!(RegUtils.isQuantity(strNumber))) {
				AppMsg.makeText(getActivity(), "请输入合法的数量", AppMsg.STYLE_ALERT)
						.setLayoutGravity(Gravity.BOTTOM).show();
				return;
			}
			if (strName.equals("")) {
				AppMsg.makeText(getActivity(), "请输入名字", AppMsg.STYLE_ALERT)
						.setLayoutGravity(Gravity.BOTTOM).show();
				return;
			}
			if (tellNumber.equals("")) {
				AppMsg.makeText(getActivity(), "请输入电话号码", AppMsg.STYLE_ALERT)
						.setLayoutGravity(Gravity.BOTTOM).show();
				return;
			}
			if (!(RegUtils.isPhone(tellNumber))) {
				AppMsg.makeText(getActivity(), "请输入正确的电话号码",
						AppMsg.STYLE_ALERT).setLayoutGravity(Gravity.BOTTOM)
						.show();
				return;
			}

			if (strDesc.equals("")) {
				AppMsg.makeText(getActivity(), "请填写内容描述", AppMsg.STYLE_ALERT)
						.setLayoutGravity(Gravity.BOTTOM).show();
				return;
			}
			// The category text stays empty until onActivityResult sets it, so a category must be
			// picked.
			if (category.getText().toString().equals("")) {
				AppMsg.makeText(getActivity(), "请选择分类", AppMsg.STYLE_ALERT)
						.setLayoutGravity(Gravity.BOTTOM).show();
				return;
			}
			if (position.equals("")) {
				AppMsg.makeText(getActivity(), "请输入价格", AppMsg.STYLE_ALERT)
						.setLayoutGravity(Gravity.BOTTOM).show();
				return;
			}
			// Off until the publish fails, so a second tap cannot create a second request.
			publishCommit.setEnabled(false);
			HttpUtils.HTTP.doJsonConnection(AppURL.getPublishPurchase(AppLogin.uid + "", strTitle,
					strNumber, strName, tellNumber, isOpenTell, strDesc,
					technology, element, use, accessory, position),
					new HttpUtils.JsonConnectionListener<ResultWithInsertIDBean>(
							ResultWithInsertIDBean.class) {
						@Override
						public void onResponse(ResultWithInsertIDBean jsonBean) {
							if (jsonBean.getCode() == 200) {
								// A 200 answer carries the new record's id, and every later upload
								// is tied to it.
								uploadVoice(jsonBean.getId() + "");
							} else {
								// A non-200 code goes through the same path as a network error:
								// the button is enabled again and failure is shown.
								onError(null);
							}
						}

						@Override
						public void onError(Exception e) {
							publishCommit.setEnabled(true);
							AppMsg.makeText(getActivity(), "发布失败", AppMsg.STYLE_ALERT)
									.setLayoutGravity(Gravity.BOTTOM).show();
						}
					});
			break;
		default:
			break;
		}
	}

	/**
	 * Base64-encodes the file and URL-encodes the result as UTF-8 for the request; returns null if
	 * encoding throws.
	 */
	private String getPic(File file) {
		String s = null;
		try {
			s = URLEncoder
					.encode(Base64Utils.encodeBase64File(file), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return s;
	}
	public ProgressDialog p = null;

	/**
	 * Each call uploads one picture and calls itself again from the success response. With fileNum
	 * 3 it reads f0, f1 and f2 in turn; when fileIndex reaches 3 it takes the finishing branch.
	 */
	public void uploadPic(final String id) {
		if (fileIndex < fileNum) {
			// The post-increment means the index sent below is fileIndex - 1, the position of the
			// file just read.
			File f = (File) getArguments().getSerializable("f" + fileIndex++);
			// mkdir creates only this last folder level.
			String folder = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/uploads/";
			File temp = new File(folder);
			if (!temp.exists()) {
				temp.mkdir();
			}
			// The temporary copy is named by the current time in milliseconds.
			final File uploadFile = new File(temp, new Date().getTime() + ".jpg");
			BitmapUtils.transImage(f, uploadFile, 426, 320, 100);
			HttpUtils.HTTP.doJsonConnection(
					AppURL.getPublishPurchasePic(id, (fileIndex - 1) + "", getPic(uploadFile)+""),
					new HttpUtils.JsonConnectionListener<ResultBean>(ResultBean.class) {
						@Override
						public void onResponse(ResultBean jsonBean) {
							if (jsonBean.getCode() == 200) {
								// fileIndex already counts the file just sent, so after the second
								// of three the title reads 2/3.
								p.setTitle("正在上传图片：" + (fileIndex) + "/"
										+ fileNum);
								// The temporary copy is deleted on success, and on a network
								// error since a retry writes a new one.
								uploadFile.delete();
								System.gc();
								uploadPic(id);
							} else {
								p.dismiss();
								AppMsg.makeText(getActivity(), "上传失败", AppMsg.STYLE_ALERT)
										.setLayoutGravity(Gravity.BOTTOM).show();
							}
						}

						@Override
						public void onError(Exception e) {
							uploadFile.delete();
							final AlertDialog ad = new AlertDialog.Builder(
									getActivity()).create();
							// hide, not dismiss, so the retry button can show the same dialog
							// again.
							p.hide();
							ad.setCancelable(false);
							ad.setTitle("上传图片过程中遇到网络异常");
							// fileIndex - 1 is how many pictures went through before this one: a
							// failure on f1 leaves fileIndex at 2 and reports 1.
							ad.setMessage("已成功上传" + (fileIndex - 1)
									+ "张图片\n需要继续重试上传吗？");
							ad.setButton(DialogInterface.BUTTON_POSITIVE, "重试",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											ad.dismiss();
											p.show();
											// Rewinding makes the retry read the same argument
											// again, for example fileIndex 2 -> 1 -> f1.
											fileIndex--;
											uploadPic(id);
										}
									});
							ad.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// Cancel stops the chain; the screen stays open and
											// MinuteDone is not shown.
											p.dismiss();
											ad.dismiss();
										}
									});
							ad.show();
						}
					});
		} else {
			// Every picture is sent. The PurchaseRelease fragment, if one is found by its
			// class-name tag, is removed, then this screen, and MinuteDone is added under its own
			// class name.
			p.dismiss();
			FragmentManager fm = getActivity().getSupportFragmentManager();
			Fragment spf = fm.findFragmentByTag(PurchaseRelease.class
					.getName());
			if (spf != null) {
				removeFragment(spf);
			}
			removeFragment(ReleaseMinute.this);
			MinuteDone dff = new MinuteDone();
			addFragment(dff, fragmentContainerId, dff.getClass().getName());
		}
	}

	/**
	 * The voice step runs only when a path is set and the file exists; in every other case
	 * pictures start at once. The file name sent is the text after the last slash of the path.
	 */
	public void uploadVoice(final String id) {
		// With a voice note, pictures are started only from this request's 200 response.
		if (RecorderUtils.lastRecorderPath != null) {
			File file = new File(RecorderUtils.lastRecorderPath);
			if (file.exists()) {
				int startIndex = RecorderUtils.lastRecorderPath.lastIndexOf("/");
				String fileName = RecorderUtils.lastRecorderPath.substring(startIndex + 1);
				String base64File = Base64Utils.encodeBase64File(RecorderUtils.lastRecorderPath);
				p.setTitle("正在上传语言");
				p.show();
				HttpUtils.HTTP.doJsonConnection(
						AppURL.getPublishPurchaseVoice(id, fileName, base64File),
						new HttpUtils.JsonConnectionListener<ResultBean>(
								ResultBean.class) {
							@Override
							public void onResponse(ResultBean jsonBean) {
								if (jsonBean.getCode() == 200) {
									uploadPic(id);
								} else {
									// A non-200 code is handled like a network error: the dialog
									// closes, failure is shown, and no pictures are sent, with no
									// retry offered here.
									onError(null);
								}
							}

							@Override
							public void onError(Exception e) {
								p.dismiss();
								AppMsg.makeText(getActivity(), "上传失败", AppMsg.STYLE_ALERT)
										.setLayoutGravity(Gravity.BOTTOM).show();
							}
						});
			} else {
				uploadPic(id);
			}
		} else {
			uploadPic(id);
		}
	}

	/**
	 * isRecording is also set by the long-press handler; the helpers keep the flag in step when
	 * called on their own.
	 */
	public void startRecoding() {
		RecorderUtils.startRecord();
		isRecording = true;
	}

	public void stopRecoding() {
		RecorderUtils.stopRecord();
		isRecording = false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent i) {
		// A null intent, as when the picker is left without a choice, keeps the earlier category.
		if (i != null) {
			if (requestCode == 101 && resultCode == 200) {
				technology = i.getStringExtra("technology");
				element = i.getStringExtra("element");
				use = i.getStringExtra("use");
				accessory = i.getStringExtra("accessory");
				// The category label joins the four parts with commas, so it is non-empty once a
				// choice comes back.
				category.setText(technology + "," + element + "," + use + ","
						+ accessory);

			}
		}
	}

}
