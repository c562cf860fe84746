/*
 * Shows the wallpapers stored in the local LiteOrm database as a three-column grid and opens
 * PhotoActivity for a tapped item. onViewCreated wires up the layout, the list and a fresh adapter
 * each time the view is created. The data is loaded only through onRefresh, which clears the
 * adapter, reads the database on the io scheduler and appends the rows on the main thread.
 * onActivityCreated asks the layout to show its refreshing state once the view is in place.
 */
package com.ixladex.app.wallpaper.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixladex.app.wallpaper.JApplication;
import com.ixladex.app.wallpaper.R;
import com.ixladex.app.wallpaper.adapter.BaseRecyclerAdapter;
import com.ixladex.app.wallpaper.adapter.RecyclerViewItemDecoration;
import com.ixladex.app.wallpaper.adapter.WallPaperAdapter;
import com.ixladex.app.wallpaper.entity.Wallpaper;
import com.ixladex.app.wallpaper.ui.PhotoActivity;
import com.ixladex.lib.ptr.OnLoadMoreListener;
import com.ixladex.lib.ptr.OnRefreshListener;
import com.ixladex.lib.ptr.SwipeToLoadLayout;

import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CollectionFragment extends Fragment implements OnRefreshListener, OnLoadMoreListener, BaseRecyclerAdapter.OnItemViewClickListener<Wallpaper> {

	private View mRootView;
	WallPaperAdapter mAdpater;
	private RecyclerView mRecyclerView;
	private SwipeToLoadLayout swipeToLoadLayout;

	public static CollectionFragment newInstance() {
		return new CollectionFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated only once and reused; onViewCreated still runs init on each re-creation, which
		// replaces the adapter with an empty one.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.fragment_home, container, false);
		}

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
	}

	private void initData() {
		mAdpater = new WallPaperAdapter();
		mAdpater.setOnItemClickListener(this);

		mRecyclerView.setAdapter(mAdpater);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		Log.i("xxx", "CollectionFragment setUserVisibleHint"+isVisibleToUser);
	}

	private void loadData() {

		// fromCallable defers the query until subscription, so it runs on the io scheduler set
		// below rather than on the calling thread.
		Observable<List<Wallpaper>> observable = Observable.fromCallable(new Callable<List<Wallpaper>>() {
			@Override
			public List<Wallpaper> call() throws Exception {
				return loadDataFromDb();
			}
		});

		observable.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<List<Wallpaper>>() {
					@Override
					public void onCompleted() {
						// Only completion ends the refresh indicator here; a query failure never
						// reaches onError, because loadDataFromDb catches it.
						swipeToLoadLayout.setRefreshComplete();
					}

					@Override
					public void onError(Throwable e) {

					}

					@Override
					public void onNext(List<Wallpaper> list) {
						// loadDataFromDb returns null when the query throws, and an empty table
						// gives an empty list; in both cases nothing is added.
						if(list != null && list.size() > 0){
							mAdpater.addAll(list);
						}
					}

					@Override
					public void onStart() {
						super.onStart();
					}
				});

	}


	/**
	 * Queries every stored Wallpaper row; any exception is printed and turned into a null result
	 * instead of an error on the stream.
	 */
	private List<Wallpaper> loadDataFromDb() {
		List<Wallpaper> list = null;
		try {
			list = JApplication.getInstance().getLiteOrm().query(Wallpaper.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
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
	}


	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onItemViewClick(Wallpaper object, int position) {
		PhotoActivity.lanuch(getActivity(), object);
	}

	@Override
	public void onLoadMore() {
		// The stored rows are read in a single query, so there is no next page; this only ends the
		// load-more indicator.
		swipeToLoadLayout.setRefreshComplete();
	}

	@Override
	public void onRefresh() {
		// Cleared first because loadData appends; without this, each refresh would repeat the
		// stored rows after the old ones.
		mAdpater.clearAll();
		loadData();
	}

}
