/*
 * Ranks organizations by achievement in a RecyclerView, showing rank, name, target and an amount
 * in units of ten thousand with three decimals. setDataType switches the amount column between
 * folded and contract money and redraws; setSelectTime only sets the period passed on a tap. A tap
 * opens the store detail screen for that organization with the selected period.
 */
package com.zalrivel.zyjt.zhongyiachievement.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrivel.zyjt.zhongyiachievement.R;
import com.zalrivel.zyjt.zhongyiachievement.activitys.StoreYjDetailActivity;
import com.zalrivel.zyjt.zhongyiachievement.entities.CompanyYjEntity;
import com.zalrivel.zyjt.zhongyiachievement.utils.ShareUtils;

import java.util.ArrayList;
import java.util.List;

public class CompanyYjAdapter extends RecyclerView.Adapter<CompanyYjAdapter.ViewHolder> {

    private List<CompanyYjEntity.CompanyYjData.CompanyYj> datas = new ArrayList<>();

    private Context context;
    /**
     * "1" selects foldMoney for the amount column; any other value selects contractMoney.
     */
    private String nomarlType = "1";
    private String selectTime = "";
    private ShareUtils shareUtils;

    public void setDataType(String dataType){
        this.nomarlType = dataType;
        notifyDataSetChanged();
    }

    /**
     * Does not redraw, since the value is read only when a row is tapped.
     */
    public void setSelectTime(String selectTime) {
        this.selectTime = selectTime;
    }

    public void setAdapterData(List<CompanyYjEntity.CompanyYjData.CompanyYj> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public CompanyYjAdapter(Context context) {
        this.context = context;
        shareUtils = new ShareUtils(context);
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_yj_team, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Rank is the 1-based row index, so it follows the order the caller supplied.
        holder.teamyj_pm_tv.setText("" + (position + 1));
        if (!TextUtils.isEmpty(datas.get(position).mubiao)) {
            // Divides by 10000 and rounds to three places, e.g. "123456" shows 12.346; a
            // non-numeric value makes Double.valueOf throw. The decimal separator follows the
            // default locale.
            holder.teamyj_mb_tv.setText("" + String.format("%.3f",Double.valueOf(datas.get(position).mubiao) / 10000d));
        } else {
            holder.teamyj_mb_tv.setText("---");
        }
        holder.teamyj_name_tv.setText(datas.get(position).orgName);
        // Both branches fill the same view, so switching the type only changes which field feeds
        // it.
        if ("1".equals(nomarlType)) {
            if (!TextUtils.isEmpty(datas.get(position).foldMoney)) {
                holder.teamyj_yj_tv.setText(""+String.format("%.3f",Double.valueOf(datas.get(position).foldMoney)/10000d));
            } else {
                holder.teamyj_yj_tv.setText("---");
            }
        } else {
            if (!TextUtils.isEmpty(datas.get(position).contractMoney)) {
                holder.teamyj_yj_tv.setText(""+String.format("%.3f",Double.valueOf(datas.get(position).contractMoney)/10000d));
            } else {
                holder.teamyj_yj_tv.setText("---");
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The period passed on is whatever setSelectTime last stored, even if it was set
                // after this row was bound.
                context.startActivity(new Intent(context, StoreYjDetailActivity.class).
                        putExtra("companyId", datas.get(position).orgId).
                        putExtra("companyName", datas.get(position).orgName).
                        putExtra("selectTime", selectTime));
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView teamyj_pm_tv;
        public TextView teamyj_name_tv;
        public TextView teamyj_mb_tv;
        public TextView teamyj_yj_tv;

        public ViewHolder(View view) {
            super(view);
            teamyj_pm_tv = view.findViewById(R.id.teamyj_pm_tv);
            teamyj_name_tv = view.findViewById(R.id.teamyj_name_tv);
            teamyj_mb_tv = view.findViewById(R.id.teamyj_mb_tv);
            teamyj_yj_tv = view.findViewById(R.id.teamyj_yj_tv);
        }
    }

    public OnItemClicer onItemClicer;

    public void setOnItemClicer(OnItemClicer onItemClicer) {
        this.onItemClicer = onItemClicer;
    }

    public interface OnItemClicer {
        void selectItem(int position);
    }
}
