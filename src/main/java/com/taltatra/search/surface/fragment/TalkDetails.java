/*
 * Shows one topic's details: the text fields come straight from the fragment's argument bundle,
 * while the poster's avatar, name and up to three pictures are loaded by a JSON request built from
 * the id and uid arguments. The request starts after the views are bound in onCreateView, and its
 * callback writes into those same view fields. Both the back button and the contact area remove
 * the fragment through the base class.
 */
package com.taltatra.search.surface.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltatra.search.R;
import com.taltatra.search.app.AppBaseFragment;
import com.taltatra.search.app.AppURL;
import com.taltatra.search.utils.BitmapUtils;
import com.taltatra.search.utils.HttpUtils;

public class TalkDetails extends AppBaseFragment implements View.OnClickListener {
    private int fragmentContainerId = R.id.supply_container;
    
    /**
     * Keys the caller must put in the argument bundle; id and uid feed the request, and the other
     * five string keys are shown as they are.
     */
    public static final String ARGUMENT_UID = "uid";
    public static final String ARGUMENT_ID = "id";
    public static final String ARGUMENT_CATEGORY = "category";
    public static final String ARGUMENT_DATE = "date";
    public static final String ARGUMENT_ADDRESS = "address";
    public static final String ARGUMENT_TITLE = "title";
    public static final String ARGUMENT_CONTENT = "content";
    
    private FragmentActivity activity;
    private ImageView back;
    private FrameLayout contact;
    /**
     * One slot per picture view in the layout; its length caps how many response images are shown.
     */
    private ImageView[] tImages = new ImageView[3];
    private ImageView cover;
    private TextView name;
    private TextView lable;
    private TextView date;
    private TextView address;
    private TextView title;
    private TextView content;
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (FragmentActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.talk_details_fragment, container, false);
        back = (ImageView) layout.findViewById(R.id.details_back);
        back.setOnClickListener(this);
        contact = (FrameLayout) layout.findViewById(R.id.details_contact);
        contact.setOnClickListener(this);
        tImages[0] = (ImageView) layout.findViewById(R.id.topic_pic_index0);
        tImages[1] = (ImageView) layout.findViewById(R.id.topic_pic_index1);
        tImages[2] = (ImageView) layout.findViewById(R.id.topic_pic_index2);
        
        cover = (ImageView) layout.findViewById(R.id.topic_detail_avarter);
        name = (TextView) layout.findViewById(R.id.topic_detail_username);
        lable = (TextView) layout.findViewById(R.id.topic_detail_category);
        date = (TextView) layout.findViewById(R.id.topic_detail_date);
        address = (TextView) layout.findViewById(R.id.topic_detail_address);
        title = (TextView) layout.findViewById(R.id.topic_detail_title);
        content = (TextView) layout.findViewById(R.id.topic_detail_content);
        
        // getArguments() is used without a check, so the fragment must be created with an
        // arguments bundle; a missing key makes getString return null for that field.
        Bundle argument = getArguments();
        address.setText(argument.getString(ARGUMENT_ADDRESS));
        lable.setText(argument.getString(ARGUMENT_CATEGORY));
        date.setText(argument.getString(ARGUMENT_DATE));
        title.setText(argument.getString(ARGUMENT_TITLE));
        content.setText(argument.getString(ARGUMENT_CONTENT));
        
        // The listener is given TalkBean.class as the type to parse the response into; the
        // callback uses the view fields bound above, so this call has to come after the
        // findViewById calls.
        HttpUtils.HTTP.doJsonConnection(AppURL.getTopicDetail(getArguments().getString(ARGUMENT_ID), getArguments().getString(ARGUMENT_UID)), new HttpUtils.JsonConnectionListener<TalkBean>(TalkBean.class){
            @Override
            public void onResponse(TalkBean jsonBean) {
                // Each path from the response is appended to a fixed base URL before the image is
                // loaded.
                BitmapUtils.showImage(cover, "http://www.shop.example/clothing/" + jsonBean.getCover());
                name.setText(jsonBean.getName());
                // Stops at whichever is shorter: with five images only the first three views are
                // filled, and with one image only tImages[0] is set while the other two keep their
                // layout content.
                for(int i = 0; i < jsonBean.getImages().length && i < tImages.length; i++) {
                    BitmapUtils.showImage(tImages[i], "http://www.shop.example/clothing/" + jsonBean.getImages()[i]);
                }
            }
        });
        
        return layout;
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back and contact fall through to the same action, so tapping contact also just
            // closes the details view.
            case R.id.details_back:
            case R.id.details_contact:
                removeFragment(this);
                break;
            default:
                break;
        }
    }
    

    /**
     * Holds the three response fields the callback reads: avatar path, display name and picture
     * paths.
     */
    public static class TalkBean {
        private String cover;
        private String[] images;
        private String name;
        public String getCover() {
            return cover;
        }
        public void setCover(String cover) {
            this.cover = cover;
        }
        public String getName() {
            return name;
        }
        public void setName(String name) {
            this.name = name;
        }
        public String[] getImages() {
            return images;
        }
        public void setImages(String[] images) {
            this.images = images;
        }
    }

}
