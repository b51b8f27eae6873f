/*
 * Closing screen that offers to go back or to call a phone number passed in the fragment arguments
 * under the TELL key. onCreateView stops with an exception when the number is missing, so onClick
 * can always build a tel: URI from it.
 */
package com.taltatra.search.surface.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.taltatra.search.R;
import com.taltatra.search.app.AppBaseFragment;

public class DesiredEnds extends AppBaseFragment implements View.OnClickListener {
    private ImageView back;
    private FrameLayout contect;
    private String tell;

    /**
     * Keys this fragment expects in its arguments bundle; a caller puts the number under
     * TELL.getKey().
     */
    public enum Argument {
        TELL("tell", true);

        private String key;
        private boolean isNecessary;

        Argument(String key, boolean isNecessary) {
            this.key = key;
            this.isNecessary = isNecessary;
        }

        public String getKey() {
            return key;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.desired_ends_fragment, container, false);
        // A missing number throws a RuntimeException while the view is being created, and the
        // message names this class.
        if (getArguments().getString(Argument.TELL.getKey()) == null) {
            throw new RuntimeException(DesiredEnds.class.getName() + " : Fragment 缺少必要参数：电话");
        } else {
            tell = getArguments().getString(Argument.TELL.getKey());
        }
        back = (ImageView) layout.findViewById(R.id.ends_back);
        contect = (FrameLayout) layout.findViewById(R.id.ends_contact);
        back.setOnClickListener(this);
        contect.setOnClickListener(this);
        return layout;
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            removeFragment(this);
        } else if (v == contect) {
            // ACTION_CALL places the call directly instead of opening the dialer, and the platform
            // requires the CALL_PHONE permission for it.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tell));
            startActivity(intent);
        }
    }
}
