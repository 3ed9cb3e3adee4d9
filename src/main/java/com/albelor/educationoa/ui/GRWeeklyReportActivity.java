/*
 * Lists weekly reports for one month, for the user, the department or the bureau, chosen by three
 * tabs. The type field records the active tab. Each tab, month pick or resume sends that tab's
 * request through MyTask with the current mytime. The shared handler fills or clears the adapter
 * for the type set when the reply arrives. Deleting a report sends the delete request, then
 * reloads the personal list when it succeeds.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.albelor.educationoa.adapter.GrWeekReportListAdapter;
import com.albelor.educationoa.dto.CommonDto;
import com.albelor.educationoa.dto.GrWeeklyReportListDto;
import com.albelor.educationoa.service.MyTask;
import com.albelor.educationoa.service.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class GRWeeklyReportActivity extends Activity{
	private LinearLayout gr_rlayout,bm_rlayout,j_rlayout;
	private View gr_line,bm_line,j_line;
	private ImageView back_btn;
	private Context context;
	/**
	 * Only ever "gr", "bm" or "j". The handler, onResume and the month picker all branch on it to
	 * choose the request and the adapter mode.
	 */
	private String type = "gr";
	private ListView listview;
	GrWeekReportListAdapter mAdapter;
	TextView tv_time;
	/**
	 * mytime is the "yyyy-MM" month sent with every list request. The calendar keeps the last
	 * month picked in the dialog.
	 */
	private String year,mytime;
    Calendar calendar = Calendar.getInstance();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grweeklyreport);
		init();
		// Starts on the current month, so the first request covers this month's reports.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
		mytime=sdf.format(new Date(System.currentTimeMillis())); 
		GetWeekBaseInfoForPerson(mytime);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(type.equals("gr")){
			GetWeekBaseInfoForPerson(mytime);
		}else if(type.equals("bm")){
			GetWeekDepartmentPerson(mytime);
		}else if(type.equals("j")){
			GetWeekJuPerson(mytime);
		}
		
	}

	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Tells replies apart by their DTO class. A list reply with success "1" replaces the
			// adapter data, and any other flag clears it. In both cases the adapter gets the mode
			// of the current tab.
			if(msg.obj instanceof GrWeeklyReportListDto){
				GrWeeklyReportListDto dto = (GrWeeklyReportListDto)msg.obj;
				if(dto.getSuccess().equals("1")){
					if(type.equals("gr")){
						mAdapter.changeAllData(dto.getData(),"gr");
					}else if(type.equals("bm")){
						mAdapter.changeAllData(dto.getData(),"bm");
					}else if(type.equals("j")){
						mAdapter.changeAllData(dto.getData(),"j");
					}
				}else{
					if(type.equals("gr")){
						mAdapter.clearAllData("gr");
					}else if(type.equals("bm")){
						mAdapter.clearAllData("bm");
					}else if(type.equals("j")){
						mAdapter.clearAllData("j");
					}
				}
			}else if(msg.obj instanceof CommonDto){
				// After a successful delete it always reloads the personal list, whichever tab is
				// showing.
				if (((CommonDto)msg.obj).getSuccess().equals("1")) {
					GetWeekBaseInfoForPerson(mytime);
					Toast.makeText(context, "删除成功！", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, "删除失败！", Toast.LENGTH_SHORT).show();
				}
			}
			
		}
	};

	public void init(){
		context=this;
		back_btn=(ImageView)findViewById(R.id.back_btn_gzzb_gr);
		gr_rlayout=(LinearLayout)findViewById(R.id.layout_grgzzb);
		bm_rlayout=(LinearLayout)findViewById(R.id.layout_bmgzzb);
		j_rlayout=(LinearLayout)findViewById(R.id.layout_jgzzb);
		gr_line=findViewById(R.id.line_grgzzb);
		bm_line=findViewById(R.id.line_bmgzzb);
		j_line=findViewById(R.id.line_jgzzb);
		listview=(ListView)findViewById(R.id.listview_gzzb_gr);
		tv_time=(TextView)findViewById(R.id.tv_time);
		tv_time.setText("选择年月");
		tv_time.setOnClickListener(click);
		back_btn.setOnClickListener(click);
		gr_rlayout.setOnClickListener(click);
		bm_rlayout.setOnClickListener(click);
		j_rlayout.setOnClickListener(click);
		
		mAdapter = new GrWeekReportListAdapter(context);
		listview.setAdapter(mAdapter);
	}
	
	private View.OnClickListener click = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			if(v == back_btn){
				finish();
			}else  if(v ==gr_rlayout){
				GetWeekBaseInfoForPerson(mytime);
				type = "gr";
				gr_line.setVisibility(View.VISIBLE);
				bm_line.setVisibility(View.INVISIBLE);
				j_line.setVisibility(View.INVISIBLE);
			}else if(v ==bm_rlayout){
				GetWeekDepartmentPerson(mytime);
				type = "bm";
				gr_line.setVisibility(View.INVISIBLE);
				bm_line.setVisibility(View.VISIBLE);
				j_line.setVisibility(View.INVISIBLE);
			}else if(v ==j_rlayout){
				GetWeekJuPerson(mytime);
				type = "j";
				gr_line.setVisibility(View.INVISIBLE);
				bm_line.setVisibility(View.INVISIBLE);
				j_line.setVisibility(View.VISIBLE);
			}else if (v == tv_time) {
				selectMonthTime();
			}
		}
		
	};
	
	private void selectMonthTime(){
		MonPickerDialog datadialog = new MonPickerDialog
		(
				context,
				3,
			new DatePickerDialog.OnDateSetListener() {
		    @Override
            public void onDateSet(DatePicker view, int year,
                    int monthOfYear, int dayOfMonth) {
				    // The day is set to 1 and year and month are taken. Calendar.MONTH is zero-based, so March
				    // arrives as 2 and is formatted as "03" by "yyyy-MM". The calendar keeps the
				    // choice, and the next dialog opens on it.
				    calendar.set(Calendar.DAY_OF_MONTH, 1);
				    calendar.set(Calendar.YEAR, year);
	                calendar.set(Calendar.MONTH, monthOfYear);
	                // Every branch stores the formatted month the same way. Only the request
	                // differs, and it keeps the month picked when the user switches tabs later.
	                if(type.equals("gr")){
	            		mytime = DateUtil.clanderTodatetime(calendar, "yyyy-MM");
						GetWeekBaseInfoForPerson(mytime);
					}else if(type.equals("bm")){
						mytime = DateUtil.clanderTodatetime(calendar, "yyyy-MM");
						GetWeekDepartmentPerson(mytime);
					}else if(type.equals("j")){
						mytime = DateUtil.clanderTodatetime(calendar, "yyyy-MM");
						GetWeekJuPerson(mytime);
					}
		    }
		},
		calendar.get(Calendar.YEAR), 
        calendar.get(Calendar.MONTH),
        calendar.get(Calendar.DAY_OF_MONTH)
        );
        datadialog.show();
		
	}
		
	//获取个人周刊列表
	public void GetWeekBaseInfoForPerson(String year){
		Map<String, String> param = new HashMap<String, String>();
		param.put("curUserGuid", Utils.getUserStingInfo(context, "id"));//个人周刊
		param.put("yearMonth", year);
		// Each list request asks for page 1 at 15 items per page, so only the first 15 reports of
		// the month are loaded.
		param.put("curPageSize", "15");
		param.put("curPageIndex", "1");
		MyTask<GrWeeklyReportListDto> task = new MyTask<GrWeeklyReportListDto>(
				context, GrWeeklyReportListDto.class, handler, param,
				"GetWeekBaseInfoForPersonResult");
		task.execute("GetWeekBaseInfoForPerson");
	}
	
	//获取部门周刊列表
	public void GetWeekDepartmentPerson(String year){
		Map<String, String> param = new HashMap<String, String>();
		param.put("guid", Utils.getUserStingInfo(context, "id"));
		param.put("yearMonth", year);
		param.put("curPageSize", "15");
		param.put("curPageIndex", "1");
		// Only the department request adds the company id, alongside the user's id.
		param.put("compID", Utils.getUserStingInfo(context, "CompID"));
		MyTask<GrWeeklyReportListDto> task = new MyTask<GrWeeklyReportListDto>(
				context, GrWeeklyReportListDto.class, handler, param,
				"GetWeekDepartmentPersonResult");
		task.execute("GetWeekDepartmentPerson");
	}
	
	//获取局周刊列表
	public void GetWeekJuPerson(String year){
		Map<String, String> param = new HashMap<String, String>();
		param.put("guid", Utils.getUserStingInfo(context, "id"));
		param.put("yearMonth", year);
		param.put("curPageSize", "15");
		param.put("curPageIndex", "1");
		MyTask<GrWeeklyReportListDto> task = new MyTask<GrWeeklyReportListDto>(
				context, GrWeeklyReportListDto.class, handler, param,
				"GetWeekJuPersonResult");
		task.execute("GetWeekJuPerson");
	}
	
	//听列表项删除
	public void onDelete(View view,final int position){
		// Asks for confirmation first. Only the positive button deletes, using the guid of the
		// adapter item at position. The negative button just closes the dialog.
		new AlertDialog.Builder(this).setTitle("确认删除吗？")
				 .setIcon(android.R.drawable.ic_dialog_info)
				 .setPositiveButton("确定",new DialogInterface.OnClickListener() {
					 @Override
					 public void onClick(DialogInterface dialog, int which) {
						 deleteNote(mAdapter.getItem(position).getGuid());				
					 }
				 }).setNegativeButton("返回",new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();		
	}
	
	//删除周刊
	public void deleteNote(String guid){
		Map<String, String> param = new HashMap<String, String>();
		// The report's own guid is sent under the key "curUserGuid".
		param.put("curUserGuid", guid);
		
		MyTask<CommonDto> task = new MyTask<CommonDto>(context, CommonDto.class,
				handler, param, "DelWeekBaseInfoListInfoForPersonResult");
		task.execute("DelWeekBaseInfoListInfoForPerson");
	}
}
