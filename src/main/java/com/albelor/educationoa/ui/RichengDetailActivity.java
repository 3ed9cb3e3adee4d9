/*
 * Loads one schedule entry by the projectGuid from the launching intent, shows its subject and
 * start and end dates, and marks it read on the server. onCreate runs init first, so the context
 * and views exist before getRichengDetail (MyTask) and updateReadState (NoneProgressDialogTask)
 * start. Both tasks report to the same handler, which acts only on RichengDetailDto replies, so
 * the read-state CommonDto reply is ignored. The edit button opens RichengEditActivity with ids
 * taken from the last detail reply. Returning from it under request code 0 reloads the detail.
 */
package com.albelor.educationoa.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.albelor.educationoa.R;
import com.albelor.educationoa.dto.CommonDto;
import com.albelor.educationoa.dto.RichengDetailDto;
import com.albelor.educationoa.service.MyTask;
import com.albelor.educationoa.service.NoneProgressDialogTask;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人日程详细
 *
 */
public class RichengDetailActivity extends Activity {
	private Context context;
	
	private TextView back;
	private TextView update;
	private TextView title;
	private TextView startDate,endDate;
	
	/**
	 * richengId and catgId stay null until a successful detail reply with at least one entry; an
	 * edit click before then sends null extras.
	 */
	private String richengId;
	private String catgId;
	private String projectGuid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.richeng_detail);
		// If the extra is missing, both requests send a null projectGuid.
		projectGuid = getIntent().getStringExtra("projectGuid");
		init();
		getRichengDetail();
		updateReadState();
	}
		
	public void init(){
		// Both requests are built with this context, which is why init runs before them in
		// onCreate.
		context = RichengDetailActivity.this;
		back = (TextView) findViewById(R.id.back);
		update = (TextView) findViewById(R.id.update);
		title = (TextView) findViewById(R.id.title);
		startDate = (TextView) findViewById(R.id.start_date);
		endDate = (TextView) findViewById(R.id.end_date);
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		update.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, RichengEditActivity.class);
				intent.putExtra("richengGuid", richengId);
				intent.putExtra("update",true);
				intent.putExtra("catgId",catgId);
				// The title sent is whatever the text view shows: the last reply's subject, or the
				// layout's own text if no reply has arrived.
				intent.putExtra("title", title.getText().toString());
				// Request code 0 is the value onActivityResult checks before reloading.
				startActivityForResult(intent, 0);
			}
		});
		
	}
	
	/** 
	* @Title: getRichengDetail 
	* @Description: 获取个人日程详细
	* @return void    
	*/ 
	public void getRichengDetail(){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("projectGuid", projectGuid);
		new MyTask<RichengDetailDto>(context, RichengDetailDto.class, handler, params,
				"GetProjectInfoDetailJsonResult").execute("GetProjectInfoDetailJson");
	}
	
	/** 
	* @Title: updateReadState 
	* @Description: 更新日程的阅读状态
	* @return void    
	*/ 
	public void updateReadState(){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("projectGuid", projectGuid);
		// The read flag "1" is sent on every open, whether or not the detail load succeeds.
		params.put("isRead", "1");
		new NoneProgressDialogTask<CommonDto>(context, CommonDto.class, handler, params,
				"UpdProjectInfoReadStatusResult").execute("UpdProjectInfoReadStatus");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not checked, so backing out of the editor also triggers a reload.
		if (requestCode == 0) {
			getRichengDetail();
		}
	}
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Filters out the CommonDto that updateReadState's task delivers to this same handler.
			if (msg.obj instanceof RichengDetailDto) {
				RichengDetailDto dto = (RichengDetailDto) msg.obj;
				if (dto.getSuccess().equals("1")) {
					// Only the first entry of getCurAppUser is used; an empty list shows a no-data
					// toast and leaves the fields unchanged.
					if (dto.getCurAppUser().size() > 0) {
						title.setText(dto.getCurAppUser().get(0).getSubject());
						startDate.setText(dto.getCurAppUser().get(0).getStartDate());
						endDate.setText(dto.getCurAppUser().get(0).getEndDate());
						richengId = dto.getCurAppUser().get(0).getProjectGuid();
						catgId = dto.getCurAppUser().get(0).getCatgGuid();
					} else {
						Toast.makeText(context, "暂无数据！", Toast.LENGTH_SHORT).show();
					}
				}else {
					// A success value other than "1" shows the server's status text.
					Toast.makeText(context, dto.getStatus(), Toast.LENGTH_SHORT).show();
				}
			}
		}
	};
}
