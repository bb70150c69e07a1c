/*
 * Flat button whose background is a pair of rounded layer drawables, one for rest and one for
 * touch, drawn with a darker band beneath the face so it looks raised. Colors, corner radius and
 * shadow height come from resource defaults, then XML attributes, then setters. Each setter calls
 * refreshDrawables, which rebuilds both drawables and the padding. The touch listener swaps the
 * drawable and shifts the text down by the shadow height while a finger is on the button, and
 * never consumes the event, so normal clicks still work. A button built in code gets no such
 * background until refreshDrawables or a setter runs, because only onFinishInflate calls it.
 */
package com.dorsarex.baseui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.dorsarex.baseui.R;

import java.util.Arrays;

/**
 * 带阴影按下效果的扁平按钮
 */
@SuppressLint("NewApi")
public class FButton extends Button implements View.OnTouchListener{


    private boolean shadowEnabled = true;
    /**
     * Protected so subclasses can read it. A change takes effect only after refreshDrawables runs.
     */
    protected int buttonColor;
    private int shadowColor;
    /**
     * Pixels of band shown below the face; refreshDrawables forces it to 0 when shadows are off.
     */
    private int shadowHeight;
    private int cornerRadius;
    /**
     * Base padding read from XML only. Every padding update adds shadowHeight to these values, so
     * padding set later through setPadding is overwritten at the next refresh or touch.
     */
    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int paddingBottom;
    /**
     * With shadows on, this drawable's face is drawn shifted down by shadowHeight with no band
     * below it, the look used while a finger is down.
     */
    private Drawable normalDrawable;
    /**
     * With shadows on, this is the raised look, the face at the top with a band of shadowHeight
     * below, and it is the resting background.
     */
    private Drawable pressedDrawable;

    //是否设置过阴影颜色
    boolean customShadowColor = false;

    public FButton(Context context) {
        super(context);
        initDefaults();
        setOnTouchListener(this);
    }

    public FButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefaults();
        parseAttributes(context, attrs);
        setOnTouchListener(this);
    }

    public FButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDefaults();
        parseAttributes(context, attrs);
        setOnTouchListener(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        refreshDrawables();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 按钮点击产生按下效果
                setBackgroundCompat(normalDrawable);
                // Example: shadowHeight 4, paddingTop 8, paddingBottom 8. At rest the padding is
                // 12 top and 12 bottom; here it is 12 and 8, so centered text moves down 2 px with
                // the face.
                setPadding(paddingLeft, paddingTop + shadowHeight,
                        paddingRight, paddingBottom);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                setBackgroundCompat(pressedDrawable);
                setPadding(paddingLeft, paddingTop + shadowHeight,
                        paddingRight, paddingBottom + shadowHeight);
                break;
            case MotionEvent.ACTION_MOVE:
                // 手指移出按钮范围时恢复
                Rect bounds = new Rect();
                v.getLocalVisibleRect(bounds);
                // The point counts as outside only when it misses the visible rect both shifted
                // down and shifted up by 3 × shadowHeight. This widens the rect by that much above
                // and below, e.g. height 100 with shadowHeight 4 keeps the pressed look for y from
                // -12 through 111.
                if (!bounds.contains((int) event.getX(),
                        (int) event.getY() + shadowHeight * 3)
                        && !bounds.contains((int) event.getX(),
                        (int) event.getY() - shadowHeight * 3)) {
                    setBackgroundCompat(pressedDrawable);
                    setPadding(paddingLeft, paddingTop + shadowHeight,
                            paddingRight, paddingBottom + shadowHeight);
                }
                break;
        }
        // Not consuming the event lets Button's own handling run, so clicks still fire.
        return false;
    }

    private void initDefaults() {
        shadowEnabled = true;
        Resources resources = getResources();
        // On early return every color and size stays at its int default of 0.
        if (resources == null) {
            return;
        }
        buttonColor = resources.getColor(R.color.fbutton_default_color);
        shadowColor = resources
                .getColor(R.color.fbutton_default_shadow_color);
        shadowHeight = resources
                .getDimensionPixelSize(R.dimen.fbutton_default_shadow_height);
        cornerRadius = resources
                .getDimensionPixelSize(R.dimen.fbutton_default_conner_radius);
    }

    private void parseAttributes(Context context, AttributeSet attrs) {
        TypedArray a1 = context.obtainStyledAttributes(attrs, R.styleable.FButton);
        if (a1 == null) {
            return;
        }
        int count = a1.getIndexCount();
        // Only attributes present in the XML are visited, so the defaults from initDefaults remain
        // for the others.
        for (int i = 0; i < count; i++) {
            int attr = a1.getIndex(i);
            if (attr == R.styleable.FButton_shadowEnabled) {
                shadowEnabled = a1.getBoolean(attr, true);
            } else if (attr == R.styleable.FButton_buttonColor) {
                buttonColor = a1.getColor(attr,
                        R.color.fbutton_default_color);
            } else if (attr == R.styleable.FButton_shadowColor) {
                shadowColor = a1.getColor(attr,
                        R.color.fbutton_default_shadow_color);
                // Marks the shadow color as chosen, so refreshDrawables stops deriving it from the
                // button color; setShadowColor sets the same flag.
                customShadowColor = true;
            } else if (attr == R.styleable.FButton_shadowHeight) {
                shadowHeight = a1.getDimensionPixelSize(attr,
                        R.dimen.fbutton_default_shadow_height);
            } else if (attr == R.styleable.FButton_cornerRadius) {
                cornerRadius = a1.getDimensionPixelSize(attr,
                        R.dimen.fbutton_default_conner_radius);
            }
        }
        a1.recycle();
        // Padding is read from the standard android attributes so it can be reapplied with the
        // shadow offset added; an attribute that is not given reads as 0.
        TypedArray a2 = context.obtainStyledAttributes(attrs,
                new int[]{android.R.attr.paddingLeft,
                        android.R.attr.paddingRight});
        if (a2 == null) {
            return;
        }
        paddingLeft = a2.getDimensionPixelSize(0, 0);
        paddingRight = a2.getDimensionPixelSize(1, 0);
        a2.recycle();
        TypedArray a3 = context.obtainStyledAttributes(attrs,
                new int[]{android.R.attr.paddingTop,
                        android.R.attr.paddingBottom});
        if (a3 == null) {
            return;
        }
        paddingTop = a3.getDimensionPixelSize(0, 0);
        paddingBottom = a3.getDimensionPixelSize(1, 0);
        a3.recycle();
    }

    public void refreshDrawables() {
        // 自动生成按钮颜色的阴影
        float[] hsv = new float[3];
        Color.colorToHSV(buttonColor, hsv);
        // Scaling the HSV value by 0.8 darkens the color without changing hue or saturation, e.g.
        // a value of 0.5 becomes 0.4.
        hsv[2] *= 0.8f;
        // 未自定义阴影颜色时使用自动生成的颜色
        if (!customShadowColor) {
            shadowColor = Color.HSVToColor(hsv);
        }
        if (shadowEnabled) {
            normalDrawable = createRoundedDrawable(cornerRadius, 0,
                    buttonColor);
            pressedDrawable = createRoundedDrawable(cornerRadius,
                    buttonColor, shadowColor);
        } else {
            // 关闭阴影效果
            shadowHeight = 0;
            // With shadows off, both drawables are flat: the touch drawable fills with the shadow
            // color and the resting one with the button color, so pressing darkens the face
            // instead of shifting it.
            normalDrawable = createRoundedDrawable(cornerRadius,
                    shadowColor, 0);
            pressedDrawable = createRoundedDrawable(cornerRadius,
                    buttonColor, 0);
        }
        // Resting state: the raised drawable, with shadowHeight added to the top and bottom
        // padding.
        setBackgroundCompat(pressedDrawable);
        setPadding(paddingLeft, paddingTop + shadowHeight, paddingRight,
                paddingBottom + shadowHeight);
    }

    private void setBackgroundCompat(Drawable drawable) {
        if (drawable == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(drawable);
        } else {
            setBackgroundDrawable(drawable);
        }
    }

    private LayerDrawable createRoundedDrawable(int cornerRadius,
                                                int fillColor, int shadowColor) {
        // 定义矩形圆角
        float[] outerRadii = new float[8];
        // RoundRectShape takes eight radii, an x and y pair for each corner, so all four corners
        // get the same radius.
        Arrays.fill(outerRadii, cornerRadius);
        RoundRectShape roundRectShape = new RoundRectShape(outerRadii, null,
                null);
        ShapeDrawable fillDrawable = new ShapeDrawable(roundRectShape);
        fillDrawable.getPaint().setColor(fillColor);
        RoundRectShape backRoundRectShape = new RoundRectShape(outerRadii,
                null, null);
        ShapeDrawable backDrawable = new ShapeDrawable(backRoundRectShape);
        backDrawable.getPaint().setColor(shadowColor);
        // Layers draw in order, so the face at index 1 covers the back layer except where the
        // insets leave it exposed.
        Drawable[] layers = {backDrawable, fillDrawable};
        LayerDrawable layerDrawable = new LayerDrawable(layers);
        // A zero fill makes the face invisible, so the back layer is pushed down by shadowHeight
        // and acts as a shifted face. This branch also covers the case where shadows are disabled.
        if (shadowEnabled && fillColor != 0) {
            layerDrawable.setLayerInset(0, 0, 0, 0, 0);
        } else {
            layerDrawable.setLayerInset(0, 0, shadowHeight, 0, 0);
        }
        // The face always leaves shadowHeight uncovered at the bottom, which is where the band
        // shows.
        layerDrawable.setLayerInset(1, 0, 0, 0, shadowHeight);
        return layerDrawable;
    }

    /**
     * 是否开启阴影特效
     */
    public void setShadowEnabled(boolean shadowEnabled) {
        // Disabling sets the height to 0, so shadows stay flat after re-enabling until
        // setShadowHeight is called. When disabling, the drawables are rebuilt twice.
        this.shadowEnabled = shadowEnabled;
        if (!shadowEnabled) {
            setShadowHeight(0);
        }
        refreshDrawables();
    }

    /**
     * 设置按钮主色调
     */
    public void setButtonColor(int buttonColor) {
        this.buttonColor = buttonColor;
        refreshDrawables();
    }

    /**
     * 设置按钮阴影色调
     */
    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        customShadowColor = true;
        refreshDrawables();
    }

    /**
     * 设置按钮阴影的高度
     */
    public void setShadowHeight(int shadowHeight) {
        this.shadowHeight = shadowHeight;
        refreshDrawables();
    }

    /**
     * 设置按钮圆角的弧度
     */
    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        refreshDrawables();
    }

    /**
     * 返回按钮的颜色
     */
    public int getButtonColor() {
        return buttonColor;
    }

    /**
     * 返回按钮阴影的颜色
     */
    @Override
    public int getShadowColor() {
        // Overrides TextView's getter for the text shadow color, so callers going through TextView
        // receive the button's shadow color instead.
        return shadowColor;
    }

    /**
     * 返回按钮阴影的高度
     */
    public int getShadowHeight() {
        return shadowHeight;
    }

    /**
     * 返回按钮的弧度
     */
    public int getCornerRadius() {
        return cornerRadius;
    }
}
