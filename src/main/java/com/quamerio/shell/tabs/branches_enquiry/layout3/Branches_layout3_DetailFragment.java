/*
 * Builds a detail screen for one branch: a header image, name, phone, address, four facility
 * icons, an HTML description and a background picture. onCreateView reads the branch and title
 * from the arguments, creates an image loader, and runs init, which looks up every view, sizes the
 * header image from the screen width and loads each icon bitmap. setNdtContent then writes the
 * branch's values into those views and shows or hides each icon from its flag. Each icon is loaded
 * from a path under the skin directory first, then from a fixed asset path if that yields nothing.
 * onResume puts the stored title on screen.
 */
package com.quamerio.shell.tabs.branches_enquiry.layout3;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamerio.base.AppsNormalFragment;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsImageFactory;
import com.quamerio.base.utilities.AppsImageLoader;
import com.quamerio.base.views.AppsImageView;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.nh.BranchesInfors;
import com.quamerio.zhuangshilian.R;

import java.io.IOException;
import java.util.HashMap;

@SuppressLint("ValidFragment")
public class Branches_layout3_DetailFragment extends AppsNormalFragment{
	/**
	 * A new loader is created on every onCreateView call.
	 */
	protected AppsImageLoader imageLoader;
	private TextView  mBranchseDescriptionTitle,mBranchsePhone,mBranchseAddress;
	private AppsImageView mBranchseDescriptionImage;
	private BranchesInfors mShowBranchesInfors;
	private WebView mBranchseDescription;
	private FragmentActivity mContext;
	private Resources mResources;
	private String title;
	private ImageView mBranchseWifi,mBranchseWc,mBranchseAtm,mBranchseP;
	
	/**
	 * Handed to startReSizeLoadImage as its map argument for the header picture.
	 */
	HashMap<String, Object> lmap = new HashMap<String, Object>();


	@SuppressLint("ValidFragment")
	public Branches_layout3_DetailFragment(AppsRootFragment root,int containerId) {
		super(root,containerId);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       // Stored here because onCreateView and init use it for resources, assets and the screen
       // width.
       mContext=this.getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mContext.findViewById(R.id.sharedButton);
		View view = inflater.inflate(R.layout.fragment_tabs_branches_enquiry_layout3_detail_view, container, false);
		// Arguments must be set before the view is built; a missing branch just skips
		// setNdtContent, leaving the views empty.
		mShowBranchesInfors = (BranchesInfors)this.getArguments().get("mShowBranchesInfors");
		title = (String) this.getArguments().get("title");
		mResources = mContext.getResources();
		imageLoader = new AppsImageLoader();
		// init must run before setNdtContent, since setNdtContent writes into the fields init
		// looks up.
		init(view);
		if (mShowBranchesInfors != null) {
			setNdtContent(mShowBranchesInfors);
		}

		return view;
	}
	
	private void init(View view) {
		mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mBranchseDescriptionImage = (AppsImageView) view.findViewById(R.id.branchse_layout3_description_image);
		// The height comes from the screen width through AppsCommonUtil with a fixed factor and is
		// written into the layout params before the first layout pass.
		int height = AppsCommonUtil.fitScreenWidth(mContext, 2.1333334f);
		mBranchseDescriptionImage.getLayoutParams().height = height;
		
		mBranchseDescriptionTitle = (TextView) view.findViewById(R.id.branchse_layout3_description_title);
		mBranchsePhone = (TextView) view.findViewById(R.id.branchse_layout3_phone);
		mBranchseAddress = (TextView) view.findViewById(R.id.branchse_layout3_address);
        
        //wifi
        mBranchseWifi = (ImageView)view.findViewById(R.id.branchse_layout3_wifi);
		// First try: the icon under the current skin path; an IOException is printed and leaves
		// the bitmap null.
		String skinpatwifi = AppsDataInfo.getInstance(mContext).getSkinPath() + "/images/icon-wifi.png";
		Bitmap bitmapwifi = null;
		try {
				bitmapwifi = AppsImageFactory.getInstance().getBitmapFromAssets(mContext,skinpatwifi);
			} catch (IOException e1) {
				e1.printStackTrace();
		}
		// The fixed asset path is tried only when the skin lookup threw or returned null.
		if (bitmapwifi == null) {
			String skinwifi1 = "assets/projectinfo/www/css/icon-wifi.png";
			try {
				bitmapwifi = AppsImageFactory.getInstance().getBitmapFromAssets(mContext,skinwifi1);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		mBranchseWifi.setBackgroundDrawable(new BitmapDrawable(bitmapwifi));
        

		//mBranchseWc
		mBranchseWc = (ImageView)view.findViewById(R.id.branchse_layout3_wc);
		String skinpatwc = AppsDataInfo.getInstance(mContext).getSkinPath() + "/images/icon-wc.png";
		Bitmap bitmapwc = null;
		try {
				bitmapwc = AppsImageFactory.getInstance().getBitmapFromAssets(mContext,skinpatwc);
			} catch (IOException e1) {
				e1.printStackTrace();
		}
		if (bitmapwc == null) {
			String skinpatwc1 = "assets/projectinfo/www/css/icon-wc.png";
			try {
				bitmapwc = AppsImageFactory.getInstance().getBitmapFromAssets(mContext,skinpatwc1);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		mBranchseWc.setBackgroundDrawable(new BitmapDrawable(bitmapwc));


        //mBranchseAtm
		mBranchseAtm = (ImageView)view.findViewById(R.id.branchse_layout3_atm);
		String skinpathatm = AppsDataInfo.getInstance(mContext).getSkinPath() + "/images/icon-atm.png";
		Bitmap bitmapatm = null;
		try {
				bitmapatm = AppsImageFactory.getInstance().getBitmapFromAssets(mContext,skinpathatm);
			} catch (IOException e1) {
				e1.printStackTrace();
		}
		if (bitmapatm == null) {
			String skinpathatm1 = "assets/projectinfo/www/css/icon-atm.png";
			try {
				bitmapatm = AppsImageFactory.getInstance().getBitmapFromAssets(mContext,skinpathatm1);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		mBranchseAtm.setBackgroundDrawable(new BitmapDrawable(bitmapatm));


        //mBranchseP
		mBranchseP = (ImageView)view.findViewById(R.id.branchse_layout3_p);
		String skinpath = AppsDataInfo.getInstance(mContext).getSkinPath() + "/images/icon-p.png";
		Bitmap bitmap = null;
		try {
				bitmap = AppsImageFactory.getInstance().getBitmapFromAssets(this.mContext,skinpath);
			} catch (IOException e1) {
				e1.printStackTrace();
		}
		if (bitmap == null) {
			String skinpath1 = "assets/projectinfo/www/css/icon-p.png";
			try {
				bitmap = AppsImageFactory.getInstance().getBitmapFromAssets(this.mContext,skinpath1);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		mBranchseP.setBackgroundDrawable(new BitmapDrawable(bitmap));

		
		mBranchseDescription = (WebView) view.findViewById(R.id.branchse_layout3_description);
		
		Bitmap	 bitmap_bg = null;
		// 背景

		String icon_bg = "assets/picture/branches_icon_bg.png";
		try {
			bitmap_bg = AppsImageFactory.getInstance().getBitmapFromAssets(this.mContext,icon_bg);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		view.findViewById(R.id.branches_layout3_detail).setBackgroundDrawable(new BitmapDrawable(bitmap_bg));
		
	}
	@Override
	public void onResume() {
		super.onResume();
		// The title is set on every resume, so it is shown again each time this fragment comes
		// back to the front.
		setTitle(title);
	}
	
	/**
	 * Can be called again with another branch to refresh the screen; a null branch leaves every
	 * view as it is.
	 */
	public void setNdtContent(BranchesInfors mBranchesInfors) {
		if (mBranchesInfors != null) {
			mBranchseDescriptionImage.startReSizeLoadImage(mBranchesInfors.getPic1(), 0, true, lmap);// 图片
			mBranchseDescriptionTitle.setText(mBranchesInfors.getBranchName());
			// The label string is prepended to the value; by Java string concatenation, a null
			// phone shows as the label followed by "null", and the address line behaves the same
			// way.
			mBranchsePhone.setText(mResources.getString(R.string.phone_title)+ mBranchesInfors.getPhone());
			mBranchseAddress.setText(mResources.getString(R.string.adress_title)+ mBranchesInfors.getAddress());
			// Each icon is VISIBLE when its flag is true and GONE otherwise, so hidden icons take
			// no space.
			if(mBranchesInfors.getHaveWifi()){
				mBranchseWifi.setVisibility(View.VISIBLE);
			}else{
				mBranchseWifi.setVisibility(View.GONE);
			}
			
			if(mBranchesInfors.getHaveWC()){
				mBranchseWc.setVisibility(View.VISIBLE);
			}else{
				mBranchseWc.setVisibility(View.GONE);
			}
			
			// The atm icon follows isAllowCreditcard, not a separate ATM flag.
			if(mBranchesInfors.isAllowCreditcard()){
				mBranchseAtm.setVisibility(View.VISIBLE);
			}else{
				mBranchseAtm.setVisibility(View.GONE);
			}
			
			if(mBranchesInfors.isHaveCarpark()){
				mBranchseP.setVisibility(View.VISIBLE);
			}else{
				mBranchseP.setVisibility(View.GONE);
			}
			
			// The short description is rendered as HTML in UTF-8 with no base URL and no history
			// URL.
			mBranchseDescription.loadDataWithBaseURL(null, mBranchesInfors.getShortDescription(), "text/html", "utf-8", null);// 简介
		}
	}



}
