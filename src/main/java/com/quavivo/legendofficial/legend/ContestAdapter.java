/*
 * Backs the contest list with the platform's two-line item layout; the resource given to the
 * constructor goes to ArrayAdapter, but getView always inflates simple_list_item_2 instead.
 */
package com.quavivo.legendofficial.legend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * One row per contest: its question over its date.
 */
public class ContestAdapter extends ArrayAdapter<ContestModelClass> {
	/**
	 * Used to inflate rows; it is the same context passed to ArrayAdapter.
	 */
	Context context;

	public ContestAdapter(Context context, int resource, List<ContestModelClass> objects) {
		super(context, resource, objects);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused as they are, and both texts are set every time, so nothing
		// carries over from an earlier row.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(getItem(position).GetContestQuestion());
		((TextView) convertView.findViewById(android.R.id.text2)).setText(getItem(position).GetContestdate());
		return convertView;
	}
}
