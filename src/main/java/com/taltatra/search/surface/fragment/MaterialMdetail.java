/*
 * Shows the detail page for one supply item and lets the user start a purchase request or share
 * the page to WeChat. onCreateView binds the views, reads the "id" and optional "containerId"
 * arguments, and queues a JSON request tagged with contentTag. The text fields and the image pager
 * are filled only when onResponseData receives that tag, so the views must be bound before the
 * request is queued. The buy button opens MdetailDesired in the same container for logged-in
 * users, and the back button removes this fragment.
 */
package com.taltatra.search.surface.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltatra.search.R;
import com.taltatra.search.app.AppBaseFragment;
import com.taltatra.search.app.AppLogin;
import com.taltatra.search.app.AppURL;
import com.taltatra.search.bean.HomePagerBean;
import com.taltatra.search.bean.SupplyDetailBean;
import com.taltatra.search.library.colortoast.AppMsg;
import com.taltatra.search.surface.adapter.HomePagerAdapter;
import com.taltatra.search.view.ADViewPager;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class MaterialMdetail extends AppBaseFragment implements View.OnClickListener{
    /**
     * Holds one pager entry per image URL. It is cleared on every content response, so a repeated
     * response replaces the pages rather than adding to them.
     */
    private ArrayList<HomePagerBean> pagerDatas = new ArrayList<HomePagerBean>();
    private View desired;
    protected ImageView back;
    private TextView category;
    private TextView price;
    private TextView quantity;
    private TextView date;
    private TextView address;
    private CirclePageIndicator ciIndicator;
    private ADViewPager vpPager;
    private PagerAdapter adapter;
    /**
     * Tag that links the request queued in onCreateView to the branch that handles it in
     * onResponseData.
     */
    private String contentTag = "ContentData";
    private String pagerTag = "PagerData";
    private TextView name;
    private TextView desc;
    private TextView tell;
    private TextView source;
    /**
     * Default container for the next fragment. It is replaced only when the "containerId" argument
     * is non-zero.
     */
    private int fragmentContainerId = R.id.purchase_container;
    private View shared;
    IWXAPI wxApi;
    private TextView title;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.material_mdetail_fragment, container, false);
        // Bundle.getInt returns 0 when the key is absent, so 0 means keep the default container.
        // The fragment must be created with an arguments Bundle, because getArguments is
        // dereferenced directly.
        int containerId = getArguments().getInt("containerId");
        if(containerId != 0){
            fragmentContainerId = containerId;
        }
        desired = view.findViewById(R.id.mdetail_buydetail);
        desired.setOnClickListener(this);
        
        back = (ImageView) view.findViewById(R.id.mdetail_back);
        back.setOnClickListener(this);
        
        title = (TextView) view.findViewById(R.id.mdetail_title);
        
        category = (TextView) view.findViewById(R.id.supply_detail_category);
        price = (TextView) view.findViewById(R.id.supply_detail_price);
        quantity = (TextView) view.findViewById(R.id.supply_detail_quantity);
        source = (TextView) view.findViewById(R.id.supply_detail_source);
        date = (TextView) view.findViewById(R.id.supply_detail_date);
        address = (TextView) view.findViewById(R.id.supply_detail_address);
        name = (TextView)view.findViewById(R.id.supply_detail_name);
        tell = (TextView)view.findViewById(R.id.supply_detail_tell);
        desc = (TextView)view.findViewById(R.id.supply_detail_desc);

        vpPager = (ADViewPager) view.findViewById(R.id.mdetail_pager);
        ciIndicator = (CirclePageIndicator) view.findViewById(R.id.mdetail_indicatordots);
        
        // The answer comes back through onResponseData with contentTag. Until then the text views
        // show whatever the layout defines.
        addJsonRequest(AppURL.getSupplyDetail(getArguments().getString("id")),SupplyDetailBean.class, contentTag);
        
        shared = view.findViewById(R.id.mdetail_shared);
        shared.setOnClickListener(new View.OnClickListener() {     
            @Override
            public void onClick(View v) {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = "http://www.shop.example/";
                WXMediaMessage msg = new WXMediaMessage(webpage);
                // Title and description are read when the share button is tapped, so sharing
                // before the response arrives sends the layout's initial text.
                String shareText = (String) title.getText();
                msg.title = shareText;
                msg.description = desc.getText().toString();
                Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
                msg.setThumbImage(thumb);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The current time in milliseconds serves as a per-request transaction string.
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;
                // Posts to the WeChat timeline rather than to a single chat.
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                // A new API instance is created and registered on every tap, and each one
                // overwrites the wxApi field.
                wxApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
                wxApi.registerApp("YOUR_WECHAT_APP_ID");
                wxApi.sendReq(req);
                AppMsg.makeText(getActivity(), "正在启动微信。。。", AppMsg.STYLE_INFO).setLayoutGravity(Gravity.BOTTOM).show();
            }
        });
        
        return view;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.mdetail_buydetail:
            // Login state is checked at click time, so logging in later enables the button without
            // recreating the fragment.
            if(AppLogin.isLogin){
                MdetailDesired mMaterialDetailDesired = new MdetailDesired();
                Bundle bundle = new Bundle();
                bundle.putString("id", getArguments().getString("id"));
                // Forwards the raw argument, which may be 0, rather than fragmentContainerId.
                // MdetailDesired applies the same rule, where 0 falls back to the default
                // container.
                bundle.putInt("containerId",getArguments().getInt("containerId"));
                mMaterialDetailDesired.setArguments(bundle);
                // The class name doubles as the fragment tag.
                addFragment(mMaterialDetailDesired, fragmentContainerId, mMaterialDetailDesired.getClass().getName());
            }else{
                AppMsg.makeText(getActivity(), "请先登陆", AppMsg.STYLE_ALERT).setLayoutGravity(Gravity.BOTTOM).setDuration(3000).show();
            }
            
            break;
        case R.id.mdetail_back:
            removeFragment(this);
            break;
        default:
            break;
        }
    }
    @Override
    public void onResponseData(Object tag, Object response) {
        // Responses with any other tag are ignored.
        if(tag.equals(contentTag)){
            SupplyDetailBean detailBean = (SupplyDetailBean) response;
            title.setText(detailBean.getTitle());
            category.setText(detailBean.getCategory());
            price.setText(detailBean.getPrice());
            quantity.setText(detailBean.getQuantity());
            source.setText(detailBean.getSource());
            date.setText(detailBean.getDate());
            address.setText(detailBean.getAddress());
            name.setText(detailBean.getName());
            tell.setText(detailBean.getTell());
            desc.setText(detailBean.getContent());
            pagerDatas.clear();
            // When the item has no image list, the pager still gets an adapter, which then has
            // zero pages.
            if(null != detailBean.getImages()){
                for (String url : detailBean.getImages()) {
                    HomePagerBean homePagerBean = new HomePagerBean(1, url);
                    pagerDatas.add(homePagerBean);
                } 
            }
            // A fresh adapter is built on each response, and the indicator is re-bound so that its
            // dot count matches the new page list.
            adapter = new HomePagerAdapter(pagerDatas, getActivity(),vpPager);
            vpPager.setAdapter(adapter);
            ciIndicator.setViewPager(vpPager);
        }
        
    }
    /**
     * A failed request changes nothing, so the fields keep their layout text.
     */
    @Override
    public void onError(Object tag, Exception error) {
        
    }

}
