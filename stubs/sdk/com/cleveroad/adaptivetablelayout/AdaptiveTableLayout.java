// Stand-in for com.cleveroad.adaptivetablelayout.AdaptiveTableLayout (not served here): a table of rows and
// columns from its adapter, with the header row and header column fixed while the cells scroll by dragging.
package com.cleveroad.adaptivetablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class AdaptiveTableLayout extends ViewGroup {
    private LinkedAdaptiveTableAdapter<ViewHolderImpl> mAdapter;
    private View[][] mCells = new View[0][0];
    private int[] mColumnLefts = new int[1];
    private int[] mRowTops = new int[1];
    private int mScrollX, mScrollY;
    private float mLastX, mLastY;

    public AdaptiveTableLayout(Context context) {
        super(context);
    }

    public AdaptiveTableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinkedAdaptiveTableAdapter<?> getAdapter() {
        return mAdapter;
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(LinkedAdaptiveTableAdapter<?> adapter) {
        mAdapter = (LinkedAdaptiveTableAdapter<ViewHolderImpl>) adapter;
        removeAllViews();
        mScrollX = mScrollY = 0;
        int rows = adapter.getRowCount();
        int columns = adapter.getColumnCount();
        mCells = new View[rows][columns];
        mColumnLefts = new int[columns + 1];
        mRowTops = new int[rows + 1];
        for (int c = 0; c < columns; c++) {
            mColumnLefts[c + 1] = mColumnLefts[c] + (c == 0 ? adapter.getHeaderRowWidth() : adapter.getColumnWidth(c));
        }
        for (int r = 0; r < rows; r++) {
            mRowTops[r + 1] = mRowTops[r] + (r == 0 ? adapter.getHeaderColumnHeight() : adapter.getRowHeight(r));
        }
        // cells first, then the headers, so that the fixed headers are drawn over the scrolled cells
        for (int r = 1; r < rows; r++) {
            for (int c = 1; c < columns; c++) {
                ViewHolderImpl holder = mAdapter.onCreateItemViewHolder(this);
                mAdapter.onBindViewHolder(holder, r, c);
                add(holder, r, c);
            }
        }
        for (int r = 1; r < rows; r++) {
            ViewHolderImpl holder = mAdapter.onCreateRowHeaderViewHolder(this);
            mAdapter.onBindHeaderRowViewHolder(holder, r);
            add(holder, r, 0);
        }
        for (int c = 1; c < columns; c++) {
            ViewHolderImpl holder = mAdapter.onCreateColumnHeaderViewHolder(this);
            mAdapter.onBindHeaderColumnViewHolder(holder, c);
            add(holder, 0, c);
        }
        if (rows > 0 && columns > 0) {
            ViewHolderImpl holder = mAdapter.onCreateLeftTopHeaderViewHolder(this);
            mAdapter.onBindLeftTopHeaderViewHolder(holder);
            add(holder, 0, 0);
        }
        requestLayout();
    }

    private void add(ViewHolderImpl holder, int row, int column) {
        View view = holder.getItemView();
        mCells[row][column] = view;
        addView(view, new LayoutParams(mColumnLefts[column + 1] - mColumnLefts[column], mRowTops[row + 1] - mRowTops[row]));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            child.measure(MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(resolveSize(mColumnLefts[mColumnLefts.length - 1], widthMeasureSpec),
                resolveSize(mRowTops[mRowTops.length - 1], heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int row = 0; row < mCells.length; row++) {
            for (int column = 0; column < mCells[row].length; column++) {
                View view = mCells[row][column];
                int left = mColumnLefts[column] - (column == 0 ? 0 : mScrollX);
                int top = mRowTops[row] - (row == 0 ? 0 : mScrollY);
                view.layout(left, top, left + view.getMeasuredWidth(), top + view.getMeasuredHeight());
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mLastX = event.getX();
            mLastY = event.getY();
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            int maxX = Math.max(0, mColumnLefts[mColumnLefts.length - 1] - getWidth());
            int maxY = Math.max(0, mRowTops[mRowTops.length - 1] - getHeight());
            // Drags only scroll the cells here; the real layout also lets its headers be dragged
            // to move rows and columns.
            mScrollX = Math.max(0, Math.min(maxX, mScrollX + Math.round(mLastX - event.getX())));
            mScrollY = Math.max(0, Math.min(maxY, mScrollY + Math.round(mLastY - event.getY())));
            requestLayout();
        }
        mLastX = event.getX();
        mLastY = event.getY();
        return true;
    }
}
