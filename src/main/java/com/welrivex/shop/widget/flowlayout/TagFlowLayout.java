package com.welrivex.shop.widget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.FrameLayout;

import java.util.HashSet;
import java.util.Set;

/**
 * A FlowLayout whose tags come from a TagAdapter. Each tag view is wrapped in a checkable frame,
 * so a selector on the tag (state_checked or state_selected) follows its selection.
 * <p>
 * A tap is reported to the OnTagClickListener. Once an OnTagSelectListener is set, a tap also
 * selects the tag: one tag at a time, and tapping the selected tag clears it. The listener gets
 * the selected positions after every change.
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {
    private TagAdapter tagAdapter;
    private Set<Integer> selectedPositions = new HashSet<>();
    private OnTagClickListener tagClickListener;
    private OnTagSelectListener selectListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface OnTagClickListener {
        /**
         * @return true if the tap is handled here, so it does not change the selection
         */
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public interface OnTagSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.tagClickListener = listener;
    }

    public void setOnSelectListener(OnTagSelectListener listener) {
        this.selectListener = listener;
    }

    public void setAdapter(TagAdapter adapter) {
        if (tagAdapter != null) {
            tagAdapter.setOnDataChangedListener(null);
        }
        tagAdapter = adapter;
        if (tagAdapter != null) {
            tagAdapter.setOnDataChangedListener(this);
        }
        onChanged();
    }

    public TagAdapter getAdapter() {
        return tagAdapter;
    }

    public Set<Integer> getSelectedList() {
        return new HashSet<>(selectedPositions);
    }

    /**
     * Rebuilds every tag; the selection becomes the adapter's selected list.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void onChanged() {
        removeAllViews();
        selectedPositions.clear();
        if (tagAdapter == null) {
            return;
        }
        Set<Integer> preSelected = tagAdapter.getSelectedList();
        int count = tagAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View tagView = tagAdapter.getView(this, i, tagAdapter.getItem(i));
            final TagView container = new TagView(getContext());
            // The tag's own params (its margins) go to the frame; the tag fills the frame.
            ViewGroup.LayoutParams tagParams = tagView.getLayoutParams();
            if (tagParams instanceof MarginLayoutParams) {
                container.setLayoutParams(new MarginLayoutParams((MarginLayoutParams) tagParams));
            } else {
                container.setLayoutParams(generateDefaultLayoutParams());
            }
            tagView.setDuplicateParentStateEnabled(true);
            container.addView(tagView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            addView(container);
            if (preSelected.contains(i)) {
                container.setChecked(true);
                selectedPositions.add(i);
            }
            final int position = i;
            container.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTagTapped(container, position);
                }
            });
        }
    }

    private void onTagTapped(TagView container, int position) {
        if (tagClickListener != null && tagClickListener.onTagClick(container, position, this)) {
            return;
        }
        if (selectListener == null) {
            return;
        }
        if (container.isChecked()) {
            container.setChecked(false);
            selectedPositions.remove(position);
        } else {
            for (Integer selected : selectedPositions) {
                View other = getChildAt(selected);
                if (other instanceof TagView) {
                    ((TagView) other).setChecked(false);
                }
            }
            selectedPositions.clear();
            container.setChecked(true);
            selectedPositions.add(position);
        }
        selectListener.onSelected(new HashSet<>(selectedPositions));
    }

    /**
     * Frame around one tag that carries its checked state.
     */
    static class TagView extends FrameLayout implements Checkable {
        private static final int[] CHECKED_STATE = {android.R.attr.state_checked};
        private boolean checked;

        TagView(Context context) {
            super(context);
        }

        @Override
        public void setChecked(boolean checked) {
            if (this.checked != checked) {
                this.checked = checked;
                setSelected(checked);
                refreshDrawableState();
            }
        }

        @Override
        public boolean isChecked() {
            return checked;
        }

        @Override
        public void toggle() {
            setChecked(!checked);
        }

        @Override
        protected int[] onCreateDrawableState(int extraSpace) {
            int[] state = super.onCreateDrawableState(extraSpace + 1);
            if (checked) {
                mergeDrawableStates(state, CHECKED_STATE);
            }
            return state;
        }
    }
}
