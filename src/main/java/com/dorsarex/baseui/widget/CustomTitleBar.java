/*
 * App bar that inflates a fixed title-bar layout into itself and offers setters for its back
 * button, title, right-hand text button, option image, search field and new-message marker.
 * initViews must run before any setter, because the setters use the child views it looks up by id;
 * both constructors call it. Most setters switch visibility between VISIBLE and GONE, and the
 * setters that take text or a listener also make their view visible. The default back action walks
 * the context chain to find the hosting activity.
 */
package com.dorsarex.baseui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.design.widget.AppBarLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorsarex.baseui.R;
import com.dorsarex.baseui.utils.StringUtils;

/**
 * 自定义actionbar
 */
public class CustomTitleBar extends AppBarLayout {

    /**
     * Public, so callers can reach the title layout directly; setTitleBarColor paints it too.
     */
    public RelativeLayout titleLayout;
    private RelativeLayout rightLayout;
    private ImageView optionView;
    private ImageButton backButton;
    private TextView titleView;
    private Button rightTextView;
    private EditText etSearch;
    private View newMsgView;

    public CustomTitleBar(Context context) {
        super(context);
        initViews();
    }

    public CustomTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public void initViews() {
        // Inflated with attachToRoot false so this bar supplies the layout params, then added
        // explicitly. The findViewById calls below search the new subtree.
        View actionBar = LayoutInflater.from(getContext()).inflate(R.layout.layout_custom_actionbar,this,false);
        addView(actionBar);
        backButton = (ImageButton) findViewById(R.id.img_title_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        optionView = (ImageView) findViewById(R.id.img_title_right);
        titleLayout = (RelativeLayout) findViewById(R.id.layout_title);
        rightLayout = (RelativeLayout) findViewById(R.id.layout_right);
        rightTextView = (Button) findViewById(R.id.btn_title_right);
        etSearch = (EditText) findViewById(R.id.et_title_search);
        newMsgView = findViewById(R.id.view_new_msg);
    }

    public void setNewMsgVisibility(boolean show){
        newMsgView.setVisibility(show ? VISIBLE : GONE);
    }

    public void setTitle(CharSequence title) {
        // Titles that StringUtils.isEmpty rejects are ignored and the previous title stays; use
        // setTitleVisible to hide it.
        if (!StringUtils.isEmpty(title))
            titleView.setText(title);
    }

    public void setTitle(int resId) {
        // Zero or negative ids are skipped and the current title stays.
        if (resId > 0){
            titleView.setText(resId);
        }
    }

    public void setTitleVisible(boolean visible){
        titleView.setVisibility(visible?VISIBLE:GONE);
    }

    public void setTitleBarColor(int titleBarColor) {
        titleLayout.setBackgroundColor(titleBarColor);
        this.setBackgroundColor(titleBarColor);
    }



    public void setTvRightVisible(boolean visible){
        rightTextView.setVisibility(visible?VISIBLE:GONE);
    }
    public void setRightTextViewStr(String rightStr) {
        if (rightTextView != null) {
            rightTextView.setVisibility(VISIBLE);
            rightTextView.setText(rightStr);
        }
    }

    public void setRightTextAndClick(String text,
                                     View.OnClickListener listener) {
        if (rightTextView != null) {
            rightTextView.setVisibility(VISIBLE);
            rightTextView.setText(text);
            // Replaces any earlier click listener on the right button.
            rightTextView.setOnClickListener(listener);
        }
    }
    public void setRightTextColorAndClick(String text , int color, View.OnClickListener listener){
        if (rightTextView != null) {
            rightTextView.setVisibility(VISIBLE);
            rightTextView.setText(text);
            rightTextView.setTextColor(color);
            rightTextView.setOnClickListener(listener);
        }
    }
    public void setSearchVisible(boolean visible) {
        etSearch.setVisibility(visible ? VISIBLE : GONE);
    }


    public EditText getEtSearchView(){
        return etSearch;
    }

    /**
     * The default back action calls onBackPressed on the context. It works only when the context
     * is an Activity or wraps one; otherwise the cast throws, and the exception is printed and swallowed.
     */
    public void setBackVisible(boolean visible) {

        if (visible) {
            backButton.setVisibility(VISIBLE);
            backButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context context = getContext();
                    // An Activity is itself a ContextWrapper, so the loop must stop on it
                    // explicitly or it would unwrap past the activity to its base context. If no
                    // activity is in the chain, the loop ends at the first context that is not a
                    // wrapper.
                    while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                        context = ((ContextWrapper) context).getBaseContext();
                    }
                    try {
                        ((Activity)context).onBackPressed();
                    } catch (Exception e1){
                        e1.printStackTrace();
                    }
                }
            });
        } else {
            backButton.setVisibility(GONE);
        }
    }

    public void setBackImageResource(int resId) {
        backButton.setImageResource(resId);
    }

    public void setBackButtonClick(boolean visible,
                                   View.OnClickListener listener) {
        if (visible) {
            backButton.setVisibility(VISIBLE);
            // Replaces the default listener set by setBackVisible(true). Hiding the button keeps
            // whichever listener was last set.
            backButton.setOnClickListener(listener);
        } else {
            backButton.setVisibility(GONE);
        }
    }

    public void setOptionVisible(boolean visible) {
        optionView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setOptionButtonClick(boolean visible,
                                     View.OnClickListener listener) {
        // Hiding leaves the last listener attached, so showing the view again through
        // setOptionVisible brings that listener back with it.
        if (visible) {
            optionView.setVisibility(View.VISIBLE);
            optionView.setOnClickListener(listener);
        } else {
            optionView.setVisibility(GONE);
        }
    }

    public void setOptionImageResource(int resId) {
        // A positive id also makes the option view visible. Zero or negative leaves both the image
        // and the visibility unchanged.
        if (resId > 0) {
            optionView.setImageResource(resId);
            optionView.setVisibility(View.VISIBLE);
        }
    }
    public View getOptionView() {
        return optionView;
    }
    public View getRightLayout() {
        return rightLayout;
    }

    public View getRightTextView() {
        return rightTextView;
    }


    public TextView getTvTitle() {
        return titleView;
    }
}
