/*
 * Shows a read-only view of one monthly work plan: a personal, department or bureau plan, chosen
 * by the type extra. onCreate reads the plan id, date range, month label and type from the
 * launching intent, and init shows the fixed labels. init then starts one MyTask request whose
 * reply goes to the shared handler. The handler checks the same type field to decide which fields
 * of the first returned record go into the three text boxes. For department plans it also fills in
 * the recipient label.
 */
package com.albelor.educationoa.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albelor.educationoa.dto.BjOrCjCkDto;
import com.albelor.educationoa.service.MyTask;
import com.albelor.educationoa.service.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 工作月计划查看
 *
 */
public class BjOrCjCk extends Activity{
	TextView tv_back,tv_time,tv_sbjsr,tv_rqqj;
	EditText et_sywcqk,et_byjhnr,et_zdsx;
	public Context context;
	/**
	 * Filled from the intent extras in onCreate before init runs; type selects both the request
	 * that is sent and how the handler reads the reply.
	 */
	public String riqiqujian,currentID,type;
	public String month_name = "";
	RelativeLayout rl_jsr;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grydjh_ck);
		Intent intent = getIntent();
		riqiqujian = intent.getStringExtra("riqiqujian");
		currentID = intent.getStringExtra("currentID");
		type = intent.getStringExtra("type");
		month_name = intent.getStringExtra("month_name");
		init();
	}
	public void init() {
		context = this;
		tv_back = (TextView) findViewById(R.id.grydjh_ck_back);
		rl_jsr = (RelativeLayout) findViewById(R.id.rl_jsr);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_sbjsr = (TextView) findViewById(R.id.tv_sbjsr);
		tv_rqqj = (TextView) findViewById(R.id.tv_rqqj);
		et_sywcqk = (EditText) findViewById(R.id.et_sywcqk);
		et_byjhnr = (EditText) findViewById(R.id.et_byjhnr);
		et_zdsx = (EditText)findViewById(R.id.et_zdsx);
		
		tv_back.setOnClickListener(click);
		// Disabled so the three boxes only display plan text and cannot be edited on this screen.
		et_sywcqk.setEnabled(false);
		et_byjhnr.setEnabled(false);
		et_zdsx.setEnabled(false);
		tv_rqqj.setText(riqiqujian);
		// Each known type sets the period label from month_name and starts one request. gr and j
		// hide the recipient row, which stays visible only for bm. Any other type sends no
		// request, so the boxes stay empty.
		if (type.equals("gr")) {
			tv_time.setText(month_name);
			rl_jsr.setVisibility(View.INVISIBLE);
			getEditPersonMonthLoad();
		}else if (type.equals("bm")) {
			tv_time.setText(month_name);
			getViewDepMonthList();
		}else if (type.equals("j")) {
			rl_jsr.setVisibility(View.INVISIBLE);
			tv_time.setText(month_name);
			getViewJuMonthList();
		}
		
	}
	private View.OnClickListener click = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (v==tv_back) {
				finish();
			}
		}
	};
	/**
	 * Only acts on messages whose obj is a BjOrCjCkDto and branches on the same type field that
	 * init used to pick the request.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.obj instanceof BjOrCjCkDto){
				BjOrCjCkDto data = (BjOrCjCkDto) msg.obj;
				if (data == null) {
					return;
				}
				// The screen updates only when the success flag is "1", and only the first record
				// of the data list is read. Each field is set only when it is non-null, so a
				// missing value keeps whatever the view already shows.
				if(data.getSuccess().equals("1")){
					if(type.equals("gr")){
						if(data.getData()!=null){
							if(data.getData().size()!=0){
								if(data.getData().get(0).getYearMonth()!=null){
									// For gr the year-month from the reply replaces the month_name
									// label that init set.
									tv_time.setText(data.getData().get(0).getYearMonth());
								}
								if(data.getData().get(0).getPlanCont()!= null){
									et_byjhnr.setText(data.getData().get(0).getPlanCont());
								}
								if(data.getData().get(0).getPreMonthTask()!= null){
									et_sywcqk.setText(data.getData().get(0).getPreMonthTask());
								}
								if(data.getData().get(0).getEmpTask()!= null){
									et_zdsx.setText(data.getData().get(0).getEmpTask());
								}
							}
						}
					}else if (type.equals("bm")) {
						if(data.getData()!=null){
							if(data.getData().size()!=0){
								// bm reads the _Office variants of the three texts. It is the only
								// branch that writes the recipient label tv_sbjsr.
								if(data.getData().get(0).getPlanCont_Office()!= null){
									et_byjhnr.setText(data.getData().get(0).getPlanCont_Office());
								}
								if(data.getData().get(0).getPreMonthTask_Office()!= null){
									et_sywcqk.setText(data.getData().get(0).getPreMonthTask_Office());
								}
								if(data.getData().get(0).getEmpTask_Office()!= null){
									et_zdsx.setText(data.getData().get(0).getEmpTask_Office());
								}
								if(data.getData().get(0).getRecUser()!=null){
									tv_sbjsr.setText(data.getData().get(0).getRecUser());
								}
							}
						}
					}else if (type.equals("j")) {
						if(data.getData()!=null){
							if(data.getData().size()!=0){
								if(data.getData().get(0).getPlanCont()!= null){
									et_byjhnr.setText(data.getData().get(0).getPlanCont());
								}
								if(data.getData().get(0).getPreMonthTask()!= null){
									et_sywcqk.setText(data.getData().get(0).getPreMonthTask());
								}
								if(data.getData().get(0).getEmpTask()!= null){
									et_zdsx.setText(data.getData().get(0).getEmpTask());
								}
							}
						}
					}
				}
			}
		}
	};
	/**
	 * 个人月计划查看数据
	 */
	public void getEditPersonMonthLoad(){
		// Only the personal request adds the content type "GR" and the logged-in user's id read
		// through Utils. The other two send just currentID.
		Map<String, String> map = new HashMap<String, String>();
		map.put("currentID", currentID);
		map.put("contType", "GR");//类型
		map.put("guid", Utils.getUserStingInfo(context, "id"));
		// The constructor string names the result element and the execute argument names the
		// service method. The handler passed here is where the reply is read.
		new MyTask<BjOrCjCkDto>(context, BjOrCjCkDto.class,
		handler, map, "DispatchViewResult").execute(
		"DispatchView");
	}
	/**
	 * 部门月计划查看数据
	 */
	public void getViewDepMonthList(){
		Map<String, String> map = new HashMap<String, String>();
		map.put("currentID", currentID);
		new MyTask<BjOrCjCkDto>(context, BjOrCjCkDto.class,
				handler, map, "ViewDepMonthListResult").execute(
						"ViewDepMonthList");
	}
	/**
	 * 局机关月计划查看数据
	 */
	public void getViewJuMonthList(){
		Map<String, String> map = new HashMap<String, String>();
		map.put("currentID", currentID);
		new MyTask<BjOrCjCkDto>(context, BjOrCjCkDto.class,
				handler, map, "ViewJuMonthListResult").execute(
						"ViewJuMonthList");
	}


}
