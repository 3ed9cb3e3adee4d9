/*
 * Loads one document's current workflow step from a remote service, lets the user pick the next
 * step and its handlers, then submits the step or archives it. onCreateView calls init, which
 * wires the views and listeners, then getBanli, whose reply reaches handler and fills the current
 * step, the action buttons and the next-step spinner. The spinner listener, handler and
 * onActivityResult all rewrite the shared fields nextStepId, MsgField, dealUserIdList and
 * dealUserListStr. submit() and guidang() read those fields to build their JSON. commonHandler
 * then pushes a notification to dealUserIdList and finishes the host activity on success.
 */
package com.albelor.educationoa.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.albelor.educationoa.dto.CommonDto;
import com.albelor.educationoa.dto.GongwenBanliDataDto;
import com.albelor.educationoa.dto.GongwenBanliDto;
import com.albelor.educationoa.dto.GongwenBanliNextStepDealUserDto;
import com.albelor.educationoa.dto.GongwenBanliNextStepDto;
import com.albelor.educationoa.dto.SerializableMap;
import com.albelor.educationoa.service.MyTask;
import com.albelor.educationoa.service.PushTask;
import com.albelor.educationoa.service.Utils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GongwenSouWenBanliFragment extends Fragment{
	private Context context;
	/**
	 * Set only by the five-argument constructor and sent unchanged in every request; gongwenType
	 * is also passed to Integer.parseInt for the activity result, so it must hold a numeric
	 * string.
	 */
	private String gongwenType,  gongwenId,isNew, branchId;
	private TextView currentStep;
	private Spinner nextStep;
	private TextView  nextDealUser;
	private EditText yijian;
	private Button chooseDealUser, deleteAllUser, fenfa, guidang, submit;

	/**
	 * curStepId and curMsgField come from the server's current step, nextStepId and MsgField from
	 * the selected spinner item; all start as "", which is what a request sends if it runs before
	 * the load completes.
	 */
	private String curStepId = "", nextStepId = "", MsgField = "", curMsgField = "";
	private ArrayAdapter<String> spinnerAdapter;
	private List<GongwenBanliNextStepDto> spinnerList;
	private List<String> spinnerStrList;
	/**
	 * Comma-joined handler GUIDs and handler names in matching order with no trailing comma, e.g.
	 * "g1,g2" and "Ann,Bo"; an empty id list blocks submit.
	 */
	private String dealUserIdList = "", dealUserListStr = "";
	
	/**
	 * Leaves context null, so onCreateView inflates the layout but skips init and getBanli; a
	 * fragment the platform re-creates through this constructor shows an unpopulated form.
	 */
	public GongwenSouWenBanliFragment(){
		
	}
	public GongwenSouWenBanliFragment(Context context, String gongwenType, String gongwenId, String isNew, String branchId){
		this.context = context;
		this.gongwenType = gongwenType;
		this.gongwenId = gongwenId;
		this.isNew = isNew;
		this.branchId = branchId;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so layout parameters of the root element are not applied
		// against the container.
		View view = inflater.inflate(R.layout.gongwen_banli_fragment, null);
		if (context != null) {
			init(view);
			getBanli();
		}
		return view;
	}
	public void init(View view){
		currentStep = (TextView) view.findViewById(R.id.current_step);
		nextStep = (Spinner) view.findViewById(R.id.next_step);
		nextDealUser = (TextView) view.findViewById(R.id.next_deal_user);
		yijian = (EditText) view.findViewById(R.id.yijian);	
		chooseDealUser = (Button) view.findViewById(R.id.choose_deal_user);	
		deleteAllUser = (Button) view.findViewById(R.id.delete_all_user);	
		fenfa = (Button) view.findViewById(R.id.fenfa);	
		guidang = (Button) view.findViewById(R.id.guidang);	
		submit = (Button) view.findViewById(R.id.submit);
		spinnerList = new ArrayList<GongwenBanliNextStepDto>();
		spinnerStrList = new ArrayList<String>();
		nextStep.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View itemView,
									   int position, long id) {
				// Index lookup relies on spinnerStrList having been built in the same order as
				// spinnerList, one name per step.
				nextStepId = spinnerList.get(position).getStepId();
				MsgField = spinnerList.get(position).getMsgField();
				// isLock "0" lets the user pick handlers, "1" hides the picker; any other value
				// leaves the picker's visibility as it was, and deleteAllUser is hidden in both
				// cases.
				if(spinnerList.get(position).getIsLock().equals("0")){
					chooseDealUser.setVisibility(View.VISIBLE);	
					deleteAllUser.setVisibility(View.GONE);	
				}else if(spinnerList.get(position).getIsLock().equals("1")){
					chooseDealUser.setVisibility(View.GONE);	
					deleteAllUser.setVisibility(View.GONE);	
				}
				// Reset first so handlers from the previous step, or ones picked by hand, are
				// dropped when the step changes.
				dealUserListStr = "";
				dealUserIdList = "";
				List<GongwenBanliNextStepDealUserDto> dealUserDto = spinnerList.get(position).getDealUser();
				if(dealUserDto.size() > 0){
					for(GongwenBanliNextStepDealUserDto dto : dealUserDto){
						dealUserListStr = dealUserListStr + dto.getUserName() + ",";
						dealUserIdList = dealUserIdList + dto.getUserGuid() + ",";
					}
					// Strips the final comma left by the loop, e.g. "Ann,Bo," becomes "Ann,Bo";
					// when the step has no handlers both strings stay "" and the label is cleared.
					if(dealUserListStr.length() > 0){
						if(dealUserListStr.substring(dealUserListStr.length() - 1, dealUserListStr.length()).equals(",")){
							dealUserListStr = dealUserListStr.substring(0, dealUserListStr.length() - 1);
						}
					}
					if(dealUserIdList.length() > 0){
						if(dealUserIdList.substring(dealUserIdList.length() - 1, dealUserIdList.length()).equals(",")){
							dealUserIdList = dealUserIdList.substring(0, dealUserIdList.length() - 1);
						}
					}
				}
				nextDealUser.setText(dealUserListStr);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		// One listener serves all five buttons and tells them apart by view identity.
		chooseDealUser.setOnClickListener(click);
		deleteAllUser.setOnClickListener(click);
		fenfa.setOnClickListener(click);	
		guidang.setOnClickListener(click);	
		submit.setOnClickListener(click);
	}
	public void getBanli(){
		Map<String, String> map = new HashMap<String, String>();
		map.put("curUserGuid", Utils.getUserStingInfo(context, "id"));
		map.put("formType",gongwenType);
		map.put("curFileGuid", gongwenId);
		map.put("isNew", isNew);
		map.put("branchId",branchId);
		// MyTask posts its parsed GongwenBanliDto to handler; the second string passed with the
		// method name is given to MyTask as well.
		new MyTask<GongwenBanliDto>(context, GongwenBanliDto.class, handler, map, "GetDocFlowDealStepInfoNewResult").execute("GetDocFlowDealStepInfoNew");
	}		
	/**
	 * Created in a field initializer, so it is bound to the looper of the thread constructing the
	 * fragment and updates views there.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Assumes msg.obj is a non-null GongwenBanliDto; any other message would fail the
			// cast.
			GongwenBanliDto dto = (GongwenBanliDto) msg.obj;
			if(dto.getSuccess().equals("1")){
				if(dto.getCurAppUser().size()>0){
					submit.setVisibility(View.VISIBLE);
					// Only the first entry of curAppUser is used; later entries are ignored.
					GongwenBanliDataDto data = dto.getCurAppUser().get(0);
					curStepId = data.getStepId();
					currentStep.setText(data.getStepName());
					curMsgField = data.getCurMsgField();
					// Dispatch and archive flags are "0"/"1"; other values keep the layout's
					// default visibility.
					if(data.getIsCanDispatch().equals("0")){
						fenfa.setVisibility(View.GONE);	
					}else if(data.getIsCanDispatch().equals("1")){
						fenfa.setVisibility(View.VISIBLE);	
					}
					if(data.getIsCanArchive().equals("0")){
						guidang.setVisibility(View.GONE);	
					}else if(data.getIsCanArchive().equals("1")){
						guidang.setVisibility(View.VISIBLE);	
					}
					if(dto.getCurAppUser().get(0).getNextStepJson().size() > 0){
						List<GongwenBanliNextStepDto> nextStepDto = dto.getCurAppUser().get(0).getNextStepJson();
						// Replaces the list built in init with the server's list, so spinner
						// positions index into this list from now on.
						spinnerList = nextStepDto;
						spinnerStrList.clear();
						for(GongwenBanliNextStepDto stepDto : spinnerList){
							spinnerStrList.add(stepDto.getStepName());
						}
						// Seeds step id and field from the first item so a submit works even
						// before the spinner reports a selection.
						nextStepId = spinnerList.get(0).getStepId();
						MsgField = spinnerList.get(0).getMsgField();
						spinnerAdapter=new ArrayAdapter<String>(context,R.layout.spinner_center_item,spinnerStrList);
						spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						nextStep.setAdapter(spinnerAdapter);
						if(spinnerList.get(0).getIsLock().equals("0")){
							chooseDealUser.setVisibility(View.VISIBLE);	
							deleteAllUser.setVisibility(View.GONE);	
						}else if(spinnerList.get(0).getIsLock().equals("1")){
							chooseDealUser.setVisibility(View.GONE);	
							deleteAllUser.setVisibility(View.GONE);	
						}
						List<GongwenBanliNextStepDealUserDto> dealUserDto = spinnerList.get(0).getDealUser();
						if(dealUserDto.size() > 0){
							for(GongwenBanliNextStepDealUserDto duDto : dealUserDto){
								// Appends to the current strings without clearing them, which
								// gives a clean list on this first load because both fields start
								// as "".
								dealUserListStr = dealUserListStr + duDto.getUserName() + ",";
								dealUserIdList = dealUserIdList + duDto.getUserGuid() + ",";
							}
							if(dealUserListStr.length() > 0){
								if(dealUserListStr.substring(dealUserListStr.length() - 1, dealUserListStr.length()).equals(",")){
									dealUserListStr = dealUserListStr.substring(0, dealUserListStr.length() - 1);
								}
							}
							if(dealUserIdList.length() > 0){
								if(dealUserIdList.substring(dealUserIdList.length() - 1, dealUserIdList.length()).equals(",")){
									dealUserIdList = dealUserIdList.substring(0, dealUserIdList.length() - 1);
								}
							}
							nextDealUser.setText(dealUserListStr);
						}
					}else{
						// No next steps: the spinner stays empty and nextStepId stays "", yet
						// submit remains visible.
						Toast.makeText(context, "暂无目录数据！", Toast.LENGTH_SHORT).show();
					}
				}else{
					// No current step for this user, so every action button is hidden.
					Toast.makeText(context, "暂无数据！", Toast.LENGTH_SHORT).show();
					fenfa.setVisibility(View.GONE);	
					guidang.setVisibility(View.GONE);	
					submit.setVisibility(View.GONE);
				}
			}else{
				// Server reported failure; its status text is shown and all actions are hidden.
				Toast.makeText(context, dto.getStatus(), Toast.LENGTH_SHORT).show();
				fenfa.setVisibility(View.GONE);	
				guidang.setVisibility(View.GONE);	
				submit.setVisibility(View.GONE);
			}
		};
	};	
	public void guidang(){
		Map<String, String> map = new HashMap<String, String>();
		// Sends curStepId as both CurStepId and NextStepId, with the selected next step's
		// MsgField; only YJ goes through JSONObject.quote so quotes or backslashes in the typed
		// text keep the JSON valid, while every other value is inserted unescaped.
		String json = "{\"FileGuid\":\""+gongwenId+"\",\"CurUserGuid\":\""+Utils.getUserStingInfo(context, "id")+"\",\"FormType\":\""+gongwenType+"\",\"CurStepId\":\""+curStepId+"\",\"NextStepId\":\""+curStepId+"\",\"DealUserGuid\":\""+dealUserIdList+"\",\"YJ\":"+JSONObject.quote(yijian.getText().toString())+",\"MsgField\":\""+MsgField+"\",\"IsNewDLC\":\""+isNew+"\",\"BranchId\":\""+branchId+"\"}";
		map.put("jsonStr",json);
		// Unlike submit, no check for an empty handler list happens before this request.
		new MyTask<CommonDto>(context, CommonDto.class, commonHandler, map, "InsOrUpdDocFlowStepDealArchiveNewResult").execute("InsOrUpdDocFlowStepDealArchiveNew");
	}
	public void submit(){
		Map<String, String> map = new HashMap<String, String>();
		// Differs from guidang() in using the spinner's nextStepId and the current step's
		// curMsgField; both replies go to commonHandler.
		String json = "{\"FileGuid\":\""+gongwenId+"\",\"CurUserGuid\":\""+Utils.getUserStingInfo(context, "id")+"\",\"FormType\":\""+gongwenType+"\",\"CurStepId\":\""+curStepId+"\",\"NextStepId\":\""+nextStepId+"\",\"DealUserGuid\":\""+dealUserIdList+"\",\"YJ\":"+JSONObject.quote(yijian.getText().toString())+",\"MsgField\":\""+curMsgField+"\",\"IsNewDLC\":\""+isNew+"\",\"BranchId\":\""+branchId+"\"}";
		map.put("jsonStr",json);
		new MyTask<CommonDto>(context, CommonDto.class, commonHandler, map, "InsOrUpdDocFlowStepDealNewResult").execute("InsOrUpdDocFlowStepDealNew");
	}
	private Handler commonHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			CommonDto dto = (CommonDto) msg.obj;
			// On success the notification is pushed before finishing, and the activity result code
			// is gongwenType parsed as an int, so a non-numeric type throws here.
			if(dto.getSuccess().equals("1")){
				Toast.makeText(context, "成功！", Toast.LENGTH_SHORT).show();
				push();
				// getActivity() is null once the fragment is detached, in which case only the
				// toast and push happen.
				if(getActivity() != null){
					getActivity().setResult(Integer.parseInt(gongwenType));
					getActivity().finish();
				}
			}else{
				Toast.makeText(context, dto.getStatus(), Toast.LENGTH_SHORT).show();
			}
		};
	};
	public void push(){
		// Endpoint is the stored service address and port plus a fixed page; the recipients are
		// whatever dealUserIdList holds when the reply arrives.
		PushTask push = new PushTask(context, Utils.getUserStingInfo(context, "serviceAddress") + ":" + Utils.getUserStingInfo(context, "servicePort") + "/PushNotification.aspx");
		push.execute(dealUserIdList);
	}
	private View.OnClickListener click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v == fenfa){
				// Launched without a result request, so nothing on this form changes when it
				// returns.
				Intent intent = new Intent(context, FenfaUserActivity.class);
				intent.putExtra("FileGuid", gongwenId);
				intent.putExtra("FormType", gongwenType);
				startActivity(intent);
			}else if(v == guidang){
				new AlertDialog.Builder(context).setTitle("确认归档吗？") 
		    	.setIcon(android.R.drawable.ic_dialog_info) 
		    	.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						guidang();
					}
				}) 
		    	.setNegativeButton("返回", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				}) 
		    	.show(); 
			}else if(v == submit){
				new AlertDialog.Builder(context).setTitle("确认提交吗？") 
		    	.setIcon(android.R.drawable.ic_dialog_info) 
		    	.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Rejects submission with no next handler; archiving has no such check.
						if(dealUserIdList.equals("")){
							Toast.makeText(context, "下一步处理人不能为空！", Toast.LENGTH_SHORT).show();
						}else{
							submit();
						}
					}
				}) 
		    	.setNegativeButton("返回", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				}) 
		    	.show(); 
				
			}else if(v == chooseDealUser){
				Intent intent = new Intent(context, ReadUserActivity.class);
				intent.putExtra("zidingyiType", "0");
				// Request code 0 is the one onActivityResult checks for.
				startActivityForResult(intent, 0);
			}else if(v == deleteAllUser){
				// Clears the handlers and restores the picker; nextStepId and MsgField are left as
				// selected.
				chooseDealUser.setVisibility(View.VISIBLE);	
				deleteAllUser.setVisibility(View.GONE);	
				dealUserIdList = "";
				dealUserListStr = "";
				nextDealUser.setText("");
			}
		}
	};
	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0) {
			if (resultCode == Activity.RESULT_OK) {
				// On RESULT_OK the picker must return a SerializableMap under "guidReaderMap"
				// whose keys are user GUIDs and values are names; a null data intent would throw
				// here.
				SerializableMap myMap=(SerializableMap)data.getExtras().get("guidReaderMap");  
      			Map<String, String> readerMap = myMap.getMap();
      			// An empty selection leaves the previous handlers untouched.
      			if(readerMap.size() > 0){
      				chooseDealUser.setVisibility(View.GONE);	
					deleteAllUser.setVisibility(View.VISIBLE);	
      				dealUserListStr = "";
      				dealUserIdList = "";
      				Set<String> keySet = readerMap.keySet();
      				// Both strings are built in one pass over the key set, so the i-th name always
      				// pairs with the i-th GUID, in the map's own iteration order.
      				for(Object key : keySet){
      					String keyStr = key.toString();
      					dealUserListStr = dealUserListStr + readerMap.get(keyStr) + ",";
      					dealUserIdList = dealUserIdList + keyStr + ",";
      				}
      				if(dealUserListStr.length() > 0){
						if(dealUserListStr.substring(dealUserListStr.length() - 1, dealUserListStr.length()).equals(",")){
							dealUserListStr = dealUserListStr.substring(0, dealUserListStr.length() - 1);
						}
					}
					if(dealUserIdList.length() > 0){
						if(dealUserIdList.substring(dealUserIdList.length() - 1, dealUserIdList.length()).equals(",")){
							dealUserIdList = dealUserIdList.substring(0, dealUserIdList.length() - 1);
						}
					}
      				nextDealUser.setText(dealUserListStr);
      			}
			}
		}
	}
	
}
