/* Stand-in for MPAndroidChart 3.0.0 (not served): a plain renderer holding its data; only the members the app calls. */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/** An axis: the formatter that names its values (the stand-in draws no axis lines or grid). */
public abstract class AxisBase extends ComponentBase {
    private IAxisValueFormatter valueFormatter;

    public void setDrawAxisLine(boolean draw) {
    }

    public void setDrawGridLines(boolean draw) {
    }

    public void setGranularity(float granularity) {
    }

    public void setAxisMinimum(float min) {
    }

    public void setLabelCount(int count, boolean force) {
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    /** The label of value, as the formatter names it. */
    public String label(float value) {
        return valueFormatter.getFormattedValue(value, this);
    }
}
