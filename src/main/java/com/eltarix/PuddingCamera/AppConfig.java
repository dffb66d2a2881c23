/*
 * Holds the app's process-wide settings and state as mutable static fields that the activity,
 * handlers and listeners read and write directly, along with static helpers for storage, display
 * and file work. initSettings copies stored preferences into these fields and counts the cameras.
 * On SDK 8 and below, initSettings relies on deviceType, so detectDevice has to run before it
 * there. createAppDirs fills in the storage path fields, and copyAssetAndUnzip writes into
 * imageCacheDir, so createAppDirs must run first. The URL fields built from other fields are
 * joined once, when the class loads.
 */
package com.eltarix.PuddingCamera;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.view.Display;
import android.view.WindowManager;

import com.eltarix.PuddingCamera.Setting.AppPrefs;
import com.eltarix.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class AppConfig {

    /**
     * Set by initSettings to the absolute path of the app's private files directory; null until
     * then.
     */
    public static String filesDir;

    /**
     * Both values are read from Build once at class load; initSettings joins them with the app
     * version name into deviceInfo.
     */
    public static final String deviceModel = android.os.Build.MODEL;
    public static final String osRelease = android.os.Build.VERSION.RELEASE;

    /**
     * Compared against 8 and 11 across the app. Above 8 the multi-camera calls
     * Camera.getNumberOfCameras and Camera.open(int) are used, and from 11 View.setAlpha is used.
     */
    public static final int sdkInt = android.os.Build.VERSION.SDK_INT;

    /**
     * initSettings stores the app version name here, and it then becomes the last part of
     * deviceInfo.
     */
    public static String deviceKey = "";
    public static int savedAppVersion = 1;
    public static String storageKey = "";
    public static String fileSizeSetting = "0";
    /**
     * Stays -1 unless detectDevice matches a listed model. On SDK 8 and below, initSettings reads
     * 0 as two cameras and any other value as one.
     */
    public static int deviceType = -1;
    /**
     * detectDevice writes "01" for deviceType 0, "02" for 3, and "10" for every other result,
     * unmatched models included.
     */
    public static String modelCode = "10";
    /**
     * Built by initSettings as model, OS release and version name joined by '|'. For example,
     * model X on release 4.0 with version 2.1 gives "X|4.0|2.1".
     */
    public static String deviceInfo = "";
    /**
     * Filled by initSettings. Above SDK 8 it is the value from Camera.getNumberOfCameras;
     * otherwise it is 2 or 1, depending on deviceType.
     */
    public static int cameraCount = 0;
    public static int rearCameraIndex = 0;
    /**
     * Set by initSettings to the index of a back-facing camera. With several back cameras the
     * highest index wins; with none it keeps its earlier value, 0 at start.
     */
    public static int backCameraId = 0;
    /**
     * CameraOpenTask passes this to Camera.open above SDK 8 and saves it as the camera type;
     * ShotMessageHandler tracks a different page when it is 0.
     */
    public static int cameraId = 0;
    public static boolean reverseEnabled = false;
    public static boolean timerEnabled = false;
    public static boolean firstRun = true;
    public static boolean showHints = true;

    /**
     * Parallel to cameraModeNames: the id at each index belongs to the display name at the same
     * index, so both arrays must keep nine entries in the same order.
     */
    public static final String cameraModeIds[] = { "cam_basic", "cam_snap", "cam_panorama", "cam_fantasy", "cam_motion2x2", "cam_motion4x4", "cam_fisheye", "cam_triplex", "cam_guide" };
    public static final String cameraModeNames[] = { "Basic", "Snap", "Panorama", "Fantasy", "Motion 2x2", "Motion x4", "Fisheye", "Triplex", "Guide" };
    /**
     * Parallel to filmModeNames in the same way, with eight entries each.
     */
    public static final String filmModeIds[] = { "film_basic", "film_brown", "film_blue", "film_vignetting", "film_dazzle", "film_mono", "film_noir", "film_vivid" };
    public static final String filmModeNames[] = { "Basic Film", "Vintage Brown", "Vintage Blue", "Vignetting", "Dazzle", "Mono", "Noir", "Vivid" };
    public static int shotCount = 0;
    public static int frontPhotoSize = 0;
    public static int rearPhotoSize = 0;
    public static String rootDir = "";
    public static String thumbnailDir = "";
    public static String bthDir = "";
    public static String imageCacheDir = "";
    /**
     * initSettings creates this directory with mkdirs on the external storage root; upgradeApkPath
     * names a file inside it.
     */
    public static final String hiddenStorageDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + ".PDAPK";
    public static final String upgradeApkPath = hiddenStorageDir + File.separator + "upgrede_pudding.apk";
    /**
     * A fixed path under external storage that is not obtained from a Context. ensureCacheDir
     * creates it, and createAppDirs nests imageCacheDir inside it.
     */
    public static final String cacheDir = Environment.getExternalStorageDirectory().toString() + "/Android/data/com.eltarix.PuddingCamera/cache";
    public static int photoWidth = 0;
    public static int photoHeight = 0;
    public static ArrayList<Integer> selectedIndexes = new ArrayList<Integer>();
    public static ArrayList<Integer> pendingIndexes = new ArrayList<Integer>();
    public static int gridMode = 1;
    public static boolean autoFocusEnabled = true;
    public static boolean focusAllowed = true;
    public static boolean clickAutoFocus = false;
    public static boolean saving = false;
    public static double latitude = 0;
    public static double longitude = 0;
    public static int deviceOrientation = 0;
    public static int frameHeight = 0;
    public static long lastTimestamp = 0L;
    public static boolean touchEnabled = true;
    public static boolean cameraKeyPending = false;
    public static boolean paused = false;
	public static double gpsLongitude = 0;
	public static double gpsLatitude = 0;
	public static double gpsAltitude = 0;
	public static long locationTime = 0;
	public static String locationProvider = null;
	public static boolean locationValid = false;
	public static int callState = 0;
	public static int cameraMode = 0;
	public static int filmMode = 0;
	public static float exposureValue = 0;
	/**
	 * This and the neighbouring option defaults hold only until initSettings overwrites flashMode,
	 * exposureValue, cameraMode, filmMode and the boolean options from AppPrefs.
	 */
	public static int flashMode = 2;
	public static int flashSupport = 0;
	public static Date lastShotDate = null;
	public static boolean cameraReady = false;
	/**
	 * Starts at 1280. applyFileSizeSetting replaces it with 0, 472, 700 or 1280, based on the
	 * stored file size.
	 */
	public static int photoSize = 1280;
	public static boolean gpsEnabled = false;
	public static boolean guidelineEnabled = true;
	/**
	 * noticeUrl and driveInfoUrl append this value when the class loads, so assigning serviceKey
	 * later leaves both URLs unchanged.
	 */
	public static String serviceKey = "anCamera_lg";
	public static boolean uploadEnabled = false;
	public static boolean returningFromGallery = false;
	public static boolean returningFromSettings = false;
	public static float density = 0;
	public static int autoRotate = 1;
	public static String registerUrl = "http://api.photoapp.example/app/registerpush.do?svckey=camera&devicekind=a";
    public static String noticeUrl = "http://api.photoapp.example/app/api/searchAppNotice.json?svckey=" + serviceKey + "&v=";
    public static String driveInfoUrl = "http://api.photoapp.example/drive/driveinfo.json?svckey=" + serviceKey;
    public static String apiBaseUrl = "http://api.photoapp.example/camera/";
    public static String apiBaseUrlAlt = "http://api.photoapp.example/camera/";
    public static String faqUrl = "http://help.portal.example/faq/mobile/index.jsp?nodeId=NODE0000000989&TBID=TBOX20110419000004";
    public static String statLogUrl = "http://stats.portal.example/usagelog.html";
    public static String extraFromCameraKey = "EXTRA_FROM_PUDDING_CAMERA";
    public static String extraPopularIdKey = "EXTRA_FROM_PUDDING_CAMERA_POPULAR_ID";
    public static String packageName = "com.eltarix.pudding";
    public static String homeUrl = "http://www.photoshare.example/";
	public static String faceUrl = "http://www.photoshare.example/face";
	public static String twitterUrl = "http://twitter.com/#!/photoshare_app";
	public static String blogUrl = "http://blog.photoshare.example/ko";
	public static int menuRequestCode = 14;
	public static String photosUrl = "http://www.photoshare.example/photos/";

    // State of the other version's date list and pager: the photos paged through (newest first),
    // the one shown, the last photo index of each date, the list orientation (90 portrait, 0
    // landscape) and when it last changed. orientationSetting 0 would force the portrait rows.
    public static ArrayList galleryItems = new ArrayList();
    public static int currentPos = 0;
    public static ArrayList<Integer> sectionPositions = new ArrayList<Integer>();
    public static int listTotalCount = 0;
    public static int galleryOrientation = 90;
    public static long galleryOrientationTime = 0L;
    public static int orientationSetting = 1;
    public static boolean autoSave = false;

    // The other version's photo service (under apiBaseUrl): web login, writer page, upload and the
    // form post; and what the writer page returned for the pending upload (uploadMode 1 uploads
    // the photo, 2 posts the text for a photo that has its post number already).
    public static String loginUrl = apiBaseUrl + "login";
    /**
     * loginUrl, writerUrl, uploadUrl and checkUrl are joined from apiBaseUrl at class load, so
     * changing apiBaseUrl afterwards does not change them.
     */
    public static String writerUrl = apiBaseUrl + "writer";
    public static String uploadUrl = apiBaseUrl + "upload.json";
    public static String checkUrl = apiBaseUrl + "post.json";
    public static String apiKey = "pudding_camera_android";
    public static int uploadMode = 1;
    public static String postNo = null;
    public static String message = null;
    public static String viewAuth = null;
    public static String snsCheck = null;
    public static int textInputRequired = 0;
    public static boolean mediaChanged = false;

    public static void initSettings(final Context context) {
        cameraMode = AppPrefs.getCameraMode(context);
        filmMode = AppPrefs.getFilmMode(context);

        // Camera.getNumberOfCameras and CameraInfo need SDK 9 or later, so older systems fall back
        // on the deviceType set by detectDevice.
        if (sdkInt > 8) {
            cameraCount = Camera.getNumberOfCameras();
            final Camera.CameraInfo info = new Camera.CameraInfo();
            int i = 0;
            while (i < cameraCount) {
                Camera.getCameraInfo(i, info);
                // Facing 0 is CameraInfo.CAMERA_FACING_BACK. For example, cameras 0 back, 1 front
                // and 2 back give backCameraId 2.
                if (info.facing == 0) {
                    backCameraId = i;
                }
                ++i;
            }
        } else if (deviceType == 0) {
            cameraCount = 2;
        } else {
            cameraCount = 1;
        }
        // If the stored file size is not a whole number, NumberFormatException leaves initSettings
        // here, before the later preferences are loaded.
        applyFileSizeSetting(context);

        gpsEnabled = AppPrefs.isGpsEnable(context);
        guidelineEnabled = AppPrefs.isGuideEnabled(context);
        timerEnabled = AppPrefs.isUseTimer(context);
        cameraMode = AppPrefs.getCameraMode(context);
        filmMode = AppPrefs.getFilmMode(context);
        flashMode = AppPrefs.getFlashMode(context);
        exposureValue = AppPrefs.getExposureValue(context);
        reverseEnabled = AppPrefs.isReverseEnable(context);
        final File hiddenDir = new File(hiddenStorageDir);
        // The result of mkdirs is not checked, and a directory that already exists is fine.
        hiddenDir.mkdirs();
        AppConfig.filesDir = context.getFilesDir().getAbsolutePath();
        deviceKey = AppPrefs.getAppVersionName(context);
        deviceInfo = AppConfig.deviceModel + '|' + AppConfig.osRelease + '|' + deviceKey;
        // Locale.getLanguage gives the lowercase language code, such as "en".
        language = context.getResources().getConfiguration().locale.getLanguage();
        // This is the dp-to-px scale factor, such as 1.5 or 2.0; dpToPx reads the same value from
        // its context rather than from this field.
        density = context.getResources().getDisplayMetrics().density;
    }
    
    /**
     * Null until initSettings runs.
     */
    public static String language;

	/**
	 * A saved 1024 is treated as 1280. A value with no case leaves photoSize unchanged, which
	 * starts at 1280. For example, "700" gives 700.
	 */
	public static void applyFileSizeSetting(final Context context) {
		// AppPrefs returns the size as a String, and a non-numeric value throws
		// NumberFormatException here.
		final int setFileSizeValue = Integer.parseInt(AppPrefs.getSaveFileSize(context));
		Logger.logDebug("setFileSize:" + setFileSizeValue);
		
		// 1024 is mapped onto the 1280 case before matching, so both stored values give photoSize
		// 1280.
		switch (setFileSizeValue == 1024 ? 1280 : setFileSizeValue){
		case 472:
			photoSize = 472;
			break;
		case 700:
			photoSize = 700;
			break;
		case 1280:
			photoSize = 1280;
			break;
		case 0:
			photoSize = 0;
			break;
		}
	}
	
	/**
	 * Matches Build.MODEL exactly and case-sensitively against a fixed table, setting deviceType
	 * and modelCode. It returns true for a listed model. Any other model resets both fields to -1
	 * and "10" and returns false, so each call overwrites the result of the previous one.
	 */
	public static boolean detectDevice() {
		Logger.logDebug("PHone Model : " + AppConfig.deviceModel);
		if (AppConfig.deviceModel.equals("LG-SU660")) {
			AppConfig.deviceType = 0;
			AppConfig.modelCode = "01";
		} else if ((AppConfig.deviceModel.equals("SHW-M110S"))
				|| (AppConfig.deviceModel.equals("SHW-M130K"))
				|| (AppConfig.deviceModel.equals("SHW-M130L"))) {
			AppConfig.deviceType = 2;
			AppConfig.modelCode = "10";
		} else if (AppConfig.deviceModel.equals("KM-S120")) {
			AppConfig.deviceType = 3;
			AppConfig.modelCode = "02";
		} else if (AppConfig.deviceModel.equals("Nexus One")) {
			AppConfig.deviceType = 1;
			AppConfig.modelCode = "10";
		} else if (AppConfig.deviceModel.equals("Desire HD")) {
			AppConfig.deviceType = 4;
			AppConfig.modelCode = "10";
		}  else if ((AppConfig.deviceModel.equals("IM-A710K")) 
				|| (AppConfig.deviceModel.equals("IM-A720L"))
				|| (AppConfig.deviceModel.equals("IM-A690L"))
				|| (AppConfig.deviceModel.equals("IM-A770K"))
				|| (AppConfig.deviceModel.equals("IM-A770L"))) {
			AppConfig.deviceType = 5;
			AppConfig.modelCode = "10";
		} else if (AppConfig.deviceModel.equals("LU2300")) {
			AppConfig.deviceType = 6;
			AppConfig.modelCode = "10";
		} else if (AppConfig.deviceModel.equals("Nexus S")) {
			AppConfig.deviceType = 7;
			AppConfig.modelCode = "10";
		} else if ((AppConfig.deviceModel.equals("SHW-M250S"))
				|| (AppConfig.deviceModel.equals("SHW-M250K"))
				|| (AppConfig.deviceModel.equals("SHW-M250L"))) {
			AppConfig.deviceType = 8;
			AppConfig.modelCode = "10";
		} else if (AppConfig.deviceModel.equals("Galaxy Nexus")) {
			AppConfig.deviceType = 9;
			AppConfig.modelCode = "10";
		} else {
			AppConfig.deviceType = -1;
			AppConfig.modelCode = "10";
			return false;
		}
		return true;
	}
	/**
	 * Creates cacheDir if it is missing and returns its path whether or not mkdirs succeeded.
	 */
	public static String ensureCacheDir() {
        final String dirPath = cacheDir;
        final File file = new File(dirPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        return dirPath;
    }
        
    /**
     * Adding 0.5 before the int cast rounds a positive result to the nearest pixel. For example, 3
     * dp at density 1.5 is 4.5 + 0.5 = 5.0, which gives 5 rather than 4.
     */
    public static int dpToPx(final Context context, final float dp) {
        return (int)(dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
    
    /**
     * Sets the four path fields, then returns true only if each of those directories exists
     * afterwards or was just created. A false result still leaves the path fields set.
     */
    public static boolean createAppDirs() {
        rootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/PuddingCamera";
        thumbnailDir = rootDir + "/.THMB";
        bthDir = rootDir + "/.BTH";
        imageCacheDir = ensureCacheDir() + "/.image_cache";
        // true only if every directory exists or could be created
        final File rootFile = new File(rootDir);
        // The root is created first because the two subdirectories below use mkdir, which does not
        // create missing parents.
        boolean dirsOk = rootFile.exists() || rootFile.mkdir();
        final File bthFile = new File(bthDir);
        if (!bthFile.exists() && !bthFile.mkdir()) {
            dirsOk = false;
        }
        final File thumbFile = new File(thumbnailDir);
        if (!thumbFile.exists() && !thumbFile.mkdir()) {
            dirsOk = false;
        }
        // Its parent, cacheDir, was created by ensureCacheDir above, which is why plain mkdir is
        // enough here.
        final File cacheFile = new File(imageCacheDir);
        if (!cacheFile.exists() && !cacheFile.mkdir()) {
            dirsOk = false;
        }
        return dirsOk;
    }

    /**
     * With auto-rotate off, or the setting missing, it requests SCREEN_ORIENTATION_NOSENSOR.
     * Otherwise it requests SCREEN_ORIENTATION_SENSOR.
     */
    public static void lockOrientation(final Activity activity) {
        if (Settings.System.getInt(activity.getContentResolver(), "accelerometer_rotation", 0) == 0) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        }
        else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }
    
    /**
     * Reads the "_data" column of the first row. A provider without that column makes
     * getColumnIndexOrThrow throw IllegalArgumentException, and an empty result leaves the cursor
     * before the first row, so getString throws.
     */
    public static String getRealPathFromUri(final Activity activity, final Uri contentUri) {
        final String[] proj = { "_data" };
        final Cursor cursor = activity.managedQuery(contentUri, proj, (String)null, (String[])null, (String)null);
        final int column_index = cursor.getColumnIndexOrThrow("_data");
        cursor.moveToFirst();
        final String result = cursor.getString(column_index);
        cursor.close();
        return result;
    }
    
    /**
     * Replaces the content at destUri with the file at srcPath. Mode "rwt" opens for reading and
     * writing and truncates, so no tail of a longer old file remains. IOExceptions reach the
     * caller, and the finally block closes both streams on every path.
     */
    public static void copyFileToUri(final Context context, final String srcPath, final Uri destUri) throws IOException {
        FileOutputStream dstStream = null;
        FileInputStream srcStream = null;
        try {
            srcStream = new FileInputStream(srcPath);
            dstStream = new FileOutputStream(context.getContentResolver().openFileDescriptor(destUri, "rwt").getFileDescriptor());
            final FileChannel src = srcStream.getChannel();
            final FileChannel dst = dstStream.getChannel();
            // Asks transferTo for everything from position 0 through the source's current size.
            src.transferTo(0L, src.size(), dst);
            dst.close();
            src.close();
        }
        finally {
        	if (dstStream != null) {
                dstStream.close();
            }
            if (srcStream != null) {
                srcStream.close();
            }
        }
    }
    
    /**
     * Returns the default display's height when type is "H", and its width for any other value,
     * null included; "window" is Context.WINDOW_SERVICE.
     */
    public static int getDisplaySize(final Context activity, final String type) {
        final WindowManager wm = (WindowManager)activity.getSystemService("window");
        final Display display = wm.getDefaultDisplay();
        int displaySize;
        if ("H".equals(type)) {
            displaySize = display.getHeight();
        }
        else {
            displaySize = display.getWidth();
        }
        return displaySize;
    }
    
    /**
     * True only when AppPrefs.getAppVersionCode is strictly greater than getAppSavedVersion. For
     * example, 12 against 11 gives true, and equal codes give false.
     */
    public static boolean isVersionUpdateAvailable(final Context appContext) {
        boolean result;
        if (AppPrefs.getAppVersionCode(appContext) > AppPrefs.getAppSavedVersion(appContext)) {
            result = true;
            Logger.logDebug("version update ok");
        }
        else {
            result = false;
            Logger.logDebug("version update not ok");
        }
        return result;
    }

	/**
	 * Copies the asset zipFileName into imageCacheDir, extracts it there with unzipFile, and
	 * deletes the zip only after extraction succeeds. Any exception is caught and gives false, and
	 * a zip copied before a failed extraction stays in place.
	 */
	public static boolean copyAssetAndUnzip(final Context context, final String zipFileName) {
		final AssetManager assets = context.getAssets();
		InputStream srcStream = null;
		try {
			srcStream = assets.open(zipFileName);
			final int available = srcStream.available();
			// While imageCacheDir is still empty, this path becomes "/" plus the name, so
			// createAppDirs must have run first.
			final String destPath = imageCacheDir + "/" + zipFileName;
			final OutputStream dstStream = new FileOutputStream(destPath);
			final byte[] buffer = new byte[available];
			int bytesRead;
			while ((bytesRead = srcStream.read(buffer)) != -1) {
				dstStream.write(buffer, 0, bytesRead);
			}
			srcStream.close();
			dstStream.flush();
			dstStream.close();
			if (unzipFile(context, imageCacheDir, zipFileName)) {
				deleteFile(imageCacheDir + "/" + zipFileName);
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
    
    /**
     * Extracts filePath/fileName into filePath itself. The filePath parameter is reused as a
     * scratch variable. A missing zip, or an entry that cannot be read or written, returns false.
     */
    public static boolean unzipFile(final Context context, String filePath, final String fileName) {
        Logger.logDebug("unzip=>" + filePath + "/" + fileName);
        // Both the zip and the target directory are built from the argument before the loop reuses
        // filePath for each entry.
        final File srcFile = new File(filePath + "/" + fileName);
        final File targetDir = new File(filePath);
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(srcFile);
        }
        catch (FileNotFoundException e2) {
            e2.printStackTrace();
            return false;
        }
        ZipInputStream zis = null;
        try {
            zis = new ZipInputStream(fis);
            try {
                ZipEntry tempEntry = null;
                // getNextEntry returns null after the last entry. Each entry's name is resolved
                // relative to targetDir.
                while ((tempEntry = zis.getNextEntry()) != null) {
                    filePath = tempEntry.getName();
                    final File targetFile = new File(targetDir, filePath);
                    // Directory entries are created with mkdirs. File entries get their parent
                    // directories first, since a zip need not list directories before the files
                    // inside them.
                    if (tempEntry.isDirectory()) {
                        filePath = targetFile.getAbsolutePath();
                        new File(filePath).mkdirs();
                    }
                    else {
                        filePath = targetFile.getParent();
                        new File(filePath).mkdirs();
                        // Must run right after getNextEntry, because ZipInputStream reads only the
                        // current entry's data.
                        writeZipEntry(zis, targetFile);
                    }
                }
            }
            catch (IOException e4) {
                e4.printStackTrace();
                return false;
            }
            catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        finally {
            // Closing zis also closes fis beneath it, so the second close acts on an already
            // closed stream.
            if (zis != null) {
                try {
                    zis.close();
                }
                catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                }
                catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
        }
        return true;
    }

	/**
	 * Writes the current entry of zis into targetFile, replacing any existing file, and returns
	 * the same File. The loop ends when read returns -1 at the end of the entry. The output is
	 * closed even if a write fails, and the IOException reaches the caller.
	 */
	public static File writeZipEntry(final ZipInputStream zis, final File targetFile) throws IOException {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(targetFile);
			final byte[] buffer = new byte[1024];
			int bytesRead;
			while ((bytesRead = zis.read(buffer)) > 0) {
				fos.write(buffer, 0, bytesRead);
			}
		} 
		
		finally {
			if (fos != null) {
				fos.close();
			}
		}
		return targetFile;
	}
    
    /**
     * Does nothing for a path that does not exist; the boolean from delete is not passed back.
     */
    public static void deleteFile(final String imageFilePath) {
        final File imageFile = new File(imageFilePath);
        if (imageFile.exists()) {
            imageFile.delete();
        }
    }
    
    /**
     * Uses the raw offset, so daylight saving time is ignored, and integer division truncates
     * toward zero. For example, +9:00 gives "9", +5:30 (19800000 ms) gives "5", and -3:30 gives
     * "-3".
     */
    public static String getTimeZoneOffset() {
        return Integer.toString(TimeZone.getDefault().getRawOffset() / 3600000);
    }


}
