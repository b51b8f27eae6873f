/*
 * Shows a popup listing seven topic categories and reports a pick as a TYPE_ number plus the row's
 * visible text through the listener set by setTypeListener. One shared click listener maps each
 * row's view id to its constant. getTypeByString goes the other way, turning a stored category
 * title back into a constant without needing a popup instance.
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

public class TopicTypePopup extends PopupWindow {
    /**
     * Values 1 to 7 in list order; onSelected receives one of them and getTypeByString returns one
     * of them.
     */
    public static final int TYPE_FAQS = 1;
    public static final int TYPE_RECRUIT = 2;
    public static final int TYPE_PROCESS = 3;
    public static final int TYPE_SNACK = 4;
    public static final int TYPE_LOGISTICS = 5;
    public static final int TYPE_TAKEBUS = 6;
    public static final int TYPE_CANTEEN = 7;
    
    private TypeSelectListener typeListener;

    private int layoutId = R.layout.popup_topic_type;
    private View contentView;

    public TopicTypePopup(Context context) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentView = View.inflate(context, layoutId, null);
        setContentView(contentView);
        // Focusable so the popup takes input while open; the transparent drawable leaves only the
        // inflated layout visible.
        setFocusable(true);
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Defaults to 0 if the id matches no case; only the seven rows below get this
                // listener.
                int type = 0;
                switch (v.getId()) {
                    case R.id.topic_type_faqs:
                        type = TYPE_FAQS;
                        break;
                    case R.id.topic_type_recruit:
                        type = TYPE_RECRUIT;
                        break;
                    case R.id.topic_type_process:
                        type = TYPE_PROCESS;
                        break;
                    case R.id.topic_type_snack:
                        type = TYPE_SNACK;
                        break;
                    case R.id.topic_type_logistics:
                        type = TYPE_LOGISTICS;
                        break;
                    case R.id.topic_type_takebus:
                        type = TYPE_TAKEBUS;
                        break;
                    case R.id.topic_type_canteen:
                        type = TYPE_CANTEEN;
                        break;
                    default:
                        break;
                }
                // Callers get the row's displayed text along with the number; nothing here
                // dismisses the popup, and with no listener set a click is ignored.
                if (typeListener != null) typeListener.onSelected(type, ((TextView) v).getText().toString());
            }
        };
        
        contentView.findViewById(R.id.topic_type_faqs).setOnClickListener(clickListener);
        contentView.findViewById(R.id.topic_type_recruit).setOnClickListener(clickListener);
        contentView.findViewById(R.id.topic_type_process).setOnClickListener(clickListener);
        contentView.findViewById(R.id.topic_type_snack).setOnClickListener(clickListener);
        contentView.findViewById(R.id.topic_type_logistics).setOnClickListener(clickListener);
        contentView.findViewById(R.id.topic_type_takebus).setOnClickListener(clickListener);
        contentView.findViewById(R.id.topic_type_canteen).setOnClickListener(clickListener);
    }

    public void setTypeListener(TypeSelectListener typeListener) {
        this.typeListener = typeListener;
    }

    public interface TypeSelectListener {
        void onSelected(int type, String title);
    }
    
    /**
     * Compares against seven fixed titles in order and returns the first match; any other text
     * falls back to TYPE_FAQS, so an unknown title cannot be told apart from the first category. A
     * null title throws, since equals is called on it.
     */
    public static int getTypeByString(String title) {
        if (title.equals("寻布问答")) return TYPE_FAQS;
        if (title.equals("人才招聘")) return TYPE_RECRUIT;
        if (title.equals("加工服务")) return TYPE_PROCESS;
        if (title.equals("快餐信息")) return TYPE_SNACK;
        if (title.equals("物流中心")) return TYPE_LOGISTICS;
        if (title.equals("叫车信息")) return TYPE_TAKEBUS;
        if (title.equals("小卖部")) return TYPE_CANTEEN;
        return TYPE_FAQS;
    }
}
