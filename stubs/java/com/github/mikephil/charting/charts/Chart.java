/* Stand-in for MPAndroidChart 3.0.0 (not served): a plain renderer holding its data; only the members the app calls. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/**
 * A chart view: holds its data, draws it plainly, and tells the listener when an entry is
 * highlighted (by highlightValue or a tap).
 */
public abstract class Chart<T extends ChartData<?>> extends View {
    protected T data;
    private Highlight highlight;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private OnChartValueSelectedListener listener;
    private MarkerView marker;
    private String noDataText = "No chart data available.";
    private int noDataTextColor = 0xFF000000;
    private boolean highlightPerTap = true;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        this.data = data;
        highlight = null;
        invalidate();
    }

    public T getData() {
        return data;
    }

    public void clear() {
        data = null;
        highlight = null;
        invalidate();
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setNoDataTextColor(int color) {
        noDataTextColor = color;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
    }

    public void setDragDecelerationFrictionCoef(float coef) {
    }

    /** The stand-in does not animate: the data shows at once. */
    public void animateY(int durationMillis) {
        invalidate();
    }

    public void animateY(int durationMillis, Easing.EasingOption easing) {
        invalidate();
    }

    /** Highlights the entry at x of data set dataSetIndex and tells the listener (nothing found: onNothingSelected). */
    public void highlightValue(float x, int dataSetIndex) {
        Entry e = data == null ? null : entryFor(x, dataSetIndex);
        highlight = e == null ? null : new Highlight(x);
        invalidate();
        if (e != null && marker != null) marker.refreshContent(e, highlight);
        if (listener == null) return;
        if (e == null) listener.onNothingSelected();
        else listener.onValueSelected(e, highlight);
    }

    /** Sets the highlights without telling the listener; null clears them. */
    public void highlightValues(Highlight[] highs) {
        highlight = highs == null || highs.length == 0 ? null : highs[0];
        invalidate();
    }

    /** The entry of data set dataSetIndex at x, or null. */
    protected abstract Entry entryFor(float x, int dataSetIndex);

    /** The x value under a tap at (px, py), or NaN. */
    protected abstract float xAt(float px, float py);

    protected abstract void drawData(Canvas canvas);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && data != null && highlightPerTap) {
            highlightValue(xAt(event.getX(), event.getY()), 0);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null) {
            paint.setColor(noDataTextColor);
            paint.setTextSize(36f);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        drawData(canvas);
        if (highlight != null && marker != null) {
            marker.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            marker.layout(0, 0, marker.getMeasuredWidth(), marker.getMeasuredHeight());
            marker.draw(canvas);
        }
    }
}
