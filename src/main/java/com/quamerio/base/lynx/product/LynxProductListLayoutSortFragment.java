/*
 * Shows product categories as two linked lists: a ListView of top-level categories on the left and
 * a GridView of the selected category's sub-categories on the right. The first resume posts the
 * top-level request. When that reply holds at least one entry, the fragment fills the left list
 * and at once requests the children of the first entry, so the grid fills without a click. Left
 * clicks repeat the child request for the clicked entry. Grid clicks push a product list fragment
 * built from the current parent and the clicked child. Both kinds of reply arrive in
 * httpRequestDidFinish, which tells them apart by the action string.
 */
package com.quamerio.base.lynx.product;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.AppsShowHomePageAdapter;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.base.vo.ProductCategoryBean;
import com.quamerio.shell.home_page.base.lynx.products.Home_PageBaseLynxProductsListFragment;
import com.quamerio.zhuangshilian.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 产品分类
 * 
 */

@SuppressLint("ValidFragment")
public class LynxProductListLayoutSortFragment extends AppsRootFragment implements
		AppsLoadingDialog.AppsLoadingDialogListener, AppsHttpRequest.AppsHttpRequestListener,
		AppsShowHomePageAdapter.AppsShowHomePageAdapterListener, View.OnClickListener {
	private static final String TAG = LynxProductListLayoutSortFragment.class
			.getSimpleName();
	private ListView homepage_produt_sort_left;
	private GridView gridView;
	private LynxProductListLayoutLeftSortAdapter adapter;
	private AppsLoadingDialog loadingDialog;
	private FragmentActivity mContext;
	private AppsEmptyView mAppsEmptyView;
	private Boolean mOpenCache;
	private LinearLayout data_view;
	private AppsHttpRequest request;
	/**
	 * Top-level categories shown on the left, and both click handlers index into it by left-list
	 * position. It starts as an empty list and is replaced by the parsed top-level reply.
	 */
	private List<ProductCategoryBean> list_category;
	/**
	 * Children of currentProductCategory shown in the grid. It stays null until the first child
	 * reply parses.
	 */
	private List<ProductCategoryBean> right_list_category;
	/**
	 * Sent as customizeTabId with every request. It is an empty string when no fragment info is
	 * found.
	 */
	private String customizedTabId;
	private String serverUrl;
	private AppsHttpRequest rightRequest;
	/**
	 * Parent whose children the grid shows. It stays null until the first left click, and in that
	 * case the grid handler falls back to the first entry, which is the one the automatic child
	 * request used.
	 */
	private ProductCategoryBean currentProductCategory;
	/**
	 * Turns true after the first initData call, so onResume fetches only once.
	 */
	private boolean isload = false;
	private LynxProductListLayoutSortAdapter rightAdapter;
	private String fromPage;

	@SuppressLint("ValidFragment")
	public LynxProductListLayoutSortFragment(AppsRootFragment root,
			int fragmentContainer) {
	}

	public LynxProductListLayoutSortFragment() {
	}

	/**
	 * Relies on onCreate having set mContext, since the fragment lifecycle runs onCreate first.
	 * When no fragment info exists, customizedTabId becomes an empty string rather than null, so
	 * the request maps never carry a null tab id.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View rootView = inflater.inflate(
				R.layout.fragment_home_page_base_lynx_product_sort, container,
				false);
		AppsFragmentInfo mAppsFragmentInfo = MainTools
				.getLynxProductListFragmentInfo(mContext);
		if (mAppsFragmentInfo == null) {
			customizedTabId = "";
		} else {
			customizedTabId = MainTools
					.getLynxProductListFragmentInfo(mContext)
					.getCustomizeTabId();
		}

		serverUrl = AppsDataInfo.getInstance(mContext).getServer();
		initView(rootView);
		initListener();
		return rootView;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mContext is set here before any other step uses it. list_category gets an empty list so
		// it is non-null before the first reply.
		mContext = getActivity();
		mOpenCache = (Boolean) AppsLocalConfig.readConfig(mContext,
				"cache.data", "OpenCache", false, AppsLocalConfig.TYPE_BOOLEAN);
		loadingDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog,
				this);
		fragmentInfo = MainTools.getLynxProductListFragmentInfo(mContext);
		list_category = new ArrayList<ProductCategoryBean>();
		if (getArguments() != null
				&& getArguments().getString("fromPage") != null) {
			fromPage = getArguments().getString("fromPage");
		} else {
			fromPage = null;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		if (fragmentInfo != null
				&& !TextUtils.isEmpty(fragmentInfo.getTitle())) {
			setTitle(fragmentInfo.getTitle());
		} else {
			setTitle(mContext.getResources().getString(R.string.product_cata));
		}

		// Only the first resume loads data. Views inflated again by onCreateView start without
		// adapters, so later resumes reattach the kept adapters instead of asking the server
		// again.
		if (!isload) {
			initData();
			isload = true;
		} else {
			homepage_produt_sort_left.setAdapter(adapter);
			gridView.setAdapter(rightAdapter);
		}
		super.showNavigationBar(true);
	}

	public void initView(View view) {
		data_view = (LinearLayout) view.findViewById(R.id.data_view);
		homepage_produt_sort_left = (ListView) view
				.findViewById(R.id.homepage_produt_sort_left);
		gridView = (GridView) view.findViewById(R.id.homepage_produt_sort_grid);
		mAppsEmptyView = (AppsEmptyView) view
				.findViewById(R.id.homepage_produt_sort_emtyView);
	}

	public void initListener() {
		homepage_produt_sort_left
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Marks the clicked row as selected and redraws the list.
						adapter.selectItem(position);
						adapter.notifyDataSetChanged();
						if (rightRequest == null) {
							rightRequest = new AppsHttpRequest(mContext);
						}
						currentProductCategory = list_category.get(position);
						// The grid is emptied until this category's children arrive.
						if (rightAdapter != null) {
							right_list_category.clear();
							rightAdapter.notifyDataSetChanged();
						}
						// When the clicked entry has no code, no request is sent and the grid
						// stays cleared.
						if (currentProductCategory != null
								&& currentProductCategory.getCode() != null) {
							Map<String, String> params = new HashMap<String, String>();
							params.put("customizeTabId", customizedTabId);
							params.put("categoryCode",
									currentProductCategory.getCode());
							// The same callback name goes with every request in this class, and
							// replies pass through MainTools.subString before they are parsed.
							params.put("jsoncallback", "vzmappcallback");
							// The address is the server base plus "/wc_mg/" plus the action name;
							// with base S this gives
							// S/wc_mg/tabs_getPhotoInfoTabCategoryFromL1toL2.action.
							StringBuffer stringBuffer = new StringBuffer();
							stringBuffer.append(serverUrl);
							stringBuffer.append("/");
							stringBuffer.append("wc_mg");
							stringBuffer.append("/");
							stringBuffer
									.append("tabs_getPhotoInfoTabCategoryFromL1toL2.action");
							String url = stringBuffer.toString();
							rightRequest.post(
									LynxProductListLayoutSortFragment.this,
									url, params);
						}
					}
				});

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Ignores clicks on positions beyond the loaded children.
				if (position < right_list_category.size()) {
					try {
						// Before any left click, the grid shows the children that were fetched
						// automatically for entry 0, so entry 0 is the matching parent.
						if (currentProductCategory == null) {
							currentProductCategory = list_category.get(0);
						}

						// The pushed fragment receives the child's name and code and the parent's
						// code, plus fixed fromMore and REGUST_TYPE values.
						Home_PageBaseLynxProductsListFragment listFragment = new Home_PageBaseLynxProductsListFragment();
						Bundle bundle = new Bundle();
						bundle.putString("smallCategoryName",
								right_list_category.get(position).getItemName());
						bundle.putString("bigCategory",
								currentProductCategory.getCode());
						bundle.putString("customizeTabId", customizedTabId);
						bundle.putString("categoryCode", right_list_category
								.get(position).getCode());
						bundle.putString("fromMore", "fromMore");
						bundle.putString("REGUST_TYPE", "2");
						listFragment.setArguments(bundle);
						navigationFragment.push(listFragment, true);

					} catch (Exception e) {
						// Any failure while building or pushing the fragment is only printed, and
						// this screen stays as it was.
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * Posts the top-level category request and shows a loading dialog, which either callback
	 * closes. The request object is created once and reused.
	 */
	public void initData() {
		if (request == null) {
			request = new AppsHttpRequest(mContext);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("customizeTabId", customizedTabId);
		params.put("jsoncallback", "vzmappcallback");
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(serverUrl);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_getPhotoInfoTabCategory.action");
		String url = stringBuffer.toString();

		if (loadingDialog != null) {
			loadingDialog
					.show(AppsCommonUtil.getString(mContext, R.string.str_loading));
		}
		request.post(this, url, params);
	}

	public void didClick(View item, int position) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}

	@Override
	public void onCancelLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		// A failed request only closes the dialog; the lists and the empty view keep their current
		// state.
		onCancelLoadingDialog();
	}

	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			String responseData) {
		try {
			Log.i(TAG, "httpRequestDidFinish responseData=" + responseData);
			onCancelLoadingDialog();
			// An empty reply returns after the dialog is closed, without touching any view.
			if (TextUtils.isEmpty(responseData)) {
				return;
			}
			// Only a reply whose action equals this exact literal is treated as the top-level
			// list. Every other action, including the child replies, falls to the grid branch
			// below.
			if (action
					.equals("http://mg.quamerio.com/wc_mg/tabs_getPhotoInfoTabCategory.action")) {
				String result = "";
				// Replies of 15 characters or fewer are not unwrapped and leave result empty.
				if (responseData.length() > 15) {
					result = MainTools.subString(responseData);
				}
				list_category = JSON.parseArray(result,
						ProductCategoryBean.class);
				if (list_category != null && list_category.size() > 0) {
					// The adapter is built once, from the first non-empty list; later passes
					// reattach and refresh it.
					if (adapter == null) {
						adapter = new LynxProductListLayoutLeftSortAdapter(
								list_category, mContext);
					}

					homepage_produt_sort_left.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				}

				// A non-empty list shows the data view and requests the children of index 0, which
				// matches the fallback in the grid click handler. An empty or null list shows the
				// empty view instead.
				if (list_category != null && list_category.size() > 0) {
					data_view.setVisibility(View.VISIBLE);
					mAppsEmptyView.setVisibility(View.GONE);

					if (rightRequest == null) {
						rightRequest = new AppsHttpRequest(mContext);
					}
					Map<String, String> params = new HashMap<String, String>();
					params.put("customizeTabId", customizedTabId);
					params.put("categoryCode", list_category.get(0).getCode());
					params.put("jsoncallback", "vzmappcallback");
					StringBuffer stringBuffer = new StringBuffer();
					stringBuffer.append(serverUrl);
					stringBuffer.append("/");
					stringBuffer.append("wc_mg");
					stringBuffer.append("/");
					stringBuffer
							.append("tabs_getPhotoInfoTabCategoryFromL1toL2.action");
					String url = stringBuffer.toString();
					rightRequest.post(this, url, params);
				} else {
					mAppsEmptyView.setVisibility(View.VISIBLE);
					data_view.setVisibility(View.GONE);
					mAppsEmptyView.setEmptyShow();
				}
			} else {
				String json = MainTools.subString(responseData);
				Gson gson = new Gson();
				// This branch parses with Gson, so a malformed reply raises JsonSyntaxException
				// and is caught below, as is the top-level list's JSONException.
				right_list_category = gson.fromJson(json,
						new TypeToken<List<ProductCategoryBean>>() {
						}.getType());
				if (right_list_category != null) {
					// A new grid adapter is built for each child reply that parses to a non-null
					// list.
					rightAdapter = new LynxProductListLayoutSortAdapter(
							right_list_category, mContext);
					gridView.setAdapter(rightAdapter);
					rightAdapter.notifyDataSetChanged();
				}
			}
		} catch (JsonSyntaxException | JSONException e) {
			Log.e(TAG, Log.getStackTraceString(e));
		}

	}

}
