package com.obveria.jimei.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obveria.jimei.R;
import com.obveria.jimei.entity.SpikeListEntity;

import java.util.List;

/** Flash-sale cells: picture, name and price. */
public class SpikGridAdapter extends BaseAdapter {
	private Context context;
	private List<SpikeListEntity> list;

	public SpikGridAdapter(Context context, List<SpikeListEntity> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_spike, parent, false);
		}
		SpikeListEntity entity = list.get(position);
		((TextView) convertView.findViewById(R.id.item_spike_name)).setText(entity.getGoods_name());
		((TextView) convertView.findViewById(R.id.item_spike_price)).setText(entity.getPrice());
		ImageLoader.getInstance().displayImage(entity.getGoods_img(),
				(ImageView) convertView.findViewById(R.id.item_spike_img));
		return convertView;
	}
}
