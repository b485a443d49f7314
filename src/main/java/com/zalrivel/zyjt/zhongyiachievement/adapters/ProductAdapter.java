/*
 * Turns a list of ProductListData rows into a RecyclerView list and opens ProductDetailActivity
 * for the row the user taps. The caller hands over the whole list through setAdapterDatas, which
 * redraws every row. RecyclerView then sizes the list with getItemCount and builds holders in
 * onCreateViewHolder; each holder looks up its five TextViews once. onBindViewHolder fills those
 * views for a position and sets a click handler that carries the row's id to the detail screen.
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
import com.zalrivel.zyjt.zhongyiachievement.activitys.ProductDetailActivity;
import com.zalrivel.zyjt.zhongyiachievement.entities.ProductListEntity;
import com.zalrivel.zyjt.zhongyiachievement.utils.ShareUtils;

import java.util.ArrayList;
import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ViewHolder> {

    /**
     * Starts as an empty list, so getItemCount returns 0 until setAdapterDatas is called.
     */
    private List<ProductListEntity.ProductListData> datas = new ArrayList<>();
    private Context context;
    private ShareUtils shareUtils;

    public ProductAdapter(Context context) {
        this.context = context;
        shareUtils = new ShareUtils(context);
    }

    /**
     * Keeps a reference to the caller's list rather than a copy and rebinds all rows. A null list
     * is accepted and shows no rows, because getItemCount treats null as empty.
     */
    public void setAdapterDatas(List<ProductListEntity.ProductListData> datas) {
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
        // Inflates with the parent so the row gets its layout params, but with attachToRoot false
        // because RecyclerView attaches the view itself.
        ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_product_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        holder.product_name_tv.setText(datas.get(position).name);
        // Each value gets its unit suffix by string concatenation, e.g. an apr of 8.5 shows as
        // "8.5%".
        holder.product_lilv_tv.setText(datas.get(position).apr + "%");
        holder.product_money_tv.setText(datas.get(position).money + "万");
        // A null or empty symoney shows the "---万" placeholder instead of a bare unit suffix.
        if (TextUtils.isEmpty(datas.get(position).symoney)) {
            holder.product_symoney_tv.setText("---万");
        } else {
            holder.product_symoney_tv.setText(datas.get(position).symoney + "万");
        }

        holder.product_term_tv.setText(datas.get(position).timeLimit + "期");

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured when the row was bound to look up the row's id, which
                // is sent as the "productId" extra. The activity is started from the Context given
                // to the constructor.
                context.startActivity(new Intent(context, ProductDetailActivity.class).putExtra("productId", datas.get(position).id));
            }
        });


    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView product_name_tv, product_lilv_tv, product_money_tv, product_symoney_tv, product_term_tv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The views are looked up once per holder, so rebinding a recycled row needs no
            // further view-tree searches.
            product_name_tv = itemView.findViewById(R.id.product_name_tv);
            product_lilv_tv = itemView.findViewById(R.id.product_lilv_tv);
            product_money_tv = itemView.findViewById(R.id.product_money_tv);
            product_term_tv = itemView.findViewById(R.id.product_term_tv);
            product_symoney_tv = itemView.findViewById(R.id.product_symoney_tv);
        }
    }

    public interface OnItemClicer {
        void selectItem(int pos);
    }

    public OnItemClicer onItemClicer;

    public void setOnItemClicer(OnItemClicer onItemClicer) {
        this.onItemClicer = onItemClicer;
    }
}
