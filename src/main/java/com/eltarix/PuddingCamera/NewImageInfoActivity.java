/*
 * Shows captured photos one at a time in a swipeable pager, with a title strip for date, camera
 * settings and flash state, and buttons to upload, share, mail or delete the current photo.
 * onCreate reads per-date photo counts into the static itemList; if any exist, reload hands an
 * empty list to a LoadThread on a background thread, and initPageLayout takes a photo list, stores
 * it in AppConfig.galleryItems and builds every view. The current photo is always
 * AppConfig.galleryItems at AppConfig.currentPos, which the title, delete and upload code all
 * read. Several steps post numbered empty messages to CameraActivity.cameraHandler when that
 * static handler exists. Most views are assigned only in initPageLayout, so click, toggle and
 * title code depend on it having run first.
 */
package com.eltarix.PuddingCamera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltarix.PuddingCamera.Setting.AppPrefs;
import com.eltarix.PuddingCamera.gallery.GalleryView;
import com.eltarix.PuddingCamera.model.Photo;
import com.eltarix.PuddingCamera.model.PhotoSlot;
import com.eltarix.PuddingCamera.network.HttpRequester;
import com.eltarix.PuddingCamera.pagecache.PhotoPagerAdapter;
import com.eltarix.util.DialogUtils;
import com.eltarix.view.SafeImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ResponseHandler;
import org.apache.http.message.BasicNameValuePair;

/**
 * 촬영한 이미지 상세
 */
public class NewImageInfoActivity extends Activity implements View.OnClickListener {
	/**
	 * One PhotoSlot per capture date, with that date's photo count. It is static, so it outlives
	 * the activity instance; an empty list makes onTouchEvent and onClick ignore input.
	 */
	private static ArrayList itemList = new ArrayList();		
	/**
	 * Assigned in initPageLayout; delete removes rows through it and the non-text upload reads the
	 * photo back by imageInfoId.
	 */
	GalleryDatabase imageDb;
	/**
	 * A new listener is created and enabled in every onResume and disabled in onPause.
	 */
	private OrientationEventListener orientationListener;
	private GalleryView pageView = null;
	private PhotoPagerAdapter adapter = null;
	private Photo currentItem = null;
	/**
	 * Database id of the shown photo, set by loadCurrentItem and by the delete handler; the upload
	 * path in onActivityResult fetches the photo with it.
	 */
	long imageInfoId = 0;
	private LinearLayout titleLayout = null;
	private LinearLayout bottomLayout = null;
	private SafeImageView photoView = null;

	private TextView dateView = null;
	private TextView settingView = null;
	private ImageView flashView = null;
	private ImageView listBackButton = null;
	private ImageView cameraBackButton = null;
	private ImageButton uploadButton = null;
	private ImageButton sendButton = null;
	private ImageButton mailButton = null;
	private ImageButton deleteButton = null;
	private Button descButton = null;
	private Button descHorizonButton = null;	
	private com.eltarix.PuddingCamera.send.Sender sender = null;  
	
	/**
	 * Message code that sendPendingMessage posts to actionHandler when the login screen returns
	 * with request code 1.
	 */
	int pendingCode = 0;
	/**
	 * Reset to 0 after the mail chooser is started.
	 */
	int mailState = 0;
	int counter=0;
	
	FrameLayout uploadInfoLayout = null;
	private FrameLayout descLayout = null;
	private FrameLayout descHorizonLayout = null;
	
	TextView messageView = null;
	ImageView thumbView = null;
	View progressBar = null;
	
	/**
	 * Both paths get the current photo's path in loadCurrentItem; filePath becomes the mail
	 * attachment.
	 */
	String sourcePath = null;
	String filePath = null;	
	/**
	 * True only when the "mLastImg" extra is present, non-empty and not "false"; initPageLayout
	 * then opens the last photo instead of currentPos.
	 */
	private boolean hasLastImage = false;
	/**
	 * Milliseconds stored when the help overlay was last dismissed; 0 means it was never
	 * dismissed.
	 */
	private long sharedDescTime = 0;
	/**
	 * Becomes true at the end of initPageLayout; until then onTouchEvent does not forward touches
	 * to the pager.
	 */
	private boolean orientationReady = false;
	/**
	 * Blocks a second delete while one is running. After a delete that leaves photos it stays true
	 * until initPageLayout runs again and clears it.
	 */
	private boolean deleting = false;
	private View rootView = null;
	private String label = "";	
		
	/**
	 * Each Handler is built with a callback holding this activity and, created during
	 * construction, runs its messages on the main thread's looper.
	 */
	Handler listHandler = new Handler(new ListHandlerCallback(this));

   private Handler actionHandler = new Handler(new ActionHandlerCallback(this));

   private Handler sendHandler = new Handler(new SendHandlerCallback(this));

   Handler queueHandler = new Handler(new QueueHandlerCallback(this));

   private final Handler responseHandler = new Handler(new ResponseHandlerCallback(this));	

   final Handler pageHandler = new Handler(new PageHandlerCallback(this));
	
	
	//=====================
	// M E T H O D S
	//=====================	 
	
	private void loadItems () {
		
		// Each row carries a "date" and a "CNT" column, read below by name.
		Cursor cursor = GalleryDatabase.getInstance().queryDateCounts();
		// The list is cleared and refilled only when the query returns at least one row.
		if (cursor.moveToFirst())
		{
			if (itemList.size() > 0)
				itemList.clear();
		
			do
			{
				PhotoSlot dc = new PhotoSlot();
				dc.setCount(cursor.getInt(cursor.getColumnIndex("CNT")));
				dc.setName(cursor.getString(cursor.getColumnIndex("date"))); 
				itemList.add(dc);				
			}
			while (cursor.moveToNext());
		}
		
		// Closed on both branches, since the close sits after the if.
		cursor.close();
	}
	
   
	/**
	 * Returns at once: the actual loading happens on a new thread given an empty list to fill.
	 * Needs itemList to be non-empty, because get(0) throws otherwise; both callers check that
	 * first.
	 */
	private void reload() {

		com.eltarix.util.Logger.logDebug("onLoadPage");

		// The gallery takes the device's orientation at the moment of loading.
		AppConfig.galleryOrientation = AppConfig.deviceOrientation;	
				
		PhotoSlot dc = (PhotoSlot)itemList.get(0);

		com.eltarix.util.Logger.logDebug("queryDate:"+dc.getName());

		com.eltarix.util.Logger.logDebug("values.mLastOrientation:" +AppConfig.deviceOrientation+ "-values.gallOrientation:" +AppConfig.galleryOrientation);

		ArrayList glist = new ArrayList();
		
		Thread t = new Thread(new LoadThread(this, glist));
		t.start();
		
	}

	/**
	 * Cancels any send and frees the photo view only while a photo is shown, then drops the
	 * adapter. A second call finds currentItem and adapter null and only requests a garbage
	 * collection.
	 */
	private void release() {
		
		if (currentItem != null) {
			// sender is created in initPageLayout before loadCurrentItem sets currentItem, so it
			// exists whenever currentItem does.
			sender.cancel();
			if (photoView != null)
				photoView.release();
		}
		
		currentItem = null;
		if (adapter != null) {
			adapter.release();
			adapter = null;	
		}
		System.gc();		
	}
	
	/**
	 * Re-reads the current photo from the shared list and fills the date, settings and flash icon.
	 */
	private void updateTitle () {
		
		currentItem = (Photo) AppConfig.galleryItems.get(AppConfig.currentPos);
		
		String settingText = currentItem.getModeFilmLabel()+" / "+currentItem.getSizeExposureLabel();
		try {
			// Drops the last two characters of the joined text; with the 3-character separator in
			// the middle, a 12-character text keeps its first 10.
			settingText = settingText.substring(0, settingText.length() - 2);
		}
		catch (Exception e) {
			com.eltarix.util.Logger.logError("titleSetting():" + e.getMessage());
		}
		
		dateView.setText(currentItem.getDateTaken());
		settingView.setText(settingText);
		
		// With deviceType 0 the icon has two states, and only mode 1 counts as on. Otherwise mode
		// 2 is off, mode 1 is on, and any other mode shows auto.
		if(AppConfig.deviceType == 0){
			if (currentItem.getFlashMode() == 1)
				flashView.setImageResource(R.drawable.flash_small);
			else
				flashView.setImageResource(R.drawable.flash_off_small);
		}else{
			switch (currentItem.getFlashMode()) {		
				case 2:
					flashView.setImageResource(R.drawable.flash_off_small);
					break;
				case 1:
					flashView.setImageResource(R.drawable.flash);
					break;	
				case 0:
					flashView.setImageResource(R.drawable.flash_auto_small);
					break;
				default:
					flashView.setImageResource(R.drawable.flash_auto_small);
			}
		}
		
	}
	
	/**
	 * Hides both help overlays and stores the current time, which restarts the 30-day wait checked
	 * in initPageLayout and onConfigurationChanged; code 32 tells the camera screen.
	 */
	private void hideDesc()
	{
		descLayout.setVisibility(View.GONE);
		descHorizonLayout.setVisibility(View.GONE);			
		AppPrefs.setDescConfirmTime(getApplicationContext(), String.valueOf(System.currentTimeMillis()));
		 
		if (CameraActivity.cameraHandler != null)
			CameraActivity.cameraHandler.sendEmptyMessage(32);
	}

	/**
	 * Needs AppConfig.currentPos to be a valid index into AppConfig.galleryItems, or the get
	 * throws.
	 */
	public final void loadCurrentItem() {

		com.eltarix.util.Logger.logDebug("onItemSelected");

		currentItem = (Photo) AppConfig.galleryItems.get(AppConfig.currentPos);
		
		imageInfoId = currentItem.getId();
		
		com.eltarix.util.Logger.logDebug("mImageInfoId:"+imageInfoId);

		sourcePath = currentItem.getPath();
		filePath = currentItem.getPath();	

		updateTitle();
				
	}	
	
	/**
	 * Creates views and calls setContentView, so it must run on the main thread; the list it gets
	 * replaces AppConfig.galleryItems.
	 */
	public final void initPageLayout(ArrayList glist) {

		com.eltarix.util.Logger.logDebug("pageLayoutInit()1");
		
		AppConfig.galleryItems = glist;
		if (hasLastImage == true) {
			// For 7 photos the pager opens at index 6; an empty list would give -1.
			AppConfig.currentPos = AppConfig.galleryItems.size() - 1;
		}
		
		Display display = getWindowManager().getDefaultDisplay();		
		pageView = new GalleryView(this);
		// One callback object serves as both page listener and touch listener; it is a separate
		// instance from the one behind pageHandler.
		PageHandlerCallback pageEvents = new PageHandlerCallback(this);
		pageView.setListener(pageEvents);
		pageView.setOnTouchListener(pageEvents);

		// Adapter and pager both start at the same index so the first page drawn matches the
		// title.
		adapter = new PhotoPagerAdapter(this, AppConfig.currentPos);
		pageView.setCurrentIndex(AppConfig.currentPos);
		pageView.setAdapter(adapter);
		com.eltarix.util.Logger.logDebug("onResume-values.now_pos:"+AppConfig.currentPos);
		
		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.new_gallery_info, null);

		LinearLayout page_control = new LinearLayout(getApplicationContext());
		page_control.setOrientation(LinearLayout.VERTICAL);
		// FILL_PARENT with weight 1 lets the pager take the free space of line_detail, inset by 2
		// pixels on each side.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		param.setMargins(2, 2, 2, 2);
		param.weight = 1;		
		LinearLayout line_detail = (LinearLayout)rootView.findViewById(R.id.line_detail);
		line_detail.addView(pageView, param);

		titleLayout = (LinearLayout)rootView.findViewById(R.id.InfoViewTitle);
		bottomLayout = (LinearLayout)rootView.findViewById(R.id.InfoViewBottom);

		setContentView(rootView);

		// The database singleton is kept for the delete and upload paths.
		imageDb = GalleryDatabase.getInstance();
		
		dateView = (TextView)rootView.findViewById(R.id.InfoDate);
		settingView = (TextView)rootView.findViewById(R.id.InfoCameraSetting);
		flashView = (ImageView)rootView.findViewById(R.id.InfoFlash);
		listBackButton = (ImageButton)rootView.findViewById(R.id.btnlistback);
		listBackButton.setOnClickListener(this);
		cameraBackButton = (ImageButton)rootView.findViewById(R.id.btncameraback);
		cameraBackButton.setOnClickListener(this);
		uploadButton = (ImageButton)rootView.findViewById(R.id.btnUpload);
		uploadButton.setOnClickListener(this);
		sendButton = (ImageButton)rootView.findViewById(R.id.btnSend);
		sendButton.setOnClickListener(this);
		mailButton = (ImageButton)rootView.findViewById(R.id.btnMail);
		mailButton.setOnClickListener(this);
		deleteButton = (ImageButton)rootView.findViewById(R.id.btnDelete);
		deleteButton.setOnClickListener(this);
		descButton = (Button)rootView.findViewById(R.id.btnDesc);
		descButton.setOnClickListener(this);	
		descHorizonButton = (Button)rootView.findViewById(R.id.btnDesc_horizon);
		descHorizonButton.setOnClickListener(this);	
	
		descLayout = (FrameLayout)rootView.findViewById(R.id.frameDesc);
		descHorizonLayout = (FrameLayout)rootView.findViewById(R.id.frameDesc_horizon);	
		uploadInfoLayout = (FrameLayout)rootView.findViewById(R.id.uploadinfo_line);
		
		messageView = (TextView)rootView.findViewById(R.id.txtMessage);
		progressBar = rootView.findViewById(R.id.progressbar);
		
		// Send progress and results come back through sendHandler.
		sender = new com.eltarix.PuddingCamera.send.Sender(sendHandler);  

		// the pager reports the pages it moves to; the first one is read here
		loadCurrentItem();

		// Korean users get Korean-labelled button backgrounds; others keep the layout's defaults.
		if(AppConfig.language.equals("ko")){	//show korean button
			listBackButton.setBackgroundResource(R.layout.btn_listback_kr);
			uploadButton.setBackgroundResource(R.layout.btn_pudding_kr);
			sendButton.setBackgroundResource(R.layout.btn_share_kr);
			mailButton.setBackgroundResource(R.layout.btn_mail_kr);
			deleteButton.setBackgroundResource(R.layout.btn_delete_kr);	
		}	
		
		// The L suffix keeps the sum in long arithmetic: 30*24*60*60*1000 is 2,592,000,000, past
		// the int maximum of 2,147,483,647.
		try{
			sharedDescTime = Long.parseLong(AppPrefs.getDescConfirmTime(getApplicationContext()));
			com.eltarix.util.Logger.logDebug("sharedDescTime:"+String.valueOf(sharedDescTime));
			com.eltarix.util.Logger.logDebug("Syste     Time:"+System.currentTimeMillis());
			com.eltarix.util.Logger.logDebug("sharedDescTime:"+String.valueOf(sharedDescTime+(30L*24*60*60*1000)));
			if(sharedDescTime ==0 || sharedDescTime+(30L*24*60*60*1000)< System.currentTimeMillis()){  //show help in every 30 days
				// Only Korean users see the help; for others the time is stamped so the check
				// passes for another 30 days.
				if(AppConfig.language.equals("ko")){ 

					// 90 is what onConfigurationChanged sets for portrait, so portrait uses
					// descLayout and any other value the horizontal overlay.
					if(AppConfig.galleryOrientation ==90){
						com.eltarix.util.Logger.logDebug("values.gallOrientation == 90:");
						descLayout.setVisibility(View.VISIBLE);
						descHorizonLayout.setVisibility(View.GONE);					
					}else{
						com.eltarix.util.Logger.logDebug("values.gallOrientation != 90:");
						descLayout.setVisibility(View.GONE);
						descHorizonLayout.setVisibility(View.VISIBLE);	
					}
				}else{
					AppPrefs.setDescConfirmTime(getApplicationContext(), String.valueOf(System.currentTimeMillis()));
				}
			}			
		}catch(Exception e){
			// A stored value that can't be parsed is only logged; the flags below are still set
			// because they sit after the catch.
			com.eltarix.util.Logger.logDebug(e.getMessage());
	    }
		
		orientationReady = true;
		// Clears the guard left set by a delete that ended in reload.
		deleting = false;
	}

	/**
	 * 상단/하단 정보 영역의 표시를 전환한다.
	 */
	public final void toggleInfoVisibility() {
		// Closing an open help overlay also stamps its dismissal time through hideDesc.
		if (descLayout.getVisibility() == View.VISIBLE || descHorizonLayout.getVisibility() == View.VISIBLE) {
			descLayout.setVisibility(View.GONE);
			descHorizonLayout.setVisibility(View.GONE);
			hideDesc();		
		}
		if (titleLayout.getVisibility() == View.VISIBLE) {
			titleLayout.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.GONE);
		}
		else {
			titleLayout.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.VISIBLE);
		}		
	}
	
	/**
	 * 전달 된 메시지 코드를 전송하여 (actionHandler) 메시지를 처리한다.
	 */
	public final void sendPendingMessage() {		
		// Replays the code saved in pendingCode, on the main thread through actionHandler.
		actionHandler.sendEmptyMessage(pendingCode);
	}		

	//=====================
	// E V E N T S
	//=====================	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Any OK result carrying an intent is taken as the share form's answer; its three extras
		// go into AppConfig before sending starts.
		if (resultCode == Activity.RESULT_OK && data != null) {
			
			AppConfig.message = data.getStringExtra("Message");
			AppConfig.viewAuth = data.getStringExtra("ViewAuth");
			AppConfig.snsCheck = data.getStringExtra("SnsCk");
			com.eltarix.util.Logger.logDebug("values.Message:"+AppConfig.message +"-values.ViewAuth:"+AppConfig.viewAuth+ "-values.SnsCk:"+AppConfig.snsCheck);
			com.eltarix.util.Logger.logDebug("values.Upmode:"+AppConfig.uploadMode);
			com.eltarix.util.Logger.logDebug("values.PostNo:"+AppConfig.postNo);
			
			uploadInfoLayout.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			messageView.setText("SNS보내기 중");
			
			// Code 24 goes to the camera screen when the upload starts.
			if (CameraActivity.cameraHandler != null) 			
	        	CameraActivity.cameraHandler.sendEmptyMessage(24);
			
			// Mode 2 posts only text fields, including postNo and the message, to checkUrl on a
			// TextPostThread; any other mode uploads the photo read back from the database by
			// imageInfoId.
			if(AppConfig.uploadMode == 2){	
				
				final String url = AppConfig.checkUrl;
				final List<NameValuePair> nvps = new ArrayList<NameValuePair>(5);
				nvps.add(new BasicNameValuePair("apikey", AppConfig.apiKey));
				nvps.add(new BasicNameValuePair("svckey", AppConfig.serviceKey));
				nvps.add(new BasicNameValuePair("pudId", AppPrefs.getPudId(this)));
				nvps.add(new BasicNameValuePair("postNo", AppConfig.postNo));
				nvps.add(new BasicNameValuePair("contents", AppConfig.message));
				nvps.add(new BasicNameValuePair("ckInfo", AppConfig.snsCheck));				

				com.eltarix.util.Logger.logDebug("getSendParam:"+nvps);
				// The reply is routed to responseHandler under the tag "version_check".
				ResponseHandler handler = HttpRequester.createHandler(responseHandler, 0, "version_check", false);
				Thread versionCheck = new TextPostThread(this, handler, url, nvps);
				versionCheck.start();						

			}else{
				sender.upload(imageDb.getPhoto(imageInfoId));				
			}		

		}
		else if (resultCode == Activity.RESULT_OK && requestCode == 1) {
			// back from the login page: the upload or send that asked for it goes on
			sendPendingMessage();
		}
		else if (resultCode == Activity.RESULT_CANCELED) {
			com.eltarix.util.Logger.logDebug("resultCode == RESULT_CANCELED");
		}

	}

	//Back key
	@Override
	public void onBackPressed() {		
		com.eltarix.util.Logger.logDebug("backPressed:");	
		// Views and the adapter are freed before finishing; REORDER_TO_FRONT brings an existing
		// CameraActivity forward instead of stacking a new one.
		release();

		finish();
		
		Intent camera = new Intent(this, CameraActivity.class);
		camera.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(camera);
		
	}

	//Touch
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		// With no photos, touches are consumed and ignored.
		if (itemList.size() == 0)
			return true;
		
		try {			
			// pageView is null before initPageLayout; the flag keeps touches away until then, and
			// any exception from the pager is logged and answered with false.
			if(orientationReady) {
				return pageView.onTouchEvent(event);				
			}			
		}
		catch (Exception e) {
			com.eltarix.util.Logger.logDebug("event-err:"+e.getMessage());
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		com.eltarix.util.Logger.logDebug("view.getId():"+ String.valueOf(v.getId()));
		// No button acts while there are no photo slots.
		if (itemList.size() == 0)
			return;
		
		switch (v.getId())
		{

			case R.id.btnlistback: {		
				
				com.eltarix.util.Logger.logDebug("btnlistback:");	
				release();
				
		        if (CameraActivity.cameraHandler != null) 				
		        	CameraActivity.cameraHandler.sendEmptyMessage(30);
		        
				finish();

				Intent list = new Intent(this, NewGalleryActivity.class);
				startActivity(list);				
			}
			break;
			
			case R.id.btncameraback: {				
				com.eltarix.util.Logger.logDebug("btncameraback:");
				release();
				
				finish();
				
				Intent camera = new Intent(this, CameraActivity.class);
				camera.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(camera);				
			}			
			break;
			
			case R.id.btnUpload: {
				// The toast shows only for non-Korean users; the upload steps below run for
				// everyone.
				if(!AppConfig.language.equals("ko")){
					DialogUtils.showKoreanOnlyToast(this);				
				}
		        if (CameraActivity.cameraHandler != null) {
		        	CameraActivity.cameraHandler.sendEmptyMessage(14);
		        	// Codes 14 and 10 go to the camera screen, then action code 0 starts the
		        	// upload through actionHandler; the send button uses codes 10 and 1.
		        	CameraActivity.cameraHandler.sendEmptyMessage(10);
		        }
				actionHandler.sendEmptyMessage(0);	 
			}
			break;
			
			case R.id.btnSend: 	{
				if(!AppConfig.language.equals("ko")){
					DialogUtils.showKoreanOnlyToast(this);				
				}
		        if (CameraActivity.cameraHandler != null) 		
		        	CameraActivity.cameraHandler.sendEmptyMessage(10);
		        	    	
				actionHandler.sendEmptyMessage(1);
			}	
			break;
			
			case R.id.btnMail: 	{ 	//init mailclient select

				com.eltarix.util.Logger.logDebug("btnInfo:");
		        if (CameraActivity.cameraHandler != null) 
		        	CameraActivity.cameraHandler.sendEmptyMessage(15);
				
					// Attaches the current photo as a file URI; the message/rfc822 type makes the
					// chooser offer mail apps.
					Uri itemUri = Uri.fromFile(new File(filePath));	
				    Intent sendIntent = new Intent(Intent.ACTION_SEND, Uri.parse("mailto:")); 
					sendIntent.addCategory(Intent.CATEGORY_DEFAULT); 
					sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.msg_pudding_photo_02));         
					sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.msg_pudding_photo_03));   
					sendIntent.putExtra(Intent.EXTRA_STREAM, itemUri);
					sendIntent.setType("message/rfc822");          
					startActivity(sendIntent); 
					mailState = 0;
					if (CameraActivity.cameraHandler != null) 
						CameraActivity.cameraHandler.sendEmptyMessage(25);
			}
			break;
			
			case R.id.btnDelete: {	
				
				// The database row goes first; files are removed only if that delete succeeds. For
				// a photo titled t, the image, thumbnail and bth copies are all named t.jpg in
				// their own folders.
				if (!deleting) {
				deleting = true;	
					
					Photo item = (Photo) AppConfig.galleryItems.get(AppConfig.currentPos);
			
					imageInfoId = item.getId();
			
					com.eltarix.util.Logger.logDebug("mImageInfoId:"+imageInfoId);	
																		
					if (imageDb.deletePhoto(item)) {	
						try { 
							
							String filePath = AppConfig.rootDir +"/"+item.getTitle()+".jpg";
							String thumbPath = AppConfig.thumbnailDir +"/"+item.getTitle()+".jpg";
							String uploadPath = AppConfig.bthDir +"/"+item.getTitle()+".jpg";
	
							File file = new File(filePath);
							if (file.exists()) {		
								file.delete();
							}
	
							File thumbFile = new File(thumbPath);
							if (thumbFile.exists()) {
								thumbFile.delete();
							}
	
							File uploadFile = new File(uploadPath);
							if (uploadFile.exists()) {		
								uploadFile.delete();
							}
																								
							// Makes onPause broadcast a media rescan.
							AppConfig.mediaChanged = true;
	
							com.eltarix.util.Logger.logDebug("values.glist.size1():"+AppConfig.galleryItems.size() +"-values.now_pos:"+AppConfig.currentPos);
							// Position fix-up after removal: with 5 photos, deleting index 4
							// leaves 4, so currentPos equals the size and drops to 3; deleting
							// index 2 keeps 2, which now shows the next photo.
							AppConfig.galleryItems.remove(AppConfig.currentPos);
							
							// the pager's pages came from the database before the delete: they are
							// dropped, and reload builds them again
							adapter.release();			
							com.eltarix.util.Logger.logDebug("values.glist.size2():"+AppConfig.galleryItems.size());	
							com.eltarix.util.Logger.logDebug("values.glist.size():"+AppConfig.galleryItems.size() +"-values.now_pos"+AppConfig.currentPos);						
							
							try {															
								
								// Removing the last photo clears the slots, so the onClick and
								// onTouchEvent guards block further input, and shows the empty
								// screen; break then leaves the switch case.
								if (AppConfig.galleryItems.size() == 0) {
									
									AppConfig.currentPos = 0;	
									itemList.clear();	
									
									if(AppConfig.language.equals("ko")){	//delet data none screen	
										setContentView(R.layout.lo_gallery_data_none_kr);		
									}else{
										setContentView(R.layout.lo_gallery_data_none);		
									}	
									
									SystemClock.sleep(500);
									
									deleting = false;
									
									break;
								}	
								else if (AppConfig.currentPos == AppConfig.galleryItems.size()) {
									--AppConfig.currentPos;
								}
								else {
									com.eltarix.util.Logger.logDebug("-values.now_pos"+AppConfig.currentPos);
								}			
																																	
								// Rebuilds the pages through a new LoadThread; deleting stays true
								// until initPageLayout runs.
								reload();
														
							}
							catch (Exception e) {
								deleting = false;
							}	
												
						}
						catch (Exception e) {
							deleting = false;
						}	
										
					}
					else {
						deleting = false;
					}
					
				}				
			}
			break;	
			
			case R.id.btnDesc: { //first run show
				com.eltarix.util.Logger.logDebug("btnDesc");						
				// Both help buttons dismiss the overlay the same way.
				hideDesc();
			}
			break;

			case R.id.btnDesc_horizon: { //first run show
				com.eltarix.util.Logger.logDebug("btnDesc_horizon");					
				hideDesc();
			}
			break;
		
		}

	}
	
	//display orientation
	@Override
	public void onConfigurationChanged(Configuration newConfig){
		// Portrait maps to 90 and landscape to 0; any other value keeps the previous orientation.
		// The help check from initPageLayout is repeated so the overlay matches the new
		// orientation.
		super.onConfigurationChanged(newConfig);
		com.eltarix.util.Logger.logDebug("newConfig.orientation:"+newConfig.orientation +"-newConfig.keyboard:"+newConfig.keyboard +"-keyHidden:"+newConfig.keyboardHidden);
		if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			AppConfig.galleryOrientation = 90;
		} else if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			AppConfig.galleryOrientation = 0;
		}	
		
		try{
			// Called before initPageLayout, the null overlay views throw inside this try and the
			// exception is only logged.
			sharedDescTime = Long.parseLong(AppPrefs.getDescConfirmTime(getApplicationContext()));
			if(sharedDescTime ==0 || sharedDescTime+(30L*24*60*60*1000)< System.currentTimeMillis()){  //show help in every 30 days
				if(AppConfig.language.equals("ko")){ 
					
					if(AppConfig.galleryOrientation ==90){
						com.eltarix.util.Logger.logDebug("values.gallOrientation == 90:");
						descLayout.setVisibility(View.VISIBLE);
						descHorizonLayout.setVisibility(View.GONE);					
					}else{
						com.eltarix.util.Logger.logDebug("values.gallOrientation != 90:");
						descLayout.setVisibility(View.GONE);
						descHorizonLayout.setVisibility(View.VISIBLE);	
					}
				}else{
					AppPrefs.setDescConfirmTime(getApplicationContext(), String.valueOf(System.currentTimeMillis()));
				}
			}		
		}catch(Exception e){
			com.eltarix.util.Logger.logDebug(e.getMessage());
	    }		
	}
	
	//OnCreate
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		

		com.eltarix.util.Logger.logDebug("NewImageInfoActivity-values.now_pos:"+AppConfig.currentPos);	
		
		String lastImg = getIntent().getStringExtra("mLastImg");
		// Any other value, including a missing extra, leaves hasLastImage false.
		if ((lastImg != null) && (lastImg.equals("false") == false) && (lastImg.equals("")== false)) {
			hasLastImage = true;
		}
		else {
			hasLastImage = false;
		}
		
		com.eltarix.util.Logger.logDebug("NewImageInfoActivity-onCreate()");		
		
		// A closed gallery database ends the activity at once without setting any content.
		if (GalleryDatabase.isOpen() == false)
		{	
			finish();
		}
		else {
			loadItems();
			
			// With slots the pages load in the background; without them an empty screen is shown.
			if (itemList.size() > 0)
				reload();
			else
			{
				if(AppConfig.language.equals("ko")){	//delet data none screen	
					setContentView(R.layout.lo_gallery_data_none_kr);		
				}else{		//delet data none screen	
					// This parse sits outside any try, so a non-numeric stored value ends onCreate
					// with NumberFormatException.
					sharedDescTime = Long.parseLong(AppPrefs.getDescConfirmTime(getApplicationContext()));
					com.eltarix.util.Logger.logDebug("sharedDescTime:"+String.valueOf(sharedDescTime));
					// A never-dismissed help time selects the none2 variant of the empty screen.
					if(sharedDescTime ==0){
						setContentView(R.layout.lo_gallery_data_none2);		
					}else{
						setContentView(R.layout.lo_gallery_data_none);		
					}
				}
			}				
		}

	}
	@Override 
	protected void onDestroy()
	{
		com.eltarix.util.Logger.logDebug("NewImageInfoActivity-onDestroy()-mImageInfo:"+currentItem);
		// Frees pager and photo resources when the activity goes away.
		release();
		super.onDestroy();	
	}
	
	@Override 
	protected void onPause()
	{		
		com.eltarix.util.Logger.logDebug("NewImageInfoActivity-onPause()");			
		if (AppConfig.mediaChanged) {
			// Photo files changed during this visit trigger a media-mounted broadcast for external
			// storage; clearing the flag afterwards sends one broadcast per batch of changes.
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
		}
		AppConfig.mediaChanged = false;
		// onResume enables a new listener.
		if (orientationListener != null)
			orientationListener.disable();
		super.onPause();	
	}
	
	@Override
	public void onResume(){
		super.onResume();
		com.eltarix.util.Logger.logDebug("NewImageInfoActivity-onResume");	
		System.gc();
		// A fresh listener each time pairs with the disable call in onPause.
		orientationListener = new OrientationHandler(this, this);
		orientationListener.enable();
	}

}
