/*
 * Shows the friends the user has invited, ten per page, with the reward each has earned so far.
 * loadRecords fetches one page for the current user. A refresh or retry asks for page 1 and clears
 * the list, while load-more asks for the page after the last one the server reported and appends
 * it. updateAdapter creates the inner InvitationRecordAdapter once over records and afterwards
 * only notifies it.
 */
package com.welrivex.shop.ui.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorsarex.baseui.widget.CustomTitleBar;
import com.dorsarex.baseui.widget.SwipeToLoadRecyclerView;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.welrivex.shop.R;
import com.welrivex.shop.UserManager;
import com.welrivex.shop.bean.base.BaseBean;
import com.welrivex.shop.bean.base.BasePageBean;
import com.welrivex.shop.bean.mine.RecommendRecord;
import com.welrivex.shop.https.ApiClient;
import com.welrivex.shop.https.ResultCode;
import com.welrivex.shop.https.imageloader.ImageLoadManager;
import com.welrivex.shop.https.request.mine.GetRecommendRecord;
import com.welrivex.shop.ui.base.BaseLoadingActivity;
import com.welrivex.shop.util.NumberFormatUtil;
import com.welrivex.shop.widget.utils.SpaceItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class AlreadyInvitationFriendActivity extends BaseLoadingActivity {

  @BindView(R.id.recyclerView)
  SwipeToLoadRecyclerView recyclerView;
  /**
   * Number of the last page the server returned, taken from the response rather than the request.
   */
  private int pageNum;
  private int totalPages;
  private InvitationRecordAdapter recordAdapter;
  private List<RecommendRecord> records = new ArrayList<>();

  @Override
  protected int getContentLayoutId() {
    return R.layout.activity_recyclerview;
  }

  @Override
  protected void onRetry() {
    // Retry, like the first load, starts from page 1, clears the list and shows the loading view.
    loadRecords(1, true, true);
  }

  @Override
  protected void initTitleBar(CustomTitleBar customTitleBar) {
    customTitleBar.setTitle(getString(R.string.str_already_invitation_friend));
    customTitleBar.setBackButtonClick(true, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ButterKnife.bind(this);
    initRecyclerView();
    initRefreshListeners();
    loadRecords(1, true, true);
  }

  public void initRecyclerView() {
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelOffset(R.dimen.dp_05)));
  }

  private void initRefreshListeners() {
    recyclerView.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh() {
        // Starts over at page 1 and clears old rows, but leaves the loading view hidden.
        loadRecords(1, true, false);
      }
    });
    recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
      @Override
      public void onLoadMore() {
        // Keeps existing rows and asks for the next page; with pageNum 2 it requests page 3 and
        // appends it.
        loadRecords(pageNum + 1, false, false);
      }
    });
  }

  public void updateAdapter() {
    if (recordAdapter == null) {
      recordAdapter = new InvitationRecordAdapter(records);
      setAdapter(recordAdapter);
      recyclerView.setAdapter(recordAdapter);
    } else {
      recordAdapter.notifyDataSetChanged();
    }
  }

  public void loadRecords(int pageNum, boolean clean, boolean showProgressBar) {
    // The pageNum parameter hides the field here, so the request uses the value passed in and the
    // response writes the field through the outer this. The call runs on the io scheduler, answers
    // on the main thread and stops at DESTROY.
    ApiClient.getInstance().getAccountApi().getRecommendRecord(new GetRecommendRecord(pageNum, 10, UserManager.getInstance().getUserId())).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer() {
      @Override
      public void accept(Object o) {
        onSubscribe((Disposable) o);
      }

      public void onSubscribe(Disposable disposable) {
        if (showProgressBar) {
          showLoadingView(getString(R.string.str_data_loading));
        }
      }
    }).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Consumer() {
      @Override
      public void accept(Object o) {
        onResponse((BaseBean) o);
      }

      public void onResponse(BaseBean<BasePageBean<RecommendRecord>> recommendRecordBasePageBeanBaseBean) {
        recyclerView.setRefreshing(false);
        // A success without content counts as a failure, so the list and page counters stay as
        // they were.
        if (recommendRecordBasePageBeanBaseBean.getCode() == ResultCode.SUCCESS.getCode() && recommendRecordBasePageBeanBaseBean.getContent() != null) {
          AlreadyInvitationFriendActivity.this.pageNum = recommendRecordBasePageBeanBaseBean.getContent().getPageNum();
          AlreadyInvitationFriendActivity.this.totalPages = recommendRecordBasePageBeanBaseBean.getContent().getPages();
          // clean is applied only after a good response, so a failed refresh keeps the rows
          // already shown.
          if (clean) {
            records.clear();
          }
          records.addAll(recommendRecordBasePageBeanBaseBean.getContent().getList());
          updateAdapter();
          hideLoadingView();
        } else {
          showBeanError(recommendRecordBasePageBeanBaseBean, getString(R.string.error_data_loading_failed_and_click_retry));
        }
      }
    }, new Consumer() {
      @Override
      public void accept(Object o) {
        onError((Throwable) o);
      }

      public void onError(Throwable throwable) {
        throwable.printStackTrace();
        recyclerView.setRefreshing(false);
        showThrowableError(throwable, getString(R.string.error_data_loading_failed_and_click_retry));
      }
    });
  }


  /**
   * Binds one invited friend per row: name, head image with a default placeholder, and three
   * reward labels whose visibility and colours depend on whether the friend has registered and
   * ordered.
   */
  class InvitationRecordAdapter extends BaseQuickAdapter<RecommendRecord, BaseViewHolder> {

    public InvitationRecordAdapter(@Nullable List<RecommendRecord> data) {
      super(R.layout.item_already_invitation_friend, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendRecord item) {
      helper.setText(R.id.tv_user_name, item.getNickname());
      ImageView img = (ImageView) helper.getView(R.id.img);
      ImageLoadManager.getInstance().loadPlaceholderCenterCrop(mContext, item.getHeadPicourl(), R.mipmap.ic_default_user_head, img);

      TextView completeTxt = (TextView) helper.getView(R.id.tv_complete);
      TextView registerTxt = (TextView) helper.getView(R.id.tv_register_money);
      TextView orderTxt = (TextView) helper.getView(R.id.tv_order_money);
      // Both amounts are formatted to two decimals before the row's state decides which labels
      // show.
      registerTxt.setText(String.format(getString(R.string.format_invitation_register_money), NumberFormatUtil.formatTwoDecimals(item.getRegisterValue())));
      orderTxt.setText(String.format(getString(R.string.format_invitation_downOrder_money), NumberFormatUtil.formatTwoDecimals(item.getDownOrderValue())));

      // Rows are reused, so each branch sets the visibility of all three labels. Registered and
      // ordered shows only the total, in complete style. Registered only shows the register reward
      // as complete and the order reward as pending. Not registered shows both as pending.
      if (item.isRegister()) {
        registerTxt.setVisibility(View.VISIBLE);
        setCompleteStyle(registerTxt);
        if (item.isDownOrder()) {
          completeTxt.setText(String.format(getString(R.string.format_invitation_complete_money), NumberFormatUtil.formatTwoDecimals(item.getTotal())));
          completeTxt.setVisibility(View.VISIBLE);
          registerTxt.setVisibility(View.GONE);
          orderTxt.setVisibility(View.GONE);
          setCompleteStyle(completeTxt);
        } else {
          completeTxt.setVisibility(View.GONE);
          orderTxt.setVisibility(View.VISIBLE);
          setPendingStyle(orderTxt);
        }
      } else {
        completeTxt.setVisibility(View.GONE);
        registerTxt.setVisibility(View.VISIBLE);
        orderTxt.setVisibility(View.VISIBLE);
        setPendingStyle(registerTxt);
        setPendingStyle(orderTxt);
      }
    }

    /**
     * White text on the red_good_price background.
     */
    public void setCompleteStyle(TextView textView) {
      textView.setTextColor(mContext.getResources().getColor(R.color.white));
      textView.setBackgroundColor(mContext.getResources().getColor(R.color.red_good_price));
    }

    /**
     * Dark title text on the gray_disenable background.
     */
    public void setPendingStyle(TextView textView) {
      textView.setTextColor(mContext.getResources().getColor(R.color.black_home_head_title));
      textView.setBackgroundColor(mContext.getResources().getColor(R.color.gray_disenable));
    }
  }
}
