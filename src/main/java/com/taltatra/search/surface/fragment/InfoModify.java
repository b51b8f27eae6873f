/*
 * Form for editing the logged-in user's profile, prefilled from fragment arguments whose keys are
 * the ARGUMENTS_ constants. Sex and phone visibility are each a pair of check boxes that onClick
 * keeps opposite to each other, and identity comes from a popup. Save sends the fields through
 * addJsonRequest tagged with TAG_UPDATE_USER_INFO. onResponseData picks out the reply by that tag;
 * on code 200 it copies the new values into AppLogin, refreshes the MineInfo and MainMine screens
 * and closes this form.
 */
package com.taltatra.search.surface.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.taltatra.search.R;
import com.taltatra.search.app.AppBaseFragment;
import com.taltatra.search.app.AppLogin;
import com.taltatra.search.app.AppURL;
import com.taltatra.search.bean.ResultBean;
import com.taltatra.search.library.colortoast.AppMsg;
import com.taltatra.search.surface.activity.ViewPagerNavigationActivity;
import com.taltatra.search.surface.popupwindow.IdentifySelectPopup;

public class InfoModify extends AppBaseFragment implements View.OnClickListener {
    private ImageView back;
    private Button save, cancel;
    private EditText nickName;
    private CheckBox male, female;
    private CheckBox phoneOpenYes, phoneOpenNo;
    private TextView identify;
    private EditText goods;
    private EditText introduce;
    /**
     * Identity code sent on save: 1 personal, 2 merchant, 3 company, set by initData or by the
     * popup.
     */
    private int identifySelect;
    /**
     * The same String instance is passed with the request and compared by reference in
     * onResponseData.
     */
    private String TAG_UPDATE_USER_INFO="update user info";
    public static final String ARGUMENTS_NAME = "name";
    public static final String ARGUMENTS_SEX = "sex";
    /**
     * The personal, merchant and company values go to IdentifySelectPopup unchanged; initData also
     * checks merchant and company for the value 1.
     */
    public static final String ARGUMENTS_PERSONAL = "personal";
    public static final String ARGUMENTS_MERCHANT = "merchant";
    public static final String ARGUMENTS_COMPANY = "company";
    public static final String ARGUMENTS_PHONEOPEN = "openphone";
    public static final String ARGUMENTS_IDENTIFY = "identify";
    public static final String ARGUMENTS_GOODS = "goods";
    public static final String ARGUMENTS_INTRODUCE = "introduce";
    /**
     * When this is false, identify gets no click listener, so the identity popup cannot be opened.
     */
    public static final String ARGUMENTS_CAN_CAHNGE_IDENTIFY = "canChangeIdentify";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.info_modify_fragment, container, false);
        back = (ImageView) layout.findViewById(R.id.modify_back);
        back.setOnClickListener(this);
        save = (Button) layout.findViewById(R.id.modify_ok);
        save.setOnClickListener(this);
        cancel = (Button) layout.findViewById(R.id.modify_cancel);
        cancel.setOnClickListener(this);
        nickName = (EditText) layout.findViewById(R.id.modify_name);
        male = (CheckBox) layout.findViewById(R.id.modify_sex_male);
        female = (CheckBox) layout.findViewById(R.id.modify_sex_female);
        identify = (TextView) layout.findViewById(R.id.modify_identify);
        if (getArguments().getBoolean(ARGUMENTS_CAN_CAHNGE_IDENTIFY)) {
            identify.setOnClickListener(this);
        }
        phoneOpenYes = (CheckBox) layout.findViewById(R.id.modify_openphone_yes);
        phoneOpenNo = (CheckBox) layout.findViewById(R.id.modify_openphone_no);
        goods = (EditText) layout.findViewById(R.id.modify_goods);
        introduce = (EditText) layout.findViewById(R.id.modify_introduce);
        initData();
        return layout;
    }

    private void initData() {
        nickName.setText(getArguments().getString(ARGUMENTS_NAME));
        goods.setText(getArguments().getString(ARGUMENTS_GOODS));
        introduce.setText(getArguments().getString(ARGUMENTS_INTRODUCE));
        male.setOnClickListener(this);
        female.setOnClickListener(this);
        // Any sex value other than 1 checks female, including an absent key, for which getInt
        // returns 0.
        if (getArguments().getInt(ARGUMENTS_SEX) == 1) {
            male.setChecked(true);
            female.setChecked(false);
        } else {
            male.setChecked(false);
            female.setChecked(true);
        }
        // Company or merchant shows only when its flag is 1 and identify matches: company 1 with
        // identify 3 gives 企业 and 3, merchant 1 with identify 2 gives 商家 and 2. Anything else, for
        // example identify 3 with company 0, falls back to 个人 and 1.
        if (getArguments().getInt(ARGUMENTS_COMPANY) == 1 && getArguments().getInt(ARGUMENTS_IDENTIFY) == 3) {
            identify.setText("企业");
            identifySelect = 3;
        } else if (getArguments().getInt(ARGUMENTS_MERCHANT) == 1 && getArguments().getInt(ARGUMENTS_IDENTIFY) == 2) {
            identify.setText("商家");
            identifySelect = 2;
        } else {
            identify.setText("个人");
            identifySelect = 1;
        }
        phoneOpenYes.setOnClickListener(this);
        phoneOpenNo.setOnClickListener(this);
        // As with sex, any value but 1 selects the "no" box.
        if (getArguments().getInt(ARGUMENTS_PHONEOPEN) == 1) {
            phoneOpenYes.setChecked(true);
            phoneOpenNo.setChecked(false);
        } else {
            phoneOpenYes.setChecked(false);
            phoneOpenNo.setChecked(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.modify_back:
                removeFragment(this);
                break;
            case R.id.modify_sex_male:
                // This runs after the click has already toggled male, so female ends opposite to
                // it; clicking a checked box unchecks it and checks the other.
                female.setChecked(!male.isChecked());
                break;
            case R.id.modify_sex_female:
                male.setChecked(!female.isChecked());
                break;
            case R.id.modify_identify:
                AppMsg.cancelAll();
                // Before the popup opens, a message warns that identity can be changed only once;
                // cancelAll first removes earlier messages so they don't pile up.
                AppMsg.makeText(getActivity(), "身份只能修改一次，请慎重设置", AppMsg.STYLE_INFO).setDuration(1500).show();
                final IdentifySelectPopup pop = new IdentifySelectPopup(
                        getActivity(),
                        getArguments().getInt(ARGUMENTS_PERSONAL),
                        getArguments().getInt(ARGUMENTS_MERCHANT),
                        getArguments().getInt(ARGUMENTS_COMPANY),
                        "个人", "商家", "企业");
                pop.setTypeListener(new IdentifySelectPopup.TypeSelectListener() {
                    @Override
                    public void onSelected(int type, String typeTitle) {
                        identifySelect = type;
                        identify.setText(typeTitle);
                        pop.dismiss();
                    }
                });
                pop.showAsDropDown(v, v.getWidth() - pop.getWidth() / 2, 0);
                break;
            case R.id.modify_openphone_yes:
                phoneOpenNo.setChecked(!phoneOpenYes.isChecked());
                break;
            case R.id.modify_openphone_no:
                phoneOpenYes.setChecked(!phoneOpenNo.isChecked());
                break;
            case R.id.modify_ok:
                // Check box states go out as "1" or "0" strings, and identifySelect as its number.
                addJsonRequest(AppURL.getModifyUserInfo(
                        String.valueOf(AppLogin.uid),
                        nickName.getText().toString(),
                        male.isChecked() ? "1" : "0",
                        String.valueOf(identifySelect),
                        phoneOpenYes.isChecked() ? "1" : "0",
                        goods.getText().toString(),
                        introduce.getText().toString()
                ), ResultBean.class, TAG_UPDATE_USER_INFO);
                break;
            case R.id.modify_cancel:
                removeFragment(this);
                break;
        }
    }

    @Override
    public void onResponseData(Object tag, Object response) {
        // The == check works only because the tag is the same field instance that onClick passed
        // with the request.
        if(tag==TAG_UPDATE_USER_INFO){
            ResultBean bean=(ResultBean)response;
            // Replies other than 200 are ignored, so the form stays open and no message is shown.
            if(bean.getCode()==200){
                Toast.makeText(getActivity(),"修改成功",Toast.LENGTH_LONG).show();
                AppLogin.name=nickName.getText().toString();
                AppLogin.introduce=introduce.getText().toString();
                AppLogin.business=goods.getText().toString();
                AppLogin.phoneopen=phoneOpenYes.isChecked() ? 1 : 0;
                AppLogin.sex=male.isChecked() ? 1 : 0;
                FragmentManager fm=getActivity().getSupportFragmentManager();
                // MineInfo is refreshed only if the fragment manager holds it under its class-name
                // tag.
                MineInfo fragment = (MineInfo) fm.findFragmentByTag(MineInfo.class.getName());
                if(fragment!=null){
                    fragment.initData();
                }
                // Page 3 of the pager activity is cast to MainMine, so the cast fails if a
                // different fragment is there.
                MainMine mainMine=(MainMine)((ViewPagerNavigationActivity)getActivity()).getMainFragment(3);
                mainMine.reFreshData();
                removeFragment(this);
            }
        }
    }
}
