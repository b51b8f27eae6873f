/*
 * Shows one user's profile, loaded by the uid passed in the fragment arguments, and lets the user
 * change their avatar. initData requests the profile, and onResponseData fills the views and
 * stores the bean in data, which the edit button later copies into InfoModify's arguments. Tapping
 * the avatar starts a chain: pick an image (request 1), crop it (request 2), then write the bitmap
 * to a file and upload it with uploadPic. uploadPic drives the shared progress dialog p and, after
 * a successful upload, calls initData again so the new avatar is shown.
 */
package com.taltatra.search.surface.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltatra.search.R;
import com.taltatra.search.app.AppBaseFragment;
import com.taltatra.search.app.AppLogin;
import com.taltatra.search.app.AppURL;
import com.taltatra.search.bean.ResultBean;
import com.taltatra.search.bean.UserInfoBean;
import com.taltatra.search.library.colortoast.AppMsg;
import com.taltatra.search.surface.activity.ViewPagerNavigationActivity;
import com.taltatra.search.utils.Base64Utils;
import com.taltatra.search.utils.BitmapUtils;
import com.taltatra.search.utils.HttpUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;

public class MineInfo extends AppBaseFragment implements View.OnClickListener {

	/**
	 * Container into which the InfoModify edit screen is added.
	 */
	private int containerId = R.id.mine_container;

	private ImageView back;
	private ImageView avarter;
	private TextView name;
	private TextView verifyTip;
	private ImageView verifyIcon;
	private TextView sex;
	private TextView indentify;
	private TextView goods;
	private TextView tell;
	private TextView introduce;
	private Button alter;

	/**
	 * Bundle key for the profile's uid; getInt returns 0 if the key is missing, and the value is
	 * read both when loading and when deciding whether this is the logged-in user's own profile.
	 */
	public static final String ARGUMENTS_USER_ID = "uid";
	public static final String TAG_GET_USER_INFO = "Get user info";

	/**
	 * Created in onCreateView and shared by uploadPic and its response and retry callbacks, so
	 * uploads must only start after the view exists.
	 */
	public ProgressDialog p = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater
				.inflate(R.layout.mine_info_fragment, container, false);
		// Not cancelable, so the user cannot dismiss it by hand while an upload is running; only
		// the upload callbacks close it.
		p = new ProgressDialog(getActivity());
		p.setCancelable(false);
		p.setTitle("正在上传图片...");
		back = (ImageView) layout.findViewById(R.id.myinfo_back);
		back.setOnClickListener(this);
		avarter = (ImageView) layout.findViewById(R.id.myinfo_avartor);
		avarter.setOnClickListener(this);
		name = (TextView) layout.findViewById(R.id.myinfo_name);
		verifyIcon = (ImageView) layout.findViewById(R.id.myinfo_verify_tip_icon);
		verifyTip = (TextView) layout.findViewById(R.id.myinfo_verify_tip);
		sex = (TextView) layout.findViewById(R.id.myinfo_sex);
		indentify = (TextView) layout.findViewById(R.id.myinfo_verify_text);
		goods = (TextView) layout.findViewById(R.id.myinfo_goods);
		tell = (TextView) layout.findViewById(R.id.myinfo_tell);
		introduce = (TextView) layout.findViewById(R.id.myinfo_introduce);
		alter = (Button) layout.findViewById(R.id.myinfo_alter);
		alter.setOnClickListener(this);
		initData();
		return layout;
	}

	/**
	 * Result comes back in onResponseData under TAG_GET_USER_INFO; it is called again after each
	 * successful avatar upload to reload the profile.
	 */
	public void initData() {
		int userId = getArguments().getInt(ARGUMENTS_USER_ID);
		addJsonRequest(AppURL.getUserInfo(userId + ""), UserInfoBean.class,
				TAG_GET_USER_INFO);
	}

	/**
	 * Null until the first profile response arrives; the edit button reads it, so it relies on
	 * that response having landed first.
	 */
	public UserInfoBean data;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myinfo_back:
			removeFragment(MineInfo.this);
			break;
		case R.id.myinfo_avartor:
			// Request code 1 marks the image-picker result in onActivityResult, which then starts
			// the crop step.
			Intent i = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(i, 1);
			break;
		case R.id.myinfo_alter:
			InfoModify infoMidify = new InfoModify();
			Bundle arguments = new Bundle();
			arguments.putString("name", data.getName());
			arguments.putInt("sex", data.getSex());
			arguments.putInt("personal", data.getPersonal());
			arguments.putInt("merchant", data.getMerchant());
			arguments.putInt("company", data.getCompany());
			arguments.putInt("identify", data.getIdentify());
			arguments.putInt("openphone",
					data.getPhoneopen());
			arguments.putString("goods", data.getGoods());
			arguments.putString("introduce",
					data.getIntroduce());
			// Identity may only be changed in the edit screen when the server's modifyable flag is
			// exactly 1.
			arguments.putBoolean("canChangeIdentify", data.isModifyable() == 1);
			infoMidify.setArguments(arguments);
			addFragment(infoMidify, containerId, infoMidify.getClass().getName());
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("", "rqc:" + requestCode);
		// A null Intent, for example when the picker or crop screen returns nothing, stops the
		// chain here and nothing is uploaded.
		if(data == null){
			Log.e("", "null data");
		} else if (requestCode == 1) {
			Uri uri = data.getData();
			Intent intent = new Intent();
			// Crops to a 1:1 square scaled to 150x150, and return-data makes the crop screen hand
			// back the bitmap itself in the "data" extra read under request code 2.
			intent.setAction("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 150);
			intent.putExtra("outputY", 150);
			intent.putExtra("return-data", true);
			startActivityForResult(intent, 2);
		} else if (requestCode == 2) {
			Bitmap bmap = data.getParcelableExtra("data");
			avarter.setImageBitmap(bmap);
			String directory = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/uploads/";
			File dir = new File(directory);
			// mkdir creates only the last directory level, which is enough because the external
			// storage root already exists.
			if (!dir.exists()) {
				dir.mkdir();
			}
			// Named by the current time in milliseconds so that successive uploads do not
			// overwrite one another; the file is deleted only after the server reports success.
			File uploadFile = new File(dir, new Date().getTime() + ".jpg");
			FileOutputStream foutput = null;
			try {
				foutput = new FileOutputStream(uploadFile);
				bmap.compress(Bitmap.CompressFormat.PNG, 100, foutput);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				AppMsg.makeText(getActivity(), "上传失败",
						AppMsg.STYLE_ALERT)
						.setLayoutGravity(Gravity.BOTTOM).show();
				return;
			} finally {
				if (foutput != null)
					try {
						foutput.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
			}
			// Reached only when the file could be opened for writing; otherwise the user was told
			// and nothing is sent.
			uploadPic(AppLogin.uid, uploadFile);
		}

	}

	/**
	 * Base64-encodes the file and then URL-encodes it with UTF-8 so it can be placed in the
	 * request URL; returns null if that encoding fails.
	 */
	private String getPic(File file) {
		String picStr = null;
		try {
			picStr = URLEncoder.encode(Base64Utils.encodeBase64File(file),
					"utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		return picStr;
	}

	/**
	 * uid and file are final so that the retry button can call this method again with the same
	 * arguments, re-sending the file still on disk.
	 */
	public void uploadPic(final int uid, final File file) {
		p.show();
		HttpUtils.HTTP.doJsonConnection(
				AppURL.getChangeHead(uid, getPic(file) + ""),
				new HttpUtils.JsonConnectionListener<ResultBean>(ResultBean.class) {

					@Override
					public void onResponse(ResultBean jsonBean) {
						// Any code other than 200 closes the progress dialog and tells the user
						// the upload failed.
						if (jsonBean.getCode() == 200) {
							// On success the profile is reloaded through initData before the local
							// copy is deleted and the dialog closed.
							System.gc();
							initData();
							file.delete();
							AppMsg.makeText(getActivity(), "上传成功",
									AppMsg.STYLE_INFO)
									.setLayoutGravity(Gravity.BOTTOM).show();
							p.dismiss();
						} else {
							p.dismiss();
							AppMsg.makeText(getActivity(), "上传失败",
									AppMsg.STYLE_ALERT)
									.setLayoutGravity(Gravity.BOTTOM).show();
						}
					}

					@Override
					public void onError(Exception e) {
						// Network failure hides the progress dialog and asks whether to retry;
						// retry shows it again and repeats the whole upload, and cancel dismisses
						// both dialogs.
						AlertDialog ad = new AlertDialog.Builder(getActivity()).create();
						p.hide();
						ad.setCancelable(false);
						ad.setTitle("上传图片过程中遇到网络异常");
						ad.setMessage("需要继续重试上传吗？");
						ad.setButton(AlertDialog.BUTTON_POSITIVE, "重试",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										ad.dismiss();
										p.show();
										uploadPic(uid, file);
									}
								});
						ad.setButton(AlertDialog.BUTTON_NEGATIVE, "取消",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										p.dismiss();
										ad.dismiss();
									}
								});
						ad.show();
					}
				});
	}

	@Override
	public void onResponseData(Object tag, Object response) {
		// Compared by identity, so this matches only when the tag handed back is the same String
		// constant that initData passed.
		if (tag == TAG_GET_USER_INFO) {
			UserInfoBean info = (UserInfoBean) response;
			data = info;
			BitmapUtils.showImage(avarter,
					"http://www.server.example/clothing/" + info.getAvarter());
			// The new avatar name is also stored in AppLogin and the main fragment at index 3 is
			// told to refresh, so other screens show the change.
			AppLogin.images = info.getAvarter();
			((MainMine)((ViewPagerNavigationActivity)getActivity()).getMainFragment(3)).reFreshData();
			name.setText(info.getName());
			// The profile counts as verified if any one of the personal, merchant or company flags
			// is 1.
			if(info.getPersonal() == 1 || info.getMerchant() == 1 || info.getCompany() == 1){
				verifyTip.setText("已认证");
				verifyIcon.setImageResource(R.drawable.verify_ok);
			} else {
				verifyTip.setText("未认证");
				verifyIcon.setImageResource(R.drawable.verify_unok);
			}
			if(info.getSex() == 1){
				sex.setText("性　　别：男");
			}else {
				sex.setText("性　　别：女");
			}
			// The identity label needs both a flag and a matching identify code: company=1 with
			// identify=3 gives company, merchant=1 with identify=2 gives merchant; for example
			// merchant=1 with identify=3 falls through to personal.
			if(info.getCompany() == 1 && info.getIdentify() == 3){
				indentify.setText("身　　份：企业");
			} else if(info.getMerchant() == 1 && info.getIdentify() == 2){
				indentify.setText("身　　份：商家");
			} else {
				indentify.setText("身　　份：个人");
			}
			goods.setText("主营产品：" + info.getGoods());
			// The phone number is shown when the user made it public (phoneopen 1) or when viewing
			// one's own profile.
			if(info.getPhoneopen() == 1 ||getArguments().getInt(ARGUMENTS_USER_ID) == AppLogin.uid){
				tell.setText("联系电话：" + info.getTell());
			}else{
				tell.setText("联系电话：不可见");
			}
			introduce.setText(info.getIntroduce());
			// Only the owner of the profile gets the edit button enabled and visible; for anyone
			// else it is left as the layout set it.
			if(getArguments().getInt(ARGUMENTS_USER_ID) == AppLogin.uid){
				alter.setEnabled(true);
				alter.setVisibility(View.VISIBLE);
			}
		}
	}

}
