package com.obveria.jimei.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 分类 (this part of the app shows nothing on it)
 */
public class ClassifyFragment extends Fragment {

	private static ClassifyFragment classifyFragment = null;

	public static ClassifyFragment getInstance() {
		if (classifyFragment == null) {
			synchronized (ClassifyFragment.class) {
				if (classifyFragment == null) {
					classifyFragment = new ClassifyFragment();
				}
			}
		}
		return classifyFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return new FrameLayout(getActivity());
	}
}
