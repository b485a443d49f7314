/*
 * onAttach keeps the host activity and a ShareUtils. onViewCreated runs the init hooks and then
 * settles visibility. setUserVisibleHint reports only real changes, checked against isVisibleNow,
 * and only once the view is ready. Loading dialogs go through the host, which must be a
 * BaseActivity for them to appear.
 */
package com.zalrivel.zyjt.zhongyiachievement.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zalrivel.zyjt.zhongyiachievement.utils.ShareUtils;

/**
 * 所有碎片的基类：加载布局，视图建好后依次调用 initViews、initDatas、setLisener。
 * 在 ViewPager 中切换页面时通过 onFragmentVisibleChange 通知可见/不可见，
 * 视图未建好前只记录状态，建好后若已可见再通知一次。
 */
public abstract class BaseFragment extends Fragment {

    protected Activity activity;
    protected ShareUtils shareUtils;
    protected boolean isFirst = true;

    /** 视图是否已经初始化完成 */
    private boolean isViewReady = false;
    /** 上一次通知出去的可见状态 */
    private boolean isVisibleNow = false;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            activity = getActivity();
        }
        shareUtils = new ShareUtils(context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(setLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        initDatas();
        setLisener();
        isViewReady = true;
        // getUserVisibleHint defaults to true, so a fragment outside a pager is reported visible
        // once, here. Inside a pager, the hint the adapter set earlier decides.
        if (getUserVisibleHint() && !isVisibleNow) {
            isVisibleNow = true;
            onFragmentVisibleChange(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hints that arrive before the view exists are only stored by super, and onViewCreated
        // reads them back later. For example, a pager marks page B visible before B's view is
        // made: nothing fires here, and onViewCreated then sends true.
        if (!isViewReady) {
            return;
        }
        if (isVisibleToUser && !isVisibleNow) {
            isVisibleNow = true;
            onFragmentVisibleChange(true);
        } else if (!isVisibleToUser && isVisibleNow) {
            isVisibleNow = false;
            onFragmentVisibleChange(false);
        }
    }

    @Override
    public void onDestroyView() {
        // Resetting both flags lets a recreated view report visible again, instead of being
        // suppressed as a duplicate.
        isViewReady = false;
        isVisibleNow = false;
        super.onDestroyView();
    }

    protected abstract int setLayoutId();

    protected abstract void initViews();

    protected abstract void initDatas();

    protected abstract void setLisener();

    /**
     * 页面对用户可见或不可见时调用，子类按需重写
     */
    protected void onFragmentVisibleChange(boolean isVisible) {
    }

    /** 加载框由所在的 BaseActivity 显示 */
    public void showLoadingDialog(String msg) {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLoadingDialog(msg);
        }
    }

    public void hideLoadingDialog() {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).hideLoadingDialog();
        }
    }
}
