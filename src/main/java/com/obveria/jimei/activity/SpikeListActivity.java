/*
 * Shows a paged grid of spike-sale goods inside the header of a pull-to-refresh list, and opens a
 * goods detail page when a grid item is tapped. The grid's adapter reads the same list that the
 * response handler fills. The first page is requested on creation. Pulling down clears the list
 * and asks for the first page again, and pulling up asks for the next page. Every request shares
 * one PostListData handler, which appends the results, turns off further loading when a page comes
 * back empty, and reports success to the page helper.
 */
package com.obveria.jimei.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.trinea.android.common.util.ToastUtils;
import cn.zcx.android.widget.util.UtilPage;

import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;
import com.obveria.jimei.R;
import com.obveria.jimei.action.AppAction;
import com.obveria.jimei.adapter.IndexGridAdapter;
import com.obveria.jimei.adapter.SpikGridAdapter;
import com.obveria.jimei.base.BaseActivity;
import com.obveria.jimei.entity.SpikeListEntity;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 秒杀商品页面
 */
public class SpikeListActivity extends BaseActivity implements
        PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener {

    private Context context = this;

    private GridView gridView;
    /**
     * 下拉刷新上拉加载列表
     */
    private PullToRefreshListView index_list_refresh_listview;
    /**
     * 下拉刷新上拉加载列表里面实际的ListView控件
     */
    private ListView listView;
    private PostListData postListData;
    private UtilPage pageUtil;
    /**
     * Backing list shared by the grid adapter and the click handler; a grid position indexes
     * straight into it.
     */
    private List<SpikeListEntity> listEntities;
    private SpikGridAdapter spikGridAdapter;
    private LinearLayout head_layout;
    /** 列表数据源adapter */
    private IndexGridAdapter adapter;
    private ImageView img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spike_list);
        initView();
        initInfo();
        initLis();
    }

    /** 控件寻址 */
    private void initView() {
        // The grid lives in an inflated header view, so it scrolls together with the refreshable
        // list rather than scrolling on its own.
        head_layout = (LinearLayout) getLayoutInflater().inflate(
                R.layout.activity_spike_list_great, null);
        gridView = (GridView)head_layout.findViewById(R.id.spike_list_grid);
        index_list_refresh_listview = (PullToRefreshListView) findViewById(R.id.spike_grid_view_refresh_listview);
        listView = index_list_refresh_listview.getRefreshableView();
        listView.setId(17);
        // The header is added here, before initInfo gives the list its adapter, which is the order
        // older Android versions require for header views.
        listView.addHeaderView(head_layout);
    }

    /** 加载数据 */
    private void initInfo() {
        bindExit();
        // Placeholder title; the success handler replaces it with the cate_title extra from the
        // starting intent.
        setHeadName("加载中...");
        pageUtil = new UtilPage();
        postListData = new PostListData();
        listEntities = new ArrayList<>();
        spikGridAdapter = new SpikGridAdapter(context, listEntities);
        gridView.setAdapter(spikGridAdapter);
        adapter = new IndexGridAdapter(SpikeListActivity.this);
        listView.setAdapter(adapter);
        // Initial load uses the first page and the shared handler, the same as a pull-down
        // refresh.
        AppAction.getInstance().getSpikelist(this, pageUtil.getFirstPage(),
                postListData);
    }

    private void initLis() {
        gridView.setOnItemClickListener(this);
        index_list_refresh_listview.setOnRefreshListener(this);
        index_list_refresh_listview.setScrollLoadEnabled(true);
        index_list_refresh_listview.setPullRefreshEnabled(true);
    }

    @Override
    public void onPullDownToRefresh(
            PullToRefreshBase<ListView> refreshView) {
        // Clearing before the request means the handler's addAll rebuilds the grid from the first
        // page instead of appending a duplicate copy after the old items.
        listEntities.clear();
        spikGridAdapter.notifyDataSetChanged();
        // Re-enables scroll loading, which an earlier empty page may have switched off.
        index_list_refresh_listview.setHasMoreData(true);
        AppAction.getInstance().getSpikelist(this, pageUtil.getFirstPage(),
                postListData);
    }

    @Override
    public void onPullUpToRefresh(
            PullToRefreshBase<ListView> refreshView) {
        // 上拉刷新
        AppAction.getInstance().getSpikelist(this, pageUtil.getNextPage(),
                postListData);
    }

    private void setLastUpdateTime(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        index_list_refresh_listview.setLastUpdatedLabel(sdf.format(date));
    }

    /**
     * Single handler for first-page and next-page requests; it appends whatever page arrives to
     * listEntities.
     */
    private class PostListData extends HttpResponseHandler {
        @Override
        public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
            setLastUpdateTime(new Date());
            List<SpikeListEntity> list = FastJsonUtils.getObjectsList(
                    baseJson.getObj(), SpikeListEntity.class);
            Intent intent = getIntent();
            String cate_title = intent.getStringExtra("cate_title");
            setHeadName(cate_title);
            // An empty page is treated as the end of the data: nothing is added and the list is
            // told there is no more to load.
            if (!list.isEmpty()) {
                listEntities.addAll(list);
                spikGridAdapter.notifyDataSetChanged();
            } else {
                index_list_refresh_listview.setHasMoreData(false);
            }
            // Both completion calls are made because the handler does not know whether a pull-down
            // or a pull-up started the request.
            index_list_refresh_listview.onPullDownRefreshComplete();
            index_list_refresh_listview.onPullUpRefreshComplete();
            // Success is reported to the page helper only here; the failure path leaves it
            // untouched.
            pageUtil.skipSuccess();
        }

        @Override
        public void onResponeseFail(Throwable reason, String e) {
            super.onResponeseFail(reason, e);
            // Shows the error text from the network layer, then ends both refresh indicators so
            // the list is not left spinning.
            ToastUtils.show(SpikeListActivity.this, e);
            index_list_refresh_listview.onPullDownRefreshComplete();
            index_list_refresh_listview.onPullUpRefreshComplete();
        }
    }

    /**
     * The grid has no header rows, so position maps directly to an entry in listEntities, whose
     * name and URL are passed to the detail page.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // 秒杀商品列表
        Intent intentDetail = new Intent(context, GoodsDetailsWebActivity.class);
        // 标题
        intentDetail.putExtra("title", listEntities.get(position).getGoods_name());
        // 链接地址
        intentDetail.putExtra("message_url", listEntities.get(position).getMessage_url());
        context.startActivity(intentDetail);
    }

}
