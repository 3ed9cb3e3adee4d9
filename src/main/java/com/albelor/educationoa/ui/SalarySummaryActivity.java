/*
 * Shows a yearly salary summary. A spinner lists years from the current one down to 2014, and
 * choosing a year sends a GetSalaryReport request through MyTask with that year and the stored
 * user id. The reply reaches handler as a SalarySummaryDto in msg.obj. On success with rows,
 * handler fills the ListView through SalarySummaryListAdapter; otherwise it clears the list or
 * shows a toast. Android spinners report their initial selection, so the current year loads when
 * the screen opens.
 */
package com.albelor.educationoa.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.albelor.educationoa.dto.SalarySummaryDto;
import com.albelor.educationoa.dto.SalarySummaryStatusDto;
import com.albelor.educationoa.service.MyTask;
import com.albelor.educationoa.service.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @function 工资汇总表
 */
public class SalarySummaryActivity extends Activity{

	private Context context;
	private ImageView backBtn;
	private Spinner year;//选择年份的下拉框
	private ListView listview;//工资汇总表ListView列表
	private ArrayAdapter<String> spinnerAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.salary_summary_list_activity);
		init();
	}
	
	public void init(){
		this.context = this;
		backBtn = (ImageView)this.findViewById(R.id.back_btn);
		year = (Spinner)findViewById(R.id.year);
		listview = (ListView)findViewById(R.id.salary_summary_listview);
		
		// The adapter and the selection listener each build their own year list with getYearList,
		// and both come out in the same order, so a spinner position maps straight to a year:
		// position 0 is the current year.
		spinnerAdapter = new ArrayAdapter<String>(context, R.layout.spinner_center_item, getYearList());
		spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		year.setAdapter(spinnerAdapter);
		year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				getSalarySummaryList(getYearList().get(position));
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		
		backBtn.setOnClickListener(click);
	}
	
	
	private List<String> getYearList(){
		List<String> yearList = new ArrayList<String>();
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		
		// Counts down from the current year to 2014 inclusive. For example, in 2016 the list is
		// "2016", "2015", "2014": three entries. If the device clock reads a year before 2014, the
		// list is empty.
		for(int i = year; i >= 2014; i--){
			yearList.add(i + "");
		}
		
		return yearList;
	}
	
	public void getSalarySummaryList(String year) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("impYear", year);
		// Guid is the user id read from stored user info under the key "id", so the server returns
		// only this user's report.
		params.put("Guid", Utils.getUserStingInfo(this.context, "id"));
		new MyTask<SalarySummaryDto>(this.context, SalarySummaryDto.class,
				handler, params, "GetSalaryReportResult").execute(new String[] {
				"GetSalaryReport", });
	}
	
	 private View.OnClickListener click = new View.OnClickListener() {
		 @Override
		 public void onClick(View v) {			 
			 if(v == backBtn){
				 SalarySummaryActivity.this.finish();
			 }
		 }
	 };
	 
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			SalarySummaryDto dto = (SalarySummaryDto) msg.obj;
			// Success is signalled by the string "1"; any other value falls through to the failure
			// toast.
			if (dto.getSuccess().equals("1")) {//获取数据成功
				if(dto.getStatus().size() > 0) {
					listview.setAdapter(new SalarySummaryListAdapter(context, dto.getStatus()));
				} else {//返回数据为空
					// Removing the adapter clears rows left over from a previously chosen year, so
					// they don't stay visible next to the empty-data toast.
					listview.setAdapter(null);
					Toast.makeText(context, "暂无数据！", Toast.LENGTH_SHORT).show();
				}
				
			} else {//服务错误，获取数据失败
				Toast.makeText(context, "获取数据失败！", Toast.LENGTH_SHORT)
						.show();
			}
		}
	};
	 
	class SalarySummaryListAdapter extends BaseAdapter{

		private List<SalarySummaryStatusDto> list;
		private Context context;

		public SalarySummaryListAdapter(Context context,
				List<SalarySummaryStatusDto> list) {
			this.context = context;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public SalarySummaryStatusDto getItem(int position) {
			if (list != null) {
				return list.get(position);
			} else {
				return null;
			}
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			SalarySummaryStatusDto status = list.get(position);
			// Rows are inflated only when the ListView has none to recycle. The ViewHolder kept in
			// the view's tag spares repeated findViewById calls on reused rows.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.salary_summary_list_item, null);
				holder = new ViewHolder();					
				holder.month = (TextView)convertView.findViewById(R.id.month);
				holder.salaryNeed = (TextView)convertView.findViewById(R.id.salary_need);
				holder.salaryMinus = (TextView)convertView.findViewById(R.id.salary_minus);
				holder.salaryReal = (TextView)convertView.findViewById(R.id.salary_real);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// All four fields are set on every call, so a recycled row never shows values from the
			// position it held before.
			holder.month.setText(status.getMonth());
			holder.salaryNeed.setText(status.getSalaryNeed());
			holder.salaryMinus.setText(status.getSalaryMinus());
			holder.salaryReal.setText(status.getSalaryReal());
			
			return convertView;
		}

		class ViewHolder {
			private TextView month;
			private TextView salaryNeed;
			private TextView salaryMinus;
			private TextView salaryReal;
		}
	}
}
