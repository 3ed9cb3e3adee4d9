/*
 * Shows one mail identified by the mailGuid and mailType intent extras. The detail request runs
 * through MyTask, and its handler fills the title, sender, date, category and HTML body from the
 * first returned record. A mail of type "3" also gets a read-status update whose reply is ignored.
 * Reply and forward both open the edit screen with the loaded mail's guid, title and displayed
 * text. Reply is offered only for received types "3" and "4", and it also passes the sender as
 * recipient.
 */
package com.albelor.educationoa.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.albelor.educationoa.dto.CommonDto;
import com.albelor.educationoa.dto.MailDetailDataDto;
import com.albelor.educationoa.dto.MailDetailDto;
import com.albelor.educationoa.service.MyTask;
import com.albelor.educationoa.service.NoneProgressDialogTask;
import com.albelor.educationoa.service.Utils;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * 邮件详细：收到的邮件打开后标为已读，可回复、转发
 */
public class MailDetailActivity extends Activity {
	private Context context;
	private TextView back, huifu, zhuanfa;
	private TextView title, sender, date, catg, content;
	private String mailType;	//邮件类别  0-草稿箱 1-发件箱 3-收件箱(待阅) 4-已阅 5-垃圾箱
	private String mailGuid;
	private MailDetailDataDto mail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mail_detail_activity);
		mailType = getIntent().getStringExtra("mailType");
		mailGuid = getIntent().getStringExtra("mailGuid");
		// init reads mailType, so both extras must be read first. The detail request and the read
		// update are sent independently, and their replies may arrive in either order.
		init();
		getMailDetail();
		if (mailType.equals("3")) {		//待阅的邮件标为已读
			updateReadState();
		}
	}

	public void init() {
		context = this;
		back = (TextView) findViewById(R.id.back);
		huifu = (TextView) findViewById(R.id.huifu);
		zhuanfa = (TextView) findViewById(R.id.zhuanfa);
		title = (TextView) findViewById(R.id.mail_title);
		sender = (TextView) findViewById(R.id.sender);
		date = (TextView) findViewById(R.id.date);
		catg = (TextView) findViewById(R.id.catg);
		content = (TextView) findViewById(R.id.content);
		// 只有收到的邮件可以回复
		if (!mailType.equals("3") && !mailType.equals("4")) {
			huifu.setVisibility(View.GONE);
		}
		back.setOnClickListener(click);
		huifu.setOnClickListener(click);
		zhuanfa.setOnClickListener(click);
	}

	private View.OnClickListener click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == back) {
				finish();
			} else if (mail != null && (v == huifu || v == zhuanfa)) {
				Intent intent = new Intent(context, YoujianEditActivity.class);
				intent.putExtra("mailGuid", "");
				intent.putExtra("fromMailGuid", mail.getGuid());
				intent.putExtra("mailContent", content.getText().toString());
				if (v == huifu) {		//回复：发件人为接收人
					intent.putExtra("huifu", true);
					intent.putExtra("mailTitle", "回复：" + mail.getTitle());
					intent.putExtra("createUserId", mail.getCreateUserId());
					intent.putExtra("createUser", mail.getCreateUserName());
				} else {				//转发
					intent.putExtra("zhuanfa", true);
					intent.putExtra("mailTitle", "转发：" + mail.getTitle());
				}
				startActivity(intent);
			}
		}
	};

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			MailDetailDto dto = (MailDetailDto) msg.obj;
			// Only the first record is used. An empty list keeps mail null, which leaves reply and
			// forward inert. A failure shows the server's status text.
			if (dto.getSuccess().equals("1")) {
				if (dto.getCurAppUser().size() > 0) {
					mail = dto.getCurAppUser().get(0);
					title.setText(mail.getTitle());
					sender.setText(mail.getCreateUserName());
					date.setText(mail.getCreateDate());
					catg.setText(mail.getCatgName());
					// The body arrives with escaped entities. unescapeHtml4 turns, for example,
					// &lt;b&gt; back into <b>, which Html.fromHtml then renders as bold.
					content.setText(Html.fromHtml(StringEscapeUtils.unescapeHtml4(mail.getContent())));
				} else {
					Toast.makeText(context, "暂无数据！", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(context, dto.getStatus(), Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * 获取邮件详细
	 */
	public void getMailDetail() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("mailGuid", mailGuid);
		new MyTask<MailDetailDto>(context, MailDetailDto.class, handler, params,
				"GetMailInfoByMailGuidResult").execute("GetMailInfoByMailGuid");
	}

	/**
	 * 标为已读（返回结果不处理）
	 */
	public void updateReadState() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("mailGuid", mailGuid);
		params.put("curUserGuid", Utils.getUserStingInfo(context, "id"));
		// A fresh Handler with no handleMessage override receives the reply, so the result is
		// discarded.
		new NoneProgressDialogTask<CommonDto>(context, CommonDto.class, new Handler(), params,
				"UpdMailReadStatusByMailGuidResult").execute("UpdMailReadStatusByMailGuid");
	}
}
