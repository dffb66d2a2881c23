/*
 * Static helpers that fill a setting row by looking up its title, summary and new-badge children
 * by id. setTitleSummaryBadge calls setTitleAndSummary and then shows or removes the badge.
 * setTitleAndSummary skips a row without a summary view, while setSummary and applyTextColors use
 * both views without checking.
 */
package com.eltarix.view;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.TextView;

import com.eltarix.PuddingCamera.R;

public final class SettingViewHelper {
	
	public static void setTitleAndSummary(View v, String title, boolean withSum) {
		TextView titleView = (TextView)v.findViewById(R.id.textTitle);
		TextView summaryView = (TextView)v.findViewById(R.id.summary);
		titleView.setText(title );
		// Rows without a summary child only get their title.
		if ( summaryView != null ) {
			if ( withSum )
				summaryView.setVisibility(View.VISIBLE);
			else
				summaryView.setVisibility(View.GONE);
		}
		
	}
	
	public static void setSummary(View v, String summary) {
		TextView summaryView = (TextView)v.findViewById(R.id.summary);
		summaryView.setText(summary );
	}
	
	public static void applyTextColors(View v) {
		TextView titleView = (TextView)v.findViewById(R.id.textTitle);
		TextView summaryView = (TextView)v.findViewById(R.id.summary);		
		// Single-state color lists, so every view state uses the same fixed color.
		titleView.setTextColor(ColorStateList.valueOf(0xFFA9A9A9));
		summaryView.setTextColor(ColorStateList.valueOf(0xFFD3D3D3));
	}

	public static void setTitleSummaryBadge(View v, String title, boolean withSum, boolean badge) {
		setTitleAndSummary(v, title, withSum);
		if ( badge )
			v.findViewById(R.id.setting_new_badge).setVisibility(View.VISIBLE);
		else
			v.findViewById(R.id.setting_new_badge).setVisibility(View.GONE);
	}
}
