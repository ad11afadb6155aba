package com.obveria.jimei.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obveria.jimei.R;
import com.obveria.jimei.entity.AgreeEntity;

import java.util.List;

/** Feedback rows: the content of each. */
public class AgreeAdapter extends BaseAdapter {
	private Context context;
	private List<AgreeEntity> list;

	public AgreeAdapter(Context context, List<AgreeEntity> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_agree, parent, false);
		}
		((TextView) convertView.findViewById(R.id.item_agree_content)).setText(list.get(position).getContent());
		return convertView;
	}
}
