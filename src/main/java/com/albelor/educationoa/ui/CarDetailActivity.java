/*
 * Shows the details of one car-use request, identified by the "fileGuid" intent extra. onCreate
 * binds the views and prefills the name from stored user info. getDetail then sends a
 * GetCLYYInfoList request through MyTask and hands it detailHandler. The CarDetailDto that arrives
 * there as msg.obj either fills every field or produces a toast. The only interaction is the back
 * button, which closes the screen.
 */
package com.albelor.educationoa.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.albelor.educationoa.dto.CarDetailDataDto;
import com.albelor.educationoa.dto.CarDetailDto;
import com.albelor.educationoa.service.MyTask;
import com.albelor.educationoa.service.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 用车详情
 *
 */
public class CarDetailActivity extends Activity {
    private Context context;
    private ImageView backBtn;// 返回按钮
    private TextView name;
    private TextView number;
    private TextView destination;
    private TextView startTime;
    private TextView endTime;
    private TextView reason;
    private TextView auditStatus;
    private TextView car;
    private TextView auditor;
    private TextView auditTime;
    private TextView auditOpinion;
    private LinearLayout auditInfoLayout;

    /**
     * Shared listener. Only the back button is wired to it, and it just closes the activity.
     */
    private View.OnClickListener click = new View.OnClickListener() {// 点击监听

        @Override
        public void onClick(View v) {
            if (v == backBtn) {// 返回按钮
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {// 初始化
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_detail_activity);
        // init must run before getDetail so that every view field is bound before detailHandler
        // writes into it.
        init();
        Intent intent = getIntent();
        String fileGuid = intent.getStringExtra("fileGuid");
        getDetail(fileGuid);
    }

    private void init() {
        context = this;
        backBtn = (ImageView) findViewById(R.id.back_btn);
        name = (TextView) findViewById(R.id.name);
        number = (TextView) findViewById(R.id.number);
        destination = (TextView) findViewById(R.id.destination);
        startTime = (TextView) findViewById(R.id.start_time);
        endTime = (TextView) findViewById(R.id.end_time);
        reason = (TextView) findViewById(R.id.reason);
        auditStatus = (TextView) findViewById(R.id.audit_status);
        car = (TextView) findViewById(R.id.car);
        auditor = (TextView) findViewById(R.id.auditor);
        auditTime = (TextView) findViewById(R.id.audit_time);
        auditOpinion = (TextView) findViewById(R.id.audit_opinion);
        auditInfoLayout = (LinearLayout) findViewById(R.id.audit_info_layout);

        // Shows the signed-in user's stored name until a successful response replaces it with the
        // request's applicant name.
        name.setText(Utils.getUserStingInfo(context, "name"));

        backBtn.setOnClickListener(click);
    }

    //获取用车详情
    public void getDetail(String fileGuid) {
        // The detail request carries only the guid, under the key "Guid". detailHandler is passed
        // along so the parsed CarDetailDto comes back to it as msg.obj.
        Map<String, String> m = new HashMap<String, String>();
        m.put("Guid", fileGuid);
        new MyTask<CarDetailDto>(context, CarDetailDto.class, detailHandler,
                m, "GetCLYYInfoListResult").execute("GetCLYYInfoList");
    }

    private Handler detailHandler = new Handler() {// 处理详情数据的Handler
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CarDetailDto dto = (CarDetailDto) msg.obj;
            try {
                // Only a success value of "1" fills the screen; any other value gives the
                // request-failed toast. An exception from any getter or text update falls to the
                // catch and gives the parse-failed toast instead.
                if (dto.getSuccess().equals("1")) {
                    if (dto.getData() != null) {
                        CarDetailDataDto data = dto.getData();
                        name.setText(data.getUserName());
                        number.setText(data.getUserCount());
                        destination.setText(data.getToAddress());
                        reason.setText(data.getDesp());
                        startTime.setText(data.getStartDate());
                        endTime.setText(data.getEndDate());
                        auditStatus.setText(data.getAudit_Status());
                        auditOpinion.setText(data.getAudit_Desp());
                        auditor.setText(data.getAuditUserName());
                        auditTime.setText(data.getAudit_Date());
                        // An audit status equal to "未通过" hides the whole audit block, including
                        // the auditor, time and opinion just set, and leaves the car number unset.
                        // Any other status keeps the block and shows the assigned car number.
                        if (data.getAudit_Status().equals("未通过")) {
                            auditInfoLayout.setVisibility(View.GONE);
                        } else {
                            car.setText(data.getCarNo());
                        }
                    } else {
                        Toast.makeText(context, "获取数据失败！", Toast.LENGTH_SHORT)
                                .show();
                    }
                } else {
                    Toast.makeText(context, "请求失败！", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, "解析失败！", Toast.LENGTH_SHORT).show();
            }
        }
    };
}
