/*
 * Shows a bottom sheet that lists text options as full-width buttons in a RecyclerView, with a
 * separate cancel button below them. The fluent setters only store values. cancelText is read once
 * in initContent, so it must be set before then, while the items list and both listeners are read
 * later, at bind or click time. The inner adapter reads the shared items list on every bind and
 * click. Tapping an option dismisses the sheet first and then reports the view, position and
 * OptionItem to the listener.
 */
package com.welrivex.shop.widget.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorsarex.baseui.utils.StringUtils;
import com.welrivex.shop.R;
import com.welrivex.shop.widget.utils.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class SelectBottomSheet extends BaseBottomSheetDialog {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.btn_cancel)
    Button btnCancel;

    /**
     * Option rows to show. When null, getItemCount returns 0, and bindItemView looks rows up by
     * position in this list.
     */
    private List<OptionItem> items;
    /**
     * Sheet-wide fallback text colour, used only when an item has no colour of its own; 0 means
     * unset.
     */
    private int textColor;
    /**
     * Replaces the cancel button's label only when non-empty; if left null or empty, the layout's
     * own text stays.
     */
    private String cancelText;

    private OnOptionClickListener itemClickListener;
    private OnCancelListener cancelListener;

    public SelectBottomSheet setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    /**
     * Keeps the caller's list itself, so later edits to it show up at the next bind, but the
     * RecyclerView is not notified of them.
     */
    public SelectBottomSheet setItems(List<OptionItem> items) {
        this.items = items;
        return this;
    }

    /**
     * Wraps each string in an OptionItem with no colour and replaces any earlier list; with no
     * arguments the list is empty and the sheet shows only the cancel button.
     */
    public SelectBottomSheet setItemTexts(String... texts) {
        this.items = new ArrayList<>();
        for (int i = 0; i < texts.length; i++) {
            this.items.add(new OptionItem(texts[i]));
        }
        return this;
    }

    public SelectBottomSheet setOnItemClickListener(OnOptionClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        return this;
    }

    /**
     * The cancel button does not dismiss on its own, so this callback receives the dialog and must
     * close it; with no callback set, tapping cancel does nothing.
     */
    public SelectBottomSheet setCancelCallback(OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }

    public SelectBottomSheet(@NonNull Context context) {
        super(context, R.style.BottomSheetDialogStyle);
    }

    @Override
    protected void initContent() {
        // Binding must come first because every later line uses the fields it fills.
        ButterKnife.bind(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), 0, R.drawable.shape_list_divider));
        recyclerView.setAdapter(new OptionAdapter());
        if (!StringUtils.isEmpty(cancelText)) {
            btnCancel.setText(cancelText);
        }
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cancelListener != null) {
                    cancelListener.onCancel(SelectBottomSheet.this);
                }
            }
        });
    }

    @Override
    protected boolean usesFullWidth() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_select;
    }

    /**
     * Raw-typed adapter with a single view type, a plain Button built in code, so no item layout
     * is inflated.
     */
    class OptionAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only returns OptionViewHolder.
            bindItemView((OptionViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemView(parent, viewType);
        }

        public OptionViewHolder createItemView(ViewGroup parent, int viewType) {
            Button button = new Button(parent.getContext());
            button.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getContext().getResources().getDimensionPixelOffset(R.dimen.dp_50)));
            // getDimensionPixelOffset has already converted the sp dimension to pixels, so the
            // size is passed as pixels to avoid scaling it a second time.
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelOffset(R.dimen.sp_16));
            button.setGravity(Gravity.CENTER);
            OptionViewHolder holder = new OptionViewHolder(button);
            return holder;
        }

        public void bindItemView(OptionViewHolder holder, int position) {
            OptionItem optionItem = items.get(position);
            // Colour precedence is the item's own colour, then the sheet's textColor, then the
            // black_home_head_title resource; 0 in either field counts as unset.
            if(optionItem.getTextColor()!=0){
                holder.button.setTextColor(optionItem.getTextColor());
            }else if(textColor!=0){
                holder.button.setTextColor(textColor);
            }else {
                holder.button.setTextColor(getContext().getResources().getColor(R.color.black_home_head_title));
            }
            holder.button.setText(optionItem.getText());
            // The first row gets top-rounded corners and the last row bottom-rounded ones; with a
            // single item the first branch wins, so that row gets only the top-rounded background.
            if (position == 0) {
                holder.button.setBackgroundResource(R.drawable.selector_default_white_top_radius);
            } else if (position == items.size() - 1) {
                holder.button.setBackgroundResource(R.drawable.selector_default_white_bottom_radius);
            } else {
                holder.button.setBackgroundResource(R.drawable.selector_default_white);
            }
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        class OptionViewHolder extends RecyclerView.ViewHolder {

            /**
             * Holds the row view itself, since createItemView makes the Button the whole item.
             */
            Button button;

            public OptionViewHolder(View itemView) {
                super(itemView);
                button = (Button) itemView;
                // The listener is set once per holder, not once per bind, so it reads the current
                // position through getLayoutPosition at click time.
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The sheet is dismissed before the callback, so it is already closing
                        // when the listener runs.
                        dismiss();
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(view, getLayoutPosition(), items.get(getLayoutPosition()));
                        }
                    }
                });
            }
        }
    }

    public interface OnOptionClickListener {

        void onItemClick(View v, int position, OptionItem optionItem);

    }

    /**
     * Data for one option row; textColor defaults to 0, which bindItemView treats as no colour.
     */
    public static class OptionItem {

        private String text;
        private int textColor;

        public OptionItem(String text) {
            this.text = text;
        }

        public OptionItem(String text,int textColor) {
            this.text = text;
            this.textColor = textColor;
        }

        public String getText() {
            return text;
        }

        public int getTextColor() {
            return textColor;
        }
    }
}
