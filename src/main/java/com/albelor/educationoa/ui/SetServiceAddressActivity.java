/*
 * Lets the user set the server address and port, prefilled from stored user info. Saving requires
 * an available network and a non-blank address. It then sends GetAppServerAddr through
 * ServiceAddressTask to an endpoint built as address:port/Service/OAMobileService.asmx. Only when
 * the reply's success is "1" does handler store serviceURL, serviceAddress and servicePort in the
 * UserInfo preferences and close the screen. A failed check leaves the stored values unchanged.
 */
package com.albelor.educationoa.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.albelor.educationoa.dto.CommonDto;
import com.albelor.educationoa.service.ServiceAddressTask;
import com.albelor.educationoa.service.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * @function 设置服务器地址
 * 
 */

public class SetServiceAddressActivity extends Activity {

	private Context context;
	private TextView back;
	private EditText serviceAddressBox;
	private EditText servicePortBox;
	private Button saveServiceAddress;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.set_service_address_activity);
		init();
	}
	
	public void init(){
		this.context = this;
		back = (TextView)this.findViewById(R.id.back);
		serviceAddressBox = (EditText)this.findViewById(R.id.serviceAddressBox);
		servicePortBox = (EditText)this.findViewById(R.id.servicePortBox);
		saveServiceAddress = (Button)this.findViewById(R.id.save_service_address);
		
		serviceAddressBox.setText(Utils.getUserStingInfo(context, "serviceAddress"));
		servicePortBox.setText(Utils.getUserStingInfo(context, "servicePort"));
		
		saveServiceAddress.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if (Utils.isNetworkAvailable(context)) {
					// Only the address is required. A blank port still passes and yields an
					// endpoint such as "host:/Service/OAMobileService.asmx".
					if(serviceAddressBox.getText().toString().trim().equals("")){
						Toast.makeText(context, "请输入服务地址！", Toast.LENGTH_SHORT).show();
					} else {
						saveServiceAddress();
					}
				} else {
					Toast.makeText(context, "请打开网络连接！", Toast.LENGTH_SHORT)
							.show();
				}
			}			
		});
		
		back.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				SetServiceAddressActivity.this.finish();			
			}
		});
	}
	
	/*
	 * 保存服务地址
	 */
	public void saveServiceAddress(){
		Map<String, String> param = new HashMap<String, String>();
		// The candidate endpoint goes to the task directly rather than through preferences, so the
		// new address is tested before anything is saved.
		new ServiceAddressTask<CommonDto>(this.context, CommonDto.class,
				handler, param, "GetAppServerAddrResult",serviceAddressBox.getText().toString().trim()+":"+servicePortBox.getText().toString().trim()+"/Service/OAMobileService.asmx").execute(new String[] {
				"GetAppServerAddr", });
	}
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			CommonDto dto = (CommonDto) msg.obj;
			if (dto.getSuccess().equals("1")) {//获取数据成功
				//保存服务器信息
				SharedPreferences sp = context.getSharedPreferences("UserInfo",Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				// The URL is rebuilt from the boxes the same way saveServiceAddress built it, so
				// the stored serviceURL has the format that was just tested.
				editor.putString("serviceURL", serviceAddressBox.getText().toString().trim() + ":" + servicePortBox.getText().toString().trim() + "/Service/OAMobileService.asmx");
				editor.putString("serviceAddress", serviceAddressBox.getText().toString().trim());
				editor.putString("servicePort", servicePortBox.getText().toString().trim());
				// commit writes synchronously, so the values are stored before the activity
				// finishes.
				editor.commit();
				Toast.makeText(context, "保存成功！", Toast.LENGTH_SHORT).show();
				SetServiceAddressActivity.this.finish();
				
			} else {//服务错误，获取数据失败
				// The reply's status is appended to the failure message to show why the server
				// rejected it.
				Toast.makeText(context, "保存失败"+dto.getStatus(), Toast.LENGTH_SHORT)
						.show();
			}
		}
	};
}
