/*
 * Shows one circulation form and lets the user switch between its basic-info view and its
 * signing-opinion view. onCreate reads the form's keys, type and read state from the Intent, then
 * starts three independent MyTask requests whose results arrive on Handlers in any order. The
 * basic-info reply installs the matching fragment in chuanyue_Layout, and the opinion reply stores
 * its data for the opinion tab. The transfer button becomes visible only when the form is already
 * read and the server allows the transfer. Confirming the transfer sends one more request, and on
 * success the activity shows a toast and finishes.
 */
package com.albelor.educationoa.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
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

/**
 * 传阅单
 */
public class ChuanyueActivity extends Activity {
	
	private TextView title;
	private TextView jiben;
	private TextView qianyueyijian;
	private TextView back;
	private Context context;
	private FawendanJibenFragment fawendanJibenFragment;
	private ShouwendanJibenFragment shouwendanJibenFragment;
	private QianyueyijianFragment qianyueyijianFragment;
	/**
	 * Sent as the file key for the basic-info request, the transfer check and the transfer itself;
	 * the opinion request uses ID instead.
	 */
	private String chuanyuedanId = "";//传阅单主键
	private String ID = "";//传阅单ID
	/**
	 * The default is overwritten from the Intent in onCreate; four places compare against this
	 * same literal to choose the send-form or receive-form path.
	 */
	private String chuanyueType = "\u53d1\u6587\u5355";//传阅单类型
	/**
	 * Only the value "1" matters: together with a successful transfer check, it makes the transfer
	 * button visible.
	 */
	private String chuanyueState = "0";//传阅状态 0：待阅   1：已阅
	private boolean cantransToReceiveDoc = false;//是否可以转收文
	/**
	 * These placeholders are created in init so that a fragment built before any reply arrives
	 * still gets a non-null DTO; the handlers replace them with loaded data.
	 */
	private FawendanJibenDto fawendanJibenDto;//发文单详情
	private ShouwendanJibenDto shouwendanJibenDto;//收文单详情
	private QianyueyijianDataDto qianyueyijianDataDto;//签约意见
	private TextView transToReceiveDoc;//转收文单按钮
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chuanyue_activity);
		Intent intent = getIntent();
		chuanyuedanId = intent.getStringExtra("chuanyueId");
		ID = intent.getStringExtra("ID");
		chuanyueType = intent.getStringExtra("chuanyueType");
		chuanyueState = intent.getStringExtra("chuanyueState");
		// init must run first because it sets context, which the three requests below pass to
		// MyTask, and it binds the views that their replies update.
		init();
		getChuanyuedanJiben();
		getQianyueyijian();
		docCanTransToReceiveDoc();
	}


	public void init(){
		// The handlers and listeners read this field as their Context, so it is set before any
		// request starts.
		context = this;
		back = (TextView) findViewById(R.id.back);
		jiben = (TextView) findViewById(R.id.jiben);
		qianyueyijian = (TextView) findViewById(R.id.qianyueyijian);
		transToReceiveDoc = (TextView) findViewById(R.id.trans_to_receivedoc);
		
		fawendanJibenDto = new FawendanJibenDto();
		shouwendanJibenDto = new ShouwendanJibenDto();
		qianyueyijianDataDto = new QianyueyijianDataDto();

		back.setOnClickListener(click);
		jiben.setOnClickListener(click);
		qianyueyijian.setOnClickListener(click);
		transToReceiveDoc.setOnClickListener(click);
	}
	
	/**
	 * 设置默认Fragment
	 * 
	 * @return void
	 */
	public void setDefaultFragment() {
		// Called from the handler after a successful basic-info reply, so a new fragment is built
		// that carries the loaded DTO; commitAllowingStateLoss lets a late reply still commit
		// after the state has been saved.
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		if(chuanyueType.equals("\u53d1\u6587\u5355")){
			fawendanJibenFragment = new FawendanJibenFragment(context, fawendanJibenDto);
			transaction.replace(R.id.chuanyue_Layout, fawendanJibenFragment);
		}else{
			shouwendanJibenFragment = new ShouwendanJibenFragment(context, shouwendanJibenDto);
			transaction.replace(R.id.chuanyue_Layout, shouwendanJibenFragment);
		}
		transaction.commitAllowingStateLoss();
		// Marks the basic tab as selected, matching what the click listener does for that tab.
		jiben.setTextColor(getResources().getColor(R.color.Blue));
		qianyueyijian.setTextColor(getResources().getColor(R.color.LightBlack));
	}
	
	
	/**
	 * 获取传阅单基本信息
	 * 
	 * @return void
	 */
	public void getChuanyuedanJiben(){
		Map<String, String> map = new HashMap<String, String>();
		// The third MyTask argument is the shared handler, which tells the replies apart by their
		// DTO class.
		map.put("curFileGuid", chuanyuedanId);
		if(chuanyueType.equals("\u53d1\u6587\u5355")){
			MyTask<FawendanJibenDto> task = new MyTask<FawendanJibenDto>(context, FawendanJibenDto.class, handler, map,
					"GetDocSendFormInfoJsonResult");
			task.execute("GetDocSendFormInfoJson");
		}else{
			MyTask<ShouwendanJibenDto> task = new MyTask<ShouwendanJibenDto>(context, ShouwendanJibenDto.class, handler, map,
					"GetDocRecFormInfoJsonResult");
			task.execute("GetDocRecFormInfoJson");
		}
	}
	



	/**
	 * 获取签约意见
	 * 
	 * @return void
	 */
	public void getQianyueyijian(){
		Map<String, String> map = new HashMap<String, String>();
		// The opinion lookup keys on ID, not chuanyuedanId, and adds the current user's id, which
		// is read through Utils.
		map.put("curFileGuid", ID);
		map.put("curUserGuid", Utils.getUserStingInfo(context, "id"));
		MyTask<QianyueyijianDto> task = new MyTask<QianyueyijianDto>(context, QianyueyijianDto.class, handler, map,
				"GetDocReadYJInfoJsonResult");
		task.execute("GetDocReadYJInfoJson");
	}
	
	
	/**
	 * 转收文单
	 * 
	 * @return void
	 */
	public void transToReceiveDoc(){
		Map<String, String> map = new HashMap<String, String>();
		// The initial "0" is never sent, because both branches below overwrite it.
		String receiveType = "0";//发文单为1，其余为2
		if (chuanyueType.equals("\u53d1\u6587\u5355")) {
			receiveType = "1";
		} else {
			receiveType = "2";
		}
		// The body is one JSON string built by concatenation with four fields: file key, current
		// user, form type "1" or "2", and an empty ReadUserGuid.
		map.put("jsonStr", "{\"FileGuid\":\""+ chuanyuedanId+ "\",\"CurUserGuid\":\""+ Utils.getUserStingInfo(context, "id")+ "\",\"FormType\":\""+receiveType+"\",\"ReadUserGuid\":\""+""+"\"}");
		// The reply goes to commonHandler, which closes the activity on success.
		MyTask<CommonDto> task = new MyTask<CommonDto>(context, CommonDto.class, commonHandler, map,"TransToReceiveDocResult");
		task.execute("TransToReceiveDoc");
	}
	
	
	
	/**
	 * 是否可以转收文单
	 * 
	 * @return void
	 */
	public void docCanTransToReceiveDoc(){
		Map<String, String> map = new HashMap<String, String>();
		map.put("curUserGuid", Utils.getUserStingInfo(context, "id"));
		map.put("docGuid", chuanyuedanId);
		// The reply sets whether the transfer button may appear; see
		// docCanTransToReceiveDocHandler.
		MyTask<CommonDto> task = new MyTask<CommonDto>(context, CommonDto.class, docCanTransToReceiveDocHandler, map,
				"DocCanTransToReceiveDocResult");
		task.execute("DocCanTransToReceiveDoc");
	}
	
	
	/**
	 * 网络请求Handler
	 */
	@SuppressLint("HandlerLeak") 
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Object obj = msg.obj;
			if(obj instanceof FawendanJibenDto){
				FawendanJibenDto jibenDto = (FawendanJibenDto) obj;
				if(jibenDto.getSuccess().equals("1")){
					fawendanJibenDto = jibenDto;
					setDefaultFragment();
				}else{
					Toast.makeText(context, jibenDto.getStatus(), Toast.LENGTH_SHORT).show();
				}
				
			}else if(obj instanceof ShouwendanJibenDto){
				ShouwendanJibenDto jibenDto = (ShouwendanJibenDto) obj;
				if(jibenDto.getSuccess().equals("1")){
					shouwendanJibenDto = jibenDto;
					setDefaultFragment();
				}else{
					Toast.makeText(context, jibenDto.getStatus(), Toast.LENGTH_SHORT).show();
				}
			}else if(obj instanceof QianyueyijianDto){
				QianyueyijianDto qianyueyijianDto = (QianyueyijianDto) obj;
				if(qianyueyijianDto.getSuccess().equals("1")){
					// Only the first entry of the opinion list is kept.
					qianyueyijianDataDto = qianyueyijianDto.getCurAppUser().get(0);
					// If the opinion fragment is already attached, it is rebuilt with the new data
					// so the visible tab refreshes; otherwise the reference is cleared so the next
					// opinion-tab click creates one from the loaded data.
					if(qianyueyijianFragment != null && qianyueyijianFragment.isAdded()){
						qianyueyijianFragment = new QianyueyijianFragment(context, qianyueyijianDataDto);
						getFragmentManager().beginTransaction().replace(R.id.chuanyue_Layout, qianyueyijianFragment).commitAllowingStateLoss();
					}else{
						qianyueyijianFragment = null;
					}
				}else{
					Toast.makeText(context, qianyueyijianDto.getStatus(), Toast.LENGTH_SHORT).show();
				}
			}
		}
	};
	
	private Handler commonHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			CommonDto dto = (CommonDto) msg.obj;
			// On success, finish() closes this screen; on failure the server's status text is
			// shown and the screen stays open.
			if (dto.getSuccess().equals("1")) {
				Toast.makeText(context, "\u64cd\u4f5c\u6210\u529f\uff01", Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(context, dto.getStatus(), Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	private Handler docCanTransToReceiveDocHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			CommonDto dto = (CommonDto) msg.obj;
			// A failed or negative reply leaves the button as it is, so it stays hidden unless the
			// form state is "1" and this reply succeeded.
			if(dto.getSuccess().equals("1")){
				cantransToReceiveDoc = true;
				if(chuanyueState.equals("1") && cantransToReceiveDoc){
					transToReceiveDoc.setVisibility(View.VISIBLE);
				}
			}
		}
	};
	
	/**
	 * 点击监听
	 */
	private View.OnClickListener click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Views are matched by identity against the fields bound in init.
			if (v == back) {
				finish();
			}else if(v == jiben || v == qianyueyijian){
				FragmentTransaction transaction = getFragmentManager().beginTransaction();
				switch (v.getId()) {
				case R.id.jiben:
					jiben.setTextColor(getResources().getColor(R.color.Blue));
					qianyueyijian.setTextColor(getResources().getColor(R.color.LightBlack));
					if(chuanyueType.equals("\u53d1\u6587\u5355")){
						// After setDefaultFragment has run, this reuses the fragment that holds
						// the loaded data; if the user taps before the reply, the fragment is
						// built with the empty placeholder DTO.
						if(fawendanJibenFragment == null){
							fawendanJibenFragment = new FawendanJibenFragment(context, fawendanJibenDto);
						}
						transaction.replace(R.id.chuanyue_Layout, fawendanJibenFragment);
					}else{
						if(shouwendanJibenFragment == null){
							shouwendanJibenFragment = new ShouwendanJibenFragment(context, shouwendanJibenDto);
						}
						transaction.replace(R.id.chuanyue_Layout, shouwendanJibenFragment);
					}
					break;
					
				case R.id.qianyueyijian:
					jiben.setTextColor(getResources().getColor(R.color.LightBlack));
					qianyueyijian.setTextColor(getResources().getColor(R.color.Blue));
					// The opinion fragment takes whatever qianyueyijianDataDto refers to when it
					// is created.
					if(qianyueyijianFragment == null){
						qianyueyijianFragment = new QianyueyijianFragment(context, qianyueyijianDataDto);
					}
					transaction.replace(R.id.chuanyue_Layout, qianyueyijianFragment);
					break;

				default:
					break;
				}
				// A plain commit is used here because it only runs from a user tap while the
				// activity is in the foreground.
				transaction.commit();
			}else if(v == transToReceiveDoc){//转收文单
				// Only the positive button sends the transfer request; the negative button just
				// dismisses the dialog.
				new AlertDialog.Builder(context).setTitle("\u786e\u8ba4\u8f6c\u6536\u6587\u5417\uff1f")
						.setIcon(android.R.drawable.ic_dialog_info)
						.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								transToReceiveDoc();
							}
						})
						.setNegativeButton("\u8fd4\u56de", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						}).show();
			}
		}
	};
}
