/*
 * Pages a fixed set of GIF emojis as grids, one RecyclerView per page, with a dot indicator strip
 * attached through IndicatorViewPager. init must run first: it fills emojiconGroupList with pages
 * that each end in a delete key, then builds the indicator and adapter. A tap in a page grid is
 * turned into an OnEmojiClickListener call carrying the page index, the item index, the emoji,
 * whether it was the delete key, and its drawable.
 */
package com.tencent.im.emoji.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorsarex.baseui.widget.indicator.FixedIndicatorView;
import com.dorsarex.baseui.widget.indicator.IndicatorViewPager;
import com.tencent.im.Emojicon;
import com.tencent.im.emoji.adapter.EmojiAdapter;
import com.welrivex.shop.R;

import java.util.ArrayList;
import java.util.List;

public class EmojiViewPager extends ViewPager {

    private OnEmojiClickListener onEmojiClickListener;

    private EmojinPagerAdapter emojinPagerAdapter;
    private IndicatorViewPager indicatorViewPager;
    private List<List<Emojicon>> emojiconGroupList = new ArrayList<>();
    FixedIndicatorView fixedIndicatorView;
    /**
     * With 7 columns and 4 rows, a page holds 28 cells: 27 emojis plus the delete key.
     */
    private int columnNum = 7;//每排的个数
    private int lineNum = 4;//每页的行数

    public EmojiViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Pages are appended to emojiconGroupList and never cleared, so calling init twice duplicates
     * every page.
     */
    public void init(FixedIndicatorView indicator) {
        fixedIndicatorView = indicator;
        int pageSize = columnNum * lineNum;
        List<Emojicon> emojiconList = new ArrayList<>();
        // Trace for 35 GIFs: items 0 to 26 fill the first list to 27, then at i = 27 the delete
        // key is added and that 28-cell page is stored. Items 27 to 34 go on a new list of 8, and
        // the check after the loop adds a delete key, giving a second page of 9.
        for (int i = 0; i < 35; i++) {
            if (emojiconList.size() >= pageSize - 1) {
                emojiconList.add(new Emojicon(R.mipmap.ic_emoji_del, "del", true));
                emojiconGroupList.add(emojiconList);
                emojiconList = new ArrayList<>();
            }
            emojiconList.add(new Emojicon("emoticon/" + i + ".gif", Emojicon.Type.GIF));
        }
        if (emojiconList.size() < pageSize) {
            emojiconList.add(new Emojicon(R.mipmap.ic_emoji_del, "del", true));
            emojiconGroupList.add(emojiconList);
        }
        indicatorViewPager = new IndicatorViewPager(indicator, this);
        setEmojinPagerAdapter();
    }

    /**
     * Needs init to have run first, because it uses indicatorViewPager. Later calls reuse the
     * adapter and only notify it of changes.
     */
    public void setEmojinPagerAdapter() {
        if (emojinPagerAdapter == null) {
            emojinPagerAdapter = new EmojinPagerAdapter();
            indicatorViewPager.setAdapter(emojinPagerAdapter);
        } else {
            emojinPagerAdapter.notifyDataSetChanged();
        }
        // Sets the offscreen limit to the page count, so every emoji page stays created while
        // swiping.
        setOffscreenPageLimit(emojinPagerAdapter.getCount());
    }

    public void setOnEmojiClickListener(OnEmojiClickListener onEmojiClickListener) {
        this.onEmojiClickListener = onEmojiClickListener;
    }


    class EmojinPagerAdapter extends IndicatorViewPager.IndicatorViewPagerAdapter {
        private BaseQuickAdapter.OnItemClickListener onItemClickListener;

        @Override
        public int getCount() {
            return emojiconGroupList.size();
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                convertView = new View(container.getContext());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(container.getContext().getResources().getDimensionPixelOffset(R.dimen.dp_15), ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, container.getContext().getResources().getDimensionPixelOffset(R.dimen.dp_4), 0);
                convertView.setLayoutParams(layoutParams);
                convertView.setBackgroundResource(R.drawable.selector_banner);
            }
            return convertView;
        }

        public void setOnItemClickListener(BaseQuickAdapter.OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        @Override
        public View getViewForPage(final int position, View convertView, ViewGroup container) {
            final List<Emojicon> emojiconList = emojiconGroupList.get(position);
            EmojiAdapter emojiAdapter = new EmojiAdapter(getContext(), emojiconList);
            View currentView;
            RecyclerView recyclerView;
            if (convertView == null) {
                recyclerView = new RecyclerView(container.getContext());
                currentView = recyclerView;
                recyclerView.setLayoutManager(new GridLayoutManager(container.getContext(), columnNum));
            } else {
                recyclerView = (RecyclerView) convertView;
                currentView = convertView;
            }
            recyclerView.setAdapter(emojiAdapter);
            emojiAdapter.setOnItemClickListener(new EmojiAdapter.OnEmojiItemClickListener() {
                @Override
                public void onItemClick(View view, int childPosition, Drawable drawable) {
                    if (onEmojiClickListener != null) {
                        // The delete key is always the last entry in a page's list; on the second
                        // page of 9 items, childPosition 8 gives true.
                        boolean delete = emojiconList.size() - 1 == childPosition;
                        onEmojiClickListener.onEmojiClick(view, position, childPosition, emojiconList.get(childPosition), delete, drawable);
                    }
                }
            });
            return currentView;
        }
    }


    /**
     * parentIndex is the page index and childIndex the position within that page's list.
     */
    public interface OnEmojiClickListener {
        void onEmojiClick(View view, int parentIndex, int childIndex, Emojicon emojicon, boolean delete, Drawable drawable);
    }
}
