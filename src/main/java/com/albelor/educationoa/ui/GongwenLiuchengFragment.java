/*
 * Shows a document's processing history as a list. The fragment receives a LiuchengDto through its
 * constructor. When the view is built, it hands the dto's LiuchengDealDto entries to an inner
 * adapter, which binds each entry's user, step name, date and content to one row. Without a dto
 * the list view gets no adapter and stays empty.
 */
package com.albelor.educationoa.ui;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.albelor.educationoa.dto.LiuchengDealDto;
import com.albelor.educationoa.dto.LiuchengDto;

import java.util.List;

/**
 * 公文“流程”页：列出公文的办理记录
 */
public class GongwenLiuchengFragment extends Fragment {
	private Context context;
	private LiuchengDto liuchengDto;
	private ListView dealListview;

	/**
	 * The framework uses this constructor when it recreates the fragment. liuchengDto then stays
	 * null, so onCreateView attaches no adapter.
	 */
	public GongwenLiuchengFragment() {
	}

	public GongwenLiuchengFragment(Context context, LiuchengDto liuchengDto) {
		this.context = context;
		this.liuchengDto = liuchengDto;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.gongwen_liucheng_fragment, null);
		dealListview = (ListView) view.findViewById(R.id.dealList);
		// Guards the no-argument construction path. The adapter gets the host activity as its
		// context, not the stored field.
		if (liuchengDto != null) {
			dealListview.setAdapter(new DealAdapter(getActivity(), liuchengDto.getCurAppUser()));
		}
		return view;
	}

	/**
	 * Adapter over a fixed list. Item ids are simply positions, so they hold only while the list
	 * is unchanged.
	 */
	class DealAdapter extends BaseAdapter {
		private Context context;
		private List<LiuchengDealDto> list;

		public DealAdapter(Context context, List<LiuchengDealDto> list) {
			this.context = context;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public LiuchengDealDto getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LiuchengDealDto dto = list.get(position);
			ViewHolder holder;
			// Inflates the row and looks up the four TextViews once per row view. Recycled views
			// reuse the holder kept in their tag, so findViewById is skipped while scrolling.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.liucheng_deal_list_item, null);
				holder = new ViewHolder();
				holder.createUser = (TextView) convertView.findViewById(R.id.createUser);
				holder.stepName = (TextView) convertView.findViewById(R.id.stepName);
				holder.createDate = (TextView) convertView.findViewById(R.id.createDate);
				holder.content = (TextView) convertView.findViewById(R.id.content);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.createUser.setText(dto.getCreateUser());
			holder.stepName.setText(dto.getStepName());
			holder.createDate.setText(dto.getCreateDate());
			holder.content.setText(dto.getContent());
			return convertView;
		}

		class ViewHolder {
			public TextView createUser;
			public TextView stepName;
			public TextView createDate;
			public TextView content;
		}
	}
}
