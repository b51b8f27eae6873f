/*
 * Collects a purchase request for one supply item: quantity, a unit picked from a popup, a date
 * and time picked in two chained dialogs, a name and a phone number. Commit builds one URL from
 * these values, the logged-in uid and the "id" argument, then sends it through HttpUtils. Only a
 * result code of 200 moves on: that path opens DesiredEnds with the phone number and container id,
 * then removes this form. The popup and the dialogs write their results straight into the
 * quantityUnit and date views, and commit reads them from there.
 */
package com.taltatra.search.surface.fragment;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import com.taltatra.search.R;
import com.taltatra.search.app.AppBaseFragment;
import com.taltatra.search.app.AppLogin;
import com.taltatra.search.app.AppURL;
import com.taltatra.search.bean.ResultBean;
import com.taltatra.search.utils.HttpUtils;

import java.util.Calendar;

public class MdetailDesired extends AppBaseFragment implements View.OnClickListener{
    private EditText name;
    private EditText tell;
    private EditText quantity;
    private TextView quantityUnit;
    private TextView date;
    private boolean isSetDate;
    private ImageView back;
    private FrameLayout commit;
    /**
     * Default container for the result page. It is replaced only when the "containerId" argument
     * is non-zero.
     */
    private int fragmentContainerId = R.id.purchase_container;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mdetail_desired_fragment, container, false);
        back = (ImageView) view.findViewById(R.id.desired_back);
        back.setOnClickListener(this);
       
        commit = (FrameLayout) view.findViewById(R.id.desired_commit);
        commit.setOnClickListener(this);
        
        quantity = (EditText) view.findViewById(R.id.desired_quantity);
        quantityUnit = (TextView) view.findViewById(R.id.desired_unit);
        quantityUnit.setOnClickListener(this);
        date = (TextView) view.findViewById(R.id.desired_date);
        date.setOnClickListener(this);
        
        name = (EditText) view.findViewById(R.id.desired_name);
        tell = (EditText) view.findViewById(R.id.desired_tell);
        return view;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.desired_back:
            removeFragment(this);
            break;
        case R.id.desired_unit:
            showPopupWindow(v);
            break;
        case R.id.desired_date:
            showTimePicker();
            break;
        case R.id.desired_commit:
            commitOrder();
            break;
        default:
            break;
        }
    }
    
    /**
     * Every field is read as displayed, so empty inputs go out as empty strings, and the date
     * label's own text is used if no date was picked.
     */
    private void commitOrder() {
        String quan = quantity.getText().toString();
        String dat = date.getText().toString();
        String nam = name.getText().toString();
        // Final because the response listener captures it. The name shadows the field, hence
        // this.tell.
        final String tell = this.tell.getText().toString();
            // Concatenation with "" turns the numeric uid into a string.
            String uId = AppLogin.uid + "";
            HttpUtils.HTTP.doJsonConnection(AppURL.getBuySupplyFabric(getArguments().getString("id"), uId, quan, dat, nam, tell), new HttpUtils.JsonConnectionListener<ResultBean>(ResultBean.class) {
    
                @Override
                public void onResponse(ResultBean jsonBean) {
                    // Any other code leaves the form open and unchanged.
                    if (jsonBean.getCode() == 200) {
                        DesiredEnds selleDesiredEnds = new DesiredEnds();
                        Bundle bundle = new Bundle();
                        bundle.putString(DesiredEnds.Argument.TELL.getKey(), tell);
                        bundle.putInt("containerId", getArguments().getInt("containerId"));
                        selleDesiredEnds.setArguments(bundle);
                        // Zero means the caller gave no container, so the default container stays
                        // in place.
                        if(getArguments().getInt("containerId") != 0){
                            fragmentContainerId = getArguments().getInt("containerId");
                        }
                        // The result page is added before this form is removed.
                        addFragment(selleDesiredEnds, fragmentContainerId, selleDesiredEnds.getClass().getName());
                        removeFragment(MdetailDesired.this);
                    }
                }
                
            });
    }
    private void showPopupWindow(View parent) {
        View view = View.inflate(getActivity(), R.layout.general_miter_popupwindow, null);
        // The last argument makes the popup focusable so that it receives touches.
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        TextView mi = (TextView) view.findViewById(R.id.miter_mi);
        TextView limi = (TextView) view.findViewById(R.id.miter_limi);
        // Both options follow the same path: the tapped view's text becomes the unit label, then
        // the popup closes.
        mi.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                TextView text = (TextView) v;
                quantityUnit.setText(text.getText().toString());
                popupWindow.dismiss();
            }
        });
        limi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TextView text = (TextView) v;
                quantityUnit.setText(text.getText().toString());
                popupWindow.dismiss();
            }
        });
        // Drops below the unit label, shifted 20 pixels to the left.
        popupWindow.showAsDropDown(parent, -20, 0);
    }
    private void showTimePicker() {
        // Supplies the initial values for both dialogs, which are the current date and time.
        final Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                final StringBuilder dateStr = new StringBuilder();
                dateStr.append(year+"");
                dateStr.append("-");
                // monthOfYear is zero-based, so index 2 becomes month 3, which is padded to "03".
                // A day of 5 becomes "05" on the next line.
                dateStr.append(monthOfYear + 1 < 10 ? "0" + (monthOfYear + 1) : monthOfYear + 1);
                dateStr.append("-");
                dateStr.append(dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth);
                // The time dialog opens only after a date is set, so cancelling the date dialog
                // leaves the label untouched.
                TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                    
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        isSetDate = true;
                        // Appends the time with padding, for example hour 9 and minute 7 give "
                        // 09:07:00", after the date already in the builder.
                        date.setText(dateStr.append(" " + (hourOfDay < 10 ? "0" + hourOfDay : hourOfDay) + ":"+(minute < 10 ? "0" + minute : minute) + ":00"));
                    }
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
                timePickerDialog.show();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }
}
