/*
 * Composes and sends an internal mail, either blank, as a reply, as a forward, or by reopening a
 * stored mail by its guid. onCreate reads the launch flags, wires the views in init, requests the
 * category list, and then prefills fields from the Intent or from a server fetch. Each server call
 * goes through MyTask with its own Handler, which reads the reply DTO from msg.obj and then
 * updates the views or finishes the screen. Sending (status "1", after a confirm dialog) and
 * saving from the back popup (status "0") both build a JSON string by concatenation. The fields
 * mailGuid, catgId, readerIdList and fromMailGuid carry state from the UI callbacks into those
 * JSON builders.
 */
package com.albelor.educationoa.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.albelor.educationoa.dto.CommonDto;
import com.albelor.educationoa.dto.MailCatgDataDto;
import com.albelor.educationoa.dto.MailCatgDto;
import com.albelor.educationoa.dto.MailDetailDataDto;
import com.albelor.educationoa.dto.MailDetailDto;
import com.albelor.educationoa.dto.SerializableMap;
import com.albelor.educationoa.service.MyTask;
import com.albelor.educationoa.service.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.commons.lang3.StringEscapeUtils;

public class YoujianEditActivity extends Activity {
	private Context context;
	private EditText mailTitle, mailContent;
	private TextView chooseReader, deleteAllReader, send, reader;
	private LinearLayout back;

	/**
	 * Guid of the mail being edited. Empty means send and save insert a new record; any other
	 * value makes them update this record.
	 */
	private String mailGuid = "";
	/**
	 * Guid of the chosen category. It is set by the spinner listener and preset by handler, and is
	 * replaced by a fixed guid before posting if still empty.
	 */
	private String catgId = "";
	private Spinner mailCatg;
	/**
	 * spinnerList and spinnerStrList stay index-aligned: entry i of the names list is the display
	 * name of DTO i, so a spinner position indexes spinnerList directly.
	 */
	private List<MailCatgDataDto> spinnerList;
	private List<String> spinnerStrList;
	private ArrayAdapter<String> spinnerAdapter;
	/**
	 * Comma-separated recipient ids, posted as RecUserIds; readerListStr holds the matching
	 * display names in the same order. An empty readerIdList blocks sending.
	 */
	private String readerIdList = "";
	private String readerListStr = "";
	/**
	 * Launch-mode flags read in onCreate. sendMail skips all prefill; caogao fetches mailGuid's
	 * stored content; huifu prefills and fixes the recipient; zhuanfa prefills and routes sending
	 * to zhuanfaMail.
	 */
	private boolean sendMail, caogao, huifu, zhuanfa;
	/**
	 * Guid of the mail being replied to or forwarded; posted as FromMailGuid and, for a forward,
	 * also as oldMailGuid.
	 */
	private String fromMailGuid = "00000000-0000-0000-0000-000000000000";

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.youjian_edit_activity);
		Intent intent = getIntent();
		mailGuid = intent.getStringExtra("mailGuid");
		sendMail = intent.getBooleanExtra("sendMail", false);
		caogao = intent.getBooleanExtra("caogao", false);
		huifu = intent.getBooleanExtra("huifu", false);
		zhuanfa = intent.getBooleanExtra("zhuanfa", false);
		// init must run first, because getcatg and the prefill branches use context and the views
		// assigned there.
		init();
		// The category request is started before any stored-mail request; caogaoHandler locates
		// the stored category by name in spinnerStrList, which handler fills.
		getcatg();
		if (!sendMail) {

			if (caogao) {
				getCaogao();
			} else {
				// For a reply, the original sender becomes the only recipient, and the
				// chooser/clear toggle is put in the same state onActivityResult sets after a
				// pick.
				if (huifu) {
					fromMailGuid = intent.getStringExtra("fromMailGuid");
					mailTitle.setText(intent.getStringExtra("mailTitle"));
					mailContent.setText(intent.getStringExtra("mailContent"));
					readerIdList = intent.getStringExtra("createUserId");
					readerListStr = intent.getStringExtra("createUser");
					chooseReader.setVisibility(View.GONE);
					deleteAllReader.setVisibility(View.VISIBLE);
					reader.setText(readerListStr);
				} else if (zhuanfa) {
					fromMailGuid = intent.getStringExtra("fromMailGuid");
					mailTitle.setText(intent.getStringExtra("mailTitle"));
					mailContent.setText(intent.getStringExtra("mailContent"));
				}
			}
		}
	}

	// load resource
	public void init() {
		context = this;
		mailTitle = (EditText) findViewById(R.id.mail_title);
		mailCatg = (Spinner) findViewById(R.id.mail_catg);
		reader = (TextView) findViewById(R.id.reader);
		mailContent = (EditText) findViewById(R.id.mail_content);
		chooseReader = (TextView) findViewById(R.id.choose_reader);
		deleteAllReader = (TextView) findViewById(R.id.delete_all_reader);
		send = (TextView) findViewById(R.id.send);
		back = (LinearLayout) findViewById(R.id.back);
		spinnerList = new ArrayList<MailCatgDataDto>();
		spinnerStrList = new ArrayList<String>();
		// The position maps into spinnerList because the adapter is built from spinnerStrList in
		// the same order.
		mailCatg.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> spinner, View view,
					int position, long id) {
				catgId = spinnerList.get(position).getGuid();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		chooseReader.setOnClickListener(click);
		deleteAllReader.setOnClickListener(click);
		send.setOnClickListener(click);
		back.setOnClickListener(click);
	}

	// click
	private View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Recipients are checked first, then the trimmed title; the confirm dialog appears
			// only when both are present.
			if (v == send) {
				if (readerIdList.equals("")) {
					Toast.makeText(context, "接收人不能为空！", Toast.LENGTH_SHORT)
							.show();
				} else if (mailTitle.getText().toString().trim().equals("")) {
					Toast.makeText(context, "邮件主题不能为空！", Toast.LENGTH_SHORT)
							.show();
				} else {
					new AlertDialog.Builder(context)
							.setTitle("确认发送吗？")
							.setIcon(android.R.drawable.ic_dialog_info)
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// Forward takes priority over mailGuid. Otherwise an
											// empty mailGuid inserts a new mail and a set one
											// updates it, all with status "1".
											if (zhuanfa) {
												zhuanfaMail("1");
											} else if (mailGuid.equals("")) {
												insertMail("1");
											} else {
												updateMail("1");
											}
										}
									})
							.setNegativeButton("返回",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
										}
									}).show();
				}
			} else if (v == back) {
				new PopupWindows(context, back);
			} else if (v == chooseReader) {
				Intent i = new Intent(context, ReadUserActivity.class);
				// Request code 0 is the one onActivityResult accepts.
				i.putExtra("zidingyiType", "0");
				startActivityForResult(i, 0);
			} else if (v == deleteAllReader) {
				// Clearing recipients restores the chooser and empties both the id list and the
				// name list, so send will refuse until new ones are picked.
				chooseReader.setVisibility(View.VISIBLE);
				deleteAllReader.setVisibility(View.GONE);
				readerIdList = "";
				readerListStr = "";
				reader.setText("");
			}
		}
	};

	// handle
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Handles the category reply. On success "1" with entries, it rebuilds the name list
			// and installs a fresh adapter; for example, three categories give three names, and
			// catgId takes the guid of entry 0.
			MailCatgDto catg = (MailCatgDto) msg.obj;
			if (catg.getSuccess().equals("1")) {
				if (catg.getCurAppUser().size() > 0) {
					spinnerList = catg.getCurAppUser();
					spinnerStrList.clear();
					for (MailCatgDataDto dto : spinnerList) {
						spinnerStrList.add(dto.getDictName());
					}
					// Presetting catgId keeps it matched to the first spinner entry even before
					// onItemSelected reports a selection.
					catgId = spinnerList.get(0).getGuid();
					spinnerAdapter = new ArrayAdapter<String>(context,
							R.layout.spinner_center_item, spinnerStrList);
					spinnerAdapter
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					mailCatg.setAdapter(spinnerAdapter);
				} else {
					Toast.makeText(context, "暂无目录数据！", Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				Toast.makeText(context, catg.getStatus(), Toast.LENGTH_SHORT)
						.show();
			}
		}
	};

	/**
	 * Shared by insertMail, updateMail and zhuanfaMail: on success it closes the screen, otherwise
	 * it shows the server's status text.
	 */
	private Handler commonHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			CommonDto caogao = (CommonDto) msg.obj;
			if (caogao.getSuccess().equals("1")) {
				Toast.makeText(context, "成功！", Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(context, caogao.getStatus(), Toast.LENGTH_SHORT)
						.show();
			}
		}
	};

	/**
	 * Fills the editor from the first record of the mail-detail reply. The stored content is
	 * HTML-unescaped and then parsed as HTML, so the <br/> tags written when posting turn back
	 * into line breaks.
	 */
	private Handler caogaoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			MailDetailDto detailDto = (MailDetailDto) msg.obj;
			if (detailDto.getSuccess().equals("1")) {
				if (detailDto.getCurAppUser().size() > 0) {
					MailDetailDataDto dto = detailDto.getCurAppUser().get(0);
					mailTitle.setText(dto.getTitle());
					mailContent.setText(Html.fromHtml(StringEscapeUtils
							.unescapeHtml4(dto.getContent())));
					// Matching is by display name, so the stored category is found only if that
					// name is among the loaded spinnerStrList entries.
					int index = spinnerStrList.indexOf(dto.getCatgName());
					mailCatg.setSelection(index, true);
				} else {
					Toast.makeText(context, "暂无数据！", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(context, detailDto.getStatus(),
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	public void getcatg() {
		Map<String, String> postData = new HashMap<String, String>();
		// Categories are requested for the signed-in user's id.
		postData.put("strUserId", Utils.getUserStingInfo(context, "id"));
		new MyTask<MailCatgDto>(context, MailCatgDto.class, handler, postData,
				"GetMailGrswCatgDicResult")
				.execute("GetMailGrswCatgDic");
	}

	public void insertMail(String status) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		SimpleDateFormat.getDateInstance();
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		Random random = new Random();
		// RecordId is a 14-digit timestamp followed by a random number from 0 to 9998; a draw of
		// 57, for example, adds two digits and gives 16 characters.
		String mailNo = formatter.format(curDate) + random.nextInt(9999);
		if (catgId.equals("")) {
			catgId = "00000000-0000-0000-0000-000000000000";
		}
		// Content is trimmed, and each newline becomes <br/> before JSON escaping, so "ab\ncd" is
		// posted as "ab<br/>cd".
		String content = mailContent.getText().toString().trim()
				.replaceAll("\n", "<br/>");
		Map<String, String> postData = new HashMap<String, String>();
		String jsonStr = "";
		// Insert sends an empty Guid with CreateUser, CreateDate and FromMailGuid; updateMail
		// instead sends mailGuid with ModifyUser and ModifyDate.
		jsonStr = "{\"Guid\":\"\",\"RecordId\":\"" + mailNo + "\",\"Title\":\""
				+ StringEscapeUtils.escapeJson(mailTitle.getText().toString().trim()) + "\",\"CatgGuid\":\""
				+ catgId + "\",\"Content\":\"" + StringEscapeUtils.escapeJson(content) + "\",\"Status\":\""
				+ status + "\",  \"SendMailGuid\":\"\",\"RecUserIds\":\""
				+ readerIdList + "\",\"RecUserMails\":\"\",\"MailSize\":\""
				+ mailContent.getText().toString().length()
				+ "\",\"CreateUser\":\""
				+ Utils.getUserStingInfo(context, "id") + "\",\"CreateDate\":\""
				+ Utils.getNowTime() + "\",\"FromMailGuid\":\"" + fromMailGuid
				+ "\",\"FromType\":\"0" + "\",\"IsFlag\":\"0" + "\"}";
		postData.put("jsonStr", jsonStr);
		Log.v("Education", content);
		// Insert and update use the same endpoint; the presence of a Guid in the JSON is the only
		// difference the request carries.
		new MyTask<CommonDto>(context, CommonDto.class, commonHandler,
				postData, "IntOrUpdMailInfoByJsonStrResult")
				.execute("IntOrUpdMailInfoByJsonStr");
	}

	public void updateMail(String status) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		SimpleDateFormat.getDateInstance();
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		Random random = new Random();
		String mailNo = formatter.format(curDate) + random.nextInt(9999);
		if (catgId.equals("")) {
			catgId = "00000000-0000-0000-0000-000000000000";
		}
		String content = mailContent.getText().toString().trim()
				.replaceAll("\n", "<br/>");
		Map<String, String> postData = new HashMap<String, String>();
		String jsonStr = "";
		jsonStr = "{\"Guid\":\""
				+ mailGuid
				+ "\",\"RecordId\":\""
				+ mailNo
				+ "\",\"Title\":\""
				+ StringEscapeUtils.escapeJson(mailTitle.getText().toString().trim())
				+ "\",\"CatgGuid\":\""
				+ catgId
				+ "\",\"Content\":\""
				+ StringEscapeUtils.escapeJson(content)
				+ "\",\"Status\":\""
				+ status
				+ "\",  \"SendMailGuid\":\"\",\"RecUserIds\":\""
				+ readerIdList
				+ "\",\"RecUserMails\":\"\",\"MailSize\":\""
				+ mailContent.getText().toString().length()
				+ "\",\"ModifyUser\":\""
				+ Utils.getUserStingInfo(context, "id")
				+ "\",\"ModifyDate\":\"" + Utils.getNowTime() + "\"}";
		postData.put("jsonStr", jsonStr);
		Log.v("Education", content);
		new MyTask<CommonDto>(context, CommonDto.class, commonHandler,
				postData, "IntOrUpdMailInfoByJsonStrResult")
				.execute("IntOrUpdMailInfoByJsonStr");
	}

	public void zhuanfaMail(String status) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		SimpleDateFormat.getDateInstance();
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		Random random = new Random();
		String mailNo = formatter.format(curDate) + random.nextInt(9999);
		if (catgId.equals("")) {
			catgId = "00000000-0000-0000-0000-000000000000";
		}
		String content = mailContent.getText().toString().trim()
				.replaceAll("\n", "<br/>");
		Map<String, String> postData = new HashMap<String, String>();
		String jsonStr = "";
		// The JSON matches insertMail's, but it is posted to a different endpoint together with
		// oldMailGuid set to the forwarded mail's guid.
		jsonStr = "{\"Guid\":\"\",\"RecordId\":\"" + mailNo + "\",\"Title\":\""
				+ StringEscapeUtils.escapeJson(mailTitle.getText().toString().trim()) + "\",\"CatgGuid\":\""
				+ catgId + "\",\"Content\":\"" + StringEscapeUtils.escapeJson(content) + "\",\"Status\":\""
				+ status + "\",  \"SendMailGuid\":\"\",\"RecUserIds\":\""
				+ readerIdList + "\",\"RecUserMails\":\"\",\"MailSize\":\""
				+ mailContent.getText().toString().length()
				+ "\",\"CreateUser\":\""
				+ Utils.getUserStingInfo(context, "id") + "\",\"CreateDate\":\""
				+ Utils.getNowTime() + "\",\"FromMailGuid\":\"" + fromMailGuid
				+ "\",\"FromType\":\"0" + "\",\"IsFlag\":\"0" + "\"}";
		postData.put("jsonStr", jsonStr);
		postData.put("oldMailGuid", fromMailGuid);
		Log.v("Education", content);
		new MyTask<CommonDto>(context, CommonDto.class, commonHandler,
				postData, "InsertMailInfoByJsonStrAndOldMailGuidResult")
				.execute("InsertMailInfoByJsonStrAndOldMailGuid");
	}

	// deal with chose reader
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result from the chooser started with request code 0 is handled.
		if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
			SerializableMap map = (SerializableMap) data.getExtras().get(
					"ReaderMap");
			// Rebuilds both lists from scratch, replacing earlier recipients. Names and ids come
			// from one pass over keySet, so positions line up: {"id1":"N1","id2":"N2"} gives
			// "id1,id2" and "N1,N2". An empty map leaves all state unchanged.
			Map<String, String> readerMap = map.getMap();
			if (readerMap.size() > 0) {
				chooseReader.setVisibility(View.GONE);
				deleteAllReader.setVisibility(View.VISIBLE);
				readerListStr = "";
				readerIdList = "";
				Iterator iter = readerMap.keySet().iterator();
				while (iter.hasNext()) {
					String key = iter.next().toString();
					String val = readerMap.get(key);
					readerListStr += val + ",";
					readerIdList += key + ",";
				}
				// Each entry appended a comma, so only the trailing one is removed.
				if (readerListStr.length() > 0) {
					if (readerListStr.substring(readerListStr.length() - 1,
							readerListStr.length()).equals(",")) {
						readerListStr = readerListStr.substring(0,
								readerListStr.length() - 1);
					}
				}
				if (readerIdList.length() > 0) {
					if (readerIdList.substring(readerIdList.length() - 1,
							readerIdList.length()).equals(",")) {
						readerIdList = readerIdList.substring(0,
								readerIdList.length() - 1);
					}
				}
				reader.setText(readerListStr);
			}
		}
	}

	public void getCaogao() {
		Map<String, String> postData = new HashMap<String, String>();
		// Fetches the stored mail by mailGuid; caogaoHandler applies the reply.
		postData.put("mailGuid", mailGuid);
		new MyTask<MailDetailDto>(context, MailDetailDto.class,
				caogaoHandler, postData, "GetMailInfoByMailGuidResult")
				.execute("GetMailInfoByMailGuid");
	}

	/**
	 * A full-screen popup that shows itself as soon as it is constructed and dims the activity
	 * window to alpha 0.6. The dismiss listener restores alpha 1, so every dismissal undoes the
	 * dimming.
	 */
	public class PopupWindows extends PopupWindow {
		public PopupWindows(Context mContext, View parent) {

			View view = View.inflate(mContext, R.layout.youjian_popupwindow,
					null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.fade_ins));
			LinearLayout ll_popup = (LinearLayout) view
					.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.push_bottom_in_2));
			setWidth(WindowManager.LayoutParams.FILL_PARENT);
			setHeight(WindowManager.LayoutParams.FILL_PARENT);
			// PopupWindow needs a non-null background for outside touches to dismiss it.
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);

			WindowManager.LayoutParams lp = YoujianEditActivity.this
					.getWindow().getAttributes();
			lp.alpha = 0.6f;
			YoujianEditActivity.this.getWindow().setAttributes(lp);
			setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss() {
					WindowManager.LayoutParams lp = YoujianEditActivity.this
							.getWindow().getAttributes();
					lp.alpha = 1f;
					YoujianEditActivity.this.getWindow().setAttributes(lp);
				}
			});
			final TextView delete = (TextView) view.findViewById(R.id.delete);
			final TextView save = (TextView) view.findViewById(R.id.save);
			final TextView cancel = (TextView) view.findViewById(R.id.cancel);
			View.OnClickListener listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Delete closes the screen without posting. Save posts with status "0",
					// inserting or updating by mailGuid, without the forward routing send uses.
					// Cancel only closes the popup.
					if (v == delete) {
						PopupWindows.this.dismiss();
						YoujianEditActivity.this.finish();
					} else if (v == save) {
						if (mailGuid.equals("")) {
							insertMail("0");
						} else {
							updateMail("0");
						}
						PopupWindows.this.dismiss();
					} else if (v == cancel) {
						PopupWindows.this.dismiss();
					}
				}
			};
			delete.setOnClickListener(listener);
			save.setOnClickListener(listener);
			cancel.setOnClickListener(listener);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The Back key opens the same popup as the back view instead of leaving the screen
		// directly.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new PopupWindows(context, back);
		}
		return false;
	}
}
