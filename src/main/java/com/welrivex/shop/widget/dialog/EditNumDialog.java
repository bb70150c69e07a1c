/*
 * Holds a starting number and two callbacks, all set before showing. onCreateView puts the number
 * into an editable NumberEditText with the cursor at the end and wires both buttons. Sure reads
 * the field at click time, after dismissing, so its listener gets whatever value the field holds
 * then.
 */
package com.welrivex.shop.widget.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrivex.shop.R;
import com.welrivex.shop.widget.NumberEditText;

/**
 * Dialog for typing a quantity, e.g. of a cart row. The field is a NumberEditText, so the value
 * stays between 1 and its cap; sure reports the value to the OnNumberConfirmListener. Either
 * button closes the dialog.
 */
public class EditNumDialog extends DialogFragment {
    /**
     * Stays 0 unless setNumber is called, and is passed to the field unchanged in onCreateView.
     */
    private int number;
    private View.OnClickListener cancelListener;
    private OnNumberConfirmListener numberListener;

    public interface OnNumberConfirmListener {
        /**
         * Receives the clicked sure button and the value that NumberEditText.getNumber returns at
         * that moment.
         */
        void onNumberConfirm(View v, int number);
    }

    /**
     * The starting value; 0 or less keeps the field's own starting text.
     */
    public EditNumDialog setNumber(int number) {
        this.number = number;
        return this;
    }

    public EditNumDialog setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }

    public EditNumDialog setNumberListener(OnNumberConfirmListener numberListener) {
        this.numberListener = numberListener;
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE removes the dialog's title bar; setStyle has effect only before the
        // dialog is created, hence onCreate.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_edit_num, container, false);
        final NumberEditText numberEditText = (NumberEditText) view.findViewById(R.id.numEt_edit_num);
        TextView btnSure = (TextView) view.findViewById(R.id.btn_sure);
        TextView btnCancel = (TextView) view.findViewById(R.id.btn_cancel);

        numberEditText.setEdit(true);
        numberEditText.setNumber(number);
        numberEditText.placeCursorAtEnd();

        // The button labels are set here, so the layout's own texts for them are replaced.
        btnSure.setText(R.string.str_sure);
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs; the field is captured as
                // final, so it can still be read after dismissing.
                dismiss();
                if (numberListener != null) {
                    numberListener.onNumberConfirm(v, numberEditText.getNumber());
                }
            }
        });
        btnCancel.setText(R.string.str_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog even when no listener is set.
                dismiss();
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
            }
        });
        return view;
    }
}
