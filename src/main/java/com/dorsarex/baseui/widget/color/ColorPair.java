/*
 * Holds a start color, an end color and a step count, and splits both colors into ARGB channel
 * arrays once, at construction.
 */
package com.dorsarex.baseui.widget.color;

import android.graphics.Color;

/**
 * 颜色对，包括开始颜色和结束颜色
 */
public class ColorPair {

    private int startColor;
    private int endColor;
    private int[] startChannels;
    private int[] endChannels;


    private int steps;

    public ColorPair(int startColor, int endColor, int steps) {
        this.startColor = startColor;
        this.endColor = endColor;
        this.steps = steps;
        this.startChannels = toChannels(startColor);
        this.endChannels = toChannels(endColor);
    }

    /**
     * The channel order is alpha, red, green, blue, each in 0 to 255; for example, opaque red
     * 0xFFFF0000 gives {255, 255, 0, 0}.
     */
    private int[] toChannels(int color) {
        int[] colorChannels = new int[4];
        colorChannels[0] = Color.alpha(color);
        colorChannels[1] = Color.red(color);
        colorChannels[2] = Color.green(color);
        colorChannels[3] = Color.blue(color);
        return colorChannels;
    }

    public int getStartColor() {
        return startColor;
    }

    public int getEndColor() {
        return endColor;
    }
}
