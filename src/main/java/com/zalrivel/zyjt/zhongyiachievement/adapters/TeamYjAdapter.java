/*
 * Ranks the members of a team: each row shows its 1-based position, the member's username, and a
 * target and a performance amount divided by 10000 to three decimals, with dashes for empty
 * values. setDataType picks foldMoney for "1" and contractMoney otherwise, and setAdapterData
 * swaps in a new list; both redraw. Tapping a member opens MySigningActivity with that member's
 * userId, the time set through setSelectTime and a fixed "LEADER" flag.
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
import com.zalrivel.zyjt.zhongyiachievement.activitys.MySigningActivity;
import com.zalrivel.zyjt.zhongyiachievement.entities.TeamYjEntity;
import com.zalrivel.zyjt.zhongyiachievement.utils.ShareUtils;

import java.util.ArrayList;
import java.util.List;

public class TeamYjAdapter  extends RecyclerView.Adapter<TeamYjAdapter.ViewHolder> {

    private Context context;
    private ShareUtils shareUtils;
    public TeamYjAdapter.OnItemClicer onItemClicer;

    private String nomarlType = "1";
    public void setDataType(String type){
        nomarlType = type;
        notifyDataSetChanged();
    }

    private String selectTime = "";

    public void setSelectTime(String time){
        this.selectTime = time;
    }

    /**
     * Starts empty and can become null through setAdapterData; getItemCount turns null into zero
     * rows.
     */
    private List<TeamYjEntity.TeamYjData.TeamYj> datas = new ArrayList<>();

    public void setAdapterData(List<TeamYjEntity.TeamYjData.TeamYj> data){
        datas = data;
        notifyDataSetChanged();
    }

    public TeamYjAdapter(Context context) {
        this.context = context;
        this.shareUtils = new ShareUtils(context);
    }

    public void setOnItemClicer(TeamYjAdapter.OnItemClicer onItemClicer) {
        this.onItemClicer = onItemClicer;
    }

    public interface OnItemClicer {
        void selectItem(int position);
    }

    @Override
    public int getItemCount() {
        if (datas == null) {
            return 0;
        } else {
            return datas.size();
        }
    }

    @Override
    public TeamYjAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TeamYjAdapter.ViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_yj_team, parent, false)
        );
    }

    @Override
    public void onBindViewHolder(final TeamYjAdapter.ViewHolder holder, final int position) {
        holder.teamyj_pm_tv.setText(""+(position+1));
        // The username is shown as it is, with no suffix, unlike the team names in the other
        // adapters.
        holder.teamyj_name_tv.setText(datas.get(position).username);
        if(!TextUtils.isEmpty(datas.get(position).mubiao)){
            // For example, a mubiao of "8000" gives 8000 / 10000, shown as 0.800.
            holder.teamyj_mb_tv.setText(""+String.format("%.3f", Double.valueOf(datas.get(position).mubiao) / 10000));
        }else{
            holder.teamyj_mb_tv.setText("---");
        }
        // Type "1" shows foldMoney; any other type, including null, shows contractMoney, so
        // "25000" there shows 2.500.
        if("1".equals(nomarlType)){
            if(!TextUtils.isEmpty(datas.get(position).foldMoney)){
                holder.teamyj_yj_tv.setText(""+String.format("%.3f", Double.valueOf(datas.get(position).foldMoney) / 10000));
            }else{
                holder.teamyj_yj_tv.setText("---");
            }
        }else{
            if(!TextUtils.isEmpty(datas.get(position).contractMoney)){
                holder.teamyj_yj_tv.setText(""+String.format("%.3f", Double.valueOf(datas.get(position).contractMoney) / 10000));
            }else{
                holder.teamyj_yj_tv.setText("---");
            }
        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is always the constant "LEADER" here, and selectTime is read at click
                // time, so a later setSelectTime reaches rows that are already bound.
                context.startActivity(
                        new Intent(context, MySigningActivity.class)
                                .putExtra("userId",datas.get(position).userId)
                                .putExtra("selectTime",selectTime)
                                .putExtra("flag", "LEADER")
                );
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
}
