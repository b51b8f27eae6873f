/*
 * Hosts one detail fragment, a MaterialMdetail subclass, and passes it the container id and the
 * "id" extra from the launching intent. Its back control closes the whole activity.
 */
package com.taltatra.search.surface.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taltatra.search.R;
import com.taltatra.search.surface.fragment.MaterialMdetail;

public class FabricDetailActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fabric_detail);
		// The fragment manager restores the earlier fragment from saved state, so returning here
		// keeps a second copy from being stacked over it.
		if (savedInstanceState != null) {
			return;
		}
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		Fragment fragment = new FabricFragment();
		Bundle argument = new Bundle();
		argument.putInt("containerId", R.id.ctn_fabric_detail);
		argument.putString("id", getIntent().getStringExtra("id"));
		fragment.setArguments(argument);
		ft.add(R.id.ctn_fabric_detail, fragment, fragment.getClass().getName());
		ft.commit();
	}

	public static class FabricFragment extends MaterialMdetail {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View view = super.onCreateView(inflater, container, savedInstanceState);
			// back is inherited from MaterialMdetail and must already be set by
			// super.onCreateView. Its listener is replaced so the button finishes the hosting
			// activity.
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getActivity().finish();
				}
			});
			return view;
		}
	}
}
