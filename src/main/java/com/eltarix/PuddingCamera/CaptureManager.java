/*
 * Drives image processing through a shared OpenCV object and static size and path state. prepare()
 * initializes OpenCV from AppConfig, computes the target size and pushes mask images. pushFrame()
 * then feeds up to five frames. makeFrame, processImage and setFilter run next, and
 * saveImageToFileAndDb writes three JPEGs, inserts the gallery row and destroys OpenCV.
 * startSaving runs those last steps on SaveImageThread, which reads the same static fields.
 * saveImage runs the whole sequence synchronously from ProcessData. init must be called before
 * getInstance.
 */
package com.eltarix.PuddingCamera;

import android.content.Context;

import com.eltarix.PuddingCamera.Data.ProcessData;
import com.eltarix.PuddingCamera.Data.SaveData;
import com.eltarix.PuddingCamera.Setting.AppPrefs;
import com.eltarix.util.ExifWriter;
import com.eltarix.util.Logger;

import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class CaptureManager {

    /**
     * width and height are the output size set by computeSize, and makeFrame and the scaled-copy
     * ratio read them.
     */
    static int width = 0;
    static int height = 0;
    /**
     * Starts true and is reset by each save from that save's width and height, so computeSize uses
     * the orientation of the previous save.
     */
    static boolean landscape = true;
    /**
     * Holds the last path written, which after a save is the thumbnail path.
     */
    static String savePath = null;
    static Context appContext = null;

    private static CaptureManager instance = null;
    /**
     * Created once by the first constructor and shared by every instance and by SaveImageThread.
     */
    public static OpenCV openCV = null;

    // Saves the full image and both scaled copies, then inserts the gallery row; returns its id.
    static long saveImageToFileAndDb(String fileDate)
    {
        Logger.logDebugTagged("IMAGE", "saveImagetoFileNDB-1");
        Logger.logError(savePath = (new StringBuilder()).append(AppConfig.rootDir).append("/").append(fileDate).append(".jpg").toString());
        openCV.saveImage2File(savePath, -1, -1);

        // The value returned by ExifWriter is stored in the gallery row.
        int flag = ExifWriter.writeExifTags(savePath);
        Logger.logDebugTagged("IMAGE", "saveImagetoFileNDB-2");
        int dstW = width, dstH = height;
        // For cameraMode 6 or 3, the scaled copies use a square width × width target.
        if(AppConfig.cameraMode == 6 || AppConfig.cameraMode == 3)
            dstW = dstH = width;

        // A save with width < height leaves landscape false, which then shapes the next
        // computeSize.
        landscape = true;
        long lDateTaken = System.currentTimeMillis();
        String fileDateString = (new SimpleDateFormat("yyyyMMdd")).format(Calendar.getInstance().getTime());
        String rVal = "null";
        if(width < height)
            landscape = false;
        float ratio;
        int bthW;
        int bthH;
        int thumbW;
        int thumbH;
        // Example: 1280×960 gives ratio 0.75, a 402×301 copy (402×0.75 = 301.5 truncated) and a
        // 248×186 thumbnail. Square modes reach the else branch with ratio 1, giving 402×402 and
        // 248×248.
        if(dstW > dstH)
        {
            ratio = (float)dstH / (float)dstW;
            Logger.logDebug((new StringBuilder()).append("").append(ratio).toString());
            bthW = 402;
            bthH = (int)(402F * ratio);
            thumbW = 248;
            thumbH = (int)(248F * ratio);
        } else
        {
            ratio = (float)dstW / (float)dstH;
            bthH = 402;
            bthW = (int)(402F * ratio);
            thumbH = 248;
            thumbW = (int)(248F * ratio);
        }

        savePath = (new StringBuilder()).append(AppConfig.bthDir).append("/").append(fileDate).append(".jpg").toString();
        openCV.saveImage2File(savePath, bthW, bthH);

        savePath = (new StringBuilder()).append(AppConfig.thumbnailDir).append("/").append(fileDate).append(".jpg").toString();
        openCV.saveImage2File(savePath, thumbW, thumbH);

        // The string "null" fills two text columns, 0.0 fills both coordinates, and the rest comes
        // from AppConfig at save time.
        long lRowId = GalleryDatabase.getInstance().insertPhoto(fileDate, fileDateString, lDateTaken, AppConfig.cameraMode, AppConfig.filmMode, rVal, rVal, 0.0D, 0.0D, AppConfig.exposureValue, AppConfig.photoSize, 0, flag, "" + AppConfig.cameraId, 0);

        // OpenCV is destroyed after every save, so the next capture must go through prepare()
        // again.
        openCV.destroy();
        // SaveImageThread treats -1 as a failed insert.
        return lRowId;
    }

    /**
     * Each construction overwrites appContext but keeps an existing openCV.
     */
    public CaptureManager(Context context)
    {
        if(openCV == null) {
            openCV = new OpenCV();
        }
        CaptureManager.appContext = context;
    }

    /**
     * Only the first call creates the instance, and the context passed to later calls is ignored.
     */
    public static synchronized void init(Context context)
    {
        if(instance == null)
        {
            instance = new CaptureManager(context);
        }
    }

    public static void release()
    {
        // Only the singleton reference is cleared; openCV and the static size fields keep their
        // values.
        instance = null;
    }

    public static synchronized CaptureManager getInstance()
    {
        // Throws before init or after release.
        if(instance == null)
            throw new NullPointerException();
        else
            return instance;
    }

    public final void prepare()
    {
        // init comes first because setupMasks pushes masks into the initialized object.
        // computeSize reads only AppConfig and landscape.
        openCV.init(AppConfig.cameraMode, AppConfig.filmMode, 0.0F, AppConfig.photoSize);
        computeSize();
        Logger.logDebugTagged("IMAGE", "SaveImageThread-1");
        setupMasks();
    }

    public final void pushFrame(byte[] data, int frameIndex, int width, int height)
    {
        // Frames with frameIndex above 4 are dropped.
        if(frameIndex <= 4)
        {
            // The width and height parameters shadow the static fields, and these parameters are
            // the ones passed to push.
            Logger.logError("width: " + width + ", height: " + height);
            openCV.push(data, width, height, frameIndex, AppConfig.deviceOrientation, AppConfig.cameraId, AppConfig.reverseEnabled);
        }
    }

    /**
     * cameraMode 7 fills mask slots 0–2, and cameraMode 3 fills slot 0. The filmMode check is a
     * separate if, so cameraMode 3 with filmMode 3 also pushes a slot-3 vignette.
     */
    public static void setupMasks() {
        if(AppConfig.cameraMode == 7) {
            openCV.pushMask((new StringBuilder()).append(AppConfig.imageCacheDir).append("/mask_top.png").toString(), 0);
            openCV.pushMask((new StringBuilder()).append(AppConfig.imageCacheDir).append("/mask_left.png").toString(), 1);
            openCV.pushMask((new StringBuilder()).append(AppConfig.imageCacheDir).append("/mask_right.png").toString(), 2);
        }else
        if(AppConfig.cameraMode == 3) {
            openCV.pushMask((new StringBuilder()).append(AppConfig.imageCacheDir).append("/mask_vokehollic.png").toString(), 0);
        }if(AppConfig.filmMode == 3) {
            // cameraMode 6, or any value outside 0–5 and 7, pushes no vignette.
            if(AppConfig.cameraMode == 0) {
                openCV.pushMask((new StringBuilder()).append(AppConfig.imageCacheDir).append("/vig_basic.png").toString(), 3);
            }else if(AppConfig.cameraMode == 1) {
                openCV.pushMask((new StringBuilder()).append(AppConfig.imageCacheDir).append("/vig_snap.png").toString(), 3);
            }else if(AppConfig.cameraMode == 2) {
                openCV.pushMask((new StringBuilder()).append(AppConfig.imageCacheDir).append("/vig_panorama.png").toString(), 3);
            }else if(AppConfig.cameraMode == 3) {
                openCV.pushMask((new StringBuilder()).append(AppConfig.imageCacheDir).append("/vig_fantasy.png").toString(), 3);
            }else if(AppConfig.cameraMode == 4) {
                openCV.pushMask((new StringBuilder()).append(AppConfig.imageCacheDir).append("/vig_motion2x2.png").toString(), 3);
            }else if(AppConfig.cameraMode == 5) {
                openCV.pushMask((new StringBuilder()).append(AppConfig.imageCacheDir).append("/vig_motionx4.png").toString(), 3);
            }else if(AppConfig.cameraMode == 7) {
                openCV.pushMask((new StringBuilder()).append(AppConfig.imageCacheDir).append("/vig_motionx2.png").toString(), 3);
            }
        }
    }

    public final void startSaving()
    {
        // The thread's constructor runs garbage collection on the calling thread, and the thread
        // then reads the static state. prepare and pushFrame must therefore have run first.
        Thread tmp = new SaveImageThread();
        tmp.start();
    }

    public static void computeSize()
    {
        float ratio;

        // Height-to-width ratio per mode: mode 1 gives 0.6, mode 2 gives about 0.54, mode 7 gives
        // 2/3, and all others give 0.75.
        if(AppConfig.cameraMode == 1)
            ratio = 0.6F;
        else
        if(AppConfig.cameraMode == 2)
            ratio = 0.5405405F;
        else
        if(AppConfig.cameraMode == 7)
            ratio = 0.6666667F;
        else
            ratio = 0.75F;
        // Example: photoSize 1280 with mode 1 gives 1280×768 in landscape and 768×1280 in
        // portrait. Mode 2 gives height (int)(1280×0.5405405) = 691.
        if(AppConfig.photoSize == 1280)
            if(landscape)
            {
                width = 1280;
                height = (int)(1280F * ratio);
            }
            else
            {
                width = (int)(1280F * ratio);
                height = 1280;
            }
        else
        if(AppConfig.photoSize == 700)
            if(landscape)
            {
                width = 700;
                height = (int)(700F * ratio);
            }
            else
            {
                width = (int)(700F * ratio);
                height = 700;
            }
        else
        if(AppConfig.photoSize == 472)
            if(landscape)
            {
                width = 472;
                height = (int)(472F * ratio);
            }
            else
            {
                width = (int)(472F * ratio);
                height = 472;
            }
        else
        if(landscape)
        {
            // Sizes other than 1280, 700 and 472 come from preferences. cameraId 0 reads the rear
            // size and any other id reads the front size, and the long side is set from that
            // value.
            if(AppConfig.cameraId == 0)
                width = AppPrefs.getRearPhotoSize(appContext);
            else
                width = AppPrefs.getFrontPhotoSize(appContext);
            height = (int)((float)width * ratio);
        } else
        {
            if(AppConfig.cameraId == 0)
                height = AppPrefs.getRearPhotoSize(appContext);
            else
                height = AppPrefs.getFrontPhotoSize(appContext);
            width = (int)((float)height * ratio);
        }
    }

    /**
     * Saves a capture handed over as frame files (the save service): the shot's settings, then the
     * same steps as a shot on the camera screen. The SaveData carries the row id and full path.
     */
    public final SaveData saveImage(ProcessData data, Context context)
    {
        // The shot's settings overwrite the global AppConfig, so they stay in effect for later
        // captures until changed.
        appContext = context;
        AppConfig.cameraMode = data.getCameraMode();
        AppConfig.filmMode = data.getFilmMode();
        AppConfig.photoSize = data.getPhotoSize();
        AppConfig.exposureValue = data.getExposureValue();
        AppConfig.deviceOrientation = data.getOrientation();
        AppConfig.cameraId = data.getCameraType();
        AppConfig.reverseEnabled = data.getReverse();
        prepare();
        for (int i = 0; i < data.getCount(); i++)
        {
            // Frames are passed with 0×0 size. Because pushFrame drops indexes above 4, only the
            // first five frame files are used.
            pushFrame(readFile(data.getImagePath(i)), i, 0, 0);
        }
        openCV.makeFrame(width, height);
        openCV.processImage();
        openCV.setFilter();
        String fileDate = (new SimpleDateFormat("yyyyMMddHHmmss")).format(Calendar.getInstance().getTime());
        long rowId = saveImageToFileAndDb(fileDate);
        // The path is built the same way as the full-size path in saveImageToFileAndDb.
        return new SaveData(rowId, AppConfig.rootDir + "/" + fileDate + ".jpg", data.getKey(), fileDate);
    }

    // A frame file that cannot be read gives no data (the library then uses an empty frame).
    private static byte[] readFile(String path)
    {
        try
        {
            RandomAccessFile file = new RandomAccessFile(path, "r");
            // The whole file is read into one array sized by its length cast to int.
            byte[] bytes = new byte[(int) file.length()];
            file.readFully(bytes);
            file.close();
            return bytes;
        }
        catch (Exception e)
        {
            return null;
        }
    }
}
