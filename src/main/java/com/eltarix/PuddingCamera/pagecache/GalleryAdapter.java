/*
 * Feeds a gallery list in which each PhotoSlot group takes one header row followed by
 * getPageCount() page rows. Several tables must stay in step: items and itemPhotos keyed by group,
 * itemOffsets from a group to its header row, and itemIndex from each row back to its group. Page
 * photos load lazily through a PageLoader: getView enqueues any group whose photos are not yet in
 * itemPhotos, and scrolling pauses the loader. Selection is kept as GridKey pairs of group and
 * photo position, and events go to an optional Handler as message codes 0 to 3. Deleting a photo
 * removes it from the media store and GalleryDatabase, then shrinks the row tables and shifts
 * later offsets.
 */
package com.eltarix.PuddingCamera.pagecache;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.eltarix.PuddingCamera.GalleryDatabase;
import com.eltarix.PuddingCamera.model.Photo;
import com.eltarix.PuddingCamera.model.PhotoSlot;
import com.eltarix.util.Logger;
import com.eltarix.view.GalleryGridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

public final class GalleryAdapter extends BaseAdapter {
	/**
	 * Holds picks in selection order; each key's row is a group index and its column is a position
	 * in that group's photo list.
	 */
	private LinkedList<GridKey> selectedItems;
	LinkedList<GalleryGridView> views;
	HashMap<Integer, PhotoSlot> items;
	/**
	 * A group with no entry, or a null entry, counts as not loaded, and getView enqueues it on the
	 * loader.
	 */
	HashMap<Integer, Vector<Photo>> itemPhotos;
	// first list row of each group
	HashMap<Integer, Integer> itemOffsets;
	// group index of every list row (one header row, then the page rows)
	Vector<Integer> itemIndex;
	int count;
	private Context context;
	private PageLoader loader;
	private int pendingPosition = 0;
	private boolean selectionMode = false;
	/**
	 * Handler(Callback) binds to the Looper of the thread that builds the adapter, so
	 * postItemUpdate messages are handled there.
	 */
	private Handler uiHandler = new Handler(new RemoveHandler(this));

	public GalleryAdapter(Context context, List<PhotoSlot> photos) {
		this.context = context;

		selectedItems = new LinkedList<GridKey>();
		views = new LinkedList<GalleryGridView>();

		items = new HashMap<Integer, PhotoSlot>();
		itemPhotos = new HashMap<Integer, Vector<Photo>>();
		itemOffsets = new HashMap<Integer, Integer>();

		count = 0;
		// Scratch row-to-group table; it grows by at least 1000 entries whenever the rows so far
		// exceed its length.
		Integer[] tmpIndex = new Integer[1000];

		int restSize = 1000;

		int row = 0;
		// Example: slots with page counts 2 and 1 give offsets {0=0, 1=3}, count 5 and itemIndex
		// [0,0,0,1,1].
		for (PhotoSlot slot : photos) {
			items.put(row, slot);
			itemOffsets.put(row, count);

			int prevCount = count;

			int pageCount = slot.getPageCount();
			count += 1;
			count += pageCount;

			if (restSize < count) {
				int newSize = restSize + 1000;
				newSize = Math.max(count, newSize);
				tmpIndex = (Integer[]) resizeArray(tmpIndex, newSize);
				restSize = newSize;
			}

			// Marks pageCount + 1 entries from prevCount (the header row and its page rows) with
			// this group's index.
			Arrays.fill(tmpIndex, prevCount, prevCount + pageCount + 1,
					row);
			row++;
		}

		// Cut to exactly count entries, so itemIndex.size() equals getCount() at the start.
		itemIndex = new Vector<Integer>(Arrays.asList((Integer[]) resizeArray(tmpIndex, count)));
		itemIndex.trimToSize();

		loader = new PageLoader(this);
		startLoading();
	}

	public final void setSelectionMode(boolean selectionMode) {
		// Only leaving selection mode does any work: it unmarks every selected photo, sends
		// message 0 and redraws. Entering selection mode only sets the flag.
		if (this.selectionMode == true && selectionMode == false) {
			clearSelection();
			if (handler != null) {
				handler.sendEmptyMessage(0);
			}
			this.notifyDataSetChanged();
		}
		this.selectionMode = selectionMode;
	}

	public final void resetSelection() {
		clearSelection();
		this.notifyDataSetChanged();
	}

	public final boolean isSelectionMode() {
		return selectionMode;
	}

	Handler handler = null;

	public final void setHandler(Handler h) {
		this.handler = h;
	}

	@Override
	public final int getItemViewType(final int position) {
		// Row 0 and any row at or past itemIndex.size() are always type 1, which getView draws as
		// a group header.
		if (position != 0 && itemIndex.size() > position
				&& itemIndex.get(position) == itemIndex.get(position - 1)) {
			return 2;
		}
		return 1;
	}

	public final void clearSelection() {
		if (selectedItems != null) {
			for (GridKey key : selectedItems) {
				itemPhotos.get(key.getRow()).get(key.getColumn())
						.setSelected(false);
			}
			selectedItems.clear();
		}
	}

	// Copies the array into a new one of the given length.
	private static Object resizeArray(Object oldArray, int newSize) {
		int oldSize = java.lang.reflect.Array.getLength(oldArray);
		Class<? extends Object> elementType = oldArray.getClass()
				.getComponentType();
		Object newArray = java.lang.reflect.Array.newInstance(elementType,
				newSize);
		// Shrinking keeps the first newSize elements; growing leaves the extra slots null.
		int preserveLength = Math.min(oldSize, newSize);
		if (preserveLength > 0) {
			System.arraycopy(oldArray, 0, newArray, 0, preserveLength);
		}
		return newArray;
	}

	@Override
	public final int getCount() {
		return count;
	}

	public final Object getItem(int index) {
		return null;
	}

	public final long getItemId(int index) {
		return 0;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		GalleryGridView v = null;
		// Rows the list asks for beyond itemIndex get a cleared or new view with nothing bound.
		if (itemIndex.size() <= position) {
			if (view != null) {
				v = (GalleryGridView) view;
				v.clearRows();
			} else {
				v = new GalleryGridView(context, this);
				views.add(v);
			}
			return v;
		}

		int pageIndex = itemIndex.get(position);
		boolean dateMode = (getItemViewType(position) == 1 ? true : false);

		if (view == null) {
			v = new GalleryGridView(context, this);
			views.add(v);
		} else {
			v = (GalleryGridView) view;
		}

		PhotoSlot slot;
		List<Photo> photos = null;
		if (!dateMode) {
			slot = items.get(pageIndex);
			// A page row whose photos are missing is queued on the loader and bound with null
			// photos for now.
			if (!itemPhotos.containsKey(pageIndex)) {
				loader.enqueue(pageIndex);
			} else {
				photos = itemPhotos.get(pageIndex);
				if (photos == null) {
					loader.enqueue(pageIndex);
				}
			}
		} else {
			slot = items.get(pageIndex);
		}

		int offset = 0;
		// A group removed by deletePhoto has no slot, so its view is returned without binding.
		if (itemOffsets != null && slot != null) {
			offset = itemOffsets.get(pageIndex);
			v.bindGroup(slot, dateMode, pageIndex, offset, position, photos);
		}

		return v;
	}

	/**
	 * position is a list row and index is a photo position in that row's group. Returns false when
	 * the row is out of range, the group is gone or not loaded, or index is too large. Also
	 * returns false outside selection mode when the tap goes to the handler as message 3 carrying
	 * the Photo.
	 */
	public final boolean toggleSelection(int position, int index) {
		if (itemIndex.size() <= position) {
			return false;
		}
		int pageIndex = itemIndex.get(position);

		PhotoSlot slot = null;
		if ((slot = items.get(pageIndex)) == null) {
			return false;
		}
		List<Photo> pagePhoto = null;
		if ((pagePhoto = itemPhotos.get(pageIndex)) == null) {
			return false;
		}
		if (pagePhoto.size() <= index) {
			return false;
		}

		if (selectionMode) {
			boolean selected = !pagePhoto.get(index).isSelected();
			pagePhoto.get(index).setSelected(selected);
			// Deselecting removes the first GridKey with the same group and position, found by
			// linear search; selecting appends a new key.
			if (!selected) {
				int loc = -1;
				int size = selectedItems.size();
				for (int i = 0; i < size; i++) {
					if (selectedItems.get(i).getRow() == pageIndex
							&& selectedItems.get(i).getColumn() == index) {
						loc = i;
						break;
					}
				}
				if (loc != -1) {
					selectedItems.remove(loc);
				}
			} else {
				selectedItems.add(new GridKey(this, pageIndex, index));
			}
		} else {
			if (handler != null) {
				Photo p = pagePhoto.get(index);
				handler.obtainMessage(3, p).sendToTarget();
				
				return false;
			}
		}

		// After each change the handler gets 1 while anything is selected and 2 once nothing is.
		if (handler != null) {
			if (selectedItems.size() > 0) {
				handler.sendEmptyMessage(1);
			} else {
				handler.sendEmptyMessage(2);
			}
		}

		return true;
	}

	public final void release() {
		cancelLoading();
		for (GalleryGridView gv : views) {
			gv.release();
		}
		views.clear();

		for (Integer key : itemPhotos.keySet()) {
			List<Photo> pp = itemPhotos.get(key);
			if (pp != null) {
				pp.clear();
			}
		}
		itemPhotos.clear();
		items.clear();
		itemIndex.clear();
		// itemIndex becomes null, so no method that reads it may be called after release.
		itemIndex = null;
	}

	public final void startLoading() {
		loader.execute();
	}

	/**
	 * RemoveHandler drops an emptied group's header and last row: the row count follows.
	 */
	final void refreshOffsets() {
		count -= 2;
	}

	public final void pauseLoading() {
		loader.setPaused(true);
	}

	public final void resumeLoading() {
		loader.setPaused(false);
	}

	public final void cancelLoading() {

		loader.cancel(true);
	}

	public final int getSelectedCount() {
		return selectedItems.size();
	}

	public final List<GridKey> getSelectedItems() {
		return selectedItems;
	}

	public final void discardSelection() {
		selectedItems.clear();
	}

	public final void deleteSelected() {
		int selectedCount = getSelectedCount();
		if (selectedCount > 0) {
			ArrayList<PageSlot> selectedList = new ArrayList<PageSlot>();

			// Photos are resolved to objects first, because each deletePhoto removes from its
			// group's list and would shift the positions held by later GridKeys.
			for (GridKey key : selectedItems) {
				selectedList.add(new PageSlot(this, key.getRow(), itemPhotos.get(
						key.getRow()).get(key.getColumn())));
			}

			for (PageSlot ps : selectedList) {
				deletePhoto(ps.getPosition(), ps.getData());
			}

			selectedList.clear();
		}

		discardSelection();
	}

	public final List<Photo> getSelectedPhotos() {
		// Returns null, not an empty list, when nothing is selected.
		List<Photo> selectedList = null;
		int selectedCount = getSelectedCount();
		if (selectedCount > 0) {
			selectedList = new ArrayList<Photo>();
			for (GridKey key : selectedItems) {
				selectedList.add(itemPhotos.get(key.getRow()).get(
						key.getColumn()));
			}
		}
		return selectedList;
	}

	public final void deleteByPhotoId(long photoId) {
		int targetPagePosition = -1;
		for (Integer key : items.keySet()) {
			// Only the first group whose slot reports the id through containsTime is searched;
			// nothing is deleted if that group's photos are not loaded or the id is not among
			// them.
			if (items.get(key).containsTime(photoId)) {
				targetPagePosition = key;
				break;
			}
		}

		Photo taskPhoto = null;
		if (targetPagePosition != -1 && itemPhotos.get(targetPagePosition) != null) {
			for (Photo p : itemPhotos.get(targetPagePosition)) {
				if (p.getId() == photoId) {
					taskPhoto = p;
					break;
				}
			}
			if (taskPhoto != null) {
				deletePhoto(targetPagePosition, taskPhoto);
			}
		}
	}

	public final void deletePhoto(int targetPagePosition, Photo p) {
		p.setSelected(false);
		int targetPageItem = itemOffsets.get(targetPagePosition);

		PhotoSlot pageItem = items.get(targetPagePosition);
		List<Photo> photos = itemPhotos.get(targetPagePosition);

		if (photos != null) {
			if (!photos.remove(p)) {
				Logger.logError("Not Found Item Object : " + p.getId());
			}
		}

		{
			String name = p.getTitle();
			String filePath = p.getPath();
			ContentResolver cr = context.getContentResolver();

			String whereClause = "title= ? AND _display_name=? AND _data=?";
			// 현재 삭제할 레코드에 적용시킬 where 조건
			String deleteFile = name + ".jpg";

			String[] whereClauseArgs = new String[] { name,

			deleteFile,

			filePath };
			// where 조건에 들어갈 객체

			int rowsAffected = cr.delete(

			MediaStore.Images.Media.EXTERNAL_CONTENT_URI,

			whereClause,

			whereClauseArgs);// 갤러리에서 RowsAffected 만큼의 사진데이터 삭제

			// A failed media store delete is only logged; the database and the adapter tables are
			// still updated below.
			if (rowsAffected <= 0) {
				Logger.logError("Couldn't delete file from gallery");
			}
			{

				GalleryDatabase.getInstance().deletePhoto(p);

				int itemDeleteCount = 0;
				if (items.get(targetPagePosition).decrementCount()) {
					itemDeleteCount += 1;
					count -= 1;

					// Every page row of a group maps to the same group, so removing the row right
					// after the header drops one page row.
					int index = targetPageItem + 1;
					itemIndex.remove(index);
				}

				int emptyCount = pageItem.getCount();
				// When the slot count reaches 0, the header row is removed too, along with the
				// group's entries; other groups keep their indices and are not renumbered.
				if (emptyCount == 0) {
					itemPhotos.remove(targetPagePosition);
					items.remove(targetPagePosition);
					count -= 1;
					itemDeleteCount += 1;
					itemIndex.remove(targetPageItem);
					itemOffsets.remove(targetPagePosition);
				}

				// Only views showing page rows of this group are reset; header views are left as
				// they are.
				for (GalleryGridView gv : views) {
					if (!gv.isDateMode()) {
						if (gv.getPageIndex() != targetPagePosition) {
							continue;
						}
						gv.resetState();
					}
				}

				if (itemDeleteCount > 0) {
					// Later groups move up by the number of rows removed. If group 0 has one page
					// row and both its rows go, group 1's offset drops from 2 to 0.
					for (Integer key : itemOffsets.keySet()) {
						if (key > targetPagePosition) {
							int offset = itemOffsets.get(key)
									- itemDeleteCount;
							itemOffsets.put(key,
									offset);
						}
					}
				}
			}

		}
	}

	public final void postItemUpdate(int position) {
		// arg1 carries the row, and the message is handled on the thread that owns uiHandler.
		uiHandler.obtainMessage(1, position, 0).sendToTarget();
	}

	public final void setCurrentPosition(int position) {
		// Stores the group index, not the row; an empty list has none.
		if (position < itemIndex.size()) {
			pendingPosition = itemIndex.get(position);
		}
	}

	public final void loadCurrent() {
		// Puts the group stored by setCurrentPosition at the front of the loader queue.
		loader.enqueueFirst(pendingPosition);
	}

	public final void setLoadingState(boolean isScrolling) {
		// Loading pauses while scrolling; when scrolling stops, the group under the current
		// position is queued first and loading resumes.
		if (isScrolling) {
			pauseLoading();
		} else {
			loadCurrent();
			resumeLoading();
		}
	}
}
