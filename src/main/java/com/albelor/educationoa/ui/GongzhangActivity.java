/*
 * Shows three rows that each open GongzhangListActivity, and a badge on the daishenpi label
 * holding a count from the server. init wires the views to one shared listener and starts the
 * first count request. onResume requests the count again, so the badge refreshes when the user
 * comes back from the list screen. getModuleCount runs a NoneProgressDialogTask keyed on the
 * stored user id. handler then receives the AllModuleCountDto and passes getYzCount to
 * showModuleCount.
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

public class GongzhangActivity extends Activity {
	private RelativeLayout apply, daishenpi, yishenpi;
	private ImageView backBtn;
	private TextView daisp;
	private BadgeView yongzhangBadge;// 印章使用待审批
	private Context context;
	/**
	 * Built on the UI thread when the activity is constructed, so it handles the task's result
	 * there and can update the badge view.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			AllModuleCountDto adto = (AllModuleCountDto) msg.obj;
			// Only success "1" touches the badge; parseInt throws NumberFormatException on a
			// non-numeric count, and a negative count leaves the badge as it was.
			if (adto.getSuccess().equals("1")) {
				if (Integer.parseInt(adto.getYzCount()) >= 0) {
					showModuleCount(yongzhangBadge, adto.getYzCount());
				}
			}
		}
	};
	/**
	 * One listener serves all four views and tells them apart by identity against the fields
	 * assigned in init.
	 */
	private View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == backBtn) {
				finish();
			} else {
				// The list screen gets the same class for all three rows and can only tell them
				// apart by the "type" extra.
				Intent intent = new Intent(context, GongzhangListActivity.class);
				if (v == apply) {
					intent.putExtra("type", "apply");
					startActivity(intent);
				} else if (v == daishenpi) {
					intent.putExtra("type", "daishenpi");
					startActivity(intent);
				} else if (v == yishenpi) {
					intent.putExtra("type", "yishenpi");
					startActivity(intent);
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gongzhang_activity);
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
		yongzhangBadge = new BadgeView(this, daisp);
		getModuleCount();
	};

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so the first launch sends two count requests.
		getModuleCount();
	}

	/**
	 * Only the exact string "0" hides the badge; any other value, e.g. "3", is shown as text at
	 * position 6 with margin 10,0 in white on red.
	 */
	public void showModuleCount(BadgeView badgeView, String t) {
		if (t.equals("0")) {
			badgeView.hide();
		} else {
			badgeView.setText(t);
			badgeView.setBadgePosition(6);
			badgeView.setTextColor(getResources().getColor(R.color.White));
			badgeView.setBadgeBackgroundColor(getResources().getColor(
					R.color.Red));
			badgeView.setTextSize(15);
			badgeView.setBadgeMargin(10, 0);
			badgeView.show();
		}
	}

	public void getModuleCount() {
		Map map = new HashMap();
		map.put("curUserGuid", Utils.getUserStingInfo(context, "id"));
		NoneProgressDialogTask<AllModuleCountDto> task = new NoneProgressDialogTask<AllModuleCountDto>(
				context, AllModuleCountDto.class, handler, map,
				"GetSysModuleReadCountJsonResult");
		task.execute(new String[] { "GetSysModuleReadCountJson" });
	}
}
