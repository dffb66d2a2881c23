/*
 * Key for a grid cell that carries a row, a column and the owning GalleryAdapter. Its hash folds
 * row, then column, into HashUtil.SEED. equals compares only those hashes, so neither the store
 * reference nor the other object's type plays any part.
 */
package com.eltarix.PuddingCamera.pagecache;

import com.eltarix.PuddingCamera.model.HashUtil;

final class GridKey {

    private int row;
    private int column;
    
    final GalleryAdapter store;
    
    
    public GridKey(GalleryAdapter store, int row, int column) {
        this.store = store;
        this.row = row;
        this.column = column;
    }

    public final int getRow() {
        return row;
    }

    public final void setRow(int row) {
        this.row = row;
    }

    public final int getColumn() {
        return column;
    }

    public final void setColumn(int column) {
        this.column = column;
    }
    
    @Override
    public final boolean equals(Object o) {
        return this.hashCode() == o.hashCode(); 
    }
    
    @Override
    public final int hashCode() {
        int result = HashUtil.hashInt(HashUtil.SEED, row);
        result = HashUtil.hashInt(result, column);
        return result;
    }
}
