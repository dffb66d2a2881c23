package com.eltarix.PuddingCamera;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltarix.PuddingCamera.Data.CameraInfoData;
import com.eltarix.PuddingCamera.Data.FilmInfoData;
import com.eltarix.PuddingCamera.Setting.AppPrefs;
import com.eltarix.PuddingCamera.model.Photo;
import com.eltarix.util.Labels;
import com.eltarix.util.Logger;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Single shared access point to the Gallery table. createInstance or ensureOpen must create the
 * instance before getInstance is called, and only open() connects, so every query method assumes
 * open() has already run.
 */
public final class GalleryDatabase
{

    /**
     * Set by open and cleared by close; isOpen reports it for the shared instance.
     */
    public boolean opened = false;
    /**
     * Created by createInstance or ensureOpen. closeInstance closes it but keeps the object, so a
     * later ensureOpen reopens the same instance.
     */
    private static GalleryDatabase instance = null;
    private final Context context;
    /**
     * Replaced with a fresh helper on every open call, and database is replaced along with it.
     */
    private GalleryDbHelper helper;
    private SQLiteDatabase database;

    public GalleryDatabase(Context ctx)
    {
        context = ctx;
    }

    public static boolean isOpen()
    {
        // Reports false while no instance exists, instead of throwing as getInstance does.
        return (instance != null) ? instance.opened : false;
    }

    /**
     * Throws instead of creating the instance, because creation needs a Context; call createInstance
     * or ensureOpen first.
     */
    public static synchronized GalleryDatabase getInstance()
    {
        if (instance == null)
        {
            throw new NullPointerException();
        }
        return instance;
    }

    /**
     * Creates the instance only if it is absent and doesn't open it, so open or ensureOpen must
     * still run before any query. The two AppPrefs calls read the photo-size preferences, and
     * their results are not kept.
     */
    public synchronized static void createInstance(Context c)
    {
        Logger.logDebug("DB OPEN :::");
        if (instance == null)
        {
            instance = new GalleryDatabase(c);
        }
        AppPrefs.getFrontPhotoSize(c);
        AppPrefs.getRearPhotoSize(c);
    }

    /**
     * Unlike createInstance, this opens on every call, even when the database is already open,
     * which builds a new helper and connection each time.
     */
    public static void ensureOpen(Context c)
    {
        if (instance == null)
        {
            instance = new GalleryDatabase(c);
        }
        instance.open();
    }

    public static void closeInstance()
    {
        if (instance != null)
        {
            instance.close();
        }
    }

    public final GalleryDatabase open()
    {
        helper = new GalleryDbHelper(context);
        // On a new install the first call runs GalleryDbHelper.onCreate, which creates the Gallery
        // table.
        database = helper.getWritableDatabase();
        Logger.logDebug("DB OPEN");
        opened = true;
        return this;
    }

    public final void close()
    {
        // Closing the helper ends the connection, so every query method needs another open before
        // use.
        helper.close();
        opened = false;
    }

    /**
     * Inserts a photo row. Returns the new row id, or -1 on failure.
     */
    public final long insertPhoto(String fileName, String date, double datetime, int camera, int film, String fileUrl,
            String postno, double latitude, double longitude, double exposure, int photoSize, int photoFrame, int isFlash,
            String etc, int ver)
    {

        ContentValues initialValues = new ContentValues();

        initialValues.put("filename", fileName);
        initialValues.put("date", date);
        initialValues.put("datetime", datetime);
        initialValues.put("camera", camera);
        initialValues.put("film", film);
        initialValues.put("fileurl", fileUrl);
        initialValues.put("postno", postno);
        initialValues.put("latitude", latitude);
        initialValues.put("longitude", longitude);
        initialValues.put("exposure", exposure);
        initialValues.put("photosize", photoSize);
        initialValues.put("photoframe", photoFrame);
        initialValues.put("flash", isFlash);
        initialValues.put("etc", etc);
        initialValues.put("ver", ver);
        // Stays -1 if insert throws; insert itself also returns -1 when the row can't be added.
        long returnVal = -1;
        // Re-run before each write on the same connection. They set a 6000-page cache, turn
        // synchronous off so SQLite doesn't wait for data to reach storage, and turn count_changes
        // off.
        database.execSQL("PRAGMA cache_size=6000");
        database.execSQL("PRAGMA synchronous=OFF");
        database.execSQL("PRAGMA count_changes=OFF");
        database.beginTransaction();
        try
        {
            returnVal = database.insert("Gallery", null, initialValues);
            // Without this mark, endTransaction rolls the insert back. The mark is skipped when
            // insert throws, so a failed insert leaves no partial state.
            database.setTransactionSuccessful();
        }
        catch (Exception e)
        {
        }
        finally
        {
            // Placed in finally so the transaction is ended on both the success path and the
            // exception path.
            database.endTransaction();
        }
        return returnVal;
    }

    /**
     * Deletes the photo's files and its row.
     *
     * @return true if the row was deleted, false otherwise
     */
    public final boolean deletePhoto(Photo p)
    {
        // The thumbnail (caption), the pager's .BTH copy and the full image (path) files are
        // removed before the row, whether or not the row delete then succeeds.
        Logger.logDebugTagged("Delete called", "value__" + p.getId());
        deleteFile(p.getThumbnailPath());
        deleteFile(AppConfig.bthDir + "/" + p.getTitle() + ".jpg");
        deleteFile(p.getPath());

        boolean returnVal = false;
        database.execSQL("PRAGMA cache_size=6000");
        database.execSQL("PRAGMA synchronous=OFF");
        database.execSQL("PRAGMA count_changes=OFF");
        database.beginTransaction();
        try
        {
            // delete returns the number of removed rows, so an unknown id gives false even though
            // the files above are already gone.
            if (database.delete("Gallery", "_id=" + p.getId(), null) > 0)
            {
                returnVal = true;
            }
            database.setTransactionSuccessful();
        }
        catch (Exception e)
        {
        }
        finally
        {
            database.endTransaction();
        }

        return returnVal;
    }

    /**
     * Returns a Cursor holding the number of rows in the Gallery table.
     */
    public final Cursor queryCount()
    {
        String SQL = "SELECT COUNT(date) AS CNT FROM Gallery";
        return database.rawQuery(SQL, null);
    }

    /**
     * Counts rows with a non-null date, unlike the COUNT(*) in countPhotosAfter. The cursor is
     * closed here, and 0 comes back when no row is read.
     */
    public final int countPhotos()
    {
        String SQL = "SELECT COUNT(date) AS CNT FROM Gallery";
        int returnVal = 0;
        Cursor c = database.rawQuery(SQL, null);
        if (c.moveToFirst())
        {
            returnVal = c.getInt(0);
        }
        c.close();
        return returnVal;
    }

    /**
     * Because _id is AUTOINCREMENT, the rows above id are the ones inserted after it; with ids 3,
     * 5 and 9, countPhotosAfter(4) gives 2.
     */
    public final int countPhotosAfter(long id)
    {
        String SQL = "SELECT COUNT(*) AS CNT FROM Gallery WHERE _id > " + id;
        int returnVal = 0;
        Cursor c = database.rawQuery(SQL, null);
        if (c.moveToFirst())
        {
            returnVal = c.getInt(0);
        }
        c.close();
        return returnVal;
    }

    public final Cursor queryDateCounts()
    {
        // Returns one row per date with its photo count, largest date string first. With yyyyMMdd
        // dates, as DummyInsertTask writes them, that means the newest day comes first.
        String SQL = "SELECT COUNT(*) AS CNT, date FROM Gallery GROUP BY date ORDER BY date DESC";
        return database.rawQuery(SQL, null);
    }

    public final Cursor queryPhotosByDate(final String date)
    {
        // Newest insert comes first. photoframe isn't selected, and the returned Cursor is left
        // for the caller to close.
        return database.query(true, "Gallery", new String[]{
            "_id", "filename", "date", "datetime", "camera", "film", "fileurl", "postno", "latitude", "longitude", "exposure",
            "photosize", "flash", "etc", "ver"
                }, "date = ?", new String[]
                {
                    date
                }, null, null, "_id desc", null);

    }

    /**
     * Same order as queryPhotosByDate, but only _id and filename are returned.
     */
    public final Cursor queryIdsByDate(final String date)
    {
        return database.query(true, "Gallery", new String[]{
            "_id", "filename"
                }, "date = ?", new String[]
                {
                    date
                }, null, null, "_id desc", null);

    }

    /**
     * Returns a Cursor over the newest 5000 photos.
     */
    public final Cursor queryRecentPhotos()
    {
        return database.query(false, "Gallery", new String[]{
            "_id", "filename", "date", "datetime", "camera", "film", "fileurl", "postno", "latitude", "longitude", "exposure",
            "photosize", "flash", "etc", "ver"
                }, null, null, null, null, "_id desc", "5000");
    }

    /**
     * Returns a Cursor positioned at the photo with the given row id, if found.
     */
    public final Cursor queryPhotoById(long rowId)
    {
        Cursor mCursor =
                database.query(true, "Gallery", new String[]{
                    "_id", "filename", "date", "datetime", "camera", "film", "fileurl", "postno", "latitude", "longitude",
                    "exposure", "photosize", "flash", "etc", "ver"
                        }, "_id=" + rowId, null, null, null, null, null);
        // Positions the cursor on the single match so the caller can read columns at once; with no
        // match, moveToFirst leaves the cursor with no current row.
        if (mCursor != null)
        {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    /**
     * Updates all columns of the photo with the given row id.
     *
     * @return true if the row was updated, false otherwise
     */
    public final boolean updatePhoto(long rowId, String fileName, String date, double datetime, int camera, int film, String fileUrl,
            String postno, double latitude, double longitude, double exposure, int photoSize, int photoFrame, int isFlash,
            String etc, int ver)
    {
        ContentValues args = new ContentValues();

        args.put("filename", fileName);
        args.put("date", date);
        args.put("datetime", datetime);
        args.put("camera", camera);
        args.put("film", film);
        args.put("fileurl", fileUrl);
        args.put("postno", postno);
        args.put("latitude", latitude);
        args.put("longitude", longitude);
        args.put("exposure", exposure);
        args.put("photosize", photoSize);
        args.put("photoframe", photoFrame);
        args.put("flash", isFlash);
        args.put("etc", etc);
        args.put("ver", ver);
        boolean returnVal = false;
        database.execSQL("PRAGMA cache_size=6000");
        database.execSQL("PRAGMA synchronous=OFF");
        database.execSQL("PRAGMA count_changes=OFF");
        database.beginTransaction();
        try
        {
            if (database.update("Gallery", args, "_id=" + rowId, null) > 0)
            {
                returnVal = true;
            }
            database.setTransactionSuccessful();
        }
        catch (Exception e)
        {
        }
        finally
        {
            database.endTransaction();
        }
        return returnVal;
    }

    /**
     * Changes only fileurl and postno and leaves every other column as it was; returns true when a
     * row with that id was updated.
     */
    public final boolean updateShareInfo(long rowId, String fileUrl, String postno)
    {
        boolean returnVal = false;
        ContentValues args = new ContentValues();
        args.put("fileurl", fileUrl);
        args.put("postno", postno);
        database.execSQL("PRAGMA cache_size=6000");
        database.execSQL("PRAGMA synchronous=OFF");
        database.execSQL("PRAGMA count_changes=OFF");
        database.beginTransaction();
        try
        {
            if (database.update("Gallery", args, "_id=" + rowId, null) > 0)
            {
                returnVal = true;
            }
            database.setTransactionSuccessful();
        }
        catch (Exception e)
        {
        }
        finally
        {
            database.endTransaction();
        }
        return returnVal;
    }

    /**
     * True only when the row exists and its postno is not the string "null". A missing row or a
     * null cursor gives false, so every path overwrites the initial true.
     */
    public final boolean hasPostNo(long rowId)
    {
        boolean hasPostNo = true;
        Cursor fetchPostCursor = database.query(true, "Gallery", new String[]
                {
                    "postno"
                }, "_id=" + rowId, null, null, null, null, null);
        if (fetchPostCursor != null)
        {
            if (fetchPostCursor.moveToFirst())
            {
                if (fetchPostCursor.getString(0).equals("null"))
                {
                    hasPostNo = false;
                }
                else
                {
                    hasPostNo = true;
                }
            }
            else
            {
                hasPostNo = false;
            }
            fetchPostCursor.close();
        }
        else
        {
            hasPostNo = false;
        }
        return hasPostNo;
    }

    /**
     * Returns the stored post number, or null when the row is missing or holds "null".
     */
    public final String getPostNo(long rowId)
    {
        String returnVal = null;
        Cursor fetchPostCursor = database.query(true, "Gallery", new String[]
                {
                    "postno"
                }, "_id=" + rowId, null, null, null, null, null);
        if (fetchPostCursor != null)
        {
            if (fetchPostCursor.moveToFirst())
            {
                if (!fetchPostCursor.getString(0).equals("null"))
                {
                    returnVal = fetchPostCursor.getString(0);
                }
            }
            fetchPostCursor.close();
        }
        return returnVal;
    }

    /**
     * Reads the first row with that filename, which is bound as a query argument, and applies the
     * same rules as hasPostNo.
     */
    public final boolean hasPostNoByFilename(String filename)
    {
        boolean hasPostNo = true;
        Cursor fetchPostCursor = database.query(true, "Gallery", new String[]
                {
                    "postno"
                }, "filename=?", new String[]
                {
                    filename
                }, null, null, null, null);
        if (fetchPostCursor != null)
        {
            if (fetchPostCursor.moveToFirst())
            {
                if (fetchPostCursor.getString(0).equals("null"))
                {
                    hasPostNo = false;
                }
                else
                {
                    hasPostNo = true;
                }
            }
            else
            {
                hasPostNo = false;
            }
            fetchPostCursor.close();
        }
        else
        {
            hasPostNo = false;
        }
        return hasPostNo;
    }

    /**
     * Returns the filename of the highest _id, which is the last inserted row. It gives null when
     * the table is empty or the stored name is "null".
     */
    public final String getLatestFilename()
    {
        String filename = null;
        String SQL = "SELECT  filename FROM Gallery " + " ORDER BY _id DESC LIMIT 1";
        Cursor mCursor = database.rawQuery(SQL, null);
        if (mCursor != null)
        {
            if (mCursor.moveToNext())
            {
                if (!mCursor.getString(0).equals("null"))
                {
                    filename = mCursor.getString(0);
                }
            }
            mCursor.close();
        }
        return filename;
    }

    /**
     * Picks the largest _id below rowId, which is the next older photo. With ids 3, 5 and 9,
     * getPreviousPhoto(9) gives 5, and getPreviousPhoto(3) gives null because readPhoto finds no
     * row.
     */
    public final Photo getPreviousPhoto(long rowId)
    {
        Photo photo = null;


        Cursor c = database.query(true, "Gallery", new String[]{
            "_id", "filename", "date", "datetime", "camera", "film", "fileurl", "postno", "latitude", "longitude", "exposure",
            "photosize", "flash", "etc", "ver"
                }, "_id < ?", // selection
                new String[]
                {
                    Long.toString(rowId)
                }, // selectionArgs
                null, // groupBy
                null, // having
                "_id desc", //order by
                "1"//limit
                );

        if (c != null)
        {
            photo = readPhoto(c, 0);
            c.close();
        }

        return photo;
    }

    /**
     * Mirror of getPreviousPhoto: it picks the smallest _id above rowId, so getNextPhoto(5) gives
     * 9 and getNextPhoto(9) gives null.
     */
    public final Photo getNextPhoto(long rowId)
    {
        Photo photo = null;


        Cursor c = database.query(true, "Gallery", new String[]{
            "_id", "filename", "date", "datetime", "camera", "film", "fileurl", "postno", "latitude", "longitude", "exposure",
            "photosize", "flash", "etc", "ver"
                }, "_id > ?", // selection
                new String[]
                {
                    Long.toString(rowId)
                }, // selectionArgs
                null, // groupBy
                null, // having
                "_id asc", //order by
                "1"//limit
                );

        if (c != null)
        {
            photo = readPhoto(c, 0);
            c.close();
        }
        return photo;
    }

    /**
     * Pages through photos newest first, and returns null rather than an empty list when the range
     * holds no rows.
     */
    public final ArrayList<Photo> getPhotosFrom(int offset, int count)
    {
        ArrayList<Photo> photos = null;
        // SQLite "offset,count" limit. For example, offset 40 with count 20 gives "40,20" and skips
        // the newest 40 rows.
        String limit = String.format("%d,%d", offset, count);

        Cursor c = database.query(true, "Gallery", new String[]{
            "_id", "filename", "date", "datetime", "camera", "film", "fileurl", "postno", "latitude", "longitude", "exposure",
            "photosize", "flash", "etc", "ver"
                }, null, // selection
                null, // selectionArgs
                null, // groupBy
                null, // having
                "_id desc", // order by
                limit); // limit

        if (c != null)
        {
            int length = c.getCount();
            if (length > 0)
            {
                photos = new ArrayList<Photo>();
                Photo p;
                // readPhoto moves the cursor to each position itself, so no moveToNext is needed
                // here.
                for (int i = 0; i < length; i++)
                {
                    p = readPhoto(c, i);
                    if (p != null)
                    {
                        photos.add(p);
                    }
                }
            }
            c.close();
        }
        return photos;
    }

    /**
     * Returns the newest maxCount photos, or null when the table is empty.
     */
    public final ArrayList<Photo> getRecentPhotos(int maxCount)
    {
        ArrayList<Photo> photos = null;
        Cursor c = database.query(true, "Gallery", new String[]{
            "_id", "filename", "date", "datetime", "camera", "film", "fileurl", "postno", "latitude", "longitude", "exposure",
            "photosize", "flash", "etc", "ver"
                }, null, // selection
                null, // selectionArgs
                null, // groupBy
                null, // having
                "_id desc", // order by
                Integer.toString(maxCount)); // limit

        if (c != null)
        {
            int length = c.getCount();
            if (length > 0)
            {
                photos = new ArrayList<Photo>();
                Photo p;
                for (int i = 0; i < length; i++)
                {
                    p = readPhoto(c, i);
                    if (p != null)
                    {
                        photos.add(p);
                    }
                }
            }
            c.close();
        }
        return photos;
    }

    /**
     * Returns null when position is past the cursor's rows. Otherwise it builds a Photo whose
     * thumbnail and full-size paths are AppConfig.thumbnailDir and AppConfig.rootDir joined with
     * the stored filename plus ".jpg".
     */
    private static Photo readPhoto(Cursor c, int position)
	{
        Photo photo = null;
        boolean hasRow = c.moveToPosition(position);
        if (hasRow == true)
        {
            // Uses a 12-hour clock with the AM/PM marker placed before the time.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd aa hh:mm");
            photo = new Photo();
            photo.setTitle(c.getString(c.getColumnIndex("filename")));

			photo.setThumbnailPath(AppConfig.thumbnailDir + "/" + c.getString(c.getColumnIndex("filename")) + ".jpg");
			photo.setPath(AppConfig.rootDir + "/" + c.getString(c.getColumnIndex("filename")) + ".jpg");

			// The value is stored as a double and read here as whole milliseconds since the epoch
			// for Date.
			long shotTime = c.getLong(c.getColumnIndex("datetime"));
			String dateTaken = sdf.format(new Date(shotTime));
			photo.setDateTaken(dateTaken);

			String cameraMode = Labels.getModeName(c.getInt(c.getColumnIndex("camera")));
			String colorEffect = Labels.getEffectName(c.getInt(c.getColumnIndex("film")));
			String sizeLabel = Labels.getSizeLabel(c.getInt(c.getColumnIndex("photosize")), c.getString(c.getColumnIndex("etc")));
			float compensation = c.getFloat(c.getColumnIndex("exposure"));

			photo.setModeFilmLabel(cameraMode + " / " + colorEffect);
			// Exposure 0 prints "0.0", and other values get an explicit sign before the absolute
			// value, so 1.5 gives "+1.5" and -0.5 gives "-0.5". The label ends with a trailing " /
			// ".
			photo.setSizeExposureLabel(sizeLabel + " / " + ((Float.compare(compensation, 0) == 0) ? 
                                           Float.toString(Math.abs(compensation)) :
                                           (compensation > 0 ? String.format("+%s", Float.toString(Math.abs(compensation))) : String.format("-%s", Float.toString(Math.abs(compensation)))))
					+" / ");
			// Throws if the column is absent, whereas getColumnIndex elsewhere would return -1.
			photo.setPostNo(c.getString(c.getColumnIndexOrThrow("postno")));
            photo.setId(c.getLong(c.getColumnIndex("_id")));
			photo.setFlashMode(c.getInt(c.getColumnIndex("flash")));
		}

        return photo;
    }

    private static void deleteFile(String path)
    {
        // Missing files are skipped and the result of delete is not checked, so deletePhoto
        // continues either way.
        File file = new File(path);
        if (file.exists() == true)
        {
            file.delete();
        }
    }

    /**
     * Photos per camera mode, most used first (the statistics screen reads the first as the top).
     */
    public final ArrayList<CameraInfoData> getCameraInfoList()
    {
        ArrayList<CameraInfoData> list = new ArrayList<CameraInfoData>();
        // Ties in count are ordered by the smaller camera value first, which keeps the order
        // stable between calls.
        Cursor c = database.rawQuery("SELECT camera, COUNT(*) AS CNT FROM Gallery GROUP BY camera ORDER BY CNT DESC, camera", null);
        while (c.moveToNext())
        {
            list.add(new CameraInfoData(c.getInt(0), c.getInt(1)));
        }
        c.close();
        return list;
    }

    /**
     * Photos per film, most used first.
     */
    public final ArrayList<FilmInfoData> getFilmInfoList()
    {
        ArrayList<FilmInfoData> list = new ArrayList<FilmInfoData>();
        // Uses the same ordering as getCameraInfoList, with ties broken by film value.
        Cursor c = database.rawQuery("SELECT film, COUNT(*) AS CNT FROM Gallery GROUP BY film ORDER BY CNT DESC, film", null);
        while (c.moveToNext())
        {
            list.add(new FilmInfoData(c.getInt(0), c.getInt(1)));
        }
        c.close();
        return list;
    }

    /**
     * The photo with the given row id, filled as readPhoto fills it; null if there is none.
     */
    public final Photo getPhoto(long rowId)
    {
        // readPhoto at position 0 gives null when queryPhotoById matched no row; the cursor is
        // closed before returning.
        Cursor c = queryPhotoById(rowId);
        Photo photo = readPhoto(c, 0);
        c.close();
        return photo;
    }
}
