/*
 * Image source for a photo pager over every photo counted in GalleryDatabase. Only a few PhotoPage
 * windows around the current position are held in memory. A WindowLoader started at construction
 * fills and trims them in the background, following the position that getThumbnail records, while
 * this class reads the windows under lock. Thumbnails are decoded from AppConfig.bthDir, and
 * removeAt deletes a photo everywhere it is held, then shifts the pages after it.
 */
package com.eltarix.PuddingCamera.pagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.provider.MediaStore;

import com.eltarix.PuddingCamera.AppConfig;
import com.eltarix.PuddingCamera.GalleryDatabase;
import com.eltarix.PuddingCamera.model.Photo;
import com.eltarix.PuddingCamera.model.PhotoPage;
import com.eltarix.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;

public final class PhotoPagerAdapter extends ImageSource {

    private int count = 0;
    private WindowLoader loader;
    private Context context;
    
    /**
     * Consecutive pages in index order; the loader adds and drops pages under lock, and every read
     * here takes the same lock.
     */
    LinkedList<PhotoPage> windows;
    /**
     * Last index given to getThumbnail; WindowLoader grows the list toward whichever end page
     * holds it.
     */
    int position = 0;
    final Object lock = new Object();
    
    private Handler handler = null;
    
    public PhotoPagerAdapter(Context ctx) {
        context = ctx;
        initialize(0);
    }

    public PhotoPagerAdapter(Context ctx, int position) {
        context = ctx;
        initialize(position);
    }
    
    public final void setHandler(Handler h) {
        handler = h;
    }
    
    private void initialize(int position) {
        //start loader 
        int page = position / PhotoPage.PAGE_SIZE;
        // The starting page is position integer-divided by PhotoPage.PAGE_SIZE. With no photos,
        // windows and loader stay null, so findItem returns null and removeAt does nothing.
        count = GalleryDatabase.getInstance().countPhotos();
        if (count > 0) {
            windows = new LinkedList<PhotoPage>();
            windows.add(new PhotoPage(page));
            loader = new WindowLoader(this);
            loader.execute(0);
        }
    }
    
    @Override
    public final int getCount() {
        return count;
    }

    /**
     * Finds the page holding index and deletes that photo from GalleryDatabase. It also deletes it
     * from MediaStore by title, by title plus ".jpg" as display name, and by path. It then removes
     * the photo from the page, decrements the total and calls shiftWindow on each later page. A
     * page left empty is cleared and dropped after the loop, and handler receives message 99 when
     * no page is left.
     */
    public final void removeAt(int index) {
        PhotoPage page, emptiedPage = null;
        if (windows != null) {
            boolean found = false;
            synchronized(lock) {
                for (Iterator<PhotoPage> i = windows.iterator(); i.hasNext(); ) {
                    page = i.next();
                    if (!found) {
                        if (page.containsIndex(index)) {
                            Photo p = page.getPhoto(index);
                            GalleryDatabase.getInstance().deletePhoto(p);
                            String name = p.getTitle();
                            String path = p.getPath();
                            // This local count is the number of MediaStore rows deleted; the
                            // adapter total is this.count below.
                            int count = context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                            "title= ? AND _display_name=? AND _data=?",
                                            new String[] {name, name + ".jpg", path});
                            if (count <= 0) {
                                Logger.logError("Couldn't delete file from gallery");
                            }
                            page.removePhoto(index);
                            this.count--;
                            if (page.getSize() == 0) {
                                emptiedPage = page;
                            }
                            found = true;
                        }
                    } else {
                        page.shiftWindow();
                    }
                }
            }
            if (emptiedPage != null) {
                synchronized(lock) {
                    emptiedPage.clear();
                    windows.remove(emptiedPage);
                }
                if (windows.size() == 0) {
                    if (handler != null) {
                        handler.sendEmptyMessage(99);
                    }
                }
            }
            //reset adapter
            notifyChanged();
        } 
    }
    
    /**
     * Linear search of the loaded pages under lock; returns null for any index outside them, even
     * one below getCount.
     */
    public final Photo findItem(int index) {
        if (windows != null) {
            synchronized(lock) {
                for (PhotoPage page : windows) {
                    if (page.containsIndex(index)) {
                        return page.getPhoto(index);
                    }
                }
            }
        }
        return null;
    }
    
    /**
     * Records index as position so the loader moves the window toward it, and returns null while
     * that photo's page is not loaded. A missing thumbnail file posts a RemoveRunnable 100 ms
     * later on a Handler bound to the calling thread's looper.
     */
    @Override
    public final Bitmap getThumbnail(int index) {
        Bitmap bmp = null;
        position = index;
        Photo photo = findItem(index);
        if (photo != null) {
            String path = AppConfig.bthDir + "/" + photo.getTitle() + ".jpg";
            File file = new File(path);
            if (file.exists()) {
                bmp = decodeFile(file);
            } else {
                //thumbnail file is missing, queue removal
                new Handler().postDelayed(new RemoveRunnable(this, index), 100);
            }
        }
        return bmp;
    }
    
    /**
     * Decodes with inSampleSize 3 for a smaller bitmap, returns null when the file is missing or
     * cannot be opened, and closes the stream in finally.
     */
    private static Bitmap decodeFile(File file) {
        Bitmap b = null;
        if (file.exists()) {
            FileInputStream fis = null;
            BitmapFactory.Options o;
            try {
                o = new BitmapFactory.Options();
                o.inSampleSize = 3;
                fis = new FileInputStream(file);
                b = BitmapFactory.decodeStream(fis, null, o);

            } catch (FileNotFoundException e) {
                // no bitmap is returned
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) { /*ignore*/}
                }    
            }     
        } 
        return b;
    }

    @Override
    public final Object getItem(int index) {
        return findItem(index);
    }

    @Override
    public final int indexOf(Object obj) {
        return -2;
    }

    @Override
    public final void release() {
        // cancel(true) interrupts the loader's sleep so its loop ends; afterwards windows is null,
        // so findItem returns null and removeAt does nothing.
        if (loader != null) {
            loader.cancel(true);
        }
        loader = null;
        if (windows != null) {
            synchronized(lock) {
                for (PhotoPage p : windows) {
                    p.clear();
                }
                windows.clear();
            }
        }
        windows = null;
    }

}
