/* Stand-in for MPAndroidChart 3.0.0 (not served): a plain renderer holding its data; only the members the app calls. */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/** Entries with colours (the entry at i takes colour i modulo their number). */
public abstract class DataSet<T extends Entry> {
    private List<T> values;
    private final List<Integer> colors = new ArrayList<>();

    protected DataSet(List<T> values, String label) {
        this.values = values;
    }

    public void setValues(List<T> values) {
        this.values = values;
    }

    public List<T> getValues() {
        return values;
    }

    public void setColors(List<Integer> colors) {
        this.colors.clear();
        this.colors.addAll(colors);
    }

    public void setColors(int... colors) {
        this.colors.clear();
        for (int c : colors) this.colors.add(c);
    }

    public int getColor(int index) {
        return colors.get(index % colors.size());
    }

    /** The entry whose x equals x, or null. */
    public T getEntryForXValue(float x) {
        for (T e : values) {
            if (e.getX() == x) return e;
        }
        return null;
    }
}
