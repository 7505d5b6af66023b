/*
 * Shows one merchant's contact details, fetched with an HTTP POST on the first resume. Text fields
 * get localized prefixes, the HTML description goes into a WebView, and a tappable bubble opens
 * About_MerchantLayout3MapFragment with the same data. The companyInfors field is the shared
 * state: when it is null, onResume starts a request, and otherwise it redraws the views from the
 * cached object. onCreate must run before onCreateView, and initView before initPopview, because
 * onCreateView appends the bubble to the inflated layout. Network failures and unparseable replies
 * swap the scroll view for an empty view, and the call button opens the dialer.
 */
package com.quamerio.shell.tabs.about_merchant.layout3;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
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
import android.widget.Button;
import android.widget.TextView;

import com.quamerio.base.AppsRootFragment;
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

import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/** about_merchant界面 */
public class About_MerchantLayout3Fragment extends AppsRootFragment implements AppsLoadingDialog.AppsLoadingDialogListener,
        View.OnClickListener, AppsHttpRequest.AppsHttpRequestListener, AppsViewPagerScrollView.AppsViewPagerScrollViewListener {

    private static final String KEY_STATE_BUNDLE = "localActivityManagerState";

    private FragmentActivity mContext;
    private TextView mCompanyName, mCompanyAddress, mCompanyEmail, mCompanyPhone, mCompanyFax,
            mPostCode;

    protected AppsLoadingDialog loadingDialog;

    // 地图的KEY
    private String mMapKey = "YOUR_MAP_KEY";
    /**
     * Null until a reply parses into a CompanyInfors. Both click cases and processData read it,
     * and onResume uses it to choose between fetching and redrawing.
     */
    private CompanyInfors companyInfors;
    private String serverUrl;
    private Resources resources;
    private BranchesInfors showTagBranchesInfors;
    private String mUrl;
    private AppsHttpRequest request;
    public WebView webView;
    private AppsViewPagerScrollView mScrollView;
    private AppsEmptyView mAppsEmptyView;
    protected Boolean mOpenCache = false;
    private Button mCallBt;
    Drawable marker;
    public View popView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.mContext = this.getActivity();

        // Reads the OpenCache flag from the "cache.data" config, with false when it is absent.
        mOpenCache = (Boolean) AppsLocalConfig.readConfig(mContext, "cache.data",
                "OpenCache", false, AppsLocalConfig.TYPE_BOOLEAN);
        // Read once here, so initData always builds its URL from this value.
        serverUrl = AppsDataInfo.getInstance(mContext).getServer();
        resources = this.getResources();

        // Passing this as the listener routes a dialog cancel to onCancelLoadingDialog.
        loadingDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog, this);
        mContext.getApplicationContext();
        marker = getResources().getDrawable(R.drawable.icon_location);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view. The root
        // must be a ViewGroup for the cast below.
        View view = inflater.inflate(R.layout.activity_tabs_about_merchant_layout3, container, false);
        initView(view);
        // Runs after initView, and the bubble is added last, so it sits on top of the layout's
        // other children.
        initPopview();// 放大地图view
        ((ViewGroup) view).addView(popView);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.popview:
            // The bubble enlarges the map: the map screen shows the merchant that is shown here.
            About_MerchantLayout3MapFragment mapFragment = new About_MerchantLayout3MapFragment();
            Bundle bundle = new Bundle();
            // The map fragment reads these three keys back in its onCreateView, so the key strings
            // must match there.
            bundle.putString("title", fragmentInfo.getTitle());
            bundle.putString("customizetabId", fragmentInfo.getCustomizeTabId());
            bundle.putSerializable("companyInfors", companyInfors);
            mapFragment.setArguments(bundle);
            navigationFragment.pushNext(mapFragment, true);
            break;
        case R.id.call_phone:
            // ACTION_DIAL opens the dialer without placing the call; a missing dialer is ignored.
            try {
                // Guards against tapping before data arrives or a reply without a phone, so the
                // intent never carries a bare "tel:".
                if (companyInfors != null && !TextUtils.isEmpty(companyInfors.getPhone())) {
                    mContext.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + companyInfors.getPhone())));
                }
            } catch (Exception e) {
            }
            break;
        default:
            break;
        }
    }

    public void initView(View view) {

        mScrollView = (AppsViewPagerScrollView) view
                .findViewById(R.id.about_merchant_layout3_scrollview);
        // The listener is this fragment; its intercept callback returns false for every event.
        mScrollView.setListener(this);

        mAppsEmptyView = (AppsEmptyView) view.findViewById(R.id.about_merchant_layout3_emptyview);

        mCompanyName = (TextView) view.findViewById(R.id.company_name);
        mCompanyAddress = (TextView) view.findViewById(R.id.company_address);
        mCompanyEmail = (TextView) view.findViewById(R.id.company_email);
        mCompanyPhone = (TextView) view.findViewById(R.id.company_phone);
        mCompanyFax = (TextView) view.findViewById(R.id.company_fox);
        mPostCode = (TextView) view.findViewById(R.id.company_postCode);
        webView = (WebView) view.findViewById(R.id.company_despretion);
        webView.setBackgroundColor(Color.TRANSPARENT);// 设置WebView的背景色透明

        mCallBt = (Button) view.findViewById(R.id.call_phone);
        // The path depends on the home-page skin. A skin value of "2" gives
        // assets/projectinfo/www/css/skin-2/images/about-btn-tel-01.png.
        String imageViewCall = "assets/projectinfo/www/css/skin-"
                + AppsDataInfo.getInstance(mContext).getHomePageSkin()
                + "/images/about-btn-tel-01.png";

        Bitmap callButtonBitmap = null;
        try {
            callButtonBitmap = AppsImageFactory.getInstance().getBitmapFromAssets(
                    this.mContext, imageViewCall);
        } catch (IOException e) {
            e.printStackTrace();
        }
        mCallBt.setBackgroundDrawable(new BitmapDrawable(callButtonBitmap));
        mCallBt.setOnClickListener(this);

    }

    /** 获取网络数据 */
    private void initData() {
        // Created once and reused on later fetches.
        if (null == request) {
            request = new AppsHttpRequest(mContext);
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("customizetabId", fragmentInfo.getCustomizeTabId());
        // Sent as a request parameter along with the tab id.
        params.put("jsoncallback", "vzmappcallback");

        // 拼装URL
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(serverUrl);
        stringBuffer.append("/");
        stringBuffer.append("wc_mg");
        stringBuffer.append("/");
        stringBuffer.append("tabs_getAboutMerchant.action");
        // This gives <server>/wc_mg/tabs_getAboutMerchant.action, where serverUrl is read once in
        // onCreate.
        mUrl = stringBuffer.toString();

        if (null == loadingDialog) {
            loadingDialog = new AppsLoadingDialog(this.mContext, R.style.LoadingDialog, this);
        }
        // Shown before the post; both httpRequestDidFinish and httpRequestDidFail dismiss it.
        loadingDialog.show(AppsCommonUtil.getString(this.mContext, R.string.str_loading));

        // Asynchronous. The outcome arrives in httpRequestDidFinish or httpRequestDidFail with
        // this fragment as the listener.
        request.post(this, mUrl, params);
    }

    private void initPopview() {
        popView = mContext.getLayoutInflater().inflate(
                R.layout.activity_tabs_about_merchant_layout3_viewmap, null);
        // Inflated with no parent; onCreateView adds it to the fragment's layout. It stays hidden
        // until processData fills in the company name.
        popView.setVisibility(View.GONE);
        popView.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The first resume fetches. After a successful parse, later resumes only make the views
        // visible and redraw from the cached object.
        if (null == companyInfors) {
            this.initData();
        } else {
            mScrollView.setVisibility(View.VISIBLE);
            mAppsEmptyView.setVisibility(View.GONE);
            processData();
        }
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

    @Override
    public void httpRequestDidFinish(AppsHttpRequest request, String action, String responseData) {
        onCancelLoadingDialog();
        // Without a cache, an empty reply leaves the views as they are.
        if (!TextUtils.isEmpty(responseData)) {
            // When this parse returns null, any earlier companyInfors is kept and shown again
            // below.
            JSONObject mJsonObject = MainTools.subStringToJSONObject(responseData);
            if (mJsonObject != null) {
                // A null result from createFromJSON clears the cached object, which leads to the
                // empty-content view.
                companyInfors = CompanyInfors.createFromJSON(mJsonObject);
            }
            if (companyInfors != null) {
                mScrollView.setVisibility(View.VISIBLE);
                mAppsEmptyView.setVisibility(View.GONE);
                processData();
            } else {
                // A non-empty reply that yields no object shows the empty-content state, which is
                // distinct from the no-network state used on failure.
                mScrollView.setVisibility(View.GONE);
                mAppsEmptyView.setVisibility(View.VISIBLE);
                mAppsEmptyView.setEmptyContentShow();
            }
        }
    }

    @Override
    public void httpRequestDidFail(AppsHttpRequest request, String action) {
        onCancelLoadingDialog();
        // Any request failure hides the details and shows the no-network state, even when earlier
        // data was cached.
        mScrollView.setVisibility(View.GONE);
        mAppsEmptyView.setVisibility(View.VISIBLE);
        mAppsEmptyView.setNotNetShow();
    }

    protected void processData() {
        if (companyInfors != null) {
            if (TextUtils.isEmpty(companyInfors.getName())) {
                // Unlike the other fields, the name has no prefix, so a missing name shows
                // nothing.
                mCompanyName.setText("");
            } else {
                mCompanyName.setText(companyInfors.getName());
            }
            // 邮箱
            if (TextUtils.isEmpty(companyInfors.getEmail())) {
                // Concatenating with "" gives the same string, so an empty email shows only the
                // label.
                mCompanyEmail.setText("" + resources.getString(R.string.email_title));
            } else {
                mCompanyEmail.setText(resources.getString(R.string.email_title)
                        + companyInfors.getEmail());
            }
            if (TextUtils.isEmpty(companyInfors.getFax())) {
                mCompanyFax.setText("" + resources.getString(R.string.fax_title));
            } else {
                mCompanyFax
                        .setText(resources.getString(R.string.fax_title) + companyInfors.getFax());
            }
            // 地址
            if (TextUtils.isEmpty(companyInfors.getAddress())) {
                mCompanyAddress.setText("" + resources.getString(R.string.adress_title));
            } else {
                mCompanyAddress.setText(resources.getString(R.string.adress_title)
                        + companyInfors.getAddress());
            }
            // 电话
            if (TextUtils.isEmpty(companyInfors.getPhone())) {
                mCompanyPhone.setText("" + resources.getString(R.string.company_phone_title));
            } else {
                mCompanyPhone.setText(resources.getString(R.string.company_phone_title)
                        + companyInfors.getPhone());
            }
            // 邮编
            if (TextUtils.isEmpty(companyInfors.getPostCode())) {
                mPostCode.setText("" + resources.getString(R.string.postcode_title));
            } else {
                mPostCode.setText(resources.getString(R.string.postcode_title)
                        + companyInfors.getPostCode());
            }

            // 设置html代码
            webView.loadDataWithBaseURL(null, companyInfors.getDetailDescription(), "text/html",
                    "utf-8", null);

            Drawable marker = getResources().getDrawable(R.drawable.icon_location);
            marker.setBounds(0, 0, marker.getIntrinsicWidth(), marker.getIntrinsicHeight());

            marker.getIntrinsicHeight();
            marker.getIntrinsicWidth();

            // The bubble becomes visible only here, so it stays hidden until data has been shown
            // at least once.
            TextView mapTitle = (TextView) popView.findViewById(R.id.map_title);
            mapTitle.setText(companyInfors.getName());
            popView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCancelLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public boolean appsViewPagerScrollViewInterceptTouchEvent(AppsViewPagerScrollView view,
            MotionEvent ev) {
        // Returns false for every event.
        return false;
    }
}
