/*
 * Shows one meeting booking, chosen by the "fileGuid" intent extra, and lets the reviewer pick a
 * meeting room and approve or reject it with an opinion. onCreate starts two independent requests,
 * one for the booking detail and one for the room list, and each reply arrives as a DTO in msg.obj
 * on its own Handler. The room reply fills the spinner, and each selection stores that room's guid
 * in meetingroomGuid. The agree and disagree buttons call audit, which sends the guid, the opinion
 * and a status code, then closes the screen once the server reports success.
 */
package com.albelor.educationoa.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.albelor.educationoa.dto.CommonDto;
import com.albelor.educationoa.dto.MeetingDetailDataDto;
import com.albelor.educationoa.dto.MeetingDetailDto;
import com.albelor.educationoa.dto.MeetingroomDataDto;
import com.albelor.educationoa.dto.MeetingroomDto;
import com.albelor.educationoa.service.MyTask;
import com.albelor.educationoa.service.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeetingAuditActivity extends Activity {

	// 页面控件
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
	private EditText opinion;
	private Spinner meetingSpinner;
	private ArrayAdapter<String> meetingAdapter;
	private Button agree;
	private Button disagree;

	private Context context;

	/**
	 * Replaced by the server's list when it arrives. Spinner positions index this list, so it must
	 * stay in the same order as meetingStrList.
	 */
	private List<MeetingroomDataDto> meetingList = new ArrayList<MeetingroomDataDto>();
	private List<String> meetingStrList = new ArrayList<String>();

	/**
	 * Empty until a spinner item is selected. audit sends whatever value it holds at that moment.
	 */
	private String meetingroomGuid = "";
	private String fileGuid = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.meeting_audit_activity);
		// Must run before the requests below, because they pass the context field that init
		// assigns.
		init();

		fileGuid = getIntent().getStringExtra("fileGuid");

		// The two requests are not chained, so their replies can arrive in either order.
		getDetail();
		getMeetingroom();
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
		opinion = (EditText) findViewById(R.id.opinion);
		meetingSpinner = (Spinner) findViewById(R.id.meeting_spinner);
		agree = (Button) findViewById(R.id.agree);
		disagree = (Button) findViewById(R.id.disagree);

		meetingSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						// The position indexes meetingList directly. This works because the
						// meetingroom handler built the spinner labels from meetingList in the
						// same order.
						meetingroomGuid = meetingList.get(position).getGuid();
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});

		backBtn.setOnClickListener(click);
		agree.setOnClickListener(click);
		disagree.setOnClickListener(click);
	}

	/**
	 * One listener serves all three buttons and tells them apart by reference identity.
	 */
	private View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == backBtn) {
				finish();
			} else if (v == agree) {
				// An opinion made only of whitespace counts as empty after trim. Both buttons need
				// an opinion, and they send status "1" (agree) or "2" (disagree).
				if (opinion.getText().toString().trim().equals("")) {
					Toast.makeText(context, "请输入审核意见！", Toast.LENGTH_SHORT)
							.show();
				} else {
					audit("1");
				}
			} else if (v == disagree) {
				if (opinion.getText().toString().trim().equals("")) {
					Toast.makeText(context, "请输入审核描述！", Toast.LENGTH_SHORT)
							.show();
				} else {
					audit("2");
				}
			}
		}
	};

	/**
	 * Created without a Looper argument while the activity is being built, so its messages are
	 * handled on the main thread and may touch the views.
	 */
	private Handler detailHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			MeetingDetailDto dto = (MeetingDetailDto) msg.obj;

			// Any exception thrown here, such as a null field in the DTO, is caught and shown as a
			// parse-failure toast.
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
						// Only "1" shows 有 (yes); every other value shows 无 (no).
						if (data.getIsNeedLogo().equals("1")) {
							needLogo.setText("有");
						} else {
							needLogo.setText("无");
						}
						logoDescribe.setText(data.getLogoTitle());
						mainRequest.setText(data.getDemand_Main());
						otherRequest.setText(data.getDemand_Other());
						remark.setText(data.getJoinUser());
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
	 * On success the activity finishes and returns to the previous screen; on failure it stays
	 * open so the reviewer can try again.
	 */
	private Handler auditHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			CommonDto dto = (CommonDto) msg.obj;
			if (dto.getSuccess().equals("1")) {
				Toast.makeText(context, "成功！", Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(context, "失败！", Toast.LENGTH_SHORT).show();
			}
		};
	};

	private Handler meetingroomHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			MeetingroomDto dto = (MeetingroomDto) msg.obj;
			try {
				if (dto.getSuccess().equals("1")) {
					// If the list is null or empty, the spinner gets no adapter and
					// meetingroomGuid stays empty.
					if (dto.getData() != null && dto.getData().size() > 0) {

						meetingList = dto.getData();
						for (MeetingroomDataDto data : meetingList) {
							meetingStrList.add(data.getValName());
						}
						meetingAdapter = new ArrayAdapter<String>(context,
								R.layout.spinner_right_item, meetingStrList);
						meetingAdapter
								.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						// Setting a non-empty adapter makes the Spinner select position 0, which
						// normally fires onItemSelected. That stores the first room's guid without
						// any user action.
						meetingSpinner.setAdapter(meetingAdapter);
					} else {
						Toast.makeText(context, "暂无会议室信息！",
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

	public void getDetail() {
		Map<String, String> args = new HashMap<String, String>();
		args.put("Guid", fileGuid);
		MyTask<MeetingDetailDto> task = new MyTask<MeetingDetailDto>(context,
				MeetingDetailDto.class, detailHandler, args,
				"GetHYYYInfoListResult");
		task.execute("GetHYYYInfoList");
	}

	public void getMeetingroom() {
		Map<String, String> args = new HashMap<String, String>();
		// The company id comes from the stored user info and limits the room list to that company.
		args.put("compID", Utils.getUserStingInfo(context, "CompID"));
		MyTask<MeetingroomDto> task = new MyTask<MeetingroomDto>(context,
				MeetingroomDto.class, meetingroomHandler, args,
				"GetMeetingRoomResult");
		task.execute("GetMeetingRoom");
	}

	public void audit(String status) {
		// Uses the device's local time and default time zone in the "yyyy-MM-dd HH:mm:ss" pattern.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		Map<String, String> args = new HashMap<String, String>();
		args.put("Guid", fileGuid);
		args.put("loginUser", Utils.getUserStingInfo(context, "id"));
		args.put("shsj", sdf.format(new Date()));
		// Trimmed the same way as the check in the click listener, so the text sent matches the
		// text that was checked.
		args.put("shms", opinion.getText().toString().trim());
		args.put("shstatus", status);
		args.put("RoomGuid", meetingroomGuid);
		MyTask<CommonDto> task = new MyTask<CommonDto>(context,
				CommonDto.class, auditHandler, args, "MeetingRoomSHResult");
		task.execute("MeetingRoomSH");
	}

}
