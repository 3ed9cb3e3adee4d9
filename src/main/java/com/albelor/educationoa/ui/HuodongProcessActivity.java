/*
 * Shows the approval history of one activity application. onCreate reads the guid, applicant name
 * and time from the intent before init, so the header can show them. getProcessInfo then sends the
 * guid to the WcbaFlowLog call, and ProcessinfoHandler fills the list with one row per logged
 * step. Each row shows who acted, when, the step name derived from its approval level, and the
 * opinion rendered as HTML.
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

import com.albelor.educationoa.dto.HuodongProgressDataDto;
import com.albelor.educationoa.dto.HuodongProgressDto;
import com.albelor.educationoa.service.MyTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * 活动申请流程查看页面
 */
public class HuodongProcessActivity extends Activity {
	/** 流程详细的相关控件 */
	private TextView back, themeName, time;
	private ListView dealListview;
	private Context context;
	private String guid = "", ApplyUser = "", timeStr = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.huodong_process_activity);
		Intent intent = getIntent();
		guid = intent.getStringExtra("guid");
		ApplyUser = intent.getStringExtra("ApplyUser");
		timeStr = intent.getStringExtra("timeStr");
		init();
		getProcessInfo();
	}

	private void init() {
		context = this;
		back = (TextView) findViewById(R.id.back);
		themeName = (TextView) findViewById(R.id.theme_name);
		time = (TextView) findViewById(R.id.time);
		dealListview = (ListView) findViewById(R.id.dealList);

		// 绑定创建用户姓名和创建时间
		themeName.setText(ApplyUser + "提交的活动申请");
		time.setText(timeStr);
		back.setOnClickListener(click);
	}

	/**
	 * 获取流程情况的详细信息
	 */
	public void getProcessInfo() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("guid", guid);
		// The result is parsed into HuodongProgressDto, and the task is given ProcessinfoHandler,
		// which reads it from msg.obj.
		new MyTask<HuodongProgressDto>(context, HuodongProgressDto.class,
				ProcessinfoHandler, map, "WcbaFlowLogResult")
				.execute("WcbaFlowLog");
	}

	/**
	 * 流程详情的处理
	 */
	private Handler ProcessinfoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			HuodongProgressDto huo = (HuodongProgressDto) msg.obj;
			// The adapter is set only on success with at least one step. Otherwise the list stays
			// empty and no message is shown.
			if (huo.getSuccess().equals("1")) {
				if (huo.getData().size() > 0) {
					dealListview.setAdapter(new DealAdapter(context, huo
							.getData()));
				}
			}
		}
	};

	/** 点击监听事件 */
	private View.OnClickListener click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == back) {
				finish();
			}
		}
	};

	/**
	 * Keeps the list it is given as is, so changeData clears and refills that same list object.
	 */
	class DealAdapter extends BaseAdapter {
		private Context context;
		private List<HuodongProgressDataDto> list;

		public DealAdapter(Context context, List<HuodongProgressDataDto> data) {
			this.context = context;
			this.list = data;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public HuodongProgressDataDto getItem(int position) {
			if (list != null) {
				return list.get(position);
			} else {
				return null;
			}
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void changeData(List<HuodongProgressDataDto> data) {
			if (data == null) {
				return;
			}
			this.list.clear();
			this.list.addAll(data);
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// The item layout is inflated only when there is no view to reuse, and its text views
			// are cached in a ViewHolder stored as the view's tag.
			HuodongProgressDataDto data = list.get(position);
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.liucheng_deal_list_item, null);
				holder = new ViewHolder();
				holder.createUser = (TextView) convertView
						.findViewById(R.id.createUser);
				holder.stepName = (TextView) convertView
						.findViewById(R.id.stepName);
				holder.createDate = (TextView) convertView
						.findViewById(R.id.createDate);
				holder.content = (TextView) convertView
						.findViewById(R.id.content);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// 绑定
			holder.createUser.setText(data.getUserName());
			holder.createDate.setText(data.getShsj());
			// The opinion text is unescaped first and then rendered as HTML. For example,
			// "&lt;br&gt;" becomes "<br>" and shows as a line break.
			holder.content.setText(Html.fromHtml(StringEscapeUtils
					.unescapeHtml4(data.getPsyj())));
			// The approval level arrives as a string and must parse as an integer. Levels 0 to 5
			// each map to a step name, and any other value sets no text on stepName.
			int type = Integer.parseInt(data.getSplx());// 审批等级
			switch (type) {
			case 0:
				holder.stepName.setText("提交申请");
				break;
			case 1:
				holder.stepName.setText("校安保部门审核意见");
				break;
			case 2:
				holder.stepName.setText("分管校长或校长审核");
				break;
			case 3:
				holder.stepName.setText("局相关业务科室审批");
				break;
			case 4:
				holder.stepName.setText("政保科复核");
				break;
			case 5:
				holder.stepName.setText("分管领导批示");
				break;
			}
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
