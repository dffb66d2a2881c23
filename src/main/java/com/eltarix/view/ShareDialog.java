/*
 * A caption dialog for sharing one photo. It shows the photo's thumbnail and sets the title and
 * caption length limit for the chosen target: 2000 characters for two targets, and 100 with a live
 * remaining-count for the third. It then opens the keyboard after a delay. Submit passes the
 * caption to the handler through SubmitClickListener. dismiss sends 0, drops the handler, recycles
 * the bitmap and hides the keyboard.
 */
package com.eltarix.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltarix.PuddingCamera.R;
import com.eltarix.PuddingCamera.model.Photo;
import com.eltarix.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public final class ShareDialog extends TransparentDialog {
	
	Handler handler;
	EditText captionInput;
	TextView statusText;
	private Bitmap photoBitmap;
	private ImageView shareImage;
	
	public ShareDialog( Context context, int layoutResID, Photo shareTarget, int share_to ) {
		super(context, layoutResID);

		captionInput = (EditText)contentView.findViewById(R.id.txt_caption);
		// Focus goes to the caption before the keyboard request runs, so the keyboard opens on
		// this field.
		captionInput.requestFocus();

		//업로드 예정 이비지 가져옴.
		shareImage = (ImageView) getContentView().findViewById(R.id.share_image);
		// Decodes the file whose path is getThumbnailPath(). A missing file gives a null bitmap and an
		// empty preview.
		photoBitmap = decodeFile( new File(shareTarget.getThumbnailPath()));
		shareImage.setImageBitmap(photoBitmap);

		//twitter용 캡션 타이틀
		statusText = (TextView) getContentView().findViewById(R.id.lbTextStatus);
		TextView tv_title = (TextView) getContentView().findViewById(R.id.sns_title);
		
		InputFilter[] FilterArray = new InputFilter[1];
		if ( share_to == R.id.share_facebook ) {
			tv_title.setText("Facebook");
			// The status line is hidden for the 2000-limit targets. Only the 100-limit target
			// shows a counter.
			statusText.setVisibility(View.GONE);
			FilterArray[0] = new InputFilter.LengthFilter(2000);
		} else if ( share_to == R.id.share_tumblr ) {
			tv_title.setText("Tumblr");
			statusText.setVisibility(View.GONE);
			FilterArray[0] = new InputFilter.LengthFilter(2000);
		} else if ( share_to == R.id.share_twitter ) {
			tv_title.setText("Twitter");
			FilterArray[0] = new InputFilter.LengthFilter(100);
			// CaptionWatcher rewrites the status line after each edit.
			captionInput.addTextChangedListener(new CaptionWatcher(this));
		}

		// share_to becomes the message's what on submit, which tells the receiver where to share.
		getContentView().findViewById(R.id.btnSubmit).setOnClickListener(new SubmitClickListener(this, share_to));
		captionInput.setFilters(FilterArray);

		showKeyboard();
		
	}

	public final void setHandler(Handler h) {
		this.handler = h;
	}

	public final EditText getCaptionInput() {
		return captionInput;
	}
	
	public final void showKeyboard() {
		// The request runs on the caption view's queue 200 ms later, through ShowSoftInputTask.
		captionInput.postDelayed( new ShowSoftInputTask(this), 200);
	}
	
	/**
	 * Returns null when the file cannot be opened or decodeStream yields nothing. The stream is
	 * closed in every case, and errors on close are ignored.
	 */
	private  static Bitmap decodeFile(File f){
		Bitmap b = null;
		FileInputStream fis = null; 		
		try {
			fis = new FileInputStream(f);
			b = BitmapFactory.decodeStream(fis);
		} catch (FileNotFoundException e) {
		} finally {
			try{
				if(fis!=null) fis.close();
			}catch (IOException e){
			}
		}
		return b;
	}
	
	@Override
	public final void dismiss() {
		// The handler must be non-null here; photoBitmap is null when the thumbnail is missing.
		// The handler is cleared after 0 is sent, so later submit clicks are ignored.
		handler.sendEmptyMessage(0);
		handler = null;
		// The image is detached from the view before the bitmap is recycled, so the view never
		// draws a recycled bitmap.
		shareImage.setImageBitmap(null);
		if (photoBitmap != null) {
			photoBitmap.recycle();
		}
		InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the caption's window token, so it must run before super.dismiss removes the window.
		imm.hideSoftInputFromWindow(captionInput.getWindowToken(), 0);
		Logger.logError("Dialog Dismiss !");
		super.dismiss();
	}

}
