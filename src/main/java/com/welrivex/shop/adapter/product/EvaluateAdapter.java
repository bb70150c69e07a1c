/*
 * Binds product review rows from CommentInfo: avatar, nickname, content, a remark built from the
 * yyyy-MM-dd creation date and the rule option, and a nested three-column grid of the review's
 * pictures. The grid uses the inner PictureAdapter, which is built once per row holder and
 * refreshed through updatePictures when the row is bound again. A tap on a picture's img view
 * passes from PictureAdapter's child click listener to the listener set by
 * setOnItemItemClickListener, carrying the review row and the picture position.
 */
package com.welrivex.shop.adapter.product;

import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welrivex.shop.R;
import com.welrivex.shop.bean.comment.CommentInfo;
import com.welrivex.shop.https.imageloader.ImageLoadManager;
import com.welrivex.shop.util.DateFormatUtil;

import java.util.Date;
import java.util.List;

public class EvaluateAdapter extends BaseQuickAdapter<CommentInfo, BaseViewHolder> {
    /**
     * Read at tap time, so it may be set after rows are bound; while it is null, picture taps are
     * dropped.
     */
    private com.welrivex.shop.listener.OnItemChildClickListener itemClickListener;

    public EvaluateAdapter(@Nullable List<CommentInfo> data) {
        super(R.layout.item_product_evaluate, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, CommentInfo item) {
        //头像
        ImageView headImg = (ImageView) holder.getView(R.id.img_user_head);
        // getUserCommentVo and getRuleOptions are dereferenced without a null check, so each
        // review needs both to bind.
        ImageLoadManager.getInstance().loadPlaceholderCenterCrop(mContext,item.getUserCommentVo().getHeadPicourl(),R.mipmap.ic_default_loading_pic,headImg);

        //姓名
        holder.setText(R.id.tv_user_name,item.getUserCommentVo().getNickname())
                .setText(R.id.tv_content,item.getContent())
                .setText(R.id.tv_remark,String.format(mContext.getString(R.string.format_evaluate_remark),
                        DateFormatUtil.format(new Date(item.getCreatedTime()),"yyyy-MM-dd"),
                        item.getRuleOptions().getRuleOption()));

        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.recyclerView_imgs);
        if(recyclerView.getAdapter() == null){
            recyclerView.setLayoutManager(new GridLayoutManager(mContext,3));
            PictureAdapter pictureAdapter = new PictureAdapter(item.getCommentPictures());
            pictureAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    if (itemClickListener != null) {
                        // The row index is read from holder.getLayoutPosition at tap time and
                        // counts any header rows of this adapter.
                        itemClickListener.onItemChildClick(adapter, view, holder.getLayoutPosition(), position);
                    }
                }
            });
            recyclerView.setAdapter(pictureAdapter);
        }else{
            PictureAdapter pictureAdapter = (PictureAdapter) recyclerView.getAdapter();
            pictureAdapter.updatePictures(item.getCommentPictures());
        }
    }

    public void setOnItemItemClickListener(com.welrivex.shop.listener.OnItemChildClickListener listener) {
        this.itemClickListener = listener;
    }


    class PictureAdapter extends BaseQuickAdapter<CommentInfo.CommentPicturesBean,BaseViewHolder>{

        public PictureAdapter( @Nullable List<CommentInfo.CommentPicturesBean> data) {
            super(R.layout.item_evaluate_img, data);
        }

        public void updatePictures(List<CommentInfo.CommentPicturesBean> datas){
            setNewData(datas);
        }

        @Override
        protected void convert(BaseViewHolder holder, CommentInfo.CommentPicturesBean item) {
            // Registering img for child clicks is what lets the outer listener receive picture
            // taps.
            holder.addOnClickListener(R.id.img);
            ImageView img = (ImageView) holder.getView(R.id.img);
            ImageLoadManager.getInstance().loadWithPlaceholder(mContext,item.getPictureUrl(),R.mipmap.ic_default_loading_pic,img);
        }
    }
}
