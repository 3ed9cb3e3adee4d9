/*
 * Shows a vehicle-use request for review and lets the reviewer approve or reject it with a written
 * description and an assigned car. onCreate reads the "fileGuid" extra and starts two separate
 * loads. getDetail fills the read-only fields through detailHandler, and getCar fills the car
 * spinner through carHandler. Picking a spinner item copies that car's Guid and Desp into carGuid
 * and carNo. audit sends these with status "1" for agree or "2" for disagree, and auditHandler
 * closes the screen on success.
 */
package com.albelor.educationoa.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.albelor.educationoa.dto.CarDataDto;
import com.albelor.educationoa.dto.CarDetailDataDto;
import com.albelor.educationoa.dto.CarDetailDto;
import com.albelor.educationoa.dto.CarDto;
import com.albelor.educationoa.dto.CommonDto;
import com.albelor.educationoa.service.MyTask;
import com.albelor.educationoa.service.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarAuditActivity extends Activity {

	private Context							context;
	private ImageView						backBtn;
	private TextView						name;
	private TextView						number;
	private TextView						destination;
	private TextView						startTime;
	private TextView						endTime;
	private TextView						reason;
	private EditText						shms;
	private Spinner							carSpinner;
	private Button							agree;
	private Button							disagree;

	/**
	 * carList and carStrList are kept parallel by index: carStrList is built from carList in
	 * order, so a spinner position points to the matching carList entry.
	 */
	private List<CarDataDto>				carList			= new ArrayList<CarDataDto>();
	private List<String>					carStrList		= new ArrayList<String>();
	private ArrayAdapter<String>			carAdapter;

	/**
	 * Both stay empty until the spinner reports a selection; audit sends whatever they hold.
	 */
	private String							carGuid			= "";
	private String							carNo			= "";
	private String							fileGuid		= "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_audit_activity);
		init();
		// Must be read before getDetail and audit, which both send it as "Guid".
		fileGuid = this.getIntent().getStringExtra("fileGuid");
		getDetail();
		getCar();
	}

	private void init() {
		context = this;
		backBtn = (ImageView) findViewById(R.id.back_btn);
		name = (TextView) findViewById(R.id.name);
		number = (TextView) findViewById(R.id.number);
		destination = (TextView) findViewById(R.id.destination);
		startTime = (TextView) findViewById(R.id.start_time);
		endTime = (TextView) findViewById(R.id.end_time);
		reason = (TextView) findViewById(R.id.reason);
		shms = (EditText) findViewById(R.id.shms);
		carSpinner = (Spinner) findViewById(R.id.car_spinner);
		agree = (Button) findViewById(R.id.agree);
		disagree = (Button) findViewById(R.id.disagree);

		carSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes carList directly because the adapter was built from
				// carStrList in the same order.
				carGuid = carList.get(position).getGuid();
				carNo = carList.get(position).getDesp();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		backBtn.setOnClickListener(click);
		agree.setOnClickListener(click);
		disagree.setOnClickListener(click);
	}

	private View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == backBtn) {
				finish();
			} else if (v == agree) {
				// Both buttons require a description; they differ only in the status passed to
				// audit.
				if (shms.getText().toString().trim().equals("")) {
					Toast.makeText(context, "请输入审核描述！", Toast.LENGTH_SHORT).show();
				} else {
					audit("1");
				}
			} else if (v == disagree) {
				if (shms.getText().toString().trim().equals("")) {
					Toast.makeText(context, "请输入审核描述！", Toast.LENGTH_SHORT).show();
				} else {
					audit("2");
				}
			}
		}
	};

	//用车申请详情
	private Handler	detailHandler	= new Handler() {

										@Override
										public void handleMessage(Message msg) {
											super.handleMessage(msg);
											// Same parsing as the apply screen but without the
											// approver fields, since this screen only displays the
											// request.
											CarDetailDto map = (CarDetailDto) msg.obj;
											try {
												if ((map.getSuccess()).equals("1")) {
													if (map.getData() != null) {
														CarDetailDataDto data = map.getData();
														name.setText(data.getUserName());
														number.setText(data.getUserCount());
														destination.setText(data.getToAddress());
														reason.setText(data.getDesp());
														startTime.setText(data.getStartDate());
														endTime.setText(data.getEndDate());
													} else {
														Toast.makeText(context, "获取数据失败！", Toast.LENGTH_SHORT).show();
													}
												} else {
													Toast.makeText(context, "请求失败！", Toast.LENGTH_SHORT).show();
												}
											} catch (Exception e) {
												e.printStackTrace();
												Toast.makeText(context, "解析失败！", Toast.LENGTH_SHORT).show();
											}
										}

									};

	public void getDetail() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("Guid", fileGuid);
		MyTask<CarDetailDto> myTask = new MyTask<CarDetailDto>(context, CarDetailDto.class, detailHandler, map, "GetCLYYInfoListResult");
		myTask.execute("GetCLYYInfoList");
	}

	//用车审核提交结果
	private Handler	auditHandler	= new Handler() {

										@Override
										public void handleMessage(Message msg) {
											super.handleMessage(msg);
											// A success value of "1" closes the screen; any other
											// value keeps it open so the reviewer can try again.
											CommonDto map = (CommonDto) msg.obj;
											if ((map.getSuccess()).equals("1")) {
												Toast.makeText(context, "成功！", Toast.LENGTH_SHORT).show();
												finish();
											} else {
												Toast.makeText(context, "失败！", Toast.LENGTH_SHORT).show();
											}
										}

									};

	/**
	 * Sends the decision as a flat parameter map, with the review time "shsj" taken from the
	 * device clock in yyyy-MM-dd HH:mm:ss.
	 */
	public void audit(String status) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Map<String, String> map = new HashMap<String, String>();
		map.put("Guid", fileGuid);
		map.put("loginUser", Utils.getUserStingInfo(context, "id"));
		map.put("shsj", sdf.format(new Date()));
		map.put("shms", shms.getText().toString().trim());
		map.put("shstatus", status);
		map.put("carGuid", carGuid);
		map.put("carNo", carNo);
		MyTask<CommonDto> myTask = new MyTask<CommonDto>(context, CommonDto.class, auditHandler, map, "CarCLYYSHResult");
		myTask.execute("CarCLYYSH");
	}

	//车辆信息列表
	private Handler	carHandler	= new Handler() {

									@Override
									public void handleMessage(Message msg) {
										super.handleMessage(msg);
										CarDto map = (CarDto) msg.obj;
										try {
											if ((map.getSuccess()).equals("1")) {
												// A null or empty list shows a toast and leaves the
												// spinner without an adapter, so carGuid and carNo
												// stay empty.
												if (map.getData() != null && map.getData().size() > 0) {
													carList = map.getData();
													// Appends to carStrList without clearing it; this
													// relies on getCar being called only once, from
													// onCreate.
													for (CarDataDto data : carList) {
														carStrList.add(data.getDesp());
													}
													carAdapter = new ArrayAdapter<String>(context, R.layout.spinner_right_item, carStrList);
													carAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
													carSpinner.setAdapter(carAdapter);
												} else {
													Toast.makeText(context, "暂无车辆信息！", Toast.LENGTH_SHORT).show();
												}
											} else {
												Toast.makeText(context, "请求失败！", Toast.LENGTH_SHORT).show();
											}
										} catch (Exception e) {
											e.printStackTrace();
											Toast.makeText(context, "解析失败！", Toast.LENGTH_SHORT).show();
										}
									}

								};

	/**
	 * Loads the cars for the user's stored "CompID"; the reply goes to carHandler.
	 */
	public void getCar() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("compID", Utils.getUserStingInfo(context, "CompID"));
		MyTask<CarDto> myTask = new MyTask<CarDto>(context, CarDto.class, carHandler, map, "GetCLXXResult");
		myTask.execute("GetCLXX");
	}

}
