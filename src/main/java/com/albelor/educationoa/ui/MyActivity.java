/*
 * Shows the personal menu tab: every menu row except the work-report row opens its own screen, and
 * a bottom bar switches between home, contacts and this tab. init wires the menu rows and
 * initBottmoBar wires the bottom bar. Each group shares one click listener that identifies the
 * clicked view by reference.
 */
package com.albelor.educationoa.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MyActivity extends Activity {
	private Context context;
	private LinearLayout homePage;
	private LinearLayout contact;
	private LinearLayout my;
	private ImageView myIv;
	private TextView myTv;
	
	private RelativeLayout wodegongzi;
	private RelativeLayout gongzuobaogao;
	private RelativeLayout richenganpai;
	private RelativeLayout xinxifabu;
	private RelativeLayout set;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_activity);
		init();
		initBottmoBar();
	}

	public void init(){
		context=this;
		wodegongzi=(RelativeLayout) findViewById(R.id.wodegongzi_layout);
		gongzuobaogao=(RelativeLayout) findViewById(R.id.gongzuobaogao_layout);
		richenganpai=(RelativeLayout) findViewById(R.id.richenganpai_layout);
		xinxifabu=(RelativeLayout) findViewById(R.id.xinxifabu_layout);
		set=(RelativeLayout) findViewById(R.id.set_layout);
		
		wodegongzi.setOnClickListener(click);
		gongzuobaogao.setOnClickListener(click);
		richenganpai.setOnClickListener(click);
		xinxifabu.setOnClickListener(click);
		set.setOnClickListener(click);
	}
	
	public void initBottmoBar(){
		homePage=(LinearLayout) findViewById(R.id.home_page);
		contact=(LinearLayout) findViewById(R.id.contact);
		my=(LinearLayout) findViewById(R.id.my);
		myIv=(ImageView) findViewById(R.id.my_iv);
		myTv=(TextView) findViewById(R.id.my_tv);
		
		// Marks this tab's icon and label as selected, so the bottom bar highlights the current
		// tab.
		myIv.setSelected(true);
		myTv.setSelected(true);
		
		homePage.setOnClickListener(bottomClick);
		contact.setOnClickListener(bottomClick);
		my.setOnClickListener(bottomClick);
	}
	
	private View.OnClickListener click=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(v==wodegongzi){//我的工资
				Intent intent=new Intent(context,SalaryListActivity.class);
				startActivity(intent);
			}else if(v==gongzuobaogao){
				// 工作报告暂无跳转
			}else if(v==richenganpai){//日程
				Intent intent=new Intent(context,RichengListActivity.class);
				startActivity(intent);
			}else if(v==xinxifabu){//信息发布
				Intent intent=new Intent(context,XXFBActivity.class);
				startActivity(intent);
			}
				else if(v==set){//设置
				Intent intent=new Intent(context,SetActivity.class);
				startActivity(intent);
			}
		}
	};
	/**
	 * Home finishes this activity. Contacts starts ContactListActivity, then finishes this one so
	 * the tab screens don't pile up. Tapping the my tab itself matches no branch and does nothing.
	 */
	private View.OnClickListener bottomClick=new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			if(view==homePage){//首页
				finish();
			}else if(view==contact){//通讯录
				Intent intent=new Intent(context,ContactListActivity.class);
				startActivity(intent);
				finish();
			}
		}
	};
}
