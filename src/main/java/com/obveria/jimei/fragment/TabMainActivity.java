/*
 * Hosts three bottom tabs (home, cart and me) in a pager with an indicator; the pager cannot be
 * swiped, and each page comes from its fragment's getInstance. On creation it initialises JPush
 * and registers a "user_"-prefixed alias. It then asks the server for the latest version and shows
 * a non-cancelable update dialog if that version is newer than the installed one. The back key
 * goes through a two-second double-press exit, and onNewIntent switches tabs based on a
 * "tab_index" extra.
 */
package com.obveria.jimei.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.zcx.android.widget.util.ToastUtil;

import com.indicator.view.indicator.Indicator;
import com.indicator.view.indicator.IndicatorViewPager;
import com.obveria.jimei.R;
import com.obveria.jimei.action.AppAction;
import com.obveria.jimei.app.ShopApplication;
import com.obveria.jimei.entity.VersionEntity;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.network.utils.SystemUtil;

import java.util.Set;

/**
 * 底部切换页页面
 */
public class TabMainActivity extends FragmentActivity implements IndicatorViewPager.OnIndicatorPageChangeListener{
	/**
	 * Ties the indicator to the pager; onNewIntent also uses it to switch tabs.
	 */
	private IndicatorViewPager indicatorViewPager;
	/** 退出系统所用的Time **/
	private long mExitTime;
	
	private ClassifyFragment classifyFragment;
	private IndexFragment indexFragmnet;
	private CartFragment cartFragment;
	private MeFragment meFragment;
	//接受updata的值 返回false时不在改变
	private Boolean update = true;
	private Context context = this;
	/**
	 * Holds the version response so the confirm button can later read its download URL.
	 */
	private VersionEntity entity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabmain);
		
		ViewPager viewPager = (ViewPager) findViewById(R.id.tabmain_viewPager);
		Indicator indicator = (Indicator) findViewById(R.id.tabmain_indicator);
		indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
		indicatorViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
		// 1.是否设置滚动
		viewPager.setCanScroll(false);
		// 2.设置ViewPager的缓存界面数
		viewPager.setOffscreenPageLimit(4);
		// 3.设置预加载个数
		viewPager.setPrepareNumber(0);
		// Opens on the first tab without animation.
		indicatorViewPager.setCurrentItem(0, false);
		indicatorViewPager.setOnIndicatorPageChangeListener(this);
	
		JPushInterface.init(TabMainActivity.this);

		String userId = ShopApplication.UserPF.readUserId();
		if (!userId.isEmpty() || !userId.contains("0")) {
			System.out.println("dkjkkkhghfd-----user_"+ShopApplication.UserPF.readUserId());
			// The alias is "user_" plus the stored id, so an id of 42 registers "user_42"; the
			// callback only prints the result.
			JPushInterface.setAlias(context, "user_"+userId, new TagAliasCallback() {

				@Override
				public void gotResult(int i, String s, Set<String> set) {
					System.out.println("ddddddddddddddddddddddddddddddddddddddddddddd-----user_"+ShopApplication.UserPF.readUserId());
				}
			});
		}

		initUpdate();
	}
	
	/**
	 * 双击退出方法
	 */
	private void doubleExit() {
		// mExitTime starts at 0, so the first press always shows the toast and records the time t.
		// A second press at t+1500 gives 1500, which is not over 2000, so the activity finishes. A
		// press at t+2500 instead shows the toast again and starts a new window.
		if (System.currentTimeMillis() - mExitTime > 2000) {
			ToastUtil.Show(this, "再按一次,退出程序");
			mExitTime = System.currentTimeMillis();
		} else {
			finish();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isConsumed =true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key is always consumed here; if the key is repeating or fragments are on
			// the back stack, the press does nothing at all.
			if (event.getRepeatCount() == 0
					&& getSupportFragmentManager().getBackStackEntryCount() == 0) {
				doubleExit();
			}
			return isConsumed;
		} else {
			isConsumed =super.onKeyDown(keyCode, event);
		}

		return isConsumed;
	}
	

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A tab_index of "2" selects page 1 (the cart) and "0" selects page 0; any other value
		// leaves the current tab showing.
		if (intent.getStringExtra("tab_index").equals("2")) {
			indicatorViewPager.setCurrentItem(1, false);
		}else if (intent.getStringExtra("tab_index").equals("0")) {
			indicatorViewPager.setCurrentItem(0, false);
		}
	}
	
	private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter{

		/**
		 * tabNames and tabIcons are parallel arrays; getCount uses the length of tabNames, so both
		 * arrays must stay the same size.
		 */
		private String[] tabNames = {"首页","购物车","我的"};
		private int[] tabIcons = { R.drawable.maintab_1_selector,R.drawable.maintab_3_selector, R.drawable.maintab_4_selector};
		
		private LayoutInflater inflater;
		
		public MyAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
			inflater = LayoutInflater.from(getApplicationContext());
		}
		
		@Override
		public int getCount() {
			return tabNames.length;
		}

		@Override
		public View getViewForTab(int position, View convertView,ViewGroup container) {
			TextView textView = (TextView) convertView;
			if (textView == null) {
				// Reuses convertView when the indicator passes one in, and inflates a new tab view
				// otherwise.
				textView = (TextView) inflater.inflate(R.layout.tab_main,container, false);
			}
			textView.setText(tabNames[position]);
			// Draws the tab icon above its text.
			textView.setCompoundDrawablesWithIntrinsicBounds(0, tabIcons[position], 0, 0);
			return textView;
		}

		@Override
		public Fragment getFragmentForPage(int position) {
			Fragment fragment = null;
			switch (position) {
			case 0:
				indexFragmnet = IndexFragment.getInstance();
				fragment = indexFragmnet;
				break;
			case 1:
				cartFragment = CartFragment.getInstance();
				fragment = cartFragment;
				break;
			case 2:
				meFragment = MeFragment.getInstance();
				fragment = meFragment;
				break;
			default:
				break;
			}
			return fragment;
		}
	}

	@Override
	public void onIndicatorPageChange(int preItem, int currentItem) {
		if (currentItem == 1) {
			// Calls the cart fragment's onResume directly each time the cart tab is selected, so
			// its resume logic runs on every switch to it.
			cartFragment.onResume();
		}
	}

	//版本更新
	private void initUpdate(){
		AppAction.getInstance().getVersion(context, new HttpResponseHandler() {
			@Override
			public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
				entity = FastJsonUtils.parseObject(baseJson.getObj(), VersionEntity.class);
				int version =entity.getVersion();
				int thisversion = SystemUtil.getVersionCode(context);
				// update stays true until the user taps either dialog button. For example, a
				// server version of 12 against an installed version code of 10 shows the dialog.
				if (version>thisversion && update){
					final Dialog dlg = new Dialog(context);
					dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dlg.show();
					Window window = dlg.getWindow();
					window.setContentView(R.layout.activity_update_dialog);
					// Non-cancelable, so the back key and outside taps do not dismiss it; only the
					// cancel button does.
					dlg.setCancelable(false);
					Button determine = (Button)window.findViewById(R.id.update_dialog_confirm);
					Button cancel = (Button)window.findViewById(R.id.update_dialog_cancel);

					determine.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Confirm opens the download URL through ACTION_VIEW and leaves the
							// dialog open.
							update =false;
							Uri uri = Uri.parse(entity.getDownload());
							Intent it = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(it);
						}
					});
					cancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							update =false;
							dlg.dismiss();
						}
					});

				}
			}
		});
	}
}
