/*
 * Lists the current user's salary records with a read or unread marker, and opens the detail
 * screen for a tapped record. getSalaryList sends the user id from Utils, and handler builds a
 * SalaryListAdapter from the result. Tapping an item passes that record's SalaryInfoGuid and
 * ImpGuid to SalaryDetailActivity with request code 0, and returning requests the list again. The
 * summary view opens SalarySummaryActivity without expecting a result.
 */
package com.albelor.educationoa.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.albelor.educationoa.dto.SalaryListDataDto;
import com.albelor.educationoa.dto.SalaryListDto;
import com.albelor.educationoa.service.MyTask;
import com.albelor.educationoa.service.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SalaryListActivity extends Activity{
	
	private ListView listview;
	private Toast toast;
	private Context context;
	private ImageView backBtn;
	private TextView summary;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.salary_list_activity);
		init();
		getSalaryList();
	}
	
	public void init(){
		context = this;
		// A single toast handed to Utils.MyToast for the empty-result and error messages.
		toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		listview = (ListView)findViewById(R.id.salary_listview);
		backBtn = (ImageView)findViewById(R.id.back_btn);
		summary = (TextView)findViewById(R.id.summary);
		backBtn.setOnClickListener(click);
		summary.setOnClickListener(click);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				Intent  intent = new Intent(context, SalaryDetailActivity.class);
				// Both extras come from the same adapter item, and the keys must match what
				// SalaryDetailActivity reads from its intent.
				intent.putExtra("SalaryInfoGuid", ((SalaryListDataDto) arg0.getAdapter().getItem(arg2)).getSalaryInfoGuid());
				intent.putExtra("ImpGuid", ((SalaryListDataDto) arg0.getAdapter().getItem(arg2)).getImpGuid());
				startActivityForResult(intent, 0);
			}
		});
	}
	
	private View.OnClickListener click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v == backBtn){
				SalaryListActivity.this.finish();
			}else if(v == summary){
				Intent  intent = new Intent(context, SalarySummaryActivity.class);
				// Started with startActivity rather than for a result, so returning from the
				// summary does not reload the list.
				SalaryListActivity.this.startActivity(intent);
			}
		}
	};
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}

	
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The cast assumes msg.obj is a SalaryListDto; only getSalaryList registers this
			// handler.
			SalaryListDto dto = (SalaryListDto)msg.obj;
			if(dto.getSuccess().equals("1")){
				if(dto.getCurAppUser().size() > 0){
					// Each non-empty result replaces the list's adapter with a new one.
					listview.setAdapter(new SalaryListAdapter(context, dto.getCurAppUser()));
				}else{
					// On an empty result, any previously set adapter stays in place and only the
					// toast is shown.
					Utils.MyToast(toast,context, "暂无数据！");
				}
			}else{
				Utils.MyToast(toast,context, dto.getStatus());
			}
		};
	};
	
	/**
	 * 获取工资列表
	 */
	public void getSalaryList(){
		Map<String, String> params = new HashMap<String, String>();
		params.put("curUserGuid",Utils.getUserStingInfo(context, "id"));
		MyTask<SalaryListDto> task = new MyTask<SalaryListDto>(context, SalaryListDto.class, handler,params, "GetSalayInfoJsonByCurUserGuidResult");
		task.execute(new String[] { "GetSalayInfoJsonByCurUserGuid" });
	}
	
	/**
	 * resultCode is ignored, so any return from the detail screen, including pressing back,
	 * reloads the list.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == 0){
			getSalaryList();
		}
	}
	
	class SalaryListAdapter extends BaseAdapter{
		
		private Context context;
		private List<SalaryListDataDto> list;
		
		public SalaryListAdapter(Context context,List<SalaryListDataDto> list){
			this.context = context;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public SalaryListDataDto getItem(int position) {
			if(list != null){
				return list.get(position);
			}else{
				return null;
			}
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			SalaryListDataDto dto = list.get(position);
			// A row is inflated only when no recycled view is offered; the tag keeps the
			// ViewHolder for reuse.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.salary_list_item, null);
				holder = new ViewHolder();
				holder.isRead = (TextView)convertView.findViewById(R.id.is_read);
				holder.title = (TextView)convertView.findViewById(R.id.title);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			holder.title.setText(dto.getTitle());
			// isRead "0" shows a blue bold unread tag and "1" a red bold read tag, both parsed by
			// Html.fromHtml. Any other value leaves the label as the recycled view last showed it.
			if(dto.getIsRead().equals("0")){
				holder.isRead.setText(Html.fromHtml("[<font color='#0596d2'><b>未读</b></font>]"));
			}else if(dto.getIsRead().equals("1")){
				holder.isRead.setText(Html.fromHtml("[<font color='red'><b>已读</b></font>]"));
			}
			return convertView;
		}
		
		class ViewHolder{
			private TextView isRead;
			private TextView title;
		}
		
	}

}
