/*
 * Lets the user choose up to nine gallery pictures into nine fixed slots, then passes them on to a
 * release screen. Tapping a slot starts a picker with that slot's number, 1 to 9, as request code;
 * tapping the add area uses code 0, which fills the first empty slot. onActivityResult reads the
 * picked file path from the media store, shows a reduced image in the slot, and keeps the slot
 * files and picQuantity in step. A long press empties a slot and lowers the count. Next packs the
 * filled slots, in slot order, into the arguments of ReleaseMinute.
 */
package com.taltatra.search.surface.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.taltatra.search.R;
import com.taltatra.search.app.AppBaseFragment;
import com.taltatra.search.library.colortoast.AppMsg;

import java.io.File;

public class PurchaseRelease extends AppBaseFragment implements View.OnClickListener,View.OnLongClickListener{

	/**
	 * Host activity saved in onAttach. The cast there throws if the host is not a
	 * FragmentActivity.
	 */
	private FragmentActivity activity;
	
	private ImageView back,iv1,iv2,iv3,iv4,iv5,iv6,iv7,iv8,iv9;
	/**
	 * ivFileN holds the picture chosen for image view ivN, and is null while that slot is empty.
	 * The fields being non-null is what marks a slot as used, both here and in the next check.
	 */
	private File ivFile1,ivFile2,ivFile3,ivFile4,ivFile5,ivFile6,ivFile7,ivFile8,ivFile9;
	private Button next;
	private LinearLayout addIv;
	/**
	 * Kept equal to the number of non-null ivFile fields. It rises only when an empty slot is
	 * filled and falls only when a filled slot is cleared.
	 */
	private int picQuantity;//添加的图片数量
	
	private int fragmentContainerId = R.id.purchase_container;
	 
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (FragmentActivity) activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View Rootview = inflater.inflate(R.layout.purchase_release_fragment,
				container, false);
		back = (ImageView) Rootview.findViewById(R.id.publish_back);
		next = (Button) Rootview.findViewById(R.id.publish_next);
		addIv = (LinearLayout)Rootview.findViewById(R.id.publish_addpic);
		addIv.setOnClickListener(this);
		
		iv1 = (ImageView) Rootview.findViewById(R.id.publish_iv1);
		iv2 = (ImageView) Rootview.findViewById(R.id.publish_iv2);
		iv3 = (ImageView) Rootview.findViewById(R.id.publish_iv3);
		iv4 = (ImageView) Rootview.findViewById(R.id.publish_iv4);
		iv5 = (ImageView) Rootview.findViewById(R.id.publish_iv5);
		iv6 = (ImageView) Rootview.findViewById(R.id.publish_iv6);
		iv7 = (ImageView) Rootview.findViewById(R.id.publish_iv7);
		iv8 = (ImageView) Rootview.findViewById(R.id.publish_iv8);
		iv9 = (ImageView) Rootview.findViewById(R.id.publish_iv9);
		
		iv1.setOnClickListener(this);
		iv2.setOnClickListener(this);
		iv3.setOnClickListener(this);
		iv4.setOnClickListener(this);
		iv5.setOnClickListener(this);
		iv6.setOnClickListener(this);
		iv7.setOnClickListener(this);
		iv8.setOnClickListener(this);
		iv9.setOnClickListener(this);
		
		iv1.setOnLongClickListener(this);
		iv2.setOnLongClickListener(this);
		iv3.setOnLongClickListener(this);
		iv4.setOnLongClickListener(this);
		iv5.setOnLongClickListener(this);
		iv6.setOnLongClickListener(this);
		iv7.setOnLongClickListener(this);
		iv8.setOnLongClickListener(this);
		iv9.setOnLongClickListener(this);
		
		back.setOnClickListener(this);
		next.setOnClickListener(this);
		
		// The flag is kept in the host activity's own preferences. It is stored as false right
		// after the tip shows, so the tip appears only while the flag is still unset.
		SharedPreferences preferences = getActivity().getPreferences(Context.MODE_PRIVATE);
		boolean showTips = preferences.getBoolean("showtips", true);
		if (showTips) {
			AppMsg.makeText(getActivity(), "长按图片可清除选择", AppMsg.STYLE_INFO).setDuration(5000)
				.setLayoutGravity(Gravity.TOP).show();
			preferences.edit().putBoolean("showtips", false).commit();
		}
		
		return Rootview;
	}

	/**
	 * Slot taps pick into that slot, the add area picks into the first free slot, and next moves
	 * on when at least one slot is filled.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.publish_back:
			removeFragment(this);
			break;
		case R.id.publish_iv1:
			startPicIntent(1);
			break;
		case R.id.publish_iv2:
			startPicIntent(2);
			break;
		case R.id.publish_iv3:
			startPicIntent(3);
			break;
		case R.id.publish_iv4:
			startPicIntent(4);
			break;
		case R.id.publish_iv5:
			startPicIntent(5);
			break;
		case R.id.publish_iv6:
			startPicIntent(6);
			break;
		case R.id.publish_iv7:
			startPicIntent(7);
			break;
		case R.id.publish_iv8:
			startPicIntent(8);
			break;
		case R.id.publish_iv9:
			startPicIntent(9);
			break;
		// Request code 0 names no slot, so onActivityResult puts the result into the first empty
		// one.
		case R.id.publish_addpic:
			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, 0);
			break;
		case R.id.publish_next:
			// With every slot empty, the button only shows a message and stays on this screen.
			if(ivFile1 == null && ivFile2 == null && ivFile3 == null && ivFile4 == null 
					&& ivFile5 == null && ivFile6 == null && ivFile7 == null && ivFile8 == null && ivFile9 == null){
				AppMsg.makeText(getActivity(), "请选择至少一张图片", AppMsg.STYLE_INFO).setLayoutGravity(
						Gravity.BOTTOM).show();
			}else{
				ReleaseMinute minute = new ReleaseMinute();
				Bundle opt = new Bundle();
				opt.putInt("pics", picQuantity);
				// i starts at -1 so the first file goes under f0, and keys are numbered over
				// filled slots only. For example, files in slots 2 and 5 become f0 and f1 with
				// pics 2, because picQuantity matches the filled slots.
				int i = -1;
				if(ivFile1 != null){ i++; opt.putSerializable("f" + i, ivFile1);}
				if(ivFile2 != null){ i++; opt.putSerializable("f" + i, ivFile2);}
				if(ivFile3 != null){ i++; opt.putSerializable("f" + i, ivFile3);}
				if(ivFile4 != null){ i++; opt.putSerializable("f" + i, ivFile4);}
				if(ivFile5 != null){ i++; opt.putSerializable("f" + i, ivFile5);}
				if(ivFile6 != null){ i++; opt.putSerializable("f" + i, ivFile6);}
				if(ivFile7 != null){ i++; opt.putSerializable("f" + i, ivFile7);}
				if(ivFile8 != null){ i++; opt.putSerializable("f" + i, ivFile8);}
				if(ivFile9 != null){ i++; opt.putSerializable("f" + i, ivFile9);}
				minute.setArguments(opt);
				addFragment(minute, fragmentContainerId, minute.getClass().getName());
			}
			break;
		}
	}

	/**
	 * The slot number is the request code, which is how onActivityResult knows which slot the
	 * picked image belongs to.
	 */
	private void startPicIntent(int requestCode) {
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, requestCode);
	}
	
	@Override  
    public void onActivityResult(int requestCode, int resultCode, Intent data) {  
		// With no data, nothing is read and no slot changes. resultCode is not consulted here.
		if(data != null){
	        Uri uri = data.getData();
	        //查询结果第2列作为图片文件路径使用
	        Cursor cursor = getActivity().getContentResolver().query(uri, new String[] {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA}, null, null, null);  
	        if (cursor == null) {
	        	Log.e("PurchaseRelease.onActivityResult", "Cursor is null");
	        }else{
	        	// Only the first row is used; index 1 is the DATA column requested in the query.
	        	cursor.moveToFirst();
		        BitmapFactory.Options options = new BitmapFactory.Options();
		        options.inSampleSize = 4;  //图像宽高变为原来的1/4 
		        // Codes 1 to 9 fill their own slot, close the cursor and return. Code 0 and any
		        // other code take the default branch, which is the only path that reaches the
		        // close and super call after the switch.
		        switch (requestCode) {
				case 0:
				default:
					// Slots are tried in order 1 to 9 and only the first empty one is filled. If
					// all nine already hold files, the pick is dropped and the count does not
					// change.
					if(ivFile1 == null){
						picQuantity++;
						ivFile1 = new File(cursor.getString(1));
						iv1.setImageBitmap(BitmapFactory.decodeFile(cursor.getString(1), options));
					}else if(ivFile2 == null){
						picQuantity++;
						ivFile2 = new File(cursor.getString(1));
						iv2.setImageBitmap(BitmapFactory.decodeFile(cursor.getString(1), options));
					}else if(ivFile3 == null){
						picQuantity++;
						ivFile3 = new File(cursor.getString(1));
						iv3.setImageBitmap(BitmapFactory.decodeFile(cursor.getString(1), options));
					}else if(ivFile4 == null){
						picQuantity++;
						ivFile4 = new File(cursor.getString(1));
						iv4.setImageBitmap(BitmapFactory.decodeFile(cursor.getString(1), options));
					}else if(ivFile5 == null){
						picQuantity++;
						ivFile5 = new File(cursor.getString(1));
						iv5.setImageBitmap(BitmapFactory.decodeFile(cursor.getString(1), options));
					}else if(ivFile6 == null){
						picQuantity++;
						ivFile6 = new File(cursor.getString(1));
						iv6.setImageBitmap(BitmapFactory.decodeFile(cursor.getString(1), options));
					}else if(ivFile7 == null){
						picQuantity++;
						ivFile7 = new File(cursor.getString(1));
						iv7.setImageBitmap(BitmapFactory.decodeFile(cursor.getString(1), options));
					}else if(ivFile8 == null){
						picQuantity++;
						ivFile8 = new File(cursor.getString(1));
						iv8.setImageBitmap(BitmapFactory.decodeFile(cursor.getString(1), options));
					}else if(ivFile9 == null){
						picQuantity++;
						ivFile9 = new File(cursor.getString(1));
						iv9.setImageBitmap(BitmapFactory.decodeFile(cursor.getString(1), options));
					}
					break;
				case 1:
					// Picking into a slot that is already filled replaces its file without raising
					// the count; only filling an empty slot adds one.
					if(ivFile1 == null){
						picQuantity++;
					}
					ivFile1 = new File(cursor.getString(1));
					iv1.setImageBitmap(BitmapFactory.decodeFile(cursor.getString(1), options));
					cursor.close();
					return;
				case 2:
					if(ivFile2 == null){
						picQuantity++;
					}
					ivFile2 = new File(cursor.getString(1));
					iv2.setImageBitmap(BitmapFactory.decodeFile(cursor.getString(1), options));
					cursor.close();
					return;
				case 3:
					if(ivFile3 == null){
						picQuantity++;
					}
					ivFile3 = new File(cursor.getString(1));
					iv3.setImageBitmap(BitmapFactory.decodeFile(cursor.getString(1), options));
					cursor.close();
					return;
				case 4:
					if(ivFile4 == null){
						picQuantity++;
					}
					ivFile4 = new File(cursor.getString(1));
					iv4.setImageBitmap(BitmapFactory.decodeFile(cursor.getString(1), options)); 
					cursor.close();
					return;
				case 5:
					if(ivFile5 == null){
						picQuantity++;
					}
					ivFile5 = new File(cursor.getString(1));
					iv5.setImageBitmap(BitmapFactory.decodeFile(cursor.getString(1), options));
					cursor.close();
					return;
				case 6:
					if(ivFile6 == null){
						picQuantity++;
					}
					ivFile6 = new File(cursor.getString(1));
					iv6.setImageBitmap(BitmapFactory.decodeFile(cursor.getString(1), options)); 
					cursor.close();
					return;
				case 7:
					if(ivFile7 == null){
						picQuantity++;
					}
					ivFile7 = new File(cursor.getString(1));
					iv7.setImageBitmap(BitmapFactory.decodeFile(cursor.getString(1), options));
					cursor.close();
					return;
				case 8:
					if(ivFile8 == null){
						picQuantity++;
					}
					ivFile8 = new File(cursor.getString(1));
					iv8.setImageBitmap(BitmapFactory.decodeFile(cursor.getString(1), options)); 
					cursor.close();
					return;
				case 9:
					if(ivFile9 == null){
						picQuantity++;
					}
					ivFile9 = new File(cursor.getString(1));
					iv9.setImageBitmap(BitmapFactory.decodeFile(cursor.getString(1), options)); 
					cursor.close();
					return;
		        
				}
		        cursor.close();
		        super.onActivityResult(requestCode, resultCode, data);  
	        }
		}
    }

	@Override
	public boolean onLongClick(View v) {
		// Returning true marks the long press as handled, so no click, and so no picker, follows
		// it. Clearing a slot that is already empty resets its image but leaves the count as it
		// is.
		switch(v.getId()){
		case R.id.publish_iv1:
			if(ivFile1 != null){
				picQuantity --;
			}
			ivFile1 = null;
			iv1.setImageResource(R.drawable.image_add);
			break;
		case R.id.publish_iv2:
			if(ivFile2 != null){
				picQuantity --;
			}
			ivFile2 = null;
			iv2.setImageResource(R.drawable.image_add);
			break;
		case R.id.publish_iv3:
			if(ivFile3 != null){
				picQuantity --;
			}
			ivFile3 = null;
			iv3.setImageResource(R.drawable.image_add);
			break;
		case R.id.publish_iv4:
			if(ivFile4 != null){
				picQuantity --;
			}
			ivFile4 = null;
			iv4.setImageResource(R.drawable.image_add);
			break;
		case R.id.publish_iv5:
			if(ivFile5 != null){
				picQuantity --;
			}
			ivFile5 = null;
			iv5.setImageResource(R.drawable.image_add);
			break;
		case R.id.publish_iv6:
			if(ivFile6 != null){
				picQuantity --;
			}
			ivFile6 = null;
			iv6.setImageResource(R.drawable.image_add);
			break;
		case R.id.publish_iv7:
			if(ivFile7 != null){
				picQuantity --;
			}
			ivFile7 = null;
			iv7.setImageResource(R.drawable.image_add);
			break;
		case R.id.publish_iv8:
			if(ivFile8 != null){
				picQuantity --;
			}
			ivFile8 = null;
			iv8.setImageResource(R.drawable.image_add);
			break;
		case R.id.publish_iv9:
			if(ivFile9 != null){
				picQuantity --;
			}
			ivFile9 = null;
			iv9.setImageResource(R.drawable.image_add);
			break;
		}
		return true;
	}
}
