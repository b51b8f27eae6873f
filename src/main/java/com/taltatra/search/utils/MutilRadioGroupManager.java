/*
 * Makes RadioButtons from several layouts behave as one single-choice group. addRadioGroup
 * collects every child of a layout into a shared list, unchecks it and attaches one shared click
 * listener. A click then unchecks every collected button, checks the clicked one and passes it to
 * the optional callback. setCheckedPosition indexes the combined list in the order the groups were
 * added.
 */
package com.taltatra.search.utils;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import java.util.ArrayList;

/**
 * 该类的功能：使多个RadioGroup中的RadioButton互斥选中
 *
 */
public class MutilRadioGroupManager {
	
	private OnClickListener onClick;
	
	private View.OnClickListener listener = new View.OnClickListener(){

		@Override
		public void onClick(View clickedRadioButton) {
			for (RadioButton rb : buttons) {
				rb.setChecked(false);
			}
			((RadioButton) clickedRadioButton).setChecked(true);
			if (onClick != null) {
				onClick.onClick(clickedRadioButton);
			}
		}
	};

	/**
	 * 收集该RadioGroup中的所有RadioButton，并为其设置点击监听
	 */
	public void addRadioGroup(LinearLayout group) {
		for (int i = 0; i< group.getChildCount(); i++) {
			// Every child must be a RadioButton, or this cast throws.
			buttons.add((RadioButton)group.getChildAt(i));
			RadioButton r = (RadioButton)group.getChildAt(i);
			r.setChecked(false);
			r.setOnClickListener(listener);
		}
	}
	
	public void setCheckedPosition(int defaultCheckedPosition) {
		for (int i = 0; i< buttons.size(); i++) {
			buttons.get(i).setChecked(false);
		}
		buttons.get(defaultCheckedPosition).setChecked(true);
		// It also fires the callback, just as a user click would.
		listener.onClick(buttons.get(defaultCheckedPosition));
	}
	
	// 保存互斥的所有RadioButton
	private ArrayList<RadioButton> buttons = new ArrayList<RadioButton>();

	
	public void setOnClickListener(OnClickListener clickListener){
		onClick = clickListener;
	}
	
	public interface OnClickListener {
		public void onClick(View v);
	}
}
