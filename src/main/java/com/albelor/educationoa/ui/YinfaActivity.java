/*
 * Shows one issued document in a tabbed screen: the intent names the document, its form type and a
 * related file ID, and onCreate starts two asynchronous MyTask requests, one for the form's base
 * data and one for the signing opinions. Both replies arrive on handler as msg.obj in no fixed
 * order, and handler tells them apart by DTO class, stores each one in a field and rebuilds the
 * matching fragment. Tab clicks then swap FawendanJibenFragment or ShouwendanJibenFragment (chosen
 * by yinfaType) and QianyueyijianYinfaFragment into the same container, reusing fragments already
 * built.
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

import com.albelor.educationoa.dto.CommonDto;
import com.albelor.educationoa.dto.FawendanJibenDto;
import com.albelor.educationoa.dto.QianyueyijianDataDto;
import com.albelor.educationoa.dto.QianyueyijianDto;
import com.albelor.educationoa.dto.ShouwendanJibenDto;
import com.albelor.educationoa.service.MyTask;
import com.albelor.educationoa.service.Utils;

import java.util.HashMap;
import java.util.Map;

public class YinfaActivity extends Activity{

	private Context context;
	private TextView back,title,jiben,//基本
							qianyueyijian;//签批
	
	private FawendanJibenFragment fawendanJibenFragment;//发文单基本Fragment
	private ShouwendanJibenFragment shouwendanJibenFragment;//收文单基本Fragment
	private QianyueyijianYinfaFragment qianyueyijianYinfaFragment;//签批意见Fragment
	
	private String yinfadanId = "",//yinfadan ID
					ID = "";//关联文件ID
	private FawendanJibenDto fawendanJibenDto;//发文单基本DTO
	private ShouwendanJibenDto shouwendanJibenDto;//收文单基本DTO
	private QianyueyijianDataDto qianyueyijianDataDto;//签批意见DTO
	
	/**
	 * Compared with equals against this same literal in several places: a match selects the
	 * send-form request, the send-form fragment and FormType "1", and any other value is treated
	 * as the receive form.
	 */
	private String yinfaType = "\u53d1\u6587\u5355";//默认为发文单
	private String yinfaState = "0";//状态：默认为0，待阅；
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chuanyue_activity);
		
		Intent intent = getIntent();
		yinfadanId = intent.getStringExtra("yinfaId");
		ID = intent.getStringExtra("ID");
		// The intent values replace the field defaults, so a caller must supply a yinfaType extra,
		// because the equals checks below are made on this value.
		yinfaType = intent.getStringExtra("yinfaType");
		yinfaState = intent.getStringExtra("yinfaState");
		
		init();
		
		// Both requests start before either reply has come back, so the base tab stays empty until
		// handler calls setDefaultFragment.
		getChuanyuedanJiben();//获得印发单基本
		getQianyueyijian();//获得签批意见
		
	}
	
	public void init() {
		context = this;
		back = (TextView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		jiben = (TextView) findViewById(R.id.jiben);
		qianyueyijian = (TextView) findViewById(R.id.qianyueyijian);
		
		title.setText("\u5370\u53d1");
		
		// Empty DTOs let a tab be built before any reply arrives; a tab tapped that early is
		// constructed around these empty objects.
		fawendanJibenDto = new FawendanJibenDto();
		shouwendanJibenDto = new ShouwendanJibenDto();
		qianyueyijianDataDto = new QianyueyijianDataDto();
		
		back.setOnClickListener(click);
		jiben.setOnClickListener(click);
		qianyueyijian.setOnClickListener(click);
	}
	
	private View.OnClickListener click = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(v==back){
				finish();
			}else if(v==jiben||v==qianyueyijian){
				// 开启一个Fragment事务
				FragmentTransaction transaction = getFragmentManager()
						.beginTransaction();
				switch (v.getId()) {
				case R.id.jiben:
					jiben.setTextColor(getResources().getColor(R.color.Blue));
					qianyueyijian.setTextColor(getResources().getColor(R.color.LightBlack));
					if(yinfaType.equals("\u53d1\u6587\u5355")){
						// Reused once built; after a base reply, setDefaultFragment has already
						// stored a fresh fragment holding the received DTO in this field.
						if(fawendanJibenFragment==null){
							fawendanJibenFragment = new FawendanJibenFragment(context,fawendanJibenDto);
						}
						transaction.replace(R.id.chuanyue_Layout,fawendanJibenFragment);
					}else{
						if(shouwendanJibenFragment==null){
							shouwendanJibenFragment = new ShouwendanJibenFragment(context,shouwendanJibenDto);
						}
						transaction.replace(R.id.chuanyue_Layout,shouwendanJibenFragment);
					}
										
					break;
				case R.id.qianyueyijian:
					jiben.setTextColor(getResources().getColor(R.color.LightBlack));
					qianyueyijian.setTextColor(getResources().getColor(R.color.Blue));
					if(qianyueyijianYinfaFragment == null){
						qianyueyijianYinfaFragment = new QianyueyijianYinfaFragment(context, qianyueyijianDataDto);
					}
					transaction.replace(R.id.chuanyue_Layout,qianyueyijianYinfaFragment);
					break;
				}
				// Plain commit is used here because a tap happens while the activity is active;
				// the reply paths run at arbitrary times and use commitAllowingStateLoss instead.
				transaction.commit();
			}
		}
	};
	
	/**
	 * 设置默认Fragment
	 */
	public void setDefaultFragment() {
		FragmentTransaction transaction = this.getFragmentManager()
				.beginTransaction();
		// Builds a new fragment every time so the one shown holds the DTO that handler has just
		// stored, then marks the base tab as selected.
		if(yinfaType.equals("\u53d1\u6587\u5355")){
			fawendanJibenFragment = new FawendanJibenFragment(context,fawendanJibenDto);
			transaction.replace(R.id.chuanyue_Layout, fawendanJibenFragment);
		}else{
			shouwendanJibenFragment = new ShouwendanJibenFragment(context,shouwendanJibenDto);
			transaction.replace(R.id.chuanyue_Layout, shouwendanJibenFragment);
		}
		// Runs from handler when a reply arrives, possibly after the activity has saved its state,
		// where commit would throw and commitAllowingStateLoss does not.
		transaction.commitAllowingStateLoss();
		jiben.setTextColor(getResources().getColor(R.color.Blue));
		qianyueyijian.setTextColor(getResources().getColor(R.color.LightBlack));
	}
	
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg){
			super.handleMessage(msg);
			if (msg.obj instanceof FawendanJibenDto) {
				FawendanJibenDto fawendanJibenDto = (FawendanJibenDto) msg.obj;
				// A success flag of "1" means the reply is usable; otherwise the server's status
				// text is shown and the empty DTO from init stays in place.
				if(fawendanJibenDto.getSuccess().equals("1")){
					YinfaActivity.this.fawendanJibenDto = fawendanJibenDto;
					setDefaultFragment();
				}else{
					Toast.makeText(context, fawendanJibenDto.getStatus(), Toast.LENGTH_SHORT).show();
				}
			}else if(msg.obj instanceof ShouwendanJibenDto){
				ShouwendanJibenDto shouwendanJibenDto = (ShouwendanJibenDto) msg.obj;
				if(shouwendanJibenDto.getSuccess().equals("1")){
					YinfaActivity.this.shouwendanJibenDto = shouwendanJibenDto;
					setDefaultFragment();
				}else{
					Toast.makeText(context, shouwendanJibenDto.getStatus(), Toast.LENGTH_SHORT).show();
				}
			}else if(msg.obj instanceof QianyueyijianDto){
				QianyueyijianDto qianyueyijianDto = (QianyueyijianDto) msg.obj;
				if(qianyueyijianDto.getSuccess().equals("1")){
					// Only the first entry of the list is kept. An opinion fragment on screen is
					// rebuilt with it, and one off screen is dropped so the next tap builds it anew.
					qianyueyijianDataDto = qianyueyijianDto.getCurAppUser().get(0);
					if(qianyueyijianYinfaFragment != null && qianyueyijianYinfaFragment.isAdded()){
						qianyueyijianYinfaFragment = new QianyueyijianYinfaFragment(context, qianyueyijianDataDto);
						getFragmentManager().beginTransaction().replace(R.id.chuanyue_Layout, qianyueyijianYinfaFragment).commitAllowingStateLoss();
					}else{
						qianyueyijianYinfaFragment = null;
					}
				}else{
					Toast.makeText(context, qianyueyijianDto.getStatus(), Toast.LENGTH_SHORT).show();
				}
			}
		};
	};
	
	/**
	 * 获得发文单/收文单基本信息接口
	 */
	public void getChuanyuedanJiben() {
		Map<String, String> map = new HashMap<String, String>();
		// The base request keys on the issued-document ID, whereas getQianyueyijian keys on the
		// related file ID plus the current user's ID.
		map.put("curFileGuid", yinfadanId);
		if(yinfaType.equals("\u53d1\u6587\u5355")){
			MyTask<FawendanJibenDto> myTask = new MyTask<FawendanJibenDto>(
					context, FawendanJibenDto.class, handler, map, "GetDocSendFormInfoJsonResult");
			myTask.execute("GetDocSendFormInfoJson");
		}else{
			MyTask<ShouwendanJibenDto> myTask = new MyTask<ShouwendanJibenDto>(
					context, ShouwendanJibenDto.class, handler, map, "GetDocRecFormInfoJsonResult");
			myTask.execute("GetDocRecFormInfoJson");
		}
	}
	
	/**
	 * 获得签批意见接口
	 */
	public void getQianyueyijian() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("curFileGuid", ID);
		map.put("curUserGuid", Utils.getUserStingInfo(context, "id"));
		MyTask<QianyueyijianDto> myTask = new MyTask<QianyueyijianDto>(
				context, QianyueyijianDto.class, handler, map, "GetDocReadYJYinFaInfoJsonResult");
		myTask.execute("GetDocReadYJYinFaInfoJson");
	}
	
	/**
	 * 待办变传阅接口
	 */
	public void transToReceiveDoc() {
		Map<String, String> map = new HashMap<String, String>();
		String formType = "";
		// FormType tells the server which form the document uses: "1" for the default type string,
		// "2" for any other value of yinfaType.
		if(yinfaType.equals("\u53d1\u6587\u5355")){
			formType = "1";
		}else{
			formType = "2";
		}
		// The JSON body is built by concatenating the document ID, the current user's ID and
		// FormType; ReadUserGuid is always sent as an empty string.
		map.put("jsonStr", "{\"FileGuid\":\""+yinfadanId+"\",\"CurUserGuid\":\""+Utils.getUserStingInfo(context, "id") 
				+"\",\"FormType\":\"" + formType + "\",\"ReadUserGuid\":\"\"}");
		MyTask<CommonDto> myTask = new MyTask<CommonDto>(
				context, CommonDto.class, commonHandler, map, "TransToReceiveDocResult");
		myTask.execute("TransToReceiveDoc");
	}
	
	private Handler commonHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			CommonDto commonDto = (CommonDto) msg.obj;
			// On success a fixed message is shown and the activity closes; on failure it stays
			// open and shows the server's status text.
			if(commonDto.getSuccess().equals("1")){
				Toast.makeText(context, "\u64cd\u4f5c\u6210\u529f\uff01", Toast.LENGTH_SHORT).show();
				finish();
			}else{
				Toast.makeText(context, commonDto.getStatus(), Toast.LENGTH_SHORT).show();
			}
		};
	};
}
