package com.obveria.jimei.base;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obveria.jimei.R;

/** A tab page with the window_head header; a tab has no back button. */
public abstract class BaseFragment extends Fragment {

	protected abstract void initView(View view);

	protected abstract void initInfo(View view);

	protected abstract void initLis(View view);

	protected void setHeadName(View view, int resId) {
		view.findViewById(R.id.window_head_left_image).setVisibility(View.GONE);
		((TextView) view.findViewById(R.id.window_head_name)).setText(resId);
	}

	/** Shows the header's right image with that drawable and listener. */
	protected void setHeadBtnClick(View view, int drawable, View.OnClickListener lis) {
		ImageView btn = (ImageView) view.findViewById(R.id.window_head_right_image_one);
		btn.setImageResource(drawable);
		btn.setVisibility(View.VISIBLE);
		btn.setOnClickListener(lis);
	}
}
