/*
 * Lets the user pick at most one label in each of four grids (technology, element, accessory,
 * use), all filled from a single JSON request. Each grid has its own ClassifyAdapter over a list
 * that the response callback fills in place, so notifyDataSetChanged shows the new items. A tap
 * stores the tapped label's text and highlights that cell. Confirm copies the four texts into the
 * launching intent and finishes with result code 200.
 */
package com.taltatra.search.surface.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltatra.search.R;
import com.taltatra.search.app.AppURL;
import com.taltatra.search.utils.HttpUtils;
import com.taltatra.search.utils.ViewHolderUtils;

import java.util.ArrayList;

public class GeneralClassify extends FragmentActivity implements View.OnClickListener {

	private GridView		gvTechnology;
	private ClassifyAdapter	technologyAdapter;
	/**
	 * This is the same list object handed to technologyAdapter, so items appended here are what
	 * the grid draws.
	 */
	private ArrayList<String> technologyDatas= new ArrayList<String>();
	/**
	 * Text of the last tapped technology label. It stays "" when nothing was tapped and is
	 * returned that way.
	 */
	private String technologyText="";
	
	private GridView		gvElement;
	private ClassifyAdapter	elementAdapter;
	private ArrayList<String> elementDatas=new ArrayList<String>();
	private String elementText="";
	
	private GridView		gvAccessory;
	private ClassifyAdapter	accessoryAdapter;
	private ArrayList<String> accessoryDatas= new ArrayList<String>();
	private String accessoryText="";
	
	private GridView		gvUse;
	private ClassifyAdapter	useAdapter;
	private ArrayList<String> useDatas=new ArrayList<String>();
	private String useText="";

	private ImageView		ivBack;

	private TextView		tvConfirm;
	public static final String RESULT_TECHNOLOGY_NAME="technology";
	public static final String RESULT_ELEMENT_NAME="element";
	public static final String RESULT_ACCESSORY_NAME="accessory";
	public static final String RESULT_USE_NAME="use";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.general_classify_activity);
		
		gvTechnology=(GridView) findViewById(R.id.classify_technology);
		gvTechnology.setAdapter(technologyAdapter= new ClassifyAdapter(technologyDatas));
		gvTechnology.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The text is read from the tapped cell's label, which getView filled from the
				// list at this position.
				TextView text =(TextView) view.findViewById(R.id.classify_lableid);
				// Replaces any earlier selection, so only one cell in this grid is highlighted at
				// a time.
				technologyAdapter.setCheckPosition(position);
				technologyText=text.getText().toString();
				
			}
		});//纹理
		
		gvElement=(GridView) findViewById(R.id.classify_element);
		gvElement.setAdapter(elementAdapter= new ClassifyAdapter(elementDatas));
		gvElement.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TextView text =(TextView) view.findViewById(R.id.classify_lableid);
				elementAdapter.setCheckPosition(position);
				elementText=text.getText().toString();
				
			}
		});//原材料
		
		gvAccessory=(GridView) findViewById(R.id.classify_accessory);
		gvAccessory.setAdapter(accessoryAdapter= new ClassifyAdapter(accessoryDatas));
		gvAccessory.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TextView text =(TextView) view.findViewById(R.id.classify_lableid);
				accessoryAdapter.setCheckPosition(position);
				accessoryText=text.getText().toString();
				
			}
		});//配件
		
		gvUse=(GridView) findViewById(R.id.classify_use);
		gvUse.setAdapter(useAdapter= new ClassifyAdapter(useDatas));
		gvUse.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TextView text =(TextView) view.findViewById(R.id.classify_lableid);
				useAdapter.setCheckPosition(position);
				useText=text.getText().toString();
				
			}
		});//用途
		ivBack=(ImageView) findViewById(R.id.classify_back);
		ivBack.setOnClickListener(this);
		
		tvConfirm=(TextView) findViewById(R.id.classify_ok);
		tvConfirm.setOnClickListener(this);
		
		// The grids are empty until this response arrives. The four lists are then appended to and
		// each adapter is told to redraw.
		HttpUtils.HTTP.doJsonConnection(AppURL.getClafly(), new HttpUtils.JsonConnectionListener<ItemBeans>(ItemBeans.class) {
			@Override
			public void onResponse(ItemBeans jsonBean) {
				// addAll throws if the response lacks one of the four arrays. A repeated response
				// would append duplicates rather than replace the items.
				technologyDatas.addAll(jsonBean.technology);
				elementDatas.addAll(jsonBean.element);
				useDatas.addAll(jsonBean.use);
				accessoryDatas.addAll(jsonBean.accessory);
				technologyAdapter.notifyDataSetChanged();
				elementAdapter.notifyDataSetChanged();
				useAdapter.notifyDataSetChanged();
				accessoryAdapter.notifyDataSetChanged();
			}
			
		});
	}
	/**
	 * Parsed form of the classification response, one list of label strings per grid.
	 */
	public static class ItemBeans{
		ArrayList<String> technology;
		ArrayList<String> element;
		ArrayList<String> accessory;
		ArrayList<String> use;
		public ArrayList<String> getTechnology() {
			return technology;
		}
		public void setTechnology(ArrayList<String> technology) {
			this.technology = technology;
		}
		public ArrayList<String> getElement() {
			return element;
		}
		public void setElement(ArrayList<String> element) {
			this.element = element;
		}
		public ArrayList<String> getAccessory() {
			return accessory;
		}
		public void setAccessory(ArrayList<String> accessory) {
			this.accessory = accessory;
		}
		public ArrayList<String> getUse() {
			return use;
		}
		public void setUse(ArrayList<String> use) {
			this.use = use;
		}
	}
	/**
	 * 布局实体类的封装
	 */
	public static class ViewHolder {
		public TextView	lable;

		/**
		 * Finds the label once per inflated cell, so getView can reuse it from the view's tag.
		 */
		public ViewHolder(View convertView) {
			lable = (TextView) convertView.findViewById(R.id.classify_lableid);
		}
		public TextView getLable() {
			return lable;
		}

		public void setLable(TextView lable) {
			this.lable = lable;
		}
	}
	/**
	 * Adapter over a shared label list that tracks one checked position. -1 means no cell is
	 * checked.
	 */
	public class ClassifyAdapter extends BaseAdapter{

		private ArrayList<String>	datas;
		private int checkPosition=-1;

		public int getCheckPosition() {
			return checkPosition;
		}

		/**
		 * Redraws the grid so the previously checked cell and the new one swap styles.
		 */
		public void setCheckPosition(int checkPosition) {
			this.checkPosition = checkPosition;
			notifyDataSetChanged();
		}

		public ClassifyAdapter(ArrayList<String> datas) {
			this.datas = datas;
		}

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The returned view must carry a ViewHolder as its tag, because the next line casts
			// it.
			convertView = ViewHolderUtils.getConvertViewIfNull(convertView, R.layout.general_classify_item, ViewHolder.class);
			ViewHolder holder = (ViewHolder) convertView.getTag();
			// Both branches set the colour and the background, because a recycled cell may still
			// carry the other style.
			if(checkPosition==position){
				// A checked cell gets light-blue text in a blue frame. Unchecked cells get orange
				// text in a yellow frame.
				holder.lable.setTextColor(Color.argb(255, 115, 211, 244));
				holder.lable.setBackgroundResource(R.drawable.blue_frame_shape);
			}else{
				holder.lable.setTextColor(Color.argb(255, 222, 160, 92));
				holder.lable.setBackgroundResource(R.drawable.yellow_frame_shape);
			}
			
			holder.lable.setText(datas.get(position));
			return convertView;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.classify_back:
			this.finish();
			break;
		case R.id.classify_ok:
			// The launching intent is reused as the result data, so its original extras go back
			// along with the four picks.
			Intent intent = this.getIntent();
			intent.putExtra(RESULT_TECHNOLOGY_NAME, technologyText);
			intent.putExtra(RESULT_ELEMENT_NAME, elementText);
			intent.putExtra(RESULT_USE_NAME, useText);
			intent.putExtra(RESULT_ACCESSORY_NAME, accessoryText);
			// The caller has to test for the custom code 200. The back button finishes without
			// setting a result, so the caller gets RESULT_CANCELED.
			this.setResult(200,intent);
			this.finish();
			break;
		}
	}

}
