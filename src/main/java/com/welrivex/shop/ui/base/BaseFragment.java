package com.welrivex.shop.ui.base;

import com.dorsarex.baseui.fragment.XPBaseFragment;
import com.umeng.a.c_2;

/**
 * BaseFragment（继承自XPBaseFragment）
 */

public abstract class BaseFragment extends XPBaseFragment {
    @Override
    public void onResume() {
        super.onResume();
        c_2.a(getActivity().getLocalClassName());
    }

    @Override
    public void onPause() {
        super.onPause();
        c_2.b(getActivity().getLocalClassName());
    }
}
