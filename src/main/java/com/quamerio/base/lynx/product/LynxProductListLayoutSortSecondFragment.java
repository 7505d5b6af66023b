/*
 * Shows the sub-categories of one parent category in a grid and passes a chosen sub-category on to
 * a condition fragment. onCreate reads the parent's code and name and fromPage from the arguments,
 * and later steps read fromMore, so the fragment must be created with arguments set. The first
 * resume posts a request for the parent's children. A non-empty reply fills the grid, while an
 * empty one pushes the condition fragment for the parent itself with isNoData set. Grid clicks
 * pass the clicked child's fields, plus the parent code and fromPage, to a new condition fragment.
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.quamerio.base.AppsNormalFragment;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.AppsShowHomePageAdapter;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.ProductCategoryBean;
import com.quamerio.zhuangshilian.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 二级分类
 * 
 */

@SuppressLint("ValidFragment")
public class LynxProductListLayoutSortSecondFragment extends
		AppsNormalFragment implements AppsLoadingDialog.AppsLoadingDialogListener,
		AppsHttpRequest.AppsHttpRequestListener, AppsShowHomePageAdapter.AppsShowHomePageAdapterListener,
		View.OnClickListener {

	private GridView grid;
	private LynxProductListLayoutSortAdapter adapter;
	private AppsLoadingDialog loadingDialog;
	private FragmentActivity mContext;
	private AppsEmptyView mAppsEmptyView;
	private Boolean mOpenCache;
	private AppsHttpRequest request;
	/**
	 * Children of categoryCode shown in the grid, indexed by grid position. It is replaced by each
	 * parsed reply.
	 */
	private List<ProductCategoryBean> list_category;
	private String customizedTabId;
	private String serverUrl;
	private String fromPage;
	private String categoryName;
	private String categoryCode;
	/**
	 * Turns true after the first initData call, so only the first resume asks the server.
	 */
	private boolean isload = false;


	/**
	 * Passes root and container to the base fragment. The empty constructor below is the one the
	 * platform calls when it recreates the fragment.
	 */
	@SuppressLint("ValidFragment")
	public LynxProductListLayoutSortSecondFragment(AppsRootFragment root,
			int fragmentContainer) {
		super(root, fragmentContainer);

	}
	public LynxProductListLayoutSortSecondFragment() {
	}
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View rootView = inflater.inflate(
				R.layout.fragment_home_page_base_lynx_product_sort, container,
				false);
		// There is no null check on the fragment info here, so it must exist when this view is
		// created.
		customizedTabId = MainTools
				.getLynxProductListFragmentInfo(mContext)
				.getCustomizeTabId();
		serverUrl = AppsDataInfo.getInstance(mContext).getServer();
		initView(rootView);
		initListener();
		return rootView;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		mOpenCache = (Boolean) AppsLocalConfig.readConfig(mContext,
				"cache.data", "OpenCache", false, AppsLocalConfig.TYPE_BOOLEAN);

		loadingDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog,
				this);
		list_category = new ArrayList<ProductCategoryBean>();
		// getArguments() is used without a null check, so a bundle must be present; a missing key
		// yields null.
		categoryCode = getArguments().getString("categoryCode");
		fromPage=getArguments().getString("fromPage");
		categoryName = getArguments().getString("categoryName");
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle(categoryName);
		// Later resumes reattach the kept adapter to the grid that onCreateView inflated again,
		// instead of refetching.
		if (!isload) {
			initData();
			isload = true;
		} else {
			grid.setAdapter(adapter);
		}
		super.showNavigationBar(true);
	}

	public void initView(View view) {
		grid = (GridView) view.findViewById(R.id.homepage_produt_sort_grid);
		mAppsEmptyView = (AppsEmptyView) view
				.findViewById(R.id.homepage_produt_sort_emtyView);

	}

	public void initListener() {

		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Ignores clicks beyond the loaded children.
				if (position < list_category.size()) {
					LynxProductListLayoutConditionFragment conditionFragment = new LynxProductListLayoutConditionFragment();
					Bundle bundle = new Bundle();
					bundle.putString("bigCategory", categoryCode);
					// The customizeTabId passed on comes from the clicked child, not from this
					// fragment's own tab id.
					bundle.putString("customizeTabId", list_category.get(position).getCustomizeTabId());
					bundle.putString("smallCategoryName", list_category.get(position).getItemName());
					bundle.putString("code", list_category.get(position).getCode());
					bundle.putString("projectId",list_category.get(position).getId());
					bundle.putString("fromPage",fromPage);
					String fromMore=getArguments().getString("fromMore");
					bundle.putString("fromMore", fromMore);
					// isFromMore is static, so setting it to 1 affects every condition fragment
					// instance, not only the one pushed here.
					LynxProductListLayoutConditionFragment.isFromMore=1;
					conditionFragment.setArguments(bundle);
					navigationFragment.push(conditionFragment, true);
					
				}
			}
		});
	}

	/**
	 * Posts the child request for categoryCode and shows the loading dialog, which either callback
	 * closes.
	 */
	public void initData() {
		if (request == null) {
			request = new AppsHttpRequest(mContext);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("customizeTabId", customizedTabId);
		params.put("categoryCode", categoryCode);
		params.put("jsoncallback", "vzmappcallback");
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(serverUrl);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer
				.append("tabs_getPhotoInfoTabCategoryFromL1toL2.action");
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
		onCancelLoadingDialog();
	}

	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			String responseData) {
		Log.i("data--------", responseData);
		onCancelLoadingDialog();
		if (TextUtils.isEmpty(responseData)) {
			return;
		}
		// Replies of 15 characters or fewer are not unwrapped and leave result empty. A reply that
		// does not parse is dropped, as a failed request is.
		String result = "";
		if (responseData.length() > 15) {
			result = MainTools.subString(responseData);
		}
		try {
			list_category = JSON.parseArray(result,
					ProductCategoryBean.class);
		} catch (JSONException e) {
			Log.e("data--------", Log.getStackTraceString(e));
			return;
		}
		if (list_category != null && list_category.size() > 0) {
			// The adapter is built once, from the first non-empty list; later replies reattach and
			// refresh it.
			if (adapter == null) {
				adapter = new LynxProductListLayoutSortAdapter(list_category,
						mContext);
			}

			grid.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		} else {
			// With no children the user goes straight to the condition fragment for the parent
			// itself. isNoData is set to true, and no code or projectId key is passed.
			LynxProductListLayoutConditionFragment conditionFragment = new LynxProductListLayoutConditionFragment();
			Bundle bundle = new Bundle();
			bundle.putString("bigCategory", categoryCode);
			bundle.putString("customizeTabId", customizedTabId);
			bundle.putString("smallCategoryName", categoryName);
			bundle.putString("fromPage", fromPage);
			bundle.putString("fromMore", getArguments().getString("fromMore"));
			bundle.putBoolean("isNoData", true);
			conditionFragment.setArguments(bundle);
			navigationFragment.push(conditionFragment, true);
		}
		// Visibility is set after the branch above, so an empty reply also shows the empty view
		// here, even though the condition fragment has already been pushed.
		if (list_category != null && list_category.size() > 0) {
			grid.setVisibility(View.VISIBLE);
			mAppsEmptyView.setVisibility(View.GONE);

		} else {
			mAppsEmptyView.setVisibility(View.VISIBLE);
			grid.setVisibility(View.GONE);
			mAppsEmptyView.setEmptyShow();
		}

	}

}
