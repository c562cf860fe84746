/*
 * Shows the wallpaper categories as a single-column list and opens a category's wallpaper list
 * when a row is tapped. Each time the view is created, init wires up the pull-to-refresh layout
 * and the list, installs a fresh adapter and calls loadData. loadData asks the server for the
 * categories off the main thread and appends them on it. Outside the Chinese locale, the category
 * names are overwritten by position from a fixed English table before they are shown. The root
 * view is kept across view re-creation, and the pending request is unsubscribed in onDestroyView.
 */
package com.ixladex.app.wallpaper.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixladex.app.wallpaper.R;
import com.ixladex.app.wallpaper.adapter.BaseRecyclerAdapter;
import com.ixladex.app.wallpaper.adapter.RecyclerViewItemDecoration;
import com.ixladex.app.wallpaper.adapter.WallpaperCategoryAdapter;
import com.ixladex.app.wallpaper.entity.Category;
import com.ixladex.app.wallpaper.response.WallpaperCategoryListResponse;
import com.ixladex.app.wallpaper.retrofit.RetrofitManager;
import com.ixladex.app.wallpaper.service.WallpaperService;
import com.ixladex.app.wallpaper.ui.WallpaperListActivity;
import com.ixladex.app.wallpaper.utils.AppUtils;
import com.ixladex.lib.ptr.OnLoadMoreListener;
import com.ixladex.lib.ptr.OnRefreshListener;
import com.ixladex.lib.ptr.SwipeToLoadLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CategoryFragment extends Fragment implements OnRefreshListener, OnLoadMoreListener, BaseRecyclerAdapter.OnItemViewClickListener<Category> {

	private static final String ARG_PARAM1 = "param1";

	private String mParam1;

	/**
	 * Reused for every request; loadData clears it first, so only the current uuid is sent and no
	 * keys are left over from earlier calls.
	 */
	private Map<String, String> mParams = new HashMap<String, String>();
    private int page = 1;
	private WallpaperCategoryAdapter mAdpater;
	private boolean isViewCreated;
	// 界面是否可见
	private boolean isUIVisibleToUser;
	private View mRootView;
	private RecyclerView mRecyclerView;
	private SwipeToLoadLayout swipeToLoadLayout;
	private Subscription subscription;

	// 分类名称，顶部分类使用
	private String[] entitles = new String[] { "Nature", "Girls", "Superstar",
			"Movies", "Hot Cartoons", "Loves", "Couples", "Illustrations",
			"Architecture", "Food & Drinks", "Cute Cartoons", "Abstract",
			"Animals", "Logo", "Cars", "Fashion", "Dogs", "Cats",
			"Photographs", "Sports", "Space" };

	public static CategoryFragment newInstance() {
		return new CategoryFragment();
	}

	/**
	 * The value goes into the arguments bundle, which the framework keeps when it re-creates the
	 * fragment, and onCreate reads it back from there.
	 */
	public static CategoryFragment newInstance(String param1) {
		CategoryFragment fragment = new CategoryFragment();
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
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated only once and then reused, so the same views come back after onDestroyView;
		// init still runs on every call and replaces the adapter, the listeners and the data.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.fragment_category, container, false);
		}
		isViewCreated = true;
		init();

		return mRootView;
	}

	private void init() {
		initView();
		initData();
	}

	private void initView() {
		swipeToLoadLayout = (SwipeToLoadLayout) mRootView.findViewById(R.id.ptr_list_category);
		swipeToLoadLayout.setOnRefreshListener(this);
		swipeToLoadLayout.setOnLoadMoreListener(this);

		mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.swipe_target);
		mRecyclerView.setHasFixedSize(true);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		// The kept root view already holds the spacing when the view is created again.
		if (mRecyclerView.getItemDecorationCount() == 0) {
			mRecyclerView.addItemDecoration(new RecyclerViewItemDecoration(5));
		}
	}

	private void initData() {
		mAdpater = new WallpaperCategoryAdapter();
		mAdpater.setOnItemClickListener(this);

		mRecyclerView.setAdapter(mAdpater);

		loadData();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		isUIVisibleToUser = isVisibleToUser;
	}

	private void loadData() {
		mParams.clear();
		mParams.put("uuid", AppUtils.getIdentity(getActivity()));

		// Cleared before the request, so a repeated load replaces the rows instead of appending a
		// second copy of them.
		mAdpater.clearAll();

		WallpaperService wallpaperService = RetrofitManager.getInstance().create(WallpaperService.class);
		Observable<WallpaperCategoryListResponse> observable = wallpaperService.getWallpaperCategoryList(mParams);

		// The network call runs on the io scheduler, and the callbacks below run on the main
		// thread, where the adapter and layout may be touched.
		subscription = observable.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<WallpaperCategoryListResponse>() {
					@Override
					public void onCompleted() {
						// Completion and error both end the refresh indicator, so a failed request
						// does not leave it spinning.
						swipeToLoadLayout.setRefreshComplete();
					}

					@Override
					public void onError(Throwable e) {
						swipeToLoadLayout.setRefreshComplete();
					}

					@Override
					public void onNext(WallpaperCategoryListResponse response) {
						// Anything thrown here, such as a null result or null data, is caught and
						// printed, so the stream still reaches onCompleted and the list stays
						// empty. Only a result of exactly "ok" with a non-empty list adds rows.
						try {
							if (response.getResult().equals("ok")) {
								List<Category> list = response.getData().getWallpaper();
								if (list != null && list.size() > 0) {
									try {
										// Renaming runs only outside the Chinese locale; if it
										// throws, the list is still added with whatever names it
										// holds by then.
										if (!AppUtils.isLocalCN()) {
											list = replaceCategoryText(list);
										}
									} catch (Exception e) {
										e.printStackTrace();
									}

									mAdpater.addAll(list);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onStart() {
						super.onStart();
					}
				});
	}



	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// onCreateView loads the list again when the view comes back.
		if (subscription != null) {
			subscription.unsubscribe();
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onRefresh() {
		page = 1;
		// loadData clears the adapter again; clearing here empties the list before the new request
		// is built.
		mAdpater.clearAll();
		loadData();
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	public void onItemViewClick(Category object, int position) {
		// The numeric id is turned into a string by concatenating it with an empty string; the
		// category's current text, English-replaced or not, is passed along with it.
		WallpaperListActivity.lanuch(getActivity(), "" + object.getId(), object.getText());
	}

	//首页分类文字替换封装
	private List<Category> replaceCategoryText(List<Category> list) {
		if (list != null) {
			try {
				// Renames the categories in place by position, so the i-th one gets entitles[i],
				// and returns the same list. The count caps the loop at the shorter length: with
				// 25 categories and 21 names, the last 4 keep the server text; with 10 categories,
				// only the first 10 names are used.
				int count = Math.min(list.size(), entitles.length);
				for (int i = 0; i < count; i++) {
					list.get(i).setText(entitles[i]);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list;
	}
}
