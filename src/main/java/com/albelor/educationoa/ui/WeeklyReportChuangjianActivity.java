/*
 * Runs an Android screen that creates or edits a weekly report in three modes, chosen by the
 * "Type_type" extra (gr, bm, j) and by the "type" extra ("1" create, "2" edit). onCreate reads the
 * extras and calls init, which wires the views and sends one load request: chuangjian when
 * creating, getEditPersonMonthLoad when editing. Load replies and save replies both arrive in the
 * shared handler, which fills the list adapter, text fields and receiveUser, or closes the screen
 * after a successful save. The save buttons call zancun or baocun, which post the fields through
 * MyTask. The receiver picker result from onActivityResult overwrites receiveUser, which the gr
 * and bm saves send.
 */
package com.albelor.educationoa.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.albelor.educationoa.R;
import com.albelor.educationoa.adapter.WeeklyReportBmAdapter;
import com.albelor.educationoa.adapter.WeeklyReportGrAdapter;
import com.albelor.educationoa.dto.CommonDto;
import com.albelor.educationoa.dto.SerializableMap;
import com.albelor.educationoa.dto.WeeklyReportCjDto;
import com.albelor.educationoa.service.MyTask;
import com.albelor.educationoa.service.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds all screen state in fields: onCreate fills them from the intent and the layout before any
 * request is sent, so handler callbacks can read them.
 */
public class WeeklyReportChuangjianActivity extends Activity {
	ListView listview;// 创建列表
	TextView et_bm_bbjjhn, tv_back, tv_sbjsr, btn_fs, tv_rqqj_gzzb, tv_title,
			btn_zc;
	EditText et_sywcqk, et_byjhnr, et_sywcqk_bm, et_byjhnr_bm;// 本期开展活动
																// ，下期计划多行文本输入,部门工作上报
	private String riqiqujian, currentID, type, month_name, year, month;
	/**
	 * Comma-joined picker results built in onActivityResult, then converted to ";"-separated form.
	 */
	private String dealUserIdList = "", dealUserListStr = "";
	/**
	 * receiveUser holds the report receiver ids separated by ";"; it is set by a load reply or by
	 * the picker, and sent as "userids" (gr) or "userIdsSys" (bm).
	 */
	private String guidList = "", receiveUser = "";
	RelativeLayout rlayout_sy, rlayout_by, rl_sbjsr;
	ImageView iv_add_gzzb, iv_gongkai, iv_fabu;
	WeeklyReportGrAdapter mAdapter;
	WeeklyReportBmAdapter bmAdapter;
	Context context;
	private String type_type;// type_type gr 个人计划 bm 部门计划 j 局计划
	LinearLayout ly_gongkai, ly_fabu;

	// 用来接收数据类
	private Handler handler = new Handler() {
		// Dispatches on the reply type: load requests deliver WeeklyReportCjDto, and save requests
		// deliver CommonDto. The Handler is created in a field initializer while the activity is
		// constructed, so it runs on the main thread and may touch views.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.obj instanceof WeeklyReportCjDto) {
				WeeklyReportCjDto result = (WeeklyReportCjDto) msg.obj;
				// Any reply whose success flag is not "1" leaves the screen untouched; getSuccess
				// is dereferenced, so it must not be null.
				if (result == null || !result.getSuccess().equals("1"))
					return;
				if (type_type.equals("gr")) {
					// Personal mode: Data1 feeds the list, and only the first Data record fills
					// the two text fields and the receiver.
					if (result.getData1() != null && result.getData1().size() > 0) {
						mAdapter.changeAllData(result.getData1());
					}

					if (result.getData() != null && result.getData().size() != 0) {
						if (result.getData().get(0).getCurWeekCont() != null)
							et_sywcqk.setText(result.getData().get(0)
									.getCurWeekCont());
						if (result.getData().get(0).getNextWeekPlan() != null)
							et_byjhnr.setText(result.getData().get(0)
									.getNextWeekPlan());
						tv_sbjsr.setText(result.getData().get(0).getRecUser());
						// Keeping the loaded receiver id lets a save pass the non-empty receiver
						// check without reopening the picker.
						receiveUser = result.getData().get(0).getRecUserGuid();
					}
				} else if (type_type.equals("bm")) {
					if (result.getData0() != null && result.getData0().size() > 0) {
						bmAdapter.changeAllData(result.getData0());
					}

					// Reply to chuangjian in department mode: RecResult supplies the default
					// receivers, and Data supplies staff reports to merge into the text fields.
					if (type.equals("1")) {// 新增进入
						if (result.getRecResult() != null
								&& result.getRecResult().size() > 0) {
							tv_sbjsr.setText(result.getRecResult().get(0).getDefaultUserNames());
							receiveUser = result.getRecResult().get(0).getDefaultUserGuids();
							// Only the first RecResult entry is used; with more than one entry,
							// its guid string loses its last character, whatever that character
							// is, so "u1;u2;" becomes "u1;u2".
							if (result.getRecResult().size() > 1) {
								receiveUser = receiveUser.substring(0, receiveUser.length() - 1);
							}
						}
						if (result.getData() != null
								&& result.getData().size() != 0) {
							// Builds a name line then a content line per record, so records A and
							// B give "A\ncontA\nB\ncontB\n"; a null content is appended as the
							// text "null" by Java string concatenation.
							String ph = "";
							String ph1 = "";
							for (int i = 0; i < result.getData().size(); i++) {
								// 本周完成情况
								ph = ph
										+ result.getData().get(i)
												.getCreateUserName() + "\n";
								ph = ph
										+ result.getData().get(i).getCurWeekCont()
										+ "\n";
								// 下周计划
								ph1 = ph1
										+ result.getData().get(i)
												.getCreateUserName() + "\n";
								ph1 = ph1
										+ result.getData().get(i)
												.getNextWeekPlan() + "\n";
							}
							et_sywcqk.setText(ph);
							et_byjhnr.setText(ph1);
						}
					} else if (type.equals("2")) {// 编辑进入
						// Editing a department report: every Data1 record except the last adds a
						// staff name header, and the last record supplies the publicity flag, the
						// receiver and the final content.
						if (result.getData1() != null
								&& result.getData1().size() != 0) {// 进入编辑界面
							tv_sbjsr.setText(result.getData1().get(0)
									.getRecUser());// 上报接收人

							String sywcqk = "";// 本周完成情况
							String xyjhnr = "";// 下周计划
							String sywcqk_bm = "";// 部门本周完成情况
							String xyjhnr_bm = "";// 部门下周计划

							for (int i = 0; i < result.getData1().size(); i++) {
								// For non-last records, a non-empty RecUserGuid is appended with
								// ";". The last record then assigns receiveUser outright,
								// replacing what the earlier records appended.
								if (i != result.getData1().size() - 1) {
									// 本周完成情况
									sywcqk = sywcqk
											+ result.getData1().get(i)
													.getCreateUserName() + "\n";
									// 下周计划
									xyjhnr = xyjhnr
											+ result.getData1().get(i)
													.getCreateUserName() + "\n";
									if (result.getData1().get(i)
											.getRecUserGuid() != null
											&& !result.getData1().get(i)
													.getRecUserGuid()
													.equals("")) {
										receiveUser = receiveUser
												+ result.getData1().get(i)
														.getRecUserGuid()
												+ ";";
									}
								} else {
									// getIsPub is dereferenced here, so the last record must carry
									// a non-null flag.
									if (result.getData1().get(i).getIsPub()
											.equals("1")) {// 是否默认公开
										iv_gongkai.setSelected(true);
									}
									tv_sbjsr.setText(result.getData1().get(i)
											.getRecUser());
									receiveUser = result.getData1().get(i)
											.getRecUserGuid();
								}
								// 部门本周完成情况
								if (result.getData1().get(i)
										.getCurWeekCont_office() != null
										&& !result.getData1().get(i)
												.getCurWeekCont_office()
												.equals(""))
									sywcqk_bm = result.getData1().get(i)
											.getCurWeekCont_office()
											+ "\n";
								else
									sywcqk_bm = result.getData1().get(i)
											.getCurWeekCont_office();
								// 部门下周计划
								if (result.getData1().get(i)
										.getNextWeekPlan_office() != null
										&& !result.getData1().get(i)
												.getNextWeekPlan_office()
												.equals(""))
									xyjhnr_bm = result.getData1().get(i)
											.getNextWeekPlan_office()
											+ "\n";
								else
									xyjhnr_bm = result.getData1().get(i)
											.getNextWeekPlan_office();

								// Contents follow the name header already added for the record;
								// the last record has no header. Records A(c1), B(c2), Dept(c3)
								// give "A\nc1\nB\nc2\nc3\n", and empty contents are skipped.
								if (result.getData1().get(i).getCurWeekCont() != null
										&& !result.getData1().get(i)
												.getCurWeekCont().equals(""))
									sywcqk = sywcqk
											+ result.getData1().get(i)
													.getCurWeekCont() + "\n";
									
								if (result.getData1().get(i).getNextWeekPlan() != null
										&& !result.getData1().get(i)
												.getNextWeekPlan().equals(""))
									xyjhnr = xyjhnr
											+ result.getData1().get(i)
													.getNextWeekPlan() + "\n";

							}
							et_sywcqk.setText(sywcqk);
							et_byjhnr.setText(xyjhnr);
							et_sywcqk_bm.setText(sywcqk_bm);
							et_byjhnr_bm.setText(xyjhnr_bm);
							// Only the multi-record case trims a trailing ";" from receiveUser.
							if (result.getData1().size() > 1 && receiveUser.endsWith(";")) {
								receiveUser = receiveUser.substring(0,
										receiveUser.length() - 1);
							}
						}
					}
				} else if (type_type.equals("j")) {
					// Bureau mode: the list comes from Data0 and the text from the first Data
					// record's office fields. The receiver name is shown but receiveUser is not
					// set, and the bureau save does not send a receiver.
					if (result.getData0() != null && result.getData0().size() > 0) {
						bmAdapter.changeAllData(result.getData0());
					}
					if (result.getData() != null && result.getData().size() != 0) {
						if (result.getData().get(0).getIsPub().equals("1")) {// 是否默认发布
							iv_fabu.setSelected(true);
						}
						tv_sbjsr.setText(result.getData().get(0).getRecUser());
						if (result.getData().get(0).getCurWeekCont_office() != null)
							et_sywcqk.setText(result.getData().get(0)
									.getCurWeekCont_office());
						if (result.getData().get(0).getNextWeekPlan_office() != null)
							et_byjhnr.setText(result.getData().get(0)
									.getNextWeekPlan_office());
					}
				}

			} else if (msg.obj instanceof CommonDto) {
				CommonDto result = (CommonDto) msg.obj;
				// On success the toast is shown and the screen closes. On failure the screen stays
				// open with the typed text, so the user can retry.
				if (result.getSuccess().equals("1")) {
					Toast.makeText(context, "操作成功！", Toast.LENGTH_SHORT).show();
					finish();

				} else {
					Toast.makeText(context, "操作失败！", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	/**
	 * 点击监听器
	 */
	private View.OnClickListener click = new View.OnClickListener() {

		// Matches the clicked view by identity against the view fields set in init. The picker
		// opens only in gr (single choice) and bm (multiple choice); in j mode that click does
		// nothing. Request code 0 pairs with case 0 in onActivityResult.
		@Override
		public void onClick(View v) {
			if (v == tv_back) {
				finish();
			} else if (v == iv_add_gzzb) {
				// 创建读者选择界面
				Intent intent = new Intent(context, ReadUserActivity.class);
				if (type_type.equals("gr")) {
					intent.putExtra("zidingyiType", "0");
					intent.putExtra("isOnlyOne", true);
					startActivityForResult(intent, 0);
				} else if (type_type.equals("bm")) {
					intent.putExtra("zidingyiType", "0");
					intent.putExtra("isOnlyOne", false);
					startActivityForResult(intent, 0);
				}
			} else if (v == btn_zc) {// 暂存
				zancun();
			} else if (v == btn_fs) {// 保存
				baocun();
			} else if (v == iv_fabu) {// 是否发布
				// The toggles keep their state in the view's selected flag, which the save and
				// load methods read when they build their parameters.
				iv_fabu.setSelected(!iv_fabu.isSelected());
			}
			else if (v == iv_gongkai) {// 是否公开
				iv_gongkai.setSelected(!iv_gongkai.isSelected());
			}

		}
	};

	/**
	 * 创建Activity时回调onCreate()
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The extras must be read before init, because init branches on type and type_type.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weeklyreportbj);

		Intent intent = getIntent();
		riqiqujian = intent.getStringExtra("riqiqujian");
		currentID = intent.getStringExtra("currentID");
		type = intent.getStringExtra("type");
		month_name = intent.getStringExtra("month_name");// 取得标题上的月份名称
		year = intent.getStringExtra("year");// 年份
		month = intent.getStringExtra("month");// 月份
		// The key is spelled "Type_type" with a capital T. init and the handler call equals on
		// type and type_type, so both extras must be present.
		type_type = intent.getStringExtra("Type_type");
		init();
	}

	/**
	 * 初始化
	 */
	public void init() {
		// context is assigned first, because the adapters, the requests and the click handlers all
		// use it.
		context = this;

		tv_back = (TextView) findViewById(R.id.gzzb_bj_back);
		tv_sbjsr = (TextView) findViewById(R.id.tv_sbjsr);
		btn_zc = (TextView) findViewById(R.id.btn_zc);
		et_bm_bbjjhn = (TextView) findViewById(R.id.et_bm_bbjjhn);
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_fs = (TextView) findViewById(R.id.btn_fs);

		tv_rqqj_gzzb = (TextView) findViewById(R.id.tv_rqqj_gzzb);
		et_sywcqk = (EditText) findViewById(R.id.et_sywcqk);
		et_byjhnr = (EditText) findViewById(R.id.et_byjhnr);
		et_sywcqk_bm = (EditText) findViewById(R.id.et_sywcqk_bm);
		et_byjhnr_bm = (EditText) findViewById(R.id.et_byjhnr_bm);
		iv_add_gzzb = (ImageView) findViewById(R.id.iv_add_gzzb);
		iv_gongkai = (ImageView) findViewById(R.id.iv_gongkai);
		iv_fabu = (ImageView) findViewById(R.id.iv_fabu);
		ly_gongkai = (LinearLayout) findViewById(R.id.ly_gongkai);
		ly_fabu = (LinearLayout) findViewById(R.id.ly_fabu);
		rlayout_sy = (RelativeLayout) findViewById(R.id.rlayout_sy);
		rlayout_by = (RelativeLayout) findViewById(R.id.rlayout_by);
		rl_sbjsr = (RelativeLayout) findViewById(R.id.rl_sbjsr);
		// The cast requires the lv_csly view in the layout to be a MyListView.
		listview = (MyListView) findViewById(R.id.lv_csly);
		tv_rqqj_gzzb.setText(riqiqujian);
		tv_back.setOnClickListener(click);
		iv_add_gzzb.setOnClickListener(click);
		iv_fabu.setOnClickListener(click);
		iv_gongkai.setOnClickListener(click);
		btn_zc.setOnClickListener(click);
		btn_fs.setOnClickListener(click);
		// Create mode always builds bmAdapter and calls chuangjian, whatever type_type is.
		if (type.equals("1")) {// 新增进入
			bmAdapter = new WeeklyReportBmAdapter(context);
			tv_title.setText("创建");
			listview.setAdapter(bmAdapter);

			// This is set before chuangjian, which reads the flag into its "isSend" parameter.
			iv_gongkai.setSelected(true);// 默认公开
			ly_gongkai.setVisibility(View.VISIBLE);
			rlayout_sy.setVisibility(View.VISIBLE);
			rlayout_by.setVisibility(View.VISIBLE);
			chuangjian();
		} else if (type.equals("2")) {// 编辑进入
			if (type_type.equals("gr")) {
				mAdapter = new WeeklyReportGrAdapter(context);
				listview.setAdapter(mAdapter);
				getEditPersonMonthLoad();
			} else if (type_type.equals("bm")) {
				bmAdapter = new WeeklyReportBmAdapter(context);
				listview.setAdapter(bmAdapter);
				et_bm_bbjjhn.setVisibility(View.VISIBLE);
				
				ly_gongkai.setVisibility(View.VISIBLE);
				rlayout_sy.setVisibility(View.VISIBLE);
				rlayout_by.setVisibility(View.VISIBLE);
				getEditPersonMonthLoad();
			}
			else if (type_type.equals("j")) {
				bmAdapter = new WeeklyReportBmAdapter(context);
				listview.setAdapter(bmAdapter);
				rl_sbjsr.setVisibility(View.GONE);
				btn_zc.setVisibility(View.GONE);
				ly_fabu.setVisibility(View.VISIBLE);
				getEditPersonMonthLoad();
			}

		}
		// Opens the detail screen for a tapped row that has a plan guid, passing that guid, the
		// date range and the mode; rows with a null guid ignore the tap.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (type_type.equals("gr")) {
					if (mAdapter.getItem(position).getPlanGuid() != null) {
						Intent intent = new Intent(context,
								Gzzbck.class);
						intent.putExtra("currentID",
								mAdapter.getItem(position).getPlanGuid());
						intent.putExtra("riqiqujian", riqiqujian);
						intent.putExtra("type", type_type);
						context.startActivity(intent);
					}
				} else if (type_type.equals("bm")) {
					if (bmAdapter.getItem(position).getPlanGuid() != null) {
						Intent intent = new Intent(context,
								Gzzbck.class);
						intent.putExtra("currentID",
								bmAdapter.getItem(position).getPlanGuid());
						intent.putExtra("riqiqujian", riqiqujian);
						intent.putExtra("type", type_type);
						context.startActivity(intent);
					}
				}else if (type_type.equals("j")) {
					if (bmAdapter.getItem(position).getPlanGuid() != null) {
						Intent intent = new Intent(context,
								Gzzbck.class);
						intent.putExtra("currentID",
								bmAdapter.getItem(position).getPlanGuid());
						intent.putExtra("riqiqujian", riqiqujian);
						intent.putExtra("type", type_type);
						context.startActivity(intent);
					}
				}
			}
		});
	}

	/**
	 * 暂存
	 */
	public void zancun() {
		// Temp save handles only gr and bm, and sends nothing in j mode, where init hides btn_zc
		// while editing. The currentID and action keys are set only for type "1" or "2".
		Map<String, String> map = new HashMap<String, String>();
		if (type.equals("1")) {// 新增
			map.put("currentID", currentID);
			map.put("action", "add");
		} else if (type.equals("2")) {// 编辑
			map.put("currentID", currentID);
			map.put("action", "edit");
		}
		// The common fields are put before validation, so a failed check just discards the map
		// without sending anything.
		map.put("curWeekCont", et_sywcqk.getText() + "");// 本周完成情况
		map.put("compID", Utils.getUserStingInfo(context, "CompID"));
		map.put("nextWeekPlan", et_byjhnr.getText() + "");// 下周计划
		map.put("guid", Utils.getUserStingInfo(context, "id"));
		map.put("dateRange", riqiqujian);
		if (type_type.equals("gr")) {// 个人
			// An empty required field shows a toast and returns before any request is built.
			if (et_sywcqk.getText().equals("")
					|| et_sywcqk.getText().length() <= 0) {
				Toast.makeText(this, "本周完成情况不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if (receiveUser.equals("") || receiveUser.length() <= 0) {
				Toast.makeText(this, "上报接收人不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if (et_byjhnr.getText().equals("")
					|| et_byjhnr.getText().length() <= 0) {
				Toast.makeText(this, "下周计划安排不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			map.put("userids", receiveUser);
			new MyTask<CommonDto>(context, CommonDto.class, handler, map,
					"CreateWeekEditTempSaveForPersonResult")
					.execute("CreateWeekEditTempSaveForPerson");
		} else if (type_type.equals("bm")) {
			if (et_sywcqk_bm.getText().equals("")
					|| et_sywcqk_bm.getText().length() <= 0) {
				Toast.makeText(this, "本周完成情况不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if (et_byjhnr_bm.getText().equals("")
					|| et_byjhnr_bm.getText().length() <= 0) {
				Toast.makeText(this, "下周计划安排不能为空", Toast.LENGTH_SHORT).show();
				return;
			}

			// The department payload sends empty range bounds, the office text fields, the
			// receiver list and isPub from the publicity toggle.
			map.put("rangeStart", "");
			map.put("rangeEnd", "");
			map.put("curWeekContOffice", et_sywcqk_bm.getText() + "");// 部门本周完成情况
			map.put("nextWeekPlanOffice", et_byjhnr_bm.getText() + "");// 部门下周计划
			map.put("userIdsSys", receiveUser);
			if (iv_gongkai.isSelected()) {
				map.put("isPub", "1");
			} else {
				map.put("isPub", "0");
			}
			new MyTask<CommonDto>(
					context,
					CommonDto.class,
					handler,
					map,
					"CreateOrEditForDepartmentTempSaveResult")
					.execute("CreateOrEditForDepartmentTempSave");
		}
	}

	/**
	 * 保存
	 */
	public void baocun() {
		// Mirrors zancun but calls the final save endpoints and also handles bureau mode. The
		// CommonDto reply reaches the handler, which closes the screen on success.
		Map<String, String> map = new HashMap<String, String>();
		if (type.equals("1")) {// 新增
			map.put("currentID", currentID);
			map.put("action", "add");
		} else if (type.equals("2")) {// 编辑
			map.put("currentID", currentID);
			map.put("action", "edit");
		}
		map.put("curWeekCont", et_sywcqk.getText() + "");// 本周完成情况
		map.put("compID", Utils.getUserStingInfo(context, "CompID"));
		map.put("nextWeekPlan", et_byjhnr.getText() + "");// 下周计划
		map.put("guid", Utils.getUserStingInfo(context, "id"));
		map.put("dateRange", riqiqujian);
		if (type_type.equals("gr")) {// 个人
			if (et_sywcqk.getText().equals("")
					|| et_sywcqk.getText().length() <= 0) {
				Toast.makeText(this, "本周完成情况不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if (receiveUser.equals("") || receiveUser.length() <= 0) {
				Toast.makeText(this, "上报接收人不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if (et_byjhnr.getText().equals("")
					|| et_byjhnr.getText().length() <= 0) {
				Toast.makeText(this, "下周计划安排不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			map.put("userids", receiveUser);
			new MyTask<CommonDto>(context, CommonDto.class, handler, map,
					"CreateWeekEditSaveForPersonResult").execute(
					"CreateWeekEditSaveForPerson");
		} else if (type_type.equals("bm")) {// 部门
			if (et_sywcqk_bm.getText().equals("")
					|| et_sywcqk_bm.getText().length() <= 0) {
				Toast.makeText(this, "本周完成情况不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if (et_byjhnr_bm.getText().equals("")
					|| et_byjhnr_bm.getText().length() <= 0) {
				Toast.makeText(this, "下周计划安排不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			map.put("rangeStart", "");
			map.put("rangeEnd", "");
			map.put("curWeekContOffice", et_sywcqk_bm.getText() + "");// 部门本周完成情况
			map.put("nextWeekPlanOffice", et_byjhnr_bm.getText() + "");// 部门下周计划
			map.put("userIdsSys", receiveUser);
			if (iv_gongkai.isSelected()) {
				map.put("isPub", "1");
			} else {
				map.put("isPub", "0");
			}
			new MyTask<CommonDto>(
					context,
					CommonDto.class,
					handler,
					map,
					"CreateOrEditForDepartmentSaveAndSendResult")
					.execute("CreateOrEditForDepartmentSaveAndSend");
		}
		else if (type_type.equals("j")) {
			// Bureau mode validates the shared text fields, not the department ones, and sends no
			// receiver list.
			if (et_sywcqk.getText().equals("")
					|| et_sywcqk.getText().length() <= 0) {
				Toast.makeText(this, "本周完成情况不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if (et_byjhnr.getText().equals("")
					|| et_byjhnr.getText().length() <= 0) {
				Toast.makeText(this, "下周计划安排不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			// Here the publish toggle becomes "isSend", whereas the department save sends the
			// publicity toggle as "isPub".
			if (iv_fabu.isSelected()) {// 是否默认发布，进入默认公开
				map.put("isSend", "1");
			} else {
				map.put("isSend", "0");
			}
			map.put("rangeStart", "");
			map.put("rangeEnd", "");
			
			new MyTask<CommonDto>(
					context,
					CommonDto.class,
					handler,
					map,
					"CreateOrEditForJuSaveResult")
					.execute("CreateOrEditForJuSave");
		}
	}

	/**
	 * 进行网络请求:通过周报ID加载编辑内容
	 */
	public void getEditPersonMonthLoad() {
		// Sends the common identity keys with action "edit". Personal mode adds year and month.
		// Department and bureau modes add "isSend" from the matching toggle as it stands at call
		// time, before any reply can change it.
		Map<String, String> map = new HashMap<String, String>();
		map.put("currentID", currentID);// 周报ID
		map.put("compID", Utils.getUserStingInfo(context, "CompID"));
		map.put("deptID",
				Utils.getUserStingInfo(context, "deptID"));
		map.put("guid", Utils.getUserStingInfo(context, "id"));
		map.put("action", "edit");
		if (type_type.equals("gr")) {
			map.put("year", year);
			map.put("month", month);
			map.put("dateRange", riqiqujian);
			new MyTask<WeeklyReportCjDto>(context, WeeklyReportCjDto.class,
					handler, map,
					"CreateWeekEditLoadForPersonResult").execute(
					"CreateWeekEditLoadForPerson");

		} else if (type_type.equals("bm")) {
			if (iv_gongkai.isSelected()) {
				map.put("isSend", "1");
			} else {
				map.put("isSend", "0");
			}
			map.put("dateRange", riqiqujian);
			map.put("modifyDate", "");
			new MyTask<WeeklyReportCjDto>(context, WeeklyReportCjDto.class,
					handler, map, "CreateOrEditForDepartmentLoadResult")
			.execute("CreateOrEditForDepartmentLoad");
		}
		else if (type_type.equals("j")) {
			map.put("modifyDate", "");
			if (iv_fabu.isSelected()) {// 是否默认发布，进入默认公开
				map.put("isSend", "1");
			} else {
				map.put("isSend", "0");
			}
			map.put("dateRange", riqiqujian);
			new MyTask<WeeklyReportCjDto>(context, WeeklyReportCjDto.class,
					handler, map, "CreateOrEditForJuLoadResult")
			.execute("CreateOrEditForJuLoad");
		}

	}

	/**
	 * 创建
	 */
	public void chuangjian() {
		// Requests a new department report with an empty currentID and action "add", using the
		// same load endpoint as department editing. The reply is handled by the type "1" branch of
		// the handler when type_type is bm.
		Map<String, String> map = new HashMap<String, String>();
		map.put("currentID", "");
		map.put("compID", Utils.getUserStingInfo(context, "CompID"));
		map.put("deptID",
				Utils.getUserStingInfo(context, "deptID"));
		map.put("guid", Utils.getUserStingInfo(context, "id"));
		map.put("action", "add");
		if (iv_gongkai.isSelected()) {// 是否默认公开
			map.put("isSend", "1");
		} else {
			map.put("isSend", "0");
		}
		map.put("dateRange", riqiqujian);
		map.put("modifyDate", "");
		new MyTask<WeeklyReportCjDto>(context, WeeklyReportCjDto.class,
				handler, map, "CreateOrEditForDepartmentLoadResult")
				.execute("CreateOrEditForDepartmentLoad");
	}

	/**
	 * Only request code 0, the receiver picker, is handled, and only when it returns RESULT_OK.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0: // 选择接收人返回
			if (resultCode == RESULT_OK) {
				// With RESULT_OK, the returned intent must carry a SerializableMap under
				// "guidReaderMap"; it is cast without a null check.
				Bundle bundle = data.getExtras();
				SerializableMap serializableMap = (SerializableMap) bundle
						.get("guidReaderMap");
				Map<String, String> guidReaderMap = serializableMap.getMap();
				// An empty selection leaves the previous receiver and its displayed names
				// unchanged.
				if (guidReaderMap.size() > 0) {
					dealUserListStr = "";
					dealUserIdList = "";
					// Joins ids and names with commas, trims the trailing comma, then turns the
					// commas into ";". {g1: Ann, g2: Bob} gives "g1;g2" and "Ann;Bob", in the
					// map's key iteration order; a comma inside a name also becomes ";".
					for (Object str : guidReaderMap.keySet()) {
						String key = str.toString();
						String obj = guidReaderMap.get(key);
						dealUserListStr += obj + ",";
						dealUserIdList += key + ",";
					}
					if (dealUserListStr.length() > 0) {
						if (dealUserListStr.substring(
								dealUserListStr.length() - 1,
								dealUserListStr.length()).equals(","))
							dealUserListStr = dealUserListStr.substring(0,
									dealUserListStr.length() - 1);
					}
					if (dealUserIdList.length() > 0) {
						if (dealUserIdList.substring(
								dealUserIdList.length() - 1,
								dealUserIdList.length()).equals(","))
							dealUserIdList = dealUserIdList.substring(0,
									dealUserIdList.length() - 1);
					}
					receiveUser = dealUserIdList;
					receiveUser = receiveUser.replaceAll("\\,", ";");
					dealUserListStr = dealUserListStr.replaceAll("\\,", ";");
					tv_sbjsr.setText(dealUserListStr); // 显示接收人姓名
				}
			}
		}
	}
}
