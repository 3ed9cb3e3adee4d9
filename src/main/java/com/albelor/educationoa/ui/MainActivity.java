/*
 * Hosts the home screen. Module entry labels start their own activities, four tabs swap the
 * document-list fragment inside gongwen_container, and a bottom bar opens the contact list or the
 * user's page. onCreate wires the views first, then shows the fawen tab by default. On API 33 and
 * later it asks for notification permission if not yet granted. All entry and tab views share one
 * click listener that matches the clicked view by identity.
 */
package com.albelor.educationoa.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * @function 首页：各模块入口、公文列表（发文、收文、传阅、印发）和底部导航栏
 */
public class MainActivity extends Activity {
	private Context context;
	private LinearLayout homePage;
	private LinearLayout contact;
	private LinearLayout my;
	private ImageView homepageIv;
	private TextView homepageTv;

	private TextView dangan, youxiang, xinwen, biji, yuedujihua, zhoubao, qingjia, gongzhang, yongche, huodong;
	private TextView huiyiApply, huiyiDaishenpi, huiyiYishenpi;
	private TextView fawenTab, shouwenTab, chuanyueTab, yinfaTab;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		// Must come before showGongwen, which reads the tab fields that init assigns.
		init();
		initBottmoBar();
		showGongwen(new FawenFragment(context), fawenTab);
		// 待办通知需要通知权限（Android 13起）
		if (Build.VERSION.SDK_INT >= 33
				&& checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
			// Request code 1 is not checked anywhere in this class, so the dialog's outcome is not
			// handled here.
			requestPermissions(new String[] { Manifest.permission.POST_NOTIFICATIONS }, 1);
		}
	}

	public void init() {
		context = this;
		dangan = (TextView) findViewById(R.id.dangan_layout);
		youxiang = (TextView) findViewById(R.id.youxiang_layout);
		xinwen = (TextView) findViewById(R.id.xinwen_layout);
		biji = (TextView) findViewById(R.id.biji_layout);
		yuedujihua = (TextView) findViewById(R.id.yuedujihua_layout);
		zhoubao = (TextView) findViewById(R.id.zhoubao_layout);
		qingjia = (TextView) findViewById(R.id.qingjia_layout);
		gongzhang = (TextView) findViewById(R.id.gongzhang_layout);
		yongche = (TextView) findViewById(R.id.yongche_layout);
		huodong = (TextView) findViewById(R.id.huodong_layout);
		huiyiApply = (TextView) findViewById(R.id.huiyi_apply_layout);
		huiyiDaishenpi = (TextView) findViewById(R.id.huiyi_daishenpi_layout);
		huiyiYishenpi = (TextView) findViewById(R.id.huiyi_yishenpi_layout);
		fawenTab = (TextView) findViewById(R.id.fawen_tab);
		shouwenTab = (TextView) findViewById(R.id.shouwen_tab);
		chuanyueTab = (TextView) findViewById(R.id.chuanyue_tab);
		yinfaTab = (TextView) findViewById(R.id.yinfa_tab);
		// Registers the shared listener on all seventeen entries and tabs. A new entry in the
		// layout needs both a field here and a branch in click.
		for (View v : new View[] { dangan, youxiang, xinwen, biji, yuedujihua, zhoubao, qingjia, gongzhang, yongche,
				huodong, huiyiApply, huiyiDaishenpi, huiyiYishenpi, fawenTab, shouwenTab, chuanyueTab, yinfaTab }) {
			v.setOnClickListener(click);
		}
	}

	public void initBottmoBar() {
		homePage = (LinearLayout) findViewById(R.id.home_page);
		contact = (LinearLayout) findViewById(R.id.contact);
		my = (LinearLayout) findViewById(R.id.my);
		homepageIv = (ImageView) findViewById(R.id.homepage_iv);
		homepageTv = (TextView) findViewById(R.id.homepage_tv);
		// Home starts selected because this screen is the home page. bottomClick has no branch for
		// homePage, so tapping it does nothing.
		homepageIv.setSelected(true);
		homepageTv.setSelected(true);
		homePage.setOnClickListener(bottomClick);
		contact.setOnClickListener(bottomClick);
		my.setOnClickListener(bottomClick);
	}

	// 在首页下方显示一个公文列表
	private void showGongwen(Fragment fragment, TextView tab) {
		for (TextView t : new TextView[] { fawenTab, shouwenTab, chuanyueTab, yinfaTab }) {
			t.setTextColor(getResources().getColor(t == tab ? R.color.Blue : R.color.LightBlack));
		}
		getFragmentManager().beginTransaction().replace(R.id.gongwen_container, fragment).commit();
	}

	private View.OnClickListener click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Stays null for the four tabs, which swap fragments in place. Only the module entries
			// set it, so the final check starts an activity just for them.
			Intent intent = null;
			if (v == fawenTab) {// 公文列表
				showGongwen(new FawenFragment(context), fawenTab);
			} else if (v == shouwenTab) {
				showGongwen(new ShouwenFragment(context), shouwenTab);
			} else if (v == chuanyueTab) {
				showGongwen(new ChuanyueFragment(context), chuanyueTab);
			} else if (v == yinfaTab) {
				showGongwen(new YinfaFragment(context), yinfaTab);
			} else if (v == dangan) {// 档案中心
				intent = new Intent(context, DanganZhongxinActivity.class);
			} else if (v == youxiang) {// 内部邮箱
				intent = new Intent(context, NeibuyouxiangActivity.class);
			} else if (v == xinwen) {// 新闻浏览
				intent = new Intent(context, ViewNewsAvtivity.class);
			} else if (v == biji) {// 工作笔记
				intent = new Intent(context, WorkNoteListActivity.class);
			} else if (v == yuedujihua) {// 月度计划
				intent = new Intent(context, WorkYDNoteListActivity.class);
			} else if (v == zhoubao) {// 工作周报
				intent = new Intent(context, WeeklyReportActivity.class);
			} else if (v == qingjia) {// 请假
				intent = new Intent(context, VacationActivity.class);
			} else if (v == gongzhang) {// 公章使用
				intent = new Intent(context, GongzhangActivity.class);
			} else if (v == yongche) {// 车辆申请
				intent = new Intent(context, CarActivity.class);
			} else if (v == huodong) {// 活动审批
				intent = new Intent(context, HuodongActivity.class);
			} else if (v == huiyiApply || v == huiyiDaishenpi || v == huiyiYishenpi) {// 会议室
				intent = new Intent(context, MeetingListActivity.class);
				intent.putExtra("type", v == huiyiApply ? "apply" : v == huiyiDaishenpi ? "daishenpi" : "yishenpi");
			}
			if (intent != null) {
				startActivity(intent);
			}
		}
	};

	/**
	 * Only contact and my open screens. Each tap starts a new activity without finishing this one.
	 */
	private View.OnClickListener bottomClick = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (view == contact) {
				startActivity(new Intent(context, ContactListActivity.class));
			} else if (view == my) {
				startActivity(new Intent(context, MyActivity.class));
			}
		}
	};
}
