/*
 * Shows one numbered page of a guide: an inflated layout with the asset image "contents<page>.png"
 * and the string resource "sns_guide_content<page>". showPage first calls clear, which recycles
 * the previous bitmap and removes the old layout, so only one page exists at a time.
 */
package com.eltarix.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltarix.PuddingCamera.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public final class SnsGuideView extends FrameLayout {

	private Bitmap contentBitmap;
	private TextView contentText;
	private ImageView contentImage;
	private int page;

	public SnsGuideView(Context context,int page) {
		super(context);
		showPage(page);
	}


	public final void showPage(int page) {
		// Clearing first frees the previous page's bitmap before a new one is decoded.
		clear();

		this.page = page;


		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.view_sns_content, null);

		contentImage = (ImageView) layout.findViewById(R.id.content_image);
		contentText = (TextView) layout.findViewById(R.id.content_text);

		contentBitmap = loadContentBitmap(page);
		// A missing asset gives null, and the image view keeps whatever its layout defines.
		if (contentBitmap != null) {
			contentImage.setImageBitmap(contentBitmap);
		}
		// The string is looked up by a name built from the page number, with type and package
		// taken from sns_guide_content1. Example: page 3 looks up sns_guide_content3. If the name
		// does not exist, getIdentifier returns 0 and getString throws
		// Resources.NotFoundException.
		contentText.setText(getContext().getString(getContext().getResources().getIdentifier(String.format("sns_guide_content%d", page), getContext().getResources().getResourceTypeName(R.string.sns_guide_content1), getContext().getResources().getResourcePackageName(R.string.sns_guide_content1))));

		addView(layout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Every step is guarded or sets a field to null, so a second call only repeats harmless work.
	 */
	public final void clear() {
		if (contentImage != null) {
			contentImage.setImageBitmap(null);
		}
		contentImage = null;

		if (contentBitmap != null) {
			if (!contentBitmap.isRecycled()) {
				contentBitmap.recycle();
			}
			contentBitmap = null;
		}

		contentText = null;
		if (getChildCount() > 0) {
			removeAllViews();
		}
	}

	/**
	 * A missing asset is ignored quietly, and other read errors print a stack trace. Both return
	 * null.
	 */
	private Bitmap loadContentBitmap(int no) {

		String fileName = String.format("contents%d.png", no);

		Bitmap bitmap = null;
		InputStream is = null;
		try {
			is = getContext().getAssets().open(fileName);
			bitmap = BitmapFactory.decodeStream(is);
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (is != null)
					is.close();
			} catch (IOException ex) {

			}
		}
		return bitmap;
	}
	
	
	public final int getPage() {
		return this.page;
	}


}
