/*
 * Loads a gallery thumbnail off the UI thread and shows it in the camera screen's thumbnail view.
 * doInBackground picks the image (the given name, or else the latest entry from GalleryDatabase),
 * decodes it, and records in fields whether to show and animate it. onPostExecute then applies
 * those fields on the UI thread. An AsyncTask instance can run only once, so a new task is needed
 * for each load.
 */
package com.eltarix.PuddingCamera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;

import com.eltarix.util.Logger;

import java.io.File;

final class ImageLoadTask extends AsyncTask
{

   protected final Object doInBackground(Object... params)
   {
      // With no name given, the newest gallery entry is used, and it is shown only if its
      // full-size image still exists under rootDir.
      if(_imgname == null)
      {
         String latest = GalleryDatabase.getInstance().getLatestFilename();
         if(latest != null)
         {
            File file = new File(AppConfig.rootDir + "/" + latest + ".jpg");
            if(file.exists())
            {
               Logger.logDebug("_image!=null:" + latest);
               // The existence check is on the rootDir file, but the bitmap comes from
               // thumbnailDir; decodeFile returns null if that thumbnail is absent.
               _bitmap = BitmapFactory.decodeFile(AppConfig.thumbnailDir + "/" + latest + ".jpg");
               _show = true;
            } else
            {
               Logger.logDebug("_image!=null:" + latest + " but dont exist");
               _show = false;
            }
         } else
         {
            Logger.logDebug("_image==null:" + latest);
            _show = false;
         }
      } else
      {
         // An explicitly named image is always shown and animated, with no existence check.
         Logger.logDebug("_imgname:" + _imgname);
         _show = true;
         _bitmap = BitmapFactory.decodeFile(AppConfig.thumbnailDir + "/" + _imgname + ".jpg");
         _animate = true;
      }
      return null;
   }

   protected final void onPostExecute(Object obj)
   {
      super.onPostExecute(obj);
      // A null bitmap leaves the view's previous image in place, even when the view is made
      // visible.
      if(_bitmap != null)
         activity.thumbs.setImageBitmap(_bitmap);
      if(_show)
         activity.thumbs.setVisibility(View.VISIBLE);
      else
         activity.thumbs.setVisibility(View.INVISIBLE);
      if(_animate)
      {
         // The same animation object drives both the thumbnail and the gallery button.
         activity.thumbs.startAnimation(activity.thumbAnim);
         activity.btnGallery.startAnimation(activity.thumbAnim);
      }
   }

   public ImageLoadTask(CameraActivity activity, String imgname)
   {
      _show = false;
      _animate = false;
      this.activity = activity;
      _imgname = imgname;
   }

   final CameraActivity activity;
   private Bitmap _bitmap;
   private String _imgname;
   private boolean _show;
   private boolean _animate;
}
