/*
 * Builds a gallery screen that lists photos grouped by date. onResume reads a photo count for each
 * date from GalleryDatabase into the shared static items list. It then shows either the gallery
 * layout, which runs loadPages, or an empty-state layout. loadPages totals the grid rows into
 * AppConfig.listTotalCount, at 4 or 6 photos per row depending on AppConfig.galleryOrientation,
 * and hands section work to a SectionPositionTask thread. initViews chooses a section from
 * AppConfig.currentPos and AppConfig.sectionPositions and binds a GalleryAdapter that reports back
 * through handler. onConfigurationChanged sets the orientation and reruns loadPages.
 */
package com.eltarix.PuddingCamera;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltarix.PuddingCamera.model.PhotoSlot;
import com.eltarix.PuddingCamera.pagecache.GalleryAdapter;
import com.eltarix.util.Logger;

import java.util.ArrayList;

public class NewGalleryActivity extends Activity implements View.OnClickListener
{
    /**
     * Static and public, so every instance and other classes share one list, holding one PhotoSlot
     * per date with its photo count and date name.
     */
    public static final ArrayList<PhotoSlot> items = new ArrayList<PhotoSlot>();
    private Button titleButton = null;
    private GridView gridView = null;
    private ListView imageList = null;
    private GalleryAdapter adapter = null;
    private View backButton = null;
    final ArrayList tempItems = new ArrayList();
    final ArrayList tempList = new ArrayList();
    /**
     * Messages are processed by a MessageCallback built with this activity, and initViews passes
     * the same handler to the adapter.
     */
    Handler handler = new Handler(new MessageCallback(this));
    
    /**
     * Called from both onPause and onDestroy. It nulls the adapter and view references, and
     * System.gc only requests a collection.
     */
    private void releaseViews()
    {
        if (this.adapter != null)
        {
            this.adapter = null;
        }
        if (this.gridView != null)
        {
            this.gridView = null;
        }
        if (this.imageList != null)
        {
            this.imageList = null;
        }
        System.gc();
    }
    
    /**
     * Does nothing for an empty list (a rotation of the empty screen).
     */
    private void loadPages () {
    	Logger.logDebug("onLoadPage");
    	
    	int numberOfItems = items.size();
    	if (numberOfItems == 0) return;
    	int index;
    	
    	// Reset before summing so that reloading on each rotation does not add to the previous
    	// total.
    	AppConfig.listTotalCount = 0;    
    	
        // When orientationSetting is 0, the 4-per-row count is forced whatever the device
        // rotation.
        if (AppConfig.orientationSetting == 0)
        	AppConfig.galleryOrientation = 90;
        
		if (AppConfig.galleryOrientation == 90){
            Logger.logDebug("\uc138\ub85c\ubaa8\ub4dc");
        	// 모든 항목을 순회하면서, 각 항목의 행 수를 더함
			for(index = 0; index < numberOfItems; index++) {
				// Rows use ceiling division by 4: a count of 9 gives 9/4=2 plus 1 = 3 rows, and a
				// count of 8 gives 2.
				if(items.get(index).getCount()%4 == 0) // cnt가 4의 배수이면,
					AppConfig.listTotalCount += (items.get(index).getCount()/4);
				else AppConfig.listTotalCount += ((items.get(index).getCount()/4)+1);	// cnt가 4의 배수가 아니면,
			}	
		} 
		else {	
	       	Logger.logDebug("\uac00\ub85c\ubaa8\ub4dc");
			for(index = 0; index < numberOfItems; index++) {
	       		// Ceiling division by 6: a count of 9 gives 1+1 = 2 rows, and a count of 12 gives
	       		// 2.
	       		if(items.get(index).getCount()%6 == 0) // cnt가 6의 배수이면,
	       			AppConfig.listTotalCount += (items.get(index).getCount()/6);
	       		else AppConfig.listTotalCount += (items.get(index).getCount()/6)+1;	// cnt가 6의 배수가 아니면,
	       	}
		}
		Logger.logDebug("values.list_tcnt:"+ AppConfig.listTotalCount);
		
		// Started only after listTotalCount holds the new total. It receives this activity and the
		// date count.
		Thread loader = new Thread(new SectionPositionTask(this, numberOfItems));
		loader.start();
    }

    public final void initViews() {
        this.backButton = this.findViewById(R.id.btnBack);
        this.backButton.setOnClickListener(this);
        
        int position = 0;
        
        // Takes the first section whose start is at or beyond currentPos. For sectionPositions
        // [0,5,12] and currentPos 7, index 2 is chosen. It stays 0 if the list is empty or nothing
        // matches. A currentPos of 0 gives 0, and the last galleryItems index gives the last
        // section.
        for (int i = 0; i < AppConfig.sectionPositions.size(); i++) {
			if(AppConfig.currentPos == 0) {
				position = 0;
			}	
			else if(AppConfig.currentPos == (AppConfig.galleryItems.size()-1)) {
				position = AppConfig.sectionPositions.size()-1;
			}
			else 
				if( AppConfig.currentPos <= AppConfig.sectionPositions.get(i) )
				{ position = i; break; }
		}
        this.imageList = (ListView) findViewById(R.id.imgList);
        // The adapter reads the shared items list directly, and its handler lets it send messages
        // back to this activity.
        this.adapter = new GalleryAdapter(this, items);
        this.adapter.setHandler(handler);
        this.imageList.setAdapter(adapter);
        // A null divider removes the separator lines between rows.
        this.imageList.setDivider(null);
        // Scrolls to the computed section's header row and places it 100 pixels below the list top.
        this.imageList.setSelectionFromTop(items.get(position).getPosition(),100);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
    	// The activity finishes, then the intent brings any existing CameraActivity in the task to
    	// the front instead of creating another.
    	if (v.getId() == R.id.btnBack) {
    		this.finish();
            Intent mainIntent = new Intent(NewGalleryActivity.this, CameraActivity.class);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(mainIntent);
        } else if (v.getId() == R.id.btnTitle) {
        	// The title button jumps to the first row of the list that initViews attached.
        	imageList.setSelection(0);
        }
    }
    
    @Override
    public void onConfigurationChanged (Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    	Logger.logDebug("newConfig.orientation:"+ newConfig.orientation+"-newConfig.keyboard:"+ newConfig.keyboard + "-keyHidden:" + newConfig.keyboardHidden);
    	
    	
        if( newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
        	Logger.logDebug("values.gallOrientation  = 90;");
            Logger.logDebug("values.gallOrientTime+1000:" + (AppConfig.galleryOrientationTime + 1000L));
            Logger.logDebug("System.currentTimeMillis():" + System.currentTimeMillis());
            
        	// If the previous orientation reload was under a second ago, the thread sleeps for one
        	// second first. For example, a last time of 10000 and a current time of 10400 gives
        	// 11000 > 10400, so it sleeps.
        	if( AppConfig.galleryOrientationTime + 1000L > System.currentTimeMillis() ) {
        		try {
        			// 1초 대기
					Thread.sleep( 1000L, 0 );   
        		} catch (Exception e) { 
        			e.printStackTrace();
        		}
        	}
            
        	// Set before loadPages so the 4-per-row count applies.
        	AppConfig.galleryOrientation = 90;
            loadPages();
            // The timestamp is taken after the reload, so the one-second window starts when the
            // work finishes.
            AppConfig.galleryOrientationTime = System.currentTimeMillis();
        }
        else if( newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        	Logger.logDebug("values.gallOrientation  = 0;");
            Logger.logDebug("values.gallOrientTime+1000:" + (AppConfig.galleryOrientationTime + 1000L));
            Logger.logDebug("System.currentTimeMillis():" + System.currentTimeMillis());
            
        	if( AppConfig.galleryOrientationTime + 1000L > System.currentTimeMillis() ) {
        		try {
        			// 1초 대기
					Thread.sleep( 1000L, 0 );   
        		} catch (Exception e) { 
        			e.printStackTrace();
        		}
        	}
            
        	// 0 selects the 6-per-row count, unless orientationSetting forces 90 inside loadPages.
        	AppConfig.galleryOrientation = 0;
            loadPages();
            AppConfig.galleryOrientationTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.logDebug("NewGalleryActivity-onCreate()");
        // Without an open database the activity finishes in onCreate, so Android goes straight to
        // onDestroy and onResume never runs.
        if (!GalleryDatabase.isOpen()) {
            this.finish();
        }
        else
        {
            // Window features must be requested before any setContentView, which happens later in
            // onResume.
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);//title절대사용하지말자
            final Window window = this.getWindow();
            if (window != null)
            {
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//풀스크린지원
            }
        }
    }

    @Override
    protected void onDestroy() {
        Logger.logDebug("onDestroy()1-NewGalleryActivity");
        this.releaseViews();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        Logger.logDebug("onPause()-NewGalleryActivity");
        this.releaseViews();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        
        Logger.logDebug("NewGalleryActivity-onResume");
        
        // 날짜별 사진 수를 데이터베이스에서 읽어옴
        Cursor c = GalleryDatabase.getInstance().queryDateCounts();

        // items is static and shared, so old entries are cleared before reloading from the
        // cursor, and no rows leave it empty.
        if(items.size()>0)
            items.clear();
        // moveToFirst returns false for an empty result, leaving items empty so the empty-state
        // branch is taken.
        if(c.moveToFirst()){
            do{
        	    final PhotoSlot item = new PhotoSlot(); 
        	    item.setCount(c.getInt(c.getColumnIndex("CNT")));
        	    item.setName(c.getString(c.getColumnIndex("date")));
        	    items.add(item);
            } while (c.moveToNext());
        }
    	// The cursor is closed once every row has been copied into PhotoSlot objects.
    	c.close();
        
        if( items.size() > 0 ) {
            // The layout is set again on every resume, and loadPages recomputes the totals for the
            // current orientation.
            this.setContentView(R.layout.new_activity_gallery);
            loadPages();
            this.titleButton = (Button) this.findViewById(R.id.btnTitle);
            this.titleButton.setOnClickListener(this);
        }
        else {
            this.setContentView(R.layout.lo_gallery_data_none);
            // Only Korean swaps in a different no-photos image. Other languages keep the image the
            // layout defines.
            if( AppConfig.language.equals( "ko" ) )
                 ((ImageView) findViewById(R.id.noPhotos)).setImageResource(R.drawable.noimage_kr);
        }
        
        ((TextView) this.findViewById(R.id.txtTitle)).setText(this.getString(R.string.scr_gallery_titlebar));
    }
}
