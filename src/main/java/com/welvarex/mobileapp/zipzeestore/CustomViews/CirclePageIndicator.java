/*
 * Draws a row of small circles, one per page of an attached ViewPager, and fills the circle of the
 * current page. setViewPager makes this view the pager's page-change listener and reads the
 * starting page. After that, onPageSelected updates mCurrentPage and redraws, and every pager
 * callback is passed on to the optional listener. The measured size and each circle's position
 * come from mRadius and the adapter's page count, with every circle taking a slot three radii
 * wide.
 */
package com.welvarex.mobileapp.zipzeestore.CustomViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.welvarex.mobileapp.zipzeestore.R;

/**
 * One circle per page of a ViewPager; the circle of the current page is filled.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private ViewPager mViewPager;
    /**
     * Second listener that receives every pager event after this view has handled it. It exists
     * because this view takes the pager's own listener slot.
     */
    private ViewPager.OnPageChangeListener mListener;
    private int mCurrentPage;
    private float mRadius;
    private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The default radius is 3 density-independent pixels converted to pixels, e.g. 6 px on a
        // density-2.0 screen.
        mRadius = 3 * getResources().getDisplayMetrics().density;
        mPaintStroke.setStyle(Paint.Style.STROKE);
        mPaintStroke.setColor(getResources().getColor(R.color.colorPrimary));
        mPaintFill.setColor(getResources().getColor(R.color.colorPrimary));
    }

    public void setViewPager(ViewPager view) {
        mViewPager = view;
        // This replaces any listener already set on the pager. Callers who still want page events
        // must pass their listener to this view's setOnPageChangeListener.
        mViewPager.setOnPageChangeListener(this);
        mCurrentPage = mViewPager.getCurrentItem();
        // A new page count can change the width, so the view is measured again before it is drawn.
        requestLayout();
        invalidate();
    }

    public void setRadius(float radius) {
        mRadius = radius;
        requestLayout();
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    /**
     * Zero when no pager or adapter is attached. onMeasure then reserves only padding, and onDraw
     * draws nothing.
     */
    private int getCount() {
        return (mViewPager != null && mViewPager.getAdapter() != null) ? mViewPager.getAdapter().getCount() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each page takes 3 radii: a circle 2 radii wide plus a 1-radius gap. The +1 makes up for
        // truncating the float. Example: 5 pages at radius 6 give 90 + 1 = 91 px plus padding.
        int width = (int) (getPaddingLeft() + getPaddingRight() + getCount() * 3 * mRadius) + 1;
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius) + 1;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        // Start at half of the free space, then move 1.5 radii into the first slot so each circle
        // sits in the middle of its slot. Example: width 200, 5 pages, radius 6 gives (200-90)/2 +
        // 9 = 64, so the centres are 64, 82, 100, 118 and 136.
        float left = (getWidth() - count * 3 * mRadius) / 2 + 1.5f * mRadius;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * 3 * mRadius, cy, mRadius, i == mCurrentPage ? mPaintFill : mPaintStroke);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Only a selection changes which circle is filled; scroll offsets do not move it.
        mCurrentPage = position;
        invalidate();
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
