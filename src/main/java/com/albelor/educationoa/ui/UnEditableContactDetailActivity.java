/*
 * Shows one address-book contact read-only. onCreate reads the "id" and "catgName" extras, binds
 * the views in init, then requests the contact's details through MyTask with handler as the
 * receiver. handleMessage fills the personal and unit fields from the first returned record, or
 * shows a toast when there is none or the call failed. A single click listener handles the back
 * button and two call icons, each asking for confirmation before dialling the number currently
 * shown.
 */
package com.albelor.educationoa.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.albelor.educationoa.R;
import com.albelor.educationoa.dto.ContactDetailDataDto;
import com.albelor.educationoa.dto.ContactDetailDto;
import com.albelor.educationoa.service.MyTask;

import java.util.HashMap;
import java.util.Map;

/****
 * 通讯录详细信息--不可编辑
 */
public class UnEditableContactDetailActivity extends Activity {
	
	private Context context;
	private TextView back;//后退
	private ImageView call1,call2;//拨号
	private TextView catgName;//分类名称
	
	//我的信息
	private TextView name;//成员名字
	private TextView sex;//性别
	private TextView phoneNum;//电话
	private TextView email;//电子邮箱
	private TextView QQ;//QQ
	private TextView addr;//住址
	//单位信息
	private TextView deptName;//单位
	private TextView deptSection;//部门
	private TextView deptDuty;//职务
	private TextView deptTel;//单位电话
	private TextView deptAddr;//单位地址
	private TextView memo;//备注
	
	/**
	 * Read from the "id" extra in onCreate and sent as "contactGuid" in getContactDetail.
	 */
	private String id="";//成员id
	private String catgNameStr="";//分类名称
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_detail_not_editable_activity);
		Intent intent=getIntent();
		id=intent.getStringExtra("id");
		catgNameStr=intent.getStringExtra("catgName");
		// init must come first: it sets context, which the request uses, and binds the views that
		// handleMessage fills.
		init();
		getContactDetail();
	}
	public void init(){
		context=this;
		
		back=(TextView) findViewById(R.id.contact_detail_back);
		call1=(ImageView) findViewById(R.id.call1);
		call2=(ImageView) findViewById(R.id.call2);
		catgName=(TextView) findViewById(R.id.contact_detail_catg_name);
		//我的信息
		name=(TextView) findViewById(R.id.contact_name);
		sex=(TextView) findViewById(R.id.contact_sex);
		phoneNum=(TextView) findViewById(R.id.contact_phone_num);
		email=(TextView) findViewById(R.id.contact_email);
		QQ=(TextView) findViewById(R.id.contact_qq);
		addr=(TextView) findViewById(R.id.contact_addr);
		//单位信息
		deptName=(TextView) findViewById(R.id.contact_dept);
		deptSection=(TextView) findViewById(R.id.contact_section);
		deptDuty=(TextView) findViewById(R.id.contact_duty);
		deptTel=(TextView) findViewById(R.id.contact_tel);
		deptAddr=(TextView) findViewById(R.id.contact_dept_addr);
		memo=(TextView) findViewById(R.id.contact_memo);
		
		back.setOnClickListener(click);
		call1.setOnClickListener(click);
		call2.setOnClickListener(click);
	}
	/****
	 * 获取联系人详细信息
	 */
	public void getContactDetail(){
		Map<String, String> map=new HashMap<String, String>();
		map.put("contactGuid", id);
		new MyTask<ContactDetailDto>(context, ContactDetailDto.class, handler,map,"GetContactDetailInfoListJsonResult").execute("GetContactDetailInfoListJson");
	}
	/*****
	 * 设置成员信息
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ContactDetailDto dto =(ContactDetailDto) msg.obj;
			// "1" means success; only the first record is shown, an empty list shows 暂无数据, and any
			// other value shows the returned status text.
			if(dto.getSuccess().equals("1")){
				if(dto.getCurAppUser().size()>0){
					ContactDetailDataDto contactDetailDataDto=dto.getCurAppUser().get(0);
					// The category name comes from the launching intent, not from the reply.
					catgName.setText(catgNameStr);
					// "1" shows 男, any other non-empty value shows 女, and an empty value leaves
					// the field as the layout has it.
					if(contactDetailDataDto.getSex().equals("1")){
						sex.setText("男");
					}else if(!contactDetailDataDto.getSex().equals("")){
						sex.setText("女");
					}
					name.setText(contactDetailDataDto.getUserName());
					phoneNum.setText(contactDetailDataDto.getTel());
					email.setText(contactDetailDataDto.getEmail());
					QQ.setText(contactDetailDataDto.getQQ());
					addr.setText(contactDetailDataDto.getAddr());
					deptName.setText(contactDetailDataDto.getDept_Name());
					deptSection.setText(contactDetailDataDto.getDept_Section());
					deptDuty.setText(contactDetailDataDto.getDept_Duty());
					deptTel.setText(contactDetailDataDto.getDept_Tel());
					deptAddr.setText(contactDetailDataDto.getDept_Addr());
					memo.setText(contactDetailDataDto.getMemo());
				}else{
					Toast.makeText(context, "暂无数据！", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(context, dto.getStatus(), Toast.LENGTH_SHORT).show();
			}
		}
	};
	private View.OnClickListener click=new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			// One listener serves all three views, picked by comparing the clicked view's
			// identity.
			if(v==back){
				finish();
			}else if(v==call1){
				// The number is read back from the TextView, so it is whatever the reply last set;
				// a blank field shows 无电话 instead of a dialog.
				if(phoneNum.getText().toString().trim().length()>0){
					new AlertDialog.Builder(context)
					.setTitle("拨打"+phoneNum.getText().toString().trim())
					.setIcon(android.R.drawable.ic_dialog_info)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Uri uri = Uri.parse("tel:"+ phoneNum.getText().toString().trim());
							// ACTION_CALL dials at once rather than opening the dialer, which
							// needs the CALL_PHONE permission.
							Intent it = new Intent(Intent.ACTION_CALL, uri);
							context.startActivity(it);
						}
					})
					.setNegativeButton("返回", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
			
						}
					}).show();
				}else{
					Toast.makeText(context, "无电话！", Toast.LENGTH_SHORT).show();
				}
			}else if(v==call2){
				// Same confirm-then-dial flow as call1, using the unit telephone field.
				if(deptTel.getText().toString().trim().length()>0){
					new AlertDialog.Builder(context)
					.setTitle("拨打"+deptTel.getText().toString().trim())
					.setIcon(android.R.drawable.ic_dialog_info)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Uri uri = Uri.parse("tel:"+ deptTel.getText().toString().trim());
							Intent it = new Intent(Intent.ACTION_CALL, uri);
							context.startActivity(it);
						}
					})
					.setNegativeButton("返回", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
			
						}
					}).show();
				}else{
					Toast.makeText(context, "无电话！", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};
}
