/*
 * Lists community posts page by page in a pull-to-refresh list, filtered by a topic chosen from
 * two rows of buttons managed as one group. Choosing a topic sets topic and lable, then forces a
 * pull-down refresh, which restarts at page 0 and replaces the list; pulling up fetches the next
 * page of the same topic and appends it. Both loads share datas, page and lastLoad, and lastLoad
 * lets only the newest request change the list. Tapping a post opens its details with the post's
 * fields passed as arguments, and the publish button opens the form for a new post.
 */
package com.taltatra.search.surface.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.taltatra.search.R;
import com.taltatra.search.app.AppBaseFragment;
import com.taltatra.search.app.AppURL;
import com.taltatra.search.bean.AroundListHotsellBean;
import com.taltatra.search.bean.AroundListHotsellBeans;
import com.taltatra.search.surface.adapter.AroundListAdapter;
import com.taltatra.search.utils.HttpUtils;
import com.taltatra.search.utils.MutilRadioGroupManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class SupplyAround extends AppBaseFragment implements View.OnClickListener {

	/**
	 * Set in onAttach, before onCreateView, and used as the adapter's context.
	 */
	private FragmentActivity activity;
	private int fragmentContainerId = R.id.supply_container;
	private ImageView back;
	private Button publishTopic;
	private LinearLayout rg1;
	private LinearLayout rg2;
	/**
	 * Both button rows are added to it below, and its click listener drives every topic change.
	 */
	private MutilRadioGroupManager mrg = new MutilRadioGroupManager();
	private PullToRefreshListView list;
	private BaseAdapter adapter;
	private ArrayList<AroundListHotsellBean> datas = new ArrayList<AroundListHotsellBean>();
	private String lable;
	/**
	 * Topic code sent with each list request: 0 for all posts and 1 to 7 for the buttons mapped in
	 * the selection listener.
	 */
	private int topic = 0;
	/**
	 * Zero-based page index; reset on pull-down and advanced before each pull-up request.
	 */
	private int page = 0;
	private int pagesize = 10;
	/** Number of the latest list request; an answer to an earlier one is dropped. */
	private int lastLoad = 0;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (FragmentActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.supply_around_fragment, container, false);

		mrg.setOnClickListener(new MutilRadioGroupManager.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.rg1_all:
					topic = 0;
					lable = "全部";
					break;
				case R.id.rg1_question:
					topic = 1;
					lable = "寻布问答";
					break;
				case R.id.rg1_rencai:
					topic = 2;
					lable = "人才招聘";
					break;
				case R.id.rg1_jiagong:
					topic = 3;
					lable = "加工服务";
					break;
				case R.id.rg2_info:
					topic = 4;
					lable = "快餐信息";
					break;
				case R.id.rg2_center:
					topic = 5;
					lable = "物流中心";
					break;
				case R.id.rg2_car:
					topic = 6;
					lable = "打车服务";
					break;
				case R.id.rg2_bu:
					topic = 7;
					lable = "小卖部";
					break;
				}

				// The mode is narrowed to the top edge before setRefreshing, so the refresh runs
				// as a pull-down. That resets page to 0 and replaces the list for the new topic.
				// The mode is then restored so paging up from the bottom works again. A load still
				// running is ended first, or setRefreshing would do nothing.
				list.onRefreshComplete();
				list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

				list.setRefreshing(true);

				list.setMode(PullToRefreshBase.Mode.BOTH);

			}
		});

		back = (ImageView) rootView.findViewById(R.id.around_back);
		back.setOnClickListener(this);

		publishTopic = (Button) rootView.findViewById(R.id.around_publisharticle);
		publishTopic.setOnClickListener(this);

		rg1 = (LinearLayout) rootView.findViewById(R.id.around_rg1);
		rg2 = (LinearLayout) rootView.findViewById(R.id.around_rg2);

		mrg.addRadioGroup(rg1);
		mrg.addRadioGroup(rg2);

		list = (PullToRefreshListView) rootView.findViewById(R.id.around_list);
		list.setAdapter(adapter = new AroundListAdapter(datas, activity));

		list.setMode(PullToRefreshBase.Mode.BOTH);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TalkDetails ppf = new TalkDetails();

				Bundle b = new Bundle();

				// position counts the list's header row, so position - 1 indexes datas; the first
				// post arrives at position 1.
				b.putString("id", datas.get(position - 1).getId());
				b.putString("uid", datas.get(position - 1).getUid());
				b.putString("category", datas.get(position - 1).getCategory());
				b.putString("date", datas.get(position - 1).getDate());
				b.putString("address", datas.get(position - 1).getAddress());
				b.putString("title", datas.get(position - 1).getTitle());
				b.putString("content", datas.get(position - 1).getContent());

				ppf.setArguments(b);
				addFragment(ppf, fragmentContainerId, ppf.getClass().getName());
			}
		});

		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page = 0;
				// Taking a new number here makes any older request stale: if a pull-up (load 3) is
				// still pending when a topic change starts load 4, the answer to load 3 is ignored
				// and cannot append the old topic's posts.
				final int load = ++lastLoad;
				HttpUtils.HTTP.doJsonConnection(AppURL.getAround(page, pagesize, topic), new HttpUtils.JsonConnectionListener<AroundListHotsellBeans>(AroundListHotsellBeans.class) {
					@Override
					public void onResponse(AroundListHotsellBeans jsonBean) {
						if (load != lastLoad) return;
						datas.clear();
						datas.addAll(jsonBean.getItems());
						adapter.notifyDataSetChanged();
						list.onRefreshComplete();
					}
				});
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// page is advanced before the request so the URL asks for the page after the last
				// one loaded: after the first load, page 0 becomes 1.
				page++;
				final int load = ++lastLoad;
				HttpUtils.HTTP.doJsonConnection(AppURL.getAround(page, pagesize, topic), new HttpUtils.JsonConnectionListener<AroundListHotsellBeans>(AroundListHotsellBeans.class) {
					@Override
					public void onResponse(AroundListHotsellBeans jsonBean) {
						if (load != lastLoad) return;
						datas.addAll(jsonBean.getItems());
						adapter.notifyDataSetChanged();
						list.onRefreshComplete();
					}
				});
			}
		});

		// Checks the first button, the all-posts topic; called last because the list and its
		// refresh listener must exist before any selection listener runs.
		mrg.setCheckedPosition(0);

		return rootView;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.around_back:
			removeFragment(this);
			break;
		case R.id.around_publisharticle:
			// The new-post form goes into the same container as the post details.
			AroundTopic ppf = new AroundTopic();
			addFragment(ppf, fragmentContainerId, ppf.getClass().getName());
			break;
		}

	}
}
