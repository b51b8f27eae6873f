/*
 * Lets the user quote a price on an item whose id arrives in the fragment argument "id", together
 * with quantity, goods source, name and phone. Up to three gallery images are picked beforehand;
 * onActivityResult fills the imgFiles slots in order and counts them in uploadQuantity. Submitting
 * sends the quote first. On code 200 uploadPic sends the images one at a time, keyed to the
 * returned offer id, while pDialog shows progress. After the last image it replaces itself with
 * OfferEnd and hands over the phone number.
 */
package com.taltatra.search.surface.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.taltatra.search.R;
import com.taltatra.search.app.AppBaseFragment;
import com.taltatra.search.app.AppLogin;
import com.taltatra.search.app.AppURL;
import com.taltatra.search.library.colortoast.AppMsg;
import com.taltatra.search.utils.Base64Utils;
import com.taltatra.search.utils.HttpUtils;

import java.io.File;

/**
 * 内容：商家产品价格页面
 */
public class ParticularOffer extends AppBaseFragment implements View.OnClickListener{

	private FragmentActivity activity;
	private int fragmentContainerId=R.id.supply_container;//添加Fragment到的容器ID
	private EditText price;//价格输入框
	private EditText quantity;//数量输入框
	private EditText name;//姓名输入框
	private ImageView img1,img2,img3;//选择的图片预览
	private ImageView back;//返回按钮
	private RadioGroup source;//货源
	private EditText tell;//电话输入框
	private FrameLayout commit;//提交报价按钮
	private Button addPic;//添加图片按钮
	/**
	 * Filled strictly in order 0, 1, 2 by onActivityResult; a null slot is free. Once all three
	 * are filled, further picks are ignored.
	 */
	private File[] imgFiles = new File[3];
	/**
	 * Counts the filled slots of imgFiles, from 0 to 3. It is also the upload loop's end bound.
	 */
	private int uploadQuantity = 0;//选择的图片总数
	/**
	 * Index of the next slot to send; uploadPic advances it before each request and reads it for
	 * the progress title.
	 */
	private int uploadProgress = 0;//已上传数量
	private ProgressDialog pDialog = null;//加载进度条
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast requires the host to be a FragmentActivity; this reference backs the progress
		// dialog and the failure messages.
		this.activity=(FragmentActivity) activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View layout=inflater.inflate(R.layout.particular_offer_fragmetn, container, false);//加载布局
		
		back=(ImageView) layout.findViewById(R.id.offer_back);
		back.setOnClickListener(this);
		commit=(FrameLayout) layout.findViewById(R.id.offer_commitprice);
		commit.setOnClickListener(this);
		price=(EditText) layout.findViewById(R.id.offer_price);
		quantity=(EditText) layout.findViewById(R.id.offer_quantity);
		source=(RadioGroup) layout.findViewById(R.id.offer_source);
		((RadioButton) source.getChildAt(0)).setChecked(true);//货源选择默认第一个按钮
		name=(EditText) layout.findViewById(R.id.offer_name);
		tell=(EditText) layout.findViewById(R.id.offer_tell);
		addPic=(Button) layout.findViewById(R.id.offer_addpics);//添加图片（最多3张）
		addPic.setOnClickListener(this);
		
		img1 = (ImageView) layout.findViewById(R.id.offer_pic_index0);
		img2 = (ImageView) layout.findViewById(R.id.offer_pic_index1);
		img3 = (ImageView) layout.findViewById(R.id.offer_pic_index2);
		
		// Built once and shared by the submit callback and every upload callback, which set its
		// title, show it and dismiss it.
		pDialog=new ProgressDialog(activity);//初始化加载进度条
		pDialog.setCancelable(false);//点击屏幕和按返回键都不会取消
		
		return layout;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.offer_back://返回按钮
			removeFragment(this);
			break;
		
		case R.id.offer_commitprice://调用接口，提交报价数据
			String price1=price.getText().toString();
			String quantity1=quantity.getText().toString();
			// offer_rg1 maps to "1"; any other checked button maps to "0".
			String source1=source.getCheckedRadioButtonId()==R.id.offer_rg1?"1":"0";
			String name1=name.getText().toString();
			String tell1=tell.getText().toString();
			// The typed values go out as entered, with no checks. The item id comes from the
			// arguments and the user id from AppLogin.
			HttpUtils.HTTP.doJsonConnection(AppURL.getPuchaseOffer(String.valueOf(AppLogin.uid),getArguments().getString("id"),price1,quantity1,source1,name1,tell1), new HttpUtils.JsonConnectionListener<ResultBean>(ResultBean.class) {
				@Override
				public void onResponse(ResultBean jsonBean) {
					if(jsonBean.getCode()==200){
						// The title starts at "0/N". With no images picked, uploadPic goes
						// straight to its finish branch.
						pDialog.setTitle(uploadProgress + "/" + uploadQuantity);
						pDialog.show();
						uploadPic(jsonBean.getId());
					}else{
						AppMsg.makeText(activity, "报价提交失败", AppMsg.STYLE_ALERT).setLayoutGravity(Gravity.BOTTOM).show();
					}
				}
			});
			break;
			
		case R.id.offer_addpics://选择图片
			Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // The result lands in onActivityResult, which does not check the request code.
            startActivityForResult(intent, 1);
			break;

		default:
			break;
		}
	}

	
	/**
	 * 上传图片
	 * @param offerId 报价的反馈数据ID
	 */
	public void uploadPic(final int offerId) {
		// Sends one image per call and recurses from the response, so uploads run strictly one
		// after another. A non-200 reply or a network error ends the chain with a message, without
		// reaching the finish branch.
		if (uploadProgress < uploadQuantity) {
			// Post-increment: the file read is imgFiles[uploadProgress] before the increment, so
			// the index sent below is uploadProgress-1. For example, the first image reads slot 0
			// and sends "0".
			String base64Pic = Base64Utils.encodeBase64File(imgFiles[uploadProgress++]);
			HttpUtils.HTTP.doJsonConnection(AppURL.getPuchaseOfferPic(String.valueOf(offerId), String.valueOf(base64Pic), String.valueOf(uploadProgress-1)), new HttpUtils.JsonConnectionListener<ResultBean>(ResultBean.class) {
				@Override
				public void onResponse(ResultBean jsonBean) {
					if (jsonBean.getCode()==200) {
						pDialog.setTitle(uploadProgress + "/" + uploadQuantity);
						uploadPic(offerId);
					}else{
						onError(null);
					}
				}

				@Override
				public void onError(Exception e) {
					pDialog.dismiss();
					AppMsg.makeText(activity, "上传失败", AppMsg.STYLE_ALERT).setLayoutGravity(Gravity.BOTTOM).show();
				}
			});
		}else{
			pDialog.dismiss();
			removeFragment(this);
			OfferEnd dff=new OfferEnd();
			// getInt returns 0 when "container" is absent, so supply_container stays the target
			// unless a non-zero id is passed.
			if(getArguments().getInt("container")!=0)
			fragmentContainerId=getArguments().getInt("container");//容器id
			dff.TELL.setValue(tell.getText().toString());
			addFragment(dff, fragmentContainerId, dff.getClass().getName());
		}
		
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled picker gives null data, so no slot or counter changes.
		if (data == null || data.getData() == null) {//未选择图片
			super.onActivityResult(requestCode, resultCode, data);
			return;
		}
		Uri uri = data.getData();
		// Column 1 of this projection is DATA, the file path that is stored and decoded below.
		Cursor cursor = getActivity().getContentResolver().query(uri, new String[] {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA}, null,null, null);
		cursor.moveToFirst();
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Only the preview bitmap is downsampled to save memory. The File kept for upload points
		// at the full original.
		options.inSampleSize = 9;
		if (imgFiles[0] == null) {
			uploadQuantity++;
			imgFiles[0] = new File(cursor.getString(1));
			img1.setImageBitmap(BitmapFactory.decodeFile(cursor.getString(1),options));
		} else if (imgFiles[1] == null) {
			uploadQuantity++;
			imgFiles[1] = new File(cursor.getString(1));
			img2.setImageBitmap(BitmapFactory.decodeFile(cursor.getString(1),options));
		} else if (imgFiles[2] == null) {
			uploadQuantity++;
			imgFiles[2] = new File(cursor.getString(1));
			img3.setImageBitmap(BitmapFactory.decodeFile(cursor.getString(1),options));
		}
		cursor.close();
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	 /**
	  * JSON reply of both endpoints used here. Code 200 means success; on the quote reply, id is
	  * the new offer id that uploadPic attaches images to.
	  */
	 public static class ResultBean{
	    	
	    	private int id;
	    	private int code;
			public int getId() {
				return id;
			}
			public void setId(int id) {
				this.id = id;
			}
			public int getCode() {
				return code;
			}
			public void setCode(int code) {
				this.code = code;
			}
	    	
	    }
}
