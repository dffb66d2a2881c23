package com.eltarix.view;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.TextView;

import com.eltarix.PuddingCamera.R;

public final class SettingViewHelper {
	
	/**
	 * The title view is required; the summary view is optional and is skipped when absent.
	 */
	public static void setTitleAndSummary(View v, String title, boolean withSum) {
		TextView t = (TextView)v.findViewById(R.id.textTitle);
		TextView s  = (TextView)v.findViewById(R.id.summary);
		t.setText(title );
		if ( s != null ) {
			if ( withSum )
				s.setVisibility(View.VISIBLE);
			else
				s.setVisibility(View.GONE);
		}
		
	}
	
	public static void setSummary(View v, String summary) {
		TextView s  = (TextView)v.findViewById(R.id.summary);
		s.setText(summary );
	}
	
	/**
	 * Both title and summary views must exist in v.
	 */
	public static void applyTextColors(View v) {
		TextView t = (TextView)v.findViewById(R.id.textTitle);
		TextView s  = (TextView)v.findViewById(R.id.summary);		
		t.setTextColor(ColorStateList.valueOf(0xFFA9A9A9));
		s.setTextColor(ColorStateList.valueOf(0xFFD3D3D3));
	}

	/**
	 * v must contain setting_new_badge.
	 */
	public static void setTitleSummaryBadge(View v, String title, boolean withSum, boolean badge) {
		setTitleAndSummary(v, title, withSum);
		if ( badge )
			v.findViewById(R.id.setting_new_badge).setVisibility(View.VISIBLE);
		else
			v.findViewById(R.id.setting_new_badge).setVisibility(View.GONE);
	}
}
