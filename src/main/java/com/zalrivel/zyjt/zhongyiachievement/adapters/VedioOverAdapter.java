/*
 * Shows exactly five rows inflated from the same adapter_vedionow_item layout as VedioNowAdapter.
 * It binds nothing into them and attaches no click handling, so each row stays as the layout
 * defines it.
 */
package com.zalrivel.zyjt.zhongyiachievement.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrivel.zyjt.zhongyiachievement.R;
import com.zalrivel.zyjt.zhongyiachievement.utils.ShareUtils;

public class VedioOverAdapter  extends RecyclerView.Adapter<VedioOverAdapter.ViewHolder> {

    private Context context;
    private ShareUtils shareUtils;
    public OnItemClicer onItemClicer;

    public VedioOverAdapter(Context context) {
        this.context = context;
        this.shareUtils = new ShareUtils(context);
    }

    public void setOnItemClicer(VedioOverAdapter.OnItemClicer onItemClicer) {
        this.onItemClicer = onItemClicer;
    }

    public interface OnItemClicer {
        void selectItem(int position);
    }

    @Override
    public int getItemCount() {
        // Five rows are always reported, whatever the state of the adapter.
        return 5;
    }

    @Override
    public VedioOverAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VedioOverAdapter.ViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_vedionow_item, parent, false)
        );
    }

    @Override
    public void onBindViewHolder(final VedioOverAdapter.ViewHolder holder, final int position) {

    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View view) {
            super(view);

        }
    }
}
