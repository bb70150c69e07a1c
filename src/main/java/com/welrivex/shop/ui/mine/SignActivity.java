/*
 * Shows the daily sign-in panel as the header of a two-column list of recommended products.
 * onCreate inflates the sign layout, binds its views with ButterKnife, installs it as the adapter
 * header, then fetches sign state for a logged-in user and the first product page. Sign state
 * lives in signInfo, which loadSignInfo and reloadSignInfo replace from the server and
 * updateSignView paints onto the header. A tap on the sign area signs in, opens the lucky-draw
 * dialog or sends a guest to log in. A self-repeating handler animates the two curve rows while a
 * draw is pending.
 */
package com.welrivex.shop.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorsarex.baseui.utils.NumberUtils;
import com.dorsarex.baseui.utils.StringUtils;
import com.dorsarex.baseui.widget.CustomTitleBar;
import com.dorsarex.baseui.widget.SwipeToLoadRecyclerView;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.welrivex.shop.R;
import com.welrivex.shop.UserManager;
import com.welrivex.shop.adapter.RecommendGoodAdapter;
import com.welrivex.shop.bean.base.BaseBean;
import com.welrivex.shop.bean.mine.SignInfo;
import com.welrivex.shop.bean.product.ProductBean;
import com.welrivex.shop.event.RxBus;
import com.welrivex.shop.model.event.value.Index;
import com.welrivex.shop.https.ApiClient;
import com.welrivex.shop.https.ResultCode;
import com.welrivex.shop.ui.SelectLoginTypeActivity;
import com.welrivex.shop.ui.base.BaseActivity;
import com.welrivex.shop.ui.product.LookSimilarActivity;
import com.welrivex.shop.ui.product.ProductDetailActivity;
import com.welrivex.shop.util.ToastUtils;
import com.welrivex.shop.widget.dialog.SignLuckDrawDialog;
import com.welrivex.shop.widget.utils.HeaderGridSpaceItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SignActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener,
    BaseQuickAdapter.OnItemClickListener {

  SwipeToLoadRecyclerView recyclerView;
  @BindView(R.id.tv_sign)
  TextView tvSign;
  @BindView(R.id.tv_receive_xh_bean)
  TextView tvReceiveXhBean;
  @BindView(R.id.tv_receive_xh_bean_num)
  TextView tvReceiveXhBeanNum;
  @BindView(R.id.layout_already_sign_receive_xh_bean)
  LinearLayout layoutAlreadySignReceiveXhBean;
  @BindView(R.id.layout_sign)
  LinearLayout layoutSign;
  @BindView(R.id.btn_day_01)
  AppCompatButton btnDay01;
  @BindView(R.id.btn_day_02)
  AppCompatButton btnDay02;
  @BindView(R.id.btn_day_03)
  AppCompatButton btnDay03;
  @BindView(R.id.btn_day_04)
  AppCompatButton btnDay04;
  @BindView(R.id.btn_day_05)
  AppCompatButton btnDay05;
  @BindView(R.id.btn_day_06)
  AppCompatButton btnDay06;
  @BindView(R.id.btn_day_07)
  AppCompatButton btnDay07;
  @BindView(R.id.layout_time_line)
  LinearLayout layoutTimeLine;
  @BindView(R.id.layout_sign_xh_bean_line)
  LinearLayout layoutSignXhBeanLine;
  @BindView(R.id.tv_sign_info)
  TextView tvSignInfo;
  @BindView(R.id.layout_curve_left)
  LinearLayout layoutCurveLeft;
  @BindView(R.id.layout_curve_right)
  LinearLayout layoutCurveRight;
  /**
   * 推荐产品
   */
  private List<ProductBean> recommendProducts = new ArrayList();
  /**
   * Created once by setupAdapter; later calls only notify it that the list changed.
   */
  private RecommendGoodAdapter recommendAdapter;
  /**
   * Root of the inflated sign layout, serving both as the adapter header and as the ButterKnife
   * binding root.
   */
  private View emptyHeaderView;
  /**
   * Footer row kept GONE until updateLoadMoreState decides paging has ended.
   */
  private View bottomLineView;
  /**
   * Last page loaded: 1 after a refresh, or the requested page after a successful load-more.
   */
  private int currentPage = 1;

  /**
   * Null until the first successful sign response; the click handler fetches again while it is
   * still null.
   */
  private SignInfo signInfo;
  /**
   * Each message paints step index, advances index through 0, 1, 2 and back to 0, and queues the
   * next message 400 ms later, so the loop runs until message 0 is removed. Created with the
   * activity on the main thread, so it handles messages there.
   */
  private Handler curveHandler = new Handler() {
    private int index = 0;

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      updateCurveView(index);
      // Wraps after 2 because updateCurveView ignores any index outside 0 to 2; for example, index
      // 2 paints step 2 and then resets to 0.
      if (index + 1 > 2) {
        index = 0;
      } else {
        index++;
      }
      sendEmptyMessageDelayed(0, 400);
    }
  };

  @Override
  protected void initTitleBar(CustomTitleBar titlebar) {
    titlebar.setTitle(R.string.str_sign);
    titlebar.setBackButtonClick(true, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // initViews must run first because it creates the header and footer that setupAdapter
    // attaches.
    super.onCreate(savedInstanceState);
    initViews();
    setupAdapter();
    // A guest sends no sign request, so the header stays as the layout defines it until a login
    // returns through onActivityResult.
    if (UserManager.getInstance().isLogin()) {
      loadSignInfo();
    }
    loadRecommendProducts(1, true);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_recyclerview;
  }

  public void initViews() {
    recyclerView = (SwipeToLoadRecyclerView) findViewById(R.id.recyclerView);
    recyclerView.setUseEmpty(false);
    recyclerView.setRefreshEnabled(false);
    recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
    int spacing = getResources().getDimensionPixelOffset(R.dimen.recyclerView_product_spacing);
    recyclerView.addItemDecoration(
        new HeaderGridSpaceItemDecoration(1, 1, spacing));

    // Inflated without attaching so the adapter can own it as its header; binding to it fills
    // every @BindView field of this activity from the header tree.
    emptyHeaderView = getLayoutInflater()
        .inflate(R.layout.activity_sign, recyclerView.getEmptyViewRecyclerView(), false);
    ButterKnife.bind(this, emptyHeaderView);
    bottomLineView = getLayoutInflater()
        .inflate(R.layout.layout_bottom_line, recyclerView.getEmptyViewRecyclerView(), false);
    bottomLineView.setVisibility(View.GONE);
  }

  public void setupAdapter() {
    if (recommendAdapter == null) {
      recommendAdapter = new RecommendGoodAdapter(recommendProducts);
      recommendAdapter.setOnItemClickListener(this);
      recommendAdapter.setOnItemChildClickListener(this);
      recommendAdapter.setHeaderView(emptyHeaderView);
      recommendAdapter.setFooterView(bottomLineView);
      recommendAdapter.setEnableLoadMore(true);
      // Load-more fires when scrolling comes within five items of the end, and asks for the page
      // after currentPage.
      recommendAdapter.setPreLoadNumber(5);
      recommendAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
          loadRecommendProducts(currentPage + 1, false);
        }
      }, recyclerView.getEmptyViewRecyclerView());
      recyclerView.setAdapter(recommendAdapter);
    } else {
      // Reached on every load after the first, once the list has already been cleared or appended
      // to.
      recommendAdapter.notifyDataSetChanged();
    }
  }

  @OnClick(R.id.layout_sign)
  public void onViewClicked() {
    // A logged-in user signs in when today is not yet signed or no state has arrived. Otherwise
    // the tap opens the draw dialog only at seven or more signed days with the draw unused, and
    // does nothing else. Guests go to login with request code 14.
    if (UserManager.getInstance().isLogin()) {
      if (!UserManager.getInstance().isSignedToday() || signInfo == null) {
        loadSignInfo();
      } else {
        if (signInfo != null && signInfo.getSignCount() >= 7
            && !signInfo.isLuckyDraw()) {
          showLuckDrawDialog();
        }
      }
    } else {
      startActivityForResult(new Intent(this, SelectLoginTypeActivity.class), 14);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only a successful return from the login started with code 14 triggers sign-in, so a
    // cancelled login leaves the screen unchanged.
    if (resultCode == RESULT_OK && requestCode == 14) {
      loadSignInfo();
    }
  }

  @Override
  public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
    startActivity(ProductDetailActivity.newIntent(this, recommendProducts.get(position).getId()));
  }

  @Override
  public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
    switch (view.getId()) {
      case R.id.btn_see_similarity:
        ProductBean data = recommendProducts.get(position);
        startActivity(LookSimilarActivity.newIntent(this, data.getId(), -1L,
            data.getName(), data.getImageUrl(), data.getDefaultPrice()));

        break;
    }
  }

  public void showLuckDrawDialog() {
    SignLuckDrawDialog dialog = new SignLuckDrawDialog();
    // Closing marks the draw as used locally, so updateSignView shows the finished label and stops
    // the curves without another request. Index(4) is posted whether or not state was loaded.
    dialog.setOnLuckDrawListener(new SignLuckDrawDialog.LuckDrawListener() {
      @Override
      public void onLuckDrawClosed() {
        if (signInfo != null) {
          signInfo.setLuckyDraw(true);
          updateSignView();
        }
        RxBus.getInstance().post(new Index(4));
      }
    });
    dialog.setCancelableOnTouchOutside(false);
    dialog.show(getSupportFragmentManager(), "signLuckDrawDialog");
  }

  public void updateSignView() {
    if (signInfo != null) {
      // For example, signCount 7 with isLuckyDraw false shows the go-draw text and starts the
      // curve loop. signCount 3 shows the already-signed text and leaves the curves as they were.
      if (UserManager.getInstance().isSignedToday()) {
        if (signInfo.getSignCount() >= 7) {
          if (signInfo.isLuckyDraw()) {
            stopCurveAnimation();
            tvSign.setText(getString(R.string.str_already_luck_draw));
          } else {
            tvSign.setText(getString(R.string.str_go_luck_draw));
            startCurveAnimation();
          }
        } else {
          tvSign.setText(getString(R.string.str_already_sign));
        }
        tvReceiveXhBean.setVisibility(View.GONE);
      } else {
        tvSign.setText(getString(R.string.str_sign));
        tvReceiveXhBean.setVisibility(View.VISIBLE);
      }
      tvSignInfo.setText(String.format(getString(R.string.str_already_sign_hint),
          signInfo.getLocalBeans(), signInfo.getSignCount()));
      layoutSignXhBeanLine.setVisibility(View.VISIBLE);
      // Child i of the bean row must hold an image and then a text, with at least as many children
      // as beans, since child i is cast without a bounds check. A numeric entry such as "5" shows
      // the bean icon and "+5"; any other entry shows the gift icon and hides the count.
      for (int i = 0; i < signInfo.getBeans().size(); i++) {
        LinearLayout child = (LinearLayout) layoutSignXhBeanLine.getChildAt(i);
        ImageView imgGift = (ImageView) child.getChildAt(0);
        TextView tvXhBeanNum = (TextView) child.getChildAt(1);
        if (NumberUtils.isNumber(signInfo.getBeans().get(i))) {
          imgGift.setImageResource(R.mipmap.ic_xh_bean_white);
          tvXhBeanNum.setText("+" + signInfo.getBeans().get(i));
        } else {
          imgGift.setImageResource(R.mipmap.ic_gift);
          tvXhBeanNum.setVisibility(View.GONE);
        }
      }
      // Selects the first signCount day markers; the bounds check keeps a count above the marker
      // total, say 9 with seven markers, from failing.
      for (int i = 0; i < signInfo.getSignCount(); i++) {
        if (i < layoutTimeLine.getChildCount()) {
          layoutTimeLine.getChildAt(i).setSelected(true);
        }
      }
    }
  }

  /**
   * Performs the sign-in. Success stores the info, marks today signed, then posts Index(1) and
   * repaints; at 7+ days it also opens the draw dialog. USER_EXIST_CHECKIN means already signed,
   * so it records that and fetches the info read-only. Any other result or error still fetches the
   * info so the header matches the server, then toasts.
   */
  public void loadSignInfo() {
    // The subscription is tied to DESTROY, so a response arriving after the activity is destroyed
    // never reaches the views.
    ApiClient.getInstance().getAccountApi()
        .checkIn(UserManager.getInstance().getUserId(),
            UserManager.getInstance().getAuthorization())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .compose(this.<BaseBean<SignInfo>>bindUntilEvent(ActivityEvent.DESTROY))
        .subscribe(new Consumer<BaseBean<SignInfo>>() {
          @Override
          public void accept(@NonNull BaseBean<SignInfo> resultBean) throws Exception {
            if (resultBean.getCode() == ResultCode.SUCCESS.getCode()) {
              signInfo = resultBean.getContent();
              // The date is stored off the main thread; the label and Index(1) wait for it.
              UserManager.getInstance().signWithCallback(new Consumer<Boolean>() {
                @Override
                public void accept(@NonNull Boolean signed) {
                  RxBus.getInstance().post(new Index(1));
                  updateSignView();
                }
              });

              // The dialog and the animation start at once, before the stored-date callback
              // repaints the label.
              if (signInfo.getSignCount() >= 7) {
                showLuckDrawDialog();
                startCurveAnimation();
              }
            } else if (resultBean.getCode() == ResultCode.USER_EXIST_CHECKIN.getCode()) {
              UserManager.getInstance().signWithCallback(new Consumer<Boolean>() {
                @Override
                public void accept(@NonNull Boolean signed) {
                  RxBus.getInstance().post(new Index(1));
                }
              });
              // The check-in body is not used here; a separate read supplies the state to paint.
              reloadSignInfo(true);
            } else {
              reloadSignInfo(false);
              ToastUtils.showToast(getApplicationContext(), StringUtils.isEmpty(resultBean.getMessage()) ? getString(R.string.hint_sing_failed) : resultBean.getMessage());
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(@NonNull Throwable throwable) throws Exception {
            throwable.printStackTrace();
            reloadSignInfo(false);
            ToastUtils.showToast(getApplicationContext(), getString(R.string.hint_sing_failed));
          }
        });
  }

  /**
   * Fetches the current sign state without signing and repaints on success; a failure code or
   * error leaves signInfo and the header as they were.
   */
  public void reloadSignInfo(final boolean isAlreadySign) {
    ApiClient.getInstance().getAccountApi()
        .getSignInfo(UserManager.getInstance().getUserId(),
            UserManager.getInstance().getAuthorization())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .compose(this.<BaseBean<SignInfo>>bindUntilEvent(ActivityEvent.DESTROY))
        .subscribe(new Consumer<BaseBean<SignInfo>>() {
          @Override
          public void accept(@NonNull BaseBean<SignInfo> resultBean) throws Exception {
            if (resultBean.getCode() == ResultCode.SUCCESS.getCode()) {
              signInfo = resultBean.getContent();
              updateSignView();
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(@NonNull Throwable throwable) throws Exception {
            throwable.printStackTrace();
          }
        });
  }

  /**
   * A refresh replaces the list and resets currentPage to 1; otherwise the result is appended and
   * currentPage becomes page.
   */
  public void loadRecommendProducts(final int page, final boolean refresh) {
    ApiClient.getInstance().getProductApi()
        .getRecommendProducts(UserManager.getInstance().getUserId())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
        .subscribe(new Consumer<BaseBean<List<ProductBean>>>() {
          @Override
          public void accept(BaseBean<List<ProductBean>> resultBean) throws Exception {
            if (resultBean.getCode() == ResultCode.SUCCESS.getCode()) {
              if (refresh) {
                currentPage = 1;
                recommendProducts.clear();
              } else {
                currentPage = page;
              }
              recommendProducts.addAll(resultBean.getContent());
              setupAdapter();
            } else {
              ToastUtils.showToast(getApplicationContext(),
                  getString(R.string.error_fail_to_load_recommend_product));
            }
            // Runs for failure codes too, so a pending load-more with a page below 20 is ended as
            // complete rather than failed.
            updateLoadMoreState(currentPage, refresh);
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            throwable.printStackTrace();
            handleLoadError(throwable, refresh);
          }
        });
  }

  /**
   * Paging stops once page reaches 20: a load-more that sets currentPage to 20 disables load-more
   * and shows the bottom line, while page 19 just ends the spinner. A refresh below 20 re-enables
   * load-more.
   */
  private void updateLoadMoreState(int page, boolean refresh) {
    if (refresh) {
      if (recommendAdapter != null) {
        if (page < 20) {
          recommendAdapter.setEnableLoadMore(true);
        } else {
          recommendAdapter.setEnableLoadMore(false);
          bottomLineView.setVisibility(View.VISIBLE);
        }
      }
    } else {
      if (recommendAdapter != null) {
        if (page < 20) {
          recommendAdapter.loadMoreComplete();
        } else {
          recommendAdapter.setEnableLoadMore(false);

          bottomLineView.setVisibility(View.VISIBLE);
        }
      }
    }
  }

  /**
   * Only a failed load-more puts the adapter into its failed state; a failed refresh keeps the
   * current list and shows no message.
   */
  private void handleLoadError(Throwable throwable, boolean refresh) {
    if (!refresh && recommendAdapter != null) {
      recommendAdapter.loadMoreFail();
    }
  }

  /**
   * Shows index + 1 curve pieces from the centre outward, counting right children from the start
   * and left children from the end. With three children per side (maxIndex 2), index 1 shows right
   * 0 and 1 and left 2 and 1. The right row is walked with the left row's count, so both rows need
   * the same number of children.
   */
  public void updateCurveView(int index) {
    if (index < 0 || index > 2) {
      return;
    }
    int maxIndex = layoutCurveLeft.getChildCount() - 1;
    for (int i = 0; i <= maxIndex; i++) {
      if (i <= index) {
        layoutCurveRight.getChildAt(i).setVisibility(View.VISIBLE);
        layoutCurveLeft.getChildAt(maxIndex - i).setVisibility(View.VISIBLE);
      } else {
        layoutCurveRight.getChildAt(i).setVisibility(View.GONE);
        layoutCurveLeft.getChildAt(maxIndex - i).setVisibility(View.GONE);
      }
    }
  }

  public void startCurveAnimation() {
    layoutCurveRight.setVisibility(View.VISIBLE);
    layoutCurveLeft.setVisibility(View.VISIBLE);
    // Clearing pending messages first keeps a repeated start from running two overlapping loops at
    // double speed. The index is not reset, so the cycle resumes where it stopped.
    curveHandler.removeMessages(0);
    curveHandler.sendEmptyMessage(0);
  }

  public void stopCurveAnimation() {
    layoutCurveRight.setVisibility(View.GONE);
    layoutCurveLeft.setVisibility(View.GONE);
    curveHandler.removeMessages(0);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Removing pending messages ends the self-repeating handler loop, which would otherwise keep
    // touching views of a destroyed activity.
    stopCurveAnimation();
  }
}
