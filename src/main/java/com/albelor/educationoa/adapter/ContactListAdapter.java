/*
 * Backs a contact list whose rows are SlidingDeleteSlideView wrappers around an inflated item
 * layout showing name and phone. Each bind points the data item at its row view, calls
 * shrinkByFast on that view and wires the row's delete area to the OnDeleteListener with the row
 * position. Slide events go to the listener given at construction, and the name width is set on
 * every bind to half the display width.
 */
package com.albelor.educationoa.adapter;

import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.albelor.educationoa.dto.ContactListDataDto;
import com.albelor.educationoa.slidingdelete.SlidingDeleteSlideView;
import com.albelor.educationoa.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录列表：每行为可侧滑删除的SlidingDeleteSlideView，显示姓名和电话
 */
public class ContactListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<ContactListDataDto> data;
	private Context mContext;
	private SlidingDeleteSlideView.OnSlideListener onSlideListener;
	private OnDeleteListener onDeleteListen;
	/**
	 * Holds only the item of the latest getView call; it is overwritten for every row.
	 */
	private ContactListDataDto bean;
	private Display display;

	public ContactListAdapter(Context mContext, Display display,
			SlidingDeleteSlideView.OnSlideListener onSlideListener,
			OnDeleteListener onDeleteListen) {
		this.mInflater = LayoutInflater.from(mContext);
		this.mContext = mContext;
		this.data = new ArrayList<ContactListDataDto>();
		this.onSlideListener = onSlideListener;
		this.onDeleteListen = onDeleteListen;
		this.display = display;
	}

	/**
	 * Null input is ignored; otherwise the whole list is replaced and the view refreshed.
	 */
	public void changeAllData(List<ContactListDataDto> dto) {
		if (dto == null) {
			return;
		}
		data.clear();
		data.addAll(dto);
		notifyDataSetChanged();
	}

	public int getCount() {
		return data.size();
	}

	public ContactListDataDto getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, final View convertView, ViewGroup parent) {
		bean = data.get(position);
		// Assumes any recycled view is a SlidingDeleteSlideView built here, so its tag holds a
		// ViewHolder.
		SlidingDeleteSlideView slideView = (SlidingDeleteSlideView) convertView;
		ViewHolder holder;
		if (slideView == null) {
			holder = new ViewHolder();
			View itemView = mInflater.inflate(R.layout.contact_list_item, null);
			slideView = new SlidingDeleteSlideView(mContext);
			slideView.setContentView(itemView);
			// Lookups go through the slide view, which holds the item layout after setContentView.
			holder.name = (TextView) slideView.findViewById(R.id.contact_name);
			holder.tel = (TextView) slideView.findViewById(R.id.contact_tel);
			holder.delete = (ViewGroup) slideView.findViewById(R.id.holder);
			slideView.setOnSlideListener(onSlideListener);
			slideView.setTag(holder);
		} else {
			holder = (ViewHolder) slideView.getTag();
		}
		// Each bind points the item at the view now showing it; after recycling, the item shown
		// earlier still references the same view.
		bean._slideView = slideView;
		bean._slideView.shrinkByFast();
		holder.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener gets convertView as passed to this call, which is null for a newly
				// built row, not the returned slide view.
				onDeleteListen.onDelete(convertView, position);
			}
		});
		// Display.getWidth is in pixels; a 1080-pixel-wide display gives names a width of 540
		// pixels.
		holder.name.setWidth(display.getWidth() / 2);
		holder.name.setText(bean.getUserName());
		holder.tel.setText(bean.getTel());
		return slideView;
	}

	/**
	 * Implemented by the host to handle a delete tap; position is the row's index in the adapter's
	 * list.
	 */
	public interface OnDeleteListener {
		public void onDelete(View view, int position);
	}

	private static class ViewHolder {
		public TextView name;
		public TextView tel;
		public ViewGroup delete;
	}
}
