/*
 * Shows one paged list of articles for a single type, which is passed in through newInstance.
 * Every time the fragment becomes visible, and on pull-to-refresh, it restarts at page 1, while
 * load-more fetches the next page of 15 items. Each response goes through setAdpterDates, which
 * replaces the list for page 1 or appends for later pages. It also tells the refresh layout
 * whether more data exists and pushes the list to ArticleAdapter. An empty-state view is shown
 * when the list ends up empty.
 */
package com.zalrivel.zyjt.zhongyiachievement.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zalrivel.zyjt.zhongyiachievement.R;
import com.zalrivel.zyjt.zhongyiachievement.adapters.ArticleAdapter;
import com.zalrivel.zyjt.zhongyiachievement.base.BaseFragment;
import com.zalrivel.zyjt.zhongyiachievement.entities.ArticleListEntity;
import com.zalrivel.zyjt.zhongyiachievement.internet.ReqestUrl;
import com.zalrivel.zyjt.zhongyiachievement.utils.JsonUtils;
import com.zalrivel.zyjt.zhongyiachievement.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ArticleChildFragment extends BaseFragment {

	private RefreshLayout                        smartrefresh;
	private RecyclerView                         article_recy;
	private List<ArticleListEntity.ArticleListData> articleLists;
	private ArticleAdapter articleAdapter;

	/**
	 * Page currently shown or being requested; starts at 1, is raised before a load-more request
	 * and lowered again if that request fails.
	 */
	private int pageNum = 1;

	private boolean isFirst = true;

	private LinearLayout article_null_ll;
	private String       type      = "";
	private TextView     article_title;

	public static ArticleChildFragment newInstance(String param1) {
		Bundle             args     = new Bundle();
		// Read back in onCreate as the type request parameter.
		args.putString("value", param1);
		ArticleChildFragment fragment = new ArticleChildFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			type = getArguments().getString("value");
			// TextUtils.isEmpty is true for null, so a missing value becomes an empty string and
			// addParams always gets a non-null type.
			if (TextUtils.isEmpty(type)) {
				type = "";
			}
		}
	}

	@Override
	protected void onFragmentVisibleChange(boolean isVisible) {
		// Every return to view reloads from page 1, discarding the earlier pages.
		if (isVisible) {
			isFirst = true;
			pageNum = 1;
			getProductList(String.valueOf(pageNum));
		} else {
			if (articleLists.size() == 0) {
				isFirst = false;
			}
		}
	}

	@Override
	protected int setLayoutId() {
		return R.layout.fragment_article_child;
	}

	@Override
	protected void initViews() {
		article_null_ll = (LinearLayout) getView().findViewById(R.id.article_null_ll);
		articleLists = new ArrayList<>();
		smartrefresh = (RefreshLayout) getView().findViewById(R.id.article_smartrefresh);
		article_recy = (RecyclerView) getView().findViewById(R.id.article_recy);
		article_recy.setLayoutManager(new LinearLayoutManager(activity));
		articleAdapter = new ArticleAdapter(activity);
		article_recy.setAdapter(articleAdapter);
	}

	@Override
	protected void initDatas() {
	}

	@Override
	protected void setLisener() {
		smartrefresh.setOnRefreshListener(headResh);
		smartrefresh.setOnLoadmoreListener(footerResh);
	}

	public OnRefreshListener headResh = new OnRefreshListener() {
		@Override
		public void onRefresh(RefreshLayout refreshlayout) {
			isFirst = false;
			smartrefresh.resetNoMoreData();
			pageNum = 1;
			getProductList(String.valueOf(pageNum));
		}
	};


	public OnLoadmoreListener footerResh = new OnLoadmoreListener() {

		@Override
		public void onLoadmore(RefreshLayout refreshlayout) {
			isFirst = false;
			// With a page size of 15, a first page shorter than 15 means nothing more exists; for
			// example, 15 items on page 1 moves on to request page 2.
			if (pageNum == 1 && articleLists.size() < 15) {
				smartrefresh.finishLoadmoreWithNoMoreData();
			} else {
				pageNum++;
				getProductList(String.valueOf(pageNum));
			}
		}
	};


	/**
	 * The pageNum parameter only fills the request; setAdpterDates branches on the field, so the
	 * field must be set before this is called.
	 */
	public void getProductList(String pageNum) {
		OkHttpUtils
				.post()
				.url("https://app.example/front/news/list")
				.addParams("token", shareUtils.getToken())
				.addParams("type", type)
				.addParams("page", pageNum)
				.addParams("pageSize", String.valueOf(15))
				.tag(this)
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						smartrefresh.finishRefresh();
						smartrefresh.finishLoadmore();
						// Undoes the load-more increment: a failed page 3 returns pageNum to 2, so
						// the next load-more asks for page 3 again, and page 1 is never lowered.
						if (ArticleChildFragment.this.pageNum > 1) ArticleChildFragment.this.pageNum--;
						ToastUtils.popUpToast(R.string.request_fail);

					}


					@Override
					public void onResponse(String response, int id) {
						// Responses for which rebacRequestJson returns null are dropped with no
						// toast here; code 0 marks success.
						if (ReqestUrl.rebacRequestJson(response) != null) {
							ArticleListEntity articleListEntity = JsonUtils.getObject(response, ArticleListEntity.class);
							if (articleListEntity != null && articleListEntity.code == 0) {
								if (articleListEntity.data != null) {
									setAdpterDates(articleListEntity.data);
								}
								if (articleLists.size() > 0) {
									article_null_ll.setVisibility(View.GONE);
								} else {
									article_null_ll.setVisibility(View.VISIBLE);
								}
							} else {
								ToastUtils.popUpToast("数据格式错误!");
							}
						}
					}
				});
	}

	public void setAdpterDates(List<ArticleListEntity.ArticleListData> list) {
		if (pageNum == 1) {
			if (articleLists.size() > 0) {
				articleLists.clear();
			}
			articleLists.addAll(list);
			smartrefresh.finishRefresh();
			// A full page of 15 may have more behind it, while a shorter one, such as 7 items,
			// ends paging.
			if (list.size() >= 15) {
				smartrefresh.finishLoadmore();
			} else {
				smartrefresh.finishLoadmoreWithNoMoreData();
			}
		} else {
			articleLists.addAll(list);
			if (list.size() >= 15) {
				smartrefresh.finishLoadmore();
			} else {
				smartrefresh.finishLoadmoreWithNoMoreData();
			}
		}
		articleAdapter.setAdapterDatas(articleLists);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels requests tagged with this fragment in getProductList, so their callbacks do not
		// arrive after destruction.
		OkHttpUtils.getInstance().cancelTag(this);
	}

}
