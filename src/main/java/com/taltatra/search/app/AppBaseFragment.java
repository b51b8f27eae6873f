/*
 * A base fragment that turns HTTP requests into calls on overridable hook methods and wraps
 * adding, removing and finding fragments. Requests go to HttpUtils.HTTP. Each response or error
 * comes back to either the what-carrying hook pair or the plain hook pair, depending on which
 * overload started the request. Every hook is empty here, so a subclass must override the variant
 * that matches the overload it calls, or results are silently dropped. Fragment changes are handed
 * to the host when it is a ViewPagerNavigationActivity, and otherwise run as a support
 * FragmentManager transaction.
 */
package com.taltatra.search.app;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.taltatra.search.R;
import com.taltatra.search.surface.activity.ViewPagerNavigationActivity;
import com.taltatra.search.utils.HttpUtils;

public abstract class AppBaseFragment extends Fragment {

	// 带回调参数, 通过what 来区分
	public void onResponseData(int what, Object tag, Object response) {
	}

	public void onError(int what, Object tag, Exception error) {
	}

	// 不带回调参数
	public void onResponseData(Object tag, Object response) {
	}

	public void onError(Object tag, Exception error) {
	}

	// [start] http

	private void addStringRequest(String url, final int what, final Object tag, final boolean invokeWhat) {
		// The response body arrives as raw text. invokeWhat, fixed when the request is queued,
		// decides whether the what-carrying hooks or the plain hooks receive it.
		HttpUtils.HTTP.addRequest(new StringRequest(url, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				if (invokeWhat) {
					AppBaseFragment.this.onResponseData(what, tag, response);
				} else {
					AppBaseFragment.this.onResponseData(tag, response);
				}

			}

		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				if (invokeWhat) {
					AppBaseFragment.this.onError(what, tag, error);
				} else {
					AppBaseFragment.this.onError(tag, error);
				}
			}
		}));
	}

	public void addStringRequest(String url, final int what, final Object tag) {
		addStringRequest(url, what, tag, true);
	}

	public void addStringRequest(String url, final Object tag) {
		// what is passed as 0, but because invokeWhat is false it never reaches any hook.
		this.addStringRequest(url, 0, tag, false);
	}

	public <T> void addJsonRequest(String url, final Class<T> clzJsonBean, final int what, final Object tag,
			final boolean invokeWhat) {
		// The listener is built with clzJsonBean, so onResponse gets a typed T instead of text. A
		// Class of Foo, for example, delivers a Foo to onResponseData.
		HttpUtils.HTTP.doJsonConnection(url, new HttpUtils.JsonConnectionListener<T>(clzJsonBean) {

			@Override
			public void onResponse(T jsonBean) {
				if (invokeWhat) {
					AppBaseFragment.this.onResponseData(what, tag, jsonBean);
				} else {
					AppBaseFragment.this.onResponseData(tag, jsonBean);
				}
			}

			@Override
			public void onError(Exception e) {
				if (invokeWhat) {
					AppBaseFragment.this.onError(what, tag, e);
				} else {
					AppBaseFragment.this.onError(tag, e);
				}
			}

		});
	}

	public <T> void addJsonRequest(String url, final Class<T> clzJsonBean, final int what, final Object tag) {
		this.addJsonRequest(url, clzJsonBean, what, tag, true);
	}

	public <T> void addJsonRequest(String url, final Class<T> clzJsonBean, final Object tag) {
		this.addJsonRequest(url, clzJsonBean, 0, tag, false);
	}

	// [end] http

	// [start] fragment

	public void addFragment(Fragment fragment, int containerId, String tagName) {
		// getActivity() is dereferenced without a check, so this must only be called while the
		// fragment is attached to an activity.
		if (getActivity() instanceof ViewPagerNavigationActivity) {
			((ViewPagerNavigationActivity) getActivity()).addFragment(fragment, containerId, tagName);
		} else {
			FragmentManager fm = getActivity().getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.add(containerId, fragment, tagName);
			ft.commit();
		}
	}

	public void removeFragment(Fragment fragment) {
		// A null fragment is ignored, so callers may pass a lookup result straight in.
		if (fragment != null) {
			if (getActivity() instanceof ViewPagerNavigationActivity) {
				((ViewPagerNavigationActivity) getActivity()).removeFragment(fragment);
			} else {
				FragmentManager fm = getActivity().getSupportFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
				// The animations must be set before remove, because they only apply to operations
				// added after them. The delegated path does not run this line.
				ft.setCustomAnimations(R.anim.in, R.anim.out);
				ft.remove(fragment);
				ft.commit();
			}
		}
	}
	
	public Fragment findFragment(String tag) {
		// Returns null when no fragment carries that tag.
		FragmentManager fm = getActivity().getSupportFragmentManager();
		return fm.findFragmentByTag(tag);
	}

	// [end] fragment
}
