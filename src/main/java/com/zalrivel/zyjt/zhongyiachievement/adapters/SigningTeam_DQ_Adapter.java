/*
 * Shows one row per signing team: the team name plus a fixed suffix, the contract money divided by
 * 10000 to three decimals, and the count, with dashes wherever a field is empty. The host passes
 * rows in through setAdapterData, and the time and signing type through setSelectTime. Tapping a
 * row opens SigningPersonActivity with that team's id, the suffixed name and both strings as
 * extras. The time and type are read only at click time, so they can be set before or after the
 * data.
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
import com.zalrivel.zyjt.zhongyiachievement.activitys.SigningPersonActivity;
import com.zalrivel.zyjt.zhongyiachievement.entities.SigningTeamEntity;
import com.zalrivel.zyjt.zhongyiachievement.utils.ShareUtils;

import java.util.ArrayList;
import java.util.List;

public class SigningTeam_DQ_Adapter extends RecyclerView.Adapter<SigningTeam_DQ_Adapter.ViewHolder> {

    private Context context;
    private ShareUtils shareUtils;
    public OnItemClicer onItemClicer;
    /**
     * Both start as empty strings, so a tap before setSelectTime still sends non-null extras.
     */
    private String signingType = "";
    private String selectTime = "";
    /**
     * Does not refresh the list, because bound click listeners read these fields when tapped
     * rather than at bind time.
     */
    public void setSelectTime(String time,String signingType){
        this.selectTime = time;
        this.signingType = signingType;
    }
    private List<SigningTeamEntity.SigningTeamData.SigningTeam> datas = new ArrayList<>();

    /**
     * Keeps the caller's list reference and redraws every row; a null list is accepted, and
     * getItemCount then reports zero rows.
     */
    public void setAdapterData (List<SigningTeamEntity.SigningTeamData.SigningTeam> data){
        this.datas = data;
        notifyDataSetChanged();
    }

    public SigningTeam_DQ_Adapter(Context context) {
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
    public SigningTeam_DQ_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SigningTeam_DQ_Adapter.ViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_signingcommon_item, parent, false)
        );
    }


    @Override
    public void onBindViewHolder(final SigningTeam_DQ_Adapter.ViewHolder holder, final int position) {
        holder.signing_name_tv.setText(datas.get(position).teamname+"团队");
        // Money arrives as a string; for example "123456" gives 123456 / 10000 = 12.3456, shown as
        // 12.346. String.format uses the default locale, so the decimal mark can differ, and a
        // non-numeric string makes Double.valueOf throw NumberFormatException.
        if(!TextUtils.isEmpty(datas.get(position).contractMoney)){
            holder.signing_money_tv.setText(""+ String.format("%.3f", Double.valueOf(datas.get(position).contractMoney) / 10000));
        }else{
            holder.signing_money_tv.setText("---");
        }
        // A null or empty count shows three dashes instead of a number.
        if(!TextUtils.isEmpty(datas.get(position).count)){
            holder.signing_number_tv.setText(""+datas.get(position).count);
        }else{
            holder.signing_number_tv.setText("---");
        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The extra keys are the names SigningPersonActivity reads; the name is sent with
                // the same suffix shown in the row.
                context.startActivity(
                        new Intent(context, SigningPersonActivity.class)
                                .putExtra("teamID",datas.get(position).teamId)
                                .putExtra("teamname",datas.get(position).teamname+"团队")
                                .putExtra("signingType",signingType)
                                .putExtra("selectTime",selectTime)
                );
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView signing_name_tv;
        public TextView signing_number_tv;
        public TextView signing_money_tv;

        public ViewHolder(View view) {
            super(view);
            signing_name_tv = view.findViewById(R.id.signing_name_tv);
            signing_number_tv = view.findViewById(R.id.signing_number_tv);
            signing_money_tv = view.findViewById(R.id.signing_money_tv);
        }
    }
}
