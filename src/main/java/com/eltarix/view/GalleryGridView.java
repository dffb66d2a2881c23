/*
 * Holds one grid row as its only child: either a date header inflated from a layout or an
 * ImageRowView that shows up to four photos of a slot. bindGroup records the page and row indices,
 * reuses the child while the mode is unchanged, and otherwise replaces it. refreshRows pushes new
 * photos only to the page that was last bound. release drops the adapter and the child, and
 * resetState returns the indices to the unbound value -1.
 */
package com.eltarix.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.eltarix.PuddingCamera.R;
import com.eltarix.PuddingCamera.model.Photo;
import com.eltarix.PuddingCamera.model.PhotoSlot;
import com.eltarix.PuddingCamera.pagecache.GalleryAdapter;

import java.util.List;

public final class GalleryGridView extends FrameLayout {

	/**
	 * Tells which kind of child is in use: true for the date header, false for the ImageRowView.
	 */
	private boolean dateMode;
	private int rowIndex = -1;
	private int rowCount = -1;
	/**
	 * Set by bindGroup. refreshRows compares it with the page it is given to ignore photos meant
	 * for another page.
	 */
	private int pageIndex = -1;
	private GalleryAdapter dataSource;

	public GalleryGridView(Context context, GalleryAdapter dataSource) {
		super(context);
		resetState();
		this.dataSource = dataSource;
	}

	/**
	 * Applies only when page equals the last bound page and the row is in image mode. Otherwise
	 * the photos are dropped.
	 */
	public final void refreshRows(List<Photo> photos, int page) {
		if (pageIndex == page) {
			if (!dateMode) {
				ImageRowView row = (ImageRowView) getChildAt(0);
				row.setPhotos(photos);
			}
		}
	}

	/**
	 * Only an image row holds bitmaps, so a date header is left untouched.
	 */
	public final void clearRows() {
		View row = getChildAt(0);
		if (row instanceof ImageRowView) {
			ImageRowView imgRow = (ImageRowView) row;
			imgRow.clearBitmaps();
		}
	}

	/**
	 * The ImageRowView is released before the views are removed. The date header needs no release.
	 */
	public final void release() {
		dataSource = null;
		View row = getChildAt(0);
		if (row instanceof ImageRowView) {
			ImageRowView imgRow = (ImageRowView) row;
			imgRow.release();
		}
		removeAllViews();
	}

	/**
	 * Passes null photos, so the row gets its index range but no images until refreshRows or a
	 * later bindGroup.
	 */
	public final void bind(PhotoSlot slot, boolean dateMode, int page, int row, int rowCount) {
		this.bindGroup(slot, dateMode, page, row, rowCount, null);
	}

	/**
	 * Rewrites only the count line of a date header, with the same template as bindGroup. It does
	 * nothing in image mode or when slot is null.
	 */
	public final void updateCount(PhotoSlot slot) {
		if (dateMode) {
			if (slot != null) {
				View child = getChildAt(0);
				String countTemplate = getContext().getString(R.string.gallery_title_count_unit);
				TextView txtCount = (TextView) child.findViewById(R.id.txtCount);
				txtCount.setText(String.format(countTemplate, slot.getCount()));
			}
		}
	}

	/**
	 * A null slot leaves the child and all indices unchanged.
	 */
	public final void bindGroup(PhotoSlot slot, boolean dateMode, int page, int row, int rowCount, List<Photo> photos) {
		if (slot != null) {
			this.pageIndex = page;
			this.rowIndex = row;
			this.rowCount = rowCount;
			View child = null;
			if (getChildCount() > 0) {
				// The mode is unchanged, so the existing child is reused.
				if (this.dateMode == dateMode) {
					child = getChildAt(0);
				} else {
					// Switching to date mode releases the ImageRowView first. Switching to image
					// mode only removes the date header.
					if (dateMode) {
						View rowView = getChildAt(0);
						if (rowView instanceof ImageRowView) {
							ImageRowView imgRow = (ImageRowView) rowView;
							imgRow.release();
						}
					}
					removeAllViews();
					child = null;
				}
			}
			if (child == null) {
				if (dateMode) {
					LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					child = inflater.inflate(R.layout.row_grid_date_type, null);
				} else {
					ImageRowView rowView = new ImageRowView(getContext());
					rowView.setListener(dataSource);
					child = rowView;
				}
				// dateMode is updated here, when the new child is added, so it names the kind of
				// child just built.
				this.dateMode = dateMode;
				addView(child);
			}

			if (dateMode) {
				String countTemplate = getContext().getString(R.string.gallery_title_count_unit);
				TextView txtCount = (TextView) child.findViewById(R.id.txtCount);
				txtCount.setText(String.format(countTemplate, slot.getCount()));

				// name is a date in yyyyMMdd form
				String date = slot.getName();

				// The name needs at least 8 characters or substring throws. Example: "20140305"
				// gives year "2014" and day text "03 05".
				String year = date.substring(0, 4);
				String month = date.substring(4, 6);
				String day = date.substring(6, 8);

				TextView txtDay = (TextView) child.findViewById(R.id.txtDay);
				txtDay.setText(String.format("%s %s", month, day));

				TextView txtYear = (TextView) child.findViewById(R.id.txtYear);
				txtYear.setText(year);

			} else {
				int count = slot.getCount();
				// Rows are counted from the end of the slot. Example: with rowCount 3 and count
				// 10, row 0 gives firstIdx 8 and endIdx min(12,10)-1 = 9, and row 2 gives 0 to 3.
				// endIdx is inclusive.
				int firstIdx = (this.rowCount - row - 1) * 4;
				int endIdx = Math.min(firstIdx + 4, count) - 1;

				ImageRowView rowView = (ImageRowView) child;
				// A reused row still holds the previous group's images, so they are cleared before
				// the new range is set.
				rowView.clearBitmaps();
				rowView.setGroupId(row);
				rowView.setStartIndex(firstIdx);
				rowView.setEndIndex(endIdx);

				if (photos != null) {
					rowView.setPhotos(photos);
				}
			}
		}
	}

	public final boolean isDateMode() {
		return dateMode;
	}

	public final void setDateMode(boolean dateMode) {
		this.dateMode = dateMode;
	}

	public final int getRowIndex() {
		return rowIndex;
	}

	public final void setRowIndex(int rowIndex) {
		this.rowIndex = rowIndex;
	}

	public final int getRowCount() {
		return rowCount;
	}

	public final void setRowCount(int rowCount) {
		this.rowCount = rowCount;
	}

	public final int getPageIndex() {
		return pageIndex;
	}

	public final void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	/**
	 * Only the fields are reset. The child view stays in place.
	 */
	public final void resetState() {
		this.dateMode = false;
		this.pageIndex = -1;
		this.rowCount = -1;
		this.rowIndex = -1;
	}
}
