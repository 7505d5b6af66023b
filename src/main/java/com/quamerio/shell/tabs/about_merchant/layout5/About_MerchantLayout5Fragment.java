/*
 * Shows a merchant's contact details, an HTML description, a call button and an overlay that opens
 * driving directions. onCreate reads the cache switch, the server address and the loading dialog.
 * onCreateView binds the text views with their labels only and appends the hidden overlay to the
 * root. On the first onResume, initData posts a request. The callbacks fill companyInfors from the
 * response, or from the local cache when caching is on, and processData copies it into the views.
 * Taps on the overlay build a directions URL from the stored user location and the merchant's
 * coordinates, while the call button opens the dialer.
 */
package com.quamerio.shell.tabs.about_merchant.layout5;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.database.AppsCacheManager;
import com.quamerio.base.navilocation.NaviMapLinKFragment;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsImageFactory;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.views.AppsViewPagerScrollView;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.nh.BranchesInfors;
import com.quamerio.base.vo.nh.CompanyInfors;
import com.quamerio.zhuangshilian.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class About_MerchantLayout5Fragment extends AppsRootFragment implements AppsLoadingDialog.AppsLoadingDialogListener,View.OnClickListener,AppsHttpRequest.AppsHttpRequestListener,
AppsViewPagerScrollView.AppsViewPagerScrollViewListener {
	
	private TextView mCompanyName;//店铺名称
	private TextView mCompanyAddress;//店铺地址
	private TextView mCompanyEmail;//店铺邮箱
	private TextView mCompanyPhone;//店铺电话
	private TextView mCompanyFax;//店铺传真号码
	private TextView mPostCode;//邮政编码
	
	private FragmentActivity mContext;
	private Resources resources;
	private AppsHttpRequest request;
	private String serverUrl;
	private String mMapKey = "YOUR_BAIDU_MAP_KEY";
	private String mUrl;
	protected AppsLoadingDialog loadingDialog;
	/**
	 * Read in onCreate. When true, parsed responses are saved under mUrl and customizetabId, and
	 * empty or failed responses fall back to that cache entry.
	 */
	protected Boolean mOpenCache = false;
	private AppsEmptyView mAppsEmptyView;
	private AppsViewPagerScrollView mScrollView;
	/**
	 * Stays null until a response or cache entry is parsed. onResume uses null to decide between
	 * fetching and re-rendering, and processData and onClick do nothing while it is null.
	 */
	private CompanyInfors companyInfors;
	private static final String KEY_STATE_BUNDLE = "localActivityManagerState";
	private BranchesInfors showTagBranchesInfors;
	public WebView webView;
	
	private ImageView mCallBt;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		mContext = getActivity();
		// The config value defaults to false when never written, and the cast relies on
		// TYPE_BOOLEAN returning a Boolean.
		mOpenCache=(Boolean) AppsLocalConfig.readConfig(mContext, "cache.data", "OpenCache", false, AppsLocalConfig.TYPE_BOOLEAN);
		

		serverUrl = AppsDataInfo.getInstance(mContext).getServer();
		 resources = getResources();
		
		loadingDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog,
				this);
		
		mContext.getApplicationContext();
		marker=getResources().getDrawable(R.drawable.icon_location);
	
	}
		Drawable marker;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root is cast to ViewGroup below so popView can be appended as its last child, which
		// places the overlay above the earlier children.
		View view = inflater.inflate(R.layout.fragment_tabs_about_merchant_layout5, container, false);
		initView(view); 
		initPopview();
		((ViewGroup) view).addView(popView);
		return view;
	}
	
	/**
	 * Every field starts with only its label, so the screen shows headings before any data
	 * arrives.
	 */
	public void initView(View view) {
		mScrollView = (AppsViewPagerScrollView) view.findViewById(R.id.about_merchant_layout5_scrollview);
		mScrollView.setListener(this);
		mAppsEmptyView = (AppsEmptyView) view.findViewById(R.id.about_merchant_layout5_emptyview);
		mCompanyName = (TextView)view.findViewById(R.id.company_name);
		mCompanyAddress = (TextView)view.findViewById(R.id.company_address);
		mCompanyEmail = (TextView)view.findViewById(R.id.company_email);
		mCompanyPhone = (TextView)view.findViewById(R.id.company_phone);
		mCompanyFax = (TextView)view.findViewById(R.id.company_fox);
		mPostCode=(TextView)view.findViewById(R.id.company_postCode);
		webView = (WebView)view.findViewById(R.id.company_despretion);
		webView.setBackgroundColor(Color.TRANSPARENT);
		
		mCallBt=(ImageView) view.findViewById(R.id.call_phone);
		
		
		
		  // The asset path depends on the home-page skin, e.g. skin "3" gives
		  // "assets/projectinfo/www/css/skin-3/images/about-btn-tel-01.png". An IOException is
		  // only printed, so a missing asset does not stop view setup.
		  String imageViewCall = "assets/projectinfo/www/css/skin-"+AppsDataInfo.getInstance(mContext).getHomePageSkin()+"/images/about-btn-tel-01.png";
		  try {
		   AppsImageFactory.getInstance().getBitmapFromAssets(mContext,imageViewCall);
		   } catch (IOException e) {
		   e.printStackTrace();
		   }
	
		
		mCallBt.setOnClickListener(this);
		
		
		
		resources = mContext.getResources();
		
		mCompanyAddress.setText("" + resources.getString(R.string.adress_title));
		mPostCode.setText("" + resources.getString(R.string.postcode_title));
		mCompanyEmail.setText("" + resources.getString(R.string.email_title));
		mCompanyPhone.setText("" + resources.getString(R.string.phone_title));
		mCompanyFax.setText("" + resources.getString(R.string.fax_title));
	}

	/**
	 * Set by initData and used as part of the cache key, so ReadCacheData and the save in
	 * httpRequestDidFinish only match once initData has run.
	 */
	String customizetabId;
	
	private void initData() {
		if (request == null) {
			request = new AppsHttpRequest(mContext);
		}

		Map<String, String> params = new HashMap<String, String>();
		//这里 只需要传customizetabId这一个必要的数据
		 customizetabId = MainTools.getAboutUs(mContext).getCustomizeTabId();
		params.put("customizetabId", customizetabId);
		params.put("jsoncallback", "vzmappcallback");

		/** 拼接URL **/
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(serverUrl);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_getAboutMerchant.action");
		mUrl = stringBuffer.toString();


		// Normally already created in onCreate; this guard covers the case where it is null.
		if (loadingDialog == null) {
			loadingDialog = new AppsLoadingDialog(mContext,
					R.style.LoadingDialog, this);
		}
		loadingDialog.show(AppsCommonUtil.getString(mContext,
				R.string.str_loading));
		request.post(this, mUrl, params);
	}
	
	/**
	 * 创建地图按钮的弹出菜单View
	 */
	private void initPopview() {
		// The layout is inflated with no parent and attached in onCreateView. It stays GONE until
		// processData succeeds, so its click handler is only reachable once there is data.
		popView = mContext.getLayoutInflater().inflate(R.layout.activity_tabs_about_merchant_layout5_viewmap, null);
		popView.setVisibility(View.GONE);
		popView.setOnClickListener(this);
	}

	public View popView;


	@Override
	public void onResume() {
		super.onResume();
		// The network is only used while nothing has loaded yet. Later resumes re-render the
		// in-memory data without a new request.
		if (companyInfors == null) {
			
			//加载网络数据
			initData();
		}else{
			
			mScrollView.setVisibility(View.VISIBLE);
			mAppsEmptyView.setVisibility(View.GONE);
			processData();
			
		}
		
		setTitle("关于我们");
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Each row shows its label followed by the value, and an empty value leaves just the label.
	 * The phone row uses company_phone_title here, whereas initView used phone_title.
	 */
	protected void processData() {
		
		if (companyInfors != null) {
		
			if (TextUtils.isEmpty(companyInfors.getName())) {
				mCompanyName.setText("");
			} else {
				mCompanyName.setText(companyInfors.getName());
			}
			
			
			if (TextUtils.isEmpty(companyInfors.getEmail())) {
				mCompanyEmail.setText(""+resources.getString(R.string.email_title));
			} else {
				mCompanyEmail.setText(resources.getString(R.string.email_title)+companyInfors.getEmail());
			}
			if (TextUtils.isEmpty(companyInfors.getFax())) {
				mCompanyFax.setText(""+resources.getString(R.string.fax_title));
			} else {
				mCompanyFax.setText(resources.getString(R.string.fax_title)+companyInfors.getFax());
			}
			if (TextUtils.isEmpty(companyInfors.getAddress())) {
				mCompanyAddress.setText(""+resources.getString(R.string.adress_title));
			} else {
				mCompanyAddress.setText(resources.getString(R.string.adress_title)+companyInfors.getAddress());
			}
			if (TextUtils.isEmpty(companyInfors.getPhone())) {
				mCompanyPhone.setText(""+resources.getString(R.string.company_phone_title));
			} else {
				mCompanyPhone.setText(resources.getString(R.string.company_phone_title)+companyInfors.getPhone());
			}
			if (TextUtils.isEmpty(companyInfors.getPostCode())) {
				mPostCode.setText(""+resources.getString(R.string.postcode_title));
			} else {
				mPostCode.setText(resources.getString(R.string.postcode_title)+companyInfors.getPostCode());
			}
			
			// A null base URL gives the HTML no origin to resolve relative links against, and the
			// content is declared as UTF-8 text/html.
			webView.loadDataWithBaseURL(null, companyInfors.getDetailDescription(), "text/html", "utf-8", null);
			Drawable marker=mContext.getResources().getDrawable(R.drawable.icon_location);
			// 为maker定义位置和边界
			marker.setBounds(0, 0, marker.getIntrinsicWidth(), marker
					.getIntrinsicHeight());
			marker.getIntrinsicHeight();
			marker.getIntrinsicWidth();
			// The overlay becomes visible only here, after a non-null companyInfors has been
			// rendered.
			popView.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * Returns null when caching is off or no entry exists for the current mUrl and customizetabId.
	 */
	public CompanyInfors ReadCacheData(){
		CompanyInfors cachedCompanyInfors = null;
		if(mOpenCache)
		{
		cachedCompanyInfors=AppsCacheManager.defaultManager().ReadCompanyInforAboutMerchantCache(mContext, mUrl,customizetabId);
		}
		return cachedCompanyInfors;
	}
	/**
	 * Does nothing when caching is off. A cache hit is rendered like a fresh response, and a miss
	 * shows the no-network view.
	 */
	public void DealCacheView(boolean isHasNetWork)
	{
		if(mOpenCache){
		CompanyInfors cachedCompanyInfors=ReadCacheData();
		if(cachedCompanyInfors!=null)
		{
		companyInfors=cachedCompanyInfors;
		if (companyInfors != null) {
			mScrollView.setVisibility(View.VISIBLE);
			mAppsEmptyView.setVisibility(View.GONE);
			processData();
		} else {
			mScrollView.setVisibility(View.GONE);
			mAppsEmptyView.setVisibility(View.VISIBLE);
			if (isHasNetWork) {
				mAppsEmptyView.setEmptyContentShow();
			} else {
				mAppsEmptyView.setNotNetShow();
			}
		}
		}
		else{
			mScrollView.setVisibility(View.GONE);
			mAppsEmptyView.setVisibility(View.VISIBLE);
			mAppsEmptyView.setNotNetShow();
		}
		}
		
	}
	/**
	 * An empty body goes to the cache fallback. With caching off, DealCacheView changes nothing,
	 * so the views keep whatever state they already had.
	 */
	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			String responseData) {
		onCancelLoadingDialog();
		if(TextUtils.isEmpty(responseData)){
		
			DealCacheView(true);

		}
		else{
		if (responseData != null) {
			JSONObject mJsonObject;
			try {
				// Any parse exception is printed and swallowed, so companyInfors keeps its earlier
				// value, which is null on the first load and leads to the empty-content view
				// below.
				mJsonObject = MainTools.subStringToJSONObject(responseData);
				if (mJsonObject != null) {
					
					if(mOpenCache){
						// The raw response text is cached only after it has parsed into a JSON
						// object.
						AppsCacheManager.defaultManager().saveAndClear(mContext, mUrl, customizetabId,responseData,1);
					}	
					
					

					companyInfors = CompanyInfors.createFromJSON(mJsonObject);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (companyInfors != null) {
				mScrollView.setVisibility(View.VISIBLE);
				mAppsEmptyView.setVisibility(View.GONE);
				processData();
			} else {
				mScrollView.setVisibility(View.GONE);
				mAppsEmptyView.setVisibility(View.VISIBLE);
				mAppsEmptyView.setEmptyContentShow();
			}
		}
		
		}
	}

	/**
	 * The dialog is dismissed first. With caching on, the cached entry is shown if present, and
	 * otherwise the no-network view appears.
	 */
	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		onCancelLoadingDialog();
		if(mOpenCache){
			DealCacheView(false);
		}
		else{
			mScrollView.setVisibility(View.GONE);
			mAppsEmptyView.setVisibility(View.VISIBLE);
			mAppsEmptyView.setNotNetShow();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.popview:
			if (companyInfors != null) {
				// Both coordinates fall back to "0" when no location was ever stored, giving an
				// origin of "0,0".
				String lat = (String) AppsLocalConfig.readConfig(mContext,
						"cache.data", "UserLocationLatitude", "0", AppsLocalConfig.TYPE_STRING);

				String lon = (String) AppsLocalConfig.readConfig(mContext,
						"cache.data", "UserLocationLongitude", "0", AppsLocalConfig.TYPE_STRING);
				
				// For example, user "31.2","121.4" and merchant "31.3","121.5" named "A B" give
				// origin=latlng:31.2,121.4 and destination=latlng:31.3,121.5 with name A%20B. Only
				// the merchant name is URL-encoded; the coordinates are appended as they are.
				StringBuffer sb = new  StringBuffer ();  
				
				sb.append("http://api.map.baidu.com/direction?");
				sb.append("origin=latlng:");
				sb.append(lat);
				sb.append(",");
				sb.append(lon);
				sb.append("|name:我");
				sb.append("&destination=latlng:");
				sb.append(companyInfors.getLatitude());
				sb.append(",");
				sb.append(companyInfors.getLongitude());
				sb.append("|name:");
				sb.append(Uri.encode(companyInfors.getName()));
				sb.append("&mode=driving&output=html&src=导航&region=quamerio");
				String url=sb.toString();
				
				
				
				// The built URL and the merchant name are handed over as the "link" and "title"
				// arguments, and the page is pushed on the inherited navigationFragment.
				NaviMapLinKFragment linkFragment = new NaviMapLinKFragment();
				Bundle bundle = new Bundle();
				bundle.putSerializable("title", companyInfors.getName());
				bundle.putSerializable("link", url);
				linkFragment.setArguments(bundle);
				navigationFragment.pushNext(linkFragment, true);
			}
			break;
		case R.id.call_phone:
			try{
				// ACTION_DIAL only opens the dialer with the number filled in and places no call.
				// Any exception, such as no activity handling the intent, is swallowed.
				if(companyInfors!=null&&!TextUtils.isEmpty(companyInfors.getPhone())){
				Intent intent = new Intent(
						Intent.ACTION_DIAL,
						Uri.parse("tel:" + companyInfors.getPhone()));
				mContext.startActivity(intent);
				}
			}catch(Exception e){
				
			}
		break;
		default:
			break;
		}
	}

	/**
	 * Both request callbacks call this, so the null check keeps it usable even if the dialog was
	 * never created.
	 */
	@Override
	public void onCancelLoadingDialog() {
		if (loadingDialog != null)
			loadingDialog.dismiss();
	}

	@Override
	public boolean appsViewPagerScrollViewInterceptTouchEvent(
			AppsViewPagerScrollView viewpagerScrollView, MotionEvent event) {
		return true;
	}
}
