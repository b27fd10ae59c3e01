// Small working replacement for the com.andrognito.pinlockview PIN pad, which no registry here
// serves: one dot a digit of the PIN, filled for each digit entered.
package com.andrognito.pinlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class IndicatorDots extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotSize;
    private int filled;
    private int count;

    public IndicatorDots(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Dot size and colour are fixed here, while the library's IndicatorDots reads its dot
        // diameter and spacing from XML attributes.
        dotSize = 16 * getResources().getDisplayMetrics().density;
        paint.setColor(Color.DKGRAY);
        paint.setStrokeWidth(dotSize / 8);
    }

    void show(int filled, int count) {
        this.filled = filled;
        this.count = count;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension((int) (2 * dotSize * count), (int) (2 * dotSize));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < count; i++) {
            paint.setStyle(i < filled ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(dotSize * (2 * i + 1), dotSize, dotSize / 2, paint);
        }
    }
}
