/*
 * Lets the user fill in a vehicle-use request and send it to the server, either as a new request
 * under a fresh random GUID or as an edit of an existing one whose saved values are loaded first.
 * onCreate picks the mode from the "fileGuid" extra, and edit mode calls getDetail, whose reply
 * reaches detailHandler and fills the form and the approver fields. The approver is picked in
 * ReadUserActivity, comes back through onActivityResult into dealUserIdList and dealUserListStr,
 * and is cleared by the delete button. The submit click checks the fields in a fixed order, then
 * submit() packs them into one JSON string for MyTask, and submitHandler closes the screen on
 * success.
 */
package com.albelor.educationoa.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.albelor.educationoa.dto.CarDetailDataDto;
import com.albelor.educationoa.dto.CarDetailDto;
import com.albelor.educationoa.dto.CommonDto;
import com.albelor.educationoa.dto.SerializableMap;
import com.albelor.educationoa.service.MyTask;
import com.albelor.educationoa.service.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class CarApplyActivity extends Activity {

	private Context							context;
	private ImageView						backBtn;
	private TextView						name;
	private EditText						number;
	private EditText						destination;
	private TextView						nextDealUser;
	private DateTimeButton					startTime;
	private DateTimeButton					endTime;
	private EditText						reason;
	private Button							chooseDealUser, deleteAllUser;
	private Button							submit;

	/**
	 * Identifies the record: a new random UUID or the GUID passed in. It is sent as "Guid" both
	 * when loading details and when submitting.
	 */
	private String							fileGuid			= "";
	/**
	 * When true, the submit checks that ask the user to pick a start and end time are skipped.
	 */
	private boolean							isEdit				= false;
	/**
	 * Comma-separated GUIDs of the chosen approvers, sent as "Audit_User". An empty string means
	 * none is chosen and blocks submit.
	 */
	private String							dealUserIdList		= "";
	/**
	 * Comma-separated display names in the same order as dealUserIdList.
	 */
	private String							dealUserListStr		= "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_apply_activity);
		init();
		Intent intent = this.getIntent();
		// An empty "fileGuid" extra starts a new request; any other value switches to edit mode
		// and loads that record.
		if (intent.getStringExtra("fileGuid").equals("")) {
			fileGuid = UUID.randomUUID() + "";
			isEdit = false;
		} else {
			fileGuid = intent.getStringExtra("fileGuid");
			isEdit = true;
			getDetail();
		}
	}

	private void init() {
		context = this;
		backBtn = (ImageView) findViewById(R.id.back_btn);
		name = (TextView) findViewById(R.id.name);
		number = (EditText) findViewById(R.id.number);
		destination = (EditText) findViewById(R.id.destination);
		nextDealUser = (TextView) findViewById(R.id.next_deal_user);
		startTime = (DateTimeButton) findViewById(R.id.start_time);
		endTime = (DateTimeButton) findViewById(R.id.end_time);
		reason = (EditText) findViewById(R.id.reason);
		chooseDealUser = (Button) findViewById(R.id.choose_deal_user);
		deleteAllUser = (Button) findViewById(R.id.delete_all_user);
		submit = (Button) findViewById(R.id.submit);

		// Prefills the applicant with the stored user name; in edit mode detailHandler later
		// replaces it with the saved applicant name.
		name.setText(Utils.getUserStingInfo(context, "name"));

		chooseDealUser.setOnClickListener(click);
		deleteAllUser.setOnClickListener(click);
		submit.setOnClickListener(click);
		backBtn.setOnClickListener(click);

		//监听开始时间控件，判断对比结束时间
		startTime.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Compares only once the end picker no longer shows "请选择". A bad order only shows
				// a toast; the chosen time is kept.
				if (!endTime.getText().toString().equals("请选择")) {
					if (compareTime(startTime.getText().toString(), endTime.getText().toString()) == false) {
						Toast.makeText(context, "结束时间必须晚于开始时间！", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		//监听结束时间控件，判断对比开始时间
		endTime.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Mirror of the start-time watcher; both are needed so the order is checked
				// whichever picker changes last.
				if (!startTime.getText().toString().equals("请选择")) {
					if (compareTime(startTime.getText().toString(), endTime.getText().toString()) == false) {
						Toast.makeText(context, "结束时间必须晚于开始时间！", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}

	/**
	 * Parses both strings with the pattern yyyy-MM-dd HH:mm:ss and returns true when the start is
	 * not later than the end, so equal times pass. Any string that fails to parse, such as "请选择",
	 * returns false. Example: start 10:00 and end 09:30 on the same day gives sTimeL > eTimeL, so
	 * false.
	 */
	private boolean compareTime(String startTime, String endTime) {
		String datePattern = "yyyy-MM-dd HH:mm:ss";
		SimpleDateFormat sdf = new SimpleDateFormat(datePattern);
		Date sTime, eTime;
		long sTimeL = 0, eTimeL = 0;
		try {
			sTime = sdf.parse(startTime);
			sTimeL = sTime.getTime();
			eTime = sdf.parse(endTime);
			eTimeL = eTime.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			return false;
		}
		if (sTimeL > eTimeL) {
			return false;
		} else
			return true;
	}

	/**
	 * One listener for all four buttons; it dispatches by comparing the clicked view with each
	 * field.
	 */
	private View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == backBtn) {
				finish();
			} else if (v == chooseDealUser) {
				Intent intent = new Intent();
				intent.setClass(context, ReadUserActivity.class);
				// Request code 0 is the one onActivityResult matches; isOnlyOne asks the picker
				// for a single person.
				intent.putExtra("zidingyiType", "0");
				intent.putExtra("isOnlyOne", true);
				startActivityForResult(intent, 0);
			} else if (v == deleteAllUser) {
				// Shows the choose button again and empties both approver strings, so submit is
				// blocked until someone is picked again.
				chooseDealUser.setVisibility(View.VISIBLE);
				deleteAllUser.setVisibility(View.GONE);
				dealUserIdList = "";
				dealUserListStr = "";
				nextDealUser.setText("");
			} else if (v == submit) {
				// The checks run in this order and only the first failure is shown; submit() runs
				// only when every check passes.
				if (number.getText().toString().trim().equals("")) {
					Toast.makeText(context, "请输入用车人数！", Toast.LENGTH_SHORT).show();
				} else if (destination.getText().toString().trim().equals("")) {
					Toast.makeText(context, "请输入目的地！", Toast.LENGTH_SHORT).show();
				} else if (reason.getText().toString().trim().equals("")) {
					Toast.makeText(context, "请输入用车事由！", Toast.LENGTH_SHORT).show();
				} else if (isEdit == false && startTime.getText().toString().equals("请选择")) {
					Toast.makeText(context, "请选择开始时间！", Toast.LENGTH_SHORT).show();
				} else if (isEdit == false && endTime.getText().toString().equals("请选择")) {
					Toast.makeText(context, "请选择结束时间！", Toast.LENGTH_SHORT).show();
				} else if (compareTime(startTime.getText().toString(), endTime.getText().toString()) == false) {
					Toast.makeText(context, "结束时间必须晚于开始时间！", Toast.LENGTH_SHORT).show();
				} else if (dealUserIdList.equals("")) {
					Toast.makeText(context, "请选择处理人！", Toast.LENGTH_SHORT).show();
				} else {
					submit();
				}
			}
		}
	};

	//提交界面的onActivityResult方法
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// Only request code 0 with RESULT_OK is handled; a cancelled pick keeps the earlier
		// selection.
		if (requestCode == 0 && resultCode == RESULT_OK) {//选择处理人页面回传
			Bundle bl = intent.getExtras();
			SerializableMap sm = (SerializableMap) bl.get("guidReaderMap");
			Map<String, String> bGuidReaderMap = sm.getMap();
			// An empty map leaves the current selection and the button visibility unchanged.
			if (bGuidReaderMap.size() > 0) {
				chooseDealUser.setVisibility(View.GONE);
				deleteAllUser.setVisibility(View.VISIBLE);
				String userNameStr = "";
				dealUserListStr = "";
				dealUserIdList = "";
				// Both strings are rebuilt from scratch in one loop, so names and GUIDs stay in
				// the same order. Example: {g1→A, g2→B} gives "g1,g2," and "A,B," before the
				// trailing comma is cut.
				for (Object readStr : bGuidReaderMap.keySet()) {
					String userGuidStr = readStr.toString();
					userNameStr = bGuidReaderMap.get(userGuidStr);
					dealUserListStr += userNameStr + ",";
					dealUserIdList += userGuidStr + ",";
				}
				// Drops the one trailing comma the loop always leaves, so "A,B," becomes "A,B".
				if (dealUserListStr.length() > 0) {
					if (dealUserListStr.substring(dealUserListStr.length() - 1, dealUserListStr.length()).equals(",")) {
						dealUserListStr = dealUserListStr.substring(0, dealUserListStr.length() - 1);
					}
				}
				if (dealUserIdList.length() > 0) {
					if (dealUserIdList.substring(dealUserIdList.length() - 1, dealUserIdList.length()).equals(",")) {
						dealUserIdList = dealUserIdList.substring(0, dealUserIdList.length() - 1);
					}
				}
				// Shows the names separated by full-width spaces instead of commas.
				nextDealUser.setText(dealUserListStr.replace(",", "　"));
			}
		}
	}

	//用车申请提交结果
	private Handler	submitHandler	= new Handler() {

										@Override
										public void handleMessage(Message msg) {
											super.handleMessage(msg);
											CommonDto map = (CommonDto) msg.obj;
											if ((map.getSuccess()).equals("1")) {
												Toast.makeText(context, "成功！", Toast.LENGTH_SHORT).show();
												finish();
											} else {
												Toast.makeText(context, "失败！", Toast.LENGTH_SHORT).show();
											}
										}

									};

	/**
	 * Builds the whole request as one JSON object with the fixed fields "Audit_status" = "0" and
	 * an empty "CarNo". The start and end texts are sent as shown on the pickers.
	 */
	public void submit() {
		Map<String, String> map = new HashMap<String, String>();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("Guid", fileGuid);
			jsonObj.put("UserName", Utils.getUserStingInfo(context, "name"));
			jsonObj.put("UserAccount", Utils.getUserStingInfo(context, "username"));
			jsonObj.put("CarGuid", "00000000-0000-0000-0000-000000000000");
			jsonObj.put("CarNo", "");
			jsonObj.put("CreateUser", Utils.getUserStingInfo(context, "id"));
			jsonObj.put("CreateDate", sdf.format(new Date()));
			jsonObj.put("Usercount", number.getText().toString().trim());
			jsonObj.put("Toaddress", destination.getText().toString().trim());
			jsonObj.put("StartDate", startTime.getText().toString());
			jsonObj.put("EndDate", endTime.getText().toString());
			jsonObj.put("Desp", reason.getText().toString().trim());
			jsonObj.put("Audit_status", "0");
			jsonObj.put("Audit_User", dealUserIdList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The whole record goes as a single "jsonStr" parameter.
		map.put("jsonStr", jsonObj.toString());
		System.out.println(jsonObj.toString());
		MyTask<CommonDto> myTask = new MyTask<CommonDto>(context, CommonDto.class, submitHandler, map, "SaveCLYYResult");
		myTask.execute("SaveCLYY");
	}

	//用车申请详情
	private Handler	detailHandler	= new Handler() {

										@Override
										public void handleMessage(Message msg) {
											super.handleMessage(msg);
											CarDetailDto map = (CarDetailDto) msg.obj;
											try {
												if ((map.getSuccess()).equals("1")) {
													if (map.getData() != null) {
														CarDetailDataDto data = map.getData();
														name.setText(data.getUserName());
														number.setText(data.getUserCount());
														destination.setText(data.getToAddress());
														reason.setText(data.getDesp());
														startTime.setText(data.getStartDate());
														endTime.setText(data.getEndDate());
														dealUserIdList = data.getAudit_User();
														dealUserListStr = data.getAuditUserName();
														nextDealUser.setText(dealUserListStr);
													} else {
														Toast.makeText(context, "获取数据失败！", Toast.LENGTH_SHORT).show();
													}
												} else {
													Toast.makeText(context, "请求失败！", Toast.LENGTH_SHORT).show();
												}
											} catch (Exception e) {
												e.printStackTrace();
												Toast.makeText(context, "解析失败！", Toast.LENGTH_SHORT).show();
											}
										}

									};

	/**
	 * Asks for one record by its GUID; the reply goes to detailHandler.
	 */
	public void getDetail() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("Guid", fileGuid);
		MyTask<CarDetailDto> myTask = new MyTask<CarDetailDto>(context, CarDetailDto.class, detailHandler, map, "GetCLYYInfoListResult");
		myTask.execute("GetCLYYInfoList");
	}

}
