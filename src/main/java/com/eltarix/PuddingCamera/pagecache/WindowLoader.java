/*
 * Background task that keeps adapter.windows, the pager's loaded pages, around adapter.position,
 * polling every 10 ms until cancelled or interrupted. When the position lies in the first page and
 * that page is not the first, the page before it is prepended. When it lies in the last page and
 * that is not the last, the next page is appended. Either way at most three pages are kept, and
 * the page dropped from the far end is cleared; list changes take adapter.lock.
 */
package com.eltarix.PuddingCamera.pagecache;

import android.os.AsyncTask;

import com.eltarix.PuddingCamera.model.PhotoPage;

final class WindowLoader extends AsyncTask<Integer, Integer, Boolean> {

    /**
     * While paused the loop still sleeps and polls but changes nothing.
     */
    private volatile boolean paused = false;
    final PhotoPagerAdapter adapter;
    
    public final void setPaused(boolean value) {
        paused = value;
    }
    
    public WindowLoader(PhotoPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected final Boolean doInBackground(Integer... params) {
        return loadWindows();
    }

    private Boolean loadWindows() {
        while (!isCancelled()) {
            if (!paused) {             
                if (!adapter.windows.isEmpty()) {
                    // With a single page, the next page is built once that page is full. If the
                    // next page is empty, the current page is marked last instead. A last page
                    // that is not page 0, as when the pager opens near the end, gets the page
                    // before it.
                    if (adapter.windows.getFirst() == adapter.windows.getLast()) {
                        if (adapter.windows.getLast().isFull()) {
                            PhotoPage np = after(adapter.windows.getLast());
                            if (np.getSize() == 0) {
                                adapter.windows.getLast().setLast(true);
                            } else {
                                synchronized (adapter.lock) {
                                    adapter.windows.addLast(np);
                                }
                            }
                        } else if (adapter.windows.getFirst().getPage() > 0) {
                            PhotoPage np = before(adapter.windows.getFirst());
                            synchronized (adapter.lock) {
                                adapter.windows.addFirst(np);
                            }
                        }
                    } else {
                        // Example: pages 4 and 5 with the position in page 4 become 3, 4, 5. Once
                        // the position is in page 3, page 2 is added and page 5 is dropped and
                        // cleared.
                        if (adapter.windows.getFirst().containsIndex(adapter.position)) {
                            if (!adapter.windows.getFirst().isFirst()) {
                                PhotoPage np = before(adapter.windows.getFirst());
                                synchronized (adapter.lock) {
                                    adapter.windows.addFirst(np);
                                    if (adapter.windows.size() > 3) {
                                        PhotoPage dropped = adapter.windows.removeLast();
                                        dropped.clear();
                                    } 
                                }
                            }
                        } else {
                            // Mirror of the case above: a position in the last page appends the
                            // next page, and the first page is dropped beyond three.
                            if (adapter.windows.getLast().containsIndex(adapter.position)) {
                                if (!adapter.windows.getLast().isLast()) {
                                    PhotoPage np = after(adapter.windows.getLast());
                                    synchronized (adapter.lock) {
                                        adapter.windows.addLast(np);
                                        if (adapter.windows.size() > 3) {
                                            PhotoPage dropped = adapter.windows.removeFirst();
                                            dropped.clear();
                                        } 
                                    }
                                }
                            }
                        }
                    }  
                }
            }
            try { 
                // An interrupt, as from cancel(true) in the adapter's release, ends the loop.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                break;
            }        
        }
        return false;
    }

    /** The page that starts where previous ends. */
    private static PhotoPage after(PhotoPage previous) {
        // Always asks for a full PAGE_SIZE; loadWindows marks the current page last when the
        // result comes back with size 0.
        return new PhotoPage(previous.getPage() + 1, previous.getEnd(), PhotoPage.PAGE_SIZE);
    }

    /** The page that ends where next starts. */
    private static PhotoPage before(PhotoPage next) {
        // The start is clamped at 0, and the length is what remains up to next's start, so pages
        // never overlap. With a page size of 20, next starting at 30 gives start 10 and length 20,
        // and next starting at 15 gives start 0 and length 15.
        int start = Math.max(0, next.getStart() - PhotoPage.PAGE_SIZE);
        return new PhotoPage(next.getPage() - 1, start, next.getStart() - start);
    }
}
