/*
 * Shows one branch's name, address and phone on a detail screen. It reads the branch and the
 * screen title from the arguments its opener set. The constructor hands the root screen and the
 * container id on to AppsNormalFragment.
 */
package com.quamerio.shell.tabs.branches_enquiry.layout2;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quamerio.base.AppsNormalFragment;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.vo.nh.BranchesInfors;
import com.quamerio.zhuangshilian.R;

/**
 * The branch handed in under "mShowBranchesInfors": its name, address and phone, under "title".
 */
@SuppressLint("ValidFragment")
public class Branches_EnquiryLayout2_Detail_Fragment extends AppsNormalFragment {

	@SuppressLint("ValidFragment")
	public Branches_EnquiryLayout2_Detail_Fragment(AppsRootFragment root, int containerId) {
		super(root, containerId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tabs_branches_enquiry_layout2_detail, container, false);
		// Arguments must be set before the view is created. A missing branch leaves the layout's
		// text views as they were inflated.
		BranchesInfors branch = (BranchesInfors) getArguments().getSerializable("mShowBranchesInfors");
		if (branch != null) {
			((TextView) view.findViewById(R.id.branch_name)).setText(branch.getBranchName());
			((TextView) view.findViewById(R.id.branch_address)).setText(getString(R.string.adress_title) + branch.getAddress());
			((TextView) view.findViewById(R.id.branch_phone)).setText(getString(R.string.phone_title) + branch.getPhone());
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Set on every resume so the title comes back when this screen shows again. A missing
		// "title" key passes null.
		setTitle(getArguments().getString("title"));
	}
}
