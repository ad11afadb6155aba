/*
 * Shows the current user's exchange records in a pull-to-refresh list, fetched page by page
 * through AppAction.postMallList with the stored user id. A pull-down clears the rows and restarts
 * at page 1, and a pull-up asks for the next page. Both kinds of request report to the one
 * PostListData handler. That handler appends rows, turns off load-more when a page comes back
 * empty, and steps the page back on failure. Tapping a row opens its message URL in
 * WebViewActivity.
 */
package com.obveria.jimei.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.zcx.android.widget.util.ToastUtil;
import cn.zcx.android.widget.util.UtilPage;

import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;
import com.obveria.jimei.R;
import com.obveria.jimei.action.AppAction;
import com.obveria.jimei.adapter.ConvertAdapter;
import com.obveria.jimei.app.ShopApplication;
import com.obveria.jimei.base.BaseActivity;
import com.obveria.jimei.entity.ConvertEntity;
import com.obveria.jimei.widget.PRogDialog;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ExchangeRecordActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener {

	private Context context = this;
	private ListView listView;
	private ConvertAdapter convertAdapter;
	/**
	 * Backing list shared by reference with the adapter, so the handler only mutates it and then
	 * notifies the adapter.
	 */
	private List<ConvertEntity> convertList = new ArrayList<ConvertEntity>();
	private PullToRefreshListView convert_list_refresh_listview;
	/**
	 * The 1-based number of the last page requested. Example: page 3 fails and drops back to 2, so
	 * the next pull-up asks for 3 again.
	 */
	private int page = 1;
	private PostListData postListData;
	private UtilPage pageUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_convert_list);
		initView();
		// This dialog is dismissed in onResponesefinish, whatever the outcome of the first
		// request.
		PRogDialog.showProgressDialog(context, "加载中......");
		// Starts the first load by refreshing the list rather than calling the request directly,
		// so it takes the same path as a manual pull-down.
		convert_list_refresh_listview.doPullRefreshing(true, 100);
	}

	private void initView() {
		bindExit();
		setHeadName("兑换记录");
		pageUtil = new UtilPage();
		postListData = new PostListData();
		convert_list_refresh_listview = (PullToRefreshListView) findViewById(R.id.convert_list_refresh_listview);
		// 设置上拉加载更多
		convert_list_refresh_listview.setScrollLoadEnabled(true);
		// 设置下拉刷新
		convert_list_refresh_listview.setPullRefreshEnabled(true);
		convert_list_refresh_listview.setOnRefreshListener(this);
		listView = convert_list_refresh_listview.getRefreshableView();
		listView.setOnItemClickListener(this);
		convertAdapter = new ConvertAdapter(context, convertList);
		listView.setAdapter(convertAdapter);
		listView.setId(5);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Rows are cleared before page 1 arrives so the new rows are not mixed with the old ones.
		convertList.clear();
		convertAdapter.notifyDataSetInvalidated();
		// Re-enables load-more, which an earlier empty page may have turned off.
		convert_list_refresh_listview.setHasMoreData(true);
		page = 1;
		AppAction.getInstance().postMallList(context,
				ShopApplication.UserPF.readUserId(), page, postListData);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page is incremented before the request, and onResponeseFail undoes it.
		page++;
		AppAction.getInstance().postMallList(context,
				ShopApplication.UserPF.readUserId(), page, postListData);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent i = new Intent(context, WebViewActivity.class);
		i.putExtra("URL", convertList.get(position).getMessage_url());
		i.putExtra("WEB_TITLE", "兑换详情");
		startActivity(i);
	}

	/**
	 * 列表接口回调
	 */
	private class PostListData extends HttpResponseHandler {
		@Override
		public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
			convert_list_refresh_listview
					.setLastUpdatedLabel(new Date().toLocaleString());
			List<ConvertEntity> list = FastJsonUtils.getObjectsList(
					baseJson.getObj(), ConvertEntity.class);
			// An empty page marks the end of the data. Page is not decremented here, and the
			// completion calls are left to onResponesefinish.
			if (!list.isEmpty()) {
				convertList.addAll(list);
				convertAdapter.notifyDataSetChanged();
				convert_list_refresh_listview.onPullDownRefreshComplete();
				convert_list_refresh_listview.onPullUpRefreshComplete();
			} else {
				convert_list_refresh_listview.setHasMoreData(false);
			}
		}

		@Override
		public void onResponeseFail(Throwable reason, String e) {
			super.onResponeseFail(reason, e);
			// After a failed pull-down the page drops to 0, so the next pull-up asks for page 1
			// into the cleared list.
			page--;
			convert_list_refresh_listview.onPullDownRefreshComplete();
			convert_list_refresh_listview.onPullUpRefreshComplete();
			ToastUtil.Show(context, e);
		}

		@Override
		public void onResponesefinish() {
			// Completion is repeated here so that both refresh indicators reset after success, an
			// empty page or failure alike.
			convert_list_refresh_listview.onPullDownRefreshComplete();
			convert_list_refresh_listview.onPullUpRefreshComplete();
			super.onResponesefinish();
			PRogDialog.ProgressDialogDismiss();
		}
	}
}
