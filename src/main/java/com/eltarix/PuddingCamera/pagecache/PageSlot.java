/*
 * Mutable pair of a list position and a Photo, tied to the GalleryAdapter it was made for; nothing
 * here reads the store, and the setters can replace both the position and the photo.
 */
package com.eltarix.PuddingCamera.pagecache;

import com.eltarix.PuddingCamera.model.Photo;

final class PageSlot {

    private int position;
    private Photo data;

    final GalleryAdapter store;
    
    public PageSlot(GalleryAdapter store, int position, Photo data) {
        this.store = store;
        this.position = position;
        this.data = data;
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
