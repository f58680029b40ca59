/*
 * Draws one dot per adapter page of the attached ViewPager, in a row centred across the view,
 * stroking each outline and filling only the dot at currentItem. setViewPager and setCurrentItem
 * only store a value and request a redraw. No listener is registered on the pager, so callers must
 * pass page changes in through setCurrentItem.
 */
package com.dravilix.pink.love.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * One dot per page of the pager it is given, centred in a row; the current page's dot is filled.
 */
public class CirclePageIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private int currentItem;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(0xE9, 0x1E, 0x63));
        // The stroke is 2 dp turned into pixels, for example 6 px on a density 3 screen.
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        invalidate();
    }

    public void setCurrentItem(int item) {
        currentItem = item;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        float radius = getHeight() / 4f;
        float step = radius * 3;
        // Dot size follows the view height. With a height of 40 and width of 200, radius is 10 and
        // step is 30. Four dots span 90 between the first and last centres, so x is 55 and the
        // centres fall at 55, 85, 115 and 145.
        float x = (getWidth() - step * (count - 1)) / 2;
        for (int i = 0; i < count; i++) {
            paint.setStyle(i == currentItem ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(x + i * step, getHeight() / 2f, radius, paint);
        }
    }
}
