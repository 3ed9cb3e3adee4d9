/*
 * Shows one received document's detail under three tabs, jiben, banli and liucheng, each a
 * fragment inside R.id.shouwen_Layout. onCreate reads the document id, type, isNew and branchId
 * extras, shows the jiben fragment at once and starts two MyTask requests whose responses share
 * handler, which tells them apart by the type of msg.obj. A successful jiben response stores its
 * DTO and rebuilds the container through setDefaultFragment, and a successful liucheng response
 * stores its DTO and rebuilds the liucheng fragment only if one exists. Tab clicks hide all
 * existing fragments, then show the chosen one or create it on first use.
 */
package com.albelor.educationoa.ui;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.albelor.educationoa.R;
import com.albelor.educationoa.dto.LiuchengDto;
import com.albelor.educationoa.dto.ShouwendanJibenDto;
import com.albelor.educationoa.service.MyTask;

import java.util.HashMap;
import java.util.Map;

public class ShouwendanActivity extends Activity {
	private Context context;
	/**
	 * These defaults are overwritten from the intent extras in onCreate.
	 */
	private String shouwendanId = "";
	private String shouwenType = "0";
	private String isNew = "";
	private String branchId = "";
	private TextView back;
	private TextView jiben;
	private TextView banli;
	private TextView liucheng;
	private ShouwendanJibenFragment shouwendanJibenFragment;
	private GongwenSouWenBanliFragment gongwenBanliFragment;
	private GongwenLiuchengFragment shouwendanLiuchengFragment;
	/**
	 * Both start as empty DTOs so fragments can be built before any response arrives; handler
	 * swaps in the received ones.
	 */
	private ShouwendanJibenDto shouwendanJibenDto;
	private LiuchengDto liuchengDto;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shouwendan_activity);
		Intent intent = getIntent();
		shouwendanId = intent.getStringExtra("shouwendanId");
		shouwenType = intent.getStringExtra("shouwenType");
		isNew = intent.getStringExtra("isNew");
		branchId = intent.getStringExtra("branchId");
		
		init();
		// The jiben fragment is shown with the empty DTO first and rebuilt once the jiben response
		// arrives.
		setDefaultFragment();
		getShouwendanJiben();
		getLiucheng();
	}
	
	public void init(){
		context = this;
		back = (TextView) findViewById(R.id.back);
		jiben = (TextView) findViewById(R.id.jiben);
		banli = (TextView) findViewById(R.id.banli);
		liucheng = (TextView) findViewById(R.id.liucheng);
		shouwendanJibenDto = new ShouwendanJibenDto();
		liuchengDto = new LiuchengDto();
		
		// For type "1" the banli tab is hidden, so its fragment is never created.
		if(shouwenType.equals("1")){
			banli.setVisibility(View.GONE);
		}
		
		back.setOnClickListener(click);
		jiben.setOnClickListener(click);
		banli.setOnClickListener(click);
		liucheng.setOnClickListener(click);
	}
	
	/**
	 * replace removes every fragment in the container, so the other two references are cleared and
	 * the next tab click creates them again. Because the jiben response also calls this, any tab
	 * opened before that response is reset to jiben.
	 */
	public void setDefaultFragment(){
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		shouwendanJibenFragment = new ShouwendanJibenFragment(context, shouwendanJibenDto); //显示基本 
		transaction.replace(R.id.shouwen_Layout, shouwendanJibenFragment);
		transaction.commitAllowingStateLoss();
		gongwenBanliFragment = null;
		shouwendanLiuchengFragment = null;
		jiben.setTextColor(getResources().getColor(R.color.Blue));
		banli.setTextColor(getResources().getColor(R.color.LightBlack));
		liucheng.setTextColor(getResources().getColor(R.color.LightBlack));
	}
	
	private View.OnClickListener click = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(v == back){
				finish();
			}else if(v == jiben || v == banli || v == liucheng){
				// All existing fragments are hidden first, so after the commit only the chosen
				// tab's fragment is visible.
				FragmentTransaction transaction = getFragmentManager().beginTransaction();
				if(shouwendanJibenFragment != null){
					transaction.hide(shouwendanJibenFragment);
				}
				if(gongwenBanliFragment != null){
					transaction.hide(gongwenBanliFragment);
				}
				if(shouwendanLiuchengFragment != null){
					transaction.hide(shouwendanLiuchengFragment);
				}
			
				switch (v.getId()) {
				case R.id.jiben:
					jiben.setTextColor(getResources().getColor(R.color.Blue));
					banli.setTextColor(getResources().getColor(R.color.LightBlack));
					liucheng.setTextColor(getResources().getColor(R.color.LightBlack));
					if(shouwendanJibenFragment == null){
						shouwendanJibenFragment = new ShouwendanJibenFragment(context, shouwendanJibenDto);
						transaction.add(R.id.shouwen_Layout, shouwendanJibenFragment);
					}else{
						transaction.show(shouwendanJibenFragment);
					}
					break;
				case R.id.banli:
					jiben.setTextColor(getResources().getColor(R.color.LightBlack));
					banli.setTextColor(getResources().getColor(R.color.Blue));
					liucheng.setTextColor(getResources().getColor(R.color.LightBlack));
					if(gongwenBanliFragment == null){
						gongwenBanliFragment = new GongwenSouWenBanliFragment(context, "2", shouwendanId, isNew, branchId);
						transaction.add(R.id.shouwen_Layout, gongwenBanliFragment);
					}else{
						transaction.show(gongwenBanliFragment);
					}
					break;
				case R.id.liucheng:
					jiben.setTextColor(getResources().getColor(R.color.LightBlack));
					banli.setTextColor(getResources().getColor(R.color.LightBlack));
					liucheng.setTextColor(getResources().getColor(R.color.Blue));
					if(shouwendanLiuchengFragment == null){
						// The fragment gets whichever LiuchengDto the field holds when it is first
						// created. A response that arrives afterwards rebuilds the fragment.
						shouwendanLiuchengFragment = new GongwenLiuchengFragment(context, liuchengDto);
						transaction.add(R.id.shouwen_Layout, shouwendanLiuchengFragment);
					}else{
						transaction.show(shouwendanLiuchengFragment);
					}
					break;
				default:
					break;
				}
				transaction.commit();
			}
		}
	};
	
	public void getShouwendanJiben(){
		Map<String, String> map = new HashMap<String, String>();
		map.put("curFileGuid", shouwendanId);
		new MyTask<ShouwendanJibenDto>(context, ShouwendanJibenDto.class, handler, map,"GetDocRecFormInfoJsonResult").execute(new String[] { "GetDocRecFormInfoJson" });
	}
	
	public void getLiucheng(){
		Map<String, String> map = new HashMap<String, String>();
		map.put("curFileGuid", shouwendanId);
		map.put("formType", "2"); //2 收文
		new MyTask<LiuchengDto>(context, LiuchengDto.class, handler, map,"GetDocLogInfoListJsonResult").execute(new String[] { "GetDocLogInfoListJson" });
	}
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Both requests post to this handler; the DTO class of msg.obj decides which branch
			// runs.
			if(msg.obj instanceof ShouwendanJibenDto){
				ShouwendanJibenDto shouwendanJibenDto = (ShouwendanJibenDto)(msg.obj);
				if(shouwendanJibenDto.getSuccess().equals("1")){//获取信息成功
					ShouwendanActivity.this.shouwendanJibenDto = shouwendanJibenDto;
					setDefaultFragment();
				}else{
					Toast.makeText(context, shouwendanJibenDto.getStatus(), Toast.LENGTH_SHORT).show();
				}
			}else if(msg.obj instanceof LiuchengDto){
				LiuchengDto liuchengDto = (LiuchengDto)(msg.obj);
				if(liuchengDto.getSuccess().equals("1")){//获取信息成功
					ShouwendanActivity.this.liuchengDto = liuchengDto;
					// With no liucheng fragment yet the DTO is only stored, and a later tab click
					// builds the fragment from it. The rebuilt fragment keeps the old one's hidden
					// state so the visible tab does not change.
					if(shouwendanLiuchengFragment != null){
						FragmentTransaction transaction = getFragmentManager().beginTransaction();
						boolean hidden = shouwendanLiuchengFragment.isHidden();
						transaction.remove(shouwendanLiuchengFragment);
						shouwendanLiuchengFragment = new GongwenLiuchengFragment(context, liuchengDto);
						transaction.add(R.id.shouwen_Layout, shouwendanLiuchengFragment);
						if(hidden){
							transaction.hide(shouwendanLiuchengFragment);
						}
						transaction.commitAllowingStateLoss();
					}
				}else{
					Toast.makeText(context, liuchengDto.getStatus(), Toast.LENGTH_SHORT).show();
				}
			}
		}
	};
}
