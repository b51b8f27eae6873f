/*
 * Lets the user edit an existing fabric listing, whose id comes from the fragment arguments, and
 * then save its text fields and any newly picked pictures. On creation it binds the views, wires
 * the pickers, disables every input and requests the listing details. The TAG_LOAD_DATA reply
 * fills the form, shows the server images, installs the commit handler and enables the inputs
 * again. Picker results arrive in onActivityResult: request code 10 is the category screen, 0 is
 * the next free picture slot, and 1 to 9 each name one slot. Commit sends the text fields first,
 * and a 200 reply starts uploadPic, which drains file1 to file9 one request at a time.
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
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.taltatra.search.R;
import com.taltatra.search.app.AppBaseFragment;
import com.taltatra.search.app.AppURL;
import com.taltatra.search.bean.MyFabricDetailBean;
import com.taltatra.search.bean.ResultBean;
import com.taltatra.search.surface.activity.GeneralClassify;
import com.taltatra.search.utils.Base64Utils;
import com.taltatra.search.utils.BitmapUtils;
import com.taltatra.search.utils.HttpUtils;
import com.taltatra.search.utils.HttpUtils.JsonConnectionListener;

import java.io.File;

public class MyFabricReedit extends  AppBaseFragment implements  OnClickListener{

	/**
	 * Argument key for the listing id. It is read when loading the details, on commit and when
	 * uploading, so the fragment must be created with this argument set.
	 */
	public static final String ARGUMENT_ID = "id";
	private ImageView back;
	private EditText title ;
	private TextView category;
	private EditText quantity ;
	private EditText price;
	private TextView priceUnit;
	private RadioButton inStock;
	private RadioButton reserve;
	private CheckBox hotsell;
	private CheckBox lowsell;
	private EditText name;
	private EditText tell;
	private EditText desc;
	private Button addPic ;
	private ImageView pic1 ;
	private ImageView pic2 ;
	private ImageView pic3 ;
	private ImageView pic4;
	private ImageView pic5 ;
	private ImageView pic6 ;
	private ImageView pic7 ;
	private ImageView pic8 ;
	private ImageView pic9 ;
	private Button commit ;
	
	/**
	 * Slot-taken flags for pic1 to pic9. They are set for each server image and each local pick,
	 * and only the request code 0 path reads them, to find the first free slot.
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
	 * Passed to addJsonRequest so that onResponseData can tell the commit reply apart from the
	 * details reply.
	 */
	private final String TAG_COMMIT = "commit";
	private final String TAG_LOAD_DATA = "loadData";

	/**
	 * Pictures picked in this session, one per slot. Server images leave these null, so only new
	 * picks are uploaded. getFilePic clears each field as it hands the file out.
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
	
private int fragmentContainerId = R.id.mine_container;
	
	/**
	 * Created in onCreateView and shown or dismissed only by uploadPic.
	 */
	public ProgressDialog p = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.my_fabric_reedit_fragment, container, false);
		// Not cancelable, so the dialog shown during uploads can only be closed by uploadPic once
		// no file is left or an upload fails.
		p = new ProgressDialog(getActivity());
		p.setCancelable(false);
		back = (ImageView) layout.findViewById(R.id.my_fabric_reedit_back);
		back.setOnClickListener(this);
		 title = (EditText) layout.findViewById(R.id.my_fabric_reedit_title);
		 category = (TextView) layout.findViewById(R.id.my_fabric_reedit_category);
		 quantity = (EditText) layout.findViewById(R.id.my_fabric_reedit_quantity);
		 price = (EditText) layout.findViewById(R.id.my_fabric_reedit_price);
		 priceUnit = (TextView) layout.findViewById(R.id.my_fabric_reedit_price_unit);
		 inStock = (RadioButton) layout.findViewById(R.id.my_fabric_reedit_goods_stock);
		 reserve = (RadioButton) layout.findViewById(R.id.my_fabric_reedit_reverse);
		 hotsell = (CheckBox) layout.findViewById(R.id.my_fabric_reedit_hotsell);
		 lowsell = (CheckBox) layout.findViewById(R.id.my_fabric_reedit_lowsell);
		 name = (EditText) layout.findViewById(R.id.my_fabric_reedit_name);
		 tell = (EditText) layout.findViewById(R.id.my_fabric_reedit_tell);
		 desc = (EditText) layout.findViewById(R.id.my_fabric_reedit_desc);
		 addPic = (Button) layout.findViewById(R.id.my_fabric_reedit_addpic);
		 pic1 = (ImageView) layout.findViewById(R.id.my_fabric_reedit_pic1);
		 pic2 = (ImageView)layout.findViewById(R.id.my_fabric_reedit_pic2);
		 pic3 = (ImageView) layout.findViewById(R.id.my_fabric_reedit_pic3);
		 pic4 = (ImageView) layout.findViewById(R.id.my_fabric_reedit_pic4);
		 pic5 = (ImageView)layout.findViewById(R.id.my_fabric_reedit_pic5);
		 pic6 = (ImageView)layout.findViewById(R.id.my_fabric_reedit_pic6);
		 pic7 = (ImageView)layout.findViewById(R.id.my_fabric_reedit_pic7);
		 pic8 = (ImageView)layout.findViewById(R.id.my_fabric_reedit_pic8);
		 pic9 = (ImageView)layout.findViewById(R.id.my_fabric_reedit_pic9);
		 commit = (Button)layout.findViewById(R.id.my_fabric_reedit_commit);		 
		// Must run after every view above is bound, since it attaches listeners to them and
		// disables them through enableView.
		initView();

		return layout;
	}

	private void initView() {
		category.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), GeneralClassify.class);
				// Request code 10 marks the category screen; onActivityResult joins its four
				// extras into the category text.
				startActivityForResult(intent, 10);  
			}
		});
		hotsell.setOnClickListener(new OnClickListener(){   
            public void onClick(View v) {   
            	// The platform toggles a CheckBox before calling its click listener, so setting
            	// the other box to the opposite leaves exactly one checked after any click. For
            	// example, unchecking hotsell checks lowsell.
            	lowsell.setChecked(!hotsell.isChecked());
            }   
        });
		lowsell.setOnClickListener(new OnClickListener(){   
            public void onClick(View v) {   
            	hotsell.setChecked(!lowsell.isChecked());
            }   
        });
		addPic.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

				// Code 0 means the next free slot: onActivityResult fills the first picture whose
				// hasimage flag is false.
				startActivityForResult(intent, 0);
			}
		});

		pic1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

				// Codes 1 to 9 each target one slot, and a pick there replaces whatever that slot
				// shows, whether a server image or an earlier pick.
				startActivityForResult(intent, 1);
			}
		});

		pic2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

				startActivityForResult(intent, 2);
			}
		});

		pic3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

				startActivityForResult(intent, 3);
			}
		});

		pic4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

				startActivityForResult(intent, 4);
			}
		});
		pic5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

				startActivityForResult(intent, 5);
			}
		});
		pic6.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

				startActivityForResult(intent, 6);
			}
		});
		pic7.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

				startActivityForResult(intent, 7);
			}
		});
		pic8.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

				startActivityForResult(intent, 8);
			}
		});
		pic9.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

				startActivityForResult(intent, 9);
			}
		});
		 // Inputs stay disabled until the details reply fills them. The commit button also has no
		 // click listener until then, so a blank form can't be sent.
		 enableView(false);
		 addJsonRequest(AppURL.getMyFabricDetail(getArguments().getString(ARGUMENT_ID)),MyFabricDetailBean.class, TAG_LOAD_DATA);
	}
	/**
	 * Turns every input, both pickers and the commit button on or off together.
	 */
	private void enableView(boolean enable){
		 title.setEnabled(enable);
		 category.setEnabled(enable);
		 quantity.setEnabled(enable);
		 price.setEnabled(enable);
		 priceUnit.setEnabled(enable);
		 inStock.setEnabled(enable);
		 reserve.setEnabled(enable);
		 hotsell.setEnabled(enable);
		 lowsell.setEnabled(enable);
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
	public void onResponseData(Object tag, Object response) {
		// Only code 200 moves on to the picture uploads. Any other code leaves the form open with
		// nothing shown here.
		if (tag.equals(TAG_COMMIT)) {
			ResultBean data = (ResultBean) response;
			if (data.getCode() == 200) {
				 uploadPic(getArguments().getString(ARGUMENT_ID));
			}
		}else if (tag.equals(TAG_LOAD_DATA)) {
			final MyFabricDetailBean data = (MyFabricDetailBean) response;
			this.title.setText(data.getTitle());
			 this.category.setText(data.getCategory());
			 this.quantity.setText(data.getQuantity());
			 this.price.setText(data .getPrice());
			 // Source "1" selects in stock and any other value selects reserve; on commit, in
			 // stock is sent as "1" and anything else as "0".
			 if (data.getSource().equals("1")) {
				inStock.setChecked(true);
			}else{
				reserve.setChecked(true);
			}
			 // Sell "1" means hot and any other value means low; on commit, hot is sent as "1" and
			 // low as "2".
			 if (data.getSell().equals("1")) {
				hotsell.setChecked(true);
				lowsell.setChecked(false);
			}else{
				hotsell.setChecked(false);
				lowsell.setChecked(true);
			}
			 this.name.setText(data.getName());
			 this.tell.setText(data.getTell());
			 this.desc.setText(data.getContent());
			 // Server images fill the slots in order, index 0 into pic1 through index 8 into pic9,
			 // and mark those slots taken. Index 9 or higher falls to default, leaves iv null and
			 // is skipped.
			 for (int i = 0; i < data.getImages().length; i++) {
				 ImageView iv = null ;
				 switch (i) {
				case 0:
					iv=pic1;
					hasimage1 = true;
					break;
				case 1:
					iv=pic2;
					hasimage2 = true;
					break;
				case 2:
					iv=pic3;
					hasimage3 = true;
					break;
				case 3:
					iv=pic4;
					hasimage4 = true;
					break;
				case 4:
					iv=pic5;
					hasimage5 = true;
					break;
				case 5:
					iv=pic6;
					hasimage6 = true;
					break;
				case 6:
					iv=pic7;
					hasimage7 = true;
					break;
				case 7:
					iv=pic8;
					hasimage8 = true;
					break;
				case 8:
					iv=pic9;
					hasimage9 = true;
					break;
				default:
					break;
				}
				 if (iv != null) {
					 BitmapUtils.showImage(iv, "http://www.fabric-store.example/clothing/"+data.getImages()[i]);
				}
			}
			// Installed only once the details have loaded. It reads every field when clicked, so
			// it sends the values as edited.
			commit.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The same id that loaded the details names the listing to update.
					String id = getArguments().getString(ARGUMENT_ID);
					String titleText = title.getText().toString();
					String categoryText = category.getText().toString();
					String  quantityText =  quantity.getText().toString();
					String priceText = price.getText().toString();
					String priceUnitText = priceUnit.getText().toString();
					String sourceText  ;
					if (inStock.isChecked()) {
						sourceText = "1";
					}else {
						sourceText ="0";
						
					}
					String   sellText;
					if (hotsell.isChecked()) {
						sellText = "1";
					}else {
						sellText = "2";
					}
					String nameText = name.getText().toString();
					String tellText = tell.getText().toString();
					String contentText = desc.getText().toString();
					
					// The category text is only filled as four comma-joined parts, either by
					// onActivityResult or by the server. Fewer than four parts makes the index 3
					// lookup throw. For example, "a,b,c,d" gives a to d, and "a,b,c," keeps its
					// empty last part (a part the picker left unchosen).
					String [] categorys = categoryText.split(",", -1);
					// Sends the text fields, with the category split into four separate values.
					// Pictures are not part of this request; they follow only after a 200 reply.
					addJsonRequest(
							AppURL.getUpdateMyFabric(id, titleText, categorys[0], categorys[1], categorys[2], categorys[3], quantityText, priceText, priceUnitText, sourceText, sellText, nameText, tellText, contentText), 
							ResultBean.class, TAG_COMMIT);
				}
			});
			 enableView(true);

		}
	}
	/**
	 * fileNum counts the picks accepted in onActivityResult and is the total shown in the upload
	 * title; fileIndex counts the uploads started. Nothing in this class resets either one.
	 */
	private int fileNum = 0;
	private int fileIndex = 0;
		@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null intent, as when a picker returns nothing, leaves the form as it was.
		if (data != null) {
			if (requestCode==10) {
				String techonologyt = data.getStringExtra("technology");
				String elementt = data.getStringExtra("element");
				String uset = data.getStringExtra("use");
				String  accessoryt= data.getStringExtra("accessory");
			// Joins the extras in the fixed order technology, element, use, accessory, which the
			// commit handler splits back by position. String concatenation turns a missing extra
			// into the text "null".
			String categoryText = techonologyt + "," +elementt + "," +uset + "," + accessoryt;
			this.category.setText(categoryText);
			}else{

			// Looks up the picked content URI's file path in the DATA column, which is index 1 of
			// this projection. That path is used both for the File and for decoding the preview.
			Uri uri = data.getData();
			Cursor c = getActivity().getContentResolver()
					.query(uri, new String[] {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA}, null, null, null);
			c.moveToFirst();
			BitmapFactory.Options o = new BitmapFactory.Options();
			// The decoder rounds inSampleSize down to a power of two, so 9 acts as 8; for example,
			// a 4000x3000 photo decodes to 500x375. This only shrinks the preview, because the
			// upload encodes the full file.
			o.inSampleSize = 9;
			File filex  = new File(c.getString(1));
			// Walks slots 1 to 9 and puts the pick into the first one whose flag is false, then
			// marks that slot taken.
			if (requestCode == 0) {
				if (!hasimage1) {
					file1 = filex;
					pic1.setImageBitmap(BitmapFactory.decodeFile(c.getString(1),
							o));
					hasimage1 = true;
				} else if (!hasimage2) {
					file2 = filex;
					pic2.setImageBitmap(BitmapFactory.decodeFile(c.getString(1),
							o));
					hasimage2 = true;
				} else if (!hasimage3) {
					file3 = filex;
					pic3.setImageBitmap(BitmapFactory.decodeFile(c.getString(1),
							o));
					hasimage3 = true;
				} else if (!hasimage4) {
					file4 = filex;
					pic4.setImageBitmap(BitmapFactory.decodeFile(c.getString(1),
							o));
					hasimage4 = true;
				} else if (!hasimage5) {
					file5 = filex;
					pic5.setImageBitmap(BitmapFactory.decodeFile(c.getString(1),
							o));
					hasimage5 = true;
				} else if (!hasimage6) {
					file6 = filex;
					pic6.setImageBitmap(BitmapFactory.decodeFile(c.getString(1),
							o));
					hasimage6 = true;
				} else if (!hasimage7) {
					file7 = filex;
					pic7.setImageBitmap(BitmapFactory.decodeFile(c.getString(1),
							o));
					hasimage7 = true;
				} else if (!hasimage8) {
					file8 = filex;
					pic8.setImageBitmap(BitmapFactory.decodeFile(c.getString(1),
							o));
					hasimage8 = true;
				} else if (!hasimage9) {
					file9 = filex;
					pic9.setImageBitmap(BitmapFactory.decodeFile(c.getString(1),
							o));
					hasimage9 = true;
				}
				// Counts the pick toward the progress total.
				fileNum++;
			}else if (requestCode==1) {
				// A chosen slot takes the pick whatever its flag was, and setting the flag keeps
				// later code 0 picks out of it.
				hasimage1 = true;
				file1 = filex;
				pic1.setImageBitmap(BitmapFactory.decodeFile(c.getString(1),
						o));
				fileNum++;
			}else if (requestCode==2) {
				hasimage2 = true;
				file2 = filex;
				pic2.setImageBitmap(BitmapFactory.decodeFile(c.getString(1),
						o));
				fileNum++;
			}else if (requestCode==3) {
				hasimage3 = true;
				file3 = filex;
				pic3.setImageBitmap(BitmapFactory.decodeFile(c.getString(1),
						o));
				fileNum++;
			}else if (requestCode==4) {
				hasimage4 = true;
				file4 = filex;
				pic4.setImageBitmap(BitmapFactory.decodeFile(c.getString(1),
						o));
				fileNum++;
			}else if (requestCode==5) {
				hasimage5 = true;
				file5 = filex;
				pic5.setImageBitmap(BitmapFactory.decodeFile(c.getString(1),
						o));
				fileNum++;
			}else if (requestCode==6) {
				hasimage6 = true;
				file6 = filex;
				pic6.setImageBitmap(BitmapFactory.decodeFile(c.getString(1),
						o));
				fileNum++;
			}else if (requestCode==7) {
				hasimage7 = true;
				file7 = filex;
				pic7.setImageBitmap(BitmapFactory.decodeFile(c.getString(1),
						o));
				fileNum++;
			}else if (requestCode==8) {
				hasimage8 = true;
				file8 = filex;
				pic8.setImageBitmap(BitmapFactory.decodeFile(c.getString(1),
						o));
				fileNum++;
			}else if (requestCode==9) {
				hasimage9 = true;
				file9 = filex;
				pic9.setImageBitmap(BitmapFactory.decodeFile(c.getString(1),
						o));
				fileNum++;
			}
			// Closes the cursor only after every use of the path.
			c.close();
			}
		}
	}
	@Override
	public void onClick(View v) {
		// Only the back button uses the fragment itself as its listener; the other views have
		// their own listeners.
		switch (v.getId()) {
		case R.id.my_fabric_reedit_back:
			// Leaves without sending anything, whatever has been edited.
			removeFragment(MyFabricReedit.this);
			break;

		default:
			break;
		}
	}
	/**
	 * Returns {file, index} for the lowest slot with a pending file and clears that field, so each
	 * file comes out exactly once. For example, with files in slots 2 and 5, the calls return
	 * [file2, 1], then [file5, 4], then [null, null]. The index is the 0-based slot number.
	 */
	public Object[]  getFilePic() {
		File file = null;
		Integer index = null;
		Object[] arr = new Object[2];
		if (this.file1 != null) {
			file = this.file1;
			this.file1 = null;
			index = 0;
		} else if (this.file2 != null) {
			file = this.file2;
			this.file2 = null;
			index = 1;
		} else if (this.file3 != null) {
			file = this.file3;
			this.file3 = null;
			index = 2;
		} else if (this.file4 != null) {
			file = this.file4;
			this.file4 = null;
			index = 3;
		} else if (this.file5 != null) {
			file = this.file5;
			this.file5 = null;
			index = 4;
		} else if (this.file6 != null) {
			file = this.file6;
			this.file6 = null;
			index = 5;
		} else if (this.file7 != null) {
			file = this.file7;
			this.file7 = null;
			index = 6;
		} else if (this.file8 != null) {
			file = this.file8;
			this.file8 = null;
			index = 7;
		} else if (this.file9 != null) {
			file = this.file9;
			this.file9 = null;
			index = 8;
		}
		arr[0]=file;
		arr[1]=index;
		return arr;
	}
	/**
	 * Uploads at most one file per call. The next call starts from the reply listener, so the
	 * uploads run one after another in slot order.
	 */
	public void uploadPic(final String fabricId) {
		Object[] arr =getFilePic() ;
		final File file = (File) arr[0];
		final Integer index = (Integer) arr[1];
		if (file != null) {
			// fileIndex counts uploads already started and fileNum counts picks. For example,
			// with 3 picks the titles read 0/3, 1/3, 2/3. The post-increment means the first
			// title uses 0.
			this.p.setTitle("正在上传图片："
					+ fileIndex++ + "/" + fileNum);
			// Shows the dialog on the first file only; later calls just change the title.
			if (!p.isShowing()) {
				p.show();
			}
			// 先上传一张。
			String base64Pic = Base64Utils.encodeBase64File(file);
			// Sends one picture per request, with its slot index (0 to 8) and the file's Base64
			// text. On code 200 the listener calls uploadPic again to take the next pending file.
			// Any other code or a network error stops the chain: the progress dialog closes with an
			// error and the fragment stays open.
			HttpUtils.HTTP.doJsonConnection(AppURL.getUpdateMyFabricPic(fabricId, index+"",base64Pic+""),
					new JsonConnectionListener<ResultBean>(ResultBean.class) {

						@Override
						public void onResponse(ResultBean jsonBean) {
							if (jsonBean.getCode() == 200) {
								// Recursing only after a 200 reply means a later file is never
								// sent before the one before it succeeds.
								uploadPic(fabricId);
							} else {
								// Sends a non-200 code down the same path as a network error, so
								// both close the dialog with the same failure toast.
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
			// Reached when no file is left. This covers both the end of a successful chain and a
			// commit with no new pictures, which closes at once with the success toast.
			p.dismiss();
			Toast.makeText(getActivity(), "上传成功", Toast.LENGTH_SHORT).show();
			// Closes the editor only once every pending picture has uploaded.
			removeFragment(MyFabricReedit.this);
		}
	}
	
}
