/*
 * Shows an editable text box pre-filled from a QianyueyijianDataDto's sign content and, when the
 * submit button is clicked, sends the box's current text with the DTO's sign file id to the
 * "UpdDocReadYJInfo" service through MyTask. The reply comes back to the handler as a CommonDto in
 * msg.obj. The handler shows a toast and, on success, sets result code 3 on the host activity and
 * finishes it. The view is only wired when the two-argument constructor supplied a DTO.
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

public class QianyueyijianFragment extends Fragment{
	/**
	 * Set only by the two-argument constructor; MyTask and both toasts use it.
	 */
	private Context context;
	
	private EditText qianyueyijianBox;
	private Button submit;	
	
	private QianyueyijianDataDto qianyueyijianDataDto;

	public QianyueyijianFragment() {
		super();
	}

	public QianyueyijianFragment(Context context,
			QianyueyijianDataDto qianyueyijianDataDto) {
		super();
		this.context = context;
		this.qianyueyijianDataDto = qianyueyijianDataDto;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so no layout params from the container are applied.
		View view = inflater.inflate(R.layout.qianyueyijian_fragment,null);	
		// With no DTO the bare view is returned: the box stays empty and submit gets no listener.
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
		params.put("readFileId", qianyueyijianDataDto.getSignFileId());
		// The text is read at click time, so any edits made in the box are what gets sent.
		params.put("signContent", qianyueyijianBox.getText().toString());
		// The handler casts msg.obj to CommonDto, so it relies on this task delivering that type.
		new MyTask<CommonDto>(context, CommonDto.class, handler, params,
				"UpdDocReadYJInfoResult").execute("UpdDocReadYJInfo");
	}
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			CommonDto dto = (CommonDto) msg.obj;
			// Both success "1" and status "ok" are needed; any other pair counts as a failure and
			// shows the status text after the failure message.
			if (dto.getSuccess().equals("1") && dto.getStatus().equals("ok")) {
				Toast.makeText(context, "提交成功！", Toast.LENGTH_SHORT).show();
				// getActivity is null once the fragment is detached, so a late reply then only
				// shows the toast.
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
