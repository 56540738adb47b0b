package com.quasato.forbuild.main.chart;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.List;

/**
 * Names the bars of a chart: x value i is labels[i] (the user's name); a value outside the list is
 * shown as the number. The list is held, not copied, so refilling it in place keeps the names current.
 */
public class DataAxisValueFormatter implements IAxisValueFormatter {
    private final List<String> labels;

    public DataAxisValueFormatter(BarChart chart, List<String> labels) {
        this.labels = labels;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        int i = (int) value;
        return i >= 0 && i < labels.size() ? labels.get(i) : String.valueOf(i);
    }

    @Override
    public int getDecimalDigits() {
        return 0;
    }
}
