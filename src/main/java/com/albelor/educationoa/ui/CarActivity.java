/*
 * Car request menu screen with three rows that each open the same list screen in a different mode.
 * A red badge shows the count of requests waiting for approval. getModuleCount sends the current
 * user's id in a NoneProgressDialogTask, and the handler passes the returned count to
 * showModuleCount. The count is requested both during init and on each onResume.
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

import com.albelor.educationoa.dto.AllModuleCountDto;
import com.albelor.educationoa.service.NoneProgressDialogTask;
import com.albelor.educationoa.service.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 车辆申请
 */
public class CarActivity extends Activity {
	private Context context;
	private ImageView backBtn;
	private BadgeView carBadge;
	private TextView daisp;
	private RelativeLayout apply, daishenpi, yishenpi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_activity);
		init();
	}

	public void init() {
		context = this;
		backBtn = (ImageView) findViewById(R.id.back_btn);
		apply = (RelativeLayout) findViewById(R.id.apply_layout);
		daishenpi = (RelativeLayout) findViewById(R.id.daishenpi_layout);
		yishenpi = (RelativeLayout) findViewById(R.id.yishenpi_layout);
		backBtn.setOnClickListener(click);
		apply.setOnClickListener(click);
		daishenpi.setOnClickListener(click);
		yishenpi.setOnClickListener(click);
		daisp = (TextView) findViewById(R.id.daishenpi);
		// The badge is attached to the pending-approval label, so the count appears next to that
		// row.
		carBadge = new BadgeView(this, daisp);
		// 获取待办数量
		getModuleCount();
	}

	// 点击事件设置
	private View.OnClickListener click = new View.OnClickListener() {

		// Every row opens CarListActivity and differs only in the type extra: "apply", "daishenpi"
		// or "yishenpi".
		@Override
		public void onClick(View v) {
			if (v == backBtn) {
				finish();
			} else if (v == apply) {
				Intent in = new Intent(context, CarListActivity.class);
				in.putExtra("type", "apply");
				startActivity(in);
			} else if (v == daishenpi) {
				Intent in = new Intent(context, CarListActivity.class);
				in.putExtra("type", "daishenpi");
				startActivity(in);
			} else if (v == yishenpi) {
				Intent in = new Intent(context, CarListActivity.class);
				in.putExtra("type", "yishenpi");
				startActivity(in);
			}
		}
	};

	// 返回上层界面是更新车辆代审批数量
	@Override
	protected void onResume() {
		// Refreshes the count after returning from the list screens. On the first start this runs
		// right after onCreate, so the count is requested twice.
		super.onResume();
		getModuleCount();
	}

	/**
	 * 显示代审批待审数
	 */
	public void showModuleCount(BadgeView badge, String num) {
		// A count of "0" hides the badge. Any other string is shown as given, for example "3"
		// shows a red badge reading 3.
		if (num.equals("0")) {
			badge.hide();
		} else {
			badge.setText(num);
			badge.setBadgePosition(6);
			badge.setTextColor(getResources().getColor(R.color.White));
			badge.setBadgeBackgroundColor(getResources().getColor(R.color.Red));
			badge.setTextSize(15);
			badge.setBadgeMargin(10, 0);
			badge.show();
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Casts msg.obj without a type check and updates only when success is "1". A negative
			// count leaves the badge unchanged, and a non-numeric one makes parseInt throw.
			AllModuleCountDto data = (AllModuleCountDto) msg.obj;
			if (data.getSuccess().equals("1")) {
				if (Integer.parseInt(data.getYcCount()) >= 0) {
					showModuleCount(carBadge, data.getYcCount());
				}
			}
		}
	};

	public void getModuleCount() {
		Map<String, String> map = new HashMap<String, String>();
		// Only the current user's id is sent, and the reply carries the count used above.
		map.put("curUserGuid", Utils.getUserStingInfo(context, "id"));
		new NoneProgressDialogTask<AllModuleCountDto>(context,
				AllModuleCountDto.class, handler, map,
				"GetSysModuleReadCountJsonResult").execute("GetSysModuleReadCountJson");
	}
}
