/*
 * Shows one image, taken from the "url" argument, in an ImageView that has a multi-point touch
 * listener, while a loading dialog is shown. onAttach stores the host activity, and onCreateView
 * reads the screen width and the arguments before it starts LoadImageAsyn. The task first decodes
 * a cached copy under MROOT_DIR, and otherwise downloads the image over HTTP and writes it back to
 * that file as PNG. On the UI thread, onPostExecute closes the dialog and scales the bitmap to the
 * screen width, centred vertically.
 */
package com.quamerio.shell.home_page.base.lynx.shop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quamerio.base.AppsNormalFragment;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.views.MulitPointTouchListener;
import com.quamerio.zhuangshilian.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Suppresses the lint rule that fragments need a public no-argument constructor, since this one
 * takes a parent fragment and a layout id.
 */
@SuppressLint("ValidFragment")
public class Home_PageLayaoutBaseLynxFragmentShopDetailImageZoom extends AppsNormalFragment implements AppsLoadingDialog.AppsLoadingDialogListener{
	private ImageView mImageView;
	protected AppsLoadingDialog loadingDialog;
	private String url;
	private Bitmap mBitmap;
	private FragmentActivity mContext;
	private String showTitle;
	/**
	 * Display width in pixels, read in onCreateView, so it is set before the task's onPostExecute
	 * uses it.
	 */
	private int screenW;
	//相册名称
		public  static final String MROOT_DIR = Environment.getExternalStorageDirectory() + "/photosShow";

	public Home_PageLayaoutBaseLynxFragmentShopDetailImageZoom(
			AppsRootFragment parentFragment, int layoutId) {
		super(parentFragment, layoutId);
		
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a FragmentActivity or this cast throws; onCreateView relies on mContext
		// being set here.
		mContext = (FragmentActivity) activity;
		}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(
				R.layout.fragment_home_page_base_lynxinshop_detail_image_zoom_view,
				container, false);
		screenW = mContext.getWindowManager().getDefaultDisplay().getWidth(); 
		mImageView = (ImageView)view.findViewById(R.id.photo_gallery_tab_level1_layout3_zoom_touch_view);
		// A missing "url" gives null, which the task turns into a null result, so the dialog
		// closes on an empty view.
		url = getArguments().getString("url");
		 showTitle = getArguments().getString("showTitle");
		loadingDialog = new AppsLoadingDialog(mContext,
				R.style.LoadingDialog, this);
		mImageView.setOnTouchListener(new MulitPointTouchListener()); 
		
		initViewShow();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Falls back to the shop_feedback string when no "showTitle" argument was passed or it is
		// empty.
		if(!TextUtils.isEmpty(showTitle)){
			setTitle(showTitle);
		}else{
			setTitle(getResources().getString(R.string.shop_feedback));
		}
	
	}
	public void initViewShow(){
		// A fresh task is needed on each call because an AsyncTask instance can execute only once.
		LoadImageAsyn mAsyn = new LoadImageAsyn(mImageView);
		mAsyn.execute(url);
	}
	public class LoadImageAsyn extends AsyncTask<String, Void, Bitmap>{
		public LoadImageAsyn(ImageView img){
			this.img = img;
		}
		
		ImageView img;

		@Override
		protected void onPreExecute() {
			if(loadingDialog != null){
				loadingDialog.show(AppsCommonUtil.getString(mContext, R.string.str_loading));
			}		
			super.onPreExecute();
		}
		
		@Override
		protected Bitmap doInBackground(String... params) {
			try {
				String imageUrl = params[0];
				String fileName=null;
				if(imageUrl == null){
					return null;
				}
				// Full-size decode: inSampleSize 1 keeps every pixel, and ARGB_8888 uses four
				// bytes per pixel.
				BitmapFactory.Options options = new BitmapFactory.Options();  
				options.inJustDecodeBounds = false;  
				options.inPreferredConfig = Bitmap.Config.ARGB_8888; // 默认是Bitmap.Config.ARGB_8888
				options.inPurgeable = true;        
				// inInputShareable 与 inPurgeable 配合使用
				options.inInputShareable = true;//。当系统内存不够时候图片自动被回收 
			   //inSampleSize 设置大于1 则返回一个小图。
				options.inSampleSize = 1;   

				
				// If the URL is empty, fileName stays null, so the File constructor below throws
				// NullPointerException and the outer catch returns null.
				if (imageUrl != null && imageUrl.length() != 0) {
					// The cache name is the URL's hash and the text after the last "/", so
					// ".../a/b.png" becomes "<hash>_b.png" and each URL has its own file.
					fileName = Integer.toHexString(imageUrl.hashCode()) + "_" + imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
				}
				// mkdir creates only the last folder level, and its result is not checked.
				File mDir = new File(MROOT_DIR);
				if(!mDir.exists()){
					mDir.mkdir();
				}
				File sFile = new File(mDir , fileName);
				// On a cache hit the file is decoded. A file that fails to decode is deleted so
				// the download below replaces it.
				if (sFile.exists()) {
					FileInputStream fs = new FileInputStream(sFile.getPath());
					Bitmap image = BitmapFactory.decodeStream(fs, null, options);
					fs.close();
					if(image !=null){
						return image;
					}else{
						sFile.delete();
					}
				}

				// Creates an empty placeholder before the download. If the status is not 200 it
				// stays empty, and the next run decodes it to null and deletes it.
				if (!sFile.exists()) {
					try {
						sFile.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				
				HttpClient httpClient = new DefaultHttpClient();
				HttpGet request = new HttpGet(params[0]);
				HttpResponse response = httpClient.execute(request);
				if (response.getStatusLine().getStatusCode() == 200) {
					HttpEntity entity = response.getEntity();
					InputStream inputStream = entity.getContent();
					Bitmap image = BitmapFactory.decodeStream(inputStream,null, options);
					if (image == null) {
						sFile.delete();
						return null;
					}
					FileOutputStream fos = new FileOutputStream(sFile);
					// The cache holds the decoded bitmap re-encoded as lossless PNG, not the bytes
					// served; PNG ignores the quality value 100.
					image.compress(Bitmap.CompressFormat.PNG, 100, fos);
					fos.close();					
					return image;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null; 
		}
		
		@Override
		protected void onPostExecute(Bitmap result) {
			// The dialog is closed first so it goes away whether or not a bitmap arrived.
			onCancelLoadingDialog();
			if (result != null) {
				mBitmap = result;
				// Example: screenW 1080 and a bitmap 540 wide give f = 2.0. A height of 400
				// becomes 800, and in a view 1200 high the offset is (1200-800)/2 = 200.
				float f = (float) screenW / result.getWidth();
				img.setImageBitmap(result);
				Matrix matrix = new Matrix();
				matrix.set(img.getImageMatrix());
				int height = (int) (result.getHeight() *f);
				matrix.postScale(f, f, 0, 0);
				// Integer division; the offset goes negative when the scaled image is taller than
				// the view, shifting it upward.
				matrix.postTranslate(0, (img.getHeight()-height)/2);
				img.setImageMatrix(matrix);
			}
			super.onPostExecute(result);
		};
	}
	/**
	 * Listener callback from AppsLoadingDialog, also called directly by onPostExecute.
	 */
	@Override
	public void onCancelLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}		
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}


}
