package com.quamerio.shell.home_page.base.lynx;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.quamerio.zhuangshilian.R;

/**
 * The home page for layout "base.lynx": a navigation bar over the screen named by the
 * "fragment" extra, on which the other screens are pushed.
 */
public class Home_PageBaseLynxFragmentActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_page_base_lynx);
		findViewById(R.id.apps_navigation_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		if (savedInstanceState == null) {
			Fragment home = Fragment.instantiate(this, getIntent().getStringExtra("fragment"));
			home.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction()
					.add(R.id.apps_navigation_container, home).commit();
		}
	}
}
