package com.obveria.jimei.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/** Rows of one item layout over a list of entities; a subclass fills each row. */
public abstract class EntityListAdapter<T> extends BaseAdapter {
	private Context context;
	private List<T> list;
	private int itemLayout;

	public EntityListAdapter(Context context, List<T> list, int itemLayout) {
		this.context = context;
		this.list = list;
		this.itemLayout = itemLayout;
	}

	/** Shows the entity's fields in its row. */
	protected abstract void bindView(View row, T entity);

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
			convertView = LayoutInflater.from(context).inflate(itemLayout, parent, false);
		}
		bindView(convertView, list.get(position));
		return convertView;
	}
}
