/*
 * Shows one weekly report read-only: a personal (gr), department (bm) or ju (j) report. onCreate
 * reads the id, date range, type and month label from the Intent before init, because init uses
 * type at once to pick the title and the one request to send. All three requests send their reply,
 * a BjOrCjCkDto, to the handler. The handler copies the current-week and next-week text into two
 * disabled EditTexts. For "bm" it reads the _office getters instead.
 */
package com.albelor.educationoa.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albelor.educationoa.dto.BjOrCjCkDto;
import com.albelor.educationoa.service.MyTask;

import java.util.HashMap;
import java.util.Map;

public class WeeklyReportGrzbCkActivity extends Activity {
    TextView tv_back;
    RelativeLayout rl_jsr;// 接收人布局
    RelativeLayout rl_gzzb_ck_zd;// 自定义布局
    TextView tv_title;// 标题
    TextView tv_time;// 时间
    TextView tv_sbjsr;// 上报接收人
    TextView tv_rqqj;// 日期区间
    public String riqiqujian;
    TextView gzzb_ck_bz, gzzb_ck_xz;// 工作总结标题名称/备注
    EditText et_sywcqk, et_byjhnr, et_zdsx;// 工作总结
    public String currentID;
    public String month_name = "";
    public Context context;
    public String type;// 判断是个人周报(gr)、部门周报(bm)、局周报（j）
    /**
     * The handler does nothing unless success is "1" and the data list has at least one element.
     * Only element 0 is used, and a null field leaves its EditText as it was.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj instanceof BjOrCjCkDto) {
                BjOrCjCkDto dto = (BjOrCjCkDto) msg.obj;
                if (dto != null) {
                    if (dto.getSuccess().equals("1")) {
                        // The "gr" and "j" branches read the same getters. Only "bm" differs.
                        if(type.equals("gr")){
                            if (!(dto.getData() == null) && !(dto.getData().size() == 0)) {
                                if(!(dto.getData().get(0).getCurWeekCont() == null)){
                                    et_sywcqk.setText(dto.getData().get(0).getCurWeekCont());
                                }
                                if(!(dto.getData().get(0).getNextWeekPlan() == null)){
                                    et_byjhnr.setText(dto.getData().get(0).getNextWeekPlan());
                                }
                            }
                        }else if(type.equals("bm")){
                            if (!(dto.getData() == null) && !(dto.getData().size() == 0)) {
                                // Department reports keep their text in the _office fields of the
                                // same DTO.
                                if(!(dto.getData().get(0).getCurWeekCont_office() == null)){
                                    et_sywcqk.setText(dto.getData().get(0).getCurWeekCont_office());
                                }
                                if(!(dto.getData().get(0).getNextWeekPlan_office() == null)){
                                    et_byjhnr.setText(dto.getData().get(0).getNextWeekPlan_office());
                                }
                            }
                        }else if(type.equals("j")){
                            if (!(dto.getData() == null) && !(dto.getData().size() == 0)) {
                                if(!(dto.getData().get(0).getCurWeekCont() == null)){
                                    et_sywcqk.setText(dto.getData().get(0).getCurWeekCont());
                                }
                                if(!(dto.getData().get(0).getNextWeekPlan() == null)){
                                    et_byjhnr.setText(dto.getData().get(0).getNextWeekPlan());
                                }
                            }
                        }
                    }

                }
            }
        }
    };
    /**
     * Only the back view does anything; a click on the time view has no effect.
     */
    private View.OnClickListener click = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == tv_back) {
                // 返回
                finish();
            } else if (v == tv_time) {

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grydjh_ck);
        Intent intent = getIntent();
        // These extras must be set before init, which puts them into views and requests right
        // away.
        riqiqujian = intent.getStringExtra("riqiqujian");
        currentID = intent.getStringExtra("currentID");
        type = intent.getStringExtra("type");
        month_name = intent.getStringExtra("month_name");
        init();
    }

    public void init() {
        context = this;
        tv_back = (TextView) findViewById(R.id.grydjh_ck_back);
        rl_jsr = (RelativeLayout) findViewById(R.id.rl_jsr);
        rl_gzzb_ck_zd = (RelativeLayout) findViewById(R.id.rl_gzzb_ck_zd);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_sbjsr = (TextView) findViewById(R.id.tv_sbjsr);
        tv_rqqj = (TextView) findViewById(R.id.tv_rqqj);
        gzzb_ck_bz = (TextView) findViewById(R.id.tv_gzzb_ck_bz);
        tv_title = (TextView) findViewById(R.id.tv_title);
        gzzb_ck_xz = (TextView) findViewById(R.id.tv_gzzb_ck_xz);
        et_sywcqk = (EditText) findViewById(R.id.et_sywcqk);
        et_byjhnr = (EditText) findViewById(R.id.et_byjhnr);
        tv_back.setOnClickListener(click);
        gzzb_ck_bz.setText("本周完成情况:");
        gzzb_ck_xz.setText("下周计划安排:");
        et_sywcqk.setEnabled(false);
        et_byjhnr.setEnabled(false);
        tv_rqqj.setText(riqiqujian);
        tv_time.setText(month_name);
        // The custom section is hidden, and the receiver row is made invisible but still takes up
        // its layout space.
        rl_gzzb_ck_zd.setVisibility(View.GONE);
        rl_jsr.setVisibility(View.INVISIBLE);
        // 判断是个人周报(gr)、部门周报(bm)、局周报（j）
        if(type.equals("gr")){
            tv_title.setText("个人工作周报");
            ViewPersonMonthListForWeek();
        }else if(type.equals("bm")){
            tv_title.setText("部门工作周报");
            getViewDepMonthListForWeek();
        }else if(type.equals("j")){
            tv_title.setText("局工作周报");
            getViewJuMonthListForWeek();
        }


    }

    /**
     * 获取个人周报详情
     */
    public void ViewPersonMonthListForWeek() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("currentID", currentID);
        // Personal and department requests also send the date range; the ju request sends only
        // currentID.
        map.put("dateRange", riqiqujian);
        MyTask<BjOrCjCkDto> task = new MyTask<BjOrCjCkDto>(context,
                BjOrCjCkDto.class, this.handler, map,
                "ViewPersonMonthListForWeekResult");
        task.execute("ViewPersonMonthListForWeek");
    }
    /**
     * 获取部门详情
     */
    public void getViewDepMonthListForWeek() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("currentID", currentID);
        map.put("dateRange", riqiqujian);
        MyTask<BjOrCjCkDto> task = new MyTask<BjOrCjCkDto>(context,
                BjOrCjCkDto.class, this.handler, map,
                "ViewDepMonthListForWeekResult");
        task.execute("ViewDepMonthListForWeek");
    }
    /**
     * 获取局详情
     */
    public void getViewJuMonthListForWeek() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("currentID", currentID);
        MyTask<BjOrCjCkDto> task = new MyTask<BjOrCjCkDto>(context,
                BjOrCjCkDto.class, this.handler, map,
                "ViewJuMonthListForWeekResult");
        task.execute("ViewJuMonthListForWeek");
    }

}
