/* Stand-in for MPAndroidChart 3.0.0 (not served): a plain renderer holding its data; only the members the app calls. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

/** Horizontal bars: entry i of the first data set in slot i from the bottom, its length to scale. */
public class HorizontalBarChart extends BarChart {

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float xAt(float px, float py) {
        List<BarEntry> entries = entries();
        int slot = (int) ((getHeight() - py) / ((float) getHeight() / Math.max(1, entries.size())));
        return slot >= 0 && slot < entries.size() ? entries.get(slot).getX() : Float.NaN;
    }

    @Override
    protected void drawData(Canvas canvas) {
        List<BarEntry> entries = entries();
        BarDataSet set = (BarDataSet) data.getDataSetByIndex(0);
        float slot = (float) getHeight() / Math.max(1, entries.size()), left = 160, max = max();
        paint.setTextSize(24f);
        for (int i = 0; i < entries.size(); i++) {
            BarEntry e = entries.get(i);
            float bottom = getHeight() - i * slot, length = (getWidth() - left - 80) * e.getY() / max;
            paint.setColor(set.getColor(i));
            canvas.drawRect(left, bottom - slot + 4, left + length, bottom - 4, paint);
            paint.setColor(0xFF333333);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(getXAxis().label(e.getX()), left - 8, bottom - slot / 2, paint);
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(valueText(e), left + length + 8, bottom - slot / 2, paint);
        }
    }
}
