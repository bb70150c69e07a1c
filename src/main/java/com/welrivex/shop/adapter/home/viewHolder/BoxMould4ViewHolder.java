/*
 * Shows one product as a card in the home list. The constructor sizes the main image from the
 * screen width and wires the clicks. bindData fills the title, price, sales count, main image and
 * an optional label image from a ProductBean. A tap on the card goes to the owning
 * HomeAsymmerticAdapter with this row's layout position, and the panic-buy button reuses that same
 * path.
 */
package com.welrivex.shop.adapter.home.viewHolder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorsarex.baseui.utils.StringUtils;
import com.welrivex.shop.R;
import com.welrivex.shop.adapter.home.HomeAsymmerticAdapter;
import com.welrivex.shop.bean.product.ProductBean;
import com.welrivex.shop.https.imageloader.ImageLoadManager;
import com.welrivex.shop.https.imageloader.ImageSizeType;
import com.welrivex.shop.util.NumberFormatUtil;

/**
 * 第四种商品模板：
 */
public class BoxMould4ViewHolder extends BaseBoxViewHolder<ProductBean> {

    @BindView(R.id.tv_good_title)
    TextView tvGoodTitle;
    @BindView(R.id.tv_good_price)
    TextView tvGoodPrice;
    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.img_label)
    ImageView imgLabel;
    @BindView(R.id.tv_sales_volume)
    TextView tvSalesVolume;
    @BindView(R.id.btn_panic_buying)
    ImageButton btnPanicBuying;

    public BoxMould4ViewHolder(View view, HomeAsymmerticAdapter adapter) {
        super(view, adapter);
        ButterKnife.bind(this, view);

        if (img != null) {
            ViewGroup.LayoutParams layoutParams = img.getLayoutParams();
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            // The height is a fixed fraction of the screen width in pixels. For a 720 px wide
            // screen it is 720 × 0.50925… = 366.67, which the int cast truncates to 366.
            layoutParams.height = (int) (screenWidth * 0.5092592592592593);
        }

        //整个商品的点击事件
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getLayoutPosition is read at click time, so the reported row matches where the
                // card sits now, not where it was first bound.
                BoxMould4ViewHolder.this.adapter.onItemChildClick(BoxMould4ViewHolder.this.adapter, v, getLayoutPosition());
            }
        });
        //设置抢购按钮的点击
        btnPanicBuying.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //把这件事情推给商品点击
                view.performClick();
            }
        });
    }

    @Override
    public void bindData(ProductBean productBean) {

        // The see-similar id is registered again through the base class on every bind; it is not
        // one of the bound fields here.
        addOnClickListener(R.id.btn_see_similarity);

        tvGoodTitle.setText(productBean.getTitle());
        // The two-decimal price string is put into the str_good_price format resource.
        tvGoodPrice.setText(String.format(context.getString(R.string.str_good_price), NumberFormatUtil.formatTwoDecimals(productBean.getPrice())));
        tvSalesVolume.setText(String.valueOf(productBean.getTotalSales()));

        ImageLoadManager.getInstance().loadOptimized(context, productBean.getImgUrl(), ImageSizeType.SCREEN_WIDTH, R.mipmap.ic_default_loading_pic, img);

        // An empty label hides the label view, and the else branch makes it visible again, so a
        // reused holder never keeps the previous product's visibility state.
        if (StringUtils.isEmpty(productBean.getLabel())) {
            imgLabel.setVisibility(View.GONE);
        } else {
            imgLabel.setVisibility(View.VISIBLE);
            ImageLoadManager.getInstance().loadIfChanged(context.getApplicationContext(), productBean.getLabel(), R.mipmap.ic_default_loading_pic, imgLabel);
        }
    }

}
