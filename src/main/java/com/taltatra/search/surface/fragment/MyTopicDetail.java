/*
 * Shows one of the user's topics: the text fields and review state come from the arguments, while
 * up to three pictures are fetched by id and filled in when the reply tagged contentTag reaches
 * onResponseData. The review state decides the action button: state 1 hides it, state 2 opens
 * OrderList for this id, and state 3 opens MyTopicReedit with the text now on screen. Delete sends
 * a request tagged "delete", whose reply closes this screen and asks the MineMyTopic fragment to
 * refresh. initViewData can run again on a live view; MyTopicReedit rewrites these arguments and
 * calls it after a successful save.
 */
package com.taltatra.search.surface.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltatra.search.R;
import com.taltatra.search.app.AppBaseFragment;
import com.taltatra.search.app.AppURL;
import com.taltatra.search.bean.MyTopicDetailBean;
import com.taltatra.search.bean.ResultBean;
import com.taltatra.search.utils.BitmapUtils;

public class MyTopicDetail extends AppBaseFragment implements View.OnClickListener {
	private ImageView delete;
	private ImageView back;
	/**
	 * Three picture slots filled in reply order; image names beyond the third are not shown.
	 */
	private ImageView[] pic = new ImageView[3];
	private TextView title;
	private TextView category;
	private TextView time;
	private Button desired;
	private TextView desc;
	private TextView state;
	private String contentTag = "ContentData";
	private String pagerTag = "PagerData";
	/**
	 * Container id passed to addFragment for both OrderList and MyTopicReedit.
	 */
	private int fragmentContainerId = R.id.mine_container;
	/**
	 * Argument keys: id, title, content, time and category are read as strings, and state is read
	 * as an int.
	 */
	public static final String ARGUMENTS_ID = "id";
	public static final String ARGUMENTS_TITLE = "title";
	public static final String ARGUMENTS_CONTENT = "content";
	public static final String ARGUMENTS_STATE = "state";
	public static final String ARGUMENTS_TIME = "time";
	public static final String ARGUMENTS_CATEGORY = "category";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mTopicDetail = inflater.inflate(
				R.layout.mytopic_mtdetail_fragment, container, false);
		desired = (Button) mTopicDetail.findViewById(R.id.mytopic_btn);
		desired.setOnClickListener(this);
		delete = (ImageView) mTopicDetail.findViewById(R.id.mytopic_delete);
		delete.setOnClickListener(this);
		back = (ImageView) mTopicDetail.findViewById(R.id.mytopic_back);
		back.setOnClickListener(this);
		title = (TextView) mTopicDetail.findViewById(R.id.mytopic_title);
		category = (TextView) mTopicDetail.findViewById(R.id.mytopic_class);
		time = (TextView) mTopicDetail.findViewById(R.id.mytopic_time);
		state = (TextView) mTopicDetail.findViewById(R.id.mytopic_state);
		desc = (TextView) mTopicDetail.findViewById(R.id.mytopic_content);
		pic[0] = (ImageView) mTopicDetail.findViewById(R.id.mytopic_pic1);
		pic[1] = (ImageView) mTopicDetail.findViewById(R.id.mytopic_pic2);
		pic[2] = (ImageView) mTopicDetail.findViewById(R.id.mytopic_pic3);
		// Must follow the lookups above, since initViewData writes to every one of these views.
		initViewData();
		return mTopicDetail;
	}

	public void initViewData() {
		addJsonRequest(AppURL.getMyTopicPic(getArguments().getString(
				ARGUMENTS_ID)), MyTopicDetailBean.class, contentTag);

		// getInt yields 0 when the key is absent, so 0, 3 or any value other than 1 and 2 gets the
		// last label below.
		int check = getArguments().getInt(ARGUMENTS_STATE);

		state.setText(check == 1 ? "审核中" : (check == 2 ? "审核通过" : "审核不通过"));
		category.setText(getArguments().getString(ARGUMENTS_CATEGORY));
		title.setText(getArguments().getString(ARGUMENTS_TITLE));
		desc.setText(getArguments().getString(ARGUMENTS_CONTENT));
		time.setText(getArguments().getString(ARGUMENTS_TIME));

		// Each branch sets visibility and listener itself because initViewData may run again on
		// the same view; a value outside 1 to 3 leaves the button as it was.
		if (check == 1) {
			desired.setVisibility(View.GONE);
		} else if (check == 2) {
			desired.setVisibility(View.VISIBLE);
			desired.setText("查看求购信息");
			desired.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					OrderList fragment = new OrderList();
					Bundle data = new Bundle();
					data.putString("id", getArguments().getString(ARGUMENTS_ID));
					fragment.setArguments(data);
					addFragment(fragment, fragmentContainerId, fragment
							.getClass().getName());
				}
			});
		} else if (check == 3) {
			desired.setVisibility(View.VISIBLE);
			desired.setText("重新编辑");
			desired.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MyTopicReedit fragment = new MyTopicReedit();
					Bundle data = new Bundle();
					data.putString("id", getArguments().getString(ARGUMENTS_ID));
					// Passes the text now shown, not the original arguments; MyTopicReedit reads
					// these keys, and its id key is the same string "id".
					data.putString(MyTopicReedit.ARGUMENT_TITLE, title.getText().toString());
					data.putString(MyTopicReedit.ARGUMENT_CATEGORY,
							category.getText().toString());
					data.putString(MyTopicReedit.ARGUMENT_CONTENT,
							desc.getText().toString());
					fragment.setArguments(data);
					addFragment(fragment, fragmentContainerId, fragment
							.getClass().getName());
				}
			});
		}
	}

	@Override
	public void onResponseData(Object tag, Object response) {
		if (tag.equals(contentTag)) {
			MyTopicDetailBean data = (MyTopicDetailBean) response;
			// The loop stops at the shorter length: five names fill all three slots, while two
			// names leave pic[2] with its layout image.
			if (data.getImages() != null)
				for (int i = 0; i < data.getImages().length
						&& i < pic.length; i++) {
					BitmapUtils.showImage(pic[i], "http://www.shop.example/clothing/"
							+ data.getImages()[i]);
				}
		} else if (tag.equals("delete")) {
			// Any reply under this tag closes the screen; if no MineMyTopic is found by its
			// class-name tag, the null reference throws and is caught, and the removal still
			// stands.
			removeFragment(this);
			try {
				FragmentManager fm = getActivity().getSupportFragmentManager();
				MineMyTopic mineTopic = (MineMyTopic) fm
						.findFragmentByTag(MineMyTopic.class.getName());
				mineTopic.refreshData();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mytopic_delete:
			// The id is kept as a string and parsed here, so a non-numeric id throws
			// NumberFormatException from this click.
			addJsonRequest(AppURL.getDeleteTopic(Integer
					.valueOf(getArguments().getString(ARGUMENTS_ID))),
					ResultBean.class, "delete");
			break;
		case R.id.mytopic_back:
			removeFragment(this);
			break;
		}
	}

	/**
	 * Failed requests leave the screen unchanged.
	 */
	@Override
	public void onError(Object tag, Exception error) {

	}
}
