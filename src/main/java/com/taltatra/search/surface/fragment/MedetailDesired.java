/*
 * Inflates the same request form layout as MdetailDesired but binds only the commit view, routing
 * its clicks to this fragment's onClick. As a plain support Fragment, it does not extend
 * AppBaseFragment.
 */
package com.taltatra.search.surface.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taltatra.search.R;

public class MedetailDesired extends Fragment implements View.OnClickListener{
    private View commit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mdetail_desired_fragment, container, false);
        commit = view.findViewById(R.id.desired_commit);
        commit.setOnClickListener(this);
        return view;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.desired_commit:
            
            break;

        default:
            break;
        }
    }

}
