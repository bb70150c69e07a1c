/*
 * Replaces the Toast's standard view with one inflated from view_custom_toast. Both setText
 * overloads write into that layout's tv_content text view, so the message appears in the custom
 * layout.
 */
package com.welrivex.shop.widget;

import android.content.Context;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.welrivex.shop.R;

/**
 * <pre>
 *     描述  : 自定义toast
 * </pre>
 */
public class CustomToast extends Toast {

    private Context context;
    private TextView textView;

    public CustomToast(Context context) {
        super(context);
        this.context=context;
        initView(context);
    }

    public void initView(Context context) {
        // Inflated with no parent because setView below makes it the toast's whole view.
        View view = LayoutInflater.from(context).inflate(R.layout.view_custom_toast, null);
        textView= (TextView) view.findViewById(R.id.tv_content);
        setView(view);

    }

    @Override
    public void setText(@StringRes int resId) {
        // Resolves the string resource and hands it to the CharSequence overload, so resource text
        // also lands in the custom view.
        setText(context.getString(resId));
    }

    @Override
    public void setText(CharSequence s) {
        textView.setText(s);
    }
}
