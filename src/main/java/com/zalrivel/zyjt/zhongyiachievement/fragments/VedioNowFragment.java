/*
 * Shows live items in a two-column grid and opens a player activity when one is tapped. initViews
 * builds the grid and its VedioNowAdapter. initDatas must run after it, because it registers on
 * that adapter the click handler that starts PLVideoViewActivity with a stream path and playback
 * options as extras. The value passed to newInstance is only stored in type.
 */
package com.zalrivel.zyjt.zhongyiachievement.fragments;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrivel.zyjt.zhongyiachievement.R;
import com.zalrivel.zyjt.zhongyiachievement.activitys.PLVideoViewActivity;
import com.zalrivel.zyjt.zhongyiachievement.adapters.VedioNowAdapter;
import com.zalrivel.zyjt.zhongyiachievement.base.BaseFragment;

public class VedioNowFragment extends BaseFragment {
    private RecyclerView vedionow_recy;
    private VedioNowAdapter nowAdapter;
    /**
     * Filled from the "value" argument in onCreate; nothing else in this class reads it.
     */
    private String type = "";

    public static VedioNowFragment newInstance(String value) {
        Bundle args = new Bundle();
        args.putString("value", value);
        VedioNowFragment fragment = new VedioNowFragment();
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
        return R.layout.fragment_vedionow;
    }

    @Override
    protected void setLisener() {

    }

    @Override
    protected void initViews() {
        vedionow_recy= getView().findViewById(R.id.vedionow_recy);
        // Two columns, with the activity reference taken from BaseFragment.
        vedionow_recy.setLayoutManager(new GridLayoutManager(activity,2));
        nowAdapter = new VedioNowAdapter(activity);
        vedionow_recy.setAdapter(nowAdapter);
    }

    @Override
    protected void initDatas() {
        nowAdapter.setOnItemClicer(new VedioNowAdapter.OnItemClicer() {
            @Override
            public void selectItem(int position) {
                // Every tap launches the same fixed stream path; position is not used.
                Intent intent = new Intent(activity, PLVideoViewActivity.class);
                intent.putExtra("videoPath", "rtmp://rtmp01open.ys7.com/openlive/STREAM_ID_PLACEHOLDER");
                int mediaCodecType = 0;
                intent.putExtra("mediaCodec", mediaCodecType);
                boolean liveStreaming = true;
                // liveStreaming is stored as an int, 1 for true, while cache, loop and the
                // callback flags are stored as booleans, so whatever reads these extras must use
                // the matching getter types.
                intent.putExtra("liveStreaming", liveStreaming ? 1 : 0);
                boolean isLooping = false;
                intent.putExtra("cache", false);
                intent.putExtra("loop", isLooping);
                boolean disableVideoCallback = false;
                boolean disableAudioCallback = false;
                intent.putExtra("video-data-callback", disableVideoCallback);
                intent.putExtra("audio-data-callback", disableAudioCallback);

                intent.putExtra("disable-log", false);

                startActivity(intent);
            }
        });
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {

    }
}
