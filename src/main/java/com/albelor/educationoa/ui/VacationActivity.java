/*
 * Hub screen for leave requests: five clickable views share one click listener, which opens the
 * apply form or the request list, choosing the target screen or the list's type extra from the
 * stored isleader flag. The pending-approval badge is created in init and refreshed by
 * getModuleCount both on creation and on every resume. The asynchronous task hands its result to
 * moduleCountHandler as msg.obj, and the handler passes the leave count to showModuleCount.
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
import android.widget.TextView;

import com.albelor.educationoa.R;
import com.albelor.educationoa.dto.AllModuleCountDto;
import com.albelor.educationoa.service.NoneProgressDialogTask;
import com.albelor.educationoa.service.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 请假界面
 */
public class VacationActivity extends Activity {

	/**
	 * Assigned in init before any listener or task uses it, and shared by the click listener and
	 * the count request.
	 */
	private Context context;

	private RelativeLayout woyaoqingjia;
	private RelativeLayout apply;
	private RelativeLayout daishenpi;
	private RelativeLayout yishenpi;
	private ImageView backBtn;

	private TextView daisp;

	/**
	 * Badge attached to the daishenpi text view; it is built in init before the first
	 * getModuleCount call, so moduleCountHandler always has a target.
	 */
	private BadgeView qjBadge;

	// 快捷菜单点击事件
	private View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Views are matched by identity against the fields assigned in init, so a view not
			// registered there falls through every branch and does nothing.
			if (v == backBtn) {
				VacationActivity.this.finish();
			} else if (v == woyaoqingjia) {
				// Only an isleader value of "0" opens the member form; any other value opens the
				// leader form. The empty fileGuid starts a new request rather than an existing
				// one.
				if (Utils.getUserStingInfo(context, "isleader").equals("0")) {
					Intent vacationApplyIntent = new Intent(context,
							VacationApplyActivity.class);
					vacationApplyIntent.putExtra("fileGuid", "");
					startActivity(vacationApplyIntent);
				} else {
					Intent vacationApplyIntent = new Intent(context,
							VacationLeaderApplyActivity.class);
					vacationApplyIntent.putExtra("fileGuid", "");
					startActivity(vacationApplyIntent);
				}
			} else if (v == apply) {
				Intent vacationListIntent = new Intent(context,
						VacationListActivity.class);
				// This test is the reverse of the one above: only "1" selects leaderApply, and
				// every other value, including "0", selects apply.
				if (Utils.getUserStingInfo(context, "isleader").equals("1")) {
					vacationListIntent.putExtra("type", "leaderApply");
				} else {
					vacationListIntent.putExtra("type", "apply");
				}
				startActivity(vacationListIntent);
			} else if (v == daishenpi) {
				Intent vacationListIntent = new Intent(context,
						VacationListActivity.class);
				vacationListIntent.putExtra("type", "daishenpi");
				startActivity(vacationListIntent);
			} else if (v == yishenpi) {
				Intent vacationListIntent = new Intent(context,
						VacationListActivity.class);
				vacationListIntent.putExtra("type", "yishenpi");
				startActivity(vacationListIntent);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vacation_activity);
		init();
	}

	public void init() {
		context = this;
		backBtn = (ImageView) findViewById(R.id.back_btn);
		woyaoqingjia = (RelativeLayout) findViewById(R.id.woyaoqingjia_layout);
		apply = (RelativeLayout) findViewById(R.id.apply_layout);
		daishenpi = (RelativeLayout) findViewById(R.id.daishenpi_layout);
		yishenpi = (RelativeLayout) findViewById(R.id.yishenpi_layout);

		backBtn.setOnClickListener(click);
		woyaoqingjia.setOnClickListener(click);
		apply.setOnClickListener(click);
		daishenpi.setOnClickListener(click);
		yishenpi.setOnClickListener(click);

		daisp = (TextView)findViewById(R.id.daishenpi);
		qjBadge = new BadgeView(this, daisp);

		getModuleCount();

	}

	/**
	 * 重写onResume()方法
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on the first launch as well as after returning from the apply or list screens, so a
		// request submitted elsewhere updates the badge here.
		getModuleCount();
	}

	/**
	 * 将获取的待查阅的数目进行显示
	 * 
	 * @param moduleCountText
	 * @param countStr
	 */
	public void showModuleCount(BadgeView moduleCountText, String countStr) {
		// The comparison is on the raw string, so "0" hides the badge while any other text, for
		// example "3", is styled and shown.
		if (countStr.equals("0")) {
			moduleCountText.hide();
		} else {
			moduleCountText.setText(countStr);
			// 设置BadgeView的位置
			moduleCountText.setBadgePosition(6);
			// 设置字体颜色
			moduleCountText.setTextColor(getResources()
					.getColor(R.color.White));
			// 设置BadgeView的背景色
			moduleCountText.setBadgeBackgroundColor(getResources().getColor(
					R.color.Red));
			// 设置字体Size
			moduleCountText.setTextSize(15.0F);
			// 设置间隔区域的大小
			moduleCountText.setBadgeMargin(10, 0);
			moduleCountText.show();// 显示提醒
		}

	}

	/**
	 * 获取各模块待查阅的数目
	 */
	public void getModuleCount() {
		// 要传递的参数
		Map<String, String> moduleCountParams = new HashMap<String, String>();
		// The server is asked for counts belonging to the logged-in user's stored id.
		moduleCountParams.put("curUserGuid",
				Utils.getUserStingInfo(context, "id"));

		// 执行获取模块数目的异步线程
		new NoneProgressDialogTask<AllModuleCountDto>(context,
				AllModuleCountDto.class, moduleCountHandler, moduleCountParams,
				"GetSysModuleReadCountJsonResult")
				.execute("GetSysModuleReadCountJson");
	}

	// 获取模块数目的Handler
	private Handler moduleCountHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			AllModuleCountDto moduleCountDto = (AllModuleCountDto) msg.obj;
			// The count is shown only when success is "1" and qjCount parses as a non-negative
			// integer; for example "2" shows a badge reading 2. A non-numeric qjCount makes
			// Integer.parseInt throw.
			if (moduleCountDto.getSuccess().equals("1")
					&& Integer.parseInt(moduleCountDto.getQjCount()) >= 0)
				showModuleCount(qjBadge, moduleCountDto.getQjCount());
		}
	};
}
