/*
 * Gives a single shared fragment instance whose view is an empty FrameLayout.
 */
package com.obveria.jimei.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 首页 (this part of the app shows nothing on it)
 */
public class IndexFragment extends Fragment {

	/**
	 * Holds the one instance, created on the first call to getInstance.
	 */
	private static IndexFragment indexFragment = null;

	public static IndexFragment getInstance() {
		// Checked twice, once outside and once inside the lock, so that concurrent first calls
		// still create only one instance.
		if (indexFragment == null) {
			synchronized (IndexFragment.class) {
				if (indexFragment == null) {
					indexFragment = new IndexFragment();
				}
			}
		}
		return indexFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Returns a new empty view each time the view is created.
		return new FrameLayout(getActivity());
	}
}
