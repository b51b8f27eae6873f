/*
 * Hosts the four main fragments (home, supply, purchase, mine) in a pager driven by a bottom tab
 * bar. Tab clicks move the pager, and the page-change listener repaints all four tabs,
 * highlighting the selected one. The fragment list built in onCreate fixes each page's index, and
 * the search callbacks (index 0) and onSelectPage rely on it. Search text from the home header is
 * routed back into MainHome. onSelectPage lets a page switch tabs and, for supply or purchase,
 * stack an extra fragment into that page's container the first time. An "action" extra in the
 * launching intent can open the mine page directly.
 */
package com.taltatra.search.surface.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.taltatra.search.R;
import com.taltatra.search.surface.adapter.ViewPagerNavigationContentAdapter;
import com.taltatra.search.surface.fragment.MainHome;
import com.taltatra.search.surface.fragment.MainHomeHeadSearch;
import com.taltatra.search.surface.fragment.MainMine;
import com.taltatra.search.surface.fragment.MainPurchase;
import com.taltatra.search.surface.fragment.MainSupply;
import com.taltatra.search.surface.fragment.PurchaseLookfor;
import com.taltatra.search.surface.fragment.SupplyNeed;
import com.taltatra.search.utils.BitmapUtils;
import com.taltatra.search.view.SetScrollableViewPager;

import java.util.ArrayList;

public class ViewPagerNavigationActivity extends FragmentActivity implements View.OnClickListener,
        MainHomeHeadSearch.SearchCallback, MainHome.OnSelectPage {
    private SetScrollableViewPager vpContent;
    private LinearLayout home, supply, purchase, mine;

    private ArrayList<Fragment> datas;
    private FragmentPagerAdapter adtContent;
    private ImageView homeImageView, supplyImageView, purchaseImageView, mineImageView;
    private TextView homeTextView, supplyTextView, purchaseTextView, mineTextView;

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.viewpager_navigation_activity);
        PushManager.startWork(getApplicationContext(), 0, "YOUR_BAIDU_PUSH_API_KEY");
        home = (LinearLayout) findViewById(R.id.main_navigation_home);
        supply = (LinearLayout) findViewById(R.id.main_navigation_supply);
        purchase = (LinearLayout) findViewById(R.id.main_navigation_purchase);
        mine = (LinearLayout) findViewById(R.id.main_navigation_mine);
        homeImageView = (ImageView) findViewById(R.id.main_navigation_home_icon);
        homeTextView = (TextView) findViewById(R.id.main_navigation_home_lable);
        supplyImageView = (ImageView) findViewById(R.id.icon_supply);
        supplyTextView = (TextView) findViewById(R.id.icon_supply_lable);
        purchaseImageView = (ImageView) findViewById(R.id.icon_purchase);
        purchaseTextView = (TextView) findViewById(R.id.icon_purchase_label);
        mineImageView = (ImageView) findViewById(R.id.icon_mine);
        mineTextView = (TextView) findViewById(R.id.icon_mine_lable);
        vpContent = (SetScrollableViewPager) findViewById(R.id.viewpager_navigation_vp_content);
        vpContent.setNoScroll(true);
        // The order here sets the page indices: 0 home, 1 supply, 2 purchase, 3 mine.
        // onPageSelected, onClick and the casts in the search callbacks all assume it.
        datas = new ArrayList<Fragment>();
        datas.add(new MainHome());
        datas.add(new MainSupply());
        datas.add(new MainPurchase());
        datas.add(new MainMine());
        adtContent = new ViewPagerNavigationContentAdapter(getSupportFragmentManager(), datas);
        // A limit of 4 exceeds the 3 neighbours any page can have, so all four fragments stay
        // created once loaded.
        vpContent.setOffscreenPageLimit(datas.size());
        vpContent.setAdapter(adtContent);
        vpContent.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only the home page uses the display options with flag true; every other page
                // sets false.
                if (position == 0) {
                    BitmapUtils.changeDisplay(BitmapUtils.getListOptions(true));
                } else {
                    BitmapUtils.changeDisplay(BitmapUtils.getListOptions(false));
                }
                // Every tab is first reset to its plain icon and inactive colour, and then the
                // switch paints the selected one, so only that tab stays highlighted.
                homeImageView.setImageResource(R.drawable.home);
                homeTextView.setTextColor(Color.rgb(33, 33, 33));
                supplyImageView.setImageResource(R.drawable.supply);
                supplyTextView.setTextColor(Color.rgb(33, 33, 33));
                purchaseImageView.setImageResource(R.drawable.purchase);
                purchaseTextView.setTextColor(Color.rgb(33, 33, 33));
                mineImageView.setImageResource(R.drawable.mine);
                mineTextView.setTextColor(Color.rgb(33, 33, 33));
                switch (position) {
                case 0:
                    homeImageView.setImageResource(R.drawable.home2);
                    homeTextView.setTextColor(Color.rgb(19, 209, 255));
                    break;
                case 1:
                    supplyImageView.setImageResource(R.drawable.supply2);
                    supplyTextView.setTextColor(Color.rgb(19, 209, 255));
                    break;
                case 2:
                    purchaseImageView.setImageResource(R.drawable.purchase2);
                    purchaseTextView.setTextColor(Color.rgb(19, 209, 255));
                    break;
                case 3:
                    mineImageView.setImageResource(R.drawable.mine2);
                    mineTextView.setTextColor(Color.rgb(19, 209, 255));
                    break;
                default:
                    break;
                }
            }
        });
        home.setOnClickListener(this);
        supply.setOnClickListener(this);
        purchase.setOnClickListener(this);
        mine.setOnClickListener(this);
        // The pager starts on item 0, so selecting 0 directly would not change the page. Moving to
        // 1 and back without animation makes onPageSelected(0) run and highlight the home tab.
        vpContent.setCurrentItem(1, false);
        vpContent.setCurrentItem(0, false);
        Intent it = getIntent();
        if (it != null) {
            // A missing extra gives -1, which matches no code and leaves the home page.
            // LOOK_AROUND (1) also keeps home, and TO_INFO (2) scrolls to the mine page.
            int code = it.getIntExtra("action", -1);
            if (code == Register.ResultCode.TO_INFO.getCode()) {
                vpContent.setCurrentItem(3);
            } else if (code == Register.ResultCode.LOOK_AROUND.getCode()) {

            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.main_navigation_home:
            vpContent.setCurrentItem(0, true);
            break;
        case R.id.main_navigation_supply:
            vpContent.setCurrentItem(1, true);
            break;
        case R.id.main_navigation_purchase:
            vpContent.setCurrentItem(2, true);
            break;
        case R.id.main_navigation_mine:
            vpContent.setCurrentItem(3, true);
            break;
        default:
            break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back sends the whole task to the background instead of finishing this activity.
        moveTaskToBack(true);
    }

    /**
     * 添加fragment
     * 
     * @param fragment
     */
    public void addFragment(Fragment fragment, int containerId, String tagName) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Stacks the fragment over the container with enter and exit animations and no back-stack
        // entry.
        ft.setCustomAnimations(R.anim.in, R.anim.out);
        ft.add(containerId, fragment, tagName);
        ft.commit();
    }

    /**
     * 移除fragment
     * 
     * @param fragment
     */
    public void removeFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.in, R.anim.out);
        // Plays the same animations on removal. The fragment must belong to this activity's
        // support fragment manager.
        ft.remove(fragment);
        ft.commit();
    }

    /**
     * 根据字符串标签名，查找fragment
     * 
     * @param tag
     * @return fragment
     */
    public Fragment findFragment(String tag) {
        FragmentManager fm = getSupportFragmentManager();
        // Returns null when no fragment has the tag; onSelectPage uses this to add each overlay
        // only once.
        return fm.findFragmentByTag(tag);
    }

    /**
     * 根据索引，获取Main主fragment
     * 
     * @param index
     * @return fragment
     */
    public Fragment getMainFragment(int index) {
        // Delegates to the pager adapter built over datas.
        return adtContent.getItem(index);
    }

    /**
     * Relies on index 0 of datas being MainHome; if onCreate changed the order, this cast would
     * throw ClassCastException.
     */
    @Override
    public void onSupplerSearch(String searchText) {
        ((MainHome) datas.get(0)).onSupplerSearch(searchText);
    }

    @Override
    public void onPurchaseSearch(String searchText) {
        ((MainHome) datas.get(0)).onPurchaseSearch(searchText);
    }

    @Override
    public void onSelectPage(int index) {
        // Switches page with the default animated scroll. For supply (1) or purchase (2) it then
        // adds that page's overlay fragment, tagged with its class name; other indices only change
        // the page.
        vpContent.setCurrentItem(index);
        if (index == 1) {
            // The tag lookup stops a second SupplyNeed from being stacked when this runs again.
            if (findFragment(SupplyNeed.class.getName()) == null) {
                SupplyNeed spf = new SupplyNeed();
                addFragment(spf, R.id.supply_container, spf.getClass().getName());
            }
        } else if (index == 2) {
            if (findFragment(PurchaseLookfor.class.getName()) == null) {
                PurchaseLookfor spf = new PurchaseLookfor();
                addFragment(spf, R.id.purchase_container, spf.getClass().getName());
            }
        }
    }
}
