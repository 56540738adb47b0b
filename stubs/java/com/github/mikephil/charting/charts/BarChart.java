/* Stand-in for MPAndroidChart 3.0.0 (not served): a plain renderer holding its data; only the members the app calls. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;

import java.util.List;

/** Vertical bars: entry i of the first data set in slot i from the left, its height to scale. */
public class BarChart extends Chart<BarData> {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(), axisRight = new YAxis();

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /**
     * Pinch zoom, the grid background, the value-count limit, bar shadows, value placement and bar
     * fitting do nothing in this stub, which draws every value above its bar; MPAndroidChart
     * applies these settings.
     */
    public void setPinchZoom(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setMaxVisibleValueCount(int count) {
    }

    public void setDrawBarShadow(boolean enabled) {
    }

    public void setDrawValueAboveBar(boolean enabled) {
    }

    public void setFitBars(boolean enabled) {
    }

    protected List<BarEntry> entries() {
        return ((BarDataSet) data.getDataSetByIndex(0)).getValues();
    }

    @Override
    protected Entry entryFor(float x, int dataSetIndex) {
        return ((BarDataSet) data.getDataSetByIndex(dataSetIndex)).getEntryForXValue(x);
    }

    @Override
    protected float xAt(float px, float py) {
        List<BarEntry> entries = entries();
        int slot = (int) (px / ((float) getWidth() / Math.max(1, entries.size())));
        return slot >= 0 && slot < entries.size() ? entries.get(slot).getX() : Float.NaN;
    }

    /** The value text of entry e. */
    protected String valueText(BarEntry e) {
        return data.getValueFormatter().getFormattedValue(e.getY(), e, 0, null);
    }

    protected float max() {
        float max = 1;
        for (BarEntry e : entries()) max = Math.max(max, e.getY());
        return max;
    }

    @Override
    protected void drawData(Canvas canvas) {
        List<BarEntry> entries = entries();
        BarDataSet set = (BarDataSet) data.getDataSetByIndex(0);
        float slot = (float) getWidth() / Math.max(1, entries.size()), label = 40, top = 40, max = max();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(24f);
        for (int i = 0; i < entries.size(); i++) {
            BarEntry e = entries.get(i);
            float bottom = getHeight() - label, height = (bottom - top) * e.getY() / max;
            paint.setColor(set.getColor(i));
            // Bars sit in equal slots by list index, not at their x values as in MPAndroidChart.
            canvas.drawRect(i * slot + 4, bottom - height, (i + 1) * slot - 4, bottom, paint);
            paint.setColor(0xFF333333);
            canvas.drawText(valueText(e), (i + 0.5f) * slot, bottom - height - 6, paint);
            canvas.drawText(getXAxis().label(e.getX()), (i + 0.5f) * slot, getHeight() - 10, paint);
        }
    }
}
