/*
 * Shows a popup with up to three choices, personal, merchant and company, whose labels come from
 * the constructor. One click listener is shared by all three rows: it maps the tapped view's id to
 * a TYPE_ constant and passes that number plus the row's visible text to the listener set by
 * setTypeListener. The merchant and company rows can be hidden along with their dividers at
 * construction; no code here hides the personal row.
 */
package com.taltatra.search.surface.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taltatra.search.R;

public class IdentifySelectPopup extends PopupWindow {
    public static final int TYPE_PERSONAL = 1;
    public static final int TYPE_MERCHANT = 2;
    public static final int TYPE_COMPANY = 3;
    
    private TypeSelectListener typeListener;

    private int layoutId = R.layout.popup_identify_select;
    private View contentView;

    public IdentifySelectPopup(Context context, String titlePersonal, String titleMerchant, String titleCompany) {
        // Passing 1 for every flag keeps all three rows visible.
        this(context, 1, 1, 1, titlePersonal, titleMerchant, titleCompany);
    }

    public IdentifySelectPopup(Context context, int personal, int merchant, int company, String titlePersonal, String titleMerchant, String titleCompany) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentView = View.inflate(context, layoutId, null);
        setContentView(contentView);
        // Focusable lets the popup take input while open, and the transparent background means
        // only the inflated layout is drawn.
        setFocusable(true);
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays 0 for any id not matched below; only the three rows get this listener, so
                // in practice one case always matches.
                int type = 0;
                switch (v.getId()) {
                    case R.id.topic_type_personal:
                        type = TYPE_PERSONAL;
                        break;
                    case R.id.topic_type_merchant:
                        type = TYPE_MERCHANT;
                        break;
                    case R.id.topic_type_company:
                        type = TYPE_COMPANY;
                        break;
                    default:
                        break;
                }
                // The title passed is the label the row currently shows, which is the matching
                // constructor string; the popup is not dismissed here, and with no listener set a
                // click does nothing.
                if (typeListener != null) typeListener.onSelected(type, ((TextView) v).getText().toString());
            }
        };
        
        contentView.findViewById(R.id.topic_type_personal).setOnClickListener(clickListener);
        contentView.findViewById(R.id.topic_type_merchant).setOnClickListener(clickListener);
        contentView.findViewById(R.id.topic_type_company).setOnClickListener(clickListener);
        
        ((TextView) contentView.findViewById(R.id.topic_type_personal)).setText(titlePersonal);
        ((TextView) contentView.findViewById(R.id.topic_type_merchant)).setText(titleMerchant);
        ((TextView) contentView.findViewById(R.id.topic_type_company)).setText(titleCompany);
        
        // Any flag value other than 1 hides the row and its divider; for example, merchant = 0
        // leaves only the personal and company rows.
        if (merchant != 1) {
            contentView.findViewById(R.id.topic_type_merchant).setVisibility(View.GONE);
            contentView.findViewById(R.id.topic_divider_merchant).setVisibility(View.GONE);
        }
        if (company != 1) {
            contentView.findViewById(R.id.topic_type_company).setVisibility(View.GONE);
            contentView.findViewById(R.id.topic_divider_company).setVisibility(View.GONE);
        }
    }

    public void setTypeListener(TypeSelectListener typeListener) {
        this.typeListener = typeListener;
    }

    public interface TypeSelectListener {
        void onSelected(int type, String title);
    }
}
