/*
 * Lists signed contracts in a RecyclerView, one row per repayment record, with product, customer,
 * contract date, due date or term count, a repayment icon, amount and follow-up status. flag and
 * signingType come from the screen that owns the list and are passed on, with the record's ids, to
 * the detail screen a row tap opens.
 */
package com.zalrivel.zyjt.zhongyiachievement.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrivel.zyjt.zhongyiachievement.R;
import com.zalrivel.zyjt.zhongyiachievement.activitys.MySigningDetailActivity;
import com.zalrivel.zyjt.zhongyiachievement.entities.MySigningtListEntity;
import com.zalrivel.zyjt.zhongyiachievement.utils.ShareUtils;

import java.util.ArrayList;
import java.util.List;

public class MySigningAdapter extends RecyclerView.Adapter<MySigningAdapter.ViewHolder> {

    private List<MySigningtListEntity.MySigningtListData.MySigning> datas = new ArrayList<>();

    private Context context;
    /**
     * Both flag and signingType are read only on tap, so their setters do not redraw rows.
     */
    private String flag = "";
    private String signingType = "";

    public void setAdapterDatas(List<MySigningtListEntity.MySigningtListData.MySigning> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setSigningType(String signingType) {
        this.signingType = signingType;
    }

    private ShareUtils shareUtils;

    public MySigningAdapter(Context context) {
        this.context = context;
        shareUtils = new ShareUtils(context);
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_mysigning_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // String concatenation turns a null productName into the text "null"; the same holds for
        // contractDate, trem and contractMoney below.
        holder.signing_name_tv.setText(""+datas.get(position).productName);
        if (TextUtils.isEmpty(datas.get(position).chnName)){
            holder.signing_khname_tv.setText("---");
        }else {
            holder.signing_khname_tv.setText(""+datas.get(position).chnName);
        }
        holder.signing_time_tv.setText("合同日期："+datas.get(position).contractDate);
        // With no due date, shows the term count instead, e.g. trem 12 gives "期数：12期".
        if (TextUtils.isEmpty(datas.get(position).repayDate)){
            holder.signing_dqtime_tv.setText("期数："+datas.get(position).trem+"期");
        }else {
            holder.signing_dqtime_tv.setText("到期日期："+datas.get(position).repayDate);
        }
        // "1" shows the yhq icon, "0" the dhk icon, anything else hides the image. Hiding it is
        // needed because a recycled holder may still show an icon from an earlier row.
        if ("1".equals(datas.get(position).repayStatus)){
            holder.signing_status_img.setVisibility(View.VISIBLE);
            holder.signing_status_img.setImageResource(R.mipmap.yhq_icon);
        }else if ("0".equals(datas.get(position).repayStatus)){
            holder.signing_status_img.setVisibility(View.VISIBLE);
            holder.signing_status_img.setImageResource(R.mipmap.dhk_icon);
        }else {
            holder.signing_status_img.setVisibility(View.GONE);
        }
        holder.signing_money_tv.setText("金额："+datas.get(position).contractMoney+"元");

        // visitType 1 to 4 map to redeem, renew, add investment and other; any other value,
        // including 0, shows "no visit yet".
        if (datas.get(position).visitType == 1){
            holder.signing_hfzt_tv.setText("回访状态：赎回");
        }else if (datas.get(position).visitType == 2){
            holder.signing_hfzt_tv.setText("回访状态：续签");
        }else if (datas.get(position).visitType == 3){
            holder.signing_hfzt_tv.setText("回访状态：增投");
        }else if (datas.get(position).visitType == 4){
            holder.signing_hfzt_tv.setText("回访状态：其他");
        }else{
            holder.signing_hfzt_tv.setText("回访状态：暂无回访");
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // repayId is sent under the key "signingId", next to the record's own id, its
                // contractId and the two values set by the owning screen.
                context.startActivity(new Intent(context, MySigningDetailActivity.class).
                        putExtra("signingId",datas.get(position).repayId).putExtra("id",datas.get(position).id).
                        putExtra("signingType",signingType).putExtra("contractId",datas.get(position).contractId).
                        putExtra("flag", flag));
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView signing_name_tv;
        public TextView signing_time_tv;
        public TextView signing_khname_tv;
        public TextView signing_dqtime_tv;
        public ImageView signing_status_img;
        public TextView signing_money_tv;
        public TextView signing_hfzt_tv;

        public ViewHolder(View view) {
            super(view);
            signing_name_tv = view.findViewById(R.id.signing_name_tv);
            signing_time_tv = view.findViewById(R.id.signing_time_tv);
            signing_khname_tv = view.findViewById(R.id.signing_khname_tv);
            signing_dqtime_tv = view.findViewById(R.id.signing_dqtime_tv);
            signing_status_img = view.findViewById(R.id.signing_status_img);
            signing_money_tv = view.findViewById(R.id.signing_money_tv);
            signing_hfzt_tv = view.findViewById(R.id.signing_hfzt_tv);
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
