package com.welrivex.shop.widget.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrivex.shop.R;

/**
 * A confirmation dialog: an optional title, an optional content text and a sure button. The
 * cancel button is shown only when a cancel listener is set, so a dialog without one can only be
 * left through sure (or, if cancelable, the back key). Either button closes the dialog and then
 * calls its listener. Settings are made before show(FragmentManager, String).
 */
public class ConfirmDialog extends DialogFragment {
    private String title;
    private String content;
    private int contentGravity = Gravity.CENTER;
    private String sureText;
    private String cancelText;
    private View.OnClickListener sureListener;
    private View.OnClickListener cancelListener;

    public ConfirmDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public ConfirmDialog setContent(String content) {
        this.content = content;
        return this;
    }

    /**
     * Gravity of the content text, e.g. Gravity.LEFT for a long message.
     */
    public ConfirmDialog setGravity(int gravity) {
        this.contentGravity = gravity;
        return this;
    }

    public ConfirmDialog setSureText(String sureText) {
        this.sureText = sureText;
        return this;
    }

    public ConfirmDialog setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public ConfirmDialog setSureListener(View.OnClickListener sureListener) {
        this.sureListener = sureListener;
        return this;
    }

    public ConfirmDialog setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }

    /**
     * Whether back and a touch outside close the dialog.
     */
    public ConfirmDialog setDialogCancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_confirm, container, false);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        TextView btnSure = (TextView) view.findViewById(R.id.btn_sure);
        TextView btnCancel = (TextView) view.findViewById(R.id.btn_cancel);
        View buttonDivider = view.findViewById(R.id.view_button_divider);

        tvTitle.setText(title);
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        tvContent.setText(content);
        tvContent.setGravity(contentGravity);
        tvContent.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);

        btnSure.setText(TextUtils.isEmpty(sureText) ? getString(R.string.str_sure) : sureText);
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (sureListener != null) {
                    sureListener.onClick(v);
                }
            }
        });

        if (cancelListener != null) {
            btnCancel.setText(TextUtils.isEmpty(cancelText) ? getString(R.string.str_cancel) : cancelText);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    cancelListener.onClick(v);
                }
            });
        } else {
            btnCancel.setVisibility(View.GONE);
            buttonDivider.setVisibility(View.GONE);
        }
        return view;
    }
}
