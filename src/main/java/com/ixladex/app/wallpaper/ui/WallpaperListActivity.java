/*
 * Shows a three-column grid of wallpapers for one category, fetched page by page through
 * WallpaperService, and opens PhotoActivity when an item is tapped. The page counter and category
 * id are shared state: loadData builds each request from them. onRefresh resets to page 1 and
 * clears the adapter, onLoadMore advances the page, and a failed request steps the page back. The
 * scroll listener marks the layout as loading more once the grid rests at its bottom. onDestroy
 * cancels the last request's subscription.
 */
package com.ixladex.app.wallpaper.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixladex.app.wallpaper.R;
import com.ixladex.app.wallpaper.adapter.BaseRecyclerAdapter;
import com.ixladex.app.wallpaper.adapter.RecyclerViewItemDecoration;
import com.ixladex.app.wallpaper.adapter.WallPaperAdapter;
import com.ixladex.app.wallpaper.entity.Wallpaper;
import com.ixladex.app.wallpaper.response.WallpaperListResponse;
import com.ixladex.app.wallpaper.retrofit.RetrofitManager;
import com.ixladex.app.wallpaper.service.WallpaperService;
import com.ixladex.app.wallpaper.utils.AppUtils;
import com.ixladex.lib.ptr.OnLoadMoreListener;
import com.ixladex.lib.ptr.OnRefreshListener;
import com.ixladex.lib.ptr.SwipeToLoadLayout;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WallpaperListActivity extends AppCompatActivity implements OnRefreshListener, OnLoadMoreListener, BaseRecyclerAdapter.OnItemViewClickListener<Wallpaper> {
    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView mRecyclerView;
    private String categoryId;
    private TextView tvTitle;
    /**
     * Reused for every request and cleared first, so no key from an earlier load carries over.
     */
    private Map<String, String> mParams = new HashMap<>();
    /**
     * Page numbers start at 1; after two load-mores the value is 3.
     */
    private int page = 1;
    WallPaperAdapter mAdpater;
    /**
     * Each loadData overwrites this, so only the latest request can be cancelled.
     */
    private Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_list);
        init();
    }

    private void init() {
        initView();
        initData();
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.ptr_wallpaper_list);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        mRecyclerView.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.addItemDecoration(new RecyclerViewItemDecoration(5));
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // A direction of 1 checks downward, so the grid cannot scroll further down only
                // when it is at its end.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !ViewCompat.canScrollVertically(recyclerView, 1 )) {
                    swipeToLoadLayout.setLoadingMore(true);
                }
            }
        });

    }

    private void initData() {
        String title = getIntent().getStringExtra("key_name");
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        categoryId = getIntent().getStringExtra("key_id");
        // A missing or empty category id falls back to "new".
        if (TextUtils.isEmpty(categoryId)) {
            categoryId = "new";
        }
        // The adapter is attached before the first load so the results have a target to append to.
        mAdpater = new WallPaperAdapter();
        mAdpater.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdpater);
        loadData();
    }

    private void loadData() {
        mParams.clear();
        mParams.put("page", "" + page);
        mParams.put("category_id", categoryId);
        // Each request sends the page, the category and a device identity from AppUtils.
        mParams.put("uuid", AppUtils.getIdentity(this));
        // A service proxy is created from the shared RetrofitManager on every load.
        WallpaperService wallpaperService = RetrofitManager.getInstance().create(WallpaperService.class);
        Observable<WallpaperListResponse> wallpaperList = wallpaperService.getWallpaperList(mParams);
        subscription = wallpaperList.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<WallpaperListResponse>() {
            @Override
            public void onCompleted() {
                // Completion ends the layout's refreshing state, as onError does on failure.
                swipeToLoadLayout.setRefreshComplete();
            }

            @Override
            public void onError(Throwable e) {
                swipeToLoadLayout.setRefreshComplete();
                // The failed page is asked for again by the next load-more.
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onNext(WallpaperListResponse wallpaperListResponse) {
                try {
                    // Items are appended only when result is "ok". A missing field throws, is
                    // logged, and leaves the list unchanged and the page to be asked for again.
                    if (wallpaperListResponse.getResult().equals("ok")) {
                        mAdpater.addAll(wallpaperListResponse.getData().getWallpaper());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (page > 1) {
                        page--;
                    }
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onRefresh() {
        // The page is reset and the grid emptied before loading, so page 1 replaces the items
        // instead of being appended.
        page = 1;
        mAdpater.clearAll();
        loadData();
    }

    @Override
    public void onLoadMore() {
        // The page advances before the request; for example page 2 becomes 3, and a failure
        // returns it to 2.
        page++;
        loadData();
    }

    /**
     * The extras key_id and key_name are read back by initData.
     */
    public static void lanuch(Activity activity, String categoryId, String name) {
        Intent intent = new Intent();
        intent.putExtra("key_id", categoryId);
        intent.putExtra("key_name", name);
        intent.setClass(activity, WallpaperListActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onItemViewClick(Wallpaper object, int position) {
        // The tapped Wallpaper object is handed straight to PhotoActivity.
        PhotoActivity.lanuch(this,object);
    }
}
