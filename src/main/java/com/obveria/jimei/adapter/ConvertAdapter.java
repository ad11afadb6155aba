package com.obveria.jimei.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obveria.jimei.R;
import com.obveria.jimei.entity.ConvertEntity;

import java.util.List;

/** Exchange record rows: goods name and points. */
public class ConvertAdapter extends BaseAdapter {
	private Context context;
	private List<ConvertEntity> list;

	public ConvertAdapter(Context context, List<ConvertEntity> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_convert, parent, false);
		}
		ConvertEntity entity = list.get(position);
		((TextView) convertView.findViewById(R.id.item_convert_name)).setText(entity.getGoods_name());
		((TextView) convertView.findViewById(R.id.item_convert_integral)).setText(entity.getIntegral());
		return convertView;
	}
}
