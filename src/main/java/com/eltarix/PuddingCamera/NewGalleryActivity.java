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

import com.eltarix.PuddingCamera.adapter.GalleryAdapter;
import com.eltarix.util.Logger;

import java.util.ArrayList;

public class NewGalleryActivity extends Activity implements View.OnClickListener
{
    public static final ArrayList<GalleryItem> items = new ArrayList<GalleryItem>();
    private Button titleButton = null;
    private GridView gridView = null;
    private ListView imageList = null;
    private GalleryAdapter adapter = null;
    private View backButton = null;
    final ArrayList tempItems = new ArrayList();
    final ArrayList tempList = new ArrayList();
    Handler handler = new Handler(new MessageCallback(this));
    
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
     * Requires a non-empty items list: get(0) throws IndexOutOfBoundsException when it is empty.
     * onResume only calls this after checking size.
     */
    private void loadPages () {
    	Logger.log("onLoadPage");
    	
    	int numberOfItems = items.size();
    	items.get(0);
    	int index;
    	
    	// Reset before summing, so repeated calls on rotation do not add to the previous total.
    	AppState.listTotalCount = 0;    
    	
        // An orientationSetting of 0 forces the portrait layout whatever galleryOrientation held.
        if (AppState.orientationSetting == 0)
        	AppState.galleryOrientation = 90;
        
		// Total rows is the ceiling of count/4 per date in portrait and of count/6 otherwise. For
		// example, 10 photos give 3 rows in portrait and 2 in landscape.
		if (AppState.galleryOrientation == 90){
            Logger.log("\uc138\ub85c\ubaa8\ub4dc");
        	// 모든 항목을 순회하면서, 각 항목의 행 수를 더함
			for(index = 0; index < numberOfItems; index++) {
				if(items.get(index).count%4 == 0) // cnt가 4의 배수이면,
					AppState.listTotalCount += (items.get(index).count/4);
				else AppState.listTotalCount += ((items.get(index).count/4)+1);	// cnt가 4의 배수가 아니면,
			}	
		} 
		else {	
	       	Logger.log("\uac00\ub85c\ubaa8\ub4dc");
			for(index = 0; index < numberOfItems; index++) {
	       		if(items.get(index).count%6 == 0) // cnt가 6의 배수이면,
	       			AppState.listTotalCount += (items.get(index).count/6);
	       		else AppState.listTotalCount += (items.get(index).count/6)+1;	// cnt가 6의 배수가 아니면,
	       	}
		}
		Logger.log("values.list_tcnt:"+ AppState.listTotalCount);
		
		// Page loading runs on its own thread and receives the item count computed above.
		Thread loader = new Thread(new PageLoader(this, numberOfItems));
		loader.start();
    }

    public final void initViews() {
        this.backButton = this.findViewById(R.id.btnBack);
        this.backButton.setOnClickListener(this);
        
        int position = 0;
        
        for (int i = 0; i < AppState.sectionPositions.size(); i++) {
			// The first and last selected images map to the first and last section. Other
			// positions are searched for in sectionPositions.
			if(AppState.selectedPosition == 0) {
				position = 0;
			}	
			else if(AppState.selectedPosition == (AppState.galleryImages.size()-1)) {
				position = AppState.sectionPositions.size()-1;
			}
			else 
				if( AppState.selectedPosition <= ((Integer) AppState.sectionPositions.get(i)).intValue() && AppState.selectedPosition <= ((Integer) AppState.sectionPositions.get(i)).intValue() )
				{ position = i-1; break; }
		}
        this.imageList = (ListView) findViewById(R.id.imgList);
        this.adapter = new GalleryAdapter(this, AppState.galleryImages);
        this.imageList.setAdapter(adapter);
        this.imageList.setDivider(null);
        // Scrolls to the computed section and places it 100 pixels below the list top.
        this.imageList.setSelectionFromTop(position,100);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
    	if (v.getId() == R.id.btnBack) {
    		this.finish();
            // REORDER_TO_FRONT brings an existing CameraActivity forward instead of stacking a new
            // one.
            Intent mainIntent = new Intent(NewGalleryActivity.this, CameraActivity.class);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(mainIntent);
        } else if (v.getId() == R.id.btnTitle) {
        	imageList.setSelection(0);
        }
    }
    
    @Override
    public void onConfigurationChanged (Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    	Logger.log("newConfig.orientation:"+ newConfig.orientation+"-newConfig.keyboard:"+ newConfig.keyboard + "-keyHidden:" + newConfig.keyboardHidden);
    	
    	
        if( newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
        	Logger.log("values.gallOrientation  = 90;");
            Logger.log("values.gallOrientTime+1000:" + (AppState.galleryOrientationTime + 1000L));
            Logger.log("System.currentTimeMillis():" + System.currentTimeMillis());
            
        	// If the previous orientation change was under one second ago, wait one second before
        	// reloading pages.
        	if( AppState.galleryOrientationTime + 1000L > System.currentTimeMillis() ) {
        		try {
        			// 1초 대기
					Thread.sleep( 1000L, 0 );   
        		} catch (Exception e) { 
        			e.printStackTrace();
        		}
        	}
            
        	AppState.galleryOrientation = 90;
            loadPages();
            // The timestamp is taken after loadPages, so the next one-second window is measured
            // from the end of this reload.
            AppState.galleryOrientationTime = System.currentTimeMillis();
        }
        else if( newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        	Logger.log("values.gallOrientation  = 0;");
            Logger.log("values.gallOrientTime+1000:" + (AppState.galleryOrientationTime + 1000L));
            Logger.log("System.currentTimeMillis():" + System.currentTimeMillis());
            
        	if( AppState.galleryOrientationTime + 1000L > System.currentTimeMillis() ) {
        		try {
        			// 1초 대기
					Thread.sleep( 1000L, 0 );   
        		} catch (Exception e) { 
        			e.printStackTrace();
        		}
        	}
            
        	AppState.galleryOrientation = 0;
            loadPages();
            AppState.galleryOrientationTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log("NewGalleryActivity-onCreate()");
        // Without the database there is nothing to show, so the activity closes right away.
        if (!DatabaseHelper.isAvailable()) {
            this.finish();
        }
        else
        {
            // requestWindowFeature must run before any setContentView, which happens later in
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
        Logger.log("onDestroy()1-NewGalleryActivity");
        this.releaseViews();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        Logger.log("onPause()-NewGalleryActivity");
        // Views are dropped on pause, and onResume sets the content view again.
        this.releaseViews();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        
        Logger.log("NewGalleryActivity-onResume");
        
        // 날짜별 사진 수를 데이터베이스에서 읽어옴
        Cursor c = DatabaseHelper.getInstance().queryDateCounts();

        if(c.moveToFirst()){
            // items is static and shared, so old entries are cleared before reloading from the
            // cursor.
            if(items.size()>0)
    		    items.clear();
            do{
        	    final GalleryItem item = new GalleryItem(this); 
        	    // The query returns one row per date with its photo count in the CNT column.
        	    item.count = c.getInt(c.getColumnIndex("CNT"));
        	    item.date = c.getString(c.getColumnIndex("date"));
        	    items.add(item);
            } while (c.moveToNext());
        }
    	c.close();
        
        if( items.size() > 0 ) {
            this.setContentView(R.layout.new_activity_gallery);
            loadPages();
            this.titleButton = (Button) this.findViewById(R.id.btnTitle);
            this.titleButton.setOnClickListener(this);
        }
        else {
            this.setContentView(R.layout.lo_gallery_data_none);
            if( AppState.language.equals( "ko" ) )
                 ((ImageView) findViewById(R.id.noPhotos)).setImageResource(R.drawable.noimage_kr);
        }
        
        ((TextView) this.findViewById(R.id.txtTitle)).setText(this.getString(R.string.scr_gallery_titlebar));
    }
}
