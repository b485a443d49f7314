/*
 * Shows exactly five rows of adapter_vedionow_item with no data bound into them, and reports each
 * row tap to the listener set through setOnItemClicer, passing that row's position.
 */
package com.zalrivel.zyjt.zhongyiachievement.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrivel.zyjt.zhongyiachievement.R;
import com.zalrivel.zyjt.zhongyiachievement.utils.ShareUtils;

public class VedioNowAdapter  extends RecyclerView.Adapter<VedioNowAdapter.ViewHolder> {

    private Context context;
    private ShareUtils shareUtils;
    public OnItemClicer onItemClicer;

    public VedioNowAdapter(Context context) {
        this.context = context;
        this.shareUtils = new ShareUtils(context);
    }

    public void setOnItemClicer(VedioNowAdapter.OnItemClicer onItemClicer) {
        this.onItemClicer = onItemClicer;
    }

    public interface OnItemClicer {
        void selectItem(int position);
    }

    @Override
    public int getItemCount() {
      // The count is fixed at five and does not depend on any list.
      return 5;
    }

    @Override
    public VedioNowAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VedioNowAdapter.ViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_vedionow_item, parent, false)
        );
    }

    @Override
    public void onBindViewHolder(final VedioNowAdapter.ViewHolder holder, final int position) {

        // Taps do nothing while no listener is set; the position passed is the one captured when
        // the row was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onItemClicer!=null){
                    onItemClicer.selectItem(position);
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View view) {
            super(view);

        }
    }
}
