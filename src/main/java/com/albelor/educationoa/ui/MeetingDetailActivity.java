/*
 * Shows one meeting booking, chosen by the "fileGuid" intent extra, as read-only text together
 * with its audit result. onCreate calls init to bind the views and then sends a single request,
 * and detailHandler writes the returned fields into the views. Only the back button is
 * interactive.
 */
package com.albelor.educationoa.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.albelor.educationoa.dto.MeetingDetailDataDto;
import com.albelor.educationoa.dto.MeetingDetailDto;
import com.albelor.educationoa.service.MyTask;
import com.albelor.educationoa.service.Utils;

import java.util.HashMap;
import java.util.Map;

public class MeetingDetailActivity extends Activity {

	private ImageView backBtn;

	private TextView name;
	private TextView subject;
	private TextView applyTime;
	private TextView startTime;
	private TextView endTime;
	private TextView number;
	private TextView needLogo;
	private TextView logoDescribe;
	private TextView mainRequest;
	private TextView otherRequest;
	private TextView remark;
	private TextView meetingroom;
	private TextView auditStatus;
	private TextView auditor;
	private TextView auditTime;
	private TextView auditOpinion;
	/**
	 * The container for the audit section, which is hidden for bookings that were not approved.
	 */
	private LinearLayout auditInfoLayout;

	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.meeting_detail_activity);
		// Must run before getDetail, because getDetail passes the context field that init assigns.
		init();

		Intent intent = getIntent();
		String fileGuid = intent.getStringExtra("fileGuid");
		getDetail(fileGuid);
	}

	private void init() {
		context = this;

		backBtn = (ImageView) findViewById(R.id.back_btn);
		name = (TextView) findViewById(R.id.name);
		subject = (TextView) findViewById(R.id.subject);
		applyTime = (TextView) findViewById(R.id.apply_time);
		startTime = (TextView) findViewById(R.id.start_time);
		endTime = (TextView) findViewById(R.id.end_time);
		number = (TextView) findViewById(R.id.number);
		needLogo = (TextView) findViewById(R.id.need_logo);
		logoDescribe = (TextView) findViewById(R.id.logo_describe);
		mainRequest = (TextView) findViewById(R.id.main_request);
		otherRequest = (TextView) findViewById(R.id.other_request);
		remark = (TextView) findViewById(R.id.remark);

		meetingroom = (TextView) findViewById(R.id.meetingroom);
		auditStatus = (TextView) findViewById(R.id.audit_status);
		auditor = (TextView) findViewById(R.id.auditor);
		auditTime = (TextView) findViewById(R.id.audit_time);
		auditOpinion = (TextView) findViewById(R.id.audit_opinion);
		auditInfoLayout = (LinearLayout) findViewById(R.id.audit_info_layout);

		// A placeholder taken from the stored user info. detailHandler overwrites it with the
		// applicant's name when the reply arrives.
		name.setText(Utils.getUserStingInfo(context, "name"));

		backBtn.setOnClickListener(click);
	}

	private View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == backBtn) {
				finish();
			}
		}
	};

	/**
	 * Created on the main thread, so handleMessage may update views. The DTO in msg.obj is cast
	 * without checks, so any failure falls into the catch block and shows a parse-failure toast.
	 */
	private Handler detailHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			MeetingDetailDto dto = (MeetingDetailDto) msg.obj;
			try {
				if (dto.getSuccess().equals("1")) {
					if (dto.getData() != null) {
						MeetingDetailDataDto data = dto.getData();
						name.setText(data.getUserName());
						subject.setText(data.getSubject());
						applyTime.setText(data.getCreateDate());
						startTime.setText(data.getStartDate());
						endTime.setText(data.getEndDate());
						number.setText(data.getMeetCount());
						if (data.getIsNeedLogo().equals("1")) {
							needLogo.setText("有");
						} else {
							needLogo.setText("无");
						}
						logoDescribe.setText(data.getLogoTitle());
						mainRequest.setText(data.getDemand_Main());
						otherRequest.setText(data.getDemand_Other());
						remark.setText(data.getJoinUser());

						// The four audit fields are filled before the status check below, so they
						// hold values even when their layout is then hidden.
						auditStatus.setText(data.getAudit_Status());
						auditOpinion.setText(data.getAudit_Desp());
						auditor.setText(data.getAuditUserName());
						auditTime.setText(data.getAudit_Date());

						// Only the exact status text "未通过" (not passed) hides the audit layout and
						// leaves the room text unset. Any other status shows the assigned room.
						if (data.getAudit_Status().equals("未通过")) {
							auditInfoLayout.setVisibility(View.GONE);
						} else {
							meetingroom.setText(data.getMeetingRoom());
						}

					} else {
						Toast.makeText(context, "获取数据失败！",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(context, "请求失败！", Toast.LENGTH_SHORT)
							.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(context, "解析失败！", Toast.LENGTH_SHORT).show();
			}
		};
	};

	/**
	 * Takes the guid as a parameter instead of keeping it in a field, because this screen never
	 * sends it again.
	 */
	public void getDetail(String fileGuid) {
		Map<String, String> args = new HashMap<String, String>();
		args.put("Guid", fileGuid);
		MyTask<MeetingDetailDto> task = new MyTask<MeetingDetailDto>(context,
				MeetingDetailDto.class, detailHandler, args,
				"GetHYYYInfoListResult");
		task.execute("GetHYYYInfoList");
	}

}
