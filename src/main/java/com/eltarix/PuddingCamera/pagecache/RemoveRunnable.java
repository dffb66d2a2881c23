package com.eltarix.PuddingCamera.pagecache;

/**
 * Deferred removeAt for one index, posted from getThumbnail when a thumbnail file is missing.
 */
final class RemoveRunnable implements Runnable {

    final int position;
    final PhotoPagerAdapter adapter;
    
    RemoveRunnable(PhotoPagerAdapter adapter, int pos) {
        this.adapter = adapter;
        position = pos;
    }
    
    @Override
    public final void run() {
        adapter.removeAt(position);
    }

}
