/*
 * Fills each feedback row from one AgreeEntity, using the shared list adapter.
 */
package com.obveria.jimei.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.obveria.jimei.R;
import com.obveria.jimei.entity.AgreeEntity;

import java.util.List;

/** Feedback rows: the content of each. */
public class AgreeAdapter extends EntityListAdapter<AgreeEntity> {

	public AgreeAdapter(Context context, List<AgreeEntity> list) {
		super(context, list, R.layout.item_agree);
	}

	/**
	 * The row may be recycled, so the text is set on every bind.
	 */
	@Override
	protected void bindView(View row, AgreeEntity entity) {
		((TextView) row.findViewById(R.id.item_agree_content)).setText(entity.getContent());
	}
}
