/*
 * Lists store teams in rank order: a 1-based rank taken from the row position, the team name with
 * a suffix, and a target and a performance amount, each divided by 10000 to three decimals.
 * setDataType picks the field for the performance column: foldMoney for "1" and contractMoney for
 * any other value. It then redraws the list. Tapping a row opens StoreTeamYjDetailActivity with
 * the team id, the suffixed name and the time given through setSelectTime. The rank reflects only
 * the order of the supplied list.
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
import com.zalrivel.zyjt.zhongyiachievement.activitys.StoreTeamYjDetailActivity;
import com.zalrivel.zyjt.zhongyiachievement.entities.StoreYjEntity;
import com.zalrivel.zyjt.zhongyiachievement.utils.ShareUtils;

import java.util.ArrayList;
import java.util.List;

public class StoreYjAdapter  extends RecyclerView.Adapter<StoreYjAdapter.ViewHolder> {

    /**
     * Public, and replaced as a whole by setAdapterDatas; code that edits it directly must call
     * notifyDataSetChanged itself for the rows to update.
     */
    public List<StoreYjEntity.StoreYjData.StoreYj> datas = new ArrayList<>();
    private Context context;
    private ShareUtils shareUtils;
    public OnItemClicer onItemClicer;
    /**
     * Defaults to "1", so foldMoney is shown until setDataType chooses otherwise.
     */
    private String nomarlType = "1";
    /**
     * Redraws all rows because the type changes what the performance column shows; a null type
     * counts as not "1" and selects contractMoney.
     */
    public void setDataType(String type){
        nomarlType = type;
        notifyDataSetChanged();
    }

    private String selectTime = "";

    /**
     * No redraw is needed, since selectTime is only read when a row is clicked.
     */
    public void setSelectTime(String time){
        this.selectTime = time;
    }

    public void setAdapterDatas(List<StoreYjEntity.StoreYjData.StoreYj> data){
        datas = data;
        notifyDataSetChanged();
    }

    public StoreYjAdapter(Context context) {
        this.context = context;
        this.shareUtils = new ShareUtils(context);
    }

    public void setOnItemClicer(OnItemClicer onItemClicer) {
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
    public StoreYjAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StoreYjAdapter.ViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_yj_store, parent, false)
        );
    }

    @Override
    public void onBindViewHolder(final StoreYjAdapter.ViewHolder holder, final int position) {

        // Rank is the position plus one, so the first row shows 1.
        holder.storeyj_pm_tv.setText(""+(position+1));
        holder.storeyj_name_tv.setText(datas.get(position).teamname+"团队");

        // A null or empty target shows dashes; otherwise "50000" gives 50000 / 10000, shown as
        // 5.000.
        if(!TextUtils.isEmpty(datas.get(position).mubiao)){
            holder.storeyj_mubiao_tv.setText(""+String.format("%.3f", Double.valueOf(datas.get(position).mubiao) / 10000));
        }else{
            holder.storeyj_mubiao_tv.setText("---");
        }

        // Calling equals on the constant keeps a null type from throwing and sends it to the
        // contractMoney branch.
        if("1".equals(nomarlType)){
            if(!TextUtils.isEmpty(datas.get(position).foldMoney)){
                holder.storeyj_yeji_tv.setText(""+String.format("%.3f", Double.valueOf(datas.get(position).foldMoney) / 10000));
            }else{
                holder.storeyj_yeji_tv.setText("---");
            }
        }else{
            if(!TextUtils.isEmpty(datas.get(position).contractMoney)){
                holder.storeyj_yeji_tv.setText(""+String.format("%.3f", Double.valueOf(datas.get(position).contractMoney) / 10000));
            }else{
                holder.storeyj_yeji_tv.setText("---");
            }
        }



        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(
                        new Intent(context, StoreTeamYjDetailActivity.class)
                                .putExtra("teamID",datas.get(position).teamId)
                                .putExtra("teamname",datas.get(position).teamname+"团队")
                                .putExtra("selectTime",selectTime)
                );
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView storeyj_pm_tv;
        public TextView storeyj_name_tv;
        public TextView storeyj_mubiao_tv;
        public TextView storeyj_yeji_tv;

        public ViewHolder(View view) {
            super(view);
            storeyj_pm_tv = view.findViewById(R.id.storeyj_pm_tv);
            storeyj_name_tv = view.findViewById(R.id.storeyj_name_tv);
            storeyj_mubiao_tv = view.findViewById(R.id.storeyj_mubiao_tv);
            storeyj_yeji_tv = view.findViewById(R.id.storeyj_yeji_tv);
        }
    }
}
