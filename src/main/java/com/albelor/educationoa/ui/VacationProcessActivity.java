/*
 * Displays the processing log of one leave request. onCreate reads the guid, the applicant name,
 * the time and VacationTypeId from the launching Intent, and init fills the header and wires the
 * back button. getProcessInfo then sends the guid, SQDLX "3" and the type id as formType to
 * GetSQDDealLogJson. ProcessinfoHandler receives the parsed response as msg.obj and, when the
 * success flag is "1" and the status list is not empty, binds a new DealAdapter over it. init must
 * run before getProcessInfo because it sets the context the request uses.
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

/**
 * @ClassName 请假流程页
 */
public class VacationProcessActivity extends Activity {

	//获取的guid
	private String guid = "";
	private String nameStr = "";
	private String timeStr = "";
	private String VacationTypeId = "";
	private TextView back;
	private TextView themeName;
	private TextView time;
	private ListView dealListview;

	private Context context;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vacation_process_activity);

		Intent intent = getIntent();
		guid = intent.getStringExtra("guid");
		nameStr = intent.getStringExtra("name");
		timeStr = intent.getStringExtra("timeStr");
		VacationTypeId = intent.getStringExtra("VacationTypeId");

		init();
		getProcessInfo();
	}

	private void init(){
		context = this;
		back = (TextView)findViewById(R.id.back);
		themeName = (TextView)findViewById(R.id.theme_name);
		time = (TextView)findViewById(R.id.time);
		dealListview = (ListView)findViewById(R.id.dealList);

		themeName.setText(nameStr + "提交的请假申请");
		time.setText(timeStr);

		back.setOnClickListener(click);
	}

	private View.OnClickListener click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v == back){
				finish();
			}
		}
	};

	/**
	 * 获取流程
	 */
	public void getProcessInfo(){
		Map<String, String> param = new HashMap<>();
		param.put("curFileGuid", guid);
		param.put("SQDLX", "3");
		// The type id read in onCreate is passed on as formType, a parameter the leader history
		// request does not send.
		param.put("formType", VacationTypeId);

		new MyTask<VacationProcessDto>(context, VacationProcessDto.class, ProcessinfoHandler, param, "GetSQDDealLogJsonResult").
				execute("GetSQDDealLogJson");
	}

	private Handler ProcessinfoHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			VacationProcessDto obj = (VacationProcessDto)msg.obj;
			if(obj.getSuccess().equals("1")){
				// With an empty log no adapter is set, so the list stays blank.
				if(obj.getStatus().size() > 0){
					dealListview.setAdapter(
							new DealAdapter(context, obj.getStatus()));
				}
			}
		};
	};


	/**
	 * Turns each log entry into a row showing the creator, the step name, the date and the
	 * content. The adapter holds the DTO's list object itself, so changeData clears and refills
	 * that same list.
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
			if (list != null) {
				return list.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void changeData(List<LiuchengDealDto> list) {
			if (list == null) {
				return;
			}

			this.list.clear();
			this.list.addAll(list);
			this.notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			final LiuchengDealDto dto = list.get(position);
			ViewHolder holder;
			// Rows are inflated only when none can be recycled, and the ViewHolder tag saves
			// repeated lookups on reuse.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.liucheng_deal_list_item, null);// 获取convertView
				holder = new ViewHolder(); // 创建ViewHolder
				holder.createUser = (TextView) convertView.findViewById(R.id.createUser);
				holder.stepName = (TextView) convertView.findViewById(R.id.stepName);
				holder.createDate = (TextView) convertView.findViewById(R.id.createDate);
				holder.content = (TextView) convertView.findViewById(R.id.content);
				convertView.setTag(holder);// 设置ViewHolder对象
			} else {
				holder = (ViewHolder) convertView.getTag(); // 获取ViewHolder对象
			}
			holder.createUser.setText(dto.getCreateUser());
			holder.stepName.setText(dto.getStepName());
			holder.createDate.setText(dto.getCreateDate());

			// Entities are decoded before the HTML is parsed, so encoded tags render as formatting
			// rather than showing as visible text.
			holder.content.setText(Html.fromHtml(StringEscapeUtils.unescapeHtml4(dto.getContent())));

			return convertView;
		}

		/**
		 * Holds the four TextViews of one row, attached as the row's tag in getView.
		 */
		class ViewHolder {
			public TextView createUser;
			public TextView createDate;
			public TextView content;
			public TextView stepName;
		}
	}

}
