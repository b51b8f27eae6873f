/*
 * Edits an existing topic: the form is prefilled from the arguments and stays disabled until the
 * reply tagged "pics" lists the topic's current images. That reply marks the filled slots,
 * installs the commit listener and enables the form. Commit sends the new title, type and
 * description; on code 200, uploadPic sends each newly picked image in turn with its slot index.
 * It then refreshes MineMyTopic, rewrites MyTopicDetail's arguments and reruns its initViewData,
 * and removes this fragment. The hasimage flags, file1 to file3, fileNum and fileIndex tie the
 * picker results to that upload chain.
 */
package com.taltatra.search.surface.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.taltatra.search.R;
import com.taltatra.search.app.AppBaseFragment;
import com.taltatra.search.app.AppURL;
import com.taltatra.search.bean.MyTopicDetailBean;
import com.taltatra.search.bean.ResultBean;
import com.taltatra.search.surface.popupwindow.TopicTypePopup;
import com.taltatra.search.utils.Base64Utils;
import com.taltatra.search.utils.BitmapUtils;
import com.taltatra.search.utils.HttpUtils;

import java.io.File;

public class MyTopicReedit extends AppBaseFragment implements View.OnClickListener {
	private TextView category;
	private EditText title;
	private Button addPic;
	private EditText desc;
	private Button commit;
	private final String TAG_COMMIT = "commit";
	private int fragmentContainerId = R.id.mine_container;

	private ImageView pic1, pic2, pic3;

	/**
	 * True for a slot holding a server image or a newly picked one; request code 0 uses these
	 * flags to find the first empty slot.
	 */
	private boolean hasimage1, hasimage2, hasimage3;

	public static final String ARGUMENT_ID = "id";
	public static final String ARGUMENT_TITLE = "title";
	public static final String ARGUMENT_CATEGORY = "category";
	public static final String ARGUMENT_CONTENT = "content";

	/**
	 * Shared by every step of the upload chain; not cancelable, so the user waits until the chain
	 * ends.
	 */
	public ProgressDialog p = null;

	/**
	 * Numeric category sent on commit; replaced from the category argument in initView and by the
	 * popup selection.
	 */
	protected int type = 1;

	private ImageView back;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.mytopic_reedit_fragment,
				container, false);
		p = new ProgressDialog(getActivity());
		p.setCancelable(false);
		back = (ImageView) layout.findViewById(R.id.my_fabric_reedit_back);
		back.setOnClickListener(this);
		title = (EditText) layout.findViewById(R.id.my_topic_reedit_title);
		category = (TextView) layout
				.findViewById(R.id.my_topic_reedit_category);
		category.setOnClickListener(this);
		desc = (EditText) layout.findViewById(R.id.my_topic_reedit_desc);
		addPic = (Button) layout
				.findViewById(R.id.my_fabric_reedit_addpic);
		pic1 = (ImageView) layout.findViewById(R.id.my_fabric_reedit_pic1);
		pic2 = (ImageView) layout.findViewById(R.id.my_fabric_reedit_pic2);
		pic3 = (ImageView) layout.findViewById(R.id.my_fabric_reedit_pic3);
		commit = (Button) layout
				.findViewById(R.id.my_fabric_reedit_commit);
		// initView needs every view found above, since it sets listeners, fills text and disables
		// them all.
		initView();
		return layout;
	}

	private void initView() {
		addPic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				// Request code 0 means any free slot; codes 1 to 3 target one fixed slot, as
				// matched in onActivityResult.
				startActivityForResult(intent, 0);
			}
		});
		pic1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, 1);
			}
		});
		pic2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, 2);
			}
		});
		pic3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, 3);
			}
		});
		title.setText(getArguments().getString(ARGUMENT_TITLE));
		category.setText(getArguments().getString(ARGUMENT_CATEGORY));
		// The category text is shown as is, but the commit sends only this numeric code derived
		// from it.
		type = TopicTypePopup.getTypeByString(getArguments().getString(
				ARGUMENT_CATEGORY));
		desc.setText(getArguments().getString(ARGUMENT_CONTENT));
		// Held disabled until the "pics" reply, because commit has no listener before then and the
		// slot flags are not yet known.
		enableView(false);
		addJsonRequest(AppURL.getMyTopicPic(getArguments().getString(
				ARGUMENT_ID)), MyTopicDetailBean.class, "pics");
	}

	/**
	 * Toggles every input and the commit button; the back arrow stays usable while disabled.
	 */
	private void enableView(boolean enable) {
		title.setEnabled(enable);
		category.setEnabled(enable);
		desc.setEnabled(enable);
		addPic.setEnabled(enable);
		pic1.setEnabled(enable);
		pic2.setEnabled(enable);
		pic3.setEnabled(enable);
		commit.setEnabled(enable);
	}

	@Override
	public void onResponseData(Object tag, Object response) {
		if (tag.equals(TAG_COMMIT)) {
			ResultBean data = (ResultBean) response;
			// Only code 200 moves on to the picture uploads; any other code leaves the form as it
			// is.
			if (data.getCode() == 200) {
				uploadPic(getArguments().getString(ARGUMENT_ID));
			}
		} else if (tag.equals("pics")) {
			MyTopicDetailBean data = (MyTopicDetailBean) response;
			if (data.getImages() != null)
				for (int i = 0; i < data.getImages().length; i++) {
					ImageView iv = null;
					switch (i) {
					case 0:
						iv = pic1;
						hasimage1 = true;
						break;
					case 1:
						iv = pic2;
						hasimage2 = true;
						break;
					case 2:
						iv = pic3;
						hasimage3 = true;
						break;
					}
					if (iv != null)
						BitmapUtils.showImage(iv, "http://www.shop.example/clothing/"
								+ data.getImages()[i]);
				}
			// Installed only here, so a commit cannot start before the existing images are known.
			commit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Sends the current title, the int type and the description; the category text
					// itself is not part of the request.
					addJsonRequest(AppURL.getUpdateMyTopic(getArguments()
							.getString(ARGUMENT_ID), title.getText().toString(),
							type, desc.getText().toString()),
							ResultBean.class, TAG_COMMIT);
				}
			});
			enableView(true);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When the picker returns no Intent, nothing changes.
		if (data == null) {
			return;
		} else {
			// Code 10 joins four string extras with commas into the category text; a missing extra
			// appears as "null", and type is left unchanged.
			if (requestCode == 10) {
				String techonologyt = data.getStringExtra("technology");
				String elementt = data.getStringExtra("element");
				String uset = data.getStringExtra("use");
				String accessoryt = data.getStringExtra("accessory");
				String combined = techonologyt + "," + elementt + "," + uset + "," + accessoryt;
				category.setText(combined);
			} else {
				Uri uri = data.getData();
				// Column 1 of this projection is DATA, the file path read by the getString(1)
				// calls below.
				Cursor cursor = getActivity().getContentResolver().query(uri,
						new String[] {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA}, null, null, null);
				cursor.moveToFirst();
				BitmapFactory.Options option = new BitmapFactory.Options();
				// The decoder rounds this sample size down to a power of two, so previews use 8,
				// which is one eighth of each side; the upload uses the full file.
				option.inSampleSize = 9;
				File file = new File(cursor.getString(1));
				// The first slot with a false flag receives the image; when all three are filled,
				// the pick is dropped and nothing is stored.
				if (requestCode == 0) {
					if (!hasimage1) {
						file1 = file;
						pic1.setImageBitmap(BitmapFactory.decodeFile(cursor
								.getString(1), option));
						hasimage1 = true;
						fileNum++;
					} else if (!hasimage2) {
						file2 = file;
						pic2.setImageBitmap(BitmapFactory.decodeFile(cursor
								.getString(1), option));
						hasimage2 = true;
						fileNum++;
					} else if (!hasimage3) {
						file3 = file;
						pic3.setImageBitmap(BitmapFactory.decodeFile(cursor
								.getString(1), option));
						hasimage3 = true;
						fileNum++;
					}
				} else if (requestCode == 1) {
					// A fixed-slot pick replaces whatever the slot held, including a server image,
					// and will be uploaded under that slot's index.
					hasimage1 = true;
					file1 = file;
					pic1.setImageBitmap(BitmapFactory.decodeFile(
							cursor.getString(1), option));
					// fileNum is the denominator of the upload progress title.
					fileNum++;
				} else if (requestCode == 2) {
					hasimage2 = true;
					file2 = file;
					pic2.setImageBitmap(BitmapFactory.decodeFile(
							cursor.getString(1), option));
					fileNum++;
				} else if (requestCode == 3) {
					hasimage3 = true;
					file3 = file;
					pic3.setImageBitmap(BitmapFactory.decodeFile(
							cursor.getString(1), option));
					fileNum++;
				}
				cursor.close();
			}
		}
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.my_topic_reedit_category:
			// Selecting an entry shows its title on the tapped view, stores its code in type and
			// closes the popup.
			final TopicTypePopup pop = new TopicTypePopup(getActivity());
			pop.setTypeListener(new TopicTypePopup.TypeSelectListener() {
				@Override
				public void onSelected(int type, String typeTitle) {
					((TextView) v).setText(typeTitle);
					MyTopicReedit.this.type = type;
					pop.dismiss();
				}
			});
			// Offsets the drop-down horizontally by the view width minus half the popup width.
			pop.showAsDropDown(v, v.getWidth() - pop.getWidth() / 2, 0);
			break;
		case R.id.my_fabric_reedit_back:
			removeFragment(this);
			break;
		}
	}

	/**
	 * Pending files per slot, set by picker results and cleared by getFilePic as each is handed
	 * out.
	 */
	private File file1;
	private File file2;
	private File file3;
	private int fileNum = 0;
	private int fileIndex = 0;

	// Takes the next picture still to upload together with its slot index.
	public Object[] getFilePic() {
		// Returns {null, null} when nothing is pending; with only file2 and file3 set, calls yield
		// {file2, 1}, then {file3, 2}, then {null, null}.
		File rtn = null;
		Integer index = null;
		if (file1 != null) {
			rtn = file1;
			file1 = null;
			index = 0;
		} else if (file2 != null) {
			rtn = file2;
			file2 = null;
			index = 1;
		} else if (file3 != null) {
			rtn = file3;
			file3 = null;
			index = 2;
		}
		return new Object[] { rtn, index };
	}

	/**
	 * Uploads pending files in slot order, each next call made from the previous success; a
	 * non-200 reply or a network failure ends the chain with the dialog closed and an error shown.
	 */
	public void uploadPic(final String topicId) {
		Object[] arr = getFilePic();
		File file = (File) arr[0];
		final Integer index = (Integer) arr[1];
		if (file != null) {
			// Shows fileIndex before incrementing it: with two picks, the titles read 0/2 and then
			// 1/2.
			p.setTitle("正在上传图片："
					+ fileIndex++ + "/" + fileNum);
			// Shown on the first upload only; later calls reuse the open dialog.
			if (!p.isShowing())
				p.show();
			// The whole file is Base64 encoded and passed to the URL builder together with the
			// topic id and the slot index as text.
			String base64Pic = Base64Utils.encodeBase64File(file);
			HttpUtils.HTTP.doJsonConnection(
					AppURL.getUpdateMyTopicPic(topicId, index + "", base64Pic
							+ ""),
					new HttpUtils.JsonConnectionListener<ResultBean>(ResultBean.class) {
						@Override
						public void onResponse(ResultBean jsonBean) {
							if (jsonBean.getCode() == 200) {
								// The next upload starts only from this success callback, so files
								// go one at a time in slot order.
								uploadPic(topicId);
							} else {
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
			// Also reached straight away when no picture was picked, so a text-only save ends
			// here.
			p.dismiss();
			Toast.makeText(getActivity(), "上传成功", Toast.LENGTH_SHORT).show();
			try {
				// Both fragments are found by their class-name tags; if either is missing, the
				// null reference throws, is caught and printed.
				FragmentManager fm = getActivity().getSupportFragmentManager();
				MineMyTopic mineTopic = (MineMyTopic) fm
						.findFragmentByTag(MineMyTopic.class.getName());
				mineTopic.refreshData();
				MyTopicDetail detail = (MyTopicDetail) fm
						.findFragmentByTag(MyTopicDetail.class.getName());
				// Mutates the detail's own argument Bundle so initViewData rereads the new text;
				// its state and time stay as they were.
				Bundle args = detail.getArguments();
				args.putString(MyTopicDetail.ARGUMENTS_TITLE, title.getText()
						.toString());
				args.putString(MyTopicDetail.ARGUMENTS_CONTENT, desc.getText()
						.toString());
				args.putString(MyTopicDetail.ARGUMENTS_CATEGORY,
						category.getText().toString());
				detail.initViewData();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Placed outside the try so this screen closes even when the refresh fails.
			removeFragment(this);
		}
	}
}
