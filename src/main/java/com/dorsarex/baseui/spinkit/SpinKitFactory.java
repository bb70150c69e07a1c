/*
 * Maps each Style value to a new instance of its matching Sprite subclass, and each call builds a
 * new object, so two calls never return the same sprite.
 */
package com.dorsarex.baseui.spinkit;

import com.dorsarex.baseui.spinkit.sprite.Sprite;
import com.dorsarex.baseui.spinkit.style.ChasingDotsSprite;
import com.dorsarex.baseui.spinkit.style.CircleSprite;
import com.dorsarex.baseui.spinkit.style.CubeGridSprite;
import com.dorsarex.baseui.spinkit.style.DoubleBounceSprite;
import com.dorsarex.baseui.spinkit.style.FadingCircleSprite;
import com.dorsarex.baseui.spinkit.style.FoldingCubeSprite;
import com.dorsarex.baseui.spinkit.style.MultiplePulseRingSprite;
import com.dorsarex.baseui.spinkit.style.MultiplePulseSprite;
import com.dorsarex.baseui.spinkit.style.PulseRingSprite;
import com.dorsarex.baseui.spinkit.style.PulseSprite;
import com.dorsarex.baseui.spinkit.style.RotatingCircleSprite;
import com.dorsarex.baseui.spinkit.style.RotatingPlaneSprite;
import com.dorsarex.baseui.spinkit.style.ThreeBounceSprite;
import com.dorsarex.baseui.spinkit.style.WanderingCubesSprite;
import com.dorsarex.baseui.spinkit.style.WaveSprite;

/**
 * Description: 创建Sprite的工厂
 */

public class SpinKitFactory {

    /**
     * 根据Style创建对应的Sprite，未知的Style返回null
     */
    public static Sprite createSprite(Style style) {
        // Stays null for any Style constant not listed in the switch, so callers must check the
        // result before using it.
        Sprite sprite = null;
        // Fifteen cases, each ending in break with no fall-through. A new Style constant needs its
        // own case here or it yields null, and a null style makes the enum switch throw
        // NullPointerException.
        switch (style) {
            case ROTATING_PLANE:
                sprite = new RotatingPlaneSprite();
                break;
            case DOUBLE_BOUNCE:
                sprite = new DoubleBounceSprite();
                break;
            case WAVE:
                sprite = new WaveSprite();
                break;
            case WANDERING_CUBES:
                sprite = new WanderingCubesSprite();
                break;
            case PULSE:
                sprite = new PulseSprite();
                break;
            case CHASING_DOTS:
                sprite = new ChasingDotsSprite();
                break;
            case THREE_BOUNCE:
                sprite = new ThreeBounceSprite();
                break;
            case CIRCLE:
                sprite = new CircleSprite();
                break;
            case CUBE_GRID:
                sprite = new CubeGridSprite();
                break;
            case FADING_CIRCLE:
                sprite = new FadingCircleSprite();
                break;
            case FOLDING_CUBE:
                sprite = new FoldingCubeSprite();
                break;
            case ROTATING_CIRCLE:
                sprite = new RotatingCircleSprite();
                break;
            case MULTIPLE_PULSE:
                sprite = new MultiplePulseSprite();
                break;
            case PULSE_RING:
                sprite = new PulseRingSprite();
                break;
            case MULTIPLE_PULSE_RING:
                sprite = new MultiplePulseRingSprite();
                break;
        }
        return sprite;
    }

}
