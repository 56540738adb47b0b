/* Stand-in for MPAndroidChart 3.0.0 (not served): a plain renderer holding its data; only the members the app calls. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

/** Slices clockwise from the rotation angle, one per entry; a highlight's x is the slice index. */
public class PieChart extends Chart<PieData> {
    private CharSequence centerText = "";
    private float centerTextSize = 12f, holeRadius = 50f, rotationAngle = 270f, entryLabelTextSize = 13f;
    private boolean usePercentValues, drawHole = true, drawCenterText = true;
    private int holeColor = 0xFFFFFFFF, entryLabelColor = 0xFFFFFFFF;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setCenterText(CharSequence text) {
        centerText = text;
    }

    public CharSequence getCenterText() {
        return centerText;
    }

    public void setCenterTextSize(float size) {
        centerTextSize = size;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    /**
     * This stub ignores the transparent circle and drag rotation; MPAndroidChart draws a
     * translucent ring around the hole and lets the user turn the pie.
     */
    public void setTransparentCircleColor(int color) {
    }

    public void setTransparentCircleAlpha(int alpha) {
    }

    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setTransparentCircleRadius(float percent) {
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    public void setRotationEnabled(boolean enabled) {
    }

    public void setEntryLabelColor(int color) {
        entryLabelColor = color;
    }

    public void setEntryLabelTextSize(float size) {
        entryLabelTextSize = size;
    }

    private List<PieEntry> entries() {
        return data.getDataSet().getValues();
    }

    private float total() {
        float total = 0;
        for (PieEntry e : entries()) total += e.getValue();
        return total;
    }

    @Override
    protected Entry entryFor(float x, int dataSetIndex) {
        int i = (int) x;
        return x == i && i >= 0 && i < entries().size() ? entries().get(i) : null;
    }

    @Override
    protected float xAt(float px, float py) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, total = total();
        if (Math.hypot(px - cx, py - cy) > Math.min(cx, cy) || total <= 0) return Float.NaN;
        double angle = ((Math.toDegrees(Math.atan2(py - cy, px - cx)) - rotationAngle) % 360 + 360) % 360;
        float start = 0;
        for (int i = 0; i < entries().size(); i++) {
            start += 360f * entries().get(i).getValue() / total;
            if (angle < start) return i;
        }
        return Float.NaN;
    }

    @Override
    protected void drawData(Canvas canvas) {
        PieDataSet set = data.getDataSet();
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy), total = total(), start = rotationAngle;
        RectF oval = new RectF(cx - r, cy - r, cx + r, cy + r);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < entries().size() && total > 0; i++) {
            PieEntry e = entries().get(i);
            float sweep = 360f * e.getValue() / total;
            paint.setColor(set.getColor(i));
            canvas.drawArc(oval, start, sweep, true, paint);
            double mid = Math.toRadians(start + sweep / 2);
            float lr = r * (1 + holeRadius / 100f) / 2;
            paint.setColor(entryLabelColor);
            // Text sizes are simply doubled here, where MPAndroidChart converts them from dp by
            // the screen density.
            paint.setTextSize(entryLabelTextSize * 2);
            canvas.drawText(e.getLabel(), cx + (float) Math.cos(mid) * lr, cy + (float) Math.sin(mid) * lr, paint);
            float value = usePercentValues ? 100f * e.getValue() / total : e.getValue();
            paint.setColor(data.getValueTextColor());
            paint.setTextSize(data.getValueTextSize() * 2);
            canvas.drawText(data.getValueFormatter().getFormattedValue(value, e, 0, null),
                    cx + (float) Math.cos(mid) * lr, cy + (float) Math.sin(mid) * lr + 30, paint);
            start += sweep;
        }
        if (drawHole) {
            paint.setColor(holeColor);
            canvas.drawCircle(cx, cy, r * holeRadius / 100f, paint);
        }
        if (drawCenterText) {
            paint.setColor(0xFF333333);
            paint.setTextSize(centerTextSize * 2);
            canvas.drawText(String.valueOf(centerText), cx, cy, paint);
        }
    }
}
