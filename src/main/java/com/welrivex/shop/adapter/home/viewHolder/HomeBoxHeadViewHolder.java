/*
 * Shows the header strip of a home section. The constructor sets the header's height from the
 * screen width and adds a top margin. bindData loads the section icon URL into the background
 * image and registers taps on the header for child clicks.
 */
package com.welrivex.shop.adapter.home.viewHolder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrivex.shop.R;
import com.welrivex.shop.adapter.home.HomeAsymmerticAdapter;
import com.welrivex.shop.bean.home.HomeBox;
import com.welrivex.shop.https.imageloader.ImageLoadManager;

public class HomeBoxHeadViewHolder extends BaseBoxViewHolder<HomeBox> {

    @BindView(R.id.layout_home_mould_head)
    RelativeLayout layoutHomeMouldHead;
    @BindView(R.id.img_bg)
    ImageView imgBg;

    public HomeBoxHeadViewHolder(View view, HomeAsymmerticAdapter adapter) {
        super(view, adapter);
        ButterKnife.bind(this, view);
        if (layoutHomeMouldHead != null) {
            // Both getLayoutParams calls return the same object, so the height and the top margin
            // land on the same params. The FrameLayout cast requires the header's parent to be a
            // FrameLayout.
            ViewGroup.LayoutParams layoutParams = layoutHomeMouldHead.getLayoutParams();
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            // For example, a 1080 px wide screen gives 1080 / 320 × 44 = 148.5, which is truncated
            // to 148.
            layoutParams.height = (int) (screenWidth / 320F * 44);
            //标题顶部距离10dp
            ((FrameLayout.LayoutParams)layoutHomeMouldHead.getLayoutParams())
                    .topMargin = context.getResources().getDimensionPixelOffset(R.dimen.dp_10);
        }
    }

    @Override
    public void bindData(HomeBox homeBox) {

        // The background is looked up through getView on each bind.
        ImageView iv = (ImageView) getView(R.id.img_bg);
        // -1 is passed where the other holders pass a placeholder resource.
        ImageLoadManager.getInstance().loadIfChanged(context.getApplicationContext(), homeBox.getIconUrl(), -1, iv);

        // The header id is registered on every bind through the base class.
        addOnClickListener(R.id.layout_home_mould_head);
    }
}
