/*
 * Shows the handling log of one seal application. onCreate reads the record's guid, applicant name
 * and time from the launching Intent, init binds the header views, and getProcessInfo starts an
 * asynchronous request whose reply reaches ProcessinfoHandler. That handler fills the list with a
 * DealAdapter, one row per handling step. init must run before the request, because the handler
 * uses the context and dealListview that it sets.
 */
package com.albelor.educationoa.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.albelor.educationoa.dto.LiuchengDealDto;
import com.albelor.educationoa.dto.VacationProcessDto;
import com.albelor.educationoa.service.MyTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringEscapeUtils;

public class GongzhangProcessActivity extends Activity {

	private TextView back;
	private TextView themeName;
	private TextView time;
	private ListView dealListview;

	private Context context;
	private String guid = "";
	private String ApplyUser = "";
	private String timeStr = "";
	private View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == back) {
				GongzhangProcessActivity.this.finish();
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vacation_process_activity);
		Intent intent = getIntent();
		// getStringExtra returns null when the extra is absent, which replaces the empty-string
		// defaults.
		guid = intent.getStringExtra("guid");
		ApplyUser = intent.getStringExtra("ApplyUser");
		timeStr = intent.getStringExtra("timeStr");
		// init comes first so that the views and context exist before any reply can arrive.
		init();
		getProcessInfo();
	}

	// 初始化控件
	private void init() {
		context = this;
		back = (TextView) findViewById(R.id.back);
		themeName = (TextView) findViewById(R.id.theme_name);
		time = (TextView) findViewById(R.id.time);
		dealListview = (ListView) findViewById(R.id.dealList);
		themeName.setText(ApplyUser + "提交的公章申请");
		time.setText(timeStr);
		back.setOnClickListener(click);
	}

	public void getProcessInfo() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("curFileGuid", guid);
		params.put("formType", "4");
		// The reply comes back as msg.obj, which the handler casts to VacationProcessDto.
		new MyTask<VacationProcessDto>(context,
				VacationProcessDto.class,
				ProcessinfoHandler, params, "GetGZDealLogJsonResult")
				.execute("GetGZDealLogJson");

	}

	// 各个具体步骤
	private Handler ProcessinfoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			VacationProcessDto data = (VacationProcessDto) msg.obj;
			// The list is filled only when success is "1" and at least one step came back.
			// Otherwise the screen keeps only its header, with no message shown.
			if (data.getSuccess().equals("1")) {
				if (data.getStatus().size() > 0) {
					dealListview.setAdapter(new DealAdapter(context, data
							.getStatus()));
				}
			}
		}

	};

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
			if (list != null) {
				return list.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Replaces the rows in place inside the list given to the constructor, then redraws. A
		 * null argument leaves the current rows unchanged.
		 */
		public void changeData(List<LiuchengDealDto> list) {
			if (list == null) {
				return;
			}

			this.list.clear();
			this.list.addAll(list);
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LiuchengDealDto bean = list.get(position);
			ViewHolder holder;
			// A new row is inflated only when there is no recycled view. Otherwise the cached
			// holder saves repeated findViewById calls.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.liucheng_deal_list_item, null);
				holder = new ViewHolder();
				holder.createUser = (TextView) convertView
						.findViewById(R.id.createUser);
				holder.stepName = (TextView) convertView.findViewById(R.id.stepName);
				holder.createDate = (TextView) convertView
						.findViewById(R.id.createDate);
				holder.content = (TextView) convertView.findViewById(R.id.content);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.createUser.setText(bean.getCreateUser());
			holder.stepName.setText(bean.getStepName());
			holder.createDate.setText(bean.getCreateDate());
			// Content is unescaped before it is parsed as HTML. For example,
			// "&lt;b&gt;ok&lt;/b&gt;" becomes "<b>ok</b>" and is shown as bold "ok", not as
			// literal tags.
			holder.content.setText(Html.fromHtml((StringEscapeUtils
					.unescapeHtml4(bean.getContent()))));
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
