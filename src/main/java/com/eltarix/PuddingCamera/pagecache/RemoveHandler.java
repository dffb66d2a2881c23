/*
 * Handles message 1, whose arg1 is a group position, by taking one photo off that group in the
 * store's count, itemIndex and itemOffsets. It removes the group once its count reaches zero and
 * shifts the offsets of later groups. Every message, whatever its what, then notifies the data set
 * changed and sends message 5 to store.handler.
 */
package com.eltarix.PuddingCamera.pagecache;

import android.os.Handler;
import android.os.Message;

import com.eltarix.PuddingCamera.model.PhotoSlot;
import com.eltarix.view.GalleryGridView;

final class RemoveHandler implements Handler.Callback {

    final GalleryAdapter store;
    
    RemoveHandler(GalleryAdapter store) {
        this.store = store;
    }
    
    @Override
    public final boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            int position = msg.arg1;
            
            int index = store.itemOffsets.get(position); //offset of this group's entries
            PhotoSlot slot = store.items.get(position);

            // adjust stays 1 when the slot still has photos after the decrement. A slot that drops
            // to zero gets 0 here and 2 below, for its two entries at index and index + 1.
            int adjust = 1; //number of entries removed, used to shift the following groups
            if (slot.decrementCount() && slot.getCount() != 0) {
                store.count--;
                store.itemIndex.remove(index + 1);
            } else {
                adjust = 0;
            }
            
            if (slot.getCount() == 0) {
                store.itemPhotos.remove(Integer.valueOf(position));
                
                store.items.remove(Integer.valueOf(position));
                store.refreshOffsets();
                
                adjust += 2;
                store.itemIndex.remove(index + 1);
                store.itemIndex.remove(index);
                store.itemOffsets.remove(Integer.valueOf(position));    
            }
            
            if (adjust > 0) {
                // Example: with offsets {0: 0, 1: 5, 2: 9}, one photo lost from group 1 moves
                // group 2 to 8, and emptying group 1 moves it to 7.
                for (Integer ord : store.itemOffsets.keySet()) {
                    if (ord > position) {
                        int off = store.itemOffsets.get(ord) - adjust;
                        store.itemOffsets.put(ord, off);
                    }
                }
            }
            for (GalleryGridView view : store.views) {
                // Date-mode views showing this group get the new count; a group already removed
                // from items is skipped.
                if (view.isDateMode()) {
                    if (view.getPageIndex() == msg.arg1 &&
                        store.items != null && store.items.containsKey(msg.arg1)) {
                        view.updateCount(store.items.get(msg.arg1));
                        view.postInvalidate();
                    }
                }
            }
        }
        //notify ui objects
        store.notifyDataSetChanged();
        store.handler.sendEmptyMessage(5);
        return false;
    }

}
