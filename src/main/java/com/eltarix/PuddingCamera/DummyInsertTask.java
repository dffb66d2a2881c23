/*
 * Seeds the Gallery table with test rows built from the .jpg files in DCIM/pudding.to on external
 * storage, repeating until countPhotos reports at least 40 rows. Each pass inserts one row per
 * matching file in a random prefix of the listing. All rows in a pass share one date and the
 * current AppConfig camera, film, exposure and size settings. Nothing happens when the folder
 * can't be listed or is empty, and GalleryDatabase must already hold an open instance.
 */
package com.eltarix.PuddingCamera;

import android.os.Environment;

import com.eltarix.util.Logger;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Random;

final class DummyInsertTask implements Runnable
{
    final GalleryActivity activity;
    
    DummyInsertTask(GalleryActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void run()
    {
        final Calendar calendar = Calendar.getInstance();

        File folder = new File(Environment.getExternalStorageDirectory().toString() + "/DCIM/pudding.to");
        File[] imageFiles = folder.listFiles();

        int currentLength = 0;


        // listFiles returns null when the folder is missing or is not a directory, so both checks
        // are needed before indexing.
        if (imageFiles != null && imageFiles.length > 0)
        {
            int length;

            // fills the gallery with test rows until it holds at least 40
            do
            {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                Random random = new Random(System.currentTimeMillis());

                // length is random in 1..n, so every pass reads at least the first file and the
                // last file can be used. The date moves 0 to 9 days forward on each pass.
                length = random.nextInt(imageFiles.length) + 1;
                calendar.add(Calendar.DAY_OF_MONTH, random.nextInt(10));
                String camdate = sdf.format(calendar.getTime());

                for (int i = 0; i < length; i++)
                {
                    // Matches any regular file whose name contains ".jpg", and the stored filename
                    // drops every ".jpg", so "a.jpg" is saved as "a".
                    if (imageFiles[i].isFile() && imageFiles[i].getName().indexOf(".jpg") != -1)
                    {
                        String originfname = imageFiles[i].getName().replace(".jpg", "");
                        // The "null" strings for file URL, post number and etc are what
                        // GalleryDatabase.hasPostNo reads as no post number.
                        GalleryDatabase.getInstance().insertPhoto(originfname, camdate, calendar.getTimeInMillis(),
                                AppConfig.cameraMode, AppConfig.filmMode,
                                "null", "null", 0, 0, AppConfig.exposureValue, AppConfig.photoSize, 0, 0, "null", 0);
                    }
                }
                currentLength = GalleryDatabase.getInstance().countPhotos();

                Logger.logError("Current Insert Length :: " + currentLength + " AND DATE :: " + camdate);
                try
                {
                    Thread.sleep(100L);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
            while (currentLength < 40);
            Logger.logError("Dumy Insert END !!");
        }
    }
}
