/*
 * Shows DrawItemViews in a rotating row or column beside a line of indicator dots, and receives
 * their taps and swipes as RowListener. Selection is positional: the selected item is the first
 * child of itemLayout in horizontal mode and the last child in vertical mode, and a rotation moves
 * one child from one end to the other. Each item's index is the order in which it was added and is
 * also the position of its dot in indicatorArray. setOrientation must run before addItem, because
 * it places the two inner layouts in this group and sets their direction.
 */
package com.eltarix.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.eltarix.PuddingCamera.R;

import java.util.ArrayList;

public class DrawItemGroup extends LinearLayout implements RowListener {
    private LinearLayout indicatorLayout;
    private LinearLayout itemLayout;
    private Context context;
    private ItemSelectionListener listener;
    private LayoutParams itemLayoutParams;
    private LayoutParams selectedLayoutParams;
    /**
     * indicatorArray is in the order items were added, so entry i is the dot of the item with
     * index i. itemArray is reversed in vertical mode, which the loops over it do not depend on.
     */
    private ArrayList<ImageView> indicatorArray;
    private ArrayList<DrawItemView> itemArray;
    /**
     * Index of the item currently in the selected position, or -1 before any item is added.
     */
    private int selectedIndex;
    /**
     * False while a rotation is being processed; onRowSelected ignores calls until it is set back.
     */
    private boolean canRotate;
    /**
     * A value of 1 adds a scale-up to the selected item's slide animation; any other value uses
     * the plain slide.
     */
    private int animationType;
    /**
     * Image scale applied to every item except the selected one, which is drawn unscaled.
     */
    private float scaleX;
    private float scaleY;
    private boolean notifySelection;
    private int itemPadding;

    public DrawItemGroup(Context context) {
        super(context);
        this.context = null;
        this.listener = null;
        this.itemLayout = null;
        this.indicatorLayout = null;
        this.itemLayoutParams = null;
        this.selectedLayoutParams = null;
        this.itemArray = null;
        this.indicatorArray = null;
        this.selectedIndex = -1;
        this.canRotate = true;
        this.animationType = 0;
        this.scaleX = 1f;
        this.scaleY = 1f;
        this.notifySelection = true;
        this.itemPadding = 0;
        this.itemArray = new ArrayList<DrawItemView>();
        this.indicatorArray = new ArrayList<ImageView>();
        this.initLayouts(context);
    }

    public DrawItemGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = null;
        this.listener = null;
        this.itemLayout = null;
        this.indicatorLayout = null;
        this.itemLayoutParams = null;
        this.selectedLayoutParams = null;
        this.itemArray = null;
        this.indicatorArray = null;
        this.selectedIndex = -1;
        this.canRotate = true;
        this.animationType = 0;
        this.scaleX = 1f;
        this.scaleY = 1f;
        this.notifySelection = true;
        this.itemPadding = 0;
        this.itemArray = new ArrayList<DrawItemView>();
        this.indicatorArray = new ArrayList<ImageView>();
        this.initLayouts(context);
    }

    private void initLayouts(Context context) {
        this.context = context;
        LayoutParams params = new LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        this.indicatorLayout = new LinearLayout(this.context);
        this.itemLayout = new LinearLayout(this.context);
        this.setLayoutParams(params);
        this.setGravity(Gravity.BOTTOM);
    }

    public void setItemLayoutParams(LayoutParams params) {
        this.itemLayoutParams = params;
    }

    public void setSelectedLayoutParams(LayoutParams params) {
        this.selectedLayoutParams = params;
    }

    public void setOnDrawItemSelectedListener(ItemSelectionListener listener) {
        this.listener = listener;
    }

    public void setScale(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    public void setAnimationType(int animationType) {
        this.animationType = animationType;
    }

    public void scrollIndicatorTo(int x, int y) {
        this.indicatorLayout.scrollTo(x, y);
    }

    public void setNotifySelection(boolean notify) {
        this.notifySelection = notify;
    }

    /**
     * The group takes the direction opposite to its items so the dots sit beside them: a vertical
     * column has its dots to the right, and a horizontal row has its dots above. Any value other
     * than VERTICAL or HORIZONTAL leaves the group with no children after removeAllViews.
     */
    @Override
    public void setOrientation(int orientation) {
        this.removeAllViews();
        this.indicatorLayout.setOrientation(orientation);
        this.itemLayout.setOrientation(orientation);

        LayoutParams params;
        switch (orientation) {
            default:
                break;
            case VERTICAL:
                super.setOrientation(HORIZONTAL);
                params = new LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.FILL_PARENT);
                params.bottomMargin = 9;
                this.indicatorLayout.setLayoutParams(params);
                this.indicatorLayout.setGravity(Gravity.CENTER_VERTICAL);
                this.addView(this.itemLayout);
                this.addView(this.indicatorLayout);
                break;
            case HORIZONTAL:
                super.setOrientation(VERTICAL);
                params = new LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.bottomMargin = 16;
                this.indicatorLayout.setLayoutParams(params);
                this.indicatorLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                this.addView(this.indicatorLayout);
                this.addView(this.itemLayout);
                break;
        }
    }

    public void addItem(DrawItemView itemView) {
        int index = this.itemArray.size();
        itemView.setIndex(index);
        itemView.setListener(this);
        itemView.setOrientation(this.itemLayout.getOrientation());
        itemView.setPadding(this.itemPadding, 0, 0, 0);

        // In vertical mode new items go to the front, so the first item added stays the last child
        // and therefore in the selected position. In horizontal mode they go to the end, so the
        // first item stays child 0. Either way, selecting index 0 afterwards marks that first
        // item, and every add resets the selection to it.
        if (this.itemLayout.getOrientation() == VERTICAL) {
            this.itemArray.add(0, itemView);
            this.itemLayout.addView(itemView, 0);
            this.selectedIndex = 0;
        } else {
            this.itemArray.add(itemView);
            this.itemLayout.addView(itemView);
            this.selectedIndex = 0;
        }

        ImageView indicator = new ImageView(this.context);
        LayoutParams indicatorParams = new LayoutParams(10, 10);
        indicator.setLayoutParams(indicatorParams);
        indicator.setImageResource(R.drawable.navi_off);
        this.indicatorArray.add(indicator);

        // Read before the add, this count equals the number of earlier dots, so it picks the dot
        // just appended, as long as indicatorLayout holds nothing but these dots.
        int childCount = this.indicatorLayout.getChildCount();
        this.itemLayout.setGravity(Gravity.BOTTOM);

        if (this.itemLayout.getOrientation() == VERTICAL) {
            this.indicatorLayout.addView(this.indicatorArray.get(childCount), 0);
        } else {
            this.indicatorLayout.addView(this.indicatorArray.get(childCount));
        }

        this.selectItem(this.selectedIndex);
    }

    public void setItemPadding(int padding) {
        this.itemPadding = padding;
    }

    public void animateSelectedItem(Animation animation) {
        // The selected position is child 0, or the last child in vertical mode. With no items,
        // getChildAt returns null and the call throws NullPointerException.
        int selectedPosition = 0;
        if (this.itemLayout.getOrientation() == VERTICAL) {
            selectedPosition = this.itemLayout.getChildCount() - 1;
        }
        ((DrawItemView) this.itemLayout.getChildAt(selectedPosition)).startAnimation(animation);
    }

    public Object getSelectedItem() {
        // Uses the same positional rule as animateSelectedItem and returns the item's own tag, not
        // the View tag.
        int selectedPosition = 0;
        if (this.itemLayout.getOrientation() == VERTICAL) {
            selectedPosition = this.itemLayout.getChildCount() - 1;
        }
        return ((DrawItemView) this.itemLayout.getChildAt(selectedPosition)).getItemTag();
    }

    /**
     * index only chooses which dot is lit and must be within indicatorArray. The view that gets
     * the selected look is the one in the selected position, whatever index names.
     */
    public void selectItem(int index) {
        for (ImageView indicator : this.indicatorArray) {
            indicator.setImageResource(R.drawable.navi_off);
        }
        this.indicatorArray.get(index).setImageResource(R.drawable.navi_on);

        // preScale on a new Matrix gives a pure scale; the 1,1 matrix stays the identity, so the
        // selected item is drawn at its natural size.
        Matrix scaleMatrix = new Matrix();
        scaleMatrix.preScale(this.scaleX, this.scaleY);
        Matrix identityMatrix = new Matrix();
        identityMatrix.preScale(1f, 1f);

        for (DrawItemView itemView : this.itemArray) {
            itemView.setSelected(false);
            itemView.setImageMatrix(scaleMatrix);

            // Unselected items get itemLayoutParams and a left padding of itemPadding. The
            // selected one then gets zero padding and selectedLayoutParams, overriding both.
            if (this.itemLayoutParams != null) {
                itemView.setLayoutParams(this.itemLayoutParams);
            }
            itemView.setPadding(this.itemPadding, 0, 0, 0);
        }

        DrawItemView selectedView;
        if (this.itemLayout.getOrientation() == VERTICAL) {
            selectedView = (DrawItemView) this.itemLayout.getChildAt(this.itemLayout.getChildCount() - 1);
        } else {
            selectedView = (DrawItemView) this.itemLayout.getChildAt(0);
        }

        selectedView.setSelected(true);
        selectedView.setImageMatrix(identityMatrix);
        selectedView.setPadding(0, 0, 0, 0);

        if (this.selectedLayoutParams != null) {
            selectedView.setLayoutParams(this.selectedLayoutParams);
        }
    }

    @Override
    public void onRowSelected(int direction) {
        if (this.canRotate) {
            this.canRotate = false;
            int childCount = this.itemLayout.getChildCount();
            DrawItemView movedView;

            // Direction 2 moves the last child to the front, and 3 moves the first child to the
            // end. Other values move nothing but still reselect, animate and notify. For example,
            // horizontal children A0, B1, C2 with direction 3 become B1, C2, A0, so B is selected
            // and dot 1 lights.
            switch (direction) {
                default:
                    break;
                case 2:
                    movedView = (DrawItemView) itemLayout.getChildAt(childCount - 1);
                    itemLayout.removeViewAt(childCount - 1);
                    itemLayout.addView(movedView, 0);
                    break;
                case 3:
                    movedView = (DrawItemView) itemLayout.getChildAt(0);
                    itemLayout.removeViewAt(0);
                    itemLayout.addView(movedView);
                    break;
            }

            DrawItemView selectedView;
            if (this.itemLayout.getOrientation() == VERTICAL) {
                // childCount was read before the move, and a move keeps the count, so childCount -
                // 1 is still the last child.
                selectedView = (DrawItemView) this.itemLayout.getChildAt(childCount - 1);
            } else {
                selectedView = (DrawItemView) this.itemLayout.getChildAt(0);
            }

            this.selectItem(selectedView.getIndex());
            // selectedIndex is updated from the view now in the selected position, which is what
            // lets the loop in onRowChanged end.
            this.selectedIndex = selectedView.getIndex();

            for (DrawItemView itemView : this.itemArray) {
                TranslateAnimation translateAnim;

                // Each item starts 100 pixels back along the row axis and slides into place in 300
                // ms. Direction 2 starts from the negative side; any other direction starts from
                // the positive side.
                if (this.itemLayout.getOrientation() == VERTICAL) {
                    if (direction == 2) {
                        translateAnim = new TranslateAnimation(0.0f, 0.0f, -100.0f, 0.0f);
                    } else {
                        translateAnim = new TranslateAnimation(0.0f, 0.0f, 100.0f, 0.0f);
                    }
                } else if (direction == 2) {
                    translateAnim = new TranslateAnimation(-100.0f, 0.0f, 0.0f, 0.0f);
                } else {
                    translateAnim = new TranslateAnimation(100.0f, 0.0f, 0.0f, 0.0f);
                }

                translateAnim.setDuration(300L);

                if (itemView.equals(selectedView)) {
                    if (this.animationType == 1) {
                        // With animationType 1 the selected item also grows from 70% size, and
                        // AnimationSet(true) makes both parts share one interpolator. In vertical
                        // mode it also starts itemPadding pixels to the right, the left padding
                        // that selectItem removed from it.
                        AnimationSet animSet = new AnimationSet(true);
                        ScaleAnimation scaleAnim = new ScaleAnimation(0.7f, 1.0f, 0.7f, 1.0f);
                        scaleAnim.setDuration(300L);
                        animSet.addAnimation(scaleAnim);

                        TranslateAnimation paddingAnim;
                        if (this.itemLayout.getOrientation() == VERTICAL) {
                            if (direction == 2) {
                                paddingAnim = new TranslateAnimation(
                                        (float) this.itemPadding, 0.0f, -100.0f, 0.0f);
                            } else {
                                paddingAnim = new TranslateAnimation(
                                        (float) this.itemPadding, 0.0f, 100.0f, 0.0f);
                            }
                        } else if (direction == 2) {
                            paddingAnim = new TranslateAnimation(-100.0f, 0.0f, 0.0f, 0.0f);
                        } else {
                            paddingAnim = new TranslateAnimation(100.0f, 0.0f, 0.0f, 0.0f);
                        }

                        paddingAnim.setDuration(300L);
                        animSet.addAnimation(paddingAnim);
                        itemView.startAnimation(animSet);
                    } else {
                        itemView.startAnimation(translateAnim);
                    }
                } else {
                    itemView.startAnimation(translateAnim);
                }
            }

            // The listener runs while canRotate is still false, so a call back into onRowSelected
            // from it is ignored.
            if (this.notifySelection && this.listener != null) {
                this.listener.OnDrawItemSelected(this);
            }

            this.canRotate = true;
        }
    }

    @Override
    public void onRowChanged(int index) {
        // Rotates one step at a time until the item with the given index is in the selected
        // position, using direction 2 in vertical mode and 3 in horizontal mode. For example, with
        // horizontal A0, B1, C2 and index 2, the first step gives B, C, A and selectedIndex 1, and
        // the second gives C, A, B and selectedIndex 2, so the loop stops. index must belong to an
        // added item, or the loop does not end.
        while (this.selectedIndex != index) {
            // onRowSelected overwrites this value. If that call is ignored because a rotation is
            // in progress, the value stays equal to index and the loop ends.
            this.selectedIndex = index;
            if (this.itemLayout.getOrientation() == VERTICAL) {
                this.onRowSelected(2);
            } else {
                this.onRowSelected(3);
            }
            // On every step the 20 ms pause blocks the calling thread, which is the UI thread when
            // the call comes from a tap, and the listener is notified once per step.
            try {
                Thread.sleep(20L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
