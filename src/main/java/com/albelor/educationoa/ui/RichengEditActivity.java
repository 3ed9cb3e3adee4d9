/*
 * Screen for creating or editing a schedule entry. onCreate reads the entry guid, edit flag,
 * preselected category and title from the intent, then init binds views and listeners, and
 * getRichengDir asks the server for the category list. catNameHandler fills the category spinner
 * from that reply. The radio listener and the reader picker result keep the remind type, whole-day
 * flag and reader lists in fields. On save, add or update builds a JSON string from those fields
 * and sends it, and commonHandler closes the screen on success.
 */
package com.albelor.educationoa.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.albelor.educationoa.R;
import com.albelor.educationoa.dto.CatgNameDataDto;
import com.albelor.educationoa.dto.CatgNameDto;
import com.albelor.educationoa.dto.CommonDto;
import com.albelor.educationoa.dto.SerializableMap;
import com.albelor.educationoa.service.MyTask;
import com.albelor.educationoa.service.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class RichengEditActivity extends Activity {

	/**
	 * startDate is prefilled with the current time; the text of endDate and remindDate is compared
	 * against their prompt text in add and update.
	 */
	private DateTimeButton startDate,endDate,remindDate;
	
	/**
	 * Visibility is driven by checkedChangeListener: the end date row shows only for notWholeDay,
	 * and the remind date row only for specifiedDay.
	 */
	private LinearLayout endDateLayout,remindDateLayout;
	
	private TextView reader;
	
	private EditText richengTitle;
	
	private Button chooseReader;// 选择阅读人
	
	private Button deleteAllReader;// 删除全部阅读人

	private RadioGroup group1,group2,isWholeDay;
	
	private Spinner richengCatg;
	
	/**
	 * Replaced by the server list; a spinner position indexes straight into it, so it must stay in
	 * the same order as spinnerStrList given to the adapter.
	 */
	private List<CatgNameDataDto> spinnerList;
	
	private List<String> spinnerStrList;

	/**
	 * Guids in spinner order, used only to find the position of catgId.
	 */
	private List<String> spinnerIdList;
	
	private ArrayAdapter<String> spinnerAdapter;
	
	private String richengGuid = "";// 日程guid
	
	/**
	 * Set to the first category when the list arrives, then to each spinner selection; empty
	 * before that.
	 */
	private String catgGuid = "";// 类型guid
	
	/**
	 * Comma-joined user guids sent as RemindUserIds; readerListStr holds the matching names shown
	 * in reader.
	 */
	private String readerIdList = "";
	
	private String readerListStr = "";
	
	/**
	 * From the "update" extra, default false; chooses update() over add() on save and whether the
	 * title is prefilled.
	 */
	private boolean update ;
	
	/**
	 * "1" for wholeDay, "2" for notWholeDay.
	 */
	private String isWholeDayStr = "1";
	
	/**
	 * "1" to "4" for dontRemind, oneDayBefore, sameDay and specifiedDay.
	 */
	private String remindTypeStr = "1";
	
	/**
	 * May be null, in which case no category is preselected.
	 */
	private String catgId;
	
	/** 顶部部分 */
	private TextView back, save;
	
	/** 自定义字段 */
	private String titleStr;
	
	private Context context;
	
	/**
	 * Stays "" unless the end date button shows something other than its prompt; once set it keeps
	 * that value on later saves.
	 */
	private String endDateStr = "";
	
	private String remindDateStr = "";
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.richeng_edit_activity);

		Intent intent = getIntent();
		// Null if the extra is absent; update() sends it as ProjectGuid, while add() overwrites it
		// with a new UUID.
		richengGuid = intent.getStringExtra("richengGuid");
		update = intent.getBooleanExtra("update", false);
		catgId = intent.getStringExtra("catgId");
		String title = intent.getStringExtra("title");
		
		// init must come first because it assigns context and the spinner, both used by the
		// request and its handler.
		init();
		getRichengDir();
		if(update)
		{
			// Runs after init because richengTitle is bound there.
			richengTitle.setText(title);
		}
	}



	public void init() {
		// Assigned before anything else, since handlers, tasks and toasts all use it.
		context = this;
		back = (TextView) findViewById(R.id.back);
		save = (TextView) findViewById(R.id.save);
		
		
		
		richengTitle = (EditText) findViewById(R.id.richeng_title);
		startDate = (DateTimeButton) findViewById(R.id.richeng_start_date);
		endDate = (DateTimeButton) findViewById(R.id.richeng_end_date);
		remindDate = (DateTimeButton) findViewById(R.id.richeng_remind_date);
		
		endDateLayout = (LinearLayout) findViewById(R.id.endDateLayout);
		remindDateLayout = (LinearLayout) findViewById(R.id.remindDateLayout);

		richengCatg = (Spinner) findViewById(R.id.richeng_catg);
		reader = (TextView) findViewById(R.id.reader);
		chooseReader = (Button) findViewById(R.id.choose_reader);// 选择阅读人
		deleteAllReader = (Button) findViewById(R.id.delete_all_reader);// 删除全部阅读人
		
		group1 = (RadioGroup) findViewById(R.id.group1);
		group2 = (RadioGroup) findViewById(R.id.group2);
		isWholeDay = (RadioGroup) findViewById(R.id.isWholeDay);
		
		spinnerList = new ArrayList<CatgNameDataDto>();
		spinnerStrList = new ArrayList<String>();
		spinnerIdList = new ArrayList<String>();
		
		startDate.setText(Utils.getNowTime());
		
		richengCatg.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int which, long id) {
				// which indexes spinnerList, which is why the adapter's strings are built from
				// that same list.
				catgGuid = spinnerList.get(which).getDictGuid();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		// One listener serves all three groups and branches on which group fired.
		group1.setOnCheckedChangeListener(checkedChangeListener);
		group2.setOnCheckedChangeListener(checkedChangeListener);
		isWholeDay.setOnCheckedChangeListener(checkedChangeListener);

		chooseReader.setOnClickListener(click);
		deleteAllReader.setOnClickListener(click);
		back.setOnClickListener(click);
		save.setOnClickListener(click);
	}
	
	public void getRichengDir()
	{
		// The interface name goes to execute, and the result key goes to the constructor; the
		// reply is handled by catNameHandler.
		String url = "GetProjectDirInfoListJson";
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("curUserGuid", Utils.getUserStingInfo(context, "id"));
		new MyTask<CatgNameDto>(context, CatgNameDto.class, catNameHandler,
				params, "GetProjectDirInfoListJsonResult").execute(url);
	}
	
	/** 转义JSON字符串中的反斜杠和双引号 */
	private static String escapeJson(String value)
	{
		// Backslashes are doubled first so the backslashes added before quotes are not doubled
		// again: a"b\ becomes a\"b\\.
		return value.replace("\\", "\\\\").replace("\"", "\\\"");
	}
	
	public void add()
	{
		String interfaceName = "InsOrUpdProjectInfo";
		
		// Prompt text means no end time was picked, so endDateStr keeps its earlier value.
		if(!endDate.getText().toString().equals("点击选择结束时间"))
		{
			endDateStr = endDate.getText().toString();
		}
		if(!remindDate.getText().toString().equals("点击选择提醒时间"))
		{
			remindDateStr = remindDate.getText().toString();
		}
		// Each add uses a fresh random guid and sends IsEdit "0".
		richengGuid = String.valueOf(UUID.randomUUID());
		// Built by concatenation; only Subject goes through escapeJson, and the other values are
		// inserted as they are.
		String jsonStr = "{\"IsEdit\":\"0\",\"ProjectGuid\":\"" + richengGuid 
				+"\",\"CatgGuid\":\"" + catgGuid 
				+ "\",\"Subject\":\"" + escapeJson(richengTitle.getText().toString())
				+ "\",\"StartDate\":\"" + startDate.getText().toString()
				+ "\",\"IsWholeDay\":\"" + isWholeDayStr
				+ "\",\"EndDate\":\"" + endDateStr
				+ "\",\"RemindType\":\"" + remindTypeStr
				+ "\",\"RemindDate\":\"" + remindDateStr
				+ "\",\"CurUserGuid\":\"" + Utils.getUserStingInfo(context, "id")
				+ "\",\"RemindUserIds\":\"" + readerIdList
				+ "\",\"IsRead\":\"1\"}";
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("jsonStr", jsonStr);
		new MyTask<CommonDto>(context, CommonDto.class, commonHandler,
				params, "InsOrUpdProjectInfoResult").execute(interfaceName);
	}

	public void update()
	{
		String interfaceName = "InsOrUpdProjectInfo";
		
		if(!endDate.getText().toString().equals("点击选择结束时间"))
		{
			endDateStr = endDate.getText().toString();
		}
		if(!remindDate.getText().toString().equals("点击选择提醒时间"))
		{
			remindDateStr = remindDate.getText().toString();
		}
		// Same payload as add, but IsEdit is "1" and the guid received from the intent is reused.
		String jsonStr = "{\"IsEdit\":\"1\",\"ProjectGuid\":\"" + richengGuid 
				+"\",\"CatgGuid\":\"" + catgGuid 
				+ "\",\"Subject\":\"" + escapeJson(richengTitle.getText().toString())
				+ "\",\"StartDate\":\"" + startDate.getText().toString()
				+ "\",\"IsWholeDay\":\"" + isWholeDayStr
				+ "\",\"EndDate\":\"" + endDateStr
				+ "\",\"RemindType\":\"" + remindTypeStr
				+ "\",\"RemindDate\":\"" + remindDateStr
				+ "\",\"CurUserGuid\":\"" + Utils.getUserStingInfo(context, "id")
				+ "\",\"RemindUserIds\":\"" + readerIdList
				+ "\",\"IsRead\":\"1\"}";
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("jsonStr", jsonStr);
		new MyTask<CommonDto>(context, CommonDto.class, commonHandler,
				params, "InsOrUpdProjectInfoResult").execute(interfaceName);
	}
	
	
	
	/** 有关获取类型的操作 */
	@SuppressLint("HandlerLeak")
	private Handler catNameHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			CatgNameDto dto = (CatgNameDto) msg.obj;
			// "1" means success; otherwise the server's status text is shown.
			if (dto.getSuccess().equals("1")) {
				if (dto.getCurAppUser().size() > 0) {
					spinnerList = dto.getCurAppUser();
					// The display names are rebuilt from scratch so the adapter shows only this
					// reply's categories.
					spinnerStrList.clear();
					for (CatgNameDataDto dataDto : spinnerList) {
						spinnerStrList.add(dataDto.getDictName());
						spinnerIdList.add(dataDto.getDictGuid());
					}
					// Gives save a category even if the user never touches the spinner.
					catgGuid = spinnerList.get(0).getDictGuid();
					spinnerAdapter = new ArrayAdapter(context, R.layout.spinner_center_item, spinnerStrList);
					/* 设置下拉列表样式 */
					spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);					
					/* 绑定 Adapter到控件 */
					richengCatg.setAdapter(spinnerAdapter);
					
					// Finds the index of catgId and selects it; the loop keeps the last match.
					// With ids [a,b,c] and catgId b, position is 1.
					if(catgId != null && spinnerIdList.contains(catgId))
					{
						int position = 0;
						for(int i =0; i < spinnerIdList.size(); i++)
						{
							if(spinnerIdList.get(i).equals(catgId))
							{
								position = i;
							}
						}
						richengCatg.setSelection(position, true);
					}
					
					
					
					
				} else {
					Toast.makeText(context, "暂无目录数据！", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(context, dto.getStatus(), Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	/** 有关添加、修改的操作 */
	@SuppressLint("HandlerLeak")
	private Handler commonHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			CommonDto dto = (CommonDto) msg.obj;
			if (dto.getSuccess().equals("1")) {
				Toast.makeText(context, "成功！", Toast.LENGTH_SHORT).show();
				// Closes the screen only after the server reports success; on failure the form
				// stays open for another try.
				finish();
			} else {
				Toast.makeText(context, dto.getStatus(), Toast.LENGTH_SHORT).show();
			}
		}
	};

	
	private OnCheckedChangeListener checkedChangeListener = new OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// group1 and group2 act together as one four-way choice: checking in one group clears
			// the other.
			if(group == group1)
			{
				if(checkedId == R.id.dontRemind || checkedId == R.id.oneDayBefore)
				{
					// clearCheck makes the listener fire for group2 with -1, which fails the id
					// test and is ignored. check then restores the selection in the current group.
					group2.clearCheck();
					group.check(checkedId);
					if(checkedId == R.id.dontRemind)
					{
						remindDateLayout.setVisibility(View.GONE);
						remindTypeStr = "1";
					}
					else if(checkedId == R.id.oneDayBefore)
					{
						remindDateLayout.setVisibility(View.GONE);
						remindTypeStr = "2";
					}
				}
			}
			else if(group == group2)
			{
				if(checkedId == R.id.sameDay || checkedId == R.id.specifiedDay)
				{
					group1.clearCheck();
					group.check(checkedId);
					if(checkedId == R.id.sameDay)
					{
						remindDateLayout.setVisibility(View.GONE);
						remindTypeStr = "3";
					}
					else if(checkedId == R.id.specifiedDay)
					{
						remindDateLayout.setVisibility(View.VISIBLE);
						remindTypeStr = "4";
					}
				}
			}
			else if(group == isWholeDay)
			{
				if(checkedId == R.id.wholeDay)
				{
					// The end date row is hidden here, but add and update still read the end date
					// button text.
					endDateLayout.setVisibility(View.GONE);
					isWholeDayStr = "1";
				}
				else if(checkedId == R.id.notWholeDay)
				{
					endDateLayout.setVisibility(View.VISIBLE);
					isWholeDayStr = "2";
				}
			}
		}
	};
	
	private OnClickListener click = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == chooseReader) {
				Intent intent = new Intent(context, ReadUserActivity.class);
				// Request code 0 matches the case handled in onActivityResult.
				intent.putExtra("zidingyiType", "0");
				startActivityForResult(intent, 0);
			}
			else if(v == deleteAllReader)
			{
				// Swaps the buttons back and empties both lists, so RemindUserIds is sent as "".
				chooseReader.setVisibility(View.VISIBLE);
				deleteAllReader.setVisibility(View.GONE);
				readerIdList = "";
				readerListStr = "";
				reader.setText("");
			}
			else if (v == back) {
				finish();
			}
			else if(v == save)
			{
				// trim rejects a title made only of spaces.
				if(richengTitle.getText().toString().trim().equals(""))
				{
					Toast.makeText(context, "主题不能为空！", Toast.LENGTH_SHORT).show();
					return;
				}
				else
				{
					if(update)
					{
						update();
					}
					else
					{
						add();
					}
				}
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case (0): {
			// Any result other than RESULT_OK leaves the current readers unchanged.
			if (resultCode == Activity.RESULT_OK) {
				SerializableMap myMap = (SerializableMap) data.getExtras().get(
						"ReaderMap");
				Map<String, String> map = myMap.getMap();
				// An empty map keeps the previous selection and button state.
				if (map.size() > 0) {
					chooseReader.setVisibility(View.GONE);
					deleteAllReader.setVisibility(View.VISIBLE);
					readerListStr = "";
					readerIdList = "";
					// Keys are user guids and values are names; both strings grow in the same
					// loop, so their positions match.
					for (Object key : map.keySet()) {
						String userGuid = key.toString();
						String userName = map.get(userGuid);
						readerListStr += userName + ",";
						readerIdList += userGuid + ",";
					}
					// Drops the trailing comma: {u1:Ann, u2:Bob} gives "Ann,Bob," and then
					// "Ann,Bob", while the ids become "u1,u2".
					if (readerListStr.length() > 0) {
						if (readerListStr.substring(
								readerListStr.length() - 1,
								readerListStr.length()).equals(",")) {
							readerListStr = readerListStr.substring(0,
									readerListStr.length() - 1);
						}
					}
					if (readerIdList.length() > 0) {
						if (readerIdList.substring(readerIdList.length() - 1,
								readerIdList.length()).equals(",")) {
							readerIdList = readerIdList.substring(0,
									readerIdList.length() - 1);
						}
					}
					reader.setText(readerListStr);
				}
			}
			break;
		}
		}
	}

}
