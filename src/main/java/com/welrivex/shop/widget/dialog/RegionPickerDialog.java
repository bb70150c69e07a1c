/*
 * Drives the picker through a chain of calls. initContent resets the state and calls load(0, 0).
 * load fetches sub-regions on an io thread and hands them, on the main thread, to onLevelLoaded,
 * which stores and shows them. A tap or a restored name calls pick, which trims deeper levels and
 * then either loads the next level or calls deliver. picked, levelOptions, shownLevel and
 * restoring are shared by these steps. Only one request is live at a time, because load and onStop
 * dispose the previous one.
 */
package com.welrivex.shop.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welrivex.shop.R;
import com.welrivex.shop.bean.RegionBean;
import com.welrivex.shop.bean.base.BaseBean;
import com.welrivex.shop.https.ApiClient;
import com.welrivex.shop.https.ResultCode;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a region level by level: province, city, district and street, each level listed from the
 * server's sub-regions of the one picked above it (the provinces are the sub-regions of 0). A pick
 * at a level without sub-regions, or at the street level, ends the choice and is passed to the
 * OnRegionPickedListener with null for the levels not reached; the listener closes the dialog.
 * The tabs show the levels picked so far and go back to one of them.
 * <p>
 * The names given to the constructor (e.g. the saved "province/city/district" split at "/") are
 * picked again level by level as the lists arrive, so the dialog opens on the last of them.
 */
public class RegionPickerDialog extends BaseBottomSheetDialog {
    /**
     * Levels run from 0 to 3, and a pick at level 3 loads nothing further.
     */
    private static final int MAX_LEVELS = 4;
    private static final long ROOT_PARENT_ID = 0;
    /**
     * Text color of the tab for the shown level and of the row already picked at that level.
     */
    private static final int COLOR_SELECTED = Color.parseColor("#E4393C");
    private static final int COLOR_NORMAL = Color.parseColor("#333333");

    /**
     * One name per level, compared with equals against the loaded region names; may be null or
     * shorter than MAX_LEVELS.
     */
    private String[] initialNames;
    private OnRegionPickedListener regionPickedListener;

    /**
     * picked.get(i) is the region chosen at level i; levelOptions.get(i) is the list it came from.
     */
    private List<RegionBean> picked = new ArrayList<>();
    private List<List<RegionBean>> levelOptions = new ArrayList<>();
    /**
     * Index in levelOptions of the list being shown; after a tab tap it can be lower than the
     * deepest pick.
     */
    private int shownLevel;
    /**
     * True while the initial names are still being matched. A tap or a missing match clears it,
     * and while it is set a final level is shown instead of delivered.
     */
    private boolean restoring;

    private LinearLayout layoutTabs;
    private RecyclerView recyclerView;
    private View progressBar;
    private TextView tvError;
    private RegionAdapter adapter;
    /**
     * The pending request. Disposing it stops its callbacks, so a late result for an abandoned
     * level never reaches onLevelLoaded.
     */
    private Disposable loading;

    public interface OnRegionPickedListener {
        void onRegionPicked(DialogInterface dialog, RegionBean province, RegionBean city,
                            RegionBean district, RegionBean street);
    }

    public RegionPickerDialog(@NonNull Context context, @Nullable String[] initialNames) {
        super(context);
        this.initialNames = initialNames;
    }

    public RegionPickerDialog setOnRegionPickedListener(OnRegionPickedListener listener) {
        this.regionPickedListener = listener;
        return this;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_region_picker;
    }

    @Override
    protected void initContent() {
        layoutTabs = (LinearLayout) findViewById(R.id.layout_region_tabs);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        progressBar = findViewById(R.id.progressBar_loading);
        tvError = (TextView) findViewById(R.id.tv_error);
        findViewById(R.id.ib_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        adapter = new RegionAdapter();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.Adapter a, View view, int position) {
                // A tap ends restoring, so the rest of the chain acts as a user choice and may
                // deliver.
                restoring = false;
                // getItem indexes the copy set by showLevel, which holds the same regions as
                // levelOptions.get(shownLevel).
                pick(shownLevel, adapter.getItem(position));
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        picked.clear();
        levelOptions.clear();
        // Example with names {A, B}: level 0 picks A and level 1 picks B. At level 2 there is no
        // name at index 2, so restoring stops and level 2 stays shown for a choice.
        restoring = initialNames != null && initialNames.length > 0;
        load(0, ROOT_PARENT_ID);
    }

    /**
     * Lists the sub-regions of parentId as level `level`.
     */
    private void load(final int level, final long parentId) {
        if (loading != null) {
            loading.dispose();
        }
        progressBar.setVisibility(View.VISIBLE);
        tvError.setVisibility(View.GONE);
        // getSubRegions runs on Schedulers.io, and both callbacks run on the main thread, where
        // the views are changed.
        loading = ApiClient.getInstance().getCommonApi().getSubRegions(parentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<List<RegionBean>>>() {
                    @Override
                    public void accept(BaseBean<List<RegionBean>> bean) throws Exception {
                        progressBar.setVisibility(View.GONE);
                        // A non-success code shows the same retry error as a thrown failure. A
                        // success with null content counts as an empty list.
                        if (bean.getCode() == ResultCode.SUCCESS.getCode()) {
                            onLevelLoaded(level, bean.getContent() != null
                                    ? bean.getContent() : new ArrayList<RegionBean>());
                        } else {
                            showLoadError(level, parentId);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        progressBar.setVisibility(View.GONE);
                        showLoadError(level, parentId);
                    }
                });
    }

    /**
     * The click listener keeps level and parentId, so a tap on the error repeats exactly the
     * failed request.
     */
    private void showLoadError(final int level, final long parentId) {
        tvError.setText(R.string.error_data_loading_failed_and_click_retry);
        tvError.setVisibility(View.VISIBLE);
        tvError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load(level, parentId);
            }
        });
    }

    private void onLevelLoaded(int level, List<RegionBean> regions) {
        // An empty list at level 0 falls through, so the province list is simply shown empty.
        if (regions.isEmpty() && level > 0) {
            // The region picked above has no sub-regions: the choice is complete, unless it was
            // only the given names being picked again, which stay open for a change.
            if (restoring) {
                restoring = false;
                // Shows the deepest restored level, whose pick is already in picked.
                showLevel(level - 1);
            } else {
                deliver();
            }
            return;
        }
        // Drops any deeper lists, so afterwards levelOptions.size() is level + 1 and
        // levelOptions.get(level) is this list.
        while (levelOptions.size() > level) {
            levelOptions.remove(levelOptions.size() - 1);
        }
        levelOptions.add(regions);
        showLevel(level);

        // Only an exact name in the list just loaded matches, and the first equal name wins. pick
        // then loads the next level, and the chain repeats until a name is missing or a level is
        // final.
        if (restoring) {
            RegionBean match = null;
            if (level < initialNames.length) {
                for (RegionBean region : regions) {
                    if (region.getName() != null && region.getName().equals(initialNames[level])) {
                        match = region;
                        break;
                    }
                }
            }
            if (match != null) {
                pick(level, match);
            } else {
                restoring = false;
            }
        }
    }

    /**
     * Example: with picks at levels 0 to 3, picking at level 1 keeps pick 0 and lists 0 and 1,
     * then adds the new pick, so the tabs never show choices made under the old region.
     */
    private void pick(int level, RegionBean region) {
        while (picked.size() > level) {
            picked.remove(picked.size() - 1);
        }
        picked.add(region);
        while (levelOptions.size() > level + 1) {
            levelOptions.remove(levelOptions.size() - 1);
        }
        updateTabs();
        // A pick at level 3 is final, and nothing more is loaded.
        if (level + 1 >= MAX_LEVELS) {
            if (restoring) {
                restoring = false;
                showLevel(level);
            } else {
                deliver();
            }
        } else {
            // The list stays on the current level until the next level arrives; onLevelLoaded then
            // switches to it. A tap in the meantime picks again and disposes this load.
            load(level + 1, region.getId());
        }
    }

    /**
     * Without a listener the dialog closes itself; with one, closing is left to the listener.
     */
    private void deliver() {
        if (regionPickedListener != null) {
            // pickedAt gives null for levels not reached. Example: a city without districts
            // delivers the province and the city, then null and null.
            regionPickedListener.onRegionPicked(this, pickedAt(0), pickedAt(1), pickedAt(2), pickedAt(3));
        } else {
            dismiss();
        }
    }

    private RegionBean pickedAt(int level) {
        return level < picked.size() ? picked.get(level) : null;
    }

    private void showLevel(int level) {
        shownLevel = level;
        // The adapter gets a copy, so changes to its data leave levelOptions untouched. Rows
        // recolor through convert, which reads the pick at shownLevel.
        adapter.setNewData(new ArrayList<>(levelOptions.get(level)));
        updateTabs();
    }

    /**
     * One tab per picked level, plus "please select" while the shown level has no pick yet.
     */
    private void updateTabs() {
        layoutTabs.removeAllViews();
        // Shows one tab per pick, plus one for the shown level while it has no pick, capped at the
        // loaded lists. Example: after a pick at level 1 while level 2 loads, there are 2 picks
        // and 2 lists, so 2 tabs; once level 2 loads there are 3, the last reading "please
        // select".
        int tabCount = Math.max(picked.size(), shownLevel + 1);
        for (int i = 0; i < tabCount && i < levelOptions.size(); i++) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // Converts 10dp to pixels with the display density.
            int padding = (int) (10 * getContext().getResources().getDisplayMetrics().density);
            tab.setPadding(padding, 0, padding, 0);
            tab.setText(i < picked.size() ? picked.get(i).getName() : getContext().getString(R.string.str_please_select));
            tab.setTextColor(i == shownLevel ? COLOR_SELECTED : COLOR_NORMAL);
            final int level = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLevel(level);
                }
            });
            layoutTabs.addView(tab, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping the dialog cancels a pending load, so no callback changes its views afterwards.
        if (loading != null) {
            loading.dispose();
        }
    }

    class RegionAdapter extends BaseQuickAdapter<RegionBean, BaseViewHolder> {

        RegionAdapter() {
            super(R.layout.item_region, new ArrayList<RegionBean>());
        }

        @Override
        protected void convert(BaseViewHolder helper, RegionBean item) {
            // Reads the pick at the shown level, so after tapping back to an earlier tab, the
            // earlier choice is highlighted by id.
            RegionBean selected = pickedAt(shownLevel);
            boolean isSelected = selected != null && selected.getId() == item.getId();
            helper.setText(R.id.tv_region_name, item.getName())
                    .setTextColor(R.id.tv_region_name, isSelected ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }
}
