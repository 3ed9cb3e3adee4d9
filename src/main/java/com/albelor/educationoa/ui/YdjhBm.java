/*
 * Lists department or bureau monthly plans for one year, and the "type" extra ("bm" or "j") picks
 * which list and delete requests are sent. The year starts as the current year in mytime and
 * changes through a year picker, and every successful list reply replaces the adapter's rows.
 * Deleting asks for confirmation, sends the delete for the current type, and on success reloads
 * the list for mytime. List and delete replies both come back through handler on the main thread.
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

import com.albelor.educationoa.adapter.YdjhNBmAdapter;
import com.albelor.educationoa.dto.CommonDto;
import com.albelor.educationoa.dto.YueDuJiHuaDto;
import com.albelor.educationoa.service.MyTask;
import com.albelor.educationoa.service.Utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class YdjhBm extends Activity{
	public Context context;
	TextView tv_time;

	public String type;
	/**
	 * Holds the last picked date, so the picker reopens at it; mytime keeps only its year.
	 */
	Calendar calendar = Calendar.getInstance();
	TextView tv_bm_back, tv_title;
	YdjhNBmAdapter mAdapter;
	public String mytime;
 ListView listview;
 private Handler handler = new Handler() {
	 @Override
	 public void handleMessage(Message msg) {
		 super.handleMessage(msg);
		 if (msg.obj instanceof YueDuJiHuaDto) {
			 YueDuJiHuaDto dto = (YueDuJiHuaDto) msg.obj;
			 if (dto.getSuccess().equals("1")) {
				 // A failed list reply leaves the previous rows in place.
				 mAdapter.changeAllData(dto.getData(), type);
			 }
		 } else if (msg.obj instanceof CommonDto) {
			 CommonDto dto = (CommonDto) msg.obj;
			 if (dto.getSuccess().equals("1")) {
				 // Reloads the same year's list so the deleted row disappears.
				 if (type.equals("bm")) {
					 getCeBianDepMonthList(mytime);
                 } else if (type.equals("j")) {
					 getCeBianJuMonthList(mytime);
                 }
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
		// The list, picker and delete code branch only on "bm" and "j", which
		// WorkYDNoteListActivity passes.
		type = getIntent().getStringExtra("type");

		init();
		DateFormat df1 = new SimpleDateFormat("yyyy");
		// Formatting with "yyyy" leaves only the year in mytime, which is what the list requests
		// send.
		mytime = df1.format(new Date(System.currentTimeMillis()));
		if (type.equals("bm")) {
			getCeBianDepMonthList(mytime);
		} else if (type.equals("j")) {
			tv_title.setText("局月度计划");
			getCeBianJuMonthList(mytime);
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// onResume always follows onCreate, so the first open sends the list request twice; later
		// resumes refresh the list for the year in mytime.
		if (type.equals("bm")) {
			getCeBianDepMonthList(mytime);
		} else if (type.equals("j")) {
			// For "j", this title replaces the one set in onCreate.
			tv_title.setText("局（校）月度计划");
			getCeBianJuMonthList(mytime);
		}
	}

	public void init() {
		context=this;
		tv_bm_back = (TextView) findViewById(R.id.tv_bm_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		listview = (ListView) findViewById(R.id.bm_listview);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_time.setOnClickListener(click);
		tv_bm_back.setOnClickListener(click);
		tv_time.setText("选择年份");
		mAdapter = new YdjhNBmAdapter(context);
		listview.setAdapter(mAdapter);
	}

	private View.OnClickListener click = new View.OnClickListener(){
		public void onClick(View v) {
			if(v==tv_bm_back){
				finish();
			}else if(v==tv_time){
				YearPickerDialog();
			}
		}
	};

	private void YearPickerDialog() {
		// Seeded with the calendar's year, month and day; only the year and month are written back
		// on selection.
		YearPickerDialog aw = new YearPickerDialog(this,DatePickerDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker picker, int selectedYear, int selectedMonth,
								  int day) {
				calendar.set(Calendar.YEAR, selectedYear);
				calendar.set(Calendar.MONTH, selectedMonth);
				if (type.equals("bm")) {
					// Only the year reaches mytime, so the chosen month does not change the
					// request.
					mytime = DateUtil.clanderTodatetime(calendar, "yyyy");
					getCeBianDepMonthList(mytime);
				} else if (type.equals("j")) {
					mytime = DateUtil.clanderTodatetime(calendar, "yyyy");
					getCeBianJuMonthList(mytime);
				}
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		aw.show();
	}
	//局月度计划
	public void getCeBianJuMonthList(String time) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("curUserGuid", Utils.getUserStingInfo(context, "id"));
		params.put("year", time);
		// Asks for only the first page of 15 plans.
		params.put("curPageSize", 15 + "");
		params.put("curPageIndex", "1");

		new MyTask<YueDuJiHuaDto>(context, YueDuJiHuaDto.class, handler, params, "GetJuMonthListResult").execute("GetJuMonthList");

	}
	//部门月度计划
	public void getCeBianDepMonthList(String time) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("curUserGuid", Utils.getUserStingInfo(context, "id"));
		params.put("year", time);
		params.put("curPageSize", 15 + "");
		params.put("curPageIndex", "1");
		// Unlike the bureau list, the department list also sends the stored CompID.
		params.put("compID", Utils.getUserStingInfo(context, "CompID"));

		new MyTask<YueDuJiHuaDto>(context, YueDuJiHuaDto.class, handler, params, "GetDepMonthListResult").execute("GetDepMonthList");
	}
	public void onDelete(View v, final int position, final String time) {

		// The final copies are captured by the dialog listener, and the row is read from the
		// adapter by position only when the user confirms.
		final int i = position;
		final String yearmonth = time;
		new AlertDialog.Builder(this)
				.setTitle("确认删除吗？").setIcon(android.R.drawable.ic_dialog_info)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (type.equals("bm")) {
							deleteNote(mAdapter.getItem(i).getGuid(), yearmonth);
						} else if (type.equals("j")) {
							deleteNoteju(mAdapter.getItem(i).getGuid(), yearmonth);
						}
					}
				}).setNegativeButton("返回", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

			}
		}).show();

	}


	public void deleteNote(String guid, String yearis) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("currentID", guid);
		// The user id goes under the key "guid", while the plan's own guid goes under "currentID".
		params.put("yearMonth", yearis);
		params.put("guid", Utils.getUserStingInfo(context, "id"));
		new MyTask<CommonDto>(context, CommonDto.class, handler, params, "DeleteDepartmentalPlanResult").execute("DeleteDepartmentalPlan");
	}

	public void deleteNoteju(String guid, String yearis) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("currentID", guid);
		// The bureau delete sends only the plan guid; its reply is handled by the same CommonDto
		// branch as department deletes.
		new MyTask<CommonDto>(context, CommonDto.class, handler, params, "DeleteJuPlanResult").execute("DeleteJuPlan");
	}
}
