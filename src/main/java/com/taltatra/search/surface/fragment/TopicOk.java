/*
 * Shows a confirmation screen whose back and ok buttons both remove this fragment; onClick ignores
 * which view was tapped, so any view given this listener closes it.
 */
package com.taltatra.search.surface.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taltatra.search.R;
import com.taltatra.search.app.AppBaseFragment;

public class TopicOk extends AppBaseFragment implements View.OnClickListener {
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.topic_ok_fragment, container, false);
        layout.findViewById(R.id.finish_back).setOnClickListener(this);
        layout.findViewById(R.id.finish_ok).setOnClickListener(this);
        return layout;
    }

    @Override
    public void onClick(View v) {
        removeFragment(this);
    }

}
