/*
 * Shows one outgoing document in three tabs (basic, handling and flow), each one a fragment in
 * R.id.fawen_Layout. onCreate reads the document id and type from the intent and shows a basic
 * fragment built from an empty DTO at once. It then requests the basic info and the flow log
 * through MyTask, and both replies reach the same handler, which tells them apart by their class.
 * Tab fragments are created on the first click and are hidden or shown after that. A reply
 * rebuilds the basic fragment, or the flow fragment if it already exists, in place through swap.
 */
package com.albelor.educationoa.ui;

import android.app.Activity;
import android.app.Fragment;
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
import com.albelor.educationoa.dto.FawendanJibenDto;
import com.albelor.educationoa.dto.LiuchengDto;
import com.albelor.educationoa.service.MyTask;

import java.util.HashMap;
import java.util.Map;

/**
 * 标题：发文单页面
 */
public class FawendanActivity extends Activity {
	
	private Context context ;
	/**
	 * The id of the list row tapped in FawenFragment; it is sent as curFileGuid in both requests.
	 */
	private String fawendanId = "" ; // 发文单ID
	private String fawenType = "0" ; // 发文类型 0：待办, 1：已审批
	private TextView back ; // 页面返回
	private TextView jiben ;
	private TextView banli ;
	private TextView liucheng ;
	private FawendanJibenDto fawendanJibenDto ;
	private FawendanJibenFragment fawendanJibenFragment;
	private GongwenBanliFragment gongwenBanliFragment;
	private GongwenLiuchengFragment fawendanLiuchengFragment ;
	/**
	 * Both DTOs start empty so that fragments can be built before any reply arrives.
	 */
	private LiuchengDto liuchengDto ;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fawendan_activity);
		
		Intent intent = getIntent() ;
		
		fawendanId = intent.getStringExtra("fawendanId") ; // 取得发文单ID
		fawenType = intent.getStringExtra("fawenType") ; // 取得发文类型
		
		// init has to run first, because setDefaultFragment uses the context, the empty DTO and
		// the tab TextViews that init sets.
		init() ; // 初始化
		setDefaultFragment() ; // 设置默认的fragment
		
		getFawendanJiben() ; // 获取发文单基本信息
		getLiucheng() ; // 获取流程
	}
	
	// 初始化
	public void init() {
		context = this ;
		back = (TextView) findViewById(R.id.back) ;
		jiben = (TextView) findViewById(R.id.jiben) ;
		banli = (TextView) findViewById(R.id.banli) ;
		liucheng = (TextView) findViewById(R.id.liucheng) ;
		fawendanJibenDto = new FawendanJibenDto() ;
		liuchengDto = new LiuchengDto() ;
		
		// Documents that are already approved get no handling tab.
		if(fawenType.equals("1")){  // 已审批的发文单
			banli.setVisibility(View.GONE);
		}
		
		back.setOnClickListener(click);
		jiben.setOnClickListener(click);
		banli.setOnClickListener(click);
		liucheng.setOnClickListener(click);
	}
	
	private View.OnClickListener click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v == back){  // 页面返回
				finish() ;
			}else if(v == jiben || v == banli || v == liucheng) {
				// Every fragment created so far is hidden first, so that after the commit only the
				// one for the clicked tab is visible.
				FragmentTransaction transaction = getFragmentManager().beginTransaction() ;
				if(fawendanJibenFragment != null) transaction.hide(fawendanJibenFragment) ;
				if(gongwenBanliFragment != null) transaction.hide(gongwenBanliFragment) ;
				if(fawendanLiuchengFragment != null) transaction.hide(fawendanLiuchengFragment) ;
				switch (v.getId()) {
				case R.id.jiben: // 点击发文单“基本”
					jiben.setTextColor(getResources().getColor(R.color.Blue));
					banli.setTextColor(getResources().getColor(R.color.LightBlack));
					liucheng.setTextColor(getResources().getColor(R.color.LightBlack));
					if(fawendanJibenFragment == null){
						fawendanJibenFragment = new FawendanJibenFragment(context, fawendanJibenDto) ;
						transaction.add(R.id.fawen_Layout, fawendanJibenFragment) ;
					}else{
						transaction.show(fawendanJibenFragment) ;
					}
					break;
				case R.id.banli: // 点击发文单“办理”
					jiben.setTextColor(getResources().getColor(R.color.LightBlack));
					banli.setTextColor(getResources().getColor(R.color.Blue));
					liucheng.setTextColor(getResources().getColor(R.color.LightBlack));
					if(gongwenBanliFragment == null){
						// The handling fragment is built once with the document id; later clicks
						// only show it again.
						gongwenBanliFragment = new GongwenBanliFragment(context, "1", fawendanId) ;
						transaction.add(R.id.fawen_Layout, gongwenBanliFragment) ;
					}else{
						transaction.show(gongwenBanliFragment) ;
					}
					break;
				case R.id.liucheng: // 点击发文单“流程”
					jiben.setTextColor(getResources().getColor(R.color.LightBlack));
					banli.setTextColor(getResources().getColor(R.color.LightBlack));
					liucheng.setTextColor(getResources().getColor(R.color.Blue));
					if(fawendanLiuchengFragment == null){
						// Takes liuchengDto as it is at first click. A flow reply arriving later
						// rebuilds the fragment.
						fawendanLiuchengFragment = new GongwenLiuchengFragment(context, liuchengDto) ;
						transaction.add(R.id.fawen_Layout, fawendanLiuchengFragment) ;
					}else{
						transaction.show(fawendanLiuchengFragment) ;
					}
					break;

				default:
					break;
				}
				transaction.commit() ; // 提交
			}
		}
	};
	
	// 设置默认的fragment
	public void setDefaultFragment(){
		FragmentTransaction transaction = getFragmentManager().beginTransaction() ;
		// replace puts up the basic tab right away with the empty DTO; the reply swaps in a
		// fragment with the loaded data.
		fawendanJibenFragment = new FawendanJibenFragment(context, fawendanJibenDto) ;
		transaction.replace(R.id.fawen_Layout, fawendanJibenFragment) ;
		transaction.commit() ;
		
		jiben.setTextColor(getResources().getColor(R.color.Blue));
		banli.setTextColor(getResources().getColor(R.color.LightBlack));
		liucheng.setTextColor(getResources().getColor(R.color.LightBlack));
	}

	// Swaps only the basic fragment, keeping the other tabs and the current selection.
	private void refreshJibenFragment(){
		// The data is passed only through the constructor, so showing new data means building a
		// new fragment.
		FawendanJibenFragment newFragment = new FawendanJibenFragment(context, fawendanJibenDto) ;
		swap(fawendanJibenFragment, newFragment) ;
		fawendanJibenFragment = newFragment ;
	}

	// Puts newFragment in oldFragment's place, hidden if it was hidden.
	private void swap(Fragment oldFragment, Fragment newFragment){
		FragmentTransaction transaction = getFragmentManager().beginTransaction() ;
		// Adding the new fragment, matching the old one's hidden state and removing the old one
		// all happen in one transaction, so no commit ever shows both. commitAllowingStateLoss is
		// used because a reply can arrive after the activity has saved its state, where a plain
		// commit throws.
		transaction.add(R.id.fawen_Layout, newFragment) ;
		if(oldFragment != null){
			if(oldFragment.isHidden()) transaction.hide(newFragment) ;
			transaction.remove(oldFragment) ;
		}
		transaction.commitAllowingStateLoss() ;
	}

	/**
	 * 获取发文单基本信息
	 */
	public void getFawendanJiben() {
		
		Map<String, String> map = new HashMap<String, String>() ;
		map.put("curFileGuid", fawendanId) ;
		new MyTask<FawendanJibenDto>(context, FawendanJibenDto.class, handler, map, "GetDocSendFormInfoJsonResult").execute("GetDocSendFormInfoJson") ;
	}
	
	/**
	 * 获取发文单“流程”
	 */
	public void getLiucheng() {
		
		Map<String, String> map = new HashMap<String, String>() ;
		map.put("curFileGuid", fawendanId) ;
		map.put("formType", "1") ;
		new MyTask<LiuchengDto>(context, LiuchengDto.class, handler, map, "GetDocLogInfoListJsonResult").execute("GetDocLogInfoListJson") ;
	}
	
	/***
	 * 返回结果
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			// Both requests share this handler, and the reply's class tells which one answered.
			if(msg.obj instanceof FawendanJibenDto){
				FawendanJibenDto jibenDto = (FawendanJibenDto)msg.obj;
				if(jibenDto.getSuccess().equals("1")){
					fawendanJibenDto = jibenDto ;
					refreshJibenFragment() ;
				}else{
					Toast.makeText(context, jibenDto.getStatus(), Toast.LENGTH_SHORT).show();
					// On failure the fragment is still rebuilt, using the fawendanJibenDto kept so
					// far, which is the empty one unless an earlier reply succeeded.
					refreshJibenFragment() ;
				}
			}else if(msg.obj instanceof LiuchengDto) {
				LiuchengDto dto = (LiuchengDto)msg.obj ;
				if(dto.getSuccess().equals("1")){
					liuchengDto = dto ;
					// The flow fragment is rebuilt only if it has already been opened; otherwise
					// the first click builds it from the updated liuchengDto.
					if(fawendanLiuchengFragment != null){
						GongwenLiuchengFragment newFragment = new GongwenLiuchengFragment(context, liuchengDto) ;
						swap(fawendanLiuchengFragment, newFragment) ;
						fawendanLiuchengFragment = newFragment ;
					}
				}else{
					// On failure the earlier liuchengDto and the flow fragment are kept as they
					// are.
					Toast.makeText(context, dto.getStatus(), Toast.LENGTH_SHORT).show();
				}
			}
		};
	};
	
}
