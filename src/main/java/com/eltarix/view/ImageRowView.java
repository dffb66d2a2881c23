/*
 * One gallery row of square thumbnail cells sized so that four cells, three gaps and two margins
 * span the screen width. setPhotos copies the inclusive range startIndex to endIndex of a photo
 * list into the row. onDraw lays out one cell per index from left to right, center-crops each
 * thumbnail to a square, caches decoded bitmaps by photo id, and marks selected photos with an
 * overlay and a check icon. onClick maps the last touch-down point to a cell and asks the
 * GalleryAdapter to toggle that photo's selection.
 */
package com.eltarix.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.eltarix.PuddingCamera.R;
import com.eltarix.PuddingCamera.AppConfig;
import com.eltarix.PuddingCamera.model.Photo;
import com.eltarix.PuddingCamera.pagecache.GalleryAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImageRowView extends View implements View.OnClickListener{

	/**
	 * Static, so each row's init overwrites these with screen-based values shared by all rows.
	 */
	private static int margin = 12;
	private static int gap = 4;
	private static int cellSize = 111;

    private int groupId;
	private int startIndex;
	private int endIndex;
	/**
	 * Last ACTION_DOWN position; onClick receives no coordinates of its own.
	 */
	private PointF touchPoint;
	

    /**
     * Rebuilt on every draw; onClick and invalidateCell read it.
     */
    private ArrayList<Rect> cellRects;
	/**
	 * Owns the decoded bitmaps by photo id; clearBitmaps recycles them.
	 */
	private HashMap<Long, Bitmap> bitmapCache;
	private Paint borderPaint;
	private Paint overlayPaint;
	private GalleryAdapter listener;
	private Drawable checkIcon;
	
	private ArrayList<Photo> photos;
	
	public ImageRowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		init();
	}
	
	public ImageRowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init();
	}

	public ImageRowView(Context context) {
		super(context);
		init();
	}	
	
	private void init() {
		borderPaint = new Paint();
		borderPaint.setStrokeWidth(dpToPx(getContext(), 1.333F));
		borderPaint.setColor(Color.rgb(190, 190, 190));
		borderPaint.setStyle(Paint.Style.STROKE);

		overlayPaint = new Paint();
		// White at alpha 127, so a selected thumbnail shows through half-covered.
		overlayPaint.setColor(Color.argb(127, 255, 255, 255));
		
		bitmapCache = new HashMap<Long, Bitmap>(); 
		photos = new ArrayList<Photo>();
		cellRects = new ArrayList<Rect>();
   		
   		int screenWidth = this.getContext().getResources().getDisplayMetrics().widthPixels;
   			
   			gap = AppConfig.dpToPx(getContext(), 2.667F);
   			cellSize = AppConfig.dpToPx(getContext(), 74);
   			
   			margin = AppConfig.dpToPx(getContext(), 8);
   			
   			// For example, a width of 720 with gap 5 and margin 16 gives (720 - 15 - 32) / 4 = 168
   			// px.
   			cellSize = (screenWidth - (gap * 3) -(margin * 2)) /4;   			
   			
   			checkIcon = getContext().getResources().getDrawable(R.drawable.album_check_icon);
   			
		// Row height equals one cell, so cells fill it from top to bottom.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, cellSize);
		this.setLayoutParams(params);
		this.setOnClickListener(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			this.touchPoint = new PointF(event.getX(), event.getY());
		}
		return super.onTouchEvent(event);
	}



	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		canvas.drawColor(Color.WHITE);
		if(bitmapCache!=null)
		{
		
			int left = margin;
			Bitmap bitmap;
			// lastCell is the cell count minus one, which is why the loop bound is inclusive.
			int lastCell = this.endIndex - this.startIndex; 
			int crop;
			cellRects.clear();
			// Inclusive bound; startIndex 8 and endIndex 11 give lastCell 3 and four cells.
			for(int i = 0 ; i <= lastCell; i++)
			{
				try{
					Rect destRect = new Rect(left, 0, left + cellSize, cellSize);
					cellRects.add(destRect);
					Rect sourceRect = null;
					
					// With no photos, each cell is drawn only as a gray outline.
					if(photos.size()>0)
					{
						if(photos.get(i).isSelected()) {
								checkIcon.setBounds(destRect.right - checkIcon.getIntrinsicWidth(), 5
										, destRect.right
										, 5 + checkIcon.getIntrinsicHeight());
								checkIcon.draw(canvas);
						}
	
							long imageId = photos.get(i).getId();
							
							// Cache hit: the bitmap is reused without touching the file.
							if(bitmapCache.containsKey(imageId))
							{	
								bitmap = bitmapCache.get(imageId);
								// Center crop to a square. For a 640x480 bitmap, crop is 80 and
								// the source is (80, 0, 560, 480).
								if(bitmap.getWidth()>bitmap.getHeight()) {
									crop = (bitmap.getWidth()-bitmap.getHeight()) / 2;
									sourceRect = new Rect(crop, 0, crop + bitmap.getHeight(), bitmap.getHeight());
								} else {
									crop = (bitmap.getHeight()-bitmap.getWidth()) / 2;
									sourceRect = new Rect(0, crop, bitmap.getWidth(), crop + bitmap.getWidth());						
								}
								
								if(bitmap != null) {
									try{
										canvas.drawBitmap(bitmap, sourceRect, destRect, null);
									}catch(Exception e) {
										// skip the rest of this cell, including the advance of left
										continue;
									}
								}
							}else{
								// Cache miss: the thumbnail is decoded from its file only when the
								// file exists.
								Photo p = photos.get(i);
								File f = new File(p.getThumbnailPath());
								bitmap = null;
								if(f.exists()) {
									bitmap = loadBitmap(f);
									
									if(bitmap != null) {
										if(bitmap.getWidth()>bitmap.getHeight()) {
											crop = (bitmap.getWidth()-bitmap.getHeight()) / 2;
											sourceRect = new Rect(crop, 0, crop + bitmap.getHeight(), bitmap.getHeight());
										} else {
											crop = (bitmap.getHeight()-bitmap.getWidth()) / 2;
											sourceRect = new Rect(0, crop, bitmap.getWidth(), crop + bitmap.getWidth());						
										}
									}
								}
								
								if(bitmap != null)
								{	
									// Cached before drawing so later frames reuse it.
									bitmapCache.put(p.getId(), bitmap);
									canvas.drawBitmap(bitmap, sourceRect, destRect, null);
								}
							}
							
						// Selected cells get the translucent overlay and the check icon at the
						// bottom-right corner.
						if(photos.get(i).isSelected()) {
							canvas.drawRect(destRect, overlayPaint);
							checkIcon.setBounds(destRect.right - checkIcon.getIntrinsicWidth(), destRect.bottom - checkIcon.getIntrinsicHeight()
							, destRect.right, destRect.bottom);
							checkIcon.draw(canvas);
						}
						
					}else{
						
						canvas.drawRect(destRect, borderPaint);
						
					}
					
					// Next cell starts one cell plus one gap to the right.
					left = cellSize + gap + left;
				}catch(Exception e) {}
			}
		}
		
		canvas.restore();
		
		super.onDraw(canvas);
	}

	@Override
	public void onClick(View v) {
		// Clicks arriving before any touch-down are ignored.
		if (touchPoint == null)
			return;
		
		int size = cellRects.size();
		for (int i = 0; i < size; i++) {
			Rect r = cellRects.get(i);
			if (r.contains((int) touchPoint.x, (int) touchPoint.y)) {
				
				boolean accept = false;
				if (listener != null) {
					// The adapter receives the absolute index within the group, not the cell
					// position.
					int index = startIndex + i;
					accept = listener.toggleSelection(groupId, index);
					if (accept) {
						// Only the clicked cell is redrawn, and only when the adapter accepts the
						// toggle.
						v.invalidate(r);
						return;
					}
				}
				break;
			}
		}
	}
	
	/**
	 * Decodes at full size (inSampleSize 1). Returns null when the file is missing or decoding
	 * fails, and closes the stream in every case.
	 */
	private static Bitmap loadBitmap(File file) { 
        Bitmap bm = null;
        
        BitmapFactory.Options options = null;
        options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            bm = BitmapFactory.decodeStream(in, null, options);
        } catch (FileNotFoundException e) {
        }finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // Ignore.
                }
            }
        }
        
        return bm;
	}

	
	/**
	 * Does nothing before the first draw, when there are no cell rects yet.
	 */
	public void invalidateCell(int cellIndex) {
		if (cellRects.size() > cellIndex)
			this.invalidate(cellRects.get(cellIndex));
	}

	/**
	 * At density 1 the dp value is returned unrounded; otherwise it is rounded to whole pixels.
	 * For example, 1.333 dp at density 2 gives (int)(2.666 + 0.5) = 3.
	 */
	public float dpToPx(Context cxt, float dp) {
	    float scale = cxt.getResources().getDisplayMetrics().density;
	    if(scale==1)return dp;
	    return (int)(dp*scale + 0.5);
	}
	

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public int getStartIndex() {
		return startIndex;
	}

	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	public int getEndIndex() {
		return endIndex;
	}

	public void setEndIndex(int endIndex) {
		this.endIndex = endIndex;
	}

	/**
	 * Requires startIndex and endIndex to be set first, because the end is inclusive. A range
	 * outside the list makes subList throw; the trace is printed and the row ends up empty.
	 */
	public void setPhotos(List<Photo> list) {
		try{
	
			if(photos.size()>0) this.clearBitmaps();
			photos.addAll(list.subList(startIndex, endIndex + 1));
		}catch(Exception e) {
			e.printStackTrace();
		}
		this.postInvalidate();
	}
	
	public void setListener(GalleryAdapter l) {
		listener = l;
	}

	/**
	 * Recycles each cached bitmap not already recycled, then empties the cache, photos and rects
	 * and schedules a redraw.
	 */
	public void clearBitmaps() {
		if(bitmapCache!=null)
		{

			for(Long key : bitmapCache.keySet()) {
				if(bitmapCache.get(key) != null) {
					Bitmap bitmap = bitmapCache.get(key);
					if(bitmap != null && !bitmap.isRecycled() ) {
						bitmap.recycle();
					}
				}
			}
			bitmapCache.clear();

		}
		photos.clear();
		cellRects.clear();
		this.postInvalidate();
	}

	public boolean isGroupId(int groupId) {
		return (this.groupId == groupId);
	}
	
	/**
	 * Leaves photos and cellRects null, so the row must not be drawn, filled or cleared
	 * afterwards.
	 */
	public void release() {
		
		this.clearBitmaps();
		
		photos = null;
		cellRects = null;
		checkIcon = null;
		listener = null;		
		
		if(checkIcon != null ) {
			checkIcon.setCallback(null);
		}
		checkIcon = null;

	}
}
