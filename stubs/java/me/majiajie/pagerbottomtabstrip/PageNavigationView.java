/*
 * Stand-in for PagerBottomTabStrip (me.majiajie.pagerbottomtabstrip), which no registry this
 * project reaches serves. Written from the app's callers only.
 */
package me.majiajie.pagerbottomtabstrip;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom tab bar. material() starts a builder; addItem adds a tab (icon, checked icon, title,
 * checked color), setDefaultColor sets the color of unchecked titles and build() lays the tabs
 * out and returns the NavigationController that selects tabs and shows their badges.
 */
public class PageNavigationView extends FrameLayout {

    public PageNavigationView(Context context) {
        this(context, null);
    }

    public PageNavigationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MaterialBuilder material() {
        return new MaterialBuilder();
    }

    /**
     * Collects the tabs of a material-style bar.
     */
    public class MaterialBuilder {
        private final List<TabItem> items = new ArrayList<>();
        private int defaultColor = 0xff56565c;

        MaterialBuilder() {
        }

        public MaterialBuilder addItem(@DrawableRes int drawable, @DrawableRes int checkedDrawable, String title, @ColorInt int checkedColor) {
            items.add(new TabItem(drawable, checkedDrawable, title, checkedColor));
            return this;
        }

        /**
         * Color of the titles of unchecked tabs.
         */
        public MaterialBuilder setDefaultColor(@ColorInt int color) {
            defaultColor = color;
            return this;
        }

        public NavigationController build() {
            removeAllViews();
            LinearLayout bar = new LinearLayout(getContext());
            bar.setOrientation(LinearLayout.HORIZONTAL);
            addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, dp(56)));
            for (TabItem item : items) {
                item.defaultColor = defaultColor;
                bar.addView(item.createView(getContext()), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            }
            return new NavigationController(items);
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * One tab: its icons, title and badge.
     */
    final class TabItem {
        final int drawable;
        final int checkedDrawable;
        final String title;
        final int checkedColor;
        int defaultColor;

        View view;
        ImageView icon;
        TextView titleView;
        TextView badge;

        TabItem(int drawable, int checkedDrawable, String title, int checkedColor) {
            this.drawable = drawable;
            this.checkedDrawable = checkedDrawable;
            this.title = title;
            this.checkedColor = checkedColor;
        }

        View createView(Context context) {
            FrameLayout root = new FrameLayout(context);

            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setGravity(Gravity.CENTER);
            icon = new ImageView(context);
            content.addView(icon, new LinearLayout.LayoutParams(dp(24), dp(24)));
            titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            titleView.setGravity(Gravity.CENTER);
            content.addView(titleView, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            root.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

            badge = new TextView(context);
            badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            badge.setTextColor(0xffffffff);
            badge.setGravity(Gravity.CENTER);
            badge.setMinWidth(dp(16));
            badge.setPadding(dp(4), 0, dp(4), 0);
            GradientDrawable background = new GradientDrawable();
            background.setColor(0xfff44336);
            background.setCornerRadius(dp(8));
            badge.setBackgroundDrawable(background);
            badge.setVisibility(View.GONE);
            LayoutParams badgeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(16), Gravity.CENTER_HORIZONTAL | Gravity.TOP);
            badgeParams.leftMargin = dp(20);
            badgeParams.topMargin = dp(4);
            root.addView(badge, badgeParams);

            view = root;
            setChecked(false);
            return root;
        }

        void setChecked(boolean checked) {
            icon.setImageResource(checked ? checkedDrawable : drawable);
            titleView.setTextColor(checked ? checkedColor : defaultColor);
        }

        void setMessageNumber(int number) {
            if (number > 0) {
                badge.setText(number > 99 ? "99+" : String.valueOf(number));
                badge.setVisibility(View.VISIBLE);
            } else {
                badge.setVisibility(View.GONE);
            }
        }
    }
}
