/*
 * Reads values from the app's manifest meta-data. Every typed getter goes through readMetaData,
 * which yields null when the package lookup fails, there is no bundle, or the key is absent.
 */
package com.eltarix.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class MetaDataReader {
    private static Object readMetaData(Context context, String str) {
        try {
            // GET_META_DATA asks for the manifest meta-data bundle. Without it, metaData would be null.
            Bundle bundle = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (bundle != null) {
                return bundle.get(str);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return null;
    }

    public static String getStringMetaData(Context context, String str) {
        return (String) MetaDataReader.readMetaData(context, str);
    }

    /**
     * Parses the value's string form, so an Integer and a numeric String both work. A missing key
     * throws NullPointerException, and non-numeric text throws NumberFormatException.
     */
    public static int getIntMetaData(Context context, String str) {
        return Integer.parseInt(MetaDataReader.readMetaData(context, str).toString());
    }

    /**
     * Returns null, not false, when the key is absent.
     */
    public static Boolean getBooleanMetaData(Context context, String str) {
        return (Boolean) MetaDataReader.readMetaData(context, str);
    }

    public static Object getObjectMetaData(Context context, String str) {
        return MetaDataReader.readMetaData(context, str);
    }
}
