/*
 * Shows one leave request for approval, loads its details, attachments and audit history from a
 * remote service, and submits the approver's decision. onCreate reads guid, vacationTypeName and
 * isLeader from the launching Intent and starts three async requests, each answered on its own
 * Handler, which fills views and fields. The detail handler chains into the current-step request,
 * whose stepId and isTran then decide which next-step and next-user lists load, which controls
 * show, and which submit request the button sends. Spinner listeners, the radio group and the
 * submit click share the fields stepId, isTran, nextStepsID, nextDealUserGuid and isAgree. A
 * successful submission closes the screen.
 */
package com.albelor.educationoa.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.albelor.educationoa.dto.ApplyDetailTableDto;
import com.albelor.educationoa.dto.AttachDataDto;
import com.albelor.educationoa.dto.AttachDto;
import com.albelor.educationoa.dto.CommonDto;
import com.albelor.educationoa.dto.VacationDetailDto;
import com.albelor.educationoa.dto.VacationDetailStatusDto;
import com.albelor.educationoa.dto.VacationFGLDDto;
import com.albelor.educationoa.dto.VacationFGLDStatusDto;
import com.albelor.educationoa.dto.VacationLeaderNextStepsDto;
import com.albelor.educationoa.dto.VacationLeaderNextStepsStatusDto;
import com.albelor.educationoa.dto.VacationLeaderProcessDto;
import com.albelor.educationoa.dto.VacationLeaderProcessStatusDto;
import com.albelor.educationoa.dto.VacationLeaderStepDto;
import com.albelor.educationoa.service.MyTask;
import com.albelor.educationoa.service.NoneProgressDialogTask;
import com.albelor.educationoa.service.Utils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringEscapeUtils;
import org.kobjects.base64.Base64;

/*请假审批*/

public class VacationLeaderShenpiActivity extends Activity {
	private Context context;
	private ImageView backBtn;
	private TextView name;
	private TextView deptName;
	private TextView dutyName;
	private TextView days;
	private TextView vacationType;
	private TextView startTime;
	private TextView endTime;
	private TextView reason;
	private TextView opinionTitle;
	private EditText opinion;
	private Button submit;
	private RadioGroup agreeGroup;
	private LinearLayout bgsOpinionLayout;
	private LinearLayout fgldOpinionLayout;
	private LinearLayout zyldOpinionLayout;
	private TextView tvBgsShyj;
	private TextView tvBgsPsyj;
	private TextView tvBgsShr;
	private TextView tvBgsShsj;
	private TextView tvFgldShyj;
	private TextView tvFgldPsyj;
	private TextView tvFgldShr;
	private TextView tvFgldShsj;
	private TextView tvZyldShyj;
	private TextView tvZyldPsyj;
	private TextView tvZyldShr;
	private TextView tvZyldShsj;
	private LinearLayout selectLayout;
	private RelativeLayout nextDealUserLayout;
	private RelativeLayout nextStepsLayout;
	private Spinner nextDealUserSpinner;
	private Spinner nextStepsSpinner;
	/**
	 * First table row of the detail response; null until detailHandler succeeds, which is why the
	 * process click checks it before reading the user name.
	 */
	private ApplyDetailTableDto tableDto;
	/**
	 * Matches nextDealUserStrList by position: the spinner position picks an entry here, so both
	 * lists must keep the same order.
	 */
	private List<VacationFGLDStatusDto> nextDealUserList=new ArrayList<VacationFGLDStatusDto>();
	private ArrayAdapter<String> nextDealUserAdapter;
	/**
	 * Matches nextStepsStrList by position, in the same way as the next-user lists.
	 */
	private List<VacationLeaderNextStepsStatusDto> nextStepsList=new ArrayList<VacationLeaderNextStepsStatusDto>();
	private ArrayAdapter<String> nextStepsAdapter;
	private List<String> nextDealUserStrList=new ArrayList<String>();
	private List<String> nextStepsStrList=new ArrayList<String>();
	private TextView process;
	/**
	 * Empty until the next-user spinner reports a selection; AuditBGS and AuditFGLD refuse to
	 * submit while it is still empty.
	 */
	private String nextDealUserGuid="";
	/**
	 * Step ID from the next-steps spinner; at stepId "-1" the value "1" sends the request to
	 * archiving instead of auditing.
	 */
	private String nextStepsID="";
	/**
	 * Document key from the launching Intent, sent with every request this screen makes.
	 */
	private String guid="";
	private String vacationTypeName="";
	private String VacationTypeId="";
	/**
	 * Only "0" and "1" are tested; any other value makes a tap on the process view do nothing.
	 */
	private String isLeader="";
	/**
	 * First 10 characters of the request's creation date, passed on to the process screens.
	 */
	private String timeStr="";
	/**
	 * Stays empty until currentStepHandler succeeds; only "-1", "1" and "2" are handled, so submit
	 * does nothing before the step arrives.
	 */
	private String stepId="";
	/**
	 * Only "1" is tested; together with stepId "1" it chooses auditing with a next user over plain
	 * archiving.
	 */
	private String isTran="";
	/**
	 * Starts true, so submitting without touching the radio group counts as agreement.
	 */
	private boolean isAgree=true;
	private int  shenpiStatus; 
	private MyListView attachListview;
	/**
	 * Matches attachStrList by position, so a tapped row index picks the attachment to write out.
	 */
	private List<AttachDataDto> attachList = new ArrayList<AttachDataDto>();
	private List<String> attachStrList = new ArrayList<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vacation_leader_shenpi_activity);
		// Missing extras leave these fields null rather than empty.
		Intent intent = getIntent();
		guid=intent.getStringExtra("guid");
		vacationTypeName=intent.getStringExtra("vacationTypeName");
		isLeader=intent.getStringExtra("isLeader");
		// Views and listeners must exist before the requests start, because every result handler
		// writes into them.
		init();
		getDetail();
		getAttach();
		getProcessInfo();
	}

	private void init() {
		context=this;
		backBtn=(ImageView) findViewById(R.id.back_btn);
		process=(TextView) findViewById(R.id.process);
		name=(TextView) findViewById(R.id.name);
		deptName=(TextView)findViewById(R.id.deptname);
		dutyName=(TextView)findViewById(R.id.dutyname);
		days=(TextView)findViewById(R.id.days);
		vacationType=(TextView)findViewById(R.id.vacation_type);
		startTime=(TextView)findViewById(R.id.start_time);
		endTime=(TextView)findViewById(R.id.end_time);
		reason=(TextView)findViewById(R.id.reason);
		opinionTitle=(TextView)findViewById(R.id.opinion_title);
		opinion=(EditText)findViewById(R.id.opinion);
		submit=(Button)findViewById(R.id.submit);
		agreeGroup=(RadioGroup)findViewById(R.id.agree_group);
		bgsOpinionLayout=(LinearLayout) findViewById(R.id.bgs_opinion_layout);
		fgldOpinionLayout=(LinearLayout) findViewById(R.id.fgld_opinion_layout);
		zyldOpinionLayout=(LinearLayout) findViewById(R.id.zyld_opinion_layout);
		tvBgsShyj=(TextView) findViewById(R.id.tv_bgs_shyj);
		tvBgsPsyj=(TextView) findViewById(R.id.tv_bgs_psyj);
		tvBgsShr=(TextView) findViewById(R.id.tv_bgs_shr);
		tvBgsShsj=(TextView) findViewById(R.id.tv_bgs_shsj);
		tvFgldShyj=(TextView) findViewById(R.id.tv_fgld_shyj);
		tvFgldPsyj=(TextView) findViewById(R.id.tv_fgld_psyj);
		tvFgldShr=(TextView) findViewById(R.id.tv_fgld_shr);
		tvFgldShsj=(TextView) findViewById(R.id.tv_fgld_shsj);
		tvZyldShyj=(TextView) findViewById(R.id.tv_zyld_shyj);
		tvZyldPsyj=(TextView) findViewById(R.id.tv_zyld_psyj);
		tvZyldShr=(TextView) findViewById(R.id.tv_zyld_shr);
		tvZyldShsj=(TextView) findViewById(R.id.tv_zyld_shsj);
		selectLayout=(LinearLayout) findViewById(R.id.select_layout);
		nextDealUserLayout=(RelativeLayout) findViewById(R.id.next_deal_user_layout);
		nextStepsLayout=(RelativeLayout) findViewById(R.id.next_steps_layout);
		nextDealUserSpinner=(Spinner) findViewById(R.id.jld_spinner);
		nextStepsSpinner=(Spinner) findViewById(R.id.nextSteps_spinner);
		attachListview=(MyListView) findViewById(R.id.attachList);
		attachListview.setFocusable(false);
		nextDealUserSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Replacing the adapter usually makes the Spinner report position 0, so the first
				// user becomes nextDealUserGuid without a tap.
				nextDealUserGuid=nextDealUserList.get(position).getGUID();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		nextStepsSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Choosing ID "1" hides the next-user row unless stepId is "1" and isTran is "1";
				// any other ID shows it. For example, at stepId "-1", picking "1" hides the row
				// and submit then archives.
				nextStepsID=nextStepsList.get(position).getID();
				if (nextStepsID.equals("1")) {
					if (stepId.equals("1")&&isTran.equals("1")) {
						nextDealUserLayout.setVisibility(View.VISIBLE);
					}else{
						nextDealUserLayout.setVisibility(View.GONE);
					}
				}
				else{
					nextDealUserLayout.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		submit.setOnClickListener(click);
		backBtn.setOnClickListener(click);
		process.setOnClickListener(click);
		agreeGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Agreeing at "-1", or at "1" with isTran "1", shows the selection area; at "2",
				// or at "1" without isTran "1", it is hidden. Disagreeing always hides it.
				if (checkedId == R.id.agree) {
					if (stepId.equals("-1")) {
						selectLayout.setVisibility(View.VISIBLE);
					}
					else if (stepId.equals("1")) {
						if (isTran.equals("1")) {
							selectLayout.setVisibility(View.VISIBLE);
							nextDealUserLayout.setVisibility(View.VISIBLE);
						}else{
							selectLayout.setVisibility(View.GONE);
						}
					}
					else if (stepId.equals("2")) {
						selectLayout.setVisibility(View.GONE);
					}
					isAgree=true;
				}
				else if (checkedId == R.id.disagree) {
					selectLayout.setVisibility(View.GONE);
					isAgree=false;
				}
			}
		});
		
		attachListview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
					// The row position indexes attachList, which attachHandler fills in the same
					// order as the displayed names.
					createFile(attachList.get(position));
			}
		});
	}

	/**
	 * One listener serves the back button, submit and the process view, telling them apart by
	 * identity.
	 */
	OnClickListener click = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == backBtn) {
				finish();
			}
			else if (v==submit) {
				// At "-1", agreeing with any next step other than "1" audits; disagreeing, or
				// choosing "1", archives. At "1", only isTran "1" with agreement audits; every
				// other case archives, with isTY from isAgree. At "2", it always archives.
				if (stepId.equals("-1")) {
					if (isAgree&&!nextStepsID.equals("1")) {
						AuditBGS();
					} 
					else {//归档处理
						ArciveBGS();
					}
				}
				else if (stepId.equals("1")) {
					if (isTran.equals("1")) {
						if (isAgree) {
							AuditFGLD();
						}
						else {//归档
							ArchiveFGLD();
						}
					}
					else {//归档
						ArchiveFGLD();
					}
				}
				else if (stepId.equals("2")) {
					ArchiveJLD();
				}
			}
			else if (v==process && tableDto != null) {
				if (isLeader.equals("0")) {
					Intent []intent=new Intent[1];
					intent[0]=new Intent(context, VacationProcessActivity.class);
					intent[0].putExtra("guid", guid);
					intent[0].putExtra("name", tableDto.getUserName());
					intent[0].putExtra("timeStr", timeStr);
					intent[0].putExtra("VacationTypeId", VacationTypeId);
					startActivity(intent[0]);
				}
				else if (isLeader.equals("1")) {
					Intent []intent=new Intent[1];
					intent[0]=new Intent(context, VacationLeaderProcessActivity.class);
					intent[0].putExtra("guid", guid);
					intent[0].putExtra("name", tableDto.getUserName());
					intent[0].putExtra("timeStr", timeStr);
					intent[0].putExtra("VacationTypeId", VacationTypeId);
					startActivity(intent[0]);
				}
			}
		}
	};
	
	/**
	 * Sends the document guid with a fixed SQDLX of "3"; detailHandler receives the parsed
	 * VacationDetailDto in msg.obj.
	 */
	public void getDetail(){
		Map<String, String> map = new HashMap<String, String>();
		map.put("curFileGuid", guid);
		map.put("SQDLX", "3");
		new MyTask<VacationDetailDto>(this, VacationDetailDto.class, detailHandler,
				map, "GetSQDInfoListResult").execute(new String[] { "GetSQDInfoList" });
	}
	
	private Handler detailHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			VacationDetailDto dto = (VacationDetailDto) msg.obj;
			if (dto.getSuccess().equals("1")) {
				// Only the first status entry and its first table row are read.
				VacationDetailStatusDto statusDto = dto.getStatus().get(0);
				tableDto = statusDto.getTable().get(0);
				name.setText(tableDto.getUserName());
				deptName.setText(tableDto.getDeptName());
				dutyName.setText(tableDto.getDutyName());
				vacationType.setText(vacationTypeName);
				startTime.setText(tableDto.getStartDate());
				endTime.setText(tableDto.getEndDate());
				days.setText(tableDto.getTotalDay());
				reason.setText(tableDto.getTitle());
				// Needs a creation date string of at least 10 characters; a 16-character value
				// keeps only its first 10.
				timeStr=tableDto.getCreateDate().substring(0, 10);
				VacationTypeId=tableDto.getVacationType();
				// The step request starts only after the detail succeeds, so a failed detail
				// leaves stepId empty and submit inert.
				getCurrentStep();
			} else {
				Toast.makeText(context, "获取流程失败",Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	public void getCurrentStep(){
		Map<String, String> map = new HashMap<String, String>();
		map.put("curFileGuid", guid);
		// Runs through NoneProgressDialogTask rather than MyTask, with the same parameter and
		// result key pattern.
		new NoneProgressDialogTask<VacationLeaderStepDto>(this, VacationLeaderStepDto.class, currentStepHandler,
				map, "GetLatestAuditStepXLDResult").execute(new String[] { "GetLatestAuditStepXLD" });
	}
	
	private Handler currentStepHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			VacationLeaderStepDto dto = (VacationLeaderStepDto) msg.obj;
			if (dto.getSuccess().equals("1")) {
				// At "-1", one next-steps list and the users for step "1" load. At "1" with isTran
				// "1", the other list and the users for step "2" load. At "2", nothing extra
				// loads.
				stepId=dto.getStepId();
				isTran=dto.getIsTran();
				if (stepId.equals("-1")) {//办公室审核
					getBGSNextSteps();
					getNextDealUser("1");
					opinionTitle.setText("办公室审核意见");
				}
				else if (stepId.equals("1")) {
					if (isTran.equals("1")) {//经分管领导审核
						getFGLDNextSteps();
						getNextDealUser("2");
						nextDealUserLayout.setVisibility(View.VISIBLE);
					}else{//仅归档
						selectLayout.setVisibility(View.GONE);
					}
					opinionTitle.setText("分管领导审核意见");
				}
				else if (stepId.equals("2")) {
					selectLayout.setVisibility(View.GONE);
					opinionTitle.setText("主要领导审核意见");
				}
			} else {
				Toast.makeText(context, "获取步骤失败！",Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	/**
	 * Sends no parameters; the result goes to the shared nextStepsHandler, as it does for
	 * getFGLDNextSteps.
	 */
	public void getBGSNextSteps(){
		HashMap<String, String> map=new HashMap<String, String>();
		new MyTask<VacationLeaderNextStepsDto>(this, VacationLeaderNextStepsDto.class, nextStepsHandler,
				map, "GetBgsNextStepsForXLDResult").execute(new String[] { "GetBgsNextStepsForXLD" });
	}
	
	public void getFGLDNextSteps(){
		HashMap<String, String> map=new HashMap<String, String>();
		new MyTask<VacationLeaderNextStepsDto>(this, VacationLeaderNextStepsDto.class, nextStepsHandler,
				map, "GetFgldNextStepsForXLDResult").execute(new String[] { "GetFgldNextStepsForXLD" });
	}
	
	private Handler nextStepsHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			VacationLeaderNextStepsDto dto = (VacationLeaderNextStepsDto) msg.obj;
			if (dto.getSuccess().equals("1")) {
				// The display list is built in response order, so spinner positions match
				// nextStepsList entries.
				nextStepsList=dto.getStatus();
				for (VacationLeaderNextStepsStatusDto statusDto : nextStepsList) {
					nextStepsStrList.add(statusDto.getText());
				}
				nextStepsAdapter=new ArrayAdapter<String>(context, R.layout.spinner_right_item, nextStepsStrList);
				nextStepsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				nextStepsSpinner.setAdapter(nextStepsAdapter);
			} else {
				Toast.makeText(context, "获取下一步流程失败！",Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	/**
	 * The stepId parameter shadows the field and is only sent to the service; the handler still
	 * checks the field.
	 */
	public void getNextDealUser(String stepId){
		Map<String, String> map = new HashMap<String, String>();
		map.put("stepId", stepId);
		new NoneProgressDialogTask<VacationFGLDDto>(this, VacationFGLDDto.class, nextDealUserHandler,
				map, "GetNextApproveUserForXLDResult").execute(new String[] { "GetNextApproveUserForXLD" });
	}
	
	private Handler nextDealUserHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			VacationFGLDDto dto = (VacationFGLDDto) msg.obj;
			if (dto.getSuccess().equals("1")) {
				nextDealUserList=dto.getStatus();
				for (VacationFGLDStatusDto statusDto : nextDealUserList) {
					nextDealUserStrList.add(statusDto.getName());
				}
				nextDealUserAdapter=new ArrayAdapter<String>(context, R.layout.spinner_right_item, nextDealUserStrList);
				nextDealUserAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				nextDealUserSpinner.setAdapter(nextDealUserAdapter);
				// Only at stepId "1" with isTran "1": each display name is compared with a fixed
				// name, and every match moves the selection, so the last match wins and no match
				// leaves it unchanged.
				if (stepId.equals("1")&&isTran.equals("1")) {
					// preselect the default next approver
					for (int i = 0; i < nextDealUserStrList.size(); i++) {
						if (nextDealUserStrList.get(i).equals("李华")) {
							nextDealUserSpinner.setSelection(i);
						}
					}
				}
			} else {
				Toast.makeText(context, "获取分管领导失败！",Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	/**
	 * Unlike AuditBGS, it sends no next user or step type, and isTY follows isAgree.
	 */
	public void ArciveBGS(){
		Map<String, String> map = new HashMap<String, String>();
		map.put("isTY", isAgree?"1":"0");
		map.put("docGuid", guid);
		map.put("psyj", opinion.getText().toString().trim());
		new MyTask<CommonDto>(this, CommonDto.class, commonHandler,
				map, "ArciveBGSResult").execute(new String[] { "ArciveBGS" });
	}
	
	/**
	 * Only reached when isAgree is true, hence the fixed isTY of "1"; the chosen step ID goes out
	 * as "type".
	 */
	public void AuditBGS(){
		if (nextDealUserGuid.equals("")) {
			Toast.makeText(this, "请选择处理人！", Toast.LENGTH_SHORT).show();
		}
		else {
			Map<String, String> map = new HashMap<String, String>();
			map.put("isTY", "1");
			map.put("docGuid", guid);
			map.put("XLDNextSpr", nextDealUserGuid);
			map.put("type", nextStepsID);
			map.put("psyj", opinion.getText().toString().trim());
			new MyTask<CommonDto>(this, CommonDto.class, commonHandler,
					map, "AuditBGSResult").execute(new String[] { "AuditBGS" });
		}
	}
	
	public void ArchiveFGLD(){
		Map<String, String> map = new HashMap<String, String>();
		map.put("isTY", isAgree?"1":"0");
		map.put("docGuid", guid);
		map.put("psyj", opinion.getText().toString().trim());
		new MyTask<CommonDto>(this, CommonDto.class, commonHandler,
				map, "ArciveFGLDResult").execute(new String[] { "ArciveFGLD" });
	}
	
	/**
	 * Unlike AuditBGS, it sends no step type, and isTY follows isAgree.
	 */
	public void AuditFGLD(){
		if (nextDealUserGuid.equals("")) {
			Toast.makeText(this, "请选择处理人！", Toast.LENGTH_SHORT).show();
		}
		else {
			Map<String, String> map = new HashMap<String, String>();
			map.put("isTY", isAgree?"1":"0");
			map.put("docGuid", guid);
			map.put("XLDNextSpr", nextDealUserGuid);
			map.put("psyj", opinion.getText().toString().trim());
			new MyTask<CommonDto>(this, CommonDto.class, commonHandler,
					map, "AuditFGLDResult").execute(new String[] { "AuditFGLD" });
		}
	}
	
	/**
	 * Used for every submission at stepId "2", whichever way the radio group is set.
	 */
	public void ArchiveJLD(){
		Map<String, String> map = new HashMap<String, String>();
		map.put("isTY", isAgree?"1":"0");
		map.put("docGuid", guid);
		map.put("psyj", opinion.getText().toString().trim());
		new MyTask<CommonDto>(this, CommonDto.class, commonHandler,
				map, "ArciveJLDResult").execute(new String[] { "ArciveJLD" });
	}
	
	/**
	 * Shared by all five submit requests; success closes the screen, while failure only shows a
	 * toast and keeps the typed opinion for another try.
	 */
	private Handler commonHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			CommonDto dto = (CommonDto) msg.obj;
			if (dto.getSuccess().equals("1")) {
				Toast.makeText(context, "成功！",Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(context, "失败！",Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	/**
	 * Writes the Base64 content of one attachment to a fixed folder on external storage, replacing
	 * any file of the same name, then opens it.
	 */
	public void createFile(AttachDataDto attachDto) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File file = new File(Environment.getExternalStorageDirectory()
                    .getPath() + "/EducationOA/attachment");
            if (!file.exists()) {
                file.mkdirs();
            }
            File files=new File(file, attachDto.getFileName());
            // Returns silently, with no toast, when the file name resolves outside the folder, for
            // example a name such as "../a.txt".
            if (!isInsideFolder(file, files)) {
                return;
            }
            if(files.exists()){
            	files.delete();
            }
            ByteArrayInputStream inputStream = new ByteArrayInputStream(
                    Base64.decode(attachDto.getFiles()));
            FileOutputStream outputStream = null;
            // Copies the decoded bytes in chunks of up to 2048 bytes until read returns -1.
            byte[] buff = new byte[2048];
            int length;
            try {
                files.createNewFile();
                outputStream = new FileOutputStream(files);
                while ((length = inputStream.read(buff)) != -1) {
                    outputStream.write(buff, 0, length);
                }
                outputStream.flush();
                outputStream.close();
				Toast.makeText(context, "文件保存在" + file + "/"+ files.getName(),Toast.LENGTH_SHORT).show();
				Utils.openFile(files, context);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                Utils.close(outputStream);
            }
        } else {
			Toast.makeText(context, "找不到SD卡!",Toast.LENGTH_SHORT).show();
        }
    }

	/**
	 * Compares canonical paths, so "." and ".." parts are resolved first; the added separator
	 * keeps a sibling such as ".../attachment2/f" from passing for ".../attachment/". Any
	 * IOException counts as outside.
	 */
	private boolean isInsideFolder(File folder, File target) {
		try {
			String folderPath = folder.getCanonicalPath() + File.separator;
			return target.getCanonicalPath().startsWith(folderPath);
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * Shows one attachment name per row and reuses inflated rows through ViewHolder tags.
	 */
	class AttachAdapter extends BaseAdapter {

		private Context context;
		private List<String> list;

		public AttachAdapter(Context context, List<String> list) {
			this.context = context;
			this.list = list;
		}

		public int getCount() {
			return list.size();

		}

		public String getItem(int position) {
			if (list != null) {
				return list.get(position);
			}
			return null;
		}

		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * A null list is ignored; otherwise the held list is cleared and refilled in place before
		 * the view is told to refresh.
		 */
		public void changeData(List<String> newlist) {
			if (newlist == null) {
				return;
			}
			list.clear();
			list.addAll(newlist);
			notifyDataSetChanged();
		}

		/**
		 * A recycled view keeps its holder in the tag, so only new rows are inflated and looked
		 * up.
		 */
		public View getView(int aPosition, View aConvertView, ViewGroup aParent) {

			String attachData = list.get(aPosition);
			ViewHolder holder;
			if (aConvertView == null) {
				aConvertView = LayoutInflater.from(context).inflate(
						R.layout.attach_list_item, null);
				holder = new ViewHolder();
				holder.attachName = (TextView) aConvertView.findViewById(R.id.attach_name);
				aConvertView.setTag(holder);
			} else {
				holder = (ViewHolder) aConvertView.getTag();
			}
			holder.attachName.setText(attachData);
			return aConvertView;
		}

		class ViewHolder {
			public TextView attachName;

		}

	}

	/**
	 * Unlike the other requests, this one sends the document key under "guid".
	 */
	public void getAttach() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("guid", guid);
		new MyTask<AttachDto>(this, AttachDto.class, attachHandler, params,
				"GetAttachJsonForXLDResult").execute(new String[] { "GetAttachJsonForXLD" });
	}

	private Handler attachHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			AttachDto dto = (AttachDto) msg.obj;
			if (dto.getSuccess().equals("1")) {
				// Names are added in the same order as attachList, so list rows and click
				// positions match.
				attachList = dto.getCurAppUser();
				for (AttachDataDto attachDataDto : attachList) {
					attachStrList.add(attachDataDto.getFileName());
				}
				AttachAdapter attachAdapter = new AttachAdapter(context, attachStrList);
				attachListview.setAdapter(attachAdapter);
			} else {
				// On failure, the status text from the response is shown as the message.
				Toast.makeText(context, dto.getStatus(), Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	public void getProcessInfo(){
		Map<String, String> map = new HashMap<String, String>();
		map.put("curFileGuid", guid);
		new MyTask<VacationLeaderProcessDto>(this, VacationLeaderProcessDto.class, ProcessinfoHandler,
				map, "GetHistoryAuditListXLDResult").execute(new String[] { "GetHistoryAuditListXLD" });
	}
	
	private Handler ProcessinfoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			VacationLeaderProcessDto dto = (VacationLeaderProcessDto) msg.obj;
			if (dto.getSuccess().equals("1")) {
				// Entries 1, 2 and 3 fill the bgs, fgld and zyld sections; entry 0 is never shown.
				// A section appears only if its entry exists and has a non-empty Shsj, so three
				// entries with an empty Shsj at index 2 show only the bgs section.
				if (dto.getStatus().size()>0) {
					VacationLeaderProcessStatusDto statusDto;
					if (dto.getStatus().size()>1) {
						if (dto.getStatus().get(1).getShsj().length()>0) {
							statusDto = dto.getStatus().get(1);
							bgsOpinionLayout.setVisibility(View.VISIBLE);
							tvBgsShyj.setText(statusDto.getSpyj());
							// Psyj is unescaped first and then rendered. For example,
							// "&lt;b&gt;x&lt;/b&gt;" becomes "<b>x</b>" and shows x in bold.
							tvBgsPsyj.setText(Html.fromHtml(StringEscapeUtils.unescapeHtml4(statusDto.getPsyj())));
							tvBgsShr.setText(statusDto.getUserName());
							tvBgsShsj.setText(statusDto.getShsj());
						}
					}
					if (dto.getStatus().size()>2) {
						if (dto.getStatus().get(2).getShsj().length()>0) {
							statusDto = dto.getStatus().get(2);
							fgldOpinionLayout.setVisibility(View.VISIBLE);
							tvFgldShyj.setText(statusDto.getSpyj());
							// Unescaped and rendered the same way as tvBgsPsyj.
							tvFgldPsyj.setText(Html.fromHtml(StringEscapeUtils.unescapeHtml4(statusDto.getPsyj())));
							tvFgldShr.setText(statusDto.getUserName());
							tvFgldShsj.setText(statusDto.getShsj());
						}
					}
					if (dto.getStatus().size()>3) {
						if (dto.getStatus().get(3).getShsj().length()>0) {
							statusDto = dto.getStatus().get(3);
							zyldOpinionLayout.setVisibility(View.VISIBLE);
							tvZyldShyj.setText(statusDto.getSpyj());
							tvZyldPsyj.setText(Html.fromHtml(StringEscapeUtils.unescapeHtml4(statusDto.getPsyj())));
							tvZyldShr.setText(statusDto.getUserName());
							tvZyldShsj.setText(statusDto.getShsj());
						}
					}
				}
			} 
		}
	};
}
