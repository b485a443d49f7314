/*
 * Shows recorded items in a two-column grid backed by a VedioOverAdapter built in initViews. No
 * click handling or data loading is set up here, and the value from newInstance is only stored in
 * type.
 */
package com.zalrivel.zyjt.zhongyiachievement.fragments;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrivel.zyjt.zhongyiachievement.R;
import com.zalrivel.zyjt.zhongyiachievement.adapters.VedioOverAdapter;
import com.zalrivel.zyjt.zhongyiachievement.base.BaseFragment;

public class VedioOverFragment extends BaseFragment {
    private RecyclerView vedioover_recy;
    private VedioOverAdapter overAdapter;
    private String type = "";

    /**
     * Stores value under "value", which onCreate copies into type.
     */
    public static VedioOverFragment newInstance(String value) {
        Bundle args = new Bundle();
        args.putString("value", value);
        VedioOverFragment fragment = new VedioOverFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getString("value");
        }
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_vedioover;
    }

    @Override
    protected void setLisener() {

    }

    @Override
    protected void initViews() {
        vedioover_recy= getView().findViewById(R.id.vedioover_recy);
        // Two columns, with the activity reference taken from BaseFragment, matching the live
        // tab's grid.
        vedioover_recy.setLayoutManager(new GridLayoutManager(activity,2));
        overAdapter = new VedioOverAdapter(activity);
        vedioover_recy.setAdapter(overAdapter);
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {

    }
}
