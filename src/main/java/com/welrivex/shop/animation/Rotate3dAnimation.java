/*
 * Animates a view by rotating it about the Y axis between two angles while moving it along the Z
 * axis, pivoting on a given point. On each frame, applyTransformation interpolates the angle and
 * has a Camera write the 3D rotation and depth into the frame's matrix. It then shifts that matrix
 * so the pivot lands at (centerX, centerY). The Camera is created in initialize, which the
 * animation framework calls before any frame is applied.
 */
package com.welrivex.shop.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 实现一个3D的旋转动画效果。利用Android提供的Camera类进行三维转换，并作用到2D变换矩阵中，
 * 绕Y轴旋转，同时沿Z轴平移(Z轴垂直于手机屏幕)。
 */
public class Rotate3dAnimation extends Animation {
    private final float fromDegrees; // 由哪个度数开始
    private final float toDegrees;  //  到哪个度数结束
    private final float centerX; // 可视区域的中心点x坐标
    private final float centerY; // 可视区域y坐标
    private final float depth; // z轴平移的深度
    private final boolean reverse; // 为true时z轴平移随时间增大
    private Camera camera; // 摄像机

    public Rotate3dAnimation(float fromDegrees, float toDegrees, float centerX, float centerY, float depth, boolean reverse) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.centerX = centerX;
        this.centerY = centerY;
        this.depth = depth;
        this.reverse = reverse;
    }

    @Override
    public void initialize(int width, int height,  // 当前view的宽高
                           int parentWidth, int parentHeight  // view父容器的宽高
                           ) {
        super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();  // 该类提供了坐标系的转换来生成三维的效果
    }

    /**
     * interpolatedTime 是一个百分比的数字，通过它计算出当前角度；Transformation 中保存变换矩阵
     */
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        final float fromDegrees = this.fromDegrees; // 开始角度
        // Linear in interpolatedTime; for example, from 0 to 90 degrees at 0.5 gives 45.
        float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
        final float centerX = this.centerX;
        final float centerY = this.centerY;
        final Camera camera = this.camera;

        final Matrix matrix = transformation.getMatrix();
        Log.i("interpolatedTime", interpolatedTime + "");
        camera.save(); //  保存当前Camera的状态
        // With depth 300 at time 0.25, reverse gives a Z offset of 75 and the other branch gives
        // 225. Reverse moves from 0 out to depth, and the other mode moves from depth back to 0.
        if (reverse) {   // z轴平移随时间增大
            camera.translate(0.0f, 0.0f, depth * interpolatedTime);
        } else { // z轴平移随时间减小
            camera.translate(0.0f, 0.0f, depth * (1.0f - interpolatedTime));
        }

        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        // Restoring right after the matrix is copied leaves the Camera untransformed for the next
        // frame. Without it, translations and rotations would accumulate across frames.
        camera.restore(); // 还原Camera的状态

        // 以(centerX, centerY)为中心进行变换
        matrix.preTranslate(-centerX, -centerY);
        // The Camera rotates about the origin, so the pivot is moved to the origin before the
        // rotation and back after it. Without these two steps the view would turn about its
        // top-left corner.
        matrix.postTranslate(centerX, centerY);

    }
}
