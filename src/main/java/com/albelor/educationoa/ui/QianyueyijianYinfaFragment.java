/*
 * Same layout, pre-fill and reply handling as QianyueyijianFragment, but the edited sign content
 * and sign file id go to the "UpdDocReadYJYinFaInfo" service, with "UpdDocReadYJYinFaInfoResult"
 * as the result name. init reads the DTO, so it runs only when the two-argument constructor gave
 * one; otherwise the box is empty and submit does nothing. A reply that reports success closes the
 * host activity with result code 3, and any other reply leaves the screen open with a toast.
 */
package com.albelor.educationoa.ui;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.albelor.educationoa.R;
import com.albelor.educationoa.dto.CommonDto;
import com.albelor.educationoa.dto.QianyueyijianDataDto;
import com.albelor.educationoa.service.MyTask;

import java.util.HashMap;
import java.util.Map;

public class QianyueyijianYinfaFragment extends Fragment{
	/**
	 * Only the two-argument constructor sets this; it is used for the task and the toasts.
	 */
	private Context context;
	
	private EditText qianyueyijianBox;
	private Button submit;	
	
	private QianyueyijianDataDto qianyueyijianDataDto;

	public QianyueyijianYinfaFragment() {
		super();
	}

	public QianyueyijianYinfaFragment(Context context,
			QianyueyijianDataDto qianyueyijianDataDto) {
		super();
		this.context = context;
		this.qianyueyijianDataDto = qianyueyijianDataDto;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// No parent is passed, so container layout params are not applied.
		View view = inflater.inflate(R.layout.qianyueyijian_fragment,null);	
		if(qianyueyijianDataDto != null){
			init(view);
		}
		return view;
	}
		
	public void init(View view){
		qianyueyijianBox = (EditText) view.findViewById(R.id.qianyueyijian_box);
		submit = (Button) view.findViewById(R.id.submit);
		
		qianyueyijianBox.setText(qianyueyijianDataDto.getSignContent());
		
		submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				updateQianyueyijian();
			}
		});	
	}
		
	/** 
	* @Title: updateQianyueyijian 
	* @Description: 签阅意见更新 (保存：保存文字)
	* @return void    
	*/ 
	public void updateQianyueyijian(){
		Map<String, Object> params = new HashMap<String, Object>();
		// readFileId comes from the DTO, while signContent is whatever the box holds when submit
		// is pressed.
		params.put("readFileId", qianyueyijianDataDto.getSignFileId());
		params.put("signContent", qianyueyijianBox.getText().toString());
		// The handler below receives the task's result and treats msg.obj as a CommonDto.
		new MyTask<CommonDto>(context, CommonDto.class, handler, params,
				"UpdDocReadYJYinFaInfoResult").execute("UpdDocReadYJYinFaInfo");
	}
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			CommonDto dto = (CommonDto) msg.obj;
			// Success requires success "1" and status "ok" together; anything else shows the
			// failure toast with the status appended.
			if (dto.getSuccess().equals("1") && dto.getStatus().equals("ok")) {
				Toast.makeText(context, "提交成功！", Toast.LENGTH_SHORT).show();
				// If the fragment is no longer attached, getActivity is null and only the toast
				// appears.
				if(getActivity() != null){
					getActivity().setResult(3);
					getActivity().finish();
				}
			}else {
				Toast.makeText(context, "提交失败！"+dto.getStatus(), Toast.LENGTH_SHORT).show();
			}
		}
	};

}
