/*
 * Shows a bottom sheet that lists saved api url entries, followed by one extra add row. Tapping an
 * entry goes to the adapter's click listener. Tapping the add row swaps the list for an entry
 * form, and a long press deletes an entry. The dialog, its adapter and each row holder share one
 * item list and the dialog's views: the adapter reads the list to count and bind rows, and the
 * save handler and the row holders change it in place. Each change is followed by
 * notifyDataSetChanged and a Gson dump of the whole list into the "apiList" preference, so the
 * stored copy follows the screen. Views are bound in onCreate, so onClick and the row listeners
 * need onCreate to have run.
 */
package com.welrivex.shop.widget.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dorsarex.baseui.utils.StringUtils;
import com.google.gson.Gson;
import com.welrivex.shop.R;
import com.welrivex.shop.bean.ListMenuBean;
import com.welrivex.shop.ui.mine.SettingActivity;
import com.welrivex.shop.util.PrefsUtils;

import java.util.List;

public class ApiUrlBottomSheetListMenuDialog extends BottomSheetDialog {
    /**
     * The adapter is built on this same list object, not a copy, so additions and removals made
     * here show after a refresh.
     */
    private List<ListMenuBean> menuItems;

    private ItemSelectedListener itemSelectedListener;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.layout_add_api_url)
    View layoutAddApiUrl;

    @BindView(R.id.et_api_url)
    EditText etApiUrl;

    @BindView(R.id.et_api_url2)
    EditText etApiUrl2;

    @BindView(R.id.et_web_server)
    EditText etWebServer;

    /**
     * When true, rows take their text from itemTextProvider, providedCount sets the row count, and
     * a selection reports a null item.
     */
    private boolean usesProvider;
    private String title;
    private ItemTextProvider itemTextProvider;
    private int providedCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);

        //修改RecyclerView的宽度，然它可以全屏
        int width = getContext().getResources().getDisplayMetrics().widthPixels;
        // On a 1080-pixel-wide display the list becomes 1080 pixels wide, whatever width the
        // layout gave it.
        recyclerView.getLayoutParams().width = width;

        //标题可为空
        if (!StringUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }

        ListMenuAdapter listMenuAdapter = new ListMenuAdapter(menuItems);
        listMenuAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The sheet is dismissed first, whether or not a selection listener is set.
                dismiss();
                if (itemSelectedListener != null) {
                    if (usesProvider) {
                        itemSelectedListener.onItemSelected(ApiUrlBottomSheetListMenuDialog.this, position, view, null);
                    } else {
                        // Position indexes menuItems directly; row holders forward only taps below
                        // menuItems.size(), so the add row never reaches this line.
                        itemSelectedListener.onItemSelected(ApiUrlBottomSheetListMenuDialog.this, position, view, menuItems.get(position));
                    }
                }
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), OrientationHelper.VERTICAL, false));
        recyclerView.setAdapter(listMenuAdapter);
    }

    @OnClick({R.id.btn_save, R.id.btn_cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save:
                // The trimmed api urls are checked below and stored; the web server entry takes
                // the raw field text.
                String apiUrl = etApiUrl.getText().toString().trim();
                String apiUrl2 = etApiUrl2.getText().toString().trim();

                if (StringUtils.isEmpty(apiUrl)) {
                    Toast.makeText(getContext().getApplicationContext(), "请输入api url", Toast.LENGTH_SHORT).show();
                    return;
                } else if (!apiUrl.endsWith("/")) {
                    Toast.makeText(getContext().getApplicationContext(), "api url必须以 / 结尾", Toast.LENGTH_SHORT).show();
                    return;
                } else if (!StringUtils.isEmpty(apiUrl2) && !apiUrl2.endsWith("/")) {
                    Toast.makeText(getContext().getApplicationContext(), "api url2必须以 / 结尾", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The new entry is appended, so it appears last, just above the add row; an equal
                // entry already in the list is not looked for.
                menuItems.add(new SettingActivity.SettingMenuItem(apiUrl, apiUrl2, etWebServer.getText().toString()));
                recyclerView.getAdapter().notifyDataSetChanged();
                recyclerView.setVisibility(View.VISIBLE);
                layoutAddApiUrl.setVisibility(View.GONE);

                // Replaces the stored value with the whole list as one JSON string.
                PrefsUtils.putString(getContext().getApplicationContext(), "apiList", new Gson().toJson(menuItems));
                break;
            case R.id.btn_cancel:
                recyclerView.setVisibility(View.VISIBLE);
                layoutAddApiUrl.setVisibility(View.GONE);
                break;
        }
    }

    protected ApiUrlBottomSheetListMenuDialog() {
        super(null);
    }

    public class ListMenuAdapter extends RecyclerView.Adapter {
        private List<ListMenuBean> items;

        public ListMenuAdapter(List<ListMenuBean> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            // With 3 saved urls there are 4 rows: positions 0 to 2 are entries and 3 is the add
            // row. Provider mode uses providedCount alone, with no add row.
            return usesProvider ? providedCount : items.size() + 1;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ViewHolder holder = (ViewHolder) viewHolder;
            bindItem(holder, position);
        }

        @Override
        public int getItemViewType(int position) {
            // Same boundary as getItemCount: with 3 entries, positions 0 to 2 give type 0 and
            // position 3 gives type 1.
            return position < (usesProvider ? providedCount : items.size()) ? 0 : 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemView(parent, viewType);
        }

        /**
         * Both types inflate the same row layout; the add row then clears its children and shows a
         * single centered text.
         */
        public ViewHolder createItemView(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bottom_sheet_list_menu, parent, false);
                return new ViewHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bottom_sheet_list_menu, parent, false);
                // The holder is built before the children are removed, so its binding still finds
                // the three row views; after removal those fields refer to views that are no
                // longer in the row.
                ApiUrlBottomSheetListMenuDialog.ListMenuAdapter.ViewHolder holder = new ViewHolder(view);
                RelativeLayout rl = (RelativeLayout) view;
                rl.removeAllViews();
                TextView tv = new TextView(getContext());
                tv.setTextColor(getContext().getResources().getColor(R.color.black_text));
                // The dimension is already in pixels, so COMPLEX_UNIT_PX keeps it from being
                // scaled a second time.
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.sp_14));
                tv.setText("添加");
                rl.setGravity(Gravity.CENTER);
                rl.addView(tv);
                return holder;
            }
        }

        public void bindItem(ViewHolder holder, int position) {
            if (getItemViewType(position) == 0) {
                ImageView imgListMenu = holder.imgListMenu;
                TextView tvListMennuRight = holder.tvListMennuRight;

                // A provider row gets only text; the right text keeps whatever visibility it
                // already had.
                if (usesProvider && itemTextProvider != null) {
                    holder.tvListMennu.setText(itemTextProvider.getItemText(position));
                    imgListMenu.setVisibility(View.GONE);
                } else {
                    ListMenuBean menuBean = items.get(position);
                    holder.tvListMennu.setText(menuBean.getText());
                    // Values of 0 or below mean no image; hiding the view keeps a recycled row
                    // from showing an earlier image.
                    if (menuBean.getImageResource() > 0) {
                        imgListMenu.setImageResource(menuBean.getImageResource());
                        imgListMenu.setVisibility(View.VISIBLE);
                    } else {
                        imgListMenu.setVisibility(View.GONE);
                    }

                    // Hiding or resetting on every bind keeps a recycled row from showing an older
                    // row's right text.
                    if (StringUtils.isEmpty(menuBean.getRightText())) {
                        tvListMennuRight.setVisibility(View.GONE);
                    } else {
                        tvListMennuRight.setText(menuBean.getRightText());
                        tvListMennuRight.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        /**
         * Read on every tap; while it is unset, taps do nothing, including taps on the add row.
         */
        OnItemClickListener itemClickListener;

        public void setOnItemClickListener(OnItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            @NonNull
            @BindView(R.id.img_list_menu)
            ImageView imgListMenu;

            @NonNull
            @BindView(R.id.tv_list_mennu)
            TextView tvListMennu;

            @NonNull
            @BindView(R.id.tv_list_mennu_right)
            TextView tvListMennuRight;

            ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = getLayoutPosition();
                        if (itemClickListener != null) {
                            // With 3 entries, positions 0 to 2 are forwarded and position 3 opens
                            // the form.
                            if (position < menuItems.size()) {
                                itemClickListener.onItemClick(null, v, position);
                            } else {
                                //点击添加按钮
                                recyclerView.setVisibility(View.GONE);
                                layoutAddApiUrl.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });

                itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // A long press on an entry removes it and rewrites "apiList"; a long press
                        // on the add row does nothing. Returning true consumes the long press,
                        // so the release is not handled as a click.
                        int position = getLayoutPosition();
                        if (position < menuItems.size()) {
                            menuItems.remove(position);
                            recyclerView.getAdapter().notifyDataSetChanged();
                            PrefsUtils.putString(getContext().getApplicationContext(), "apiList", new Gson().toJson(menuItems));
                        }
                        return true;
                    }
                });
            }
        }
    }

    /**
     * Receives this dialog, the tapped position, the row view and the matching list element, or
     * null in provider mode.
     */
    public interface ItemSelectedListener {
        void onItemSelected(Dialog dialog, int position, View view, ListMenuBean item);
    }

    public interface ItemTextProvider {
        String getItemText(int position);
    }
}
