package com.eltarix.PuddingCamera.Data;

/**
 * One line of the photo statistics: a film mode id, how many photos use it, and its name and icon.
 */
public class FilmInfoData {
	private int mFilmId;
	private int mCount;
	private String mFilmName = "";
	private int mFilmImageResourceId = 0;

	public FilmInfoData(int filmId, int count) {
		mFilmId = filmId;
		mCount = count;
	}

	public int getFilmId() {
		return mFilmId;
	}

	public int getCount() {
		return mCount;
	}

	public String getFilmName() {
		return mFilmName;
	}

	public void setFilmName(String name) {
		mFilmName = name;
	}

	public void setFilmImageResourceId(int resId) {
		mFilmImageResourceId = resId;
	}
}
