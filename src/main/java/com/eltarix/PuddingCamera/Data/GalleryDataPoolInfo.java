/*
 * Holds one page of gallery image records from ImageDataManager and the absolute range [firstPos,
 * lastPos) that the page covers. Callers map an absolute position to an index in the page with
 * getPositionData and removeData, and test coverage with isExistsData. setPositionDelete and the
 * setters shift that range. endPage is only set from outside, and isFillData reports a page that
 * is full but not marked as the last.
 */
package com.eltarix.PuddingCamera.Data;

import android.content.Context;

import com.eltarix.PuddingCamera.AppConstants;
import com.eltarix.PuddingCamera.ImageDataManager;
import com.eltarix.util.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;

public class GalleryDataPoolInfo {
	private ArrayList<ImageInfoData> imageDataList = null;
	private int firstPos = 0;
	private int lastPos = 0;
	private int count = 0;
	private int nPage = 0;
	private boolean endPage = false;
	private boolean firstPage = false;
	private Context mContext = null;
	
	/**
	 * Empty placeholder items go before the loaded page, and firstPos is page times pageSize.
	 * Example: pageSize 30, page 2, 3 placeholders and 10 loaded items give firstPos 60, lastPos 73,
	 * count 13.
	 */
	public GalleryDataPoolInfo(int page, int countPlaceHolder, Context context) {
		LogUtil.debug("REQUEST PAGE :: " + page);
		imageDataList = new ArrayList<ImageInfoData>();
		mContext = context;
		if (page < 0)
			page = 0;
		
		nPage = page;
		firstPos = page * AppConstants.pageSize;
		
		if (countPlaceHolder > 0) {
			for (int i=0; i < countPlaceHolder; i++) {
				ImageInfoData imageData = new ImageInfoData();
				imageDataList.add(imageData);
			}
		}
		
		ArrayList<ImageInfoData> tmpDatas = ImageDataManager.getInstance(mContext).loadPage(nPage, AppConstants.pageSize);
		if (tmpDatas != null)
			imageDataList.addAll(tmpDatas);
		
		lastPos = firstPos + imageDataList.size();
		count = imageDataList.size();
		if(nPage == 0) {
			firstPage = true;
		}
	}
	
	/**
	 * Loads the page without placeholders. If loadPage returns null, the list stays null and
	 * lastPos and count stay 0. firstPage then stays false even for page 0.
	 */
	public GalleryDataPoolInfo(int page, Context context) {
		LogUtil.debug("REQUEST PAGE :: " + page);
		imageDataList = new ArrayList<ImageInfoData>();
		
		mContext = context;
		
		if (page < 0)
			page = 0;
		
		nPage = page;
		firstPos = nPage * AppConstants.pageSize;
		imageDataList = ImageDataManager.getInstance(mContext).loadPage(nPage, AppConstants.pageSize);
		if (imageDataList != null) {
			lastPos = firstPos + imageDataList.size();
			count = imageDataList.size();
			if(nPage == 0) {
				firstPage = true;
			}
		}
	}

	/**
	 * Reloads starting at page 0, passing lastPage where the other loads pass the page size.
	 * lastPos is recomputed from firstPos, but count is left unchanged.
	 */
	public void resetAlldata(int lastPage) {
		imageDataList = ImageDataManager.getInstance(mContext).loadPage(0, lastPage);
		if (imageDataList != null) {
			lastPos = firstPos + imageDataList.size();
		}
	}
	
	public void resetImageData(int index) {
		ImageInfoData item = ImageDataManager.getInstance(mContext).loadItem(nPage, 1);
		imageDataList.set(index, item);
	}
	
	public void clearData() {
		if (imageDataList != null)
			imageDataList.clear();
		
		imageDataList = null;
	}
	
	/**
	 * Positions below pageSize - 1 are used as list indexes directly, and the rest are taken
	 * modulo pageSize. With pageSize 30, position 65 maps to index 5 and position 10 to index 10.
	 * Any placeholders count as indexes too. Returns null when the list is null, pageSize is not
	 * positive, or the index is past the end.
	 */
	public ImageInfoData getPositionData(int position) {
		int pos = 0;
		ImageInfoData imageInfoData = null;
		
		if (AppConstants.pageSize <= 0 || imageDataList == null) {
			return imageInfoData;
		}
		
		if (AppConstants.pageSize > position + 1) {
			if (imageDataList.size() > position) {
				pos = position;
			} else {
				return imageInfoData;
			}
		} else {
			pos = position % AppConstants.pageSize;
			if (pos < imageDataList.size()) {
			} else {
				return imageInfoData;
			}
		}
		
		if (imageDataList != null) {
			imageInfoData = imageDataList.get(pos);
		}
		
		return imageInfoData;
	}
	
	/**
	 * Uses the same index mapping as getPositionData, then shrinks count and lastPos so the
	 * covered range loses one position.
	 */
	public void removeData(int position) {
		if (AppConstants.pageSize > position + 1) {
			imageDataList.remove(position);
		} else {
			int pos = position % AppConstants.pageSize;
			imageDataList.remove(pos);
		}
		count--;
		lastPos--;
	}
	
	/**
	 * Moves both ends of the range down by one without touching the items or count.
	 */
	public void setPositionDelete() {
		firstPos -= 1;
		lastPos -= 1;
	}
	
	/**
	 * The range is half-open: firstPos 60 and lastPos 73 accept positions 60 through 72.
	 */
	public boolean isExistsData(int position) {
		boolean bRet = false;
		
		if (firstPos <= position && position < lastPos) {
			bRet = true;
		}
		
		return bRet;
	}
	
	public int getFirstPos() {
		return firstPos;
	}

	public void setFirstPos(int firstPos) {
		this.firstPos = firstPos;
	}

	public int getLastPos() {
		return lastPos;
	}

	public void setLastPos(int lastPos) {
		this.lastPos = lastPos;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public ImageInfoData getFirstData() {
		return imageDataList.get(0);
	}
	
	public ImageInfoData getLastData() {
		return imageDataList.get(imageDataList.size() - 1);
	}
	
	public boolean isFillData() {
		boolean bRet = false;
		
		if (count == AppConstants.pageSize && endPage == false)
			bRet = true;
		
		return bRet;
	}
	
	public int getPage() {
		return nPage;
	}

	public void setEndPage(boolean endPage) {
		this.endPage = endPage;
	}

	public boolean isLastPage() {
		return endPage;
	}

	public boolean isFirstPage() {
		return firstPage;
	}

	/**
	 * Matches by file name rather than by identity and removes only the first match. count and
	 * lastPos are not changed. It returns right after the removal, so the iterator is never
	 * advanced past a modified list.
	 */
	public boolean removeImageInfoData(ImageInfoData imageInfoData) {
		if (imageDataList != null) {
			Iterator<ImageInfoData> iterator = imageDataList.iterator();
			while (iterator.hasNext()) {
				ImageInfoData tmpData = iterator.next();
				if (tmpData.getmFileName().equals(imageInfoData.getmFileName())) {
					imageDataList.remove(tmpData);
					return true;
				}
			}
		}
		
		return false;
	}
}
