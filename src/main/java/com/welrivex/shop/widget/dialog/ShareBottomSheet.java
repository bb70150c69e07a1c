/*
 * Bottom-sheet dialog that shows share targets as a four-column grid of icons. initContent binds
 * views, configures the grid, appends six fixed entries to shareItems and then builds the adapter,
 * which reads shareItems directly. Tapping an icon dismisses the sheet and passes the view,
 * position and ShareItem to the listener given at construction. The cancel button only dismisses.
 */
package com.welrivex.shop.widget.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welrivex.shop.R;
import com.welrivex.shop.widget.utils.GridSpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * description：分享
 */
public class ShareBottomSheet extends BaseBottomSheetDialog {

    @BindView(R.id.recyclerView_share)
    RecyclerView recyclerViewShare;

    private OnShareItemClickListener itemClickListener;
    /**
     * Appended to in initContent; the adapter maps position i straight to shareItems.get(i).
     */
    private List<ShareItem> shareItems = new ArrayList<>();
    private ShareAdapter adapter;

    public ShareBottomSheet(@NonNull Context context, ShareBottomSheet.OnShareItemClickListener itemClickListener) {
        super(context);
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected void initContent() {
        ButterKnife.bind(this);

        // Four columns with six items gives two rows: four icons, then two.
        recyclerViewShare.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recyclerViewShare.addItemDecoration(new GridSpaceItemDecoration(
                getContext().getResources().getDimensionPixelOffset(R.dimen.dp_10)));

        // Each id equals the entry's list position (0 to 5); only the icon is drawn, not the
        // label.
        shareItems.add(new ShareItem(0, R.mipmap.ic_weixin_share_green, "微信"));
        shareItems.add(new ShareItem(1, R.mipmap.ic_weixin_pyq_share_red, "朋友圈"));
        shareItems.add(new ShareItem(2, R.mipmap.ic_qq_share_blue, "QQ"));
        shareItems.add(new ShareItem(3, R.mipmap.ic_qzone_share_orange, "QQ空间"));
        shareItems.add(new ShareItem(4, R.mipmap.ic_sina_share_red, "微博"));
        shareItems.add(new ShareItem(5, R.mipmap.ic_copy_share_gray, "连接"));

        // Called after the items are added, so the adapter's first count is 6.
        buildContentView();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_share;
    }

    @OnClick(R.id.btn_cancel)
    public void onViewClicked() {
        dismiss();
    }


    public interface OnShareItemClickListener {
        void onItemClick(View view, int position, ShareBottomSheet.ShareItem item);
    }

    public void buildContentView() {
        // The first call creates and attaches the adapter; later calls only refresh it from
        // shareItems.
        if (adapter == null) {
            adapter = new ShareAdapter();
            recyclerViewShare.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * A non-static inner class, so every item holds a reference to the sheet; only the icon
     * resource has a getter.
     */
    public class ShareItem {
        private long id;
        private int iconRes;
        private String label;

        public ShareItem(long id, int iconRes, String label) {
            this.id = id;
            this.iconRes = iconRes;
            this.label = label;
        }

        public int getIconRes() {
            return iconRes;
        }
    }

    class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.ShareViewHolder> {
        @Override
        public ShareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemView(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ShareViewHolder holder, int position) {
            bindItem(holder, position);
        }

        @Override
        public int getItemCount() {
            return shareItems.size();
        }

        /**
         * Each cell is a bare ImageView as wide as its grid column and at least dp_50 tall, with
         * the icon centred and a selector background for press feedback.
         */
        public ShareViewHolder createItemView(ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            RecyclerView.LayoutParams margin = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(margin);
            imageView.setMinimumHeight(getContext().getResources().getDimensionPixelOffset(R.dimen.dp_50));
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            imageView.setBackgroundResource(R.drawable.selector_default_white);
            return new ShareViewHolder(imageView);
        }

        public void bindItem(ShareViewHolder holder, int position) {
            holder.imageView.setImageResource(shareItems.get(position).getIconRes());
        }

        class ShareViewHolder extends RecyclerView.ViewHolder {

            private ImageView imageView;

            public ShareViewHolder(View itemView) {
                super(itemView);
                // The cast holds because createItemView always supplies an ImageView.
                imageView = (ImageView) itemView;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no listener, a tap does nothing and the sheet stays open.
                        if (itemClickListener != null) {
                            // The sheet is dismissed before the callback runs, so the callback
                            // sees it already closing.
                            dismiss();
                            itemClickListener.onItemClick(v, getLayoutPosition(), shareItems.get(getLayoutPosition()));
                        }
                    }
                });
            }
        }
    }
}
