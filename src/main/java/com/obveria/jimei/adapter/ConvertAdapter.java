/*
 * Fills each exchange-record row with the goods name and points of one ConvertEntity.
 */
package com.obveria.jimei.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.obveria.jimei.R;
import com.obveria.jimei.entity.ConvertEntity;

import java.util.List;

/** Exchange record rows: goods name and points. */
public class ConvertAdapter extends EntityListAdapter<ConvertEntity> {

	public ConvertAdapter(Context context, List<ConvertEntity> list) {
		super(context, list, R.layout.item_convert);
	}

	/**
	 * getIntegral returns a String, so the CharSequence overload of setText is used, not the
	 * resource-id overload.
	 */
	@Override
	protected void bindView(View row, ConvertEntity entity) {
		((TextView) row.findViewById(R.id.item_convert_name)).setText(entity.getGoods_name());
		((TextView) row.findViewById(R.id.item_convert_integral)).setText(entity.getIntegral());
	}
}
