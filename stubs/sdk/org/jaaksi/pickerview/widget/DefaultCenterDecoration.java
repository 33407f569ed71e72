// Stand-in for jaaksi pickerview's org.jaaksi.pickerview.widget.DefaultCenterDecoration (not served here):
// the two lines above and below a wheel's selected row.
package org.jaaksi.pickerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class DefaultCenterDecoration {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;

    public DefaultCenterDecoration(Context context) {
        mDensity = context.getResources().getDisplayMetrics().density;
        mPaint.setColor(Color.LTGRAY);
        mPaint.setStrokeWidth(mDensity);
    }

    public DefaultCenterDecoration setLineColor(int color) {
        mPaint.setColor(color);
        return this;
    }

    /** @param width the line width in dp */
    public DefaultCenterDecoration setLineWidth(float width) {
        mPaint.setStrokeWidth(width * mDensity);
        return this;
    }

    void draw(Canvas canvas, float left, float top, float right, float bottom) {
        canvas.drawLine(left, top, right, top, mPaint);
        canvas.drawLine(left, bottom, right, bottom, mPaint);
    }
}
