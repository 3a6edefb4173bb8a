/*
 * Lets a floating action button be dragged with one finger inside its parent, and still treats a
 * touch that barely moves as a click. ACTION_DOWN stores the touch point and the offset between
 * the view and the finger. ACTION_MOVE applies that offset to the new finger position, and
 * ACTION_UP compares the lift point with the down point.
 */
package com.welvarex.mobileapp.zipzeestore.CustomViews;

import android.content.Context;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A FloatingActionButton that follows the finger inside its parent; a tap without movement still clicks.
 */
public class MovableFloatingActionButton extends FloatingActionButton implements View.OnTouchListener {

    /**
     * Distance in raw screen pixels. A lift counts as a click only when the movement is below this
     * on both axes.
     */
    private static final float CLICK_DRAG_TOLERANCE = 10;
    private float downRawX, downRawY, dX, dY;

    public MovableFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = motionEvent.getRawX();
                downRawY = motionEvent.getRawY();
                // Offset from the finger to the view's top-left corner, so the button keeps the
                // same grip instead of jumping its corner to the finger.
                dX = view.getX() - downRawX;
                dY = view.getY() - downRawY;
                return true;
            case MotionEvent.ACTION_MOVE:
                View parent = (View) view.getParent();
                // Clamped to 0 through parent width minus view width. Example: with a 1080 px
                // parent and a 168 px button, x stays within 0 to 912.
                view.setX(Math.max(0, Math.min(parent.getWidth() - view.getWidth(), motionEvent.getRawX() + dX)));
                view.setY(Math.max(0, Math.min(parent.getHeight() - view.getHeight(), motionEvent.getRawY() + dY)));
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(motionEvent.getRawX() - downRawX) < CLICK_DRAG_TOLERANCE
                        && Math.abs(motionEvent.getRawY() - downRawY) < CLICK_DRAG_TOLERANCE) {
                    // This listener consumes the down event, so the view's normal click handling
                    // does not run; performClick fires the click listener here instead.
                    return performClick();
                }
                return true;
            default:
                return false;
        }
    }
}
