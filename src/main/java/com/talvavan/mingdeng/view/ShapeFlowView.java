/*
 * Keeps a list of particle entities and draws each one with a single shared anti-aliased paint.
 * While running, every draw schedules the next frame, which gives a loop from start until release.
 */
package com.talvavan.mingdeng.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import k6.ShapeEntity;

/** Particles over a lamp: draws its entities each frame from start() until release(). */
public class ShapeFlowView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * setShapeEntity replaces the list, and release clears whichever list is held, so a list
     * passed in is emptied as well.
     */
    private List<ShapeEntity> shapeEntity = new ArrayList<>();
    private boolean running;

    public ShapeFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFFE08A);
    }

    public List<ShapeEntity> getShapeEntity() {
        return shapeEntity;
    }

    public void setShapeEntity(List<ShapeEntity> shapeEntity) {
        this.shapeEntity = shapeEntity;
    }

    public void start() {
        running = true;
        invalidate();
    }

    public void release() {
        running = false;
        shapeEntity.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (ShapeEntity entity : shapeEntity) entity.draw(canvas, paint);
        // After release no further frame is scheduled, and the cleared list draws nothing.
        if (running) postInvalidateOnAnimation();
    }
}
