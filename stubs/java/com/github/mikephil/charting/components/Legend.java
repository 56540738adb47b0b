/* Stand-in for MPAndroidChart 3.0.0 (not served): a plain renderer holding its data; only the members the app calls. */
package com.github.mikephil.charting.components;

/** The legend's settings (the stand-in draws no legend). */
public class Legend extends ComponentBase {
    public enum LegendVerticalAlignment { TOP, BOTTOM }

    public enum LegendHorizontalAlignment { LEFT, RIGHT }

    public enum LegendOrientation { HORIZONTAL, VERTICAL }

    private LegendVerticalAlignment vertical;
    private LegendHorizontalAlignment horizontal;
    private LegendOrientation orientation;
    private boolean drawInside;
    private float formSize, xEntrySpace, yEntrySpace, yOffset;

    public void setVerticalAlignment(LegendVerticalAlignment value) {
        vertical = value;
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment value) {
        horizontal = value;
    }

    public void setOrientation(LegendOrientation value) {
        orientation = value;
    }

    public void setDrawInside(boolean value) {
        drawInside = value;
    }

    public void setFormSize(float value) {
        formSize = value;
    }

    public void setXEntrySpace(float value) {
        xEntrySpace = value;
    }

    public void setYEntrySpace(float value) {
        yEntrySpace = value;
    }

    public void setYOffset(float value) {
        yOffset = value;
    }
}
