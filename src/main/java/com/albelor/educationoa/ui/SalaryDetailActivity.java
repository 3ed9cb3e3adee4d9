/*
 * Shows the line items of one salary record as name and amount rows. init reads the SalaryInfoGuid
 * and ImpGuid extras that SalaryListActivity puts on the intent, and getSalarydetail sends them in
 * a request. handler then binds the returned rows through the inner adapter, which sizes its two
 * columns from the activity's display.
 */
package com.albelor.educationoa.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.albelor.educationoa.dto.SalaryDetailListDataDto;
import com.albelor.educationoa.dto.SalaryDetailListDto;
import com.albelor.educationoa.service.MyTask;
import com.albelor.educationoa.service.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SalaryDetailActivity extends Activity{
	
	private Display display;
	private TextView back;
	private Context context;
	private String salayInfoGuid;
	private String impGuid;
	private ListView listview;
	/**
	 * One Toast created in init and handed to Utils.MyToast for each error message.
	 */
	private Toast toast;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.salary_detail_activity);
		init();
		getSalarydetail();
	}
	
	public void init(){
		Intent intent = this.getIntent();
		// Both extras are read before onCreate calls getSalarydetail; a missing extra yields null,
		// which is then sent as the parameter value.
		salayInfoGuid = intent.getStringExtra("SalaryInfoGuid");
		impGuid = intent.getStringExtra("ImpGuid");
		context = this;
		display = this.getWindowManager().getDefaultDisplay();
		toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
		listview = (ListView) findViewById(R.id.salary_detail_listview);
		back = (TextView)findViewById(R.id.salary_detail_back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SalaryDetailActivity.this.finish();
			}
		});
	}
	
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			SalaryDetailListDto dto = (SalaryDetailListDto)msg.obj;
			if(dto.getSuccess().equals("1")){
				// A new adapter is built for every successful result; unlike the list screen, an
				// empty result still sets an adapter and shows no message.
				listview.setAdapter(new SalaryDetailListAdapter(context, dto.getCurAppUser()));
			}else{
				Utils.MyToast(toast,context,dto.getStatus());
			}
		};
	};
	
	/**
	 * 获取细表列表
	 */
	public void getSalarydetail(){
		Map<String, String> params = new HashMap<String, String>();
		params.put("salayInfoGuid",salayInfoGuid);
		params.put("impGuid",impGuid);
		// The task hands its SalaryDetailListDto to handler, which casts msg.obj without a type
		// check.
		MyTask<SalaryDetailListDto> task = new MyTask<SalaryDetailListDto>(context, SalaryDetailListDto.class, handler,params, "GetSalayDetailJsonByImpGuidResult");
		task.execute(new String[] { "GetSalayDetailJsonByImpGuid" });
	}
	
	/**
	 * Inner, not static, so getView can read the activity's display field for the column widths.
	 */
	class SalaryDetailListAdapter extends BaseAdapter{
		
		private Context context;
		private List<SalaryDetailListDataDto> list;
		
		public SalaryDetailListAdapter(Context context,List<SalaryDetailListDataDto> list){
			this.context = context;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public SalaryDetailListDataDto getItem(int position) {
			// Returns null when no list was supplied.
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
			SalaryDetailListDataDto dto = list.get(position);
			// A row is inflated only when no recycled view is offered; the ViewHolder stored as
			// the tag spares repeated findViewById calls.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.salary_detail_list_item, null);
				holder = new ViewHolder();
				holder.moneyItem = (TextView)convertView.findViewById(R.id.money_item);
				holder.money = (TextView)convertView.findViewById(R.id.money);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			// Each column gets half the display width in pixels, reapplied on every bind. For
			// example, a display 1080 pixels wide gives 540 to the item name and 540 to the
			// amount.
			holder.moneyItem.setWidth(display.getWidth()/2);
			holder.money.setWidth(display.getWidth()/2);
			
			holder.moneyItem.setText(dto.getMoneyItem());
			holder.money.setText(dto.getMoney());
			return convertView;
		}
		
		class ViewHolder{
			private TextView moneyItem;
			private TextView money;
		}
		
	}
}
