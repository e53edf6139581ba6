/*
 * Builds a rectangle Shape: rect() ignores the radii, while roundRect() passes the radii array to
 * RoundRectShape, which reads it as x,y pairs clockwise from the top left.
 */
package com.sydato.ui.util;

import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;

/**
 * Builds a rectangle, optionally with rounded corners.
 */
public class ShapeBuilder {

    private final boolean round;
    /**
     * The array starts at zero, so a roundRect with no radius call has square corners.
     */
    private final float[] radii = new float[8];

    private ShapeBuilder(boolean round) {
        this.round = round;
    }

    public static ShapeBuilder roundRect() {
        return new ShapeBuilder(true);
    }

    public static ShapeBuilder rect() {
        return new ShapeBuilder(false);
    }

    public ShapeBuilder radius(float radius) {
        return radius(radius, radius, radius, radius);
    }

    /**
     * Corner radii clockwise from the top left.
     */
    public ShapeBuilder radius(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        float[] corners = {topLeft, topRight, bottomRight, bottomLeft};
        for (int i = 0; i < corners.length; i++) {
            // Each corner fills its x and y slot with the same value, so radius(4, 4, 0, 0) gives
            // {4,4,4,4,0,0,0,0}: a rounded top and a square bottom.
            radii[2 * i] = corners[i];
            radii[2 * i + 1] = corners[i];
        }
        return this;
    }

    public Shape build() {
        return round ? new RoundRectShape(radii, null, null) : new RectShape();
    }
}
