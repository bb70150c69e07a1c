/*
 * Drives the search screen: a keyboard search action, the search button, a tapped suggestion, or a
 * tapped history or hot tag each set keyword and end in performSearch, which records the keyword
 * and opens the product list. Text changes are debounced and, when non-empty, fetch suggestions
 * that replace the history-and-hot panel; clearing the text brings the panel back. History comes
 * from the local SearchBrowseLog table, newest first, and hot keywords come from the same keyword
 * API called without a key. Lists are refilled in place, then the matching refresh method creates
 * the adapter on first use or notifies it afterwards.
 */
package com.welrivex.shop.ui.product;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorsarex.baseui.utils.CollectionUtils;
import com.dorsarex.baseui.utils.LogUtils;
import com.dorsarex.baseui.utils.StringUtils;
import com.dorsarex.baseui.widget.ClearEditText;
import com.dorsarex.baseui.widget.CustomTitleBar;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.welrivex.shop.R;
import com.welrivex.shop.XHApplication;
import com.welrivex.shop.adapter.product.SearchBrowseLogTagAdapter;
import com.welrivex.shop.adapter.product.SearchKeywordTagAdapter;
import com.welrivex.shop.adapter.product.SearchSpinnerAdapter;
import com.welrivex.shop.bean.SearchBrowseLog;
import com.welrivex.shop.bean.base.BaseBean;
import com.welrivex.shop.bean.product.SearchKeywordBean;
import com.welrivex.shop.dao.SearchBrowseLogDao;
import com.welrivex.shop.https.ApiClient;
import com.welrivex.shop.https.ResultCode;
import com.welrivex.shop.ui.base.BaseActivity;
import com.welrivex.shop.util.ToastUtils;
import com.welrivex.shop.widget.dialog.ConfirmDialog;
import com.welrivex.shop.widget.flowlayout.FlowLayout;
import com.welrivex.shop.widget.flowlayout.TagFlowLayout;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 搜索页面
 */
public class SearchActivity extends BaseActivity
        implements BaseQuickAdapter.OnItemClickListener, TagFlowLayout.OnTagClickListener {
    private static final String TAG = SearchActivity.class.getSimpleName();
    @BindView(R.id.recyclerView_spinner)
    RecyclerView recyclerViewSpinner;
    @BindView(R.id.tfl_search_history)
    TagFlowLayout tflSearchHistory;
    @BindView(R.id.tfl_hot_recommend)
    TagFlowLayout tflHotRecommend;
    @BindView(R.id.et_search)
    ClearEditText etSearch;
    @BindView(R.id.ib_back)
    ImageButton ibBack;
    @BindView(R.id.ib_clear_history)
    ImageButton ibClearHistory;
    @BindView(R.id.layout_history_and_hot)
    LinearLayout layoutHistoryAndHot;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.tv_str_search_history)
    TextView tvStrSearchHisotry;


    /**
     * The three lists are handed to their adapters when those are first built, and afterwards are
     * only cleared and refilled, never reassigned.
     */
    private List<SearchKeywordBean> hotKeywords = new ArrayList<>();
    private List<SearchBrowseLog> historyLogs = new ArrayList<>();
    private List<SearchKeywordBean> spinnerKeywords = new ArrayList<>();
    private SearchKeywordTagAdapter hotAdapter;
    private SearchBrowseLogTagAdapter historyAdapter;
    private SearchSpinnerAdapter spinnerAdapter;
    /**
     * Search term read by performSearch; every entry point sets it just before calling
     * performSearch.
     */
    private String keyword;

    @Override
    protected void initTitleBar(CustomTitleBar titleBar) {
        //不使用初始化 TitleBar
        titleBar.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before the init calls below, which all dereference bound fields.
        ButterKnife.bind(this);

        this.initSpinnerRecycler();
        this.bindSearchListeners();
        this.loadHistory();
        // History and hot keywords load concurrently; each result refreshes only its own panel.
        this.loadHotKeywords();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    public void initSpinnerRecycler() {
        recyclerViewSpinner.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewSpinner.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }

    public void bindSearchListeners() {
        tflSearchHistory.setOnTagClickListener(this);
        tflHotRecommend.setOnTagClickListener(this);
        // textChanges emits the current text on subscribe, so the initially empty field takes the
        // else branch and shows the history panel. Debounce waits for 200 ms without a new change;
        // typing "shoe" quickly yields one value, "shoe", rather than four.
        RxTextView.textChanges(etSearch)
                .debounce(200, TimeUnit.MILLISECONDS)
                .map(new Function<CharSequence, String>() {
                    @Override
                    public String apply(@NonNull CharSequence charSequence) throws Exception {
                        return charSequence.toString();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String query) throws Exception {
                        // debounce emits on a background scheduler, which is why observeOn main
                        // thread comes before this code touches views and lists.
                        if (!StringUtils.isEmpty(query)) {
                            requestSuggestions(query);
                        } else {
                            // Empty text drops stale suggestions and swaps back to the
                            // history-and-hot panel.
                            spinnerKeywords.clear();
                            refreshSpinner();
                            layoutHistoryAndHot.setVisibility(View.VISIBLE);
                            recyclerViewSpinner.setVisibility(View.GONE);
                        }
                    }
                });
    }


    @OnEditorAction(R.id.et_search)
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action triggers a search, and only with non-empty text; other
        // actions and empty text do nothing.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (!StringUtils.isEmpty(etSearch.getText())) {
                keyword = etSearch.getText().toString();
                this.performSearch();
            }
        }
        // Returning true consumes every editor action, including the ones ignored above.
        return true;
    }

    @OnClick({R.id.ib_back, R.id.tv_search,R.id.ib_clear_history})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.tv_search:
                // Unlike the keyboard action there is no emptiness check here; performSearch shows
                // the prompt toast when the text is empty.
                keyword = etSearch.getText().toString();
                this.performSearch();
                break;
            case R.id.ib_clear_history:
                // Clearing asks for confirmation first; cancel only closes the dialog.
                new ConfirmDialog()
                        .setTitle(getString(R.string.str_cozy_tip))
                        .setContent(getString(R.string.str_confirm_del_search_history))
                        .setCancelListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //do nothing
                            }
                        })
                        .setSureListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Deletes every history row on the main thread, then reloads, so
                                // the now-empty list hides the header and clear button.
                                XHApplication.getInstance().getmDaoSession().getSearchBrowseLogDao().deleteAll();
                                loadHistory();
                            }
                        }).show(getSupportFragmentManager(), "ConfirmDialog");
                break;
        }
    }

    /**
     * Creates the history tag adapter on the first call and only notifies it later; the title and
     * clear button are shown only while at least one log exists.
     */
    public void refreshHistory() {
        if (historyAdapter == null) {
            historyAdapter = new SearchBrowseLogTagAdapter(this.historyLogs);
            tflSearchHistory.setAdapter(historyAdapter);
        } else {
            historyAdapter.notifyDataChanged();
        }
        if(CollectionUtils.isNotEmpty(historyLogs)) {
            tvStrSearchHisotry.setVisibility(View.VISIBLE);
            ibClearHistory.setVisibility(View.VISIBLE);
        }else{
            tvStrSearchHisotry.setVisibility(View.GONE);
            ibClearHistory.setVisibility(View.GONE);
        }
    }

    /**
     * Same create-once-then-notify pattern as refreshHistory, for the hot keyword tags.
     */
    public void refreshHot() {
        if (hotAdapter == null) {
            hotAdapter = new SearchKeywordTagAdapter(this.hotKeywords);
            tflHotRecommend.setAdapter(hotAdapter);
        } else {
            hotAdapter.notifyDataChanged();
        }
    }

    /**
     * Registers this activity as the item click listener, so a tap on a suggestion arrives in onItemClick().
     */
    public void refreshSpinner() {
        // Later calls only notify the existing adapter that spinnerKeywords changed.
        if (spinnerAdapter == null) {
            spinnerAdapter = new SearchSpinnerAdapter(spinnerKeywords);
            spinnerAdapter.setOnItemClickListener(this);
            recyclerViewSpinner.setAdapter(spinnerAdapter);
        } else {
            spinnerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(RecyclerView.Adapter adapter, View view, int i) {
        // Suggestion keywords may contain HTML markup; fromHtml renders it and String.valueOf
        // keeps only the plain text, which becomes the search key.
        keyword = String.valueOf(Html.fromHtml(spinnerKeywords.get(i).getKeyword()));
        this.performSearch();
    }

    public void performSearch() {
        if (!StringUtils.isEmpty(keyword)) {
            // The save runs asynchronously and is not bound to the activity lifecycle, so it
            // carries on after finish below.
            this.saveSearchLog(this.keyword);
            Intent intent = new Intent(this, ProductListActivity.class);
            intent.putExtra("operation", 1);
            intent.putExtra("searchKey", this.keyword);
            startActivity(intent);
            // Finishing removes this screen, so going back from the results does not return here.
            finish();
        } else {
            ToastUtils.showToast(getApplicationContext(), getString(R.string.hint_please_input_search_content));
        }
    }


    /**
     * Reads all logs on the io thread sorted by lastSearchTime descending, so the last element is
     * the oldest, which saveSearchLog relies on when trimming.
     */
    private void loadHistory() {
        Observable
                .create(new ObservableOnSubscribe<List<SearchBrowseLog>>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<List<SearchBrowseLog>> emitter) throws Exception {
                        List<SearchBrowseLog> historyLogs =
                                XHApplication.getInstance().getmDaoSession().getSearchBrowseLogDao().queryBuilder()
                                        .orderDesc(SearchBrowseLogDao.Properties.lastSearchTime).list();
                        emitter.onNext(historyLogs);
                        emitter.onComplete();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(
                        new Consumer<List<SearchBrowseLog>>() {
                            @Override
                            public void accept(@io.reactivex.annotations.NonNull List<SearchBrowseLog> searchBrowseLogs) throws Exception {
                                onHistoryLoaded(searchBrowseLogs);
                            }

                            private void onHistoryLoaded(List<SearchBrowseLog> searchBrowseLogs) {
                                // The result, empty after a clear, replaces historyLogs and refreshes the
                                // tags.
                                historyLogs.clear();
                                historyLogs.addAll(searchBrowseLogs);
                                refreshHistory();
                            }

                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                                handleError(throwable);
                            }

                            // A load failure is only printed; the history panel keeps its previous
                            // contents.
                            private void handleError(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        }
                );
    }

    /**
     * Upserts a history row off the main thread: an existing keyword gets a fresh timestamp, so it
     * sorts first on the next load; a new keyword is inserted after deleting the oldest row when
     * the loaded list already holds 20. With 20 loaded logs and an unseen keyword,
     * historyLogs.get(19) is deleted and the count stays 20.
     */
    private void saveSearchLog(String keyword) {
        Observable
                .just(keyword)
                .flatMap(new Function<String, ObservableSource<Long>>() {
                    @Override
                    public ObservableSource<Long> apply(@NonNull String s) throws Exception {
                        SearchBrowseLogDao dao = XHApplication.getInstance().getmDaoSession().getSearchBrowseLogDao();
                        long id;
                        // Exact content match, run on the io thread together with the write that
                        // follows.
                        SearchBrowseLog oldLog = findLogByKeyword(s);
                        if (oldLog != null) {
                            oldLog.setLastSearchTime(new Date(System.currentTimeMillis()));
                            dao.update(oldLog);
                            id = oldLog.getId();
                        } else {
                            //历史记录最多20条，满了删除最早的一条
                            if(CollectionUtils.isNotEmpty(historyLogs) && historyLogs.size() >= 20){
                                dao.delete(historyLogs.get(historyLogs.size() - 1));
                            }
                            SearchBrowseLog newLog = new SearchBrowseLog();
                            newLog.setContent(s);
                            newLog.setLastSearchTime(new Date(System.currentTimeMillis()));
                            id = dao.insert(newLog);
                        }
                        // The row id flows to onSaved, which ignores it; errors reach the printing
                        // handler below.
                        return Observable.just(id);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<Long>() {
                            @Override
                            public void accept(@io.reactivex.annotations.NonNull Long aLong) throws Exception {
                                onSaved(aLong);
                            }

                            private void onSaved(Long id) {
                                //do nothing
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                                handleError(throwable);
                            }

                            private void handleError(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        }
                );
    }

    /**
     * Returns the first row whose content equals keyword exactly, or null when there is none.
     */
    public SearchBrowseLog findLogByKeyword(String keyword) {
        List<SearchBrowseLog> logs = XHApplication.getInstance().getmDaoSession().getSearchBrowseLogDao().queryBuilder()
                .where(SearchBrowseLogDao.Properties.content.eq(keyword)).list();
        if (CollectionUtils.isNotEmpty(logs)) {
            return logs.get(0);
        }
        return null;
    }

    @Override
    public boolean onTagClick(View view, int position, FlowLayout parent) {
        // The tag text is read from its tv_label child, so history and hot tags are handled alike;
        // position and parent are not used.
        keyword = ((TextView) view.findViewById(R.id.tv_label)).getText().toString();
        this.performSearch();
        return false;
    }

    /**
     * Hot keywords use the same endpoint as suggestions, but with a null key.
     */
    public void loadHotKeywords() {
        ApiClient.getInstance().getProductApi()
                .getSearchKeywords(ApiClient.KEYWORD_OPERATION_URL, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(
                        new Consumer<BaseBean<List<SearchKeywordBean>>>() {
                            @Override
                            public void accept(@io.reactivex.annotations.NonNull BaseBean<List<SearchKeywordBean>> listBaseBean) throws Exception {
                                onHotKeywords(listBaseBean);
                            }

                            private void onHotKeywords(BaseBean<List<SearchKeywordBean>> baseBean) {
                                // A non-success code only logs the server message and leaves the
                                // previous hot tags in place.
                                if (baseBean.getCode() == ResultCode.SUCCESS.getCode()) {
                                    hotKeywords.clear();
                                    hotKeywords.addAll(baseBean.getContent());
                                    refreshHot();
                                } else {
                                    LogUtils.info(TAG, baseBean.getMessage());
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                                handleError(throwable);
                            }

                            private void handleError(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        }
                );
    }

    /**
     * 请求搜索提示信息
     *
     * @param key
     */
    public void requestSuggestions(String key) {
        // Each debounced non-empty text starts its own request, and whichever response is handled
        // replaces the suggestion list.
        ApiClient.getInstance().getProductApi()
                .getSearchKeywords(ApiClient.KEYWORD_OPERATION_URL, key)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(
                        new Consumer<BaseBean<List<SearchKeywordBean>>>() {
                            @Override
                            public void accept(@io.reactivex.annotations.NonNull BaseBean<List<SearchKeywordBean>> listBaseBean) throws Exception {
                                onSuggestions(listBaseBean);
                            }

                            private void onSuggestions(BaseBean<List<SearchKeywordBean>> baseBean) {
                                // The field may have been cleared while this request was pending.
                                if (StringUtils.isEmpty(etSearch.getText())) {
                                    return;
                                }
                                if (baseBean.getCode() == ResultCode.SUCCESS.getCode()) {
                                    spinnerKeywords.clear();
                                    spinnerKeywords.addAll(baseBean.getContent());
                                    refreshSpinner();
                                    // Panels swap only when there are suggestions; an empty result
                                    // empties the list but leaves the visibility as it was.
                                    if(CollectionUtils.isNotEmpty(spinnerKeywords)){
                                        layoutHistoryAndHot.setVisibility(View.GONE);
                                        recyclerViewSpinner.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    LogUtils.info(TAG, baseBean.getMessage());
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                                handleError(throwable);
                            }

                            private void handleError(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        }
                );
    }
}
