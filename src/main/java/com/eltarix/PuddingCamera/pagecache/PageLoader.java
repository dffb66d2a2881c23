/*
 * Loads the photos of gallery groups in the background, one queued group key at a time. Callers
 * queue keys with enqueue or enqueueFirst, and the polling loop takes each key in turn. If
 * store.itemPhotos has no entry for the key, the loop reads that group's rows from GalleryDatabase
 * by the slot's name, keeps the rows whose image file exists and stores the result. Each group
 * that ends up with at least one photo is published, so the UI thread can update the slot's time
 * range and redraw the matching grid views.
 */
package com.eltarix.PuddingCamera.pagecache;

import android.database.Cursor;
import android.os.AsyncTask;

import com.eltarix.PuddingCamera.AppConfig;
import com.eltarix.PuddingCamera.GalleryDatabase;
import com.eltarix.PuddingCamera.model.Photo;
import com.eltarix.PuddingCamera.model.PhotoSlot;
import com.eltarix.view.GalleryGridView;

import java.io.File;
import java.util.LinkedList;
import java.util.Vector;

final class PageLoader extends AsyncTask<Boolean, Integer, Boolean> {

    /**
     * Guards pendingPages, which callers fill while the background loop drains it.
     */
    private final Object lock = new Object();
    private LinkedList<Integer> pendingPages = new LinkedList<Integer>();
    final GalleryAdapter store;

    public PageLoader(GalleryAdapter store) {
        this.store = store;
    }

    /**
     * Appends at the tail and ignores a key that is already queued; the duplicate check scans the
     * whole list.
     */
    public final void enqueue(int key) {
        synchronized (lock) {
            if (pendingPages.indexOf(key) == -1) {
                pendingPages.add(key);
            }
        }
    }

    /**
     * Puts the key at the head so it is loaded next, with no duplicate check; loadPages skips any
     * later copy of the key once itemPhotos holds it.
     */
    public final void enqueueFirst(int key) {
        synchronized (lock) {
            pendingPages.addFirst(key);
        }
    }

    /**
     * cancelled is set by onCancelled and checked after each sleep; paused only skips the work,
     * and the loop still sleeps and polls.
     */
    private volatile boolean cancelled = false;
    private volatile boolean paused = false;

    public final void setPaused(boolean value) {
        paused = value;
    }

    @Override
    protected final Boolean doInBackground(Boolean[] params) {
        return loadPages();
    }

    @Override
    protected final void onCancelled() {
        cancelled = true;
        super.onCancelled();
    }

    @Override
    protected final void onPostExecute(Boolean result) {
        synchronized (lock) {
            pendingPages.clear();
        }
        super.onPostExecute(result);
    }

    /**
     * Runs on the UI thread with the key given to publishProgress. loadPages publishes a key only
     * after storing a non-empty vector for it, so lastElement and firstElement find an element.
     * The start time comes from the last photo's id and the end time from the first.
     */
    @Override
    protected final void onProgressUpdate(Integer[] values) {
        if (values == null || values.length == 0) {
            return;
        }
        int group = values[0];
        
        PhotoSlot slot = store.items.get(group);
        if (slot != null) {
            Vector<Photo> photos = store.itemPhotos.get(group);
            if (photos != null) {
                slot.setStartTime(photos.lastElement().getId());
                slot.setEndTime(photos.firstElement().getId());
                for (GalleryGridView view : store.views) {
                    // Only grid views outside date mode that show this very group are refreshed.
                    if (!view.isDateMode()) {
                        if (view.getPageIndex() == group) {
                            view.refreshRows(photos, group);
                        }
                    }
                }
            }
        }
        super.onProgressUpdate(values);
    }

    private Boolean loadPages() {
        while (true) {
            if (isCancelled()) {
                break;
            }
            if (!paused) {
                try {
                    if (!pendingPages.isEmpty()) {
                        int key;
                        synchronized (lock) {
                            key = pendingPages.removeFirst();
                        }
                        // A key already in itemPhotos is skipped, which also absorbs keys that
                        // were queued twice.
                        if (!(store.itemPhotos.containsKey(key))) {
                            Vector<Photo> photos = new Vector<Photo>();
                            PhotoSlot slot = store.items.get(key);
                            String date = slot.getName();
                            Cursor cursor = GalleryDatabase.getInstance().queryIdsByDate(date);
                            if (cursor.moveToFirst()) {
                                photos = new Vector<Photo>();
                                do {
                                    Photo p = new Photo();
                                    p.setId(cursor.getLong(cursor.getColumnIndex("_id")));
                                    p.setTitle(cursor.getString(cursor.getColumnIndex("filename")));
                                    // Both paths join an AppConfig directory, the filename column
                                    // and ".jpg": the thumbnail under thumbnailDir, the full image
                                    // under rootDir.
                                    p.setThumbnailPath(AppConfig.thumbnailDir + "/" + cursor.getString(cursor.getColumnIndex("filename")) + ".jpg");
                                    String filePath = AppConfig.rootDir + "/" + cursor.getString(cursor.getColumnIndex("filename")) + ".jpg";
                                    p.setPath(filePath);
                                    // A row whose image file is gone is deleted from the database
                                    // instead of being kept.
                                    if (new File(filePath).exists()) {
                                        photos.addElement(p);
                                    } else {
                                        GalleryDatabase.getInstance().deletePhoto(p);
                                    }
                                } while (cursor.moveToNext());
                            }
                            cursor.close();
                            photos.trimToSize();
                            // delta is the number of photos the slot expected but did not get. A
                            // slot count of 12 with 9 files present posts three item updates for
                            // this key; more photos than expected gives a negative delta and no
                            // update.
                            int count = slot.getCount();
                            store.itemPhotos.put(key, photos);
                            if (count != photos.size()) {
                                int delta = count - photos.size();
                                for (int j = 0; j < delta; j++) {
                                    store.postItemUpdate(key);
                                }
                            }
                            // An empty group is still stored in itemPhotos but is not published.
                            if (photos.size() > 0) publishProgress(key);
                        }
                    }
                } catch (Exception e) {
                    // skip this page and keep polling
                }
            }
            // Waits 50 ms between polls, also while paused. An interrupt from cancel(true) ends
            // the loop.
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                break;
            }
            if (cancelled) {
                break;
            }
        }
        return null;
    }
}
