/*
 * Reports each fragment's visible span to Umeng as a page, from resume to pause, naming the page
 * after the host activity's local class name.
 */
package com.welrivex.shop.ui.base;

import com.dorsarex.baseui.fragment.XPBaseFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * BaseFragment（继承自XPBaseFragment）
 */

public abstract class BaseFragment extends XPBaseFragment {
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getActivity().getLocalClassName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getActivity().getLocalClassName());
    }
}
