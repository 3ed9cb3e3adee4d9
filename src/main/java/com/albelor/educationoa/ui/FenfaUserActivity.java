/*
 * A screen for choosing the recipients a document is sent to, then submitting that list. Five tabs
 * each show a different mix of category spinners and request their category lists through MyTask;
 * the handler given to each task receives the reply object in msg.obj. Picking a spinner item
 * requests a user list, which the shared handler shows and marks against earlier picks. Two maps
 * hold the picks for the whole screen, so picks made under one tab stay when another tab is
 * opened. Submitting needs a confirm in a dialog; fenfa then sends the picked user GUIDs together
 * with the document's id and form type.
 */
package com.albelor.educationoa.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.albelor.educationoa.dto.CommonDto;
import com.albelor.educationoa.dto.DanweiFenzuDataDto;
import com.albelor.educationoa.dto.DanweiFenzuDto;
import com.albelor.educationoa.dto.ReaderListDataDto;
import com.albelor.educationoa.dto.ReaderListDto;
import com.albelor.educationoa.dto.XitongFenzuDataDto;
import com.albelor.educationoa.dto.XitongFenzuDto;
import com.albelor.educationoa.service.MyTask;
import com.albelor.educationoa.service.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Every view, adapter, list and map used here is created in init, which onCreate calls before any
 * request is sent. The handlers below run on the main thread and are the only place the server's
 * replies change the lists.
 */
public class FenfaUserActivity extends Activity{
	private TextView submit;
	private TextView back;
	private TextView bendanwei;
	private TextView waidanwei;
	private TextView fenzuyonghu;
	private TextView jujiguan;
	private TextView waidanweifenzu;
	/**
	 * The groupType sent by getZidingyi and getZidingyiUser: the fenzuyonghu tab sets "0" and the
	 * waidanweifenzu tab sets "1". It must be set before those calls.
	 */
	private String zidingyiType = "0";
	
	private CheckBox isAll;
	
	private ListView userListview;
	private ListView selectListview;
	private ReaderAdapter userAdapter;
	private SelectAdapter selectAdapter;
	private Map<String, String> guidReaderMap;//保存最终传到后台的选择人员Guid和名字的Map
	private Map<String, String> selectReaderMap;//保存选择人员的Id和名字的Map
	/**
	 * The users in the current list. The handler replaces it with each reply's list, and the
	 * select-all logic counts and changes the entries in it.
	 */
	private List<ReaderListDataDto> userList;
	/**
	 * Set from the first system group when the group list loads, then from each spinner pick.
	 */
	private String xitongGroupId;
	/**
	 * Set from the first department when a department list loads, then from each spinner pick.
	 */
	private String danweiId;
	
	private Spinner xitongCatgName;//系统分组
	private Spinner danweiCatgName;//单位
	private Spinner zidingyiCatgName;//自定义
	private Spinner bendanweiCatgName;//本单位
	private List<XitongFenzuDataDto> xitongSpinnerList;
	private List<String> xitongSpinnerStrList;
	private ArrayAdapter<String> xitongSpinnerAdapter;
	private List<DanweiFenzuDataDto> danweiSpinnerList;
	private List<String> danweiSpinnerStrList;
	private ArrayAdapter<String> danweiSpinnerAdapter;
	private List<XitongFenzuDataDto> zidingyiSpinnerList;
	private List<String> zidingyiSpinnerStrList;
	private ArrayAdapter<String> zidingyiSpinnerAdapter;
	private List<DanweiFenzuDataDto> bendanweiSpinnerList;
	private List<String> bendanweiSpinnerStrList;
	private ArrayAdapter<String> bendanweiSpinnerAdapter;
	
	private Context context;
	private String fileGuid;
	private String formType;
	/**
	 * Chooses which request a department pick starts: true after the jujiguan tab is opened, false
	 * after the waidanwei tab. The other tabs leave it unchanged.
	 */
	private boolean isJujiguan = false;
	
	/**
	 * Gets every user-list reply, whatever request sent it. On success with users it marks each
	 * user whose userId is already in selectReaderMap, so picks made earlier under another
	 * category show as checked. On an empty list or a failure it shows a toast and clears the
	 * list.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ReaderListDto dto = (ReaderListDto)msg.obj;
			if(dto.getSuccess().equals("1")){
				if(dto.getCurAppUser().size() > 0){
					userList = dto.getCurAppUser();
					// Example: 5 users come back and 2 are already picked, so checkNum is 2 and
					// select-all stays off. If all 5 were picked, checkNum would equal the size
					// and the box is checked.
					int checkNum = 0;
					isAll.setChecked(false);
					for(ReaderListDataDto readerDto : userList){
						if(selectReaderMap.containsKey(readerDto.getUserId())){
							readerDto.setStatus(true);
							checkNum ++;
						}
					}
					if(checkNum == userList.size()){
						isAll.setChecked(true);
					}
					// The reader adapter copies the list but keeps the same DTO objects, so the
					// status set above shows in the rows.
					userAdapter.changeData(userList);
					selectAdapter.changeData(getSelectReaderList(selectReaderMap));
				} else {
					Toast.makeText(context, "暂无数据！", Toast.LENGTH_SHORT).show();
					userList.clear();
					userAdapter.changeData(userList);
					isAll.setChecked(false);
				}
			} else {
				Toast.makeText(context, dto.getStatus(), Toast.LENGTH_SHORT).show();
				userList.clear();
				userAdapter.changeData(userList);
				isAll.setChecked(false);
			}
		};
	};
	
	/**
	 * Shared by two chains of requests: system groups (XitongFenzuDto) from the waidanwei tab, and
	 * departments (DanweiFenzuDto) from the waidanwei and jujiguan tabs. The instanceof checks
	 * choose the branch.
	 */
	private Handler catgNameHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.obj instanceof XitongFenzuDto){
				XitongFenzuDto xitongFenzuDto = (XitongFenzuDto)msg.obj;
				if(xitongFenzuDto.getSuccess().equals("1")){
					if(xitongFenzuDto.getCurAppUser().size()>0){
						xitongSpinnerList = xitongFenzuDto.getCurAppUser();
						xitongSpinnerStrList.clear();
						for(XitongFenzuDataDto dto : xitongSpinnerList){
							xitongSpinnerStrList.add(dto.getGroupName());
						}
						// Stores the first group as the current one before the spinner reports its
						// own selection.
						xitongGroupId = xitongSpinnerList.get(0).getGroupId();
						xitongSpinnerAdapter = new ArrayAdapter<String>(context, R.layout.spinner_center_item, xitongSpinnerStrList);
						xitongSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						// A new adapter gives the spinner a fresh first selection, and its
						// listener in init then requests the departments of that group.
						xitongCatgName.setAdapter(xitongSpinnerAdapter);
					} else {
						Toast.makeText(context, "暂无目录数据！", Toast.LENGTH_SHORT).show();
						userList.clear();
						userAdapter.changeData(userList);
						isAll.setChecked(false);
					}
				} else {
					Toast.makeText(context, xitongFenzuDto.getStatus(), Toast.LENGTH_SHORT).show();
					userList.clear();
					userAdapter.changeData(userList);
					isAll.setChecked(false);
				}
			} else if (msg.obj instanceof DanweiFenzuDto){
				DanweiFenzuDto danweiFenzuDto = (DanweiFenzuDto)msg.obj;
				if(danweiFenzuDto.getSuccess().equals("1")){
					if(danweiFenzuDto.getCurAppUser().size()>0){
						danweiSpinnerList = danweiFenzuDto.getCurAppUser();
						danweiSpinnerStrList.clear();
						for(DanweiFenzuDataDto dto : danweiSpinnerList){
							danweiSpinnerStrList.add(dto.getDeptName());
						}
						// The department spinner's listener then asks for users of the chosen
						// department, either the jujiguan list or the dispatch list depending on
						// isJujiguan.
						danweiId = danweiSpinnerList.get(0).getDeptId();
						danweiSpinnerAdapter = new ArrayAdapter<String>(context, R.layout.spinner_center_item, danweiSpinnerStrList);
						danweiSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						danweiCatgName.setAdapter(danweiSpinnerAdapter);
					} else {
						Toast.makeText(context, "暂无目录数据！", Toast.LENGTH_SHORT).show();
						userList.clear();
						userAdapter.changeData(userList);
						isAll.setChecked(false);
					}
				} else {
					Toast.makeText(context, danweiFenzuDto.getStatus(), Toast.LENGTH_SHORT).show();
					userList.clear();
					userAdapter.changeData(userList);
					isAll.setChecked(false);
				}
			}
		};
	};
	
	/**
	 * Fills the custom-group spinner for whichever zidingyiType was active when getZidingyi ran.
	 * Picking a group then loads that group's users into the shared handler.
	 */
	private Handler zidingyiHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			XitongFenzuDto xitongFenzuDto = (XitongFenzuDto)msg.obj;
			if(xitongFenzuDto.getSuccess().equals("1")){
				if(xitongFenzuDto.getCurAppUser().size()>0){
					zidingyiSpinnerList = xitongFenzuDto.getCurAppUser();
					zidingyiSpinnerStrList.clear();
					for(XitongFenzuDataDto dto : zidingyiSpinnerList){
						zidingyiSpinnerStrList.add(dto.getGroupName());
					}
					zidingyiSpinnerAdapter = new ArrayAdapter<String>(context, R.layout.spinner_center_item, zidingyiSpinnerStrList);
					zidingyiSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					zidingyiCatgName.setAdapter(zidingyiSpinnerAdapter);
				} else {
					Toast.makeText(context, "暂无目录数据！", Toast.LENGTH_SHORT).show();
					userList.clear();
					userAdapter.changeData(userList);
					isAll.setChecked(false);
				}
			} else {
				Toast.makeText(context, xitongFenzuDto.getStatus(), Toast.LENGTH_SHORT).show();
				userList.clear();
				userAdapter.changeData(userList);
				isAll.setChecked(false);
			}
		};
	};
	
	/**
	 * Fills the bendanwei spinner when the screen opens. Picking a department from it loads that
	 * department's users with the current user's id.
	 */
	private Handler bendanweiHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			DanweiFenzuDto danweiFenzuDto = (DanweiFenzuDto)msg.obj;
			if(danweiFenzuDto.getSuccess().equals("1")){
				if(danweiFenzuDto.getCurAppUser().size()>0){
					bendanweiSpinnerList = danweiFenzuDto.getCurAppUser();
					bendanweiSpinnerStrList.clear();
					for(DanweiFenzuDataDto dto : bendanweiSpinnerList){
						bendanweiSpinnerStrList.add(dto.getDeptName());
					}
					bendanweiSpinnerAdapter = new ArrayAdapter<String>(context, R.layout.spinner_center_item, bendanweiSpinnerStrList);
					bendanweiSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					bendanweiCatgName.setAdapter(bendanweiSpinnerAdapter);
				} else {
					Toast.makeText(context, "暂无目录数据！", Toast.LENGTH_SHORT).show();
					userList.clear();
					userAdapter.changeData(userList);
					isAll.setChecked(false);
				}
			} else {
				Toast.makeText(context, danweiFenzuDto.getStatus(), Toast.LENGTH_SHORT).show();
				userList.clear();
				userAdapter.changeData(userList);
				isAll.setChecked(false);
			}
		};
	};
	/**
	 * Gets the reply to fenfa. On success it shows a toast and closes the screen. On failure it
	 * shows the server's status text and stays open, so the picks are kept.
	 */
	private Handler commonHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			CommonDto dto = (CommonDto)msg.obj;
			if(dto.getSuccess().equals("1")){
				Toast.makeText(context, "分发成功！", Toast.LENGTH_SHORT).show();
				FenfaUserActivity.this.finish();
			} else {
				Toast.makeText(context, dto.getStatus(), Toast.LENGTH_SHORT).show();
			}
		};
	};
	
	/**
	 * One listener for the back, submit and five tab views, told apart by comparing references.
	 * Each tab marks itself blue, sets the others to LightBlack, shows only its own spinners and
	 * starts its first request.
	 */
	private View.OnClickListener click = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			// Nothing is sent until the positive button is pressed. The negative button only
			// closes the dialog.
			if(v == submit){
				new AlertDialog.Builder(context)
				 .setTitle("确认分发吗？")
					.setIcon(android.R.drawable.ic_dialog_info)
					  .setPositiveButton("确定", new DialogInterface.OnClickListener() { 
					     @Override
					     public void onClick(DialogInterface dialog, int which) { 
					  	fenfa();
					     }
					  }) 
					  .setNegativeButton("返回", new DialogInterface.OnClickListener() { 
					     public void onClick(DialogInterface dialog, int which) { 
					     } 
					  })
					  .show(); 	
			} else if(v == back){
				FenfaUserActivity.this.finish();
			}else if(v == bendanwei){
				bendanwei.setTextColor(getResources().getColor(R.color.Blue));
				waidanwei.setTextColor(getResources().getColor(R.color.LightBlack));
				fenzuyonghu.setTextColor(getResources().getColor(R.color.LightBlack));
				jujiguan.setTextColor(getResources().getColor(R.color.LightBlack));
				waidanweifenzu.setTextColor(getResources().getColor(R.color.LightBlack));
				bendanweiCatgName.setVisibility(View.VISIBLE);
				xitongCatgName.setVisibility(View.GONE);
				danweiCatgName.setVisibility(View.GONE);
				zidingyiCatgName.setVisibility(View.GONE);
				
				// This tab loads the current user's department list with the no-argument request.
				// The bendanwei spinner's own picks go through getBendanweiReaderList instead.
				getReaderList();
			} else if(v == waidanwei){
				// Cleared here so department picks under this tab load dispatch users rather than
				// jujiguan users.
				isJujiguan=false;
				bendanwei.setTextColor(getResources().getColor(R.color.LightBlack));
				waidanwei.setTextColor(getResources().getColor(R.color.Blue));
				fenzuyonghu.setTextColor(getResources().getColor(R.color.LightBlack));
				jujiguan.setTextColor(getResources().getColor(R.color.LightBlack));
				waidanweifenzu.setTextColor(getResources().getColor(R.color.LightBlack));
				bendanweiCatgName.setVisibility(View.GONE);
				xitongCatgName.setVisibility(View.VISIBLE);
				danweiCatgName.setVisibility(View.VISIBLE);
				zidingyiCatgName.setVisibility(View.GONE);
				
				getXitongFenzu();
			} else if(v == fenzuyonghu){
				// Set before getZidingyi so the request and the later user request for a picked
				// group both carry type "0".
				zidingyiType = "0";
				
				bendanwei.setTextColor(getResources().getColor(R.color.LightBlack));
				waidanwei.setTextColor(getResources().getColor(R.color.LightBlack));
				fenzuyonghu.setTextColor(getResources().getColor(R.color.Blue));
				jujiguan.setTextColor(getResources().getColor(R.color.LightBlack));
				waidanweifenzu.setTextColor(getResources().getColor(R.color.LightBlack));
				bendanweiCatgName.setVisibility(View.GONE);
				xitongCatgName.setVisibility(View.GONE);
				danweiCatgName.setVisibility(View.GONE);
				zidingyiCatgName.setVisibility(View.VISIBLE);
				
				getZidingyi();
			} else if(v == jujiguan){
				// Set before the department list loads, so the spinner's first automatic pick
				// already requests jujiguan users.
				isJujiguan=true;
				bendanwei.setTextColor(getResources().getColor(R.color.LightBlack));
				waidanwei.setTextColor(getResources().getColor(R.color.LightBlack));
				fenzuyonghu.setTextColor(getResources().getColor(R.color.LightBlack));
				jujiguan.setTextColor(getResources().getColor(R.color.Blue));
				waidanweifenzu.setTextColor(getResources().getColor(R.color.LightBlack));
				bendanweiCatgName.setVisibility(View.GONE);
				xitongCatgName.setVisibility(View.GONE);
				danweiCatgName.setVisibility(View.VISIBLE);
				zidingyiCatgName.setVisibility(View.GONE);
				
				getJujiguanFenzu();
			} else if(v == waidanweifenzu){
				// Type "1" uses the same spinner and handler as fenzuyonghu, so the type decides
				// which groups and users come back.
				zidingyiType = "1";
				
				bendanwei.setTextColor(getResources().getColor(R.color.LightBlack));
				waidanwei.setTextColor(getResources().getColor(R.color.LightBlack));
				fenzuyonghu.setTextColor(getResources().getColor(R.color.LightBlack));
				jujiguan.setTextColor(getResources().getColor(R.color.LightBlack));
				waidanweifenzu.setTextColor(getResources().getColor(R.color.Blue));
				bendanweiCatgName.setVisibility(View.GONE);
				xitongCatgName.setVisibility(View.GONE);
				danweiCatgName.setVisibility(View.GONE);
				zidingyiCatgName.setVisibility(View.VISIBLE);

				getZidingyi();
			}
		}
	};
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fenfa_user_activity);
		// FileGuid and FormType are not checked here. They are passed as-is into the JSON that
		// fenfa sends.
		Intent intent = getIntent();
		fileGuid = intent.getStringExtra("FileGuid");
		formType = intent.getStringExtra("FormType");
		// init must come first: the request's handler writes into the lists, adapters and spinners
		// it creates.
		init();
		getBendanweiFenzu();
		bendanweiCatgName.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Besides finding the views, this sets up the two selection maps. They stay alive for the
	 * whole screen and are changed only by the row click and select-all listeners.
	 */
	public void init() {
		context = this;
		submit = (TextView)findViewById(R.id.submit);
		back = (TextView)findViewById(R.id.back);
		bendanwei = (TextView)findViewById(R.id.bendanwei);
		waidanwei = (TextView)findViewById(R.id.waidanwei);
		fenzuyonghu = (TextView)findViewById(R.id.fenzuyonghu);
		jujiguan = (TextView)findViewById(R.id.jujiguan);
		waidanweifenzu = (TextView)findViewById(R.id.waidanweifenzu);
		isAll = (CheckBox)findViewById(R.id.all_select);
		selectListview = (ListView)findViewById(R.id.selected_user);
		userListview = (ListView)findViewById(R.id.user_list);
		
		userAdapter = new ReaderAdapter(context);
		userListview.setAdapter(userAdapter);
		selectReaderMap = new HashMap<String, String>();
		guidReaderMap = new HashMap<String, String>();
		userList = new ArrayList<ReaderListDataDto>();
		
		selectAdapter = new SelectAdapter(context);
		selectListview.setAdapter(selectAdapter);
		
		bendanweiCatgName = (Spinner)findViewById(R.id.bendanwei_catg_name);
		xitongCatgName = (Spinner)findViewById(R.id.xitong_catg_name);
		danweiCatgName = (Spinner)findViewById(R.id.danwei_catg_name);
		zidingyiCatgName = (Spinner)findViewById(R.id.zidingyi_catg_name);
		
		xitongSpinnerList = new ArrayList<XitongFenzuDataDto>();
		xitongSpinnerStrList = new ArrayList<String>();
		danweiSpinnerList = new ArrayList<DanweiFenzuDataDto>();
		danweiSpinnerStrList = new ArrayList<String>();
		zidingyiSpinnerList = new ArrayList<XitongFenzuDataDto>();
		zidingyiSpinnerStrList = new ArrayList<String>();
		bendanweiSpinnerList = new ArrayList<DanweiFenzuDataDto>();
		bendanweiSpinnerStrList = new ArrayList<String>();
		
		back.setOnClickListener(click);
		submit.setOnClickListener(click);
		bendanwei.setOnClickListener(click);
		waidanwei.setOnClickListener(click);
		fenzuyonghu.setOnClickListener(click);
		jujiguan.setOnClickListener(click);
		waidanweifenzu.setOnClickListener(click);
		// Turns one user on or off. Both maps change together, keyed by userId and userGuid, so
		// the shown names and the GUIDs sent on submit stay in step.
		userListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The item comes from the adapter's copy, but it is the same DTO object that
				// userList holds, so the status change is seen in both.
				ReaderListDataDto readerDto = (ReaderListDataDto)parent.getAdapter().getItem(position);
				
				// The status is still the old value here. It is flipped only after the maps have
				// been updated.
				if(readerDto.isStatus()){
					if(selectReaderMap.containsKey(readerDto.getUserId())){
						selectReaderMap.remove(readerDto.getUserId());
					}
					if(guidReaderMap.containsKey(readerDto.getUserGuid())){
						guidReaderMap.remove(readerDto.getUserGuid());
					}
					isAll.setChecked(false);
				} else {
					// Example: 4 users with 3 already picked. Adding the 4th makes checkNum 4,
					// which equals the size, so select-all turns on.
					selectReaderMap.put(readerDto.getUserId(), readerDto.getUserName());
					guidReaderMap.put(readerDto.getUserGuid(), readerDto.getUserName());
					int checkNum = 0;
					for(ReaderListDataDto dto : userList){
						if(selectReaderMap.containsKey(dto.getUserId())){
							checkNum ++;
						}
					}
					if(checkNum == userList.size()){
						isAll.setChecked(true);
					}
				}
				// Flipping last keeps the row's checkbox in step with the map changes made just
				// above.
				readerDto.setStatus(!readerDto.isStatus());
				userAdapter.notifyDataSetChanged();
				selectAdapter.changeData(getSelectReaderList(selectReaderMap));
			}
		});
		
		// Acts only on the users currently listed. Picks made under other tabs or categories stay
		// in the maps whether the box is turned on or off.
		isAll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The click has already toggled the box, so this is the new state the user asked
				// for.
				boolean flag = ((CheckBox)v).isChecked();
				if(flag){
					for(ReaderListDataDto dto : userList){
						selectReaderMap.put(dto.getUserId(), dto.getUserName());
						guidReaderMap.put(dto.getUserGuid(), dto.getUserName());
						dto.setStatus(true);
					}
				} else {
					for(ReaderListDataDto dto : userList){
						if(selectReaderMap.containsKey(dto.getUserId())){
							selectReaderMap.remove(dto.getUserId());
						}
						if(guidReaderMap.containsKey(dto.getUserGuid())){
							guidReaderMap.remove(dto.getUserGuid());
						}
						dto.setStatus(false);
					}
				}
				selectAdapter.changeData(getSelectReaderList(selectReaderMap));
				userAdapter.changeData(userList);
			}
		});
				
		// Fires when the user picks a group and also when a new adapter is set. Each pick replaces
		// the department spinner's contents through catgNameHandler.
		xitongCatgName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				xitongGroupId = xitongSpinnerList.get(position).getGroupId();
				getDanweiFenzu(xitongSpinnerList.get(position).getGroupId());
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});
		// The department spinner is shared by the waidanwei and jujiguan tabs, so isJujiguan
		// decides which user request runs.
		danweiCatgName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				danweiId = danweiSpinnerList.get(position).getDeptId();
				if(isJujiguan){
					getJujiguanUser(danweiSpinnerList.get(position).getDeptId());
				} else {
					getReaderList(danweiSpinnerList.get(position).getDeptId());
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});
		zidingyiCatgName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The group type sent is the current zidingyiType, so the user list matches the
				// tab that loaded the groups.
				getZidingyiUser(zidingyiSpinnerList.get(position).getGroupId());
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});
		bendanweiCatgName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				getBendanweiReaderList(bendanweiSpinnerList.get(position).getDeptId());
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});
	}
	
	/**
	 * Builds the names for the picked list from the map's values in key order. HashMap gives no
	 * fixed order, so the names may show in any order.
	 */
	public List<String> getSelectReaderList(Map<String, String> selectReaderMap){
		List<String> list = new ArrayList<String>();
		Iterator iter = selectReaderMap.keySet().iterator();
		while(iter.hasNext()){
			list.add(selectReaderMap.get(iter.next().toString()));
		}
		return list;
	}
	
	/**
	 * Loads the users of the current user's own department, using the id stored for the logged-in
	 * user.
	 */
	public void getReaderList(){
		Map<String, String> hMap = new HashMap<String, String>();
		hMap.put("curUserGuid", Utils.getUserStingInfo(context, "id"));
		MyTask<ReaderListDto> myTask = new MyTask<ReaderListDto>(context, ReaderListDto.class, handler, hMap, "GetCurDeptUserInfoListJsonResult");
		myTask.execute("GetCurDeptUserInfoListJson");
	}
	
	/**
	 * Runs once at start-up to fill the bendanwei spinner with departments found by the user's
	 * GUID.
	 */
	public void getBendanweiFenzu(){
		Map<String, String> hMap = new HashMap<String, String>();
		hMap.put("userGuid", Utils.getUserStingInfo(context, "id"));
		MyTask<DanweiFenzuDto> mTask = new MyTask<DanweiFenzuDto>(context, DanweiFenzuDto.class, bendanweiHandler, hMap, "GetSysSectionInfoListJsonByUserGuidResult");
		mTask.execute("GetSysSectionInfoListJsonByUserGuid");
	}
	
	/**
	 * Sends both the current user's id and the picked department, and shows the reply through the
	 * shared user-list handler.
	 */
	public void getBendanweiReaderList(String deptId){
		Map<String, String> hMap = new HashMap<String, String>();
		hMap.put("curUserGuid", Utils.getUserStingInfo(context, "id"));
		hMap.put("deptId", deptId);
		MyTask<ReaderListDto> mTask = new MyTask<ReaderListDto>(context, ReaderListDto.class, handler, hMap, "GetSysSectionUserInfoListJsonResult");
		mTask.execute("GetSysSectionUserInfoListJson");
	}
	
	/**
	 * Dispatch users of one department, used when the department spinner is picked with isJujiguan
	 * false.
	 */
	public void getReaderList(String deptId){
		Map<String, String> hMap = new HashMap<String, String>();
		hMap.put("deptId", deptId);
		MyTask<ReaderListDto> mTask = new MyTask<ReaderListDto>(context, ReaderListDto.class, handler, hMap, "GetSysDeptDispatchUserInfoListResult");
		mTask.execute("GetSysDeptDispatchUserInfoList");
	}
	
	/**
	 * Sends no parameters. The reply fills the system-group spinner through catgNameHandler.
	 */
	public void getXitongFenzu(){
		Map<String, String> hMap = new HashMap<String, String>();
		MyTask<XitongFenzuDto> mTask = new MyTask<XitongFenzuDto>(context, XitongFenzuDto.class, catgNameHandler, hMap, "GetSysDeptGroupInfoListJsonResult");
		mTask.execute("GetSysDeptGroupInfoListJson");
	}
	
	/**
	 * Departments inside one system group. The reply reaches catgNameHandler as a DanweiFenzuDto
	 * and refills the department spinner.
	 */
	public void getDanweiFenzu(String groupId){
		Map<String, String> hMap = new HashMap<String, String>();
		hMap.put("groupId", groupId);
		MyTask<DanweiFenzuDto> mTask = new MyTask<DanweiFenzuDto>(context, DanweiFenzuDto.class, catgNameHandler, hMap, "GetSysDeptInfoListJsonByGroupIdResult");
		mTask.execute("GetSysDeptInfoListJsonByGroupId");
	}
	
	/**
	 * Fills the same department spinner as getDanweiFenzu, but from a jujiguan-specific request
	 * with no parameters.
	 */
	public void getJujiguanFenzu(){
		Map<String, String> hMap = new HashMap<String, String>();
		MyTask<DanweiFenzuDto> mTask = new MyTask<DanweiFenzuDto>(context, DanweiFenzuDto.class, catgNameHandler, hMap, "GetSysJJGSectionInfoListResult");
		mTask.execute("GetSysJJGSectionInfoList");
	}
	
	public void getJujiguanUser(String deptId){
		Map<String, String> hMap = new HashMap<String, String>();
		hMap.put("deptId", deptId);
		MyTask<ReaderListDto> mTask = new MyTask<ReaderListDto>(context, ReaderListDto.class, handler, hMap, "GetSysJJGUserInfoListBydeptIdResult");
		mTask.execute("GetSysJJGUserInfoListBydeptId");
	}
	
	/**
	 * The current user's custom groups of type zidingyiType. The reply goes to zidingyiHandler.
	 */
	public void getZidingyi(){
		Map<String, String> hMap = new HashMap<String, String>();
		hMap.put("curUserGuid", Utils.getUserStingInfo(context, "id"));
		hMap.put("groupType", zidingyiType);
		MyTask<XitongFenzuDto> mTask = new MyTask<XitongFenzuDto>(context, XitongFenzuDto.class, zidingyiHandler, hMap, "GetCusUserGroupInfoListByTypeResult");
		mTask.execute("GetCusUserGroupInfoListByType");
	}
	
	public void getZidingyiUser(String groupId){
		Map<String, String> hMap = new HashMap<String, String>();
		hMap.put("groupId", groupId);
		hMap.put("groupType", zidingyiType);
		MyTask<ReaderListDto> mTask = new MyTask<ReaderListDto>(context, ReaderListDto.class, handler, hMap, "GetCusGroupUserInfoListByTypeResult");
		mTask.execute("GetCusGroupUserInfoListByType");
	}
	
	/**
	 * Sends the GUID map's keys, the picks from every tab, joined by commas as ReadUserGuid.
	 * Example: keys a and b give "a,b," and then "a,b". With no picks the value is an empty
	 * string.
	 */
	public void fenfa(){
		String readGuid = "";
		if(guidReaderMap.size() > 0){
			Iterator iter = guidReaderMap.keySet().iterator();
			while(iter.hasNext()){
				readGuid += iter.next().toString() + ",";
			}
			if(readGuid.length() > 0 && readGuid.substring(readGuid.length()-1, readGuid.length()).equals(",")){
				readGuid = readGuid.substring(0, readGuid.length()-1);
			}
		}
		Map<String, String> hMap = new HashMap<String, String>();
		// The JSON is built by string joining, with FileGuid, CurUserGuid, FormType and
		// ReadUserGuid as its keys. It goes to the server as the single jsonStr parameter.
		String jsonStr = "{\"FileGuid\":\""+fileGuid+"\",\"CurUserGuid\":\""+Utils.getUserStingInfo(context, "id")
				+"\",\"FormType\":\""+formType+"\",\"ReadUserGuid\":\""+readGuid+"\"}";
		hMap.put("jsonStr", jsonStr);
		MyTask<CommonDto> mTask = new MyTask<CommonDto>(context, CommonDto.class, commonHandler, hMap, "InsDocFlowReadInfoResult");
		mTask.execute("InsDocFlowReadInfo");
	}
	/**
	 * Lists the names of the picked users. Its data is replaced as a whole after each change to
	 * the selection.
	 */
	class SelectAdapter extends BaseAdapter{
		
		private Context context;
		private List<String> list;
		
		public SelectAdapter(Context context) {
			super();
			this.context = context;
			list = new ArrayList<String>();
		}
		
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public String getItem(int position) {
			if(list == null){
				return null;
			}
			return list.get(position);
		}

		/**
		 * A null argument leaves the current rows unchanged. Otherwise the rows are copied into
		 * the adapter's own list and the view refreshes.
		 */
		public void changeData(List<String> users){
			if(users == null){
				return;
			}
			list.clear();
			list.addAll(users);
			this.notifyDataSetChanged();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses recycled rows through the holder stored in the view's tag, so each row only needs
		 * its name set.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			String  name = list.get(position);
			if(convertView == null){
				convertView = LayoutInflater.from(context).inflate(R.layout.select_reader_list_item, null);
				holder = new ViewHolder();
				holder.name = (TextView)convertView.findViewById(R.id.selected_reader_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder)convertView.getTag();
			}
			holder.name.setText(name);
			return convertView;
		}
		class ViewHolder{
			public TextView name;
		}
	}
	/**
	 * Shows the current user list with a checkbox for each user. The row click listener in init
	 * handles all changes, and this adapter only shows each DTO's status.
	 */
	class ReaderAdapter extends BaseAdapter{
		
		private Context context;
		private List<ReaderListDataDto> list;
		
		public ReaderAdapter(Context context) {
			super();
			this.context = context;
			list = new ArrayList<ReaderListDataDto>();
		}
		
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public ReaderListDataDto getItem(int position) {
			if(list == null){
				return null;
			}
			return list.get(position);
		}

		/**
		 * Copies the entries rather than keeping the caller's list, so later changes to userList
		 * show only after another changeData or notifyDataSetChanged.
		 */
		public void changeData(List<ReaderListDataDto> users){
			if(users == null){
				return;
			}
			list.clear();
			list.addAll(users);
			this.notifyDataSetChanged();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			ReaderListDataDto dto = list.get(position);
			if(convertView == null){
				convertView = LayoutInflater.from(context).inflate(R.layout.reader_list_item, null);
				holder = new ViewHolder();
				holder.name = (TextView)convertView.findViewById(R.id.name);
				holder.isSelect = (CheckBox)convertView.findViewById(R.id.is_select);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder)convertView.getTag();
			}
			holder.name.setText(dto.getUserName());
			// The checkbox is tagged with its row position. Its checked state is redrawn from the
			// DTO on every bind, so recycled rows never keep an old state.
			holder.isSelect.setTag(position);
			holder.isSelect.setChecked(dto.isStatus());
			return convertView;
		}
		class ViewHolder{
			public TextView name;
			public CheckBox isSelect;
		}
	}
}
