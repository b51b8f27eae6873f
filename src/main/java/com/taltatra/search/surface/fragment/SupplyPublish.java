/*
 * Lets the user pick gallery images into nine fixed slots and then passes them on to a detail
 * form. Tapping a slot starts the image picker with the slot's number (1 to 9) as the request
 * code, and tapping the add area uses code 0, which fills the first empty slot. onActivityResult
 * turns the picked content URI into a file path, stores the File in that slot's field and shows a
 * downsampled preview, and a long press clears a slot. picQuantity counts the filled slots, and
 * Next needs at least one image before it opens PublishDetail.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.taltatra.search.R;
import com.taltatra.search.app.AppBaseFragment;
import com.taltatra.search.library.colortoast.AppMsg;

import java.io.File;

/**
 * 供应-供应发布
 */
public class SupplyPublish extends AppBaseFragment implements OnClickListener,OnLongClickListener {

	private FragmentActivity activity;
	/**
	 * iv1 to iv9 are the nine slot views; each also starts the picker for its own slot.
	 */
	private ImageView back,iv1,iv2,iv3,iv4,iv5,iv6,iv7,iv8,iv9;
	private LinearLayout addIv;
	private Button next;
	/**
	 * A null field means its slot is empty; ivFileN always belongs to ivN and to request code N.
	 */
	private File ivFile1,ivFile2,ivFile3,ivFile4,ivFile5,ivFile6,ivFile7,ivFile8,ivFile9;//上传图片
	/**
	 * Kept equal to the number of non-null ivFile fields: it is raised only when an empty slot is
	 * filled and lowered only when a filled slot is cleared.
	 */
	private int picQuantity=0;//选择的图片数量
	private int fragmentContainerId=R.id.supply_container;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity=(FragmentActivity) activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout=inflater.inflate(R.layout.supply_publish_fragment, container,false);
		back=(ImageView) layout.findViewById(R.id.publish_back);
		next=(Button) layout.findViewById(R.id.publish_next);
		addIv=(LinearLayout) layout.findViewById(R.id.publish_addiv);
		addIv.setOnClickListener(this);
		iv1=(ImageView) layout.findViewById(R.id.publish_iv1);
		iv2=(ImageView) layout.findViewById(R.id.publish_iv2);
		iv3=(ImageView) layout.findViewById(R.id.publish_iv3);
		iv4=(ImageView) layout.findViewById(R.id.publish_iv4);
		iv5=(ImageView) layout.findViewById(R.id.publish_iv5);
		iv6=(ImageView) layout.findViewById(R.id.publish_iv6);
		iv7=(ImageView) layout.findViewById(R.id.publish_iv7);
		iv8=(ImageView) layout.findViewById(R.id.publish_iv8);
		iv9=(ImageView) layout.findViewById(R.id.publish_iv9);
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
		// Activity-scoped preferences: showtips defaults to true, so the long-press hint is shown
		// once, and commit writes false at once so it is not shown again.
		SharedPreferences pre=getActivity().getPreferences(Context.MODE_PRIVATE);
		if(pre.getBoolean("showtips", true)){
			AppMsg.makeText(getActivity(), "长按图片可清除选择", AppMsg.STYLE_INFO)
			.setDuration(5000).setLayoutGravity(Gravity.TOP).show();
			pre.edit().putBoolean("showtips", false).commit();
		}
		return layout;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.publish_back:
			removeFragment(this);
			break;
		case R.id.publish_addiv:
			// Request code 0 names no slot, so the result goes to the first empty one.
			Intent intent=new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent,0);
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
		case R.id.publish_next:
			// With all nine slots empty an alert is shown and the break skips opening the next
			// fragment.
			if(ivFile1==null&&ivFile2==null&&ivFile3==null&&ivFile4==null&&ivFile5==null&&ivFile6==null&&ivFile7==null&&ivFile8==null&&ivFile9==null){
				AppMsg.makeText(getActivity(), "请选择至少一张图片", AppMsg.STYLE_ALERT)
				.setLayoutGravity(Gravity.BOTTOM).show();
				break;
			}
			PublishDetail pdf=new PublishDetail();
			Bundle b=new Bundle();
			b.putInt("pics", picQuantity);
			// Starting at -1 makes the first stored file "f0", and keys are packed with no gaps:
			// with slots 2 and 5 filled, f0 is ivFile2, f1 is ivFile5 and pics is 2.
			int index=-1;
			if(ivFile1!=null)
				b.putSerializable("f"+(++index), ivFile1);
			if(ivFile2!=null)
				b.putSerializable("f"+(++index), ivFile2);
			if(ivFile3!=null)
				b.putSerializable("f"+(++index), ivFile3);
			if(ivFile4!=null)
				b.putSerializable("f"+(++index), ivFile4);
			if(ivFile5!=null)
				b.putSerializable("f"+(++index), ivFile5);
			if(ivFile6!=null)
				b.putSerializable("f"+(++index), ivFile6);
			if(ivFile7!=null)
				b.putSerializable("f"+(++index), ivFile7);
			if(ivFile8!=null)
				b.putSerializable("f"+(++index), ivFile8);
			if(ivFile9!=null)
				b.putSerializable("f"+(++index), ivFile9);
			pdf.setArguments(b);
			addFragment(pdf, fragmentContainerId, pdf.getClass().getName());
			break;
		default:
			break;
		}
	}
	
	/**
	 * The slot number is used as the request code, and onActivityResult switches on it to pick the
	 * slot.
	 */
	private void startPicIntent(int requestCode) {
		Intent intent=new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, requestCode);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result that carries no Intent changes nothing.
		if(data!=null){
			Uri uri=data.getData();
			// The projection puts the ID in column 0 and the file path (DATA) in column 1, so
			// every getString(1) below reads the path.
			Cursor cursor = getActivity().getContentResolver().query(uri, new String[] {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA}, null, null, null);
			if (cursor != null) {
			    cursor.moveToFirst();
			    // inSampleSize 4 decodes at a quarter of the width and height, so a 4000x3000
			    // image becomes a 1000x750 preview with a sixteenth of the pixels.
			    BitmapFactory.Options o=new BitmapFactory.Options();
			    o.inSampleSize=4;
				switch (requestCode) {
				case 1:
					// The count only rises if the slot was empty, so replacing an image in a
					// filled slot leaves picQuantity unchanged.
					if(ivFile1==null)
						picQuantity++;
					ivFile1=new File(cursor.getString(1));
					iv1.setImageBitmap(BitmapFactory.decodeFile(cursor.getString(1), o));
					// Slot cases close the cursor and return here, so only codes 0 and unknown
					// ones reach the close and the super call after the switch.
					cursor.close();
					return;
				case 2:
					if(ivFile2==null)
						picQuantity++;
					ivFile2=new File(cursor.getString(1));
					iv2.setImageBitmap(BitmapFactory.decodeFile(cursor.getString(1), o));
					cursor.close();
					return;
				case 3:
					if(ivFile3==null)
						picQuantity++;
					ivFile3=new File(cursor.getString(1));
					iv3.setImageBitmap(BitmapFactory.decodeFile(cursor.getString(1), o));
					cursor.close();
					return;
				case 4:
					if(ivFile4==null)
						picQuantity++;
					ivFile4=new File(cursor.getString(1));
					iv4.setImageBitmap(BitmapFactory.decodeFile(cursor.getString(1), o));
					cursor.close();
					return;
				case 5:
					if(ivFile5==null)
						picQuantity++;
					ivFile5=new File(cursor.getString(1));
					iv5.setImageBitmap(BitmapFactory.decodeFile(cursor.getString(1), o));
					cursor.close();
					return;
				case 6:
					if(ivFile6==null)
						picQuantity++;
					ivFile6=new File(cursor.getString(1));
					iv6.setImageBitmap(BitmapFactory.decodeFile(cursor.getString(1), o));
					cursor.close();
					return;
				case 7:
					if(ivFile7==null)
						picQuantity++;
					ivFile7=new File(cursor.getString(1));
					iv7.setImageBitmap(BitmapFactory.decodeFile(cursor.getString(1), o));
					cursor.close();
					return;
				case 8:
					if(ivFile8==null)
						picQuantity++;
					ivFile8=new File(cursor.getString(1));
					iv8.setImageBitmap(BitmapFactory.decodeFile(cursor.getString(1), o));
					cursor.close();
					return;
				case 9:
					if(ivFile9==null)
						picQuantity++;
					ivFile9=new File(cursor.getString(1));
					iv9.setImageBitmap(BitmapFactory.decodeFile(cursor.getString(1), o));
					cursor.close();
					return;
				case 0:
				default:
					// fill the first empty slot
					if(ivFile1==null){
						picQuantity++;
						ivFile1=new File(cursor.getString(1));
						iv1.setImageBitmap(BitmapFactory.decodeFile(cursor.getString(1), o));
					}else if(ivFile2==null){
						picQuantity++;
						ivFile2=new File(cursor.getString(1));
						iv2.setImageBitmap(BitmapFactory.decodeFile(cursor.getString(1), o));
					}else if(ivFile3==null){
						picQuantity++;
						ivFile3=new File(cursor.getString(1));
						iv3.setImageBitmap(BitmapFactory.decodeFile(cursor.getString(1), o));
					}else if(ivFile4==null){
						picQuantity++;
						ivFile4=new File(cursor.getString(1));
						iv4.setImageBitmap(BitmapFactory.decodeFile(cursor.getString(1), o));
					}else if(ivFile5==null){
						picQuantity++;
						ivFile5=new File(cursor.getString(1));
						iv5.setImageBitmap(BitmapFactory.decodeFile(cursor.getString(1), o));
					}else if(ivFile6==null){
						picQuantity++;
						ivFile6=new File(cursor.getString(1));
						iv6.setImageBitmap(BitmapFactory.decodeFile(cursor.getString(1), o));
					}else if(ivFile7==null){
						picQuantity++;
						ivFile7=new File(cursor.getString(1));
						iv7.setImageBitmap(BitmapFactory.decodeFile(cursor.getString(1), o));
					}else if(ivFile8==null){
						picQuantity++;
						ivFile8=new File(cursor.getString(1));
						iv8.setImageBitmap(BitmapFactory.decodeFile(cursor.getString(1), o));
					}else if(ivFile9==null){
						picQuantity++;
						ivFile9=new File(cursor.getString(1));
						iv9.setImageBitmap(BitmapFactory.decodeFile(cursor.getString(1), o));
					}
					break;
				}
				cursor.close();
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	@Override
	public boolean onLongClick(View v) {
		switch (v.getId()) {
		case R.id.publish_iv1:
			if(ivFile1!=null)
				picQuantity--;
			ivFile1=null;
			// The placeholder image marks the slot as empty again.
			iv1.setImageResource(R.drawable.image_add);
			break;
		case R.id.publish_iv2:
			if(ivFile2!=null)
				picQuantity--;
			ivFile2=null;
			iv2.setImageResource(R.drawable.image_add);
			break;
		case R.id.publish_iv3:
			if(ivFile3!=null)
				picQuantity--;
			ivFile3=null;
			iv3.setImageResource(R.drawable.image_add);
			break;
		case R.id.publish_iv4:
			if(ivFile4!=null)
				picQuantity--;
			ivFile4=null;
			iv4.setImageResource(R.drawable.image_add);
			break;
		case R.id.publish_iv5:
			if(ivFile5!=null)
				picQuantity--;
			ivFile5=null;
			iv5.setImageResource(R.drawable.image_add);
			break;
		case R.id.publish_iv6:
			if(ivFile6!=null)
				picQuantity--;
			ivFile6=null;
			iv6.setImageResource(R.drawable.image_add);
			break;
		case R.id.publish_iv7:
			if(ivFile7!=null)
				picQuantity--;
			ivFile7=null;
			iv7.setImageResource(R.drawable.image_add);
			break;
		case R.id.publish_iv8:
			if(ivFile8!=null)
				picQuantity--;
			ivFile8=null;
			iv8.setImageResource(R.drawable.image_add);
			break;
		case R.id.publish_iv9:
			if(ivFile9!=null)
				picQuantity--;
			ivFile9=null;
			iv9.setImageResource(R.drawable.image_add);
			break;
		}
		return true;
	}

}
