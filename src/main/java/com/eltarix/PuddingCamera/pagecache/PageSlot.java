package com.eltarix.PuddingCamera.pagecache;

import com.eltarix.PuddingCamera.model.Photo;

/**
 * Pairs a grid position with the photo shown there.
 */
final class PageSlot {

    private int position;
    private Photo data;

    final GalleryAdapter store;
    
    public PageSlot(GalleryAdapter store, int pos, Photo cap) {
        this.store = store;
        position = pos;
        data = cap;
    }

    public final int getPosition() {
        return position;
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    public final Photo getData() {
        return data;
    }

    public final void setData(Photo data) {
        this.data = data;
    }    
}
