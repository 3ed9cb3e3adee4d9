/*
 * Shows one month's weekly reports of a single kind, chosen by the intent's type extra. The value
 * bm means department reports and j means bureau reports; each kind is loaded and deleted through
 * its own service method. Service calls start as MyTask instances that get this activity's
 * handler. The handler tells a list result from a delete result by the class of msg.obj. The month
 * in mytime starts as the current month, changes through the month picker, and is reloaded in
 * onResume, after each pick and after each successful delete.
 */
package com.albelor.educationoa.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.albelor.educationoa.adapter.WeeklyReportBmorJuAdapter;
import com.albelor.educationoa.dto.CommonDto;
import com.albelor.educationoa.dto.GrWeeklyReportListDto;
import com.albelor.educationoa.service.MyTask;
import com.albelor.educationoa.service.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 部门（校）工作周报、局工作周报列表，按年月查看，type为"bm"或"j"
 */
public class BMWeeklyReportActivity extends Activity {
	public Context context;
	TextView tv_time;
	public String type;
	/**
	 * Keeps the last picked year and month so the picker reopens on it.
	 */
	Calendar calendar = Calendar.getInstance();
	TextView tv_bm_back, tv_title;
	WeeklyReportBmorJuAdapter mAdapter;
	public String mytime;
	ListView listview;
	/**
	 * List results and delete results both arrive here; the class of msg.obj, not msg.what,
	 * decides how each one is handled.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.obj instanceof GrWeeklyReportListDto) {
				GrWeeklyReportListDto dto = (GrWeeklyReportListDto) msg.obj;
				// A Success of "1" replaces the rows and passes type along to the adapter. Any
				// other value empties the list.
				if (dto.getSuccess().equals("1")) {
					mAdapter.changeAllData(dto.getData(), type);
				} else {
					mAdapter.clearAllData();
				}
			} else if (msg.obj instanceof CommonDto) {
				CommonDto dto = (CommonDto) msg.obj;
				if (dto.getSuccess().equals("1")) {
					// 删除成功后重新加载当前年月的列表
					loadList();
					Toast.makeText(context, "删除成功！", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, "删除失败！", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ydjhbm);
		// Only bm and j are handled. Any other value keeps the layout's title and makes loadList
		// and delete do nothing.
		type = getIntent().getStringExtra("type");
		init();
		// Set after init but before onResume, which Android always calls after onCreate, so the
		// first load uses the current month.
		mytime = new SimpleDateFormat("yyyy-MM").format(new Date(System.currentTimeMillis()));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 每次回到前台都重新加载，创建、编辑后的周报随即可见
		loadList();
	}

	public void init() {
		context = this;
		tv_bm_back = (TextView) findViewById(R.id.tv_bm_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		listview = (ListView) findViewById(R.id.bm_listview);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_time.setOnClickListener(click);
		tv_bm_back.setOnClickListener(click);
		tv_time.setText("选择年月");
		if (type.equals("bm")) {
			tv_title.setText("部门（校）工作周报");
		} else if (type.equals("j")) {
			tv_title.setText("局工作周报");
		}
		mAdapter = new WeeklyReportBmorJuAdapter(context);
		listview.setAdapter(mAdapter);
	}

	private View.OnClickListener click = new View.OnClickListener() {
		public void onClick(View v) {
			if (v == tv_bm_back) {
				finish();
			} else if (v == tv_time) {
				selectMonthTime();
			}
		}
	};

	private void selectMonthTime() {
		new MonPickerDialog(context, 3, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// Only the year and month change; the day stays as it was.
				calendar.set(Calendar.YEAR, year);
				calendar.set(Calendar.MONTH, monthOfYear);
				// mytime becomes the picked month, formatted by DateUtil with the pattern yyyy-MM,
				// and then the list is reloaded.
				mytime = DateUtil.clanderTodatetime(calendar, "yyyy-MM");
				loadList();
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH)).show();
	}

	public void loadList() {
		if (type.equals("bm")) {
			GetWeekDepartmentPerson(mytime);
		} else if (type.equals("j")) {
			GetWeekJuPerson(mytime);
		}
	}

	// 获取部门周报列表
	public void GetWeekDepartmentPerson(String yearMonth) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("guid", Utils.getUserStingInfo(context, "id"));
		param.put("yearMonth", yearMonth);
		// Only the first page of 15 reports is requested. The department call also sends the
		// user's CompID, which the bureau call leaves out.
		param.put("curPageSize", "15");
		param.put("curPageIndex", "1");
		param.put("compID", Utils.getUserStingInfo(context, "CompID"));
		new MyTask<GrWeeklyReportListDto>(context, GrWeeklyReportListDto.class, handler, param,
				"GetWeekDepartmentPersonResult").execute("GetWeekDepartmentPerson");
	}

	// 获取局周报列表
	public void GetWeekJuPerson(String yearMonth) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("guid", Utils.getUserStingInfo(context, "id"));
		param.put("yearMonth", yearMonth);
		param.put("curPageSize", "15");
		param.put("curPageIndex", "1");
		new MyTask<GrWeeklyReportListDto>(context, GrWeeklyReportListDto.class, handler, param,
				"GetWeekJuPersonResult").execute("GetWeekJuPerson");
	}

	/**
	 * 列表项删除，jdrqqj是该周报的日期区间
	 */
	public void onDelete(View v, final int position, final String jdrqqj) {
		new AlertDialog.Builder(this)
				.setTitle("确认删除吗？").setIcon(android.R.drawable.ic_dialog_info)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (type.equals("bm")) {
							// The department delete also sends the report's date range and the
							// user id, while the bureau delete sends only the report guid. The
							// result comes back through the handler, which reloads the list on
							// success.
							deleteNote(mAdapter.getItem(position).getGuid(), jdrqqj);
						} else if (type.equals("j")) {
							deleteNoteju(mAdapter.getItem(position).getGuid());
						}
					}
				}).setNegativeButton("返回", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
	}

	// 删除部门周报
	public void deleteNote(String guid, String jdrqqj) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("currentID", guid);
		params.put("dateRange", jdrqqj);
		params.put("guid", Utils.getUserStingInfo(context, "id"));
		new MyTask<CommonDto>(context, CommonDto.class, handler, params,
				"DelWeekBaseInfoListInfoForDepartmentResult").execute("DelWeekBaseInfoListInfoForDepartment");
	}

	// 删除局周报
	public void deleteNoteju(String guid) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("currentID", guid);
		new MyTask<CommonDto>(context, CommonDto.class, handler, params,
				"DelWeekBaseInfoListInfoForJuResult").execute("DelWeekBaseInfoListInfoForJu");
	}
}
