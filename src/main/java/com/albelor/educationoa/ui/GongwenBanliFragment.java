/*
 * Shows the current workflow step of one document and lets the user send it on. getBanli asks the
 * server for the current step and its possible next steps, and handler fills the step label, the
 * next-step spinner and the button visibility from the reply. Selecting a spinner entry, picking
 * users through ReadUserActivity (handled in onActivityResult) or clearing them keeps nextStepId,
 * MsgField and the comma-joined user fields in step. The archive and submit buttons confirm in a
 * dialog and then post a hand-built JSON string; commonHandler reports the outcome and, on
 * success, calls push and finishes the host activity.
 */
package com.albelor.educationoa.ui;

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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 公文办理页面
 */
public class GongwenBanliFragment extends Fragment{
/**
 * Set only by the three-argument constructor; when it is null, onCreateView just inflates the
 * layout and never calls init or getBanli.
 */
private Context context;
/**
 * Sent to the server as the form type and also parsed with Integer.parseInt in commonHandler, so
 * it must hold a numeric string.
 */
private String gongwenType;
private String gongwenId;
private TextView currentStep;
private Spinner nextStep;
private TextView nextDealUser;
private EditText yijian;
private Button chooseDealUser,deleteAllUser;
private Button fenfa,guidang,submit;
/**
 * Workflow state shared by the spinner listener, handler, the user picker and the two posting
 * methods. dealUserIdList and dealUserListStr hold ids and names joined by commas in the same
 * order, with the trailing comma removed.
 */
private String curStepId="",nextStepId="",MsgField="",curMsgField="",dealUserIdList="",dealUserListStr="";
private ArrayAdapter<String> spinnerAdapter;
/**
 * Parallel to spinnerStrList, so spinner position i maps to spinnerList.get(i).
 */
private List<GongwenBanliNextStepDto> spinnerList;
private List<String> spinnerStrList;
	public GongwenBanliFragment() {
	}

	/**
	 * The only constructor that supplies the context, type and id the fragment needs to load
	 * anything.
	 */
	public GongwenBanliFragment(Context updataContext,String type,String id) {
		this.context=updataContext;
		this.gongwenType=type;
		this.gongwenId=id;
	}

	
	/**
	 * The layout is inflated without a parent, so its root layout parameters come from whatever
	 * container the framework later attaches it to.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		View view = inflater.inflate(
        R.layout.gongwen_banli_fragment, null);
		
		if (context != null) {
			init(view);
			getBanli();
		}
        return view;
	}

    /**
     * Must run before getBanli, because handler writes into these views and into spinnerStrList
     * when the reply arrives.
     */
    public void init(View view){
    	currentStep=(TextView) view.findViewById(R.id.current_step);
    	nextStep=(Spinner) view.findViewById(R.id.next_step);
    	nextDealUser=(TextView) view.findViewById(R.id.next_deal_user);
    	yijian=(EditText) view.findViewById(R.id.yijian);
    
    	chooseDealUser=(Button) view.findViewById(R.id.choose_deal_user);
    	deleteAllUser=(Button) view.findViewById(R.id.delete_all_user);
    	fenfa=(Button) view.findViewById(R.id.fenfa);
    	guidang=(Button) view.findViewById(R.id.guidang);
    	submit=(Button) view.findViewById(R.id.submit);
    	
    	spinnerList=new ArrayList<GongwenBanliNextStepDto>();
    	spinnerStrList=new ArrayList<String>();
    	//当Spinner 中的选项改变时响应的方法
    	nextStep.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Indexes spinnerList by spinner position, which holds because handler fills
				// spinnerStrList from that same list before setting the adapter.
				nextStepId=spinnerList.get(position).getStepId();
				MsgField=spinnerList.get(position).getMsgField();
				//返回的参数是“0”时显示选择处理人按钮
				if(spinnerList.get(position).getIsLock().equals("0")){
					chooseDealUser.setVisibility(View.VISIBLE);
	            	deleteAllUser.setVisibility(View.GONE);
	            	//返回的参数是“1”时隐藏选择和删除处理人按钮
				}else if(spinnerList.get(position).getIsLock().equals("1")){
	            	chooseDealUser.setVisibility(View.GONE);
	            	deleteAllUser.setVisibility(View.GONE);
				}
				// Cleared so the newly selected step's default users replace the previous step's
				// users instead of being appended to them.
				dealUserListStr="";
				dealUserIdList="";
				
				List<GongwenBanliNextStepDealUserDto> list=spinnerList.get(position).getDealUser();
            	// Each name and id is appended with a comma, then one trailing comma is cut. For
            	// example, users A and B give "A,B," and then "A,B".
            	if(list.size()>0){
            		for(GongwenBanliNextStepDealUserDto tt:list){
            			dealUserListStr +=tt.getUserName()+",";
            			dealUserIdList +=tt.getUserGuid()+",";
            		}
            		if(dealUserListStr.length()>0){
            			if(dealUserListStr.substring(dealUserListStr.length()-1, dealUserListStr.length()).equals(",")){
            				dealUserListStr=dealUserListStr.substring(0, dealUserListStr.length()-1);
    	        		}
            		}
            		if(dealUserIdList.length()>0){
    	        		if(dealUserIdList.substring(dealUserIdList.length()-1, dealUserIdList.length()).equals(",")){
    	        			dealUserIdList=dealUserIdList.substring(0, dealUserIdList.length()-1);
    	        		}
            		}
            	}
            	
            	// When the step has no default users, the label is set to an empty string.
            	nextDealUser.setText(dealUserListStr);
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
    		
    	});
    	chooseDealUser.setOnClickListener(click);
    	deleteAllUser.setOnClickListener(click);
    	fenfa.setOnClickListener(click);
    	guidang.setOnClickListener(click);
    	submit.setOnClickListener(click);
    	
    }
    
    //接口请求公文办理列表
    public void getBanli(){
    	Map<String, String> params = new HashMap<String, String>();
    	params.put("curUserGuid", Utils.getUserStingInfo(context,"id"));
        params.put("formType", gongwenType);
        params.put("curFileGuid", gongwenId);
        // The reply is delivered to handler as a GongwenBanliDto in msg.obj; the last argument
        // names the result element to parse.
        MyTask<GongwenBanliDto> task=new MyTask<GongwenBanliDto>(context, GongwenBanliDto.class, handler, params, "GetDocFlowDealStepInfoResult");
        task.execute("GetDocFlowDealStepInfo");
    }
    
    private Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			GongwenBanliDto gongwenBanliDto=(GongwenBanliDto)msg.obj;
			// Only "1" counts as success. Any other value shows the server status and hides all
			// three action buttons.
			if(gongwenBanliDto.getSuccess().equals("1")){
				if(gongwenBanliDto.getCurAppUser().size()>0){
					submit.setVisibility(View.VISIBLE);
					// Only the first entry of getCurAppUser is used; it supplies the current step
					// id, its message field and the dispatch and archive flags.
					GongwenBanliDataDto daTAdto=gongwenBanliDto.getCurAppUser().get(0);
					curStepId=daTAdto.getStepId();
					currentStep.setText(daTAdto.getStepName());
					curMsgField=daTAdto.getCurMsgField();
					if(daTAdto.getIsCanDispatch().equals("0")){
						fenfa.setVisibility(View.GONE);
					}else if(daTAdto.getIsCanDispatch().equals("1")){
						fenfa.setVisibility(View.VISIBLE);
					}
					if(daTAdto.getIsCanArchive().equals("0")){
						guidang.setVisibility(View.GONE);
					}else if(daTAdto.getIsCanArchive().equals("1")){
						guidang.setVisibility(View.VISIBLE);
					}
					if(gongwenBanliDto.getCurAppUser().get(0).getNextStepJson().size()>0){
						List<GongwenBanliNextStepDto> list=gongwenBanliDto.getCurAppUser().get(0).getNextStepJson();
						spinnerList=list;
						spinnerStrList.clear();
						
						//设置下拉框的标题，data--》数组
						for(GongwenBanliNextStepDto tt:spinnerList){
							spinnerStrList.add(tt.getStepName());
						}
						// Defaults to the first next step, so submitting works even if the user
						// never touches the spinner.
						nextStepId=spinnerList.get(0).getStepId();
						MsgField=spinnerList.get(0).getMsgField();
						//构建下拉框
						spinnerAdapter=new ArrayAdapter<String>(context, R.layout.spinner_center_item, spinnerStrList);
						//选择时的样式
						spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						//加载适配器
						nextStep.setAdapter(spinnerAdapter);
						
						if(spinnerList.get(0).getIsLock().equals("0")){
							chooseDealUser.setVisibility(View.VISIBLE);
			            	deleteAllUser.setVisibility(View.GONE);
						}else if(spinnerList.get(0).getIsLock().equals("1")){
			            	chooseDealUser.setVisibility(View.GONE);
			            	deleteAllUser.setVisibility(View.GONE);
						}
						
						// Loads the first step's default users, using the same comma join and trim
						// as the spinner listener.
						List<GongwenBanliNextStepDealUserDto> list2=spinnerList.get(0).getDealUser();
		            	if(list2.size()>0){
		            		for(GongwenBanliNextStepDealUserDto tt:list2){
		            			dealUserListStr +=tt.getUserName()+",";
		            			dealUserIdList +=tt.getUserGuid()+",";
		            		}
		            		if(dealUserListStr.length()>0){
		            			if(dealUserListStr.substring(dealUserListStr.length()-1, dealUserListStr.length()).equals(",")){
		            				dealUserListStr=dealUserListStr.substring(0, dealUserListStr.length()-1);
		    	        		}
		            		}
		            		if(dealUserIdList.length()>0){
		    	        		if(dealUserIdList.substring(dealUserIdList.length()-1, dealUserIdList.length()).equals(",")){
		    	        			dealUserIdList=dealUserIdList.substring(0, dealUserIdList.length()-1);
		    	        		}
		            		}
		            		nextDealUser.setText(dealUserListStr);
		            	}
					}else{
						// With no next steps the spinner stays empty, but the submit button
						// remains visible.
						Toast.makeText(context, "暂无目录数据！", Toast.LENGTH_SHORT).show();
					}
				}else{
					// The request succeeded but there is no current step for this user, so every
					// action is hidden.
					Toast.makeText(context, "暂无数据！", Toast.LENGTH_SHORT).show();
					fenfa.setVisibility(View.GONE);
					guidang.setVisibility(View.GONE);
					submit.setVisibility(View.GONE);
				}
			}else{
				Toast.makeText(context, gongwenBanliDto.getStatus(), Toast.LENGTH_SHORT).show();
				fenfa.setVisibility(View.GONE);
				guidang.setVisibility(View.GONE);
				submit.setVisibility(View.GONE);
			}
		}
    	
    };
    
    
    //归档的接口方法
    public void guidang(){
    	Map<String, String> params = new HashMap<String, String>();
    	// Archiving posts the current step id as both CurStepId and NextStepId, together with the
    	// MsgField of the selected next step. JSONObject.quote escapes and wraps the opinion text
    	// in quotes, which is why YJ has no quote marks in the template.
    	String jsonStr="{\"FileGuid\":\""+gongwenId+"\",\"CurUserGuid\":\""+Utils.getUserStingInfo(context,"id")
    			+"\",\"FormType\":\""+gongwenType+"\",\"CurStepId\":\""+curStepId+"\",\"NextStepId\":\""
    			+curStepId+"\",\"DealUserGuid\":\""+dealUserIdList+"\",\"YJ\":"+JSONObject.quote(yijian.getText().toString())
    			+",\"MsgField\":\""+MsgField+"\"}";
    	params.put("jsonStr", jsonStr);
    	// The reply goes to commonHandler, which both archive and submit share.
    	MyTask<CommonDto> task=new MyTask<CommonDto>(context, CommonDto.class, commonHandler, params, "InsOrUpdDocFlowStepDealArchiveResult");
        task.execute("InsOrUpdDocFlowStepDealArchive");
    }

    //办理的接口方法
    public void submit(){
    	Map<String, String> params = new HashMap<String, String>();
    	// Submitting sends the selected nextStepId and curMsgField, the current step's message
    	// field, rather than the next step's MsgField.
    	String jsonStr="{\"FileGuid\":\""+gongwenId+"\",\"CurUserGuid\":\""+Utils.getUserStingInfo(context, "id")
		+"\",\"FormType\":\""+gongwenType+"\",\"CurStepId\":\""+curStepId+"\",\"NextStepId\":\""+nextStepId
		+"\",\"DealUserGuid\":\""+dealUserIdList+"\",\"YJ\":"+JSONObject.quote(yijian.getText().toString())+",\"MsgField\":\""+curMsgField+"\"}";
    	
    	params.put("jsonStr", jsonStr);
    	MyTask<CommonDto> task=new MyTask<CommonDto>(context, CommonDto.class, commonHandler, params, "InsOrUpdDocFlowStepDealResult");
        task.execute("InsOrUpdDocFlowStepDeal");
    }
    private Handler commonHandler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The same handler serves archive and submit, so its success message does not say
			// which action ran.
			CommonDto commonDto=(CommonDto)msg.obj;
			if(commonDto.getSuccess().equals("1")){
				Toast.makeText(context, "成功！", Toast.LENGTH_SHORT).show();
				// push runs before finish and reads dealUserIdList, so it notifies the users
				// chosen for the next step.
				push();
				if(getActivity() != null){
					// The form type, parsed as an int, becomes the activity result code for the
					// caller.
					getActivity().setResult(Integer.parseInt(gongwenType));
					getActivity().finish();
				}
			}else{
				Toast.makeText(context, commonDto.getStatus(), Toast.LENGTH_SHORT).show();
			}
		}
    };
    
    private View.OnClickListener click=new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			// Compares view identity against the stored button fields, so one listener serves all
			// five buttons.
			if(v==fenfa){
				Intent intent=new Intent(context,FenfaUserActivity.class);
				intent.putExtra("FileGuid", gongwenId);
				intent.putExtra("FormType", gongwenType);
				startActivity(intent);
			}else if(v==guidang){
				new AlertDialog.Builder(context).setTitle("确认归档吗？")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setPositiveButton("确定", new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						guidang();
					}
						
				}).setNegativeButton("返回", new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
			}else if(v==submit){
				new AlertDialog.Builder(context).setTitle("确认提交吗？")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Only submit requires at least one next-step user; archive posts whatever
					// dealUserIdList holds, including an empty string.
					if(dealUserIdList.equals("")){
						Toast.makeText(context, "下一步处理人不能为空！", Toast.LENGTH_SHORT).show();
					}else{
						//办理的接口方法
						submit();
					}
				}
						
				}).setNegativeButton("返回", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
			}else if(v==chooseDealUser){
				//点击转跳到选择下一步办理人的界面
				Intent intent=new Intent(context,ReadUserActivity.class);
				intent.putExtra("zidingyiType", "0");
				// Request code 0 is the one onActivityResult checks.
				startActivityForResult(intent, 0);
				
			}else if(v==deleteAllUser){
				//点击删除下一步办理人
				chooseDealUser.setVisibility(View.VISIBLE);
            	deleteAllUser.setVisibility(View.GONE);
            	dealUserIdList="";
            	dealUserListStr="";
            	nextDealUser.setText("");
			}
		}
    };
    
    //推送功能
    public void push(){
    	// The push URL is the stored service address, a colon, the stored port, and the push page
    	// path.
    	PushTask mPushTask=new PushTask(context, Utils.getUserStingInfo(context, "serviceAddress")+":"+Utils.getUserStingInfo(context, "servicePort")+"/PushNotification.aspx");
		// Passes the comma-joined user ids as the only argument to the push task.
		mPushTask.execute(dealUserIdList);
		
    }
    
    //返回的结果显示在下一步处理人上
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is Activity.RESULT_OK; any other result, or another request code, leaves the current
		// users unchanged.
		if(requestCode==0&&resultCode==-1){
			// Keys are user guids and values are display names; an empty map leaves the current
			// selection in place.
			Map<String, String> rmap=((SerializableMap)data.getExtras().get("guidReaderMap")).getMap();
			if(rmap.size()>0){
				chooseDealUser.setVisibility(View.GONE);
            	deleteAllUser.setVisibility(View.VISIBLE);
            	dealUserIdList="";
            	dealUserListStr="";
            	
            	// Names and ids are appended in the same pass over the keys, so position n in both
            	// strings refers to the same user.
            	Iterator<?> iter = rmap.keySet().iterator();
				while(iter.hasNext()) {
					String guid=iter.next().toString();
					this.dealUserListStr +=rmap.get(guid)+",";
        			this.dealUserIdList +=guid+",";
				}
				if(this.dealUserListStr.length()>0){
	        		if(this.dealUserListStr.substring(this.dealUserListStr.length()-1, this.dealUserListStr.length()).equals(",")){
	        			this.dealUserListStr=this.dealUserListStr.substring(0, this.dealUserListStr.length()-1);
	        		}
	        	}
				if(this.dealUserIdList.length()>0){
	        		if(this.dealUserIdList.substring(this.dealUserIdList.length()-1, this.dealUserIdList.length()).equals(",")){
	        			this.dealUserIdList=this.dealUserIdList.substring(0, this.dealUserIdList.length()-1);
	        		}
				}
            	// The picked users replace any step defaults, and the delete button is now shown
            	// so the user can clear them.
            	nextDealUser.setText(this.dealUserListStr);
			}
		}
	}
}
