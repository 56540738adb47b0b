/*
 * Abstract base for a drawable whiteboard stroke that stores its start point, current end point,
 * color and size, while subclasses implement drawing and movement.
 */
package com.quasato.forbuild.main.rts.doodle.action;

import android.graphics.Canvas;
import android.graphics.Color;

/**
 * Rts 基本交互说明
 */

public abstract class Action {
    protected int color = Color.BLACK;
    protected int size;
    protected float startX;
    protected float startY;
    protected float stopX;
    protected float stopY;

    /**
     * The end point starts equal to the start point, so the stroke has a defined end before the
     * first onMove call.
     */
    Action(float startX, float startY, int color, int size) {
        this.startX = startX;
        this.startY = startY;
        this.stopX = startX;
        this.stopY = startY;
        this.color = color;
        this.size = size;
    }

    public boolean isSequentialAction() {
        return false;
    }

    public void onStart(Canvas canvas) { }

    public abstract void onDraw(Canvas canvas);

    public abstract void onMove(float x, float y);
}
