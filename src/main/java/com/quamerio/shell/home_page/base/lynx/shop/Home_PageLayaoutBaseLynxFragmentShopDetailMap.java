/*
 * Shows a branch's address and a driving-route page in a WebView. onCreate stores the activity and
 * the marker drawable before onCreateView needs them. onCreateView reads the page info and the
 * cached user coordinates, and adds a pop view that starts hidden. Only when page info exists does
 * it show the address, configure the WebView and call getMapInfoUrl. That method builds a
 * directions URL from the cached user coordinates and the branch data, and loads it only when a
 * cached city is present.
 */
package com.quamerio.shell.home_page.base.lynx.shop;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quamerio.base.AppsNormalFragment;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.vo.SQPageInfo;
import com.quamerio.base.vo.nh.BranchesInfors;
import com.quamerio.zhuangshilian.R;

/**
 * 地图
 *
 */
public class Home_PageLayaoutBaseLynxFragmentShopDetailMap extends AppsNormalFragment {
	private WebView webView;
	private FragmentActivity mContext;
	private String title,customizetabId;
	/**
	 * Branch data from the "SQBranchesInfors" argument; when null, the WebView is never set up.
	 */
	private SQPageInfo mSQBranchesInfors;
	private BranchesInfors userLocationBranchesInfo;
	private TextView textView1;
	private TextView textView2;
	private String mMapKey = "YOUR_MAP_KEY";
	private Resources resources;
	private LinearLayout mapLinearLayout;
	private RelativeLayout map_mbase_linearlyout;
	View popView;
	Drawable marker;
	private String regionCity;
	private String weidu = "37.553407";
	private String jingdu = "121.387871";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater
				.inflate(
						R.layout.fragment_home_page_base_lynxinshop_detail_map,
						container, false);
		title = (String) getArguments().get("title");
		customizetabId = (String) getArguments().get("customizetabId");
		mSQBranchesInfors = (SQPageInfo) getArguments().get("SQBranchesInfors");
		// "0" is the default when no coordinate is cached and counts as absent: both values must
		// be non-"0" to fill userLocationBranchesInfo.
		String initPosLatitude = (String)AppsLocalConfig.readConfig(mContext, "cache.data", "UserLocationLatitude", "0", AppsLocalConfig.TYPE_STRING);
		String initPosLongitude = (String)AppsLocalConfig.readConfig(mContext, "cache.data", "UserLocationLongitude", "0", AppsLocalConfig.TYPE_STRING);
		//	假如本地标签 初始化用户坐标存在
		if(!initPosLatitude.equals("0") && !initPosLongitude.equals("0")){
			userLocationBranchesInfo = new BranchesInfors();
			userLocationBranchesInfo.setLatitude(initPosLatitude);
			userLocationBranchesInfo.setLongitude(initPosLongitude);
		}
		
		// initPopview must come before init, which writes into popView. The addView call requires
		// the inflated root to be a ViewGroup.
		initPopview();
		((ViewGroup) view).addView(popView);
		if(mSQBranchesInfors!=null){
			init();
			// webView is assigned only in this branch, and getMapInfoUrl, which uses it, is called
			// only here too.
			webView = (WebView) view.findViewById(R.id.webView);
			//滚动条覆盖在内容之上
			webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			//配置webview的属性
			WebSettings webSettings = webView.getSettings();
			webSettings.setDomStorageEnabled(true);
			webSettings.setAllowFileAccess(true);
			webSettings.setAllowContentAccess(true);
			webSettings.setAppCacheEnabled(true);
			webSettings.setDatabaseEnabled(true);
			//属主页面支持js
			webSettings.setJavaScriptEnabled(true);
			//使html页面自适应android的屏幕
			webSettings.setBuiltInZoomControls(true);
			webSettings.setUseWideViewPort(true);
			webSettings.setLoadWithOverviewMode(true);
			
			// The String overload loads every link in this same WebView. The request overload
			// keeps the default false return, which also lets the WebView load the link itself.
			webView.setWebViewClient(new WebViewClient(){
				@Override  
				public boolean shouldOverrideUrlLoading(WebView view, String url) {  
				    view.loadUrl(url);  
				    return true; 
				}  
				@Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                        return super.shouldOverrideUrlLoading(view, request);
                }
			});
			getMapInfoUrl();
		}
		return view;
	}

	private void getMapInfoUrl() {
		// With a null default, an uncached city skips the page load and leaves the WebView blank.
		String city = (String)AppsLocalConfig.readConfig(mContext, "cache.data", "UserCity", null, AppsLocalConfig.TYPE_STRING);
		if(!TextUtils.isEmpty(city)){
			String initPosLatitude = (String)AppsLocalConfig.readConfig(mContext, "cache.data", "UserLocationLatitude", "0", AppsLocalConfig.TYPE_STRING);
			String initPosLongitude = (String)AppsLocalConfig.readConfig(mContext, "cache.data", "UserLocationLongitude", "0", AppsLocalConfig.TYPE_STRING);
			// Origin is the user's latitude,longitude and destination is the branch's; only the
			// branch name is URL-encoded. If coordinates are uncached, "0,0" goes in as the
			// origin.
			StringBuffer buffer = new StringBuffer();
			buffer.append("http://api.map.baidu.com/direction?");
			buffer.append("origin=latlng:");
			buffer.append(initPosLatitude);
			buffer.append(",");
			buffer.append(initPosLongitude);
			buffer.append("|name:我&destination=latlng:");
			buffer.append(mSQBranchesInfors.getLatitude());
			buffer.append(",");
			buffer.append(mSQBranchesInfors.getLongitude());
			buffer.append("|name:");
			buffer.append(Uri.encode(mSQBranchesInfors.getBranchName()));
			buffer.append("&mode=driving&output=html&src=导航&region=quamerio");
			String url = buffer.toString();
			webView.loadUrl(url);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate and onCreateView, so mContext and marker are ready when
		// initPopview and init use them.
		mContext = getActivity();
		resources = getResources();
		mContext.getApplicationContext();
		marker = getResources().getDrawable(R.drawable.icon_location);

		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void initPopview() {
		// Inflated without a parent; it gets its layout params when onCreateView adds it to the
		// root view.
		popView = mContext.getLayoutInflater().inflate(
				R.layout.activity_tabs_about_merchant_layout5_navi_fullmap,
				null);
		popView.findViewById(R.id.nav_button).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
					}
				});
		// init shows the view again.
		popView.setVisibility(View.GONE);
	}

	public void init() {
		// A drawable draws nothing until it has bounds, so they are set to its intrinsic size.
		marker.setBounds(0, 0, marker.getIntrinsicWidth(),
				marker.getIntrinsicHeight());
		if (mSQBranchesInfors != null) {

			textView1 = (TextView) popView.findViewById(R.id.full_map_company_name);
			// The address goes into the view whose id says company name.
			textView1.setText(mSQBranchesInfors.getAddress());
			popView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The title comes from MainTools' shop list info, not from the "title" argument.
		setTitle(MainTools.getLynxShopNameListFragmentInfo(mContext).getTitle());
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
