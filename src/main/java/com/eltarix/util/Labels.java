package com.eltarix.util;

import com.eltarix.PuddingCamera.AppConfig;

public final class Labels {
	
	/**
	 * Returns null for a stitch mode other than "1" or "0", or for a size not listed. stichMode
	 * must not be null.
	 */
	public static String getSizeLabel(int size, String stichMode){
		String sizeVlaue = null;
		
		if(stichMode.equals("1")){ // panorama
			sizeVlaue = AppConfig.frontPhotoSize +"px";
		}else if(stichMode.equals("0")){
			if(size == AppConfig.rearPhotoSize){
				sizeVlaue = AppConfig.rearPhotoSize + "px";
			}else if(size == 472){
				sizeVlaue = "472px";
			}else if(size == 700){
				sizeVlaue ="700px";
			}else if(size == 1280){
				sizeVlaue ="1280px";
			}
		}
		
		return sizeVlaue;
	}
	
	// Description; Get Camera mode name by mode type 
	public static String getModeName(int modeType) {
		// An unknown type gives an empty string, not null.
		String modeName = "";

		switch (modeType) {
		case 0:
			modeName = "Basic";
			break;
		case 1:
			modeName = "Snap";
			break;
		case 2:
			modeName = "Panorama";
			break;
		case 3:
			modeName = "Fantasy";
			break;
		case 4:
			modeName = "Motion 2x2";
			break;
		case 5:
			modeName = "Motion x4";
			break;
		case 6:
			modeName = "Fisheye";
			break;
		case 7:
			modeName = "Triplex";
			break;
		}

		return modeName;
	}

	// Description; Get Camera Effect name by mode type. 
	public static String getEffectName(int effectType) {
		// An unknown type gives an empty string, not null.
		String effectName = "";

		switch (effectType) {
		case 0:
			effectName = "Basic";
			break;
		case 1:
			effectName = "Vintage Brown";
			break;
		case 2:
			effectName = "Vintage Blue";
			break;
		case 3:
			effectName = "Vignetting";
			break;
		case 4:
			effectName = "Dazzle";
			break;
		case 5:
			effectName = "Mono";
			break;
		case 6:
			effectName = "Noir";
			break;
		case 7:
			effectName = "Vivid";
			break;
		}

		return effectName;
	}

	// Description; Get Current Orientation( Display Rotate ) 
	//    Acceleration Sensor =>  Physical Display Rotation 
	public static int snapRotation(int rotation) {

		// Snaps to the nearest quarter turn after % 360. 0-44 gives 0, 45-134 gives 90, 135-224
		// gives 180, 225-314 gives 270, and 315-359 stays 0. Example: 400 becomes 40 and gives 0.
		// Negative values other than -1 stay negative after % and give 0.
		int degrees = 0;
		if (rotation == -1) // unknown orientation
			rotation = 0;

		// Normalize
		rotation = rotation % 360; // 360to 0 Degree Transformation. 

		// Converting Acceleration Sensor => Physical Display Rotation
		if (rotation < 45) {
			// Normal/-----------------
			degrees = 0;
		} else if (rotation < 135) {
			// Left ----->  right   |      +90 degree rotate to right.   
			degrees = 90;
		} else if (rotation < 225) {
			// Upside down                 
			degrees = 180;
		} else if (rotation < 315) {
			//  right ----->  left   |      -90 degree rotate to right.
			degrees = 270;
		}

		return degrees;
	}


}
