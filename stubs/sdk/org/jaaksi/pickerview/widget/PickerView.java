// Stand-in for jaaksi pickerview's org.jaaksi.pickerview.widget.PickerView (not served here): a wheel that
// draws its items around the selected one (larger, in the centre colour) and is moved by dragging; on release
// it settles on the nearest item and reports it.
package org.jaaksi.pickerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PickerView<T> extends View {
    public interface OnSelectedListener {
        void onSelected(PickerView<?> pickerView, int position);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String mUnit;
    private List<T> mItems = new ArrayList<>();
    private int mSelected;
    private int mVisibleCount = 5;
    private int mCenterColor = Color.BLACK;
    private int mOutColor = Color.GRAY;
    private float mMinTextSize, mMaxTextSize;
    private DefaultCenterDecoration mDecoration;
    private OnSelectedListener mListener;
    private float mLastY;
    private float mOffset;
    private boolean mMoving;

    public PickerView(Context context, String unit) {
        super(context);
        mUnit = unit;
        setTextSize(14, 18);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setCenterDecoration(DefaultCenterDecoration decoration) {
        mDecoration = decoration;
        invalidate();
    }

    public void setVisibleItemCount(int count) {
        mVisibleCount = count;
        requestLayout();
    }

    public void setColor(int centerColor, int outColor) {
        mCenterColor = centerColor;
        mOutColor = outColor;
        invalidate();
    }

    /** Sizes in sp: the outer rows, and the selected row. */
    public void setTextSize(int minSize, int maxSize) {
        mMinTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, minSize, getResources().getDisplayMetrics());
        mMaxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, maxSize, getResources().getDisplayMetrics());
        requestLayout();
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        mListener = listener;
    }

    public void setItems(List<T> items, int selected) {
        mItems = items;
        mSelected = Math.max(0, Math.min(selected, items.size() - 1));
        invalidate();
    }

    public T getItem(int position) {
        return mItems.get(position);
    }

    public int getSelectedPosition() {
        return mSelected;
    }

    public boolean isMoving() {
        return mMoving;
    }

    private float itemHeight() {
        return getHeight() > 0 ? (float) getHeight() / mVisibleCount : mMaxTextSize * 2.2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize((int) (mMaxTextSize * 2.2f * mVisibleCount), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        int half = mVisibleCount / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int position = mSelected + i;
            if (position < 0 || position >= mItems.size()) {
                continue;
            }
            float y = centerY + i * itemHeight + mOffset;
            float ratio = Math.min(1f, Math.abs(y - centerY) / itemHeight);
            mPaint.setTextSize(mMaxTextSize - (mMaxTextSize - mMinTextSize) * ratio);
            mPaint.setColor(ratio < 0.5f ? mCenterColor : mOutColor);
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            canvas.drawText(mItems.get(position) + mUnit, getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, mPaint);
        }
        if (mDecoration != null) {
            mDecoration.draw(canvas, 0, centerY - itemHeight / 2, getWidth(), centerY + itemHeight / 2);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float itemHeight = itemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mMoving = true;
                mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                mOffset += event.getY() - mLastY;
                mLastY = event.getY();
                while (mOffset > itemHeight / 2 && mSelected > 0) {
                    mSelected--;
                    mOffset -= itemHeight;
                }
                while (mOffset < -itemHeight / 2 && mSelected < mItems.size() - 1) {
                    mSelected++;
                    mOffset += itemHeight;
                }
                invalidate();
                return true;
            // On release the wheel jumps straight to the item under the centre with no fling or
            // settle animation, unlike the library, which keeps scrolling after a fling before it
            // reports the selection.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mMoving = false;
                mOffset = 0;
                invalidate();
                if (mListener != null && !mItems.isEmpty()) {
                    mListener.onSelected(this, mSelected);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
