/*
 * Switches which fragment of a fixed list is visible inside one container of a host activity. The
 * constructor stores the activity, the list and the container id, and each showFragment call then
 * runs one transaction that adds any fragment not yet added, hides them all and shows the one at
 * the given index.
 */
package com.taltatra.search.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;

/**
 * Fragment操作的工具类
 *
 */
public class FragmentUtils {

	private int fragmentLayout;
	private ArrayList<Fragment> fragments;
	private FragmentActivity context;

	/**
	 * 构造函数
	 * 
	 * @param context 用于获取FragmentManager
	 * @param fragments 要切换显示的Fragment集合
	 * @param fragmentLayout 显示Fragment的容器的ID
	 */
	public FragmentUtils(FragmentActivity context, ArrayList<Fragment> fragments, int fragmentLayout) {
		this.context = context;
		this.fragments = fragments;
		this.fragmentLayout = fragmentLayout;
	}

	/**
	 * 显示Fragment
	 * 
	 * @param position Fragment对应的下标
	 */
	public void showFragment(int position) {
		FragmentManager fragmentManager = context.getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		for (Fragment fragment : fragments) {
			if (!fragment.isAdded()) {
				// The tag is the fragment's own toString, and fragments already added are only
				// hidden on later calls, never added again or removed.
				transaction.add(fragmentLayout, fragment, fragment.toString());
			}
			transaction.hide(fragment);
		}
		// An index outside the list throws here, before commit, so the built transaction is never
		// applied.
		Fragment fragment = fragments.get(position);
		transaction.show(fragment);
		transaction.commit();
	}
}
