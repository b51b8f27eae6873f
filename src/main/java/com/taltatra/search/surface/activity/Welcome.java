/*
 * Shows a four-image intro pager with a dot indicator the first time the app starts, and records
 * that in the activity's private preferences. On later starts it opens Login and finishes. Tapping
 * the last intro image also opens Login and closes this screen.
 */
package com.taltatra.search.surface.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taltatra.search.R;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

/**
 * 欢迎界面 显示应用的四张图片，然后跳转到登陆界面 一般程序第一次加载的时候显示
 * 
 */
public class Welcome extends FragmentActivity {
    private ViewPager vpPager;
    private CirclePageIndicator ciIndicator;
    private PagerAdapter adapter;
    private ArrayList<Integer> pagerDatas = new ArrayList<Integer>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcom_activity);
        SharedPreferences pre = getPreferences(MODE_PRIVATE);
        // The flag defaults to true when absent, so only a fresh install sees the intro. commit
        // writes false synchronously before the pager is built.
        if (!pre.getBoolean("is first start app", true)) {
            Intent intent = new Intent(this, Login.class);
            startActivity(intent);
            finish();
        } else {
            SharedPreferences.Editor et = pre.edit();
            et.putBoolean("is first start app", false);
            et.commit();
        }

        vpPager = (ViewPager) findViewById(R.id.welcome_pager);
        // Four offscreen pages cover all neighbours of any of the four images, so every page stays
        // instantiated.
        vpPager.setOffscreenPageLimit(4);
        pagerDatas.add(R.drawable.welcome_1);
        pagerDatas.add(R.drawable.welcome_2);
        pagerDatas.add(R.drawable.welcome_3);
        pagerDatas.add(R.drawable.welcome_4);
        adapter = new AdtPager(pagerDatas, this);
        vpPager.setAdapter(adapter);

        ciIndicator = (CirclePageIndicator) findViewById(R.id.welcome_indicatordots);
        ciIndicator.setViewPager(vpPager);
    }

    /**
     * Each page is a plain ImageView for one drawable id. instantiateItem returns the view itself
     * as the key, which is why isViewFromObject compares by identity and destroyItem removes the
     * object directly.
     */
    static class AdtPager extends PagerAdapter {
        private ArrayList<Integer> datas = new ArrayList<Integer>();
        Context context;

        public AdtPager(ArrayList<Integer> datas, Context context) {
            super();
            this.datas = datas;
            this.context = context;
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView iv = new ImageView(context);
            iv.setImageResource(datas.get(position));
            container.addView(iv);
            // Only the last image (index 3 here) is clickable. The cast needs the context to be an
            // Activity, which Welcome supplies by passing itself.
            if (position == datas.size() - 1) {
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, Login.class);
                        context.startActivity(intent);
                        ((Activity) context).finish();
                    }
                });
            }
            return iv;
        }
    }
}
