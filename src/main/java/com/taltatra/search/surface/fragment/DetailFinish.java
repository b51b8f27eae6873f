package com.taltatra.search.surface.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taltatra.search.R;
import com.taltatra.search.app.AppBaseFragment;

/**
 * Confirmation screen shown after a supply is published.
 */
public class DetailFinish extends AppBaseFragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the view to container
		// itself.
		View layout = inflater.inflate(R.layout.detail_finish_fragment, container, false);
		// Both buttons share this listener, so onClick need not tell them apart.
		layout.findViewById(R.id.supply_finish_back).setOnClickListener(this);
		layout.findViewById(R.id.supply_finish_ok).setOnClickListener(this);
		return layout;
	}

	@Override
	public void onClick(View v) {
		// Both back and ok just close this fragment.
		removeFragment(this);
	}

}
