/*
 * Reports free and total bytes of the internal data partition and of external storage through
 * StatFs, and formats byte counts for display. The external methods return -1 instead of a size
 * when external storage is not in the mounted state.
 */
package com.eltarix.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public final class StorageUtils {
    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals("mounted");
    }

	public static long getInternalAvailableBytes() {
		StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
		long blockSize = statFs.getBlockSize();
		// blockSize is a long, so the product is computed in 64 bits and does not overflow on
		// volumes larger than 2 GiB.
		return blockSize * ((long) statFs.getAvailableBlocks());
	}

	public static long getInternalTotalBytes() {
		StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
		long blockSize = statFs.getBlockSize();
		return blockSize * ((long) statFs.getBlockCount());
	}

	public static long getExternalAvailableBytes() {
        long availableBytes;
        if (isExternalStorageMounted()) {
            File externalStorageDirectory = Environment.getExternalStorageDirectory();
            StatFs statFs = new StatFs(externalStorageDirectory.getPath());
            long blockSize = statFs.getBlockSize();
            availableBytes = blockSize * ((long) statFs.getAvailableBlocks());
        } else {
            availableBytes = -1;
        }
        return availableBytes;
    }

    public static long getExternalTotalBytes() {
        long TotalBytes;
        if (isExternalStorageMounted()) {
            File externalStorageDirectory = Environment.getExternalStorageDirectory();
            StatFs statFs = new StatFs(externalStorageDirectory.getPath());
            long blockSize = statFs.getBlockSize();
            TotalBytes = blockSize * ((long) statFs.getBlockCount());
        } else {
            TotalBytes = -1;
        }
        return TotalBytes;
    }

    /**
     * Divides by 1024 at most twice, truncating each time, and adds a KiB or MiB suffix. For
     * example, 1500000000 becomes 1464843 KiB, then 1430 MiB, printed as "1,430MiB". Values below
     * 1024 get no suffix.
     */
    public static String formatBytes(long bytes) {
        String str = null;

        if (bytes >= 1024) {
            str = "KiB";
            bytes /= 1024;
            if (bytes >= 1024) {
                str = "MiB";
                bytes /= 1024;
            }
        }
        StringBuilder stringBuilder = new StringBuilder(Long.toString(bytes));
        // Inserts a comma every three digits counting from the right; for "1430" the only
        // insertion point is 1.
        for (int i = stringBuilder.length() - 3; i > 0; i -= 3) {
            stringBuilder.insert(i, ',');
        }
        if (str != null) {
            stringBuilder.append(str);
        }
        return stringBuilder.toString();
    }

    public static void collectGarbage(Context context) {
    	// System.gc() only requests a collection; the VM may not run one.
    	System.gc();
    }
}
