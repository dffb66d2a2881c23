/*
 * Saves camera JPEG and bitmap data to files and writes EXIF tags into a finished image. The
 * expected order is: saveTempJpeg stores the raw JPEG as temp_img.jpg in AppConfig.bthDir, then
 * writeExifTags reads that file's EXIF and writes make, model, GPS position and flash into the
 * target image. The two steps share state through the static tempImagePath and exif fields, so
 * overlapping calls would mix images. Errors are logged or printed, never thrown.
 */
package com.eltarix.util;

import android.graphics.Bitmap;
import android.media.ExifInterface;

import com.eltarix.PuddingCamera.AppConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class ExifWriter 
{
	// ===========================================================
	// Member variables
	// ===========================================================	
	private static String tempImagePath = AppConfig.bthDir+"/temp_img.jpg";
	public static boolean exifReady = false;
	/**
	 * Holds the temp image's EXIF from the latest writeExifTags call.
	 */
	private static ExifInterface exif = null;
	
	// ===========================================================
	// Methods
	// ===========================================================
	
	// Description : writes the raw JPEG data to the temporary image file,
	//					whose EXIF is read later by writeExifTags.
	public static void saveTempJpeg(byte[] data) 
	{

		OutputStream os = null;
		try 
		{
			File dir = new File(AppConfig.bthDir);
            if (!dir.exists()) 
                dir.mkdirs();
            
            // writeExifTags reads this file through tempImagePath, which is set here because
            // bthDir may still be empty when the class is loaded.
            File tempImg = new File(AppConfig.bthDir, "temp_img.jpg");
            tempImagePath = tempImg.getPath();
			os = new FileOutputStream(tempImg);
	 
	 		// Errors are logged rather than thrown, so callers cannot tell whether the file was
	 		// written.
	 		os.write(data);
			
		} // try
		 catch (FileNotFoundException e) {
			Logger.logError(e.getMessage());
		} catch (IOException e) {
			Logger.logError(e.getMessage());
		} finally 
		{
			if (os != null) 
			{
				try 
				{
					os.close();
				} // try
				catch (Throwable t) 
				{
					Logger.logError(t.getMessage());
				}
			} // if
		} // finally

	} // saveTempJpeg
	
	
	/**
	 * Saves as JPEG at quality 100. A failure from compress is printed and the stream is still
	 * closed. A failure to open the file is caught by the outer catch.
	 */
	public static void saveBitmap(String filename, Bitmap bitmap) {
		FileOutputStream fout;
		try {
			fout = new FileOutputStream(filename);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				fout.close();
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}
	
	
	/**
	 * PNG ignores the quality value of 100; for JPEG it means maximum quality.
	 */
	public static void saveBitmapAs(String filename, Bitmap bitmap, Bitmap.CompressFormat fmt) {
		FileOutputStream fout;
		try {
			fout = new FileOutputStream(filename);
			try {
				bitmap.compress(fmt, 100, fout);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				fout.close();
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}
	
	
	/**
	 * Returns the flash value written, or 0 if the temp EXIF could not be loaded or any step
	 * threw.
	 */
	public static int writeExifTags(String origFilePath) 
	{
		int flash = 0;
		try 
		{
			// exif is reset first so that a failed load leaves it null and skips all writes,
			// instead of reusing the previous image's tags.
			if(exif != null) exif = null;
			try
			{
				exif = new ExifInterface(tempImagePath);
			}
			catch(IOException ioe)
			{
				Logger.logDebug(ioe.getMessage());	
			}
			 
			
			if(exif != null)
			{	
				Logger.logDebug("Load Exif from : "+ tempImagePath);
				
				// If origFilePath cannot be opened as EXIF, the IOException goes to the outer
				// catch and 0 is returned.
				ExifInterface origExif = new ExifInterface(origFilePath);	

				//Set Make/Model tags
				origExif.setAttribute(ExifInterface.TAG_MAKE, "ExampleMaker");
				origExif.setAttribute(ExifInterface.TAG_MODEL, "Pudding Camera");
				
				//Set GPS Location from AppConfig.gpsLatitude and gpsLongitude
				origExif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, toDmsString(AppConfig.gpsLatitude));
				// Only the reference tags carry the sign, because toDmsString uses the absolute
				// value.
				origExif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, toDmsString(AppConfig.gpsLongitude));
				origExif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF,
						latitudeRef(AppConfig.gpsLatitude));
				origExif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF,
						longitudeRef(AppConfig.gpsLongitude));	
				
				//If device type is 0, copy FLASH from the temp image, else use AppConfig.flashMode
				if(AppConfig.deviceType == 0){
					origExif.setAttribute(ExifInterface.TAG_FLASH, exif.getAttribute(ExifInterface.TAG_FLASH));
				}else{
					origExif.setAttribute(ExifInterface.TAG_FLASH,  String.valueOf(AppConfig.flashMode));
				}
				
				// The tags reach the file only here, because saveAttributes rewrites the image.
				origExif.saveAttributes();
				
				
				Logger.logDebug("exifInfo.getAttribute(ExifInterface.TAG_FLASH):"+ exif.getAttribute(ExifInterface.TAG_FLASH));
				if(AppConfig.deviceType == 0){
					// A missing or non-numeric tag makes parseInt throw. The outer catch then
					// returns 0, even though the tags were already saved.
					flash = Integer.parseInt(exif.getAttribute(ExifInterface.TAG_FLASH));
				}else{
					flash = AppConfig.flashMode;
				}
				
				Logger.logDebug("flashInfo ::" + flash);
				
				Logger.logDebug("Writing EXIF GPS_Latitude ::" + AppConfig.gpsLatitude + 
								" GPS_Longitude ::" + AppConfig.gpsLongitude + 
								" FLASH : "+ flash + " "+
								exif.getAttribute(ExifInterface.TAG_FLASH));
				Logger.logDebug("Writing EXIF GPS_Latitude ::" + toDmsString(AppConfig.gpsLatitude) + 
								" " +
								latitudeRef(AppConfig.gpsLatitude) +
								" GPS_Longitude ::" + toDmsString(AppConfig.gpsLongitude)+ 
								" " +longitudeRef(AppConfig.gpsLongitude));
				
			} // if

		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return flash;
	}
	

	// Description: Format of Double to String 
	private static String toDmsString(double coordinate) {
		// Values are truncated, not rounded, with seconds kept to thousandths. For example, 10.125
		// gives d=10 and 0.125*60=7.5, so m=7, then 0.5*60*1000 gives s=30000, producing
		// "10/1,7/1,30000/1000".
		double degree = Math.abs(coordinate);
		int d = (int)degree;
		int m = (int)((degree - d) * 60.0);
		int s = (int)(((degree - d) * 60.0 - m) * 60.0 * 1000.0);

		StringBuilder sb = new StringBuilder();
		sb.append(d).append("/1");
		sb.append(",");
		sb.append(m).append("/1");
		sb.append(",");
		sb.append(s).append("/1000");

		return sb.toString();
	}

	// Description: GPS Latitude Data 
	private static String latitudeRef(double latitude) {
		// Zero, including -0.0, counts as north; the longitude reference below likewise treats
		// zero as east.
		return (latitude >= 0) ? "N" : "S";
	}

	// Description: GPS Longitude Data 
	private static String longitudeRef(double longitude) {
		return (longitude >= 0) ? "E" : "W"; 
	}

}
