/*
 * Shows a completion page whose only controls, a finish button and a back icon, both close the
 * page.
 */
package com.taltatra.search.surface.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.taltatra.search.R;
import com.taltatra.search.app.AppBaseFragment;

public class MinuteDone extends AppBaseFragment implements View.OnClickListener {

	private Button finish;
	private ImageView back;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.minute_done_fragment, container, false);
		finish = (Button) layout.findViewById(R.id.publish_finish_ok);
		finish.setOnClickListener(this);
		back = (ImageView) layout.findViewById(R.id.publish_finish_back);
		back.setOnClickListener(this);
		return layout;
	}

	/**
	 * Both views share this listener and the id is not checked, so a tap on either removes this
	 * fragment.
	 */
	@Override
	public void onClick(View v) {
		removeFragment(this);
	}

}
