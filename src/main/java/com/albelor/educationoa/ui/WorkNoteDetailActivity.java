/*
 * Edits a single work note: on create it fetches the user's note categories and fills a spinner
 * from them. Only then, and only when an id was passed, it fetches the note and loads its
 * category, title, body and to-do flag into the form. Saving sends every field as one JSON string
 * and closes the screen on success. Replies arrive through three Handlers, each casting msg.obj to
 * the DTO type of its own request. CatgGuid and isDealStr hold the current spinner and radio
 * choices until save.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.albelor.educationoa.R;
import com.albelor.educationoa.dto.CatgNameDataDto;
import com.albelor.educationoa.dto.CatgNameDto;
import com.albelor.educationoa.dto.CommonDto;
import com.albelor.educationoa.dto.WorkNoteContentDataDto;
import com.albelor.educationoa.dto.WorkNoteContentDto;
import com.albelor.educationoa.service.MyTask;
import com.albelor.educationoa.service.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONObject;

public class WorkNoteDetailActivity extends Activity {
	private TextView save;
	private TextView back;
	private EditText title;          //标题
	private EditText content;          //内容
	private RadioGroup isDeal;      //是否待办
	private RadioButton daiban;
	private RadioButton putong;
	/**
	 * Guid of the chosen category. It is set to the first category when the list loads, then
	 * tracked by the spinner listener, and written into the saved JSON.
	 */
	private String CatgGuid="";
	private Spinner catgName;        //分类目录名
	private Context context;
	private String id="";   //用于判断：传过来id值：新增-id值为""；修改-id值为数据id值
	/**
	 * "1" for to-do and "0" otherwise. It starts at "1", so a note saved without touching the
	 * radio group is sent as to-do.
	 */
	private String isDealStr="1";
	private ArrayAdapter<String> spinnerAdapter;
	/**
	 * spinnerStrList and spinnerIdList run parallel to spinnerList: index i holds the name and
	 * guid of the same category, matching spinner position i.
	 */
	private List<String> spinnerStrList;
	private List<String> spinnerIdList;
	private List<CatgNameDataDto> spinnerList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.work_note_detail_activity);
		Intent data=getIntent();
		id=data.getStringExtra("id");
		init();
		// Note content is not fetched here; catNameHandler requests it after the spinner is
		// filled, so the note's category can be matched to a spinner position.
		getCatgName();
	}

	public void init(){
		context=this;
		save=(TextView) findViewById(R.id.save);
		back=(TextView) findViewById(R.id.work_note_detail_back);
		title=(EditText) findViewById(R.id.note_title);
		content=(EditText) findViewById(R.id.content);
		isDeal=(RadioGroup) findViewById(R.id.is_deal);
		daiban=(RadioButton) findViewById(R.id.daiban);
		putong=(RadioButton) findViewById(R.id.putong);
		catgName=(Spinner) findViewById(R.id.note_catg_name);

		spinnerList=new ArrayList<CatgNameDataDto>();
		spinnerStrList=new ArrayList<String>();
		spinnerIdList=new ArrayList<String>();
		catgName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long rowId) {
				// The adapter was built from spinnerStrList in the order of spinnerList, so
				// position indexes spinnerList directly.
				CatgGuid=spinnerList.get(position).getDictGuid();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				CatgGuid="00000000-0000-0000-0000-000000000000";
			}
		});

		isDeal.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int radioButtonId =group.getCheckedRadioButtonId();
				RadioButton rb = (RadioButton)findViewById(radioButtonId);
				// The choice is read from the checked button's label, not its id: only the label
				// 待办 gives "1".
				if(rb.getText().toString().equals("待办")){
					isDealStr="1";
				}else{
					isDealStr="0";
				}

			}
		});

		save.setOnClickListener(click);
		back.setOnClickListener(click);
	}

	private View.OnClickListener click=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v==save){
				// Only the title is required, and a whitespace-only title is rejected too; an
				// empty body is allowed.
				if(title.getText().toString().trim().equals("")){
					Toast.makeText(context, "主题不能为空！", Toast.LENGTH_SHORT).show();
				}else{
					InsOrUpd();						
				}
			}else if(v==back){
				finish();
			}
		}
	};


	private Handler handler=new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			WorkNoteContentDto worknote=(WorkNoteContentDto) msg.obj;
			if(worknote.getSuccess().equals("1")){
				if(worknote.getCurAppUser().size()>0){
					WorkNoteContentDataDto data=worknote.getCurAppUser().get(0);
					// The scan finds the spinner index of the note's category. If several entries
					// share the guid the last one wins, e.g. ids [a, b, a] with guid a selects 2.
					// If the guid is absent, the spinner keeps its current choice.
					if(spinnerIdList.contains(data.getCatgGuid())){
						int position = 0;
						for(int i=0;i<spinnerIdList.size();i++){
							if(spinnerIdList.get(i).equals(data.getCatgGuid())){
								position = i;
							}
							
						}
						catgName.setSelection(position);
					}
					title.setText(data.getTitle());
					// Stored content is HTML-escaped text: unescapeHtml4 turns entities such as
					// &lt;p&gt; back into tags, and Html.fromHtml renders those tags as styled
					// text. A later save sends the EditText's plain text, not HTML.
					content.setText(Html.fromHtml(StringEscapeUtils.unescapeHtml4(data.getContent())));
					// Any value other than "0" checks the to-do button. Changing the checked
					// button fires the group listener, which brings isDealStr in line with the
					// loaded flag.
					if(data.getIsDeal().equals("0")){
						putong.setChecked(true);
						daiban.setChecked(false);
					}else{
						putong.setChecked(false);
						daiban.setChecked(true);
					}
				}else{
					Toast.makeText(context, "暂无数据！", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(context, worknote.getStatus(), Toast.LENGTH_SHORT).show();
			}
		};
	};

	private Handler catNameHandler=new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			CatgNameDto catgNameDto=(CatgNameDto) msg.obj;
			if(catgNameDto.getSuccess().equals("1")){
				if(catgNameDto.getCurAppUser().size()>0){
					// This replaces spinnerList but appends to the two parallel lists, which start
					// empty from init; it runs once per getCatgName call.
					spinnerList=catgNameDto.getCurAppUser();
					for(CatgNameDataDto temp : spinnerList){
						spinnerStrList.add(temp.getDictName());
						spinnerIdList.add(temp.getDictGuid());
					}
					// Defaults the category to the first entry, so a save made before the spinner
					// reports a selection still carries a guid from the list.
					CatgGuid=spinnerList.get(0).getDictGuid();
					spinnerAdapter=new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, spinnerStrList);
					spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					catgName.setAdapter(spinnerAdapter);
					// Only an edit, with a non-empty id, needs the note fetched. The fetch is
					// chained here so the id list is ready for matching.
					if(!id.equals("")){
						getNoteContent();
					}
				}else{
					Toast.makeText(context, "暂无目录数据！", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(context, catgNameDto.getStatus(), Toast.LENGTH_SHORT).show();
			}
		};
	};

	//获取内容
	public void getNoteContent(){
		Map<String, String> params = new HashMap<String, String>();
		params.put("noteGuid", id);
		MyTask<WorkNoteContentDto> task = new MyTask<WorkNoteContentDto>(context, WorkNoteContentDto.class, handler, 
				params, "GetNoteInfoDetailJsonResult");
		task.execute("GetNoteInfoDetailJson");
	}
	//获取目录名
	public void getCatgName(){
		Map<String, String> params = new HashMap<String, String>();
		params.put("curUserGuid", Utils.getUserStingInfo(context, "id"));
		MyTask<CatgNameDto> task = new MyTask<CatgNameDto>(context, CatgNameDto.class, catNameHandler, 
				params, "GetNoteDirInfoListJsonResult");
		task.execute("GetNoteDirInfoListJson");
	}
	//保存（标题和内容经转义后写入JSON）
	public void InsOrUpd(){
		Map<String, String> params = new HashMap<String, String>();
		// Title and Content go through JSONObject.quote, which adds the surrounding quotes and
		// escapes quotes, backslashes and control characters, e.g. a"b becomes "a\"b". The other
		// values are placed inside literal quotes exactly as they are.
		String param="{\"NoteGuid\":\""+id+"\",\"CatgGuid\":\""+CatgGuid+"\",\"Title\":"+JSONObject.quote(title.getText().toString())
				+",\"Content\":"+JSONObject.quote(content.getText().toString())+",\"IsDeal\":\""+isDealStr+"\",\"CurUserGuid\":\""+Utils.getUserStingInfo(context, "id")+"\"}";
		params.put("jsonStr", param);
		MyTask<CommonDto> task = new MyTask<CommonDto>(context, CommonDto.class, commonHandler, 
				params, "InsOrUpdNoteInfoByJsonStrResult");
		task.execute("InsOrUpdNoteInfoByJsonStr");
	}
	//增删改-公共
	private Handler commonHandler=new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			CommonDto common=(CommonDto) msg.obj;
					if(common.getSuccess().equals("1")){
						Toast.makeText(context, "成功！", Toast.LENGTH_SHORT).show();
						// Finishing returns to the list screen, which reloads its first page in
						// onActivityResult whatever the result code.
						finish();
					}else{
						Toast.makeText(context, common.getStatus(), Toast.LENGTH_SHORT).show();
					}		
		};
	};

}
