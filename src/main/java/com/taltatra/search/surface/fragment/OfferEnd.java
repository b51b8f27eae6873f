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

/**
 * Screen shown after an offer is sent; the twin of DesiredEnds. It offers a call to the number
 * set through TELL before the fragment is added.
 */
public class OfferEnd extends AppBaseFragment implements View.OnClickListener {
	/**
	 * Compared by identity in onClick to tell the two taps apart.
	 */
	private ImageView back;
	private FrameLayout contect;
	/**
	 * Read once in onCreateView; the call in onClick uses this copy.
	 */
	private String tell;

	/**
	 * The phone number. setValue keeps it in this fragment's arguments under "tell", as
	 * DesiredEnds takes it, so it must be called before the fragment is added.
	 */
	public final Argument TELL = new Argument("tell");

	/**
	 * One argument of this fragment, written into its arguments Bundle.
	 */
	public class Argument {
		private String key;

		/**
		 * Package-private, so only the fragment declares its keys.
		 */
		Argument(String key) {
			this.key = key;
		}

		public String getKey() {
			return key;
		}

		public void setValue(String value) {
			// A fragment with no arguments gets an empty Bundle first; calling setValue again
			// replaces the value under the same key.
			if (getArguments() == null) {
				setArguments(new Bundle());
			}
			getArguments().putString(key, value);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.offer_end_fragment, container, false);
		// The number is required, as in DesiredEnds: opening this screen without it fails at once.
		if (getArguments().getString(TELL.getKey()) == null) {
			throw new RuntimeException(OfferEnd.class.getName() + " : Fragment 缺少必要参数：电话");
		} else {
			tell = getArguments().getString(TELL.getKey());
		}
		back = (ImageView) layout.findViewById(R.id.offer_end_back);
		contect = (FrameLayout) layout.findViewById(R.id.offer_end_contact);
		back.setOnClickListener(this);
		contect.setOnClickListener(this);
		return layout;
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			// The back arrow only closes this fragment.
			removeFragment(this);
		} else if (v == contect) {
			// ACTION_CALL dials directly and needs the call-phone permission.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tell));
			startActivity(intent);
		}
	}
}
