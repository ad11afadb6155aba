/*
 * Shows the user's submitted feedback entries in a list and lets them post new feedback. onCreate
 * binds views, attaches an AgreeAdapter over the list field, wires listeners, then fetches entries
 * through AppAction.getAgrreList. The button leads to onClick and send, which posts via addAgree
 * and refetches on success so the new entry appears. Tapping a row opens WebViewActivity on that
 * entry's message URL.
 */
package com.obveria.jimei.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.trinea.android.common.util.SystemUtils;
import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.jimei.R;
import com.obveria.jimei.action.AppAction;
import com.obveria.jimei.adapter.AgreeAdapter;
import com.obveria.jimei.base.BaseActivity;
import com.obveria.jimei.entity.AgreeEntity;
import com.obveria.jimei.widget.PRogDialog;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;

import java.util.ArrayList;
import java.util.List;

public class AgreeBackActivity extends BaseActivity  implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private Context context = this;
	private EditText agree_edittext;
	private LinearLayout agree_btn;
	private AgreeAdapter adapter;
	private ListView agree_listview;
	/**
	 * Backing data handed to the adapter in initInfo; getData clears and refills this same
	 * instance rather than replacing it, because the adapter was built around this reference.
	 */
	private List<AgreeEntity> list = new ArrayList<AgreeEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agree_back);

		// Views must be found before initInfo and initLis use them, and the adapter must exist
		// before getData's callback notifies it.
		initView();
		initInfo();
		initLis();
		getData();
	}

	private void initView() {
		agree_edittext = (EditText) findViewById(R.id.agree_edittext);
		agree_btn = (LinearLayout) findViewById(R.id.agree_btn);
		agree_listview = (ListView) findViewById(R.id.agree_listview);
	}

	private void initInfo() {
		bindExit();
		setHeadName(R.string.agree_back);
		adapter = new AgreeAdapter(context, list);
		agree_listview.setAdapter(adapter);
	}

	private void initLis() {
		agree_listview.setOnItemClickListener(this);
		agree_btn.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Input is trimmed, so text of only spaces counts as empty and shows a prompt instead of
		// being sent.
		String content = agree_edittext.getText().toString().trim();
		if (content.equals("")) {
			ToastUtil.Show(context, "请输入反馈内容");
		} else {
			send(content);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int postion,
			long id) {

		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("WEB_TITLE", "详情");
		// The row position indexes the same list the adapter displays, so the tapped entry's URL
		// goes under the URL extra.
		intent.putExtra("URL", list.get(postion).getMessage_url());
		startActivity(intent);
	}

	private void send(String content) {
		// Repeats onClick's empty check so send also rejects null or empty content on its own.
		if (content == null || content.equals("")) {
			ToastUtil.Show(context, "请输入反馈内容");
		} else {
			PRogDialog.showProgressDialog(context, "提交中......");
			AppAction.getInstance().addAgree(context, content,
					new HttpResponseHandler() {

						@Override
						public void onResponeseSucess(int type,
								BaseJsonEntity baseJson) {
							ToastUtil.Show(context, baseJson.getMessage());
							// After a successful post the list is refetched, then the input is
							// cleared and the soft keyboard hidden.
							getData();
							agree_edittext.setText("");
							SystemUtils.hideSoftInput(AgreeBackActivity.this);
						}

						@Override
						public void onResponeseFail(Throwable throwable,
								String responseString) {
							ToastUtil.Show(context, responseString);

							super.onResponeseFail(throwable, responseString);
						}

						@Override
						public void onResponesefinish() {
							// Dismissing in the finish callback closes the dialog after both
							// success and failure.
							PRogDialog.ProgressDialogDismiss();
							super.onResponesefinish();
						}

					});
		}
	}

	private void getData() {
		AppAction.getInstance().getAgrreList(context,
				new HttpResponseHandler() {

					@Override
					public void onResponeseSucess(int type,
							BaseJsonEntity baseJson) {
						List<AgreeEntity> l = FastJsonUtils.getObjectsList(
								baseJson.getObj(), AgreeEntity.class);
						// The old entries are dropped and the adapter invalidated before the
						// parsed entries are added and a change is notified.
						list.clear();
						adapter.notifyDataSetInvalidated();
						list.addAll(l);
						adapter.notifyDataSetChanged();
					}

					@Override
					public void onResponeseFail(Throwable throwable,
							String responseString) {
						ToastUtil.Show(context, responseString);
						super.onResponeseFail(throwable, responseString);
					}

					@Override
					public void onResponesefinish() {
						super.onResponesefinish();
						dismissProgressDialog();
					}

				});
	}
}
