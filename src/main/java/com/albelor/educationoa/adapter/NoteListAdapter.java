/*
 * Lists work notes in sliding rows, each showing a to-do or normal tag, a title and a creation
 * date. Each row has a delete area that reports the row position to the OnDeleteListener passed to
 * the constructor. Callers change the shared list through the mutators, each ending in
 * notifyDataSetChanged, and getView reuses cached child views through a ViewHolder tag.
 */
package com.albelor.educationoa.adapter;

import android.content.Context;
import android.text.Html;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.albelor.educationoa.dto.WorkNoteListDataDto;
import com.albelor.educationoa.slidingdelete.SlidingDeleteSlideView;
import com.albelor.educationoa.ui.R;

import java.util.ArrayList;
import java.util.List;

public class NoteListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
	private List<WorkNoteListDataDto> data;

	private Display display;

	private SlidingDeleteSlideView.OnSlideListener onSlideListener;
	private OnDeleteListener onDeleteListen;
	/**
	 * Holds only the item bound by the latest getView call; each row overwrites it.
	 */
	private WorkNoteListDataDto bean;

    public NoteListAdapter(Context mContext, Display display, SlidingDeleteSlideView.OnSlideListener onSlideListener, OnDeleteListener onDeleteListen) {
        mInflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
        data = new ArrayList<WorkNoteListDataDto>();

        this.onSlideListener = onSlideListener;
        this.onDeleteListen = onDeleteListen;
        this.display = display;
    }

	public void appendDataToEnd(List<WorkNoteListDataDto> appendData) {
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
	 * The first length entries are replaced by appendData at the front, or the whole list is
	 * cleared when length reaches its size. Null input is ignored.
	 */
	public void appendDataToHead(List<WorkNoteListDataDto> appendData, int length) {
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
	 * A null list returns early and keeps the current entries.
	 */
	public void changeAllData(List<WorkNoteListDataDto> newData) {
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
	public WorkNoteListDataDto getItem(int position) {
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
		// The cast means a recycled view must be one created below.
		SlidingDeleteSlideView slideView = (SlidingDeleteSlideView) convertView;

		// A new row gets the constructor's slide listener and a cached ViewHolder; a recycled row
		// reads the holder back from its tag.
		if (slideView == null) {
			holder = new ViewHolder();

			View itemView = mInflater.inflate(R.layout.work_note_list_item, null);

			slideView = new SlidingDeleteSlideView(mContext);
			slideView.setContentView(itemView);

			holder.isDeal = (TextView) slideView.findViewById(R.id.is_deal);
			holder.title = (TextView) slideView.findViewById(R.id.title);
			holder.date = (TextView) slideView.findViewById(R.id.date);
			holder.delete = (ViewGroup) slideView.findViewById(R.id.holder);

			slideView.setOnSlideListener(onSlideListener);
			slideView.setTag(holder);
		} else {
			holder = (ViewHolder) slideView.getTag();
		}

		// Links the item to its current row view and calls shrinkByFast on that view on every
		// bind.
		bean._slideView = slideView;
		bean._slideView.shrinkByFast();

		// The handler is replaced per bind so onDeleteListen receives this row's position. The
		// listener must be non-null.
		holder.delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onDeleteListen.onDelete(convertView, position);
			}
		});

		// isDeal "1" renders a red bold "待办" tag, and "0" a bold "普通" tag in #0596d2, both through
		// Html.fromHtml. Other values keep the previous text, and a null value throws.
		if(bean.getIsDeal().equals("1")){
			holder.isDeal.setText(Html.fromHtml("<font color='red'><b>待办</b></font>"));
		}else if(bean.getIsDeal().equals("0")){
			holder.isDeal.setText(Html.fromHtml("<font color='#0596d2'><b>普通</b></font>"));
		}

		holder.title.setText(bean.getTitle());
		// The creation date is shown as received, without trimming or cutting.
		holder.date.setText(bean.getCreateDate());



		return slideView;
	}

	private static class ViewHolder {
		public TextView isDeal;
		public TextView title;
		public TextView date;
		public ViewGroup delete;
	}

	public interface OnDeleteListener {
		void onDelete(View view, int id);
	}
}
