/*
 * An image item that turns a touch gesture into a call on its RowListener. On touch down it stores
 * the raw screen point in both touchStart and pressPoint. On touch up, an end point within 10
 * pixels of pressPoint on both axes counts as a tap and reports the view's index through
 * onRowChanged. A move of at least 80 pixels along the orientation's axis reports onRowSelected
 * with 2 for down or right and 3 for up or left, and smaller moves report nothing. setListener
 * must be called before touches arrive; otherwise the call throws and the exception is only
 * logged.
 */
package com.eltarix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.eltarix.util.Logger;

public class DrawItemView extends ImageView {
    private RowListener listener;
    private DrawItemTouchPoint touchStart;
    private DrawItemTouchPoint pressPoint;
    private Object tag;
    private boolean selected;
    /**
     * Set by DrawItemGroup.addItem to the item's add order; -1 until then.
     */
    private int index;
    /**
     * Until setOrientation is called this is -1, which is not VERTICAL, so swipes are read along
     * x.
     */
    private int orientation;
    private int slot;
    private int childIndex;

    public DrawItemView(Context context) {
        super(context);
        this.tag = null;
        this.selected = false;
        this.index = -1;
        this.orientation = -1;
        this.slot = -1;
        this.childIndex = -1;
        this.listener = null;
        this.touchStart = null;
        this.pressPoint = null;
        this.initTouchPoints();
    }

    public DrawItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.tag = null;
        this.selected = false;
        this.index = -1;
        this.orientation = -1;
        this.slot = -1;
        this.childIndex = -1;
        this.listener = null;
        this.touchStart = null;
        this.pressPoint = null;
        this.initTouchPoints();
    }

    public DrawItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.tag = null;
        this.selected = false;
        this.index = -1;
        this.orientation = -1;
        this.slot = -1;
        this.childIndex = -1;
        this.listener = null;
        this.touchStart = null;
        this.pressPoint = null;
        this.initTouchPoints();
    }

    private void initTouchPoints() {
        this.setScaleType(ImageView.ScaleType.MATRIX);
        this.setLayoutParams(
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

        this.touchStart = new DrawItemTouchPoint(this);
        this.pressPoint = new DrawItemTouchPoint(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The base handler's result is ignored. Returning true below consumes every event, so the
        // view keeps receiving the gesture up to ACTION_UP.
        super.onTouchEvent(event);

        // Raw screen coordinates do not shift when the view itself is moved or animated by a
        // rotation between down and up.
        float x = event.getRawX();
        float y = event.getRawY();

        try {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    this.setDownPoint(x, y);
                    this.pressPoint.x = x;
                    this.pressPoint.y = y;
                    break;

                case MotionEvent.ACTION_UP:
                    boolean isNearY = this.pressPoint.y + 10.0f >= y && y >= this.pressPoint.y - 10.0f;
                    boolean isNearX = this.pressPoint.x + 10.0f >= x && x >= this.pressPoint.x - 10.0f;

                    if (isNearX && isNearY) {
                        this.listener.onRowChanged(this.index);
                    } else {
                        if (this.orientation == LinearLayout.VERTICAL) {
                            // For example, in vertical mode with touch down at y 500, an up at 590
                            // is outside the 10-pixel tap box and at least 580, so direction 2 is
                            // reported. An up at 460 meets neither bound, so nothing is reported.
                            if (y >= this.touchStart.y + 80.0f) {
                                this.listener.onRowSelected(2);
                                // touchStart is reset after a swipe, while pressPoint is only set
                                // on touch down.
                                this.setDownPoint(x, y);
                            } else if (y <= this.touchStart.y - 80.0f) {
                                this.listener.onRowSelected(3);
                                this.setDownPoint(x, y);
                            }
                        } else if (x >= this.touchStart.x + 80.0f) {
                            this.listener.onRowSelected(2);
                            this.setDownPoint(x, y);
                        } else if (x <= this.touchStart.x - 80.0f) {
                            this.listener.onRowSelected(3);
                            this.setDownPoint(x, y);
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            Logger.logError(e.getMessage());
        }

        return true;
    }

    public void setChildIndex(int childIndex) {
        this.childIndex = childIndex;
    }

    public int getChildIndex() {
        return this.childIndex;
    }

    public void setSlot(int slot) {
        this.slot = slot;
    }

    public int getSlot() {
        return this.slot;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getOrientation() {
        return this.orientation;
    }

    private void setDownPoint(float x, float y) {
        this.touchStart.x = x;
        this.touchStart.y = y;
    }

    public void setListener(RowListener listener) {
        this.listener = listener;
    }

    /**
     * Does not call super, so the View's own selected and drawable state stay unchanged; read the
     * flag with isItemSelected.
     */
    @Override
    public void setSelected(boolean isSelected) {
        this.selected = isSelected;
    }

    public boolean isItemSelected() {
        return this.selected;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return this.index;
    }

    /**
     * Separate from View.setTag; DrawItemGroup.getSelectedItem returns this value.
     */
    public void setItemTag(Object tag) {
        this.tag = tag;
    }

    public Object getItemTag() {
        return this.tag;
    }
}
