/*
 * Shows a video entry: a title, a thumbnail, a play area and a play button. The constructor makes
 * the item as tall as the screen is wide. bindData loads the text and thumbnail, then registers
 * the play area for child clicks. The play button does not report its own click; it forwards the
 * tap to the play area, so both start from one place.
 */
package com.welrivex.shop.adapter.home.viewHolder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorsarex.baseui.utils.DensityUtils;
import com.welrivex.shop.R;
import com.welrivex.shop.adapter.home.HomeAsymmerticAdapter;
import com.welrivex.shop.bean.home.VideoBean;
import com.welrivex.shop.https.imageloader.ImageLoadManager;

public class BoxMouldVideoViewHoler extends BaseBoxViewHolder<VideoBean> {

    @BindView(R.id.tv_video_title)
    TextView tvVideoTitle;
    @BindView(R.id.img_video_thumbnail)
    ImageView imgVideoThumbnail;
    @BindView(R.id.layout_video_play_area)
    FrameLayout layoutVideoPlayArea;
    @BindView(R.id.ib_play)
    ImageButton ibPlay;

    public BoxMouldVideoViewHoler(View view, HomeAsymmerticAdapter adapter) {
        super(view, adapter);
        ButterKnife.bind(this, view);
        // This is set once here because every bind uses the same size. For example, a 1080 px wide
        // screen gives a 1080 px tall item.
        view.getLayoutParams().height = DensityUtils.getScreenWidth(context.getApplicationContext());
    }

    @Override
    public void bindData(VideoBean data) {
        tvVideoTitle.setText(data.getTitle());
        ImageLoadManager.getInstance().loadCenterCropDefault(context.getApplicationContext(), data.getAbbrImage(), R.mipmap.ic_default_loading_pic, imgVideoThumbnail);
        // Taps on the play area reach the adapter through the base class's child-click
        // registration.
        addOnClickListener(R.id.layout_video_play_area);

        // setOnClickListener replaces the previous listener, so binding again does not stack
        // listeners.
        ibPlay.setOnClickListener(new View.OnClickListener() {
            // The tap is forwarded only when the play area exists and is enabled, so a disabled
            // play area also ignores the play button.
            @Override
            public void onClick(View v) {
                //把点击转给播放区域
                if (layoutVideoPlayArea != null && layoutVideoPlayArea.isEnabled()) {
                    layoutVideoPlayArea.performClick();
                }
            }
        });
    }
}
