/*
 * Displays the audit history of one leave request as a list. onCreate reads the request's guid,
 * the applicant name and the time from the launching Intent. init fills the header and wires the
 * back button, and getProcessInfo then sends the guid as curFileGuid to GetHistoryAuditListXLD.
 * The response reaches ProcessinfoHandler as msg.obj, and a success flag of "1" with at least one
 * status entry binds a new DealAdapter over that list. init must run before getProcessInfo because
 * it sets the context that the request and the adapter both use.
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

import com.albelor.educationoa.dto.VacationLeaderProcessDto;
import com.albelor.educationoa.dto.VacationLeaderProcessStatusDto;
import com.albelor.educationoa.service.MyTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * @ClassName 领导请假流程页
 */
public class VacationLeaderProcessActivity extends Activity {

	//获取的guid
	private String guid = "";
	private String nameStr = "";
	private String timeStr = "";
	private String VacationTypeId = "";
	private TextView back;
	private TextView themeName;
	private TextView time;
	private ListView dealListview;

	/**
	 * Assigned in init and null until then, so nothing that needs it may run before init.
	 */
	private Context context;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vacation_leader_process_activity);

		Intent intent = getIntent();
		guid = intent.getStringExtra("guid");
		nameStr = intent.getStringExtra("name");
		timeStr = intent.getStringExtra("timeStr");
		VacationTypeId = intent.getStringExtra("VacationTypeId");

		init();
		// The history is fetched once per creation and is not reloaded when the screen resumes.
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

		new MyTask<VacationLeaderProcessDto>(context, VacationLeaderProcessDto.class, ProcessinfoHandler, param, "GetHistoryAuditListXLDResult").
				execute("GetHistoryAuditListXLD");
	}

	private Handler ProcessinfoHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			VacationLeaderProcessDto obj = (VacationLeaderProcessDto)msg.obj;
			if(obj.getSuccess().equals("1")){
				// With an empty status list no adapter is set, so the list stays blank.
				if(obj.getStatus().size() > 0){
					dealListview.setAdapter(
							new DealAdapter(context, obj.getStatus()));
				}
			}
		};
	};


	/**
	 * Binds each audit entry to a row showing the user, the step name, the time and the opinion
	 * text. The adapter keeps the caller's list object itself, so changeData clears and refills
	 * the same list the DTO returned.
	 */
	class DealAdapter extends BaseAdapter {

		private Context context;

		private List<VacationLeaderProcessStatusDto> list;

		public DealAdapter(Context context, List<VacationLeaderProcessStatusDto> list) {
			this.context = context;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public VacationLeaderProcessStatusDto getItem(int position) {
			if (list != null) {
				return list.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void changeData(List<VacationLeaderProcessStatusDto> list) {
			if (list == null) {
				return;
			}

			this.list.clear();
			this.list.addAll(list);
			this.notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			final VacationLeaderProcessStatusDto dto = list.get(position);
			ViewHolder holder;
			// A row is inflated only when there is nothing to recycle, and its ViewHolder is
			// stored as the tag so reused rows skip the findViewById lookups.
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
			holder.createUser.setText(dto.getUserName());
			holder.stepName.setText(dto.getYjName());
			holder.createDate.setText(dto.getShsj());

			// The text is unescaped first and then parsed as HTML. Entity-encoded markup such as
			// &lt;br&gt; therefore becomes a line break instead of literal text.
			holder.content.setText(Html.fromHtml(StringEscapeUtils.unescapeHtml4(dto.getPsyj())));

			return convertView;
		}

		/**
		 * Holds the four TextViews of one row; it is created in getView and attached to the row as
		 * its tag.
		 */
		class ViewHolder {
			public TextView createUser;
			public TextView createDate;
			public TextView content;
			public TextView stepName;
		}
	}

}
