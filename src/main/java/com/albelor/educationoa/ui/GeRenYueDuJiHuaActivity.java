/*
 * Shows a year's monthly plans in one list with three tabs: personal ("gr"), department ("bm") and
 * bureau ("j"). A tab click, a year pick or a return to the foreground sends a request through
 * MyTask, naming a service operation and its result key. Replies come back as messages on the
 * handler, which fills or clears the shared adapter for the current tab. Deleting a row goes from
 * a confirm dialog in onDelete to deleteNote, whose CommonDto reply reloads the personal list.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.albelor.educationoa.adapter.YdJiHuaGeRenAdapter;
import com.albelor.educationoa.dto.CommonDto;
import com.albelor.educationoa.dto.YueDuJiHuaDto;
import com.albelor.educationoa.service.MyTask;
import com.albelor.educationoa.service.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 个人月度计划，月度计划查看，说明
 * 
 */
public class GeRenYueDuJiHuaActivity extends Activity {
	private Context context;
	private ListView listview;
	private TextView tv_back, tv_title_ydjh, tv_time;
	private LinearLayout gr_rlayout, bm_rlayout,j_rlayout;// 别控制显示
	private View gr_line, bm_line,j_line;
	YdJiHuaGeRenAdapter mAdapter;
	/**
	 * Four-digit year string sent as the "year" parameter. onCreate sets it to the current year,
	 * and the year picker replaces it.
	 */
	private String mytime;

	Calendar calendar = Calendar.getInstance();
	/**
	 * Active tab, one of "gr", "bm" or "j". It decides which request onResume and the year picker
	 * send, and which type the adapter is given.
	 */
	private String type = "gr";

	/* 绑定初始的时间参数 */
	Calendar date = Calendar.getInstance();
	private String year;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gerenyuedujihua);
		init();

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
		Date d = new Date(System.currentTimeMillis());
		mytime = sdf.format(d);

		getMonthBaseInfo(mytime);
	}

	/**
	 * Runs after onCreate and on every return to the screen, so the active tab's list is reloaded
	 * for the chosen year.
	 */
	protected void onResume() {
		super.onResume();
		if (type.equals("gr")) {
			getMonthBaseInfo(mytime);
		} else if (type.equals("bm")) {
			getDepMonthList(mytime);
		} else if (type.equals("j")) {
			getJuMonthList(mytime);
		}
	}

	/**
	 * Created with no looper argument on the UI thread, so replies are handled there. Since a tab
	 * click issues its request before it sets type, the reply is handled after onClick returns and
	 * sees the new type.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.obj instanceof YueDuJiHuaDto) {
				YueDuJiHuaDto dto = (YueDuJiHuaDto) msg.obj;
				// A success code of anything other than "1" empties the list instead of keeping
				// stale rows.
				if (dto.getSuccess().equals("1")) {
					mAdapter.changeAllData(dto.getData(), type);
				} else {
					mAdapter.clearAllData(type);
				}
			} else if (msg.obj instanceof CommonDto) {
				CommonDto dto = (CommonDto) msg.obj;
				if (dto.getSuccess().equals("1")) {
					// Always reloads the personal list, whichever tab is active.
					getMonthBaseInfo(mytime); // 重新去加载列表数据
					Toast.makeText(context, "删除成功！", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, "删除失败！", Toast.LENGTH_SHORT).show();
				}
			}
		};
	};

	public void init() {
		context = GeRenYueDuJiHuaActivity.this;
		listview = (ListView) findViewById(R.id.yuedujihua_ListView);
		gr_rlayout = (LinearLayout) findViewById(R.id.layout_grydjh);
		bm_rlayout = (LinearLayout) findViewById(R.id.layout_bmjhck);
		j_rlayout = (LinearLayout) findViewById(R.id.layout_jjhck);
		gr_line = findViewById(R.id.line_grydjh);
		bm_line = findViewById(R.id.line_bmjhck);
		j_line = findViewById(R.id.line_jjhck);
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_title_ydjh = (TextView) findViewById(R.id.tv_title_ydjh);
		tv_time = (TextView) findViewById(R.id.tv_time);

		tv_back.setOnClickListener(click);
		gr_rlayout.setOnClickListener(click);
		bm_rlayout.setOnClickListener(click);
		j_rlayout.setOnClickListener(click);
		tv_time.setOnClickListener(click);
		tv_time.setText("选择年份");

		year = String.valueOf(date.get(Calendar.YEAR));

		mAdapter = new YdJiHuaGeRenAdapter(context);
		listview.setAdapter(mAdapter);

		tv_title_ydjh.setText("个人" + "月度计划");
	}

	private View.OnClickListener click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Each tab fetches its list, records itself in type and shows only its own underline.
			if (v == tv_back) {
				finish();
			} else if (v == gr_rlayout) {
				getMonthBaseInfo(mytime);
				type = "gr";
				gr_line.setVisibility(View.VISIBLE);
				bm_line.setVisibility(View.INVISIBLE);
				j_line.setVisibility(View.INVISIBLE);
			} else if (v == bm_rlayout) {
				getDepMonthList(mytime);
				type = "bm";
				gr_line.setVisibility(View.INVISIBLE);
				bm_line.setVisibility(View.VISIBLE);
				j_line.setVisibility(View.INVISIBLE);
			} else if (v==j_rlayout) {
				getJuMonthList(mytime);
				type = "j";
				gr_line.setVisibility(View.INVISIBLE);
				bm_line.setVisibility(View.INVISIBLE);
				j_line.setVisibility(View.VISIBLE);
			} else if (v == tv_time) {
				YearPickerDialog();
			}
		}
	};

	private void YearPickerDialog() {
		new YearPickerDialog(context, 3,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						// The month is stored, but only the year reaches mytime because the format
						// is "yyyy".
						calendar.set(Calendar.YEAR, year);
						calendar.set(Calendar.MONTH, monthOfYear);
						// If type matches none of the three tabs, mytime stays unchanged and
						// nothing is fetched.
						if (type.equals("gr")) {
							mytime = DateUtil.clanderTodatetime(calendar,
							"yyyy");
							getMonthBaseInfo(mytime);
						} else if (type.equals("bm")) {
							mytime = DateUtil.clanderTodatetime(calendar,
									"yyyy");
							getDepMonthList(mytime);
						} else if (type.equals("j")) {
							mytime = DateUtil.clanderTodatetime(calendar,
									"yyyy");
							getJuMonthList(mytime);
						}
					}
				}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH)).show();
	}

	/** 获取月度基本情况（个人列表） */
	public void getMonthBaseInfo(String time) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("curUserGuid", Utils.getUserStingInfo(context, "id"));
		map.put("year", time);
		// Fixed paging asks only for the first page of at most 15 plans, and no later page is ever
		// requested.
		map.put("curPageSize", "15");
		map.put("curPageIndex", "1");
		new MyTask<YueDuJiHuaDto>(context, YueDuJiHuaDto.class, handler, map,
				"GetMonthBaseInfoResult").execute("GetMonthBaseInfo");
	}

	/** 获取（部门查看） */
	public void getDepMonthList(String time) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("curUserGuid", Utils.getUserStingInfo(context, "id"));
		map.put("year", time);
		map.put("curPageSize", "15");
		map.put("curPageIndex", "1");
		// The department query differs from the other two by adding the user's company ID.
		map.put("curUserCompID", Utils.getUserStingInfo(context, "CompID"));
		new MyTask<YueDuJiHuaDto>(context, YueDuJiHuaDto.class, handler, map,
				"GetDepMonthKsListResult").execute("GetDepMonthKsList");
	}
	
	
	/** 获取（局机关） */
	public void getJuMonthList(String time) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("curUserGuid", Utils.getUserStingInfo(context, "id"));
		map.put("year", time);
		map.put("curPageSize", "15");
		map.put("curPageIndex", "1");
		new MyTask<YueDuJiHuaDto>(context, YueDuJiHuaDto.class, handler, map,
				"GetJuMonthPubListResult").execute("GetJuMonthPubList");
	}

	/** 删除个人计划 */
	public void onDelete(View view, final int position) {
		// The row's guid is looked up when the user confirms, not when the dialog opens.
		new AlertDialog.Builder(this)
				.setTitle("确认删除吗？")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// 点击"确认"后的操作
								deleteNote(mAdapter.getItem(position).getGuid());
							}
						}).setNegativeButton("返回", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// 点击"返回"后的操作,这里不设置没有任何操作
					}
				}).show();
	}

	/** 删除条目 */
	public void deleteNote(String id) {
		// The reply goes to the shared handler, which tells it apart from list replies by its
		// CommonDto type.
		Map<String, String> map = new HashMap<String, String>();
		map.put("currentID", id);
		new MyTask<CommonDto>(context, CommonDto.class, handler, map,
				"DeletePersonalPlanResult").execute("DeletePersonalPlan");
	}

}
