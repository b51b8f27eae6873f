package com.taltatra.search.surface.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taltatra.search.R;
import com.taltatra.search.app.AppBaseFragment;

/**
 * The user agreement text. Added by Register and by MineSetting, so it works in any
 * FragmentActivity; back closes it.
 */
public class SettingLicense extends AppBaseFragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.setting_license_fragment, container, false);
		layout.findViewById(R.id.license_back).setOnClickListener(this);
		return layout;
	}

	@Override
	public void onClick(View v) {
		// The back view is the only view given this listener, so any click closes the screen.
		removeFragment(this);
	}

}
