/*
 * A form for creating or editing a gongzhang application. It shows the user's stored details,
 * takes a reason and a date range, lets the user pick one next handler, and submits the form to
 * the server. onCreate reads the "guid" extra: an empty value starts a new document, and any other
 * value loads a saved one through getDetail. getFlow always runs, and its handler stores
 * statusDto, which submitApply needs for the step ids and form guid. Each request is a MyTask
 * whose parsed dto reaches one of three handlers.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.albelor.educationoa.dto.ApplyDetailTableDto;
import com.albelor.educationoa.dto.CommonDto;
import com.albelor.educationoa.dto.GongzhangDetailDto;
import com.albelor.educationoa.dto.GongzhangFlowDto;
import com.albelor.educationoa.dto.GongzhangFlowStatusDto;
import com.albelor.educationoa.dto.SerializableMap;
import com.albelor.educationoa.service.MyTask;
import com.albelor.educationoa.service.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class GongzhangApplyActivity extends Activity {
	private TextView name, deptName, dutyName, currentStep, nextStep,
			nextDealUser;
	private EditText reason;// 事由
	private Button chooseDealUser, deleteAllUser, submit;
	private DateButton startTime, endTime;
	private ArrayAdapter<String> spinnerAdapter;
	private Spinner gongzhangType;// 印章类型
	private ImageView backBtn;
	private Context context;
	/**
	 * Null until flowHandler succeeds; submitApply refuses to send while it is null or its next
	 * step id list is empty.
	 */
	private GongzhangFlowStatusDto statusDto;
	/**
	 * docGuid gets a random UUID at construction and is set again in onCreate. dealUserIdList and
	 * dealUserListStr hold the picked ids and names, joined by commas. gongzhangTypeId is the
	 * 1-based spinner position as a string.
	 */
	private String docGuid = "" + UUID.randomUUID(), dealUserIdList = "",
			dealUserListStr = "", gongzhangTypeId = "1";
	private boolean isEdit = false;
	private View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent;
			if (v == backBtn) {
				finish();
			} else if (v == chooseDealUser) {
				// Request code 0 routes the picker's result to the case 0 branch of
				// onActivityResult.
				intent = new Intent(context, ReadUserActivity.class);
				intent.putExtra("isOnlyOne", true);// 只能单选
				intent.putExtra("zidingyiType", "0");
				startActivityForResult(intent, 0);
			} else if (v == deleteAllUser) {
				// Swaps the buttons back and empties both lists, so submit blocks until a handler
				// is picked again.
				chooseDealUser.setVisibility(View.VISIBLE);
				deleteAllUser.setVisibility(View.GONE);
				dealUserIdList = "";
				dealUserListStr = "";
				nextDealUser.setText("");
			} else if (v == submit) {
				// Checks run in order and stop at the first failure with a toast. A date button
				// still showing its initial placeholder counts as unselected. compareTime accepts
				// equal dates, so a one-day range passes.
				if (reason.getText().toString().trim().equals("")) {
					Toast.makeText(context, "请输入使用事由！",
							Toast.LENGTH_SHORT).show();
				} else if (startTime.getText().toString().equals("请选择")) {
					Toast.makeText(context, "请选择开始时间！",
							Toast.LENGTH_SHORT).show();
				} else if (endTime.getText().toString().equals("请选择")) {
					Toast.makeText(context, "请选择结束时间！", Toast.LENGTH_SHORT)
							.show();
				} else if (!compareTime(startTime.getText().toString(), endTime
						.getText().toString())) {
					Toast.makeText(context, "结束时间必须晚于开始时间！",
							Toast.LENGTH_SHORT).show();
				} else if (dealUserIdList.equals("")) {
					Toast.makeText(context, "请选择处理人！", Toast.LENGTH_SHORT)
							.show();
				} else {
					submitApply();
				}
			}
		}
	};
	/**
	 * Keeps only the first status entry. If the next step name is missing it shows a toast but
	 * still keeps statusDto, and submitApply checks the next step id list separately.
	 */
	private Handler flowHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			GongzhangFlowDto mdto = (GongzhangFlowDto) msg.obj;
			if (mdto.getSuccess().equals("1") && mdto.getStatus().size() > 0) {
				statusDto = mdto.getStatus().get(0);
				currentStep.setText(mdto.getStatus().get(0).getFirsStepName());
				if(mdto.getStatus().get(0).getNextStepName().size() > 0){
					nextStep.setText(mdto.getStatus().get(0)
							.getNextStepName().get(0));
				} else {
					Toast.makeText(context, "获取下一步流程失败",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(context, "获取流程失败", Toast.LENGTH_SHORT)
						.show();
			}
		}
	};
	/**
	 * In edit mode, replaces the name, department and duty that init filled from stored info with
	 * the saved values, and also fills the dates and the reason.
	 */
	private Handler detailHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			GongzhangDetailDto detailDto = (GongzhangDetailDto) msg.obj;
			if (detailDto.getSuccess().equals("1")) {
				ApplyDetailTableDto tDto = detailDto.getStatus().get(0).getTable().get(0);
				name.setText(tDto.getUserName());
				deptName.setText(tDto.getDeptName());
				dutyName.setText(tDto.getDutyName());
				startTime.setText(tDto.getStartDate());
				endTime.setText(tDto.getEndDate());
				reason.setText(tDto.getTitle());
			} else {
				Toast.makeText(context, "获取流程失败", Toast.LENGTH_SHORT)
						.show();
			}
		}
	};

	/**
	 * On success the screen closes; on failure the form stays open, so a retry reuses the same
	 * docGuid.
	 */
	private Handler submitHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			CommonDto cdto = (CommonDto) msg.obj;
			if (cdto.getSuccess().equals("1")) {
				Toast.makeText(context, "成功！", Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(context, "失败！", Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gongzhang_apply_activity);
		init();
		Intent intent = getIntent();
		String guid = intent.getStringExtra("guid");
		// An empty guid means a new application, so a fresh UUID replaces the one made at field
		// initialization; any other value is kept as the existing docGuid.
		if(guid.equals("")){
			docGuid = "" + UUID.randomUUID();
			isEdit = false;
		} else {
			docGuid = intent.getStringExtra("guid");
			isEdit = true;
			getDetail();
		}
		// Needed for both new and edited documents, because submitApply builds its request from
		// statusDto.
		getFlow();
	}
	
	private void init(){
		context = this;
		backBtn = (ImageView) findViewById(R.id.back_btn);
		name = (TextView) findViewById(R.id.name);
		deptName = (TextView) findViewById(R.id.deptname);
		dutyName = (TextView) findViewById(R.id.dutyname);
		currentStep = (TextView) findViewById(R.id.current_step);
		nextStep = (TextView) findViewById(R.id.next_step);
		nextDealUser = (TextView) findViewById(R.id.next_deal_user);
		gongzhangType = (Spinner) findViewById(R.id.gongzhang_type);
		startTime = (DateButton) findViewById(R.id.start_time);
		endTime = (DateButton) findViewById(R.id.end_time);
		reason = (EditText) findViewById(R.id.reason);
		chooseDealUser = (Button) findViewById(R.id.choose_deal_user);
		deleteAllUser = (Button) findViewById(R.id.delete_all_user);
		submit = (Button) findViewById(R.id.submit);
		// Defaults shown before any detail load; the deptName view shows the CompName entry.
		name.setText(Utils.getUserStingInfo(context, "name"));
		deptName.setText(Utils.getUserStingInfo(context, "CompName"));
		dutyName.setText(Utils.getUserStingInfo(context, "dutyName"));
		spinnerAdapter = new ArrayAdapter<String>(context,
				R.layout.spinner_right_item, getGongzhangTypeList());
		spinnerAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		gongzhangType.setAdapter(spinnerAdapter);
		gongzhangType
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						// Position 0 maps to "1", which matches the field's initial value; with
						// the single entry from getGongzhangTypeList the id stays "1".
						gongzhangTypeId = (position + 1) + "";
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
		chooseDealUser.setOnClickListener(click);
		deleteAllUser.setOnClickListener(click);
		submit.setOnClickListener(click);
		backBtn.setOnClickListener(click);
		// Both watchers warn as soon as either date changes, but only once the other date has been
		// chosen; they only show a toast, and submit repeats the same comparison.
		startTime.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!endTime.getText().toString().equals("请选择")) {
					if (!compareTime(startTime.getText().toString(), endTime
							.getText().toString())) {
						Toast.makeText(context, "结束时间必须晚于开始时间！",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		endTime.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!startTime.getText().toString().equals("请选择")) {
					if (!compareTime(startTime.getText().toString(), endTime
							.getText().toString())) {
						Toast.makeText(context, "结束时间必须晚于开始时间！",
								Toast.LENGTH_SHORT).show();
					}
				}

			}
		});
	}

	private List<String> getGongzhangTypeList() {
		List<String> tempList = new ArrayList<String>();
		tempList.add("示例单位");
		return tempList;
	}

	/**
	 * Parses both dates as yyyy-MM-dd and returns true when t2 is on the same day as t1 or later,
	 * since diff 0 falls into the else branch. Text that doesn't parse, such as the placeholder,
	 * throws ParseException here and returns false.
	 */
	private boolean compareTime(String t1, String t2) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date d1 = null;
		Date d2 = null;
		try {
			d1 = format.parse(t1);
			d2 = format.parse(t2);
			long diff = d2.getTime() - d1.getTime();
			if (diff < 0) {
				return false;
			} else {
				return true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
			return false;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 根据上面发送过去的请求码来区别
		switch (requestCode) {
		case 0:
			// Only RESULT_OK with at least one entry replaces the selection; a cancel or an empty
			// map keeps the previous one.
			if (resultCode == RESULT_OK) {
				SerializableMap tmpmap = (SerializableMap) data.getExtras()
						.get("guidReaderMap");
				Map map = tmpmap.getMap();
				if (map.size() > 0) {
					chooseDealUser.setVisibility(View.GONE);
					deleteAllUser.setVisibility(View.VISIBLE);
					dealUserListStr = "";
					dealUserIdList = "";
					// Keys are ids and values are display names. Both strings are built in the
					// same loop, so the n-th id lines up with the n-th name. E.g. {id1=name1,
					// id2=name2} gives "id1,id2" and "name1,name2" once the trailing comma is cut.
					Set<String> keys = map.keySet();
					for (Iterator it = keys.iterator(); it.hasNext();) {
						String key = it.next().toString();
						dealUserListStr = dealUserListStr + (String) map.get(key)
								+ ",";
						dealUserIdList = dealUserIdList + key + ",";
					}
					if (dealUserListStr.length() > 0
							&& dealUserListStr.substring(
									dealUserListStr.length() - 1,
									dealUserListStr.length()).equals(",")) {
						dealUserListStr = dealUserListStr.substring(0,
								dealUserListStr.length() - 1);
					}
					if (dealUserIdList.length() > 0
							&& dealUserIdList.substring(
									dealUserIdList.length() - 1,
									dealUserIdList.length()).equals(",")) {
						dealUserIdList = dealUserIdList.substring(0,
								dealUserIdList.length() - 1);
					}
					// The commas become full-width spaces on screen only; dealUserIdList keeps its
					// commas for getstrNextFlow to split.
					nextDealUser.setText(dealUserListStr.replace(",", "　"));
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Builds Key_value pairs joined by "_@" and ending with "_". The DeptName value is CompName
	 * and deptName joined with no separator. StepId is the first next step id, and SealType is a
	 * fixed constant.
	 */
	private String getdbFieldVal() {
		String val = "UserName_"
				+ Utils.getUserStingInfo(context, "name")
				+ "_@DeptName_"
				+ Utils.getUserStingInfo(context, "CompName")
				+ Utils.getUserStingInfo(context, "deptName")
				+ "_@DutyName_"
				+ Utils.getUserStingInfo(context, "dutyName")
				+ "_@StepId_"
				+ statusDto.getNextStepID().get(0)
				+ "_@SealType_E7EAAE1F-F71B-4890-9A22-668122130CAE"
				+ "_@Title_"
				+ reason.getText().toString().trim()
				+ "_@StartDate_"
				+ startTime.getText().toString().trim()
				+ "_@EndDate_"
				+ endTime.getText().toString().trim()
				+ "_";
		return val;
	}
	
	/**
	 * Builds the next step id, a "|", then each picked id with "_User" appended, separated by
	 * commas. E.g. step s with ids "u1,u2" gives "s|u1_User,u2_User".
	 */
	private String getstrNextFlow(){
		String tempStr = statusDto.getNextStepID().get(0) + "|";
		String []tempArray = dealUserIdList.split(",");
		for(int i = 0; i < tempArray.length; i++){
			if(i == tempArray.length - 1){
				tempStr = tempStr + tempArray[i] + "_User";
			} else {
				tempStr = tempStr +  tempArray[i] + "_User,";
			}
		}
		return tempStr;
	}

	/**
	 * Sends an empty FileGuid and FormType "0" even in edit mode, packed as a single jsonStr
	 * parameter.
	 */
	public void getFlow() {
		Map map = new HashMap();
		JSONObject json = new JSONObject();
		try {
			json.put("FileGuid", "");
			json.put("CurUserGuid", Utils.getUserStingInfo(context, "id"));
			json.put("FormType", "0");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		map.put("jsonStr", json.toString());
		MyTask<GongzhangFlowDto> task = new MyTask<GongzhangFlowDto>(context,
				GongzhangFlowDto.class, flowHandler, map,
				"GetGZCreatePageFlowIDandFormGuidJsonResult");
		task.execute(new String[] { "GetGZCreatePageFlowIDandFormGuidJson" });
	}
	
	/**
	 * Reads docGuid, so it has to run after onCreate has set it from the extra.
	 */
	public void getDetail() {
		Map map = new HashMap();
		map.put("curFileGuid", docGuid);
		MyTask<GongzhangDetailDto> task = new MyTask<GongzhangDetailDto>(context,
				GongzhangDetailDto.class, detailHandler, map,
				"GetGZInfoListResult");
		task.execute(new String[] { "GetGZInfoList" });
	}
	
	public void submitApply() {
		// Stops the get(0) calls in getdbFieldVal and getstrNextFlow from running when the flow
		// response never arrived or had no next step.
		if (statusDto == null || statusDto.getNextStepID().size() == 0) {
			Toast.makeText(context, "获取流程失败", Toast.LENGTH_SHORT).show();
			return;
		}
		Map map = new HashMap();
		// docGuid is new for a fresh form and the existing one when editing, so this one call
		// saves both. curFlowStepID is the first step, and strNextFlow names the following step
		// and its handler.
		map.put("docType", "4");
		map.put("dbFieldVal", getdbFieldVal());
		map.put("docFormGuid", statusDto.getFormGuid());
		map.put("docGuid", docGuid);
		map.put("loginUser", Utils.getUserStingInfo(context, "id"));
		map.put("curFlowStepID", statusDto.getFirstStepID());
		map.put("strNextFlow", getstrNextFlow());
		MyTask<CommonDto> task = new MyTask<CommonDto>(
				context, CommonDto.class, submitHandler, map,
				"SaveGZDocFormInfoResult");
		task.execute(new String[] { "SaveGZDocFormInfo" });
	}
}
