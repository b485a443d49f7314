/*
 * Shows a paged product list in a RecyclerView inside a SmartRefresh layout, 15 rows per page.
 * Pulling down resets pageNum to 1 and reloads, while pulling up asks for the next page. Both
 * paths go through getProductList, whose result setAdpterDates merges into productLists according
 * to pageNum before handing the whole list to ProductAdapter. pageNum is the shared cursor: the
 * listeners reset or advance it before each request, and the error path rolls it back. The first
 * load comes from autoRefresh at the end of initViews, and the layout routes that refresh to
 * headResh once setLisener has attached it.
 */
package com.zalrivel.zyjt.zhongyiachievement.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zalrivel.zyjt.zhongyiachievement.R;
import com.zalrivel.zyjt.zhongyiachievement.adapters.ProductAdapter;
import com.zalrivel.zyjt.zhongyiachievement.base.BaseFragment;
import com.zalrivel.zyjt.zhongyiachievement.entities.ProductListEntity;
import com.zalrivel.zyjt.zhongyiachievement.internet.ReqestUrl;
import com.zalrivel.zyjt.zhongyiachievement.utils.JsonUtils;
import com.zalrivel.zyjt.zhongyiachievement.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ProductFragment extends BaseFragment {

    private TextView product_title;
    private RecyclerView product_recy;
    private ProductAdapter productAdapter;
    private RefreshLayout smartrefresh;
    /**
     * Rows gathered across all loaded pages. The adapter receives this whole list after every
     * page.
     */
    private List<ProductListEntity.ProductListData> productLists;
    /**
     * 1-based page of the latest request. setAdpterDates reads it to decide whether to replace or
     * append.
     */
    private int pageNum = 1;
    private LinearLayout prduct_null_ll;
    private boolean isFirst = true;
    private String type = "";

    //顶部刷新监听器
    public OnRefreshListener headResh = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            isFirst = false;
            smartrefresh.resetNoMoreData();
            pageNum = 1;
            getProductList(String.valueOf(pageNum));
        }
    };

    //底部加载监听器
    public OnLoadmoreListener footerResh = new OnLoadmoreListener() {
        @Override
        public void onLoadmore(RefreshLayout refreshLayout) {
            isFirst = false;
            // If page 1 holds fewer than 15 rows, the server has nothing further, so the footer is
            // closed without a request; for example, 9 rows on page 1 means no more data.
            // Otherwise pageNum advances before the request, for example from 1 to 2.
            if ((pageNum == 1)&&(productLists.size() < 15)) {
                smartrefresh.finishLoadmoreWithNoMoreData();
            } else {
                pageNum++;
                getProductList(String.valueOf(pageNum));
            }
        }
    };

    public static ProductFragment newInstance(String param1) {
        Bundle args = new Bundle();
        args.putString("value", param1);
        ProductFragment fragment = new ProductFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle != null){
            type = bundle.getString("value");
        }
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_productchild;
    }

    /**
     * Left empty because loading here is driven by autoRefresh and onHiddenChanged.
     */
    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
    }

    @Override
    protected void initViews() {
        prduct_null_ll = getView().findViewById(R.id.prduct_null_ll);
        // Created in initViews, before any listener or onHiddenChanged reads its size.
        productLists = new ArrayList<>();
        product_title = (TextView) getView().findViewById(R.id.product_title);
        ImmersionBar.with(this).keyboardEnable(true).titleBar(product_title).statusBarDarkFont(true, 0.1f).init();
        smartrefresh = getView().findViewById(R.id.common_smartrefresh);
        product_recy = getView().findViewById(R.id.product_recy);
        product_recy.setLayoutManager(new LinearLayoutManager(activity));
        productAdapter = new ProductAdapter(activity);
        product_recy.setAdapter(productAdapter);
        // Triggers the first page load through the refresh listener.
        smartrefresh.autoRefresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            // Reloads only when nothing is shown yet, so coming back to a filled list keeps it and
            // its scroll position.
            if(productLists.size() == 0){
                pageNum = 1;
                getProductList(String.valueOf(pageNum));
            }
        }
    }

    @Override
    protected void setLisener() {
        smartrefresh.setOnRefreshListener(headResh);
        smartrefresh.setOnLoadmoreListener(footerResh);
    }

    @Override
    protected void initDatas() {

    }

    /**
     * The pageNum parameter hides the field of the same name, so the callbacks write
     * ProductFragment.this.pageNum when they mean the field.
     */
    public void getProductList(String pageNum){
        OkHttpUtils.post().url("http://api.example/front/chanpin/list").addParams("page",pageNum)
                .addParams("pageSize",String.valueOf(15))
                .tag(this)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                smartrefresh.finishRefresh();
                smartrefresh.finishLoadmore();
                // Undoes the increment made by footerResh, so the next pull-up asks for the same
                // page again. Page 1 is never decremented.
                if (ProductFragment.this.pageNum > 1) ProductFragment.this.pageNum--;
                ToastUtils.popUpToast(R.string.request_fail);
            }

            @Override
            public void onResponse(String response, int id) {
                if(ReqestUrl.rebacRequestJson(response) != null){
                    ProductListEntity entity = JsonUtils.getObject(response,ProductListEntity.class);
                    if(entity!= null){
                        if(entity.code == 0){
                            if(entity.data != null){
                                setAdpterDates(entity.data);
                            }
                            // After a code 0 reply the empty placeholder follows the accumulated
                            // list, including when data was null.
                            if(productLists.size() > 0){
                                prduct_null_ll.setVisibility(View.GONE);
                            }else {
                                prduct_null_ll.setVisibility(View.VISIBLE);
                            }
                        }else {
                            ToastUtils.popUpToast("数据格式错误!");
                        }
                    }else {
                        ToastUtils.popUpToast("数据格式错误!");
                    }

                }

            }
        });

    }

    public void setAdpterDates(List<ProductListEntity.ProductListData> datas){
        // Page 1 replaces the list and ends the header animation, while later pages append. In
        // both cases a full page of 15 keeps load-more enabled and a shorter page marks no more
        // data; for example, page 3 returning 4 rows appends them and closes the footer.
        if(pageNum == 1){
            if(productLists.size() > 0){
                productLists.clear();
            }
            productLists.addAll(datas);
            smartrefresh.finishRefresh();
            if(datas.size() >= 15){
                smartrefresh.finishLoadmore();
            }else {
                smartrefresh.finishLoadmoreWithNoMoreData();
            }
        }else {
            productLists.addAll(datas);
            if(datas.size() >=15){
                smartrefresh.finishLoadmore();
            }else {
                smartrefresh.finishLoadmoreWithNoMoreData();
            }
        }
        // Passes the full accumulated list each time, not just the new page.
        productAdapter.setAdapterDatas(productLists);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any still-running request that getProductList tagged with this fragment.
        OkHttpUtils.getInstance().cancelTag(this);
    }

}
