/*
 * Main screen with a four-tab bottom bar that switches among home, supply, purchase and mine
 * fragments in one container. The fragments are created once and handed to FragmentUtils, which
 * shows one by its index in the list. The list order must therefore match the indexes used in
 * onClick. Each click first resets all four tabs to their plain style and then highlights only the
 * tapped one.
 */
package com.taltatra.search.surface.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltatra.search.R;
import com.taltatra.search.surface.fragment.MainHome;
import com.taltatra.search.surface.fragment.MainMine;
import com.taltatra.search.surface.fragment.MainPurchase;
import com.taltatra.search.surface.fragment.MainSupply;
import com.taltatra.search.utils.FragmentUtils;

import java.util.ArrayList;

/**
 * 首页
 * 
 */
public class Main extends FragmentActivity implements View.OnClickListener {
	// 首页
	private LinearLayout	home;
	private ImageView		homeImageView;
	private TextView		homeTextView;
	// 供给
	private LinearLayout	supply;
	private ImageView		supplyImageView;
	private TextView		supplyTextView;
	// 采购
	private LinearLayout	purchase;
	private ImageView		purchaseImageView;
	private TextView		purchaseTextView;
	// 个人
	private LinearLayout	mine;
	private ImageView		mineImageView;
	private TextView		mineTextView;

	private FragmentUtils	fu;
	/**
	 * Indexes 0 home, 1 supply, 2 purchase and 3 mine are the ones passed to showFragment.
	 */
	private ArrayList<Fragment>	fragments = new ArrayList<Fragment>();//四个form

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_main_activity);
		// 首页
		home = (LinearLayout) findViewById(R.id.main_navigation_home);
		// 供给
		supply = (LinearLayout) findViewById(R.id.main_navigation_supply);
		// 采购
		purchase = (LinearLayout) findViewById(R.id.main_navigation_purchase);
		// 个人
		mine = (LinearLayout) findViewById(R.id.main_navigation_mine);
		// 首页
		homeImageView = (ImageView) findViewById(R.id.main_navigation_home_icon);
		homeTextView = (TextView) findViewById(R.id.main_navigation_home_lable);
		// 供给
		supplyImageView = (ImageView) findViewById(R.id.icon_supply);
		supplyTextView = (TextView) findViewById(R.id.icon_supply_lable);
		// 采购
		purchaseImageView = (ImageView) findViewById(R.id.icon_purchase);
		purchaseTextView = (TextView) findViewById(R.id.icon_purchase_label);
		// 个人
		mineImageView = (ImageView) findViewById(R.id.icon_mine);
		mineTextView = (TextView) findViewById(R.id.icon_mine_lable);
		home.setOnClickListener(this);
		supply.setOnClickListener(this);
		purchase.setOnClickListener(this);
		mine.setOnClickListener(this);
		fragments.add(new MainHome());
		
		fragments.add(new MainSupply());
		fragments.add(new MainPurchase());
		fragments.add(new MainMine());
		fu = new FragmentUtils(this, fragments, R.id.main_content);
		// Home is shown first, so only the home tab is highlighted here to match it.
		fu.showFragment(0);
		homeImageView.setImageResource(R.drawable.home2);
		homeTextView.setTextColor(Color.rgb(0x13,0xd1,0xff));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * Resetting every tab before the switch clears the old highlight without storing which tab was
	 * selected.
	 */
	public void onClick(View v) {
		// 首页
		
		homeImageView.setImageResource(R.drawable.home);
		homeTextView.setTextColor(Color.rgb(0x21,0x21,0x21));
		// 供给
		supplyImageView.setImageResource(R.drawable.supply);
		supplyTextView.setTextColor(Color.rgb(0x21,0x21,0x21));
		// 采购
		purchaseImageView.setImageResource(R.drawable.purchase);
		purchaseTextView.setTextColor(Color.rgb(0x21,0x21,0x21));
		// 个人
		mineImageView.setImageResource(R.drawable.mine);
		mineTextView.setTextColor(Color.rgb(0x21,0x21,0x21));
		
		switch (v.getId()) {
		case R.id.main_navigation_home:
			fu.showFragment(0);
			// 首页
			
			homeImageView.setImageResource(R.drawable.home2);
			// The selected style is the "2" drawable with text colour 0x13D1FF. The unselected
			// style above is the plain drawable with 0x212121.
			homeTextView.setTextColor(Color.rgb(0x13,0xd1,0xff));
			break;
		case R.id.main_navigation_supply:
			fu.showFragment(1);
			// 供给
			supplyImageView.setImageResource(R.drawable.supply2);
 			supplyTextView.setTextColor(Color.rgb(0x13,0xd1,0xff));
			break;
		case R.id.main_navigation_purchase:
			 fu.showFragment(2);
			// 采购
			purchaseImageView.setImageResource(R.drawable.purchase2);
 			purchaseTextView.setTextColor(Color.rgb(0x13,0xd1,0xff));
			break;
		case R.id.main_navigation_mine:
			 fu.showFragment(3);
			// 个人
			mineImageView.setImageResource(R.drawable.mine2);
 			mineTextView.setTextColor(Color.rgb(0x13,0xd1,0xff));
			break;
		}
	}
}
