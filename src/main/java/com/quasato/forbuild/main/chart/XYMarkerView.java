/*
 * Marker view shown over a highlighted chart entry. It inflates custom_marker_view once, and on
 * each refresh writes the entry's x label, taken from the formatter passed in, followed by its y
 * value cut to an int.
 */
package com.quasato.forbuild.main.chart;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.quasato.forbuild.R;

/** The tooltip over a tapped bar: its x label (the user's name) and its value. */
public class XYMarkerView extends MarkerView {
    private final TextView tvContent;
    private final IAxisValueFormatter xAxisValueFormatter;

    public XYMarkerView(Context context, IAxisValueFormatter xAxisValueFormatter) {
        super(context, R.layout.custom_marker_view);
        this.xAxisValueFormatter = xAxisValueFormatter;
        tvContent = (TextView) findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The axis argument is passed as null, so the formatter must not depend on it; a y of 12.7
        // is shown as 12.
        tvContent.setText(xAxisValueFormatter.getFormattedValue(e.getX(), null) + "：" + (int) e.getY() + "条");
        super.refreshContent(e, highlight);
    }
}
