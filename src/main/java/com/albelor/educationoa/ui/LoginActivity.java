/*
 * Collects a user name and password, checks them locally and sends them to the UserLogin service
 * through MyTask. The reply reaches the handler as a LoginDto. A success flag of "1" stores the
 * returned user details in the private UserInfo preferences, starts the push service and replaces
 * this screen with the main screen. Anything else shows a failure toast. The user name box is
 * pre-filled from the stored "username" value, so a returning user only types the password.
 */
package com.albelor.educationoa.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.albelor.educationoa.dto.LoginDto;
import com.albelor.educationoa.service.MyTask;
import com.albelor.educationoa.service.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * @function 登录
 */
public class LoginActivity extends Activity {

	private Context context;
	private EditText userNameBox;
	private EditText passwordBox;
	private Button loginBtn;
	private TextView setServiceAddress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.login_activity);
		init();
	}

	/**
	 * Must run after setContentView, because every view is looked up in the inflated layout.
	 */
	public void init() {
		this.context = this;
		userNameBox = (EditText) this.findViewById(R.id.username);
		passwordBox = (EditText) this.findViewById(R.id.password);
		loginBtn = (Button) this.findViewById(R.id.login_btn);
		setServiceAddress = (TextView) this.findViewById(R.id.set_service_address);
		userNameBox.setText(Utils.getUserStingInfo(context, "username"));
		loginBtn.setOnClickListener(click);
		setServiceAddress.setOnClickListener(click);
	}

	/**
	 * One listener serves both views, told apart by identity. Checks run in order and stop at the
	 * first failure: trimmed user name, then untrimmed password (so a password of spaces passes),
	 * then network availability.
	 */
	private View.OnClickListener click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == setServiceAddress) {
				startActivity(new Intent(context, SetServiceAddressActivity.class));
			} else if (v == loginBtn) {
				if (userNameBox.getText().toString().trim().equals("")) {
					Toast.makeText(context, "请输入用户名！", Toast.LENGTH_SHORT).show();
				} else if (passwordBox.getText().toString().equals("")) {
					Toast.makeText(context, "请输入密码！", Toast.LENGTH_SHORT).show();
				} else if (!Utils.isNetworkAvailable(context)) {
					Toast.makeText(context, "请打开网络连接！", Toast.LENGTH_SHORT).show();
				} else {
					login();
				}
			}
		}
	};

	/*
	 * 登录
	 */
	public void login() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userName", userNameBox.getText().toString().trim());
		params.put("passWord", passwordBox.getText().toString());
		// handler casts msg.obj to LoginDto, matching the class passed here.
		new MyTask<LoginDto>(context, LoginDto.class, handler, params, "UserLoginResult").execute("UserLogin");
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LoginDto dto = (LoginDto) msg.obj;
			// commit writes synchronously, so every value is stored before MainActivity starts.
			// The stored username is the typed text, not a value from the reply. curPageSiz is set
			// to a default of 10.
			if ("1".equals(dto.getSuccess())) {
				// 保存登录用户信息，各界面从UserInfo读取
				SharedPreferences sp = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("id", dto.getCurUserGuid());
				editor.putString("name", dto.getName());
				editor.putString("username", userNameBox.getText().toString().trim());
				editor.putString("CompID", dto.getCompID());
				editor.putString("CompName", dto.getCompName());
				editor.putString("deptID", dto.getDeptID());
				editor.putString("deptName", dto.getDeptName());
				editor.putString("dutyName", dto.getDutyName());
				editor.putString("isleader", dto.getIsleader());
				editor.putString("MenuRoleID", dto.getMenuRoleID());
				editor.putInt("curPageSiz", 10);
				editor.commit();
				startService(new Intent(context, PushService.class));
				startActivity(new Intent(context, MainActivity.class));
				// Finishing removes the login screen, so Back from the main screen does not return
				// here.
				finish();
			} else {
				Toast.makeText(context, "登录失败，用户名或密码错误！", Toast.LENGTH_SHORT).show();
			}
		}
	};
}
