/*
 * Shows product detail images in a list, each at a fixed scale that fits its width to the screen.
 * For each URL, Glide downloads the screen-width variant to a file. The file's pixel width is then
 * read without decoding the bitmap, and a SubsamplingScaleImageView is given a scale that
 * stretches the image across the screen. A tag on the view ties each download to the row that
 * asked for it. A loading indicator is shown only when the list holds a single image, and it is
 * hidden once the view reports the image loaded.
 */
package com.welrivex.shop.adapter.product;

import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorsarex.baseui.widget.LoadingView;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.welrivex.shop.R;
import com.welrivex.shop.https.imageloader.ImageLoadManager;

import java.io.File;
import java.util.List;

/**
 * 商品详情图片缩放适配器
 */

public class GoodDetailAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public GoodDetailAdapter(@Nullable List<String> data) {
        super(R.layout.item_product_detail_scale_img, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        loadDetailImage(helper, item);
    }

    private void loadDetailImage(BaseViewHolder helper, final String url) {
        final LoadingView loadingView = helper.getView(R.id.loadingView);
        View view = helper.getView(R.id.img);
        // If the img view is any other type, nothing is downloaded and the row stays blank.
        if (view instanceof SubsamplingScaleImageView) {
            final SubsamplingScaleImageView subsamplingView = (SubsamplingScaleImageView) view;
            // The custom minimum scale type makes the view use the value passed to setMinScale
            // below as its lower bound.
            subsamplingView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CUSTOM);
            // With several images the indicator is hidden at once; with exactly one it stays up
            // until onImageLoaded fires.
            if (getData().size() == 1) {
                loadingView.setVisibility(View.VISIBLE);
                loadingView.showLoading(mContext.getString(R.string.hint_defying_loading));
            } else {
                loadingView.hideLoading();
                loadingView.setVisibility(View.GONE);
            }
            // The URL is stored as the view's tag before the download starts; a recycled row gets
            // a new tag, which lets the callback drop results meant for an earlier item.
            subsamplingView.setTag(R.id.img, url);
            Glide.with(mContext)
                    .load(ImageLoadManager.getInstance().screenWidthUrl(url))
                    .downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(File file, com.bumptech.glide.request.transition.Transition<? super File> transition) {
                            // This is a late result for a URL the view no longer shows, and
                            // applying it would put the wrong image on the row.
                            if (!url.equals(subsamplingView.getTag(R.id.img))) {
                                return;
                            }
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // This decodes bounds only: it fills outWidth and outHeight without
                            // allocating the bitmap.
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                            int width = options.outWidth;
                            // Example: a screen width of 1080 px and an image width of 540 px give
                            // a scale of 2.0, so the image is drawn at twice its size to fill the
                            // width.
                            float scale = (float) GoodDetailAdapter.this.mContext.getResources().getDisplayMetrics().widthPixels / (float) width;
                            // Equal minimum and maximum scales lock the zoom at the width-fitting
                            // value.
                            subsamplingView.setMinScale(scale);
                            subsamplingView.setMaxScale(scale);
                            subsamplingView.setOnImageEventListener(new SubsamplingScaleImageView.DefaultOnImageEventListener() {
                                @Override
                                public void onImageLoaded() {
                                    super.onImageLoaded();
                                    loadingView.setVisibility(View.GONE);
                                    loadingView.hideLoading();
                                }
                            });
                            // The image opens at the computed scale, with the centre point at (0,
                            // 0) and no rotation.
                            subsamplingView.setImage(ImageSource.uri(Uri.fromFile(file)), new ImageViewState(scale, new PointF(0, 0), 0));
                        }
                    });
        }
    }
}
