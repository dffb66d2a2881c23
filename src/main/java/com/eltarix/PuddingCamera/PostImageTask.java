/*
 * Posts the selected gallery item's file through the activity's tumblr client, passing
 * selectedPath and null.
 */
package com.eltarix.PuddingCamera;

final class PostImageTask implements Runnable
{
    final GalleryActivity activity;
    
    PostImageTask(GalleryActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void run()
    {
        activity.tumblr.postImage(activity.selectedItem.getPath(), activity.selectedPath, null);
    }
}
