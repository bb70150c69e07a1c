/*
 * Runs a sign-in lucky draw as a dialog. A three-column grid of face-down cards is filled from the
 * prize list call, and picking a card starts the draw request and an overlay card animation
 * together. The overlay grows from the picked cell to its resting place, flips to show the won
 * prize image, waits, and shrinks back into the cell; after that, the other cells flip to show the
 * remaining prizes. Shared fields carry state between these steps: the picked cell's index and
 * window position, measured sizes, the outcome, and the flags that gate clicks and the close
 * callback. Network results are handled on the main thread and are dropped once the view is
 * destroyed.
 */
package com.welrivex.shop.widget.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatDialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welrivex.shop.R;
import com.welrivex.shop.animation.Rotate3dAnimation;
import com.welrivex.shop.bean.base.BaseBean;
import com.welrivex.shop.bean.mine.PrizeBean;
import com.welrivex.shop.bean.mine.SignLuckDrawBean;
import com.welrivex.shop.UserManager;
import com.welrivex.shop.https.ApiClient;
import com.welrivex.shop.https.ResultCode;
import com.welrivex.shop.https.imageloader.GlideUtil;
import com.welrivex.shop.https.imageloader.ImageLoadManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SignLuckDrawDialog extends AppCompatDialogFragment {
    /**
     * Pause in milliseconds between the picked card landing back in its cell and the other cards
     * flipping.
     */
    private static final int DELAY_REVEAL = 500;
    private View rootView;
    private boolean cancelableOnTouchOutside = true;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.layout_animation)
    View layoutAnimation;
    @BindView(R.id.img_animation)
    ImageView imgAnimation;

    /**
     * Prize list in grid order. showPrizeResult moves the won entry to the picked index, so
     * revealOtherPrizes can fill every other cell by index.
     */
    private List<PrizeBean> prizes;
    private MAdapter adapter;
    /**
     * Size of one cell's cover image, measured on first layout in setupItemSize; it is 0 until
     * then and sets the overlay's small size.
     */
    private int itemHeight;
    private int itemWidth;
    /**
     * Becomes true only after a successful prize fetch; until then, clicks on cells are ignored.
     */
    private boolean dataLoaded = false;
    private LuckDrawListener luckDrawListener;
    /**
     * Window position of the overlay at rest, taken in initViews after layout; the overlay flies
     * between this point and the picked cell.
     */
    private int org_x;
    private int org_y;
    private View selectedItemView;
    /**
     * Window position of the picked cell's cover image, which is where the overlay's flight starts
     * and where it ends.
     */
    private int selectedItemX;
    private int selectedItemY;
    /**
     * Set once an outcome is chosen, whether won or fallback; onDismiss calls the listener only
     * when this is true.
     */
    private boolean resultReady;
    private int selectedPosition;
    /**
     * Set on the first accepted click and never cleared in this class, so a dialog runs at most
     * one draw.
     */
    private boolean animating = false;
    private PrizeBean prizeResult;
    /**
     * Holds both network subscriptions so that onDestroyView can drop them together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public interface LuckDrawListener {
        void onLuckDrawClosed();
    }

    public void setOnLuckDrawListener(LuckDrawListener listener) {
        luckDrawListener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Closing before an outcome is chosen, for example before any card is picked, does not
        // notify the listener.
        if (luckDrawListener != null && resultReady) {
            luckDrawListener.onLuckDrawClosed();
        }
    }

    public void setCancelableOnTouchOutside(boolean cancelableOnTouchOutside) {
        this.cancelableOnTouchOutside = cancelableOnTouchOutside;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_sign_luck_draw, container, false);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Clearing before the view goes away stops late responses from writing into views that no
        // longer exist.
        disposables.clear();
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            getDialog().setCanceledOnTouchOutside(cancelableOnTouchOutside);
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The dialog takes 85% of the screen width, e.g. a 1080 px wide screen gives 918 px;
            // the height follows the content.
            int width = (int) (dm.widthPixels * 0.85);
            dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.SignLuckDrawDialog);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding needs rootView from onCreateView, and initViews and initData both use the bound
        // views, so this order must hold.
        ButterKnife.bind(this, rootView);
        initViews();
        initData();
    }

    public void initViews() {
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        layoutParams = (RelativeLayout.LayoutParams) layoutAnimation.getLayoutParams();
        // The overlay's full size is known only after the first layout. The listener removes
        // itself, so the later resizes during animation never overwrite layoutHeight.
        layoutAnimation.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        layoutAnimation.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        layoutHeight = layoutAnimation.getHeight();
                        layoutWidth = layoutAnimation.getWidth();
                    }
                });
        // Remember where the animation layout sits so the card can fly back and forth
        layoutAnimation.post(new Runnable() {
            @Override
            public void run() {
                // post runs after the pending layout pass, so the window location read here is
                // that of the laid-out overlay.
                int[] locations = new int[2];
                layoutAnimation.getLocationInWindow(locations);
                org_x = locations[0];
                org_y = locations[1];
            }
        });
    }

    @OnClick(R.id.img_close)
    public void onViewClicked() {
        this.dismiss();
    }

    public void initData() {
        // The list starts empty, so the adapter shows six placeholder cells until the fetch fills
        // it.
        prizes = new ArrayList<>();
        setupAdapter();
        fetchPrizes();
    }

    public void setupAdapter() {
        // The first call creates the adapter and its click handler; the later call after a
        // successful fetch only rebinds the cells.
        if (adapter == null) {
            adapter = new MAdapter();
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView.Adapter clickedAdapter, View view, int position) {
                    // A click counts only after the prizes have loaded and while no draw is
                    // running.
                    if (dataLoaded && !animating) {
                        animating = true;
                        selectedItemView = view;
                        ImageView imageView = (ImageView) view.findViewById(R.id.img);
                        int[] locations = new int[2];
                        imageView.getLocationInWindow(locations);
                        selectedItemX = locations[0];
                        selectedItemY = locations[1];
                        selectedPosition = position;
                        // The draw request goes out before the animation starts. If its response
                        // arrives before the flip's halfway point, the overlay shows the won prize
                        // at that point.
                        requestLuckDraw(selectedPosition, view);
                        // The overlay shrinks to cell size first, and its flight starts only after
                        // that resize is laid out, so it begins exactly over the picked cell.
                        resizeView(layoutAnimation, itemWidth, itemHeight);
                        layoutAnimation.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                layoutAnimation.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                animateToCenter();
                            }
                        });
                    }
                }
            });
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    public void fetchPrizes() {
        disposables.add(ApiClient.getInstance().getAccountApi().getLuckDrawPrizes(UserManager.getInstance().getAuthorization())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        handleResult((BaseBean<List<PrizeBean>>) o);
                    }

                    private void handleResult(@NonNull BaseBean<List<PrizeBean>> result) {
                        // Any non-success code leaves the list empty and dataLoaded false, so the
                        // grid stays unclickable.
                        if (result.getCode() == ResultCode.SUCCESS.getCode()) {
                            prizes.clear();
                            prizes.addAll(result.getContent());
                            // Warms Glide's caches for every prize image, so the reveal images can
                            // come from cache later.
                            preloadPrizeImages();
                            setupAdapter();
                            dataLoaded = true;
                        }
                    }
                }, new Consumer() {
                    @Override
                    public void accept(@NonNull Object throwable) throws Exception {
                        handleError((Throwable) throwable);
                    }

                    private void handleError(@NonNull Throwable throwable) {
                        // A failure is only logged; dataLoaded stays false and clicks stay
                        // disabled.
                        throwable.printStackTrace();
                    }
                }));
    }

    public void preloadPrizeImages() {
        for (int i = 0; i < prizes.size(); i++) {
            GlideUtil.getRequestManager(getContext()).load(prizes.get(i).getImageUrl())
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                    .preload();
        }
    }

    public void requestLuckDraw(int selectedPosition, View view) {
        // Only the user id and authorization are sent; the picked position is not. The server
        // decides the outcome, which is then placed at the picked cell.
        disposables.add(ApiClient.getInstance().getAccountApi().luckDraw(UserManager.getInstance().getUserId(), UserManager.getInstance().getAuthorization())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        handleResult((BaseBean<SignLuckDrawBean>) o);
                    }

                    private void handleResult(@NonNull BaseBean<SignLuckDrawBean> result) {
                        if (result.getCode() == ResultCode.SUCCESS.getCode()) {
                            SignLuckDrawBean luckDrawBean = result.getContent();
                            for (int i = 0; i < prizes.size(); i++) {
                                // The won prize is matched to the local list by id. If no entry
                                // matches, no outcome is set and nothing is shown.
                                if (luckDrawBean.getPrize().getId() == prizes.get(i).getId()) {
                                    resultReady = true;
                                    prizeResult = prizes.get(i);
                                    showPrizeResult();
                                    return;
                                }
                            }
                        } else {
                            // A non-success code still ends the draw, with the fallback prize as
                            // the outcome.
                            resultReady = true;
                            prizeResult = getFallbackPrize();
                            showPrizeResult();
                        }
                    }
                }, new Consumer() {
                    @Override
                    public void accept(@NonNull Object throwable) throws Exception {
                        handleError((Throwable) throwable);
                    }

                    private void handleError(@NonNull Throwable error) {
                        error.printStackTrace();
                        // A network failure also ends the draw with the fallback prize.
                        resultReady = true;
                        prizeResult = getFallbackPrize();
                        showPrizeResult();
                    }
                }));
    }

    public void showPrizeResult() {
        // getFallbackPrize returns null when the list is empty; in that case nothing is loaded or
        // moved.
        if (prizeResult != null) {
            // The prize image goes into both the picked cell's result face and the overlay's
            // result face, so the cell matches the overlay when the overlay flies back.
            ImageLoadManager.getInstance().loadCenterCropDefault(getContext(), prizeResult.getImageUrl(), 0, (ImageView) selectedItemView.findViewById(R.id.img_result));
            ImageLoadManager.getInstance().loadCenterCropDefault(getContext(), prizeResult.getImageUrl(), 0, imgResult);
            if (prizeResult != null) {
                // Move the won prize to the clicked slot
                prizes.remove(prizeResult);
                // E.g. with prizes A,B,C,D,E,F, picked index 1 and won D: removing D leaves
                // A,B,C,E,F, and inserting at 1 gives A,D,B,C,E,F.
                prizes.add(selectedPosition, prizeResult);
            }
        }
    }

    // Prefers the "thanks for participating" entry, otherwise the last prize
    public PrizeBean getFallbackPrize() {
        if (prizes == null || prizes.isEmpty()) {
            return null;
        }
        for (int i = 0; i < prizes.size(); i++) {
            if ("谢谢惠顾".equals(prizes.get(i).getName())) {
                return prizes.get(i);
            }
        }
        return prizes.get(prizes.size() - 1);
    }

    public void revealOtherPrizes() {
        // Once the prizes have loaded, the item count equals the prize list size.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (i == selectedPosition)
                continue;
            // Each cell is found by child index i, the same index used into prizes.
            final View itemView = recyclerView.getChildAt(i);
            ImageLoadManager.getInstance().loadCenterCropDefault(getContext(), prizes.get(i).getImageUrl(), 0,
                    (ImageView) itemView.findViewById(R.id.img_result));
            // A quarter-second flip about the cell centre. The cover hides and the result shows at
            // the halfway point, when the card is edge-on.
            flipView(itemView, itemWidth / 2, itemHeight / 2, 250, new FlipAnimationListener() {
                @Override
                public void onHalfTurnEnd(Animation animation) {
                    itemView.findViewById(R.id.img).setVisibility(View.GONE);
                    itemView.findViewById(R.id.layout_result).setVisibility(View.VISIBLE);
                }

                @Override
                public void onFlipEnd(Animation animation) {

                }
            });
        }
    }

    public void animateToCenter() {
        layoutAnimation.setVisibility(View.VISIBLE);
        // The overlay flies from the picked cell to its resting place while growing from cell size
        // to full size.
        animateMove(layoutAnimation, itemHeight, layoutHeight, selectedItemX, org_x, selectedItemY, org_y, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                layoutAnimation.setVisibility(View.VISIBLE);
                imgAnimation.setVisibility(View.VISIBLE);
                // The picked cell is hidden so only the overlay is seen moving; animateBackToItem
                // shows the cell again.
                selectedItemView.setVisibility(View.GONE);
                // Places the overlay on the cell before the first frame so the flight does not
                // start from elsewhere.
                layoutAnimation.setX(selectedItemX);
                layoutAnimation.setY(selectedItemY);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Rotates about the centre of the full-size square overlay, whose side is the
                // layout height.
                int centerX = layoutHeight / 2;
                int centerY = layoutHeight / 2;
                animateResultCard(layoutAnimation, centerX, centerY);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    public void animateResultCard(final View layoutAnimation, int centerX, final int centerY) {
        // A one-second flip, 500 ms for each half, about the overlay centre.
        flipView(layoutAnimation, centerX, centerY, 1000, new FlipAnimationListener() {
            @Override
            public void onHalfTurnEnd(Animation animation) {
                // The faces are swapped at the edge-on point, so the change is not seen.
                imgAnimation.setVisibility(View.GONE);
                viewResult.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFlipEnd(Animation animation) {
                // Keeps the result on screen for one second, then flies back. The Handler is
                // created in an animation callback on the main thread, so the delayed message runs
                // there too.
                Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        animateBackToItem();
                    }
                };
                handler.sendEmptyMessageDelayed(0, 1000);
            }
        });
    }

    public void animateBackToItem() {
        // Reverse of animateToCenter: the overlay shrinks from full size to cell size and flies
        // from its resting place back to the picked cell.
        animateMove(layoutAnimation, layoutHeight, itemHeight, org_x, selectedItemX, org_y, selectedItemY, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The overlay is hidden, and the picked cell reappears showing the result face
                // that showPrizeResult already loaded.
                layoutAnimation.setVisibility(View.GONE);
                imgAnimation.setVisibility(View.GONE);
                viewResult.setVisibility(View.GONE);
                selectedItemView.setVisibility(View.VISIBLE);
                selectedItemView.findViewById(R.id.img).setVisibility(View.GONE);
                selectedItemView.findViewById(R.id.layout_result).setVisibility(View.VISIBLE);
                Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        // The dialog may have been closed during the pause, so the other cells are
                        // revealed only if it is still showing.
                        if (getDialog() != null && getDialog().isShowing()) {
                            revealOtherPrizes();
                        }
                    }
                };
                handler.sendEmptyMessageDelayed(0, DELAY_REVEAL);

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    public interface FlipAnimationListener {
        void onHalfTurnEnd(Animation animation);

        void onFlipEnd(Animation animation);
    }

    public void animateMove(final View view, final int startSize, final int endSize,
                            final float startX, final float endX, final float startY, final float endY, Animator.AnimatorListener animationListener) {

        // One int value is applied to both width and height, so the view stays square while it
        // changes size.
        ValueAnimator sizeAnimator = ValueAnimator.ofInt(startSize, endSize);
        sizeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                resizeView(view, value, value);
            }
        });
        ObjectAnimator moveXAnimator = ObjectAnimator.ofFloat(view, "x", startX, endX);
        ObjectAnimator moveYAnimator = ObjectAnimator.ofFloat(view, "y", startY, endY);

        AnimatorSet animatorSet = new AnimatorSet();
        // All three animators share 500 ms and start together; the listener receives the set's
        // start and end.
        animatorSet.setDuration(500);
        animatorSet.addListener(animationListener);
        animatorSet.playTogether(sizeAnimator, moveXAnimator, moveYAnimator);
        animatorSet.start();
    }

    // Card flip in two halves: 0 to -90 degrees, then -270 to -360 degrees
    public void flipView(final View view, final int centerX, final int centerY, int duration, final FlipAnimationListener animationListener) {
        // Integer halves, e.g. 1000 gives 500 and 250 gives 125 per half.
        final int halfDuration = duration / 2;
        Rotate3dAnimation rotation = new Rotate3dAnimation(0, -90, centerX, centerY, 400, true);
        rotation.setDuration(halfDuration);
        // setFillAfter keeps each half's final rotation, so the card does not snap back between
        // the two halves.
        rotation.setFillAfter(true);
        rotation.setInterpolator(new AccelerateInterpolator());
        rotation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (animationListener != null) {
                    // The callback runs while the view is edge-on, which is where swapping the
                    // visible children goes unseen.
                    animationListener.onHalfTurnEnd(animation);
                }
                // -270 shows the same edge-on pose as -90, so the second half continues without a
                // jump and ends at -360, face-on again.
                Rotate3dAnimation rotation = new Rotate3dAnimation(-270, -360, centerX, centerY, 400, false);
                rotation.setDuration(halfDuration);
                rotation.setFillAfter(true);
                rotation.setInterpolator(new DecelerateInterpolator());
                rotation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (animationListener != null) {
                            animationListener.onFlipEnd(animation);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                view.startAnimation(rotation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(rotation);
    }

    public void resizeView(View view, int width, int height) {
        // The view's existing params are reused, so the view must already have params, as when it
        // is attached to a parent.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }

    private RelativeLayout.LayoutParams layoutParams;
    private int layoutHeight;
    private int layoutWidth;
    @BindView(R.id.img_result)
    ImageView imgResult;
    /**
     * Result face of the overlay; it stays hidden until the halfway point of the flip.
     */
    @BindView(R.id.layout_result)
    View viewResult;

    /**
     * Binds only the cell size. Each cell shows its cover image from the layout, and
     * showPrizeResult and revealOtherPrizes load the result faces later.
     */
    class MAdapter extends RecyclerView.Adapter {
        private BaseQuickAdapter.OnItemClickListener itemClickListener;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateItemHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            setupItemSize((ViewHolder) holder, position);
        }

        public ViewHolder inflateItemHolder(ViewGroup parent, int viewType) {
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sign_luck_draw, parent, false);
            return new ViewHolder(root);
        }

        public void setupItemSize(final ViewHolder holder, int position) {
            // While itemWidth is still 0, each bound holder adds a self-removing listener, and
            // each listener that fires overwrites itemWidth and itemHeight.
            if (itemWidth == 0) {
                holder.img.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        holder.img.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        itemHeight = holder.img.getHeight();
                        itemWidth = holder.img.getWidth();
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Six placeholder cells, two rows of three, are shown before prizes arrive.
            return prizes == null || prizes.isEmpty() ? 6 : prizes.size();
        }

        public void setOnItemClickListener(BaseQuickAdapter.OnItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.img)
            ImageView img;
            @BindView(R.id.layout_result)
            RelativeLayout layoutResult;
            @BindView(R.id.img_result)
            ImageView imgResult;

            ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                // The click reports the layout position and a null adapter; the dialog's handler
                // does not use the adapter argument.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(null, v, ViewHolder.this.getLayoutPosition());
                        }
                    }
                });
            }
        }
    }
}
