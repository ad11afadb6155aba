/*
 * Fills each flash-sale cell of the grid with the name, price and picture of one SpikeListEntity.
 */
package com.obveria.jimei.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obveria.jimei.R;
import com.obveria.jimei.entity.SpikeListEntity;

import java.util.List;

/** Flash-sale cells: picture, name and price. */
public class SpikGridAdapter extends EntityListAdapter<SpikeListEntity> {

	public SpikGridAdapter(Context context, List<SpikeListEntity> list) {
		super(context, list, R.layout.item_spike);
	}

	/**
	 * Every bind sets all three views, so a recycled cell shows nothing left over from the item it
	 * held before.
	 */
	@Override
	protected void bindView(View row, SpikeListEntity entity) {
		((TextView) row.findViewById(R.id.item_spike_name)).setText(entity.getGoods_name());
		((TextView) row.findViewById(R.id.item_spike_price)).setText(entity.getPrice());
		// Needs ImageLoader to be initialized, which ShopApplication.onCreate does.
		ImageLoader.getInstance().displayImage(entity.getGoods_img(),
				(ImageView) row.findViewById(R.id.item_spike_img));
	}
}
