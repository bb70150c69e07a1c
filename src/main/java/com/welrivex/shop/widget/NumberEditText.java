/*
 * A quantity picker with minus and plus buttons around an editable number field. Every text change
 * passes through a watcher that corrects the value with checkNumber: empty or 0 becomes 1, and
 * anything above maxNumber becomes maxNumber. Each correction re-enters the watcher, so only the
 * corrected value can be reported. notifyEnabled suppresses one report: when it is false, the next
 * valid change skips the listener and sets the flag back to true. The minus button is disabled at
 * 1 or less.
 */
package com.welrivex.shop.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorsarex.baseui.utils.StringUtils;
import com.welrivex.shop.R;

/**
 * <pre>
 *     描述  : 数量输入面板
 * </pre>
 */
public class NumberEditText extends LinearLayout implements View.OnClickListener {
    private ImageView reduceButton;
    private ImageView addButton;
    private EditText numberEditText;
    private OnNumChangedListener numChangedListener;
    /**
     * Set to false by restoreNumber and setNumberQuietly to skip the next valid change's report.
     */
    private boolean notifyEnabled = true;
    private boolean editable = false;
    /**
     * Text as it stood just before the latest edit. The watcher refreshes it on every change,
     * including nested corrections.
     */
    private String lastText;
    /**
     * Upper bound enforced by checkNumber.
     */
    private int maxNumber=200;

    public NumberEditText(Context context) {
        super(context);
        init();
    }

    public NumberEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NumberEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_number_edittext, this);
        reduceButton = (ImageView) findViewById(R.id.img_reduce);
        addButton = (ImageView) findViewById(R.id.img_add);
        numberEditText = (EditText) findViewById(R.id.et_number);
        addButton.setOnClickListener(this);
        reduceButton.setOnClickListener(this);
        updateReduceButton();
        numberEditText.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // A delete key on an empty field or one reading 0 puts 1 back and consumes the
                // key.
                if (keyCode == KeyEvent.KEYCODE_DEL
                        && (numberEditText.getText().length() == 0 || getNumber() == 0)) {
                    numberEditText.setText("1");
                    numberEditText.setSelection(1);
                    return true;
                }
                return false;
            }
        });
        numberEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Snapshot of the text before each change, restored by restoreNumber.
                lastText = numberEditText.getText().toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                //当输入框里面的值为空，更新为一
                if (checkNumber()) {
                    // A failed check has already rewritten the text, and the nested change handles
                    // reporting, so one edit is reported at most once.
                    if (notifyEnabled)
                        notifyNumChanged();
                    else
                        notifyEnabled = true;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void notifyNumChanged() {
        if (numChangedListener != null)
            numChangedListener.onNumChanged(this, getNumber());
    }

    /**
     * 检验数值：必须为非0数字
     * @return true:通过了校验   false：不是合法
     */
    public boolean checkNumber() {
        String content = numberEditText.getText().toString();
        // Each rewrite returns false. Its setText re-enters the watcher, which checks the new
        // value on its own.
        if (StringUtils.isEmpty(content)) {
            numberEditText.setText("1");
            numberEditText.setSelection(1);
            return false;
        } else if (content.length() == 1 && "0".equals(content)) {
            numberEditText.setText("1");
            numberEditText.setSelection(1);
            return false;
        }else if (getNumber() > maxNumber) {
            numberEditText.setText(maxNumber + "");
            placeCursorAtEnd();
            return false;
        }
        return true;
    }

    public void placeCursorAtEnd() {
        numberEditText.setSelection(numberEditText.getText().length());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_reduce:
                decrease();
                break;
            case R.id.img_add:
                increase();
                break;
        }
    }

    /**
     * setEdit: 设置输入框是否可编辑
     */
    public void setEdit(boolean editable) {
        this.editable = editable;
        // Only focusability changes; the plus and minus buttons keep working.
        numberEditText.setFocusable(this.editable);
    }

    /**
     * The restored text is not reported. With no snapshot it writes 0, which checkNumber turns
     * into 1, and that change is also not reported.
     */
    public void restoreNumber() {
        notifyEnabled = false;
        if (StringUtils.isEmpty(lastText))
            numberEditText.setText("0");
        else
            numberEditText.setText(lastText);
        updateReduceButton();
    }

    public void increase() {
        // Integer.parseInt requires the field to hold a plain integer. At 200 a press writes 201,
        // and the watcher cuts it back to 200.
        int num = Integer.parseInt(numberEditText.getText().toString()) + 1;
        numberEditText.setText("" + num);
        moveCursorToEnd();
        setReduceEnabled(true);
    }

    public void decrease() {
        // At 1 the result 0 is rewritten to 1, and updateReduceButton then disables minus.
        int num = Integer.parseInt(numberEditText.getText().toString()) - 1;
        numberEditText.setText("" + num);
        moveCursorToEnd();
        updateReduceButton();
    }

    public void updateReduceButton() {
        // An empty field leaves the minus button's state unchanged.
        if (TextUtils.isEmpty(numberEditText.getText())) {
        } else {
            if (Integer.parseInt(numberEditText.getText().toString()) <= 1) {
                setReduceEnabled(false);
            } else {
                setReduceEnabled(true);
            }
        }
    }

    public void setReduceEnabled(boolean enabled) {
        reduceButton.setEnabled(enabled);
    }

    public void setAddEnabled(boolean enabled) {
        addButton.setEnabled(enabled);
    }

    /**
     * setNumber: 设置购买数量 <br/>
     */
    public void setNumber(int num) {
        // Non-positive values are ignored and leave the text as it is. Valid values pass through
        // the watcher, so they are capped and reported.
        if (num <= 0) {
            return;
        }
        numberEditText.setText(num + "");
        updateReduceButton();
    }

    /**
     * 设置购买数量，并设置本次是否通知监听 <br/>
     */
    public void setNumberQuietly(int num, boolean notifyEnabled) {
        // The flag is stored before the range check, so it still governs the next change even when
        // num <= 0 returns early.
        this.notifyEnabled = notifyEnabled;
        if (num <= 0) {
            return;
        }
        numberEditText.setText(num + "");
        updateReduceButton();
    }

    /**
     * getNumber: 获取购买数量 <br/>
     */
    public int getNumber() {
        // Empty text counts as 0. Other text is parsed, which assumes digits only.
        if (StringUtils.isEmpty(numberEditText.getText())) {
            return 0;
        }
        return Integer.parseInt(numberEditText.getText().toString());
    }

    public String getContent() {
        return numberEditText.getText().toString();
    }


    /**
     * Receives the picker and its corrected number after each reported change.
     */
    public interface OnNumChangedListener {
        void onNumChanged(NumberEditText v, int i);
    }

    public void setOnNumChangedListener(OnNumChangedListener changeNum) {
        this.numChangedListener = changeNum;
    }

    public void moveCursorToEnd() {
        numberEditText.setSelection(numberEditText.getText().length());
    }

    public void setSelection(int index) {
        numberEditText.setSelection(index);
    }
}
