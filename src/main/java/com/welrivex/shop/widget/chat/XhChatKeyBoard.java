/*
 * Coordinates the soft keyboard with a "more" panel (R.id.layout_more) so the panel can take the
 * keyboard's place at the same height. Keyboard show and hide callbacks from the parent layout
 * update the flags, show or collapse the panel, and pass the event on to an optional
 * OnKeyBoardListener. The onlySoftKeyboard flag decides whether a keyboard close also collapses
 * the panel. switchToMoreLayout and onBackPressed clear that flag before hiding the keyboard, so
 * the panel stays up. The panel and input are looked up in onFinishInflate, so they must exist in
 * the inflated layout before the other methods run.
 */
package com.welrivex.shop.widget.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dorsarex.baseui.utils.KeyboardUtils;
import com.welrivex.shop.R;

public class XhChatKeyBoard extends AutoHeightLayout {

    private View moreLayout;
    private EditText contentEditText;

    private boolean onlySoftKeyboard = true;
    /**
     * Last height given to setKeyboardHeight; showMoreLayout sizes the panel to it, so it stays 0
     * until that setter runs.
     */
    private int keyboardHeight;
    private boolean moreLayoutShown = false;
    private boolean keyboardShown = false;

    public XhChatKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setKeyboardHeight(int height) {
        keyboardHeight = height;
    }

    private XhChatKeyBoard.OnKeyBoardListener keyBoardListener;

    public void setOnKeyBoardListener(XhChatKeyBoard.OnKeyBoardListener listener) {
        keyBoardListener = listener;
    }

    /**
     * 设置只显示软键盘
     */
    public void setOnlyShowSoftKeyboard(boolean onlyShowSoftKeyboard) {
        onlySoftKeyboard = onlyShowSoftKeyboard;
        KeyboardUtils.hideKeyboard(contentEditText, getContext().getApplicationContext());
    }

    @Override
    public void onKeyboardShown(int height) {
        super.onKeyboardShown(height);
        keyboardShown = true;
        // Resetting to true here means a later keyboard close collapses the panel unless a caller
        // clears the flag again first.
        onlySoftKeyboard = true;
        // The panel is raised at keyboard height while the keyboard is up, so when the keyboard
        // closes with onlySoftKeyboard false the space stays filled by the panel.
        showMoreLayout();
        if (keyBoardListener != null) {
            keyBoardListener.onKeyboardShown(height);
        }
    }

    @Override
    public void onKeyboardHidden() {
        super.onKeyboardHidden();
        keyboardShown = false;
        if (onlySoftKeyboard) {
            hideMoreLayout();
        }

        if (keyBoardListener != null) {
            keyBoardListener.onKeyboardClosed();
        }
    }


    /**
     * 切换more布局，显示more布局时返回true
     */
    public boolean onBackPressed() {
        // Three outcomes: a visible keyboard is swapped for the panel and the press is consumed; a
        // gone panel is shown and the press is consumed; a visible panel is hidden and false is
        // returned so the caller continues normal back handling.
        if (isKeyboardVisible()) {
            onlySoftKeyboard = false;
            KeyboardUtils.hideKeyboard(contentEditText, getContext().getApplicationContext());
            showMoreLayout();
            return true;
        } else {
            if (moreLayout.getVisibility() == View.GONE) {
                showMoreLayout();
                return true;
            } else {
                // more布局为显示状态则先隐藏more布局
                hideMoreLayout();
                return false;
            }
        }
    }

    /**
     * 显示more布局
     */
    public void switchToMoreLayout() {
        onlySoftKeyboard = false;
        KeyboardUtils.hideKeyboard(contentEditText, getContext().getApplicationContext());
        showMoreLayout();
    }

    public void collapseMoreLayout() {
        hideMoreLayout();
    }

    private void showMoreLayout() {
        setMoreLayoutHeight(keyboardHeight);
        moreLayout.setVisibility(VISIBLE);
        moreLayoutShown = true;
    }

    /**
     * Also restores onlySoftKeyboard, so every collapse returns the widget to keyboard-only mode.
     */
    private void hideMoreLayout() {
        onlySoftKeyboard = true;
        moreLayout.setVisibility(GONE);
        setMoreLayoutHeight(0);
        moreLayoutShown = false;
    }

    public void hideKeyboard() {
        KeyboardUtils.hideKeyboard(contentEditText, getContext().getApplicationContext());
    }

    public void showKeyboard() {
        KeyboardUtils.showKeyboard(contentEditText, getContext().getApplicationContext());
    }

    /**
     * Edits the panel's existing layout params, which must already be set from inflation;
     * setLayoutParams makes the new height take effect on the next layout.
     */
    public void setMoreLayoutHeight(int height) {
        ViewGroup.LayoutParams params =  moreLayout.getLayoutParams();
        params.height = height;
        moreLayout.setLayoutParams(params);
    }


    public interface OnKeyBoardListener {
        void onKeyboardShown(int height);
        void onKeyboardClosed();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        moreLayout = this.findViewById(R.id.layout_more);
        contentEditText = (EditText) this.findViewById(R.id.et_msg_content);
    }

    public boolean isKeyboardShown() {
        return keyboardShown;
    }

    public boolean isMoreLayoutShown() {
        return moreLayoutShown;
    }
}
