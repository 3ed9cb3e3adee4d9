/*
 * Read-only viewer for one weekly work report of the personal, department or bureau kind, chosen
 * by the "type" extra. It reuses the grydjh_ck layout: it relabels the two text boxes for this
 * week and next week, hides the key-items and receiver rows, and shows the date range and its
 * first 7 characters. init sends one DispatchViewForWeek request, and the handler copies the first
 * returned record into the two disabled boxes. The two other request methods post to the same
 * handler, which handles every BjOrCjCkDto reply the same way whatever its result key.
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

public class Gzzbck extends Activity{
	TextView tv_back;
	EditText et_sywcqk;//本周完成情况
	EditText et_byjhnr;//下周计划安排
	EditText et_zdsx;
	
	TextView tv_sbjsr;
	TextView tv_rqqj;
	RelativeLayout rl_jsr;
	TextView tv_title;
	TextView gzzb_ck_bz;
	TextView gzzb_ck_xz;
	RelativeLayout rl_gzzb_ck_zd;
	
	TextView tv_time;
	
	public String currentID;
	public String type;
	public String month_name = "";
	/**
	 * Date range from the Intent; it must be non-null and at least 7 characters long, because init
	 * takes substring(0, 7).
	 */
	public String riqiqujian;
	
	public Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grydjh_ck);
		Intent intent = getIntent();
		riqiqujian = intent.getStringExtra("riqiqujian");
		currentID = intent.getStringExtra("currentID");
		// The key here is "type", not the "Type_type" that GrydjhCs reads; it must be present
		// because init calls equals on it.
		type = intent.getStringExtra("type");
		month_name = intent.getStringExtra("month_name");
		init();
	}

	public void init(){
		context = this;
		tv_back = (TextView) findViewById(R.id.grydjh_ck_back);
		rl_jsr = (RelativeLayout) findViewById(R.id.rl_jsr);
		
		rl_gzzb_ck_zd = (RelativeLayout) findViewById(R.id.rl_gzzb_ck_zd);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_sbjsr = (TextView) findViewById(R.id.tv_sbjsr);
		tv_rqqj = (TextView) findViewById(R.id.tv_rqqj);
		gzzb_ck_bz = (TextView) findViewById(R.id.tv_gzzb_ck_bz);
		tv_title = (TextView) findViewById(R.id.tv_title);
		gzzb_ck_xz = (TextView) findViewById(R.id.tv_gzzb_ck_xz);
		et_sywcqk = (EditText) findViewById(R.id.et_sywcqk);
		et_byjhnr = (EditText) findViewById(R.id.et_byjhnr);
		
		tv_back.setOnClickListener(click);
		
		gzzb_ck_bz.setText("本周完成情况:");
		gzzb_ck_xz.setText("下周计划安排:");
		
		et_sywcqk.setEnabled(false);
		et_byjhnr.setEnabled(false);
		tv_rqqj.setText(riqiqujian);
		tv_time.setText(riqiqujian.substring(0, 7));
		// GONE removes the key-items row from the layout, while INVISIBLE hides the receiver row
		// but keeps its space.
		rl_gzzb_ck_zd.setVisibility(View.GONE);
		rl_jsr.setVisibility(View.INVISIBLE);
		
		// Any type other than gr, bm or j leaves the default title and sends no request.
		if (type.equals("gr")) {
			tv_title.setText("个人工作周报");
			DispatchViewForWeek();
		} else if (type.equals("bm")) {
			tv_title.setText("部门工作周报");
			DispatchViewForWeek();
		} else if (type.equals("j")) {
			tv_title.setText("局工作周报");
			DispatchViewForWeek();
		}
	}
	
	// 工作周报---查看
	public void DispatchViewForWeek() {
		// contType maps gr to GR, bm to KS and j to J; guid is the logged-in user's stored id.
		Map<String, String> map = new HashMap<String, String>();
		map.put("currentID", currentID);
		map.put("guid", Utils.getUserStingInfo(context, "id"));
		if (type.equals("gr")) {
			map.put("contType", "GR");
			new MyTask<BjOrCjCkDto>(context,BjOrCjCkDto.class, handler, map, "DispatchViewForWeekResult").execute(new String[] { "DispatchViewForWeek" });
		} else if (type.equals("bm")) {
			map.put("contType", "KS");
			new MyTask<BjOrCjCkDto>(context,BjOrCjCkDto.class, handler, map, "DispatchViewForWeekResult").execute(new String[] { "DispatchViewForWeek" });
		} else if (type.equals("j")) {
			map.put("contType", "J");
			new MyTask<BjOrCjCkDto>(context,BjOrCjCkDto.class, handler, map, "DispatchViewForWeekResult").execute(new String[] { "DispatchViewForWeek" });
		}
	}
	
	// 部门工作周报---查看
	public void getViewDepMonthListForWeek(){
		// Sends the date range along with the id; its reply goes through the same BjOrCjCkDto
		// branch as DispatchViewForWeek.
		Map<String, String> map = new HashMap<String, String>();
		map.put("currentID", currentID);
		map.put("dateRange", riqiqujian);
		new MyTask<BjOrCjCkDto>(context,BjOrCjCkDto.class, handler, map, "ViewDepMonthListForWeekResult").execute(new String[] { "ViewDepMonthListForWeek" });
	}
	
	// 局工作周报---查看
	public void getViewJuMonthListForWeek(){
		// Sends only the id, with no date range.
		Map<String, String> map = new HashMap<String, String>();
		map.put("currentID", currentID);
		new MyTask<BjOrCjCkDto>(context,BjOrCjCkDto.class, handler, map, "ViewJuMonthListForWeekResult").execute(new String[] { "ViewJuMonthListForWeek" });
	}
	
	/**
	 * Only the back view is registered with this listener in init, so only finish() runs.
	 */
	private View.OnClickListener click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == tv_back) {
				finish();
			} else if (v == tv_time) {
			}
		}
	};
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.obj instanceof BjOrCjCkDto) {
				BjOrCjCkDto dto = (BjOrCjCkDto) msg.obj;
				// Only replies that are non-null and whose success is "1" reach the fields.
				if (dto != null && dto.getSuccess().equals("1")) {
					// All three type branches do the same thing: they fill the fields from the
					// first record only, and a null value leaves that box as it was.
					if (type.equals("gr")) {// 个人工作周报
						if (dto.getData() != null && dto.getData().size() != 0) {
							if (dto.getData().get(0).getCurWeekCont()!=null) {
								et_sywcqk.setText(dto.getData().get(0).getCurWeekCont());
							}
							if (dto.getData().get(0).getNextWeekPlan()!=null) {
								et_byjhnr.setText(dto.getData().get(0).getNextWeekPlan());
							}
						}
					} else if (type.equals("bm")) {// 部门工作周报
						if (dto.getData() != null && dto.getData().size() != 0) {
							if (dto.getData().get(0).getCurWeekCont()!=null) {
								et_sywcqk.setText(dto.getData().get(0).getCurWeekCont());
							}
							if (dto.getData().get(0).getNextWeekPlan()!=null) {
								et_byjhnr.setText(dto.getData().get(0).getNextWeekPlan());
							}
						}
					} else if (type.equals("j")) {// 局工作周报
						if (dto.getData() != null && dto.getData().size() != 0) {
							if (dto.getData().get(0).getCurWeekCont()!=null) {
								et_sywcqk.setText(dto.getData().get(0).getCurWeekCont());
							}
							if (dto.getData().get(0).getNextWeekPlan()!=null) {
								et_byjhnr.setText(dto.getData().get(0).getNextWeekPlan());
							}
						}
					}
				}
			}
		}
	};
}
