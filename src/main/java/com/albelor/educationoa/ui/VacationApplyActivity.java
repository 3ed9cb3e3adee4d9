/*
 * Leave-request form for a non-leader. onCreate reads fileGuid, then starts two asynchronous
 * requests, one for the workflow steps and one for the leave types, each answered by its own
 * Handler. The flow answer fills statusDto, which submitApply and its helpers getdbFieldVal and
 * getstrNextFlow read, so submitting depends on that answer having arrived. Approvers are picked
 * in ReadUserActivity under request code 0, and onActivityResult turns the returned id-to-name map
 * into dealUserIdList and dealUserListStr. Two date watchers recompute the day count, and the
 * submit listener checks each field in order before posting the form.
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

import com.albelor.educationoa.R;
import com.albelor.educationoa.dto.CommonDto;
import com.albelor.educationoa.dto.SerializableMap;
import com.albelor.educationoa.dto.VacationFlowDto;
import com.albelor.educationoa.dto.VacationFlowStatusDto;
import com.albelor.educationoa.dto.VacationTypeDto;
import com.albelor.educationoa.dto.VacationTypeStatusDto;
import com.albelor.educationoa.service.MyTask;
import com.albelor.educationoa.service.NoneProgressDialogTask;
import com.albelor.educationoa.service.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 成员请假界面
 */
public class VacationApplyActivity extends Activity {
	private Context context;

	private ImageView backBtn;// 返回按钮
	private TextView name, deptName, dutyName, currentStep, nextStep,
			nextDealUser;// 姓名，部门名称，职务名称
	private EditText days;// 共计天数
	private Spinner vacationType;// 请假类型
	private DateButton startTime;// 开始时间
	private DateButton endTime;// 结束时间
	private EditText reason;// 请假事由
	private Button chooseDealUser, deleteAllUser;// 选择处理人
	private Button submit;// 提交按钮

	/**
	 * Stays null until flowHandler receives a successful answer with at least one status; the
	 * submit check and both string builders depend on it.
	 */
	private VacationFlowStatusDto statusDto;

	private ArrayAdapter<String> vacationTypeAdapter;// 请假类型适配器
	/**
	 * Replaced wholesale by vacationTypeHandler; its order matches vacationTypeStrList, so a
	 * spinner position indexes the same type here.
	 */
	private List<VacationTypeStatusDto> vacationTypeList = new ArrayList<VacationTypeStatusDto>();// 存放请假类型数据的集合
	private List<String> vacationTypeStrList = new ArrayList<String>();// 存放请假类型字符串集合的集合

	/**
	 * Generated once per activity instance and sent as docGuid on every submit from this screen.
	 */
	private String docGuid = UUID.randomUUID() + "";// 单据Guid
	/**
	 * Overwritten in onCreate from the intent; VacationActivity passes an empty string for a new
	 * request.
	 */
	private String fileGuid = "";// 文件guid
	/**
	 * Comma-joined approver ids with no trailing comma; an empty string means no approver is
	 * chosen, and submit refuses it.
	 */
	private String dealUserIdList = "";// 处理人id的集合
	private String dealUserListStr = "";// 处理人姓名的集合的字符串形式
	/**
	 * Stays empty until the spinner reports a selection.
	 */
	private String vacationTypeId = "";// 假类型ID

	// 点击事件的处理
	private View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == backBtn) {
				VacationApplyActivity.this.finish();
			} else if (v == chooseDealUser) {
				Intent readUserIntent = new Intent(context,
						ReadUserActivity.class);
				readUserIntent.putExtra("zidingyiType", "0");
				// Request code 0 is the only code onActivityResult accepts.
				startActivityForResult(readUserIntent, 0);
			} else if (v == deleteAllUser) {
				// 将选择处理人显示，并且取消人员输入框不显示
				chooseDealUser.setVisibility(View.VISIBLE);
				// Swaps the buttons back so a new approver can be picked, and clears both stored
				// strings together so ids and names stay aligned.
				deleteAllUser.setVisibility(View.GONE);
				// 将选择的处理人的信息设为空
				dealUserIdList = "";
				dealUserListStr = "";
				nextDealUser.setText("");
			} else if (v == submit) {
				// Checks run in this order, and only the first failing one shows its message; a
				// date button whose text is still 请选择 counts as having no date.
				if (reason.getText().toString().trim().equals("")) {
					Toast.makeText(context, "请输入请假事由！", Toast.LENGTH_SHORT)
							.show();
				} else if (startTime.getText().toString().equals("请选择")) {
					Toast.makeText(context, "请选择开始时间！", Toast.LENGTH_SHORT)
							.show();
				} else if (endTime.getText().toString().equals("请选择")) {
					Toast.makeText(context, "请选择结束时间！", Toast.LENGTH_SHORT)
							.show();
				} else if (compareTime(startTime.getText().toString(),
						endTime.getText().toString()) == false) {
					Toast.makeText(context, "结束时间必须晚于开始时间！", Toast.LENGTH_SHORT)
							.show();
				} else if (days.getText().toString().trim().equals("")) {
					Toast.makeText(context, "天数不能为空！", Toast.LENGTH_SHORT)
							.show();
				} else if (!Utils.isNumber(days.getText().toString().trim())) {
					Toast.makeText(context, "天数只能是数字！", Toast.LENGTH_SHORT)
							.show();
				} else if (dealUserIdList.equals("")) {
					Toast.makeText(context, "请选择处理人！", Toast.LENGTH_SHORT)
							.show();
				} else if (statusDto == null
						|| statusDto.getNextStepID().isEmpty()) {
					Toast.makeText(context, "获取下一步流程失败", Toast.LENGTH_SHORT)
							.show();
				} else {
					submitApply();
				}
			}
		}
	};

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vacation_apply_activity);
		// init must run first because the views it looks up are used by the handlers; getFlow must
		// follow the fileGuid read because it sends that value.
		init();

		// 获取固定的传递过来的文件guid
		fileGuid = this.getIntent().getStringExtra("fileGuid");

		// 获取流程状态的数据
		getFlow();

		// 获取假类型数据
		getVacationType();

	}

	private void init() {
		context = this;

		backBtn = (ImageView) findViewById(R.id.back_btn);
		name = (TextView) findViewById(R.id.name);
		deptName = (TextView) findViewById(R.id.deptname);
		dutyName = (TextView) findViewById(R.id.dutyname);
		days = (EditText) findViewById(R.id.days);
		currentStep = (TextView) findViewById(R.id.current_step);
		nextStep = (TextView) findViewById(R.id.next_step);
		nextDealUser = (TextView) findViewById(R.id.next_deal_user);
		vacationType = (Spinner) findViewById(R.id.vacation_type);
		startTime = (DateButton) findViewById(R.id.start_time);
		endTime = (DateButton) findViewById(R.id.end_time);
		reason = (EditText) findViewById(R.id.reason);
		chooseDealUser = (Button) findViewById(R.id.choose_deal_user);
		deleteAllUser = (Button) findViewById(R.id.delete_all_user);
		submit = (Button) findViewById(R.id.submit);

		name.setText(Utils.getUserStingInfo(context, "name"));
		deptName.setText(Utils.getUserStingInfo(context, "CompName"));
		dutyName.setText(Utils.getUserStingInfo(context, "dutyName"));

		vacationType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Position indexes vacationTypeList directly, which works because the adapter's
				// names were built from that list in the same order.
				vacationTypeId = vacationTypeList.get(position).getID();

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		chooseDealUser.setOnClickListener(click);
		deleteAllUser.setOnClickListener(click);
		submit.setOnClickListener(click);
		backBtn.setOnClickListener(click);

		// 时间改变的监听
		startTime.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				// Recalculates only when the other date is already chosen; a wrong order clears
				// the day count instead of leaving a stale value.
				if (!endTime.getText().toString().equals("请选择")) {
					if (compareTime(startTime.getText().toString(), endTime
							.getText().toString()) == false) {
						Toast.makeText(context, "结束时间必须晚于开始时间！",
								Toast.LENGTH_SHORT).show();
						days.setText("");
					} else {
						// With both dates set and in order, the field shows the inclusive day
						// count from getDays; for example, a start and end two days apart gives 3.
						days.setText(getDays(startTime.getText().toString(),
								endTime.getText().toString())
								+ "");
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}
		});

		endTime.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				// Mirror of the start-date watcher, so changing either date keeps the day count in
				// step.
				if (!startTime.getText().toString().equals("请选择")) {
					if (compareTime(startTime.getText().toString(), endTime
							.getText().toString()) == false) {
						Toast.makeText(context, "结束时间必须晚于开始时间！",
								Toast.LENGTH_SHORT).show();
						days.setText("");
					} else {
						days.setText(getDays(startTime.getText().toString(),
								endTime.getText().toString())
								+ "");
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}
		});

	}

	/**
	 * 构造请假类型的数据集
	 * 
	 * @return
	 */
	private List<String> getVacationTypeList() {
		List<String> vacationTypeList = new ArrayList<String>();
		vacationTypeList.add("事假");
		vacationTypeList.add("病假");
		vacationTypeList.add("婚假");
		vacationTypeList.add("产假");
		vacationTypeList.add("调休");
		vacationTypeList.add("其他");
		return vacationTypeList;
	}

	/**
	 * 比较时间的大小，其中结束时间不得早于开始时间
	 * 
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	private boolean compareTime(String startTime, String endTime) {
		// Both strings must match yyyy-MM-dd. Equal dates return true, so a single-day leave
		// passes, and any parse failure returns false.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			long time1 = sdf.parse(startTime).getTime();
			long time2 = sdf.parse(endTime).getTime();

			if (time1 <= time2) {
				return true;
			} else {
				return false;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 计算开始日期到结束日期的天数（含首尾两天），解析失败时返回0
	 * 
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	private int getDays(String startTime, String endTime) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			long time1 = sdf.parse(startTime).getTime();
			long time2 = sdf.parse(endTime).getTime();
			// Integer division by the milliseconds in a day truncates: for dates two days apart,
			// 172800000 / 86400000 = 2, and adding 1 gives 3 inclusive days.
			long diff = (time2 - time1) / (1000 * 60 * 60 * 24);
			int day = (int) diff + 1;

			return day;

		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}

	}

	/**
	 * 选择处理人返回的Bundle类传值的数据
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Bundle bundle;

		// A cancelled pick or any other request code leaves the current selection unchanged.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			bundle = data.getExtras();
			SerializableMap serializableGuidReaderMap = (SerializableMap) bundle
					.get("guidReaderMap");
			// 获取传递的*guid*：*name*键值对
			Map<?, ?> guidReaderMap = serializableGuidReaderMap
					.getMap();
			// An empty map also leaves the previous approvers and button states untouched.
			if (guidReaderMap.size() > 0) {
				// 隐藏选择处理人按钮，显示清除处理人按钮
				chooseDealUser.setVisibility(View.GONE);
				deleteAllUser.setVisibility(View.VISIBLE);

				// 将选择的处理人的信息进行重置
				dealUserListStr = "";
				dealUserIdList = "";

				// Names and ids are appended in the same loop, so their positions in the two
				// strings match, in the map's iteration order.
				Iterator<?> iter = guidReaderMap.keySet().iterator();
				while (iter.hasNext()) {
					String qytGuid = iter.next().toString();
					dealUserListStr += (String) guidReaderMap.get(qytGuid) + ",";
					dealUserIdList += qytGuid + ",";
				}
				// Strips the final comma; for example, ids g1 and g2 with names N1 and N2 become
				// "N1,N2," and then "N1,N2".
				if (dealUserListStr.length() > 0) {
					if (dealUserListStr.substring(dealUserListStr.length() - 1,
							dealUserListStr.length()).equals(",")) {
						dealUserListStr = dealUserListStr.substring(0,
								dealUserListStr.length() - 1);
					}
				}
				if (dealUserIdList.length() > 0) {
					if (dealUserIdList.substring(dealUserIdList.length() - 1,
							dealUserIdList.length()).equals(",")) {
						dealUserIdList = dealUserIdList.substring(0,
								dealUserIdList.length() - 1);
					}
				}
				// Commas are replaced with full-width spaces for display only; the stored strings
				// keep their commas for getstrNextFlow.
				nextDealUser.setText(dealUserListStr.replace(",", "　"));
			}
		}
	}

	/**
	 * 拼接提交的表单字段值
	 * 
	 * @return
	 */
	private String getdbFieldVal() {
		// Builds one string of key_value_ pairs, with every pair after the first prefixed by @,
		// for example UserName_N_@DeptName_..._; values are inserted as typed.
		String dbFieldVal = "";
		dbFieldVal += "UserName_" + Utils.getUserStingInfo(context, "name")
				+ "_";
		dbFieldVal += "@DeptName_"
				+ Utils.getUserStingInfo(context, "CompName")
				+ Utils.getUserStingInfo(context, "deptName") + "_";
		dbFieldVal += "@DutyName_" + Utils.getUserStingInfo(context, "dutyName")
				+ "_";
		// The next step id is read from element 0, which the submit checks guarantee exists.
		dbFieldVal += "@StepId_" + statusDto.getNextStepID().get(0) + "_";// 下一步的流程环节ID
		dbFieldVal += "@VacationType_" + vacationTypeId + "_";// 请假类型的ID
		dbFieldVal += "@Title_" + reason.getText().toString().trim() + "_";// 请假事由
		dbFieldVal += "@StartDate_" + startTime.getText().toString().trim()
				+ "_";// 开始日期
		dbFieldVal += "@EndDate_" + endTime.getText().toString().trim() + "_";// 结束日期
		dbFieldVal += "@TotalDay_" + days.getText().toString().trim() + "_";// 请假天数
		// This form always reports a non-leader creator, matching the Isleader "0" sent in getFlow
		// and submitApply.
		dbFieldVal += "@IsLeader_0_";// 是否是领导创建的
		return dbFieldVal;
	}

	/**
	 * 获取下一步的流程名，格式是：****|***_User,
	 * 
	 * @return
	 */
	private String getstrNextFlow() {
		String strNextFlow;
		// For next step S and dealUserIdList "u1,u2", the result is "S|u1_User,u2_User", with no
		// comma after the last entry.
		strNextFlow = statusDto.getNextStepID().get(0) + "|";
		String[] dealUserIds = dealUserIdList.split(",");
		for (int i = 0; i < dealUserIds.length; i++) {
			if (i == dealUserIds.length - 1) {
				strNextFlow += dealUserIds[i] + "_User";
			} else {
				strNextFlow += dealUserIds[i] + "_User,";
			}
		}
		return strNextFlow;
	}

	/**
	 * 获取当前流程状态的数据
	 */
	public void getFlow() {
		// 要传递的参数
		Map<String, String> flowParams = new HashMap<String, String>();
		flowParams.put("SQDLX", "3");
		// The server arguments travel as one JSON string in the jsonStr parameter; a failed put
		// only logs, and the remaining fields are still serialized.
		JSONObject args = new JSONObject();
		try {
			args.put("FileGuid", fileGuid);
			args.put("CurUserGuid", Utils.getUserStingInfo(context, "id"));
			args.put("FormType", "4");
			args.put("Isleader", "0");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		flowParams.put("jsonStr", args.toString());

		// 执行获取流程状态数据的异步线程
		new MyTask<VacationFlowDto>(context, VacationFlowDto.class,
				flowHandler, flowParams, "GetCreatePageFlowIDandFormGuidJsonResult")
				.execute("GetCreatePageFlowIDandFormGuidJson");
	}

	// 获取流程状态数据的Handler
	private Handler flowHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			VacationFlowDto flowDto = (VacationFlowDto) msg.obj;
			// Only the first status is used; statusDto is set even when the next step name is
			// missing, so the submit check on next-step ids still decides whether submission can
			// go ahead.
			if (flowDto.getSuccess().equals("1")
					&& flowDto.getStatus().size() > 0) {
				statusDto = flowDto.getStatus().get(0);
				currentStep
						.setText(flowDto.getStatus().get(0).getFirsStepName());
				if (flowDto.getStatus().get(0).getNextStepName().size() > 0) {
					nextStep.setText(flowDto.getStatus().get(0)
							.getNextStepName().get(0));
				} else {
					Toast.makeText(context, "获取下一步流程失败", Toast.LENGTH_SHORT)
							.show();
				}

			} else {
				Toast.makeText(context, "获取流程失败", Toast.LENGTH_SHORT).show();
			}

		};
	};

	/**
	 * 异步请求上传的方法
	 */
	public void submitApply() {
		// 要传递的参数
		Map<String, String> applyParams = new HashMap<String, String>();
		applyParams.put("docType", "3");
		applyParams.put("dbFieldVal", getdbFieldVal());
		applyParams.put("dbFieldMX", "");
		// Form guid and current step come from the flow answer, so submitApply must run only after
		// flowHandler has set statusDto.
		applyParams.put("docFormGuid", statusDto.getFormGuid());
		applyParams.put("docGuid", docGuid);
		applyParams.put("loginUser", Utils.getUserStingInfo(context, "id"));
		applyParams.put("curFlowStepID", statusDto.getFirstStepID());
		applyParams.put("strNextFlow", getstrNextFlow());
		applyParams.put("Isleader", "0");

		new MyTask<CommonDto>(context, CommonDto.class, submitHandler,
				applyParams, "SaveDocFormInfoResult")
				.execute("SaveDocFormInfo");
	}

	// 成员上传请假申请单的Handler
	private Handler submitHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			CommonDto commonDto = (CommonDto) msg.obj;
			// On success the screen closes, and VacationActivity's onResume then refreshes its
			// pending badge.
			if (commonDto.getSuccess().equals("1")) {
				Toast.makeText(context, "成功！", Toast.LENGTH_SHORT).show();
				VacationApplyActivity.this.finish();
			} else {
				Toast.makeText(context, "失败！", Toast.LENGTH_SHORT).show();
			}
		};
	};

	/**
	 * 获取请假类型数据的接口
	 */
	public void getVacationType() {
		// 要传递的参数
		Map<String, String> vacationTypeParams = new HashMap<String, String>();
		// 执行获取请假类型数据的异步线程
		new NoneProgressDialogTask<VacationTypeDto>(context,
				VacationTypeDto.class, vacationTypeHandler,
				vacationTypeParams, "GetVacationTypeInfoListResult")
				.execute("GetVacationTypeInfoList");
	}

	// 获取假类型数据的Handler
	private Handler vacationTypeHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			VacationTypeDto vacationTypeDto = (VacationTypeDto) msg.obj;
			if (vacationTypeDto.getSuccess().equals("1")) {
				// Names are appended to vacationTypeStrList in the same order as the replaced
				// vacationTypeList, keeping spinner positions and ids aligned for onItemSelected.
				vacationTypeList = vacationTypeDto.getStatus();
				for (VacationTypeStatusDto typeStatusDto : vacationTypeList) {
					vacationTypeStrList.add(typeStatusDto.getName());
				}
				// 获取请假类型数据的适配器
				vacationTypeAdapter = new ArrayAdapter<String>(context,
						R.layout.spinner_right_item, vacationTypeStrList);
				// 设置适配器的布局格式
				vacationTypeAdapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				// 将adapter放到控件上
				vacationType.setAdapter(vacationTypeAdapter);

			} else {
				Toast.makeText(context, "获取分管领导失败！", Toast.LENGTH_SHORT).show();
			}
		};
	};

}
