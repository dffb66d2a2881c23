package com.eltarix.PuddingCamera.pagecache;

/**
 * Deferred removeAt for one index, posted from getThumbnail when a thumbnail file is missing, and
 * run on the UI thread for the pager's delete, since removeAt ends in view updates.
 */
public final class RemoveRunnable implements Runnable {

    final int position;
    final PhotoPagerAdapter adapter;
    
    public RemoveRunnable(PhotoPagerAdapter adapter, int pos) {
        this.adapter = adapter;
        position = pos;
    }
    
    @Override
    public final void run() {
        adapter.removeAt(position);
    }

}
