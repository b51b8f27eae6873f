/*
 * Lets the user re-edit an existing purchase posting: it loads the posting's details by id, fills
 * the form and up to nine picture slots, lets the user pick a category through GeneralClassify and
 * pictures from the gallery, then sends the text update and, once that succeeds, uploads the newly
 * picked pictures. The form stays disabled until the details arrive, and the commit listener is
 * attached only then. The per-slot hasimage flags and file fields are shared between loading,
 * picking and uploading. The fileNum and fileIndex counters drive the progress title during
 * upload.
 */
package com.taltatra.search.surface.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.taltatra.search.R;
import com.taltatra.search.app.AppBaseFragment;
import com.taltatra.search.app.AppURL;
import com.taltatra.search.bean.MyPurchaseReeditDetailBean;
import com.taltatra.search.bean.ResultBean;
import com.taltatra.search.surface.activity.GeneralClassify;
import com.taltatra.search.utils.Base64Utils;
import com.taltatra.search.utils.BitmapUtils;
import com.taltatra.search.utils.HttpUtils;

import java.io.File;

public class MyPurchaseReedit extends AppBaseFragment implements OnClickListener {

	/**
	 * Argument key for the posting id, read in initView, in the commit click and after a
	 * successful commit, so the caller must put it in the arguments before the fragment is shown.
	 */
	public static final String ARGUMENT_ID = "id";
	
	/**
	 * Tag that routes the text-update response in onResponseData to the picture upload.
	 */
	private final String TAG_COMMIT = "commit";
	
	/**
	 * Tag that routes the detail response in onResponseData to filling the form.
	 */
	private final String TAG_LOAD_DATA = "loadData";
	
	private int fragmentContainerId = R.id.mine_container;
	
	private ImageView back;
	
	private EditText title;
	
	private TextView category;
	
	private EditText quantity;
	
	private EditText name;
	
	private EditText tell;
	
	private EditText desc;
	
	private Button addPic;
	
	private Button commit;
	
	private CheckBox openYes;
	
	private CheckBox openNo;
	
	private ImageView pic1;
	
	private ImageView pic2;
	
	private ImageView pic3;
	
	private ImageView pic4;
	
	private ImageView pic5;
	
	private ImageView pic6;
	
	private ImageView pic7;
	
	private ImageView pic8;
	
	private ImageView pic9;
	
	/**
	 * Progress dialog shared by the whole upload chain; it is not cancelable, so it stays up until
	 * uploadPic dismisses it on success or error.
	 */
	public ProgressDialog p = null;
	
	/**
	 * Each hasimage flag marks a slot as occupied, either by a server picture at load time or by a
	 * picked one; request code 0 uses these flags to find the first free slot.
	 */
	private boolean hasimage1;
	
	private boolean hasimage2;
	
	private boolean hasimage3;
	
	private boolean hasimage4;
	
	private boolean hasimage5;
	
	private boolean hasimage6;
	
	private boolean hasimage7;
	
	private boolean hasimage8;
	
	private boolean hasimage9;
	
	/**
	 * Each file field holds a picked picture waiting to upload. Server pictures set only the flag,
	 * not the file, so they are not sent again. getFilePic nulls a field when it hands it out.
	 */
	private File file1;
	
	private File file2;
	
	private File file3;
	
	private File file4;
	
	private File file5;
	
	private File file6;
	
	private File file7;
	
	private File file8;
	
	private File file9;
	
	/**
	 * Number of gallery picks, used as the total in the upload dialog title.
	 */
	private int fileNum = 0;
	
	/**
	 * Number of uploads started so far, advanced each time the dialog title is set.
	 */
	private int fileIndex = 0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.wantstate_reeditwant_fragment, container,false);
		
		// Built from the host activity here so uploadPic can show it later without creating one.
		p = new ProgressDialog(getActivity());
		p.setCancelable(false);
		
		back = (ImageView) layout.findViewById(R.id.my_fabric_reedit_back);
		back.setOnClickListener(this);
		
		title = (EditText) layout.findViewById(R.id.my_fabric_reedit_title);
		
		category = (TextView) layout.findViewById(R.id.my_fabric_reedit_category);
		
		quantity = (EditText) layout.findViewById(R.id.my_fabric_reedit_quantity);
		
		openYes = (CheckBox) layout.findViewById(R.id.my_purchase_reedit_openyes);
		openNo = (CheckBox) layout.findViewById(R.id.my_purchase_reedit_openno);
		
		name = (EditText) layout.findViewById(R.id.my_fabric_reedit_name);
		
		tell = (EditText) layout.findViewById(R.id.my_fabric_reedit_tell);
		
		desc = (EditText) layout.findViewById(R.id.my_fabric_reedit_desc);
		
		addPic = (Button) layout.findViewById(R.id.my_fabric_reedit_addpic);
		
		pic1 = (ImageView) layout.findViewById(R.id.my_fabric_reedit_pic1);
		pic2 = (ImageView) layout.findViewById(R.id.my_fabric_reedit_pic2);
		pic3 = (ImageView) layout.findViewById(R.id.my_fabric_reedit_pic3);
		pic4 = (ImageView) layout.findViewById(R.id.my_fabric_reedit_pic4);
		pic5 = (ImageView) layout.findViewById(R.id.my_fabric_reedit_pic5);
		pic6 = (ImageView) layout.findViewById(R.id.my_fabric_reedit_pic6);
		pic7 = (ImageView) layout.findViewById(R.id.my_fabric_reedit_pic7);
		pic8 = (ImageView) layout.findViewById(R.id.my_fabric_reedit_pic8);
		pic9 = (ImageView) layout.findViewById(R.id.my_fabric_reedit_pic9);
		
		commit = (Button) layout.findViewById(R.id.my_fabric_reedit_commit);
		
		// Runs after every view is looked up, because it attaches listeners to them and starts the
		// detail request.
		initView();
		return layout;
	}
	
	private void initView() {
		category.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(),GeneralClassify.class);
				// Request code 10 tells onActivityResult this result is a category, not a picture
				// (codes 0 to 9).
				startActivityForResult(intent, 10);

			}
		});
		openYes.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Sets the other box to the opposite state, so after any click exactly one of the
				// pair is checked, given that loading starts them opposite.
				openNo.setChecked(!openYes.isChecked());
			}
		});
		openNo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openYes.setChecked(!openNo.isChecked());
			}
		});
		addPic.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent picIntent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				// Request code 0 means the picture goes into the first free slot.
				startActivityForResult(picIntent, 0);
			}
		});
		pic1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent picIntent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				// Codes 1 to 9 name a fixed slot, so tapping a picture replaces that slot's
				// picture.
				startActivityForResult(picIntent, 1);
			}
		});
		pic2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent picIntent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(picIntent, 2);
			}
		});
		pic3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent picIntent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(picIntent, 3);
			}
		});
		pic4.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent picIntent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(picIntent, 4);
			}
		});
		pic5.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent picIntent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(picIntent, 5);
			}
		});
		pic6.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent picIntent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(picIntent, 6);
			}
		});
		pic7.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent picIntent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(picIntent, 7);
			}
		});
		pic8.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent picIntent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(picIntent, 8);
			}
		});
		pic9.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent picIntent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(picIntent, 9);
			}
		});
		// Disabled until the details arrive so nothing can be edited or committed over empty
		// fields; onResponseData enables it again.
		enableView(false);
		// The answer comes back through onResponseData with TAG_LOAD_DATA.
		addJsonRequest(AppURL.getMyPurchaseReeditDetail(getArguments().getString(ARGUMENT_ID)), MyPurchaseReeditDetailBean.class, TAG_LOAD_DATA);
	}
	private void enableView(boolean enable) {
		title.setEnabled(enable);
		category.setEnabled(enable);
		quantity.setEnabled(enable);
		openYes.setEnabled(enable);
		openNo.setEnabled(enable);
		name.setEnabled(enable);
		tell.setEnabled(enable);
		desc.setEnabled(enable);
		addPic.setEnabled(enable);
		pic1.setEnabled(enable);
		pic2.setEnabled(enable);
		pic3.setEnabled(enable);
		pic4.setEnabled(enable);
		pic5.setEnabled(enable);
		pic6.setEnabled(enable);
		pic7.setEnabled(enable);
		pic8.setEnabled(enable);
		pic9.setEnabled(enable);
		commit.setEnabled(enable);
	}
	@Override
	public void onResponseData(Object tag, Object jsonBean) {
		if (tag.equals(TAG_COMMIT)) {
			ResultBean result = (ResultBean) jsonBean;
			if (result.getCode() == 200) {
				// Pictures are uploaded only after the text update returns code 200; any other
				// code ends the commit with no further action.
				uploadPic(getArguments().getString(ARGUMENT_ID));
			}
		} else if (tag.equals(TAG_LOAD_DATA)) {
			MyPurchaseReeditDetailBean data = (MyPurchaseReeditDetailBean) jsonBean;
			title.setText(data.getTitle());
			category.setText(data.getCategory());
			quantity.setText(data.getQuantity());
			// Only the value "1" checks openYes; any other value checks openNo.
			if (data.getOpen().equals("1")) {
				openYes.setChecked(true);
				openNo.setChecked(false);
			} else {
				openYes.setChecked(false);
				openNo.setChecked(true);
			}
			name.setText(data.getName());
			tell.setText(data.getTell());
			desc.setText(data.getContent());
			// Server pictures fill the slots in order; indexes 9 and above match no case, leave
			// pic null and are skipped. For example, 3 images fill pic1 to pic3 and set their
			// flags, so a later add lands in pic4.
			for (int i = 0; i < data.getImages().length; i++) {
				ImageView pic = null;
				switch (i) {
				case 0:
					pic = pic1;
					hasimage1 = true;
					break;
				case 1:
					pic = pic2;
					hasimage2 = true;
					break;
				case 2:
					pic = pic3;
					hasimage3 = true;
					break;
				case 3:
					pic = pic4;
					hasimage4 = true;
					break;
				case 4:
					pic = pic5;
					hasimage5 = true;
					break;
				case 5:
					pic = pic6;
					hasimage6 = true;
					break;
				case 6:
					pic = pic7;
					hasimage7 = true;
					break;
				case 7:
					pic = pic8;
					hasimage8 = true;
					break;
				case 8:
					pic = pic9;
					hasimage9 = true;
					break;
				}
				if (pic != null) {
					// Loaded from the server's image path by the returned name; the matching file
					// field stays null, so this picture is not uploaded again.
					BitmapUtils.showImage(pic, "http://www.images.example/clothing/" + data.getImages()[i]);
				}
			}
			// Attached only here, so the commit button does nothing until the details have loaded.
			commit.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String id=getArguments().getString(ARGUMENT_ID);
					String title1=title.getText().toString();
					String category1=category.getText().toString();
					String quantity1=quantity.getText().toString();
					// Sent as "1" when openYes is checked and "0" otherwise.
					String open="1";
					if(openYes.isChecked())
					{
						open="1";
					}
					else{
						open="0";
					}
					String name1=name.getText().toString();
					String tell1=tell.getText().toString();
					String desc1=desc.getText().toString();
					// The category text must hold four comma-separated parts, the form that
					// onActivityResult builds for request code 10, because indexes 0 to 3 are read
					// without a length check. An empty part the picker left unchosen is kept.
					String[] categorys=category1.split(",", -1);
					// The server's answer returns through onResponseData with TAG_COMMIT.
					addJsonRequest(AppURL.getUpdateMyPurchase(id, title1, categorys[0], categorys[1], categorys[2], categorys[3], quantity1, open,
							name1, tell1, desc1), ResultBean.class, TAG_COMMIT);
				}
			});
			enableView(true);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results that carry an Intent are handled; the result code is not read.
		if (data != null) {
			
			if(requestCode==10)
			{
				String techonologyt=data.getStringExtra("technology");
				String elementt=data.getStringExtra("element");
				String uset=data.getStringExtra("use");
				String accessoryt=data.getStringExtra("accessory");
				// Joins the four picker extras with commas in a fixed order, which the commit
				// handler splits back into four parts; an extra that is null becomes the text
				// "null" through string concatenation.
				String categoryt=techonologyt+","+elementt+","+uset+","+accessoryt;
				category.setText(categoryt);
			}
			else{
				Uri uri = data.getData();
				// Column index 1 is the DATA column, the image's file path, used both to build the
				// File and to decode the preview.
				Cursor cursor = getActivity().getContentResolver().query(uri,new String[] {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA}, null, null, null);
				cursor.moveToFirst();
				BitmapFactory.Options options = new BitmapFactory.Options();
				// Shrinks only the preview; the decoder rounds this down to a power of two, so
				// each side is about one eighth. The upload reads the full file.
				options.inSampleSize = 9;
				
				File file = new File(cursor.getString(1));
				// First-free-slot case: if the server gave two pictures, flags 1 and 2 are set, so
				// this pick goes to pic3 and file3.
				if (requestCode == 0) {
					// fill the first free picture slot
					if (!hasimage1) {
						file1 = file;
						pic1.setImageBitmap(BitmapFactory.decodeFile(cursor.getString(1), options));
						hasimage1 = true;
					} else if (!hasimage2) {
						file2 = file;
						pic2.setImageBitmap(BitmapFactory.decodeFile(cursor.getString(1), options));
						hasimage2 = true;
					} else if (!hasimage3) {
						file3 = file;
						pic3.setImageBitmap(BitmapFactory.decodeFile(cursor.getString(1), options));
						hasimage3 = true;
					} else if (!hasimage4) {
						file4 = file;
						pic4.setImageBitmap(BitmapFactory.decodeFile(cursor.getString(1), options));
						hasimage4 = true;
					} else if (!hasimage5) {
						file5 = file;
						pic5.setImageBitmap(BitmapFactory.decodeFile(cursor.getString(1), options));
						hasimage5 = true;
					} else if (!hasimage6) {
						file6 = file;
						pic6.setImageBitmap(BitmapFactory.decodeFile(cursor.getString(1), options));
						hasimage6 = true;
					} else if (!hasimage7) {
						file7 = file;
						pic7.setImageBitmap(BitmapFactory.decodeFile(cursor.getString(1), options));
						hasimage7 = true;
					} else if (!hasimage8) {
						file8 = file;
						pic8.setImageBitmap(BitmapFactory.decodeFile(cursor.getString(1), options));
						hasimage8 = true;
					} else if (!hasimage9) {
						file9 = file;
						pic9.setImageBitmap(BitmapFactory.decodeFile(cursor.getString(1), options));
						hasimage9 = true;
					}
					// Counted once per pick, which sets the total shown in the upload title.
					fileNum++;
				} else if (requestCode == 1) {
					// A fixed slot is overwritten, so an earlier pick in the same slot is replaced
					// and will not be uploaded.
					hasimage1 = true;
					file1 = file;
					pic1.setImageBitmap(BitmapFactory.decodeFile(cursor.getString(1), options));
					fileNum++;
				} else if (requestCode == 2) {
					hasimage2 = true;
					file2 = file;
					pic2.setImageBitmap(BitmapFactory.decodeFile(cursor.getString(1), options));
					fileNum++;
				} else if (requestCode == 3) {
					hasimage3 = true;
					file3 = file;
					pic3.setImageBitmap(BitmapFactory.decodeFile(cursor.getString(1), options));
					fileNum++;
				} else if (requestCode == 4) {
					hasimage4 = true;
					file4 = file;
					pic4.setImageBitmap(BitmapFactory.decodeFile(cursor.getString(1), options));
					fileNum++;
				} else if (requestCode == 5) {
					hasimage5 = true;
					file5 = file;
					pic5.setImageBitmap(BitmapFactory.decodeFile(cursor.getString(1), options));
					fileNum++;
				} else if (requestCode == 6) {
					hasimage6 = true;
					file6 = file;
					pic6.setImageBitmap(BitmapFactory.decodeFile(cursor.getString(1), options));
					fileNum++;
				} else if (requestCode == 7) {
					hasimage7 = true;
					file7 = file;
					pic7.setImageBitmap(BitmapFactory.decodeFile(cursor.getString(1), options));
					fileNum++;
				} else if (requestCode == 8) {
					hasimage8 = true;
					file8 = file;
					pic8.setImageBitmap(BitmapFactory.decodeFile(cursor.getString(1), options));
					fileNum++;
				} else if (requestCode == 9) {
					hasimage9 = true;
					file9 = file;
					pic9.setImageBitmap(BitmapFactory.decodeFile(cursor.getString(1), options));
					fileNum++;
				}
				// Closed after its path has been read for both the File and the preview.
				cursor.close();
			}
			
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back button uses this fragment-level listener; the other views have their own
		// listeners from initView.
		switch (v.getId()) {
		case R.id.my_fabric_reedit_back:
			removeFragment(this);
			break;
		}
	}
	/**
	 * Returns {file, zero-based slot index} for the lowest-numbered pending file and clears that
	 * field, so each file is handed out once; returns {null, null} when none is left. For example,
	 * with file2 and file5 pending, calls give [file2, 1], then [file5, 4], then [null, null].
	 */
	public Object[] getFilePic() {
		File file = null;
		Integer index = null;
		if (file1 != null) {
			file = file1;
			file1 = null;
			index = 0;
		} else if (file2 != null) {
			file = file2;
			file2 = null;
			index = 1;
		} else if (file3 != null) {
			file = file3;
			file3 = null;
			index = 2;
		} else if (file4 != null) {
			file = file4;
			file4 = null;
			index = 3;
		} else if (file5 != null) {
			file = file5;
			file5 = null;
			index = 4;
		} else if (file6 != null) {
			file = file6;
			file6 = null;
			index = 5;
		} else if (file7 != null) {
			file = file7;
			file7 = null;
			index = 6;
		} else if (file8 != null) {
			file = file8;
			file8 = null;
			index = 7;
		} else if (file9 != null) {
			file = file9;
			file9 = null;
			index = 8;
		}
		Object[] objects = new Object[2];
		objects[0] = file;
		objects[1] = index;
		return objects;
	}

	/**
	 * Uploads one picked picture, then calls itself from the response callback for the next one,
	 * so uploads run one at a time in slot order. The chain continues only while the server
	 * answers code 200; any other code or a network error closes the dialog with an error. When no
	 * file is left, the dialog is closed and the fragment is removed.
	 */
	public void uploadPic(final String purchaseId) {
		// Takes the next pending file; this consumes it even if its upload later fails.
		Object[] data = getFilePic();
		final File file = (File) data[0];
		final Integer index = (Integer) data[1];

		if (file != null) {
			// The title shows the uploads already started out of the picks, for example 0/3 for
			// the first of 3.
			p.setTitle("正在上传图片：" + fileIndex++ + "/" + fileNum);
			if (!p.isShowing()) {
				p.show();
			}
			String base64Pic = Base64Utils.encodeBase64File(file);
			// The slot index goes as a string and the picture as Base64 text of the whole file.
			HttpUtils.HTTP.doJsonConnection(AppURL.getUpdateMyPurchasePic(purchaseId, index + "", base64Pic + ""), new HttpUtils.JsonConnectionListener<ResultBean>(ResultBean.class) {
				@Override
				public void onResponse(ResultBean jsonBean) {
					if (jsonBean.getCode() == 200) {
						// Recursing from the callback starts the next upload only after this one
						// has finished.
						uploadPic(purchaseId);
					} else {
						// A non-200 code takes the same path as a network error.
						onError(null);
					}
				}

				@Override
				public void onError(Exception e) {
					p.dismiss();
					Toast.makeText(getActivity(), "上传失败", Toast.LENGTH_SHORT).show();
				}
			});
		} else {
			// Also reached on the first call when nothing was picked, so the fragment closes right
			// after a successful text update; dismiss is harmless when the dialog was never shown.
			p.dismiss();
			Toast.makeText(getActivity(), "上传成功", Toast.LENGTH_SHORT).show();
			removeFragment(this);
		}
	}
}
