/*
 * Shows one row per SigningPerson in the shared adapter_signingcommon_item layout: username,
 * contractMoney divided by 10000 to three decimals, and count. setSelectTime stores two strings
 * that are not displayed. A row tap forwards them, with the row's userId, to SigningListActivity.
 * Because the click handler reads them at tap time, changing them later needs no rebind.
 * setAdapterData swaps in a whole list and redraws every row.
 */
package com.zalrivel.zyjt.zhongyiachievement.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrivel.zyjt.zhongyiachievement.R;
import com.zalrivel.zyjt.zhongyiachievement.activitys.SigningListActivity;
import com.zalrivel.zyjt.zhongyiachievement.entities.SigningPersonEntity;
import com.zalrivel.zyjt.zhongyiachievement.utils.ShareUtils;

import java.util.ArrayList;
import java.util.List;

public class SigningPerson_DQ_Adapter extends RecyclerView.Adapter<SigningPerson_DQ_Adapter.ViewHolder> {

    /**
     * Defaulting to "" means a tap before setSelectTime sends empty strings rather than null
     * extras.
     */
    private String signingType = "";
    private String selectTime = "";
    private List<SigningPersonEntity.SigningPersonData.SigningPerson> datas = new ArrayList<>();
    private Context context;
    private ShareUtils shareUtils;

    public SigningPerson_DQ_Adapter(Context context) {
        this.context = context;
        shareUtils = new ShareUtils(context);
    }

    /**
     * Stores the values only; no redraw happens, since they are used only when a row is clicked.
     */
    public void setSelectTime(String selectTime, String signingType) {
        this.selectTime = selectTime;
        this.signingType = signingType;
    }

    /**
     * Keeps the caller's list by reference and rebinds all rows. Null is accepted and shows no
     * rows.
     */
    public void setAdapterData(List<SigningPersonEntity.SigningPersonData.SigningPerson> datas) {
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
        ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_signingcommon_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        holder.signing_name_tv.setText(datas.get(position).username);
        // contractMoney must parse with Double.valueOf, which throws NumberFormatException for
        // non-numeric text. For example, "30000" / 10000 = 3.0, which is shown as "3.000". A null
        // or empty value shows "---".
        if (!TextUtils.isEmpty(datas.get(position).contractMoney)) {
            holder.signing_money_tv.setText("" + String.format("%.3f", Double.valueOf(datas.get(position).contractMoney) / 10000));
        } else {
            holder.signing_money_tv.setText("---");
        }
        if (!TextUtils.isEmpty(datas.get(position).count)) {
            // count is displayed verbatim, with the "" + producing a String. A null or empty count
            // shows "---".
            holder.signing_number_tv.setText("" + datas.get(position).count);
        } else {
            holder.signing_number_tv.setText("---");
        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the extras userId, signingType and selectTime. The userId comes from the
                // position captured when the row was bound.
                context.startActivity(new Intent(context, SigningListActivity.class)
                        .putExtra("userId", datas.get(position).userId)
                        .putExtra("signingType", signingType)
                        .putExtra("selectTime", selectTime)
                );
            }
        });

    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView signing_name_tv, signing_money_tv, signing_number_tv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            signing_name_tv = itemView.findViewById(R.id.signing_name_tv);
            // The three views are looked up once per holder and reused on every bind.
            signing_number_tv = itemView.findViewById(R.id.signing_number_tv);
            signing_money_tv = itemView.findViewById(R.id.signing_money_tv);
        }
    }

    public interface OnItemClicer {
        void selectItem(int pos);
    }

    /**
     * Public, so callers may assign it directly or via setOnItemClicer.
     */
    public OnItemClicer onItemClicer;

    public void setOnItemClicer(OnItemClicer onItemClicer) {
        this.onItemClicer = onItemClicer;
    }
}
