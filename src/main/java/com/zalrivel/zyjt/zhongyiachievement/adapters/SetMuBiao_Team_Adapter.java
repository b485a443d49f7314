/*
 * Lists StoreYj rows, each with its teamname and its mubiao value, in the shared
 * adapter_mubiaoset_item layout. A tap on the value field passes the row position to the
 * registered OnItemShowWindowClicer, and any further handling is left to the caller. Data arrives
 * as a whole list through setAdapterData, which redraws all rows.
 */
package com.zalrivel.zyjt.zhongyiachievement.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrivel.zyjt.zhongyiachievement.R;
import com.zalrivel.zyjt.zhongyiachievement.entities.StoreYjEntity;
import com.zalrivel.zyjt.zhongyiachievement.utils.ShareUtils;

import java.util.ArrayList;
import java.util.List;

public class SetMuBiao_Team_Adapter extends RecyclerView.Adapter<SetMuBiao_Team_Adapter.ViewHolder> {

    private List<StoreYjEntity.StoreYjData.StoreYj> datas = new ArrayList<>();
    private String flag = "";
    private Context context;
    private ShareUtils shareUtils;

    public SetMuBiao_Team_Adapter(Context context) {
        this.context = context;
        shareUtils = new ShareUtils(context);
    }

    /**
     * Keeps the caller's list by reference and rebinds all rows. Null is allowed and shows zero
     * rows.
     */
    public void setAdapterData(List<StoreYjEntity.StoreYjData.StoreYj> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_mubiaoset_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The name is teamname followed by a fixed suffix, e.g. "A" becomes "A团队".
        holder.mubiao_name_tv.setText(datas.get(position).teamname + "团队");
        // Shows a non-empty mubiao as is; otherwise it clears the text and shows a hint. The clear
        // is required because a recycled holder would otherwise still show another row's value.
        if (!TextUtils.isEmpty(datas.get(position).mubiao)) {
            holder.mubiao_money_tv.setText(datas.get(position).mubiao);
        } else {
            holder.mubiao_money_tv.setText("");
            holder.mubiao_money_tv.setHint("请输入目标金额");
        }

        //点击事件
        holder.mubiao_money_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClicer != null) {
                    // The listener is looked up on each tap, so registering it after binding is
                    // fine. With no listener the tap does nothing. The position is the one
                    // captured at bind time.
                    onItemClicer.selectItem(position);
                }
            }
        });

    }

    /**
     * No rebind is needed after calling this, because the field is read on each click. Passing
     * null disables the callback.
     */
    public void setOnItemShowWindowClicer(OnItemShowWindowClicer onItemClicer) {
        this.onItemClicer = onItemClicer;
    }

    public interface OnItemShowWindowClicer {
        void selectItem(int pos);
    }

    /**
     * Public, so callers may set it directly or through setOnItemShowWindowClicer.
     */
    public OnItemShowWindowClicer onItemClicer;

    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mubiao_name_tv, mubiao_money_tv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Both views are looked up once per holder and reused on every bind.
            mubiao_name_tv = itemView.findViewById(R.id.mubiao_name_tv);
            mubiao_money_tv = itemView.findViewById(R.id.mubiao_money_tv);
        }
    }
}
