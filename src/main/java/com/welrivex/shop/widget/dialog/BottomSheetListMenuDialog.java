/*
 * Shows a bottom sheet with an optional title and a vertical list of rows, and closes when a row
 * is selected. The only constructor turns on provider mode: providedCount sets the number of rows
 * and the ItemTextProvider supplies each row's text, with no image. onCreate binds the views,
 * builds the adapter over menuItems and installs a click listener. Each row holder forwards taps
 * at its layout position to the adapter's listener. The installed listener handles a selection by
 * dismissing the sheet and then calling the ItemSelectedListener.
 */
package com.welrivex.shop.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dorsarex.baseui.utils.StringUtils;
import com.welrivex.shop.R;
import com.welrivex.shop.bean.ListMenuBean;

import java.util.List;

public class BottomSheetListMenuDialog extends BottomSheetDialog {
    private List<ListMenuBean> menuItems;

    private ItemSelectedListener itemSelectedListener;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * False means rows come from menuItems. True means providedCount rows, text from
     * itemTextProvider and a null item on selection.
     */
    private boolean usesProvider = false;
    private String title;
    private ItemTextProvider itemTextProvider;
    private int providedCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);

        //修改RecyclerView的宽度，然它可以全屏
        int width = getContext().getResources().getDisplayMetrics().widthPixels;
        // For example, 1080 pixels on a 1080-pixel-wide display, so the list spans the sheet even
        // if the layout gives it less.
        recyclerView.getLayoutParams().width = width;

        //标题可为空
        if (!StringUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }

        // In provider mode with a provider set, the adapter never reads this list, so it may be
        // null there.
        ListMenuAdapter listMenuAdapter = new ListMenuAdapter(menuItems);
        listMenuAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The sheet is dismissed first, whether or not a selection listener is set.
                dismiss();
                if (itemSelectedListener != null) {
                    if (usesProvider) {
                        // Provider mode has no list elements, so the position is the only way to
                        // identify the row.
                        itemSelectedListener.onItemSelected(BottomSheetListMenuDialog.this, position, view, null);
                    } else {
                        itemSelectedListener.onItemSelected(BottomSheetListMenuDialog.this, position, view, menuItems.get(position));
                    }
                }
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), OrientationHelper.VERTICAL, false));
        recyclerView.setAdapter(listMenuAdapter);
    }

    public BottomSheetListMenuDialog(@NonNull Context context, String title, int providedCount, @NonNull ItemTextProvider itemTextProvider, @NonNull ItemSelectedListener itemSelectedListener) {
        super(context);

        // Setting the content here, before onCreate, lets ButterKnife.bind(this) in onCreate find
        // the title and list views.
        setContentView(R.layout.layout_bottom_sheet_list_menu);

        this.title = title;
        this.usesProvider = true;
        this.itemTextProvider = itemTextProvider;
        // This is the exact row count: 0 shows an empty list, and 5 asks the provider for
        // positions 0 to 4.
        this.providedCount = providedCount;
        this.itemSelectedListener = itemSelectedListener;
    }

    public class ListMenuAdapter extends RecyclerView.Adapter {
        private List<ListMenuBean> items;

        public ListMenuAdapter(List<ListMenuBean> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return usesProvider ? providedCount : items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ViewHolder holder = (ViewHolder) viewHolder;
            bindItem(holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemView(parent, viewType);
        }

        public ViewHolder createItemView(ViewGroup parent, int viewType) {
            // Rows in both modes use the same layout; viewType is not consulted.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bottom_sheet_list_menu, parent, false);

            return new ViewHolder(view);
        }

        public void bindItem(ViewHolder holder, int position) {
            ImageView imgListMenu = holder.imgListMenu;
            TextView tvListMennuRight = holder.tvListMennuRight;

            // A provider row gets text only and hides the image; the right text keeps the
            // visibility the layout or an earlier bind left it with.
            if (usesProvider && itemTextProvider != null) {
                holder.tvListMennu.setText(itemTextProvider.getItemText(position));
                imgListMenu.setVisibility(View.GONE);
            } else {
                ListMenuBean menuBean = items.get(position);
                holder.tvListMennu.setText(menuBean.getText());
                // Values of 0 or below mean no image; hiding the view keeps a recycled row from
                // showing an earlier image.
                if (menuBean.getImageResource() > 0) {
                    imgListMenu.setImageResource(menuBean.getImageResource());
                    imgListMenu.setVisibility(View.VISIBLE);
                } else {
                    imgListMenu.setVisibility(View.GONE);
                }

                // Setting or hiding on every bind keeps a recycled row from showing an older row's
                // right text.
                if (StringUtils.isEmpty(menuBean.getRightText())) {
                    tvListMennuRight.setVisibility(View.GONE);
                } else {
                    tvListMennuRight.setText(menuBean.getRightText());
                    tvListMennuRight.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * Read on every tap; while it is unset, taps are ignored.
         */
        OnItemClickListener itemClickListener;

        public void setOnItemClickListener(OnItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.img_list_menu)
            ImageView imgListMenu;

            @BindView(R.id.tv_list_mennu)
            TextView tvListMennu;

            @BindView(R.id.tv_list_mennu_right)
            TextView tvListMennuRight;

            ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = getLayoutPosition();
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(null, v, position);
                        }
                    }
                });
            }
        }
    }

    /**
     * Receives this dialog, the tapped position, the row view and the matching menuItems element,
     * or null in provider mode.
     */
    public interface ItemSelectedListener {
        void onItemSelected(Dialog dialog, int position, View view, ListMenuBean item);
    }

    /**
     * Called with each row position from 0 to providedCount - 1.
     */
    public interface ItemTextProvider {
        String getItemText(int position);
    }
}
