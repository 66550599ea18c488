/*
 * Lists email entries as rows that show the address after a 邮 箱: prefix, with a warning icon for
 * entries whose status is not 1. A row view is inflated only when none is recycled. Its child
 * views are fetched through ViewHolder.getAdapterView into adapter fields on each getView call.
 */
package com.dg11185.lifeservice.service.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dg11185.lifeservice.R;
import com.dg11185.lifeservice.net.bean.EmailBean;
import com.dg11185.lifeservice.util.ViewHolder;

import java.util.List;

public class EmailAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<EmailBean> emailData;

	/**
	 * These fields are overwritten on each getView call, so they only refer to the row currently
	 * being bound.
	 */
	private ImageView title_img, state;
	private TextView content;

	public EmailAdapter(Context context, List<EmailBean> emailList) {
		this.inflater = LayoutInflater.from(context);
		this.emailData = emailList;
	}

	/**
	 * Only the list reference is replaced before the redraw, and null yields zero rows through
	 * getCount.
	 */
	public void setMsgData(List<EmailBean> emailList) {
		this.emailData = emailList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return emailData != null ? emailData.size() : 0;
	}

	@Override
	public EmailBean getItem(int position) {
		return emailData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id.
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			// Inflated without a parent, and only when no recycled row is passed in.
			convertView = inflater.inflate(R.layout.view_email_child_item, null);
		}
		title_img = (ImageView) ViewHolder.getAdapterView(convertView, R.id.item_email_title_img);
		state = (ImageView) ViewHolder.getAdapterView(convertView, R.id.item_email_state);
		content = (TextView) ViewHolder.getAdapterView(convertView, R.id.item_email_content);

		// The warning icon shows when status is not 1 and is cleared otherwise, as rows are recycled.
		state.setImageResource(emailData.get(position).status != 1 ? R.drawable.warning : 0);

		content.setText("邮 箱:" + emailData.get(position).email);

		return convertView;
	}


}
