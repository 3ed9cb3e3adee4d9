/*
 * Lists mail items of one mail-type code in sliding rows whose delete area reports back through
 * the OnDeleteListener given to the constructor. appendDataToEnd and changeAllData store that
 * code. getView uses the code to decide whether the title carries the item's own mail type and
 * which date field is shown. The constructor's slide listener is attached to each newly created
 * row, and every bind records the row view on its item.
 */
package com.albelor.educationoa.adapter;

import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.albelor.educationoa.dto.MailListDataDto;
import com.albelor.educationoa.slidingdelete.SlidingDeleteSlideView;
import com.albelor.educationoa.ui.R;

import java.util.ArrayList;
import java.util.List;

public class MailListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
	private List<MailListDataDto> data;

	private Display display;

	private SlidingDeleteSlideView.OnSlideListener onSlideListener;
	private OnDeleteListener onDeleteListen;
	/**
	 * Holds only the item bound by the latest getView call; each row overwrites it.
	 */
	private MailListDataDto bean;
	private String mailType;

    public MailListAdapter(Context mContext, Display display, SlidingDeleteSlideView.OnSlideListener onSlideListener, OnDeleteListener onDeleteListen) {
        mInflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
        data = new ArrayList<MailListDataDto>();

        this.onSlideListener = onSlideListener;
        this.onDeleteListen = onDeleteListen;
        this.display = display;
    }

	/**
	 * The mail-type code is stored before the null check, so a null list still switches the code,
	 * though without a redraw.
	 */
	public void appendDataToEnd(List<MailListDataDto> appendData, String mailType) {
		this.mailType = mailType;
		if (appendData == null) {
			return;
		}

		data.addAll(appendData);
		notifyDataSetChanged();
	}

	public void removePosition(int pos) {
		data.remove(pos);
		notifyDataSetChanged();
	}

	/**
	 * The first length entries give way to appendData at the front. When length reaches the list
	 * size the list is cleared instead.
	 */
	public void appendDataToHead(List<MailListDataDto> appendData, int length) {
		if (appendData == null) {
			return;
		}

		if (data.size() <= length) {
			data.clear();
		} else {
			for (int i = 0; i < length; i++) {
				data.remove(0);
			}
		}

		data.addAll(0, appendData);
		notifyDataSetChanged();
	}

	/**
	 * As in appendDataToEnd, the code is stored even when newData is null.
	 */
	public void changeAllData(List<MailListDataDto> newData, String mailType) {
		this.mailType = mailType;
		if (newData == null) {
			return;
		}

		data.clear();
		data.addAll(newData);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (data != null) {
			return data.size();
		} else {
			return 1;
		}
	}

	@Override
	public MailListDataDto getItem(int position) {
		if (data != null) {
			return data.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		bean = data.get(position);
		SlidingDeleteSlideView slideView = (SlidingDeleteSlideView) convertView;

		// Only newly created rows get the slide listener and a cached ViewHolder; recycled rows
		// take the holder from the tag.
		if (slideView == null) {
			holder = new ViewHolder();

			View itemView = mInflater.inflate(R.layout.mail_list_item, null);

			slideView = new SlidingDeleteSlideView(mContext);
			slideView.setContentView(itemView);

			holder.title = (TextView) slideView.findViewById(R.id.mail_title);
			holder.date = (TextView) slideView.findViewById(R.id.date);
			holder.delete = (ViewGroup) slideView.findViewById(R.id.holder);

			slideView.setOnSlideListener(onSlideListener);
			slideView.setTag(holder);
		} else {
			holder = (ViewHolder) slideView.getTag();
		}

		// Each item keeps the row view now showing it in _slideView, and shrinkByFast is called on
		// that view on every bind, whether the row is new or recycled.
		bean._slideView = slideView;
		bean._slideView.shrinkByFast();

		// The handler is replaced on each bind so the position reported to onDeleteListen matches
		// this row. The listener from the constructor must be non-null.
		holder.delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onDeleteListen.onDelete(convertView, position);
			}
		});
		// mailType must already be set by appendDataToEnd or changeAllData, or equals throws. Code
		// "5" prefixes the title with the item's own mail type, so type X and title T show as XT.
		if(mailType.equals("5")){
			holder.title.setText(bean.getMailType()+bean.getTitle());
		}else {
			holder.title.setText(bean.getTitle());
		}

		// Codes "3" and "4" show the first 10 characters of the send date, and codes "0", "1" and
		// "5" show those of the create date. Any other code leaves the date text untouched, and a
		// date shorter than 10 characters throws.
		if (mailType.equals("3") || mailType.equals("4")) {
			holder.date.setText(bean.getSendDate().substring(0, 10));
		} else if(mailType.equals("0") || mailType.equals("1") || mailType.equals("5")){
			holder.date.setText(bean.getCreateDate().substring(0, 10));
		}

		return slideView;
	}

	private static class ViewHolder {
		public TextView title;
		public TextView date;
		public ViewGroup delete;
	}

	public interface OnDeleteListener {
		void onDelete(View view, int id);
	}
}
