/*
 * Binds NewsModelClass items to rows of hlinflatinglayout for the highlights list, showing the
 * title, a network image and a courtesy-and-date line.
 */
package com.quavivo.legendofficial.legend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class HighLightsAdapter extends ArrayAdapter<NewsModelClass>{
	Context context;
	public HighLightsAdapter(Context context, int resource,
			List<NewsModelClass> objects) {
		super(context, resource, objects);
		this.context=context;
	}

	private  class ViewHolder
	{
		CustomNetworkImageLoader newsimgview;
		TextView newsdatetv,newstitletv,newscourtesytv;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		ViewHolder viewholder;
		// Rows are recycled: a new row is inflated and its views are looked up once, then cached
		// in the tag so recycled rows skip findViewById.
		if(convertView==null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.hlinflatinglayout, parent,false);
			viewholder=new ViewHolder();
			viewholder.newscourtesytv=(TextView)convertView.findViewById(R.id.newscourtesy);
			viewholder.newsimgview=(CustomNetworkImageLoader)convertView.findViewById(R.id.newsimgview);
			viewholder.newstitletv=(TextView)convertView.findViewById(R.id.newstitle);
			convertView.setTag(viewholder);
		}
		else
		{
			viewholder=(ViewHolder)convertView.getTag();
		}
		viewholder.newstitletv.setText(getItem(position).GetNewsTitle());
		// Images load through the shared ImageCacheManager loader, so ImageCacheManager.init must
		// already have run.
		viewholder.newsimgview.setImageUrl(getItem(position).GetNewsImage(),ImageCacheManager.getInstance().getImageLoader());
		// A courtesy X and a date Y produce the text X ,Y.
		viewholder.newscourtesytv.setText(getItem(position).GetNewsCourtesy()+" ,"+getItem(position).GetNewsDate());
		return convertView;
	}
}
