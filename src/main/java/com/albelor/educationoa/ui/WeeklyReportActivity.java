/*
 * Shows up to three weekly-report entries (personal, department or school, and bureau), all hidden
 * at first. Each entry is shown only when the server's authority response lists it by name.
 * onCreate wires the views, then GetWeekAndMonthAuthority sends the user's menu role id through
 * MyTask, and the handler reveals each entry whose name matches. Tapping an entry opens the
 * matching report screen with a "type" extra.
 */
package com.albelor.educationoa.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.albelor.educationoa.R;
import com.albelor.educationoa.dto.YdjhorGrzbQxDto;
import com.albelor.educationoa.service.MyTask;
import com.albelor.educationoa.service.Utils;

import java.util.HashMap;
import java.util.Map;

public class WeeklyReportActivity extends Activity {
	private Context context;
	// 控件
	private ImageView back_btn_gzzb;
	private RelativeLayout gr_workreport;
	private RelativeLayout bm_workreport;
	private RelativeLayout j_workreport;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weeklyreport);
		init();
		GetWeekAndMonthAuthority();
	}

	public void init() {
		context = this;
		gr_workreport = (RelativeLayout) findViewById(R.id.gr_gzzb_layout);
		bm_workreport = (RelativeLayout) findViewById(R.id.bm_gzzb_layout);
		j_workreport = (RelativeLayout) findViewById(R.id.j_gzzb_layout);
		back_btn_gzzb = (ImageView) findViewById(R.id.back_btn_gzzb);

		// The entries stay hidden until the handler reveals them, so a failed request or a
		// response with no matching names leaves only the back button.
		gr_workreport.setVisibility(View.GONE);
		bm_workreport.setVisibility(View.GONE);
		j_workreport.setVisibility(View.GONE);

		gr_workreport.setOnClickListener(click);
		bm_workreport.setOnClickListener(click);
		j_workreport.setOnClickListener(click);
		back_btn_gzzb.setOnClickListener(click);
	}

	/**
	 * The personal entry opens GRWeeklyReportActivity with "gr"; the department and bureau entries
	 * both open BMWeeklyReportActivity and differ only in the "type" extra, "bm" or "j".
	 */
	private View.OnClickListener click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == back_btn_gzzb) {
				WeeklyReportActivity.this.finish();
			} else if (v == gr_workreport) {
				Intent intent = new Intent(context, GRWeeklyReportActivity.class);
				intent.putExtra("type", "gr");
				startActivity(intent);
			} else if (v == bm_workreport) {
				Intent intent = new Intent(context, BMWeeklyReportActivity.class);
				intent.putExtra("type", "bm");
				startActivity(intent);
			} else if (v == j_workreport) {
				Intent intent = new Intent(context, BMWeeklyReportActivity.class);
				intent.putExtra("type", "j");
				startActivity(intent);
			}

		}
	};

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The instanceof test drops messages carrying any other object, including a null obj.
			if (msg.obj instanceof YdjhorGrzbQxDto) {
				YdjhorGrzbQxDto dto = (YdjhorGrzbQxDto) msg.obj;
				if (dto.getSuccess().equals("1")) {
					if (dto.getData() != null && dto.getData().size() > 0) {
						// A match only ever makes an entry visible and never hides one, so the
						// order of names and any repeated names do not change the result.
						for (int i = 0; i < dto.getData().size(); i++) {
							if (dto.getData().get(i).getName()
									.equals("个人工作周报")) {
								gr_workreport.setVisibility(View.VISIBLE);
							}
							if (dto.getData().get(i).getName()
									.equals("部门（校）工作周报")) {
								bm_workreport.setVisibility(View.VISIBLE);
							}
							if (dto.getData().get(i).getName()
									.equals("局工作周报")) {
								j_workreport.setVisibility(View.VISIBLE);
							}
						}
					}
				}
			}

		}
	};

	// 判断周报、月报权限
	public void GetWeekAndMonthAuthority() {
		Map<String, String> params = new HashMap<String, String>();
		// The role id comes from stored user info under "MenuRoleID", and the result is parsed
		// into YdjhorGrzbQxDto and sent to handler.
		params.put("menuRoleID", Utils.getUserStingInfo(context, "MenuRoleID"));
		MyTask<YdjhorGrzbQxDto> tasks = new MyTask<YdjhorGrzbQxDto>(context,
				YdjhorGrzbQxDto.class, handler, params,
				"GetWeekAndMonthAuthorityResult");
		tasks.execute("GetWeekAndMonthAuthority");
	}
}
