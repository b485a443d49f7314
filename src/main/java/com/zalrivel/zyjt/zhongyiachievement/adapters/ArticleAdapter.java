/*
 * Shows a list of articles in a RecyclerView: each row gets a title, source, publish day and a
 * thumbnail loaded from a fixed host plus the item's image path. A row tap opens the article
 * detail screen with the item's id and title. The list is replaced as a whole through
 * setAdapterDatas, which redraws every row.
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
import com.zalrivel.zyjt.zhongyiachievement.activitys.ArticleDetailActivity;
import com.zalrivel.zyjt.zhongyiachievement.entities.ArticleListEntity;
import com.zalrivel.zyjt.zhongyiachievement.utils.PicUtils;
import com.zalrivel.zyjt.zhongyiachievement.utils.ShareUtils;

import java.util.ArrayList;
import java.util.List;

public class ArticleAdapter extends RecyclerView.Adapter<ArticleAdapter.ViewHolder> {


    /**
     * Starts empty so getItemCount is 0 before any data arrives; setAdapterDatas may also set it
     * to null, which counts as 0.
     */
    private List<ArticleListEntity.ArticleListData> datas = new ArrayList<>();
    private Context context;

    private ShareUtils shareUtils;

    public void setAdapterDatas(List<ArticleListEntity.ArticleListData> datas) {
        // Stores the caller's list itself, so later changes to that list show up only after
        // another notify call.
        this.datas = datas;
        notifyDataSetChanged();
    }

    public ArticleAdapter(Context context) {
        this.context = context;
        shareUtils = new ShareUtils(context);
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_article_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.artcle_title.setText(datas.get(position).name);
        if (TextUtils.isEmpty(datas.get(position).createTime)) {
            holder.artcle_time.setText("----");
        } else {
            // Keeps the first ten characters, e.g. "yyyy-MM-dd HH:mm:ss" shows as "yyyy-MM-dd"; a
            // non-empty value shorter than ten characters makes substring throw.
            holder.artcle_time.setText(datas.get(position).createTime.substring(0, 10));
        }
        holder.artcle_type.setText(datas.get(position).source);
        // Shows product_photo_null as the placeholder; the URL is the fixed host joined directly
        // to imgUrl, so imgUrl should begin with its own slash.
        PicUtils.showImageView(context, R.mipmap.product_photo_null, "http://media.example" + datas.get(position).imgUrl, holder.artice_photo_img);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads datas when tapped, using the position captured at bind time, so a list
                // swapped after binding is looked up at that old index.
                context.startActivity(new Intent(context, ArticleDetailActivity.class).putExtra("aid", datas.get(position).id)
                        .putExtra("title", datas.get(position).name));
            }
        });
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView artcle_title;
        public TextView artcle_time;
        public TextView artcle_type;
        public ImageView artice_photo_img;

        public ViewHolder(View view) {
            super(view);
            artcle_title = view.findViewById(R.id.artcle_title);
            artcle_time = view.findViewById(R.id.artcle_time);
            artcle_type = view.findViewById(R.id.artcle_type);
            artice_photo_img = view.findViewById(R.id.artice_photo_img);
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
