/*
 * Shows the newest wallpapers from the server in a three-column grid, one page at a time, and
 * opens PhotoActivity for a tapped item. onViewCreated wires up the layout, the list, a scroll
 * listener and a fresh adapter. onRefresh restarts from page 1 with an empty adapter, while
 * onLoadMore moves to the next page and appends it. The page counter is shared by these callbacks
 * and by loadData, which sends it with the request and steps it back when a later page fails. The
 * scroll listener asks for load-more when the grid comes to rest at its bottom.
 */
package com.ixladex.app.wallpaper.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixladex.app.wallpaper.R;
import com.ixladex.app.wallpaper.adapter.BaseRecyclerAdapter;
import com.ixladex.app.wallpaper.adapter.RecyclerViewItemDecoration;
import com.ixladex.app.wallpaper.adapter.WallPaperAdapter;
import com.ixladex.app.wallpaper.entity.Wallpaper;
import com.ixladex.app.wallpaper.response.WallpaperListResponse;
import com.ixladex.app.wallpaper.retrofit.RetrofitManager;
import com.ixladex.app.wallpaper.service.WallpaperService;
import com.ixladex.app.wallpaper.ui.PhotoActivity;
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

public class HomeFragment extends Fragment implements OnRefreshListener, OnLoadMoreListener, BaseRecyclerAdapter.OnItemViewClickListener<Wallpaper> {

	private static final String ARG_PARAM1 = "param1";

	private String mParam1;

	/**
	 * Reused for every request; cleared first, so each call sends exactly page, category_id and
	 * uuid.
	 */
	private Map<String, String> mParams = new HashMap<String, String>();
    /**
     * Number of the page the next request asks for; it starts at 1, and onRefresh resets it to 1.
     */
    private int page = 1;
	private boolean isViewCreated;
	// 界面是否可见
	private boolean isUIVisibleToUser;
	private View mRootView;
	WallPaperAdapter mAdpater;
	private RecyclerView mRecyclerView;
	private SwipeToLoadLayout swipeToLoadLayout;
	/**
	 * Holds only the latest request, because each loadData call overwrites it; onDestroyView
	 * unsubscribes that one.
	 */
	private Subscription subscription;

	public static HomeFragment newInstance() {
		return new HomeFragment();
	}

	public static HomeFragment newInstance(String param1) {
		HomeFragment fragment = new HomeFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, param1);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mParam1 = getArguments().getString(ARG_PARAM1);
		}

		Log.i("xxxx", "HomeFragmentononCreate");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated only once and reused across view re-creation; onViewCreated then runs init
		// again on the same views.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.fragment_home, container, false);
		}
		isViewCreated = true;

		Log.i("xxxx", "HomeFragmentonCreateView");

		return mRootView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		init();

		Log.i("xxxx", "HomeFragmentViewCreated");
	}

	private void init() {
		initView();
		initData();



	}

	private void initView() {
		swipeToLoadLayout = (SwipeToLoadLayout) mRootView.findViewById(R.id.swipeToLoadLayout);
		swipeToLoadLayout.setOnRefreshListener(this);
		swipeToLoadLayout.setOnLoadMoreListener(this);

		mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.swipe_target);
		mRecyclerView.setHasFixedSize(true);
		GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
		mRecyclerView.setLayoutManager(layoutManager);
		// The kept root view already holds the spacing when the view is created again.
		if (mRecyclerView.getItemDecorationCount() == 0) {
			mRecyclerView.addItemDecoration(new RecyclerViewItemDecoration(5));
		}
		// setOnScrollListener keeps a single listener, so running init again replaces it instead
		// of adding a second one.
		mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					// 没有向下滚动了就加载更多
					if (!ViewCompat.canScrollVertically(recyclerView, 1)) {
						swipeToLoadLayout.setLoadingMore(true);
					}
				}
			}
		});
	}

	private void initData() {
		mAdpater = new WallPaperAdapter();
		mAdpater.setOnItemClickListener(this);

		mRecyclerView.setAdapter(mAdpater);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		isUIVisibleToUser = isVisibleToUser;
	}

	private void loadData() {
		mParams.clear();
		// Sent as a decimal string; for example, page 3 is sent as "3".
		mParams.put("page", ""+page);
		mParams.put("category_id", "new");
		mParams.put("uuid", AppUtils.getIdentity(getActivity()));

		WallpaperService wallpaperService = RetrofitManager.getInstance().create(WallpaperService.class);
		Observable<WallpaperListResponse> observable = wallpaperService.getWallpaperList(mParams);

		// The request runs on the io scheduler, and results and errors arrive on the main thread,
		// where the adapter and layout are touched.
		subscription = observable.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<WallpaperListResponse>() {
					@Override
					public void onCompleted() {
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
					public void onNext(WallpaperListResponse response) {
                          // Nothing is caught here: a null result or data throws, and RxJava
                          // routes a throw from onNext to onError.
                          if(response.getResult().equals("ok")){
							  // Appends this page to the rows already shown; onRefresh empties
							  // them first when starting over.
							  mAdpater.addAll(response.getData().getWallpaper());
						  }
					}

					@Override
					public void onStart() {
						super.onStart();
					}
				});

	}



	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Posted so it runs on the main thread after the current pass, when the layout is attached
		// and able to show its indicator.
		swipeToLoadLayout.post(new Runnable() {
			@Override
			public void run() {
				swipeToLoadLayout.setRefreshing(true);
			}
		});
		Log.i("xxx", "homefragment onActivityCreated");
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		Log.i("xxx", "homefragment onAttach");
	}

	@Override
	public void onDetach() {
		super.onDetach();

		Log.i("xxx", "homefragment ondetach");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// onActivityCreated refreshes again when the view comes back.
		if (subscription != null) {
			subscription.unsubscribe();
		}

		Log.i("xxx", "homefragment onDestroyView");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		Log.i("xxx", "homefragment onDestroy");
	}

	@Override
	public void onRefresh() {
		page = 1;
		// Cleared before the request because loadData only appends; without this, page 1 would
		// land after the old rows.
		mAdpater.clearAll();
		loadData();
	}

	@Override
	public void onLoadMore() {
		// Incremented before the request, so page always names the page being fetched; onError
		// steps it back if the fetch fails.
		page ++;
		loadData();
	}

	@Override
	public void onItemViewClick(Wallpaper object, int position) {
		PhotoActivity.lanuch(getActivity(), object);
	}
}
