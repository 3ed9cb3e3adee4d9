/*
 * Shows one activity application across five tabbed sections, lists its earlier audit opinions,
 * and lets the current approver submit a decision. onCreate binds the views, reads the guid extra
 * and starts two requests: detailHandler fills the fields, attachments, opinion rows and dataDto,
 * and stepHandler sets splx, the opinion title and the submit label. The step handler's case 2
 * reads dataDto, so it relies on the detail response being handled first. The submit label then
 * decides which checks run and which filing flag is sent. submit posts getJsonStr plus the
 * decision, and on success commonHandler pushes a notification to the chosen handlers and closes.
 */
package com.albelor.educationoa.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.albelor.educationoa.R;
import com.albelor.educationoa.dto.CommonDto;
import com.albelor.educationoa.dto.HuoDongAttachDto;
import com.albelor.educationoa.dto.HuodongDetailDataDto;
import com.albelor.educationoa.dto.HuodongDetailDto;
import com.albelor.educationoa.dto.HuodongStepDto;
import com.albelor.educationoa.dto.SerializableMap;
import com.albelor.educationoa.service.AttachTask;
import com.albelor.educationoa.service.MyTask;
import com.albelor.educationoa.service.PushTask;
import com.albelor.educationoa.service.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动审批界面
 *
 */
public class HuodongShenpiActivity extends Activity {

    /**
     * Set to this activity in init; every request task, inflater and Toast uses it, so init has to
     * run before any request starts.
     */
    private Context context;
    private ImageView backBtn;// 返回按钮
    /**
     * Opens the process screen, passing the guid, the applicant name shown on screen and timeStr.
     */
    private TextView process;// 流程按钮

    private TextView basicTab;// 基本信息标签
    private TextView organizeTab;// 组织人员标签
    private TextView carTab;// 车辆信息标签
    private TextView unitTab;// 单位信息标签
    private TextView attachTab;// 附件标签

    private LinearLayout basicLayout; // 基本信息视图
    private LinearLayout organizeLayout; // 组织人员视图
    private LinearLayout carLayout; // 车辆信息视图
    private LinearLayout unitLayout; // 单位信息视图
    private LinearLayout attachLayout; // 附件视图
    /**
     * Receives one inflated row per audited record from insertAuditOpinion, appended in dataList
     * order.
     */
    private LinearLayout auditOpinionLayout;//审批意见视图

    private TextView hdTitle;// 活动标题
    private TextView createUsername;// 申请人
    private TextView createPhone;// 申请人电话
    private TextView hdRange;// 活动范围
    private TextView hdPlace;// 活动地点
    private TextView dbjs;// 带队教师数
    private TextView hdxs;// 活动学生数
    private TextView hdTime;// 活动时间
    private TextView hdObject;// 参加对象
    private TextView tripMode;// 出行方式
    private TextView organizeUnit;// 组织部门
    private TextView createTime;// 申请时间

    private TextView leaderName;// 带队领导姓名
    private TextView leaderPhone;// 带队领导电话
    private TextView aqfzr;// 安全负责人姓名
    private TextView aqfzrPhone;// 安全负责人电话
    private TextView sfpbsdywry;// 参加活动人员是否配备商业保险或人身意外伤害保险
    private TextView sfqdsmxy;// 与学生家长或监护人是否签订活动责任书或安全工作协议书
    private TextView kzaqjyDate;// 开展安全教育启动时间
    private TextView trainer;// 培训人
    private TextView startPoint;// 校外活动出发点
    private TextView endPoint;// 校外活动目的地

    private TextView dwcl;// 单位车辆
    private TextView grcl;// 个人车辆
    private TextView sycx;// 所用车型
    private TextView cljcbg;// 车辆检测报告
    private TextView clbxd;// 车辆保险单
    private TextView zgscbg;// 租车合同
    private TextView zlht;// 使用“猫巴士”等专车承运现有委托合同
    private TextView sfba;// 是否备案
    private TextView unitName;// 单位名称
    private TextView sfyzz;// 是否有资质
    private TextView frxm;// 法定代表姓名
    private TextView sfgmbx;// 是否购买保险
    private TextView bdh;// 保单号
    private TextView bxje;// 保险金额

    private TextView wchdxyAttach;// 校外活动安全责任书附件
    private TextView rybxdAttach;// 人员保险单附件
    private TextView zchtAttach;// 租车合同附件
    private TextView dlxkzAttach;// 道路经营许可证附件
    private TextView wchdCarAttach;// 使用“猫巴士”等专车承运现有委托合同附件
    private TextView cbdwyyzzAttach;// 承办单位营业执照附件
    private TextView lxsjyxkAttach;// 旅行社经营许可附件
    private TextView xxhdzzfaAttach;// 校内活动组织方案附件
    private TextView xxhdaqcsfaAttach;// 校内活动安全措施方案附件
    private TextView xxgjzsAttach;// 会议保障方案附件
    private TextView cbdwzzfaAttach;// 承办单位组织方案附件
    private TextView cbdwaqcsAttach;// 承办单位安全措施附件
    private TextView shsjhdAttach;// 市级主管部门或主办单位备案通知书附件


    /**
     * Its text is chosen by stepHandler from splx, with the same wording rules insertAuditOpinion
     * uses for past rows.
     */
    private TextView auditTitle;// 审核意见名称
    /**
     * Shows the chosen handler names separated by full-width spaces; deleteAllUser clears it.
     */
    private TextView nextDealUser;// 下一位处理人
    private RadioGroup auditGroup;//审核意见
    private RadioButton agree;//同意
    private RadioButton sendBack;//退回
    private RadioButton disagree;//不同意
    private EditText psOpinion;// 评审意见输入框
    /**
     * Hidden whenever no next handler is picked: on send back, on disagree, or when the submit
     * label is one of the two filing labels.
     */
    private LinearLayout chooseUserLayout;//选择处理人布局
    private Button chooseDealUser;// 选择处理人按钮
    private Button deleteAllUser;// 删除所有处理人
    /**
     * Its label doubles as state: stepHandler may change it to "学校备案" or "备案", and both the radio
     * listener and the click handler branch on that exact text.
     */
    private Button submit;//提交

    private String guid = "";//活动guid
    /**
     * Decision code sent as Sfty: "1" agree, "0" send back, "2" disagree, set by the radio
     * listener; it starts at "1" before any radio change.
     */
    private String auditOpinion = "1";//审核意见
    /**
     * First ten characters of the application date, passed to the process screen; stays empty when
     * the date is missing or the detail response has not arrived.
     */
    private String timeStr = "";//时间字符串
    /**
     * Comma-joined ids of the chosen next handlers, sent as NextSpr and handed to the push task;
     * empty means none chosen.
     */
    private String dealUserIdList = "";//处理人列表
    /**
     * Comma-joined names in the same order as dealUserIdList, used only for display.
     */
    private String dealUserListStr = "";//处理人列表
    /**
     * Current approval step type from the step response, expected "1" to "5"; empty until
     * stepHandler runs, and it decides which user picker opens and is sent with the submission.
     */
    private String splx = "";//审批类型

    /**
     * First record of the detail response; stepHandler reads its range and head counts for the
     * step 2 test.
     */
    private HuodongDetailDataDto dataDto;
    /**
     * All records of the detail response; each one with a non-empty audit time becomes an opinion
     * row.
     */
    private List<HuodongDetailDataDto> dataList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.huodong_shenpi_activity);
        // init must come first: it sets context and binds the views that both handlers fill.
        init();
        // guid has to be read before the two requests below, which both send it as their only
        // parameter.
        guid = getIntent().getStringExtra("guid");
        getDetail();
        // Started after getDetail; stepHandler's step 2 branch needs the dataDto that
        // detailHandler sets.
        getCurrentStep();
    }

    /*初始化控件*/
    private void init() {
        context = HuodongShenpiActivity.this;
        backBtn = (ImageView) findViewById(R.id.back_btn);
        process = (TextView) findViewById(R.id.process);

        basicTab = (TextView) findViewById(R.id.basic_info_tab);
        organizeTab = (TextView) findViewById(R.id.organize_info_tab);
        carTab = (TextView) findViewById(R.id.car_info_tab);
        unitTab = (TextView) findViewById(R.id.unit_info_tab);
        attachTab = (TextView) findViewById(R.id.attach_tab);

        basicLayout = (LinearLayout) findViewById(R.id.basic_info_layout);
        organizeLayout = (LinearLayout) findViewById(R.id.organize_info_layout);
        carLayout = (LinearLayout) findViewById(R.id.car_info_layout);
        unitLayout = (LinearLayout) findViewById(R.id.unit_info_layout);
        attachLayout = (LinearLayout) findViewById(R.id.attach_layout);
        auditOpinionLayout = (LinearLayout) findViewById(R.id.audit_opinion_layout);

        hdTitle = (TextView) findViewById(R.id.hd_title);
        createUsername = (TextView) findViewById(R.id.create_username);
        createPhone = (TextView) findViewById(R.id.create_phone);
        hdRange = (TextView) findViewById(R.id.hd_range);
        hdPlace = (TextView) findViewById(R.id.hd_place);
        dbjs = (TextView) findViewById(R.id.dbjs);
        hdxs = (TextView) findViewById(R.id.hdxs);
        hdTime = (TextView) findViewById(R.id.hd_time);
        hdObject = (TextView) findViewById(R.id.hd_object);
        tripMode = (TextView) findViewById(R.id.trip_mode);
        organizeUnit = (TextView) findViewById(R.id.organize_unit);
        createTime = (TextView) findViewById(R.id.create_time);

        leaderName = (TextView) findViewById(R.id.leadername);
        leaderPhone = (TextView) findViewById(R.id.leaderphone);
        aqfzr = (TextView) findViewById(R.id.aqfzr);
        aqfzrPhone = (TextView) findViewById(R.id.aqfzr_phone);
        sfpbsdywry = (TextView) findViewById(R.id.sfpbsdywry);
        sfqdsmxy = (TextView) findViewById(R.id.sfqdsmxy);
        kzaqjyDate = (TextView) findViewById(R.id.kzaqjyDate);
        trainer = (TextView) findViewById(R.id.trainer);
        startPoint = (TextView) findViewById(R.id.start_point);
        endPoint = (TextView) findViewById(R.id.end_point);

        dwcl = (TextView) findViewById(R.id.dwcl);
        grcl = (TextView) findViewById(R.id.grcl);
        sycx = (TextView) findViewById(R.id.sycx);
        cljcbg = (TextView) findViewById(R.id.cljcbg);
        clbxd = (TextView) findViewById(R.id.clbxd);
        //租车合同
        zgscbg = (TextView) findViewById(R.id.zgscbg);
        zlht = (TextView) findViewById(R.id.zlht);
        sfba = (TextView) findViewById(R.id.sfba);
        unitName = (TextView) findViewById(R.id.unit_name);
        sfyzz = (TextView) findViewById(R.id.sfyzz);
        frxm = (TextView) findViewById(R.id.frxm);
        sfgmbx = (TextView) findViewById(R.id.sfgmbx);
        bdh = (TextView) findViewById(R.id.bdh);
        bxje = (TextView) findViewById(R.id.bxje);


        wchdxyAttach = (TextView) findViewById(R.id.wchdxy_attach);
        rybxdAttach = (TextView) findViewById(R.id.rybxd_attach);
        zchtAttach = (TextView) findViewById(R.id.zcht_attach);
        dlxkzAttach = (TextView) findViewById(R.id.dlxkz_attach);
        wchdCarAttach = (TextView) findViewById(R.id.wchdcar_attach);
        cbdwyyzzAttach = (TextView) findViewById(R.id.cbdwyyzz_attach);
        lxsjyxkAttach = (TextView) findViewById(R.id.lxsjyxk_attach);
        xxhdzzfaAttach = (TextView) findViewById(R.id.xxhdzzfa_attach);
        xxhdaqcsfaAttach = (TextView) findViewById(R.id.xxhdaqcsfa_attach);
        xxgjzsAttach = (TextView) findViewById(R.id.xxgjzs_attach);
        cbdwzzfaAttach = (TextView) findViewById(R.id.cbdwzzfa_attach);
        cbdwaqcsAttach = (TextView) findViewById(R.id.cbdwaqcs_attach);
        shsjhdAttach = (TextView) findViewById(R.id.shsjhd_attach);


        auditTitle = (TextView) findViewById(R.id.audit_title);
        nextDealUser = (TextView) findViewById(R.id.next_deal_user);
        auditGroup = (RadioGroup) findViewById(R.id.audit_group);
        agree = (RadioButton) findViewById(R.id.agree);
        sendBack = (RadioButton) findViewById(R.id.sendback);
        disagree = (RadioButton) findViewById(R.id.disagree);
        psOpinion = (EditText) findViewById(R.id.ps_opinion);
        chooseUserLayout = (LinearLayout) findViewById(R.id.choose_user_layout);
        chooseDealUser = (Button) findViewById(R.id.choose_deal_user);
        deleteAllUser = (Button) findViewById(R.id.delete_all_user);
        submit = (Button) findViewById(R.id.submit);

        // Basic info is the section marked active at start; tabShow handles every later switch.
        basicTab.setSelected(true);

        // All ten clickable views share one listener, which tells them apart by reference
        // comparison.
        backBtn.setOnClickListener(click);
        process.setOnClickListener(click);
        basicTab.setOnClickListener(click);
        organizeTab.setOnClickListener(click);
        carTab.setOnClickListener(click);
        unitTab.setOnClickListener(click);
        attachTab.setOnClickListener(click);
        chooseDealUser.setOnClickListener(click);
        deleteAllUser.setOnClickListener(click);
        submit.setOnClickListener(click);
        /*审核情况*/
        auditGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Maps the checked radio id to the decision code and shows the handler chooser
                // only where a next handler is picked.
                switch (i) {
                    case R.id.agree: {
                        auditOpinion = "1";
                        // With either filing label no next handler is picked even on agree,
                        // matching the submit branches that skip the handler check.
                        if (submit.getText().toString().equals("备案") || submit.getText().toString().equals("学校备案")) {
                            chooseUserLayout.setVisibility(View.GONE);
                        } else {
                            chooseUserLayout.setVisibility(View.VISIBLE);
                        }
                        break;
                    }
                    case R.id.sendback: {
                        // Sending back needs no next handler, so the chooser is hidden; an already
                        // chosen id list is not cleared and is still sent and pushed to.
                        auditOpinion = "0";
                        chooseUserLayout.setVisibility(View.GONE);
                        break;
                    }
                    case R.id.disagree: {
                        // Disagree behaves like send back apart from the code, again leaving any
                        // chosen ids in place.
                        auditOpinion = "2";
                        chooseUserLayout.setVisibility(View.GONE);
                        break;
                    }
                }
            }
        });
    }

    /*设置附件*/
    private void setAttach(TextView attachText, final List<HuoDongAttachDto> list) {
        // Only the first attachment of the list is shown and opened; an empty list shows "无" and
        // attaches no click handler.
        if (list.size() > 0) {
            attachText.setText("附件：" + list.get(0).getFileName());
            attachText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Each click starts a new AttachTask for the first file with a fresh Handler;
                    // the file path is URI-encoded before being passed, and any exception from
                    // starting it is only printed.
                    AttachTask t = new AttachTask(context, list.get(0), new Handler());
                    try {
                        t.execute(Uri.encode(list.get(0).getFilePath()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            attachText.setText("无");
        }
    }

    /*标签显示*/
    private void tabShow(int index) {
        // Deselects every tab and hides every section first, so at most one stays active; an index
        // outside 1 to 5 leaves everything hidden.
        basicTab.setSelected(false);
        organizeTab.setSelected(false);
        carTab.setSelected(false);
        unitTab.setSelected(false);
        attachTab.setSelected(false);

        basicLayout.setVisibility(View.GONE);
        organizeLayout.setVisibility(View.GONE);
        carLayout.setVisibility(View.GONE);
        unitLayout.setVisibility(View.GONE);
        attachLayout.setVisibility(View.GONE);
        switch (index) {
            case 1: {
                basicTab.setSelected(true);
                basicLayout.setVisibility(View.VISIBLE);
                break;
            }
            case 2: {
                organizeTab.setSelected(true);
                organizeLayout.setVisibility(View.VISIBLE);
                break;
            }
            case 3: {
                carTab.setSelected(true);
                carLayout.setVisibility(View.VISIBLE);
                break;
            }
            case 4: {
                unitTab.setSelected(true);
                unitLayout.setVisibility(View.VISIBLE);
                break;
            }
            case 5: {
                attachTab.setSelected(true);
                attachLayout.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    /**
     * Adds one read-only opinion row for a record, skipping records whose audit time is empty; a
     * null audit time throws before the try block and reaches detailHandler's catch.
     */
    private void insertAuditOpinion(HuodongDetailDataDto dto) {
        if (dto.getShsj().equals("")) {
            return;
        }
        try {
            // Inflated without a parent, filled, then appended to auditOpinionLayout as the last
            // step.
            View contentView = LayoutInflater.from(context).inflate(R.layout.audit_opinion_item, null);
            TextView opinionTitle = (TextView) contentView.findViewById(R.id.opinion_title);
            TextView auditOpinion = (TextView) contentView.findViewById(R.id.audit_opinion);
            TextView psOpinion = (TextView) contentView.findViewById(R.id.ps_opinion);
            TextView auditor = (TextView) contentView.findViewById(R.id.auditor);
            TextView auditDate = (TextView) contentView.findViewById(R.id.audit_date);

            // splx of the record picks the row title; a value outside 1 to 5 leaves the title
            // blank, and a non-numeric one throws, is caught below and drops the whole row.
            switch (Integer.parseInt(dto.getSplx())) {
                case 1:
                    opinionTitle.setText("校安保部门审核意见");
                    break;
                case 2:
                    // Example: range equal to the in-city value with 3 teachers and 40 students
                    // gives 43, not above 50, so the leader title is used; 5 and 46 give 51 and
                    // the principal title. Non-numeric counts throw and drop the row.
                    if (dto.getHdfw().equals("昆山市域内") && Integer.parseInt(dto.getDbjs()) + Integer.parseInt(dto.getHdxs()) <= 50) {
                        opinionTitle.setText("分管领导批示");
                    } else {
                        opinionTitle.setText("分管校长或校长审核");
                    }
                    break;
                case 3:
                    opinionTitle.setText("局相关业务科室审批");
                    break;
                case 4:
                    opinionTitle.setText("政保科复核");
                    break;
                case 5:
                    opinionTitle.setText("分管领导批示");
                    break;
            }
            auditOpinion.setText(dto.getSpyj());
            psOpinion.setText(dto.getPsyj());
            auditor.setText(dto.getUserName());
            auditDate.setText(dto.getShsj());
            // Reached only if every step above succeeded, so a failing record adds nothing to the
            // list.
            auditOpinionLayout.addView(contentView);
        } catch (Exception oe) {
            oe.printStackTrace();
        }
    }


    private View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == backBtn) {
                // Closes this screen without submitting; nothing chosen or typed is kept.
                finish();
            } else if (view == process) {
                Intent processIntent = new Intent(context, HuodongProcessActivity.class);
                processIntent.putExtra("guid", guid);
                // The applicant name is taken from the view, so it is empty if the detail response
                // failed.
                processIntent.putExtra("ApplyUser", createUsername.getText().toString());
                processIntent.putExtra("timeStr", timeStr);
                startActivity(processIntent);
            } else if (view == basicTab) {
                tabShow(1);
            } else if (view == organizeTab) {
                tabShow(2);
            } else if (view == carTab) {
                tabShow(3);
            } else if (view == unitTab) {
                tabShow(4);
            } else if (view == attachTab) {
                tabShow(5);
            } else if (view == chooseDealUser) {
                //跳转到教职工选择界面
                if (splx.equals("2")) {
                    // Step 2 uses a dedicated picker and every other step the general reader
                    // picker; both are asked for a single choice and return to onActivityResult
                    // with request code 0.
                    Intent chooseIntent = new Intent(context, HDSelectUserActivity.class);
                    chooseIntent.putExtra("isOnlyOne", true);
                    startActivityForResult(chooseIntent, 0);
                } else {
                    Intent readIntent = new Intent(context, ReadUserActivity.class);
                    readIntent.putExtra("isOnlyOne", true);
                    readIntent.putExtra("zidingyiType", "0");
                    startActivityForResult(readIntent, 0);
                }
            } else if (view == deleteAllUser) {
                // Restores the choose button and clears both lists, so a later agree submission on
                // the normal path is blocked until someone is chosen again.
                chooseDealUser.setVisibility(View.VISIBLE);
                deleteAllUser.setVisibility(View.GONE);
                dealUserIdList = "";
                dealUserListStr = "";
                nextDealUser.setText("");
            } else if (view == submit) {
                // The label set by stepHandler selects the path: "学校备案" sends Sfxxba "1" and "备案"
                // sends "0"; on both only the trimmed opinion text is required.
                if (submit.getText().toString().equals("学校备案")) {
                    if (psOpinion.getText().toString().trim().equals("")) {
                        Toast.makeText(context, "请填写意见！", Toast.LENGTH_SHORT).show();
                    } else {
                        submit(auditOpinion, "1");
                    }
                } else if (submit.getText().toString().equals("备案")) {
                    if (psOpinion.getText().toString().trim().equals("")) {
                        Toast.makeText(context, "请填写意见！", Toast.LENGTH_SHORT).show();
                    } else {
                        submit(auditOpinion, "0");
                    }
                } else {
                    // On the normal path a next handler is required only when agreeing; send back
                    // and disagree need only a non-blank opinion, which is checked second.
                    if (dealUserIdList.equals("") && auditOpinion.equals("1")) {
                        Toast.makeText(context, "请选择处理人！", Toast.LENGTH_SHORT).show();
                    } else {
                        if (psOpinion.getText().toString().trim().equals("")) {
                            Toast.makeText(context, "请填写意见！", Toast.LENGTH_SHORT).show();
                        } else {
                            submit(auditOpinion, "0");
                        }
                    }
                }
            }
        }
    };


    /*跳转到其它Activity时启用的回调函数*/
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 with RESULT_OK is handled; a cancelled picker leaves the current
        // selection as it was.
        if (requestCode == 0) {
            if (resultCode != RESULT_OK) {
                return;
            }

            // The picker returns a SerializableMap keyed by user id with display names as values.
            SerializableMap serializableMap = (SerializableMap) data.getExtras().get("guidReaderMap");
            //获得教职工的Map，需要进行遍历拿出值
            Map<String, String> mapUser = serializableMap.getMap();
            // An empty map also leaves the current selection untouched, including the visible
            // buttons.
            if (mapUser.size() > 0) {
                chooseDealUser.setVisibility(View.GONE);
                deleteAllUser.setVisibility(View.VISIBLE);
                //清空处理人列表
                dealUserListStr = "";
                dealUserIdList = "";
                // Entries are joined in the map's iteration order, each followed by a comma;
                // example ids u1, u2 with names N1, N2 give "N1,N2," and "u1,u2," before trimming.
                Iterator it = mapUser.keySet().iterator();
                String key;
                while (it.hasNext()) {
                    key = it.next().toString();
                    dealUserListStr += mapUser.get(key) + ",";
                    dealUserIdList += key + ",";
                }
                //以下代码用于去除用户名字符串尾的逗号(如果有的话)
                if (dealUserListStr.length() > 0) {
                    // Drops the one trailing comma, turning "N1,N2," into "N1,N2"; the id list
                    // gets the same treatment below.
                    if (dealUserListStr.substring(dealUserListStr.length() - 1, dealUserListStr.length()).equals(",")) {
                        dealUserListStr = dealUserListStr.substring(0, dealUserListStr.length() - 1);
                    }
                }
                // After trimming, "u1,u2" is what submit and push send as the id list.
                if (dealUserIdList.length() > 0) {
                    if (dealUserIdList.substring(dealUserIdList.length() - 1, dealUserIdList.length()).equals(",")) {
                        dealUserIdList = dealUserIdList.substring(0, dealUserIdList.length() - 1);
                    }
                }
                nextDealUser.setText(dealUserListStr.replace(",", "　"));
            }
        }
    }

    /*获得Json字符串*/
    private String getJsonStr() {
        // Only Guid, CreateUser and NextSpr carry values; every other key below is put with an
        // empty string.
        JSONObject jo = new JSONObject();
        try {
            jo.put("Guid", guid);
            // Utils supplies the stored id of the logged-in user as CreateUser.
            jo.put("CreateUser", Utils.getUserStingInfo(context, "id"));
            jo.put("NextSpr", dealUserIdList);

            // These locals are all initialised empty and are not reassigned before being put.
            String HdtitleStr = "";//活动标题
            String HdfwStr = "";//活动范围
            String HddddStr = "";//活动地点
            String DbjsStr = "";//带队教师数
            String HdxsStr = "";//活动学生数
            String HdstartDateStr = "";//开始时间
            String HdendDateStr = "";//结束时间
            String CjdxStr = "";//参加对象
            String CxfsStr = "";//出行方式
            String ZzbmStr = "";//组织部门
            String HdsqDateStr = "";//活动申请时间
            String CreatePhoneStr = "";//申请人电话
            String LdxmStr = "";//领导姓名
            String LdPhoneStr = "";//领导电话
            String AqfzrphoneStr = "";//安全负责人电话
            String SfpbsdryStr = "";//商业保险或人身意外伤害保险
            String SfqdsmxyStr = "";//家长或监护人是否签订活动责任书或安全工作协议书
            String KzaqjyDateStr = "";//开展安全教育启动时间
            String PxrStr = "";  //培训人
            String XslxStartStr = "";//校外活动出发点
            String XslxendStr = "";//校外活动目的地
            String DwclStr = "";//单位车辆
            String GrclStr = "";//个人车辆
            String sycxStr = "";//所用车型
            String CljcbgStr = "";//车辆检测报告
            String ClbxdStr = "";//车辆保险单
            String ZgscbgStr = "";//租车合同
            String ZlhtStr = "";//使用“猫巴士”等专车承运现有委托合同
            String SfbaStr = "";//是否备案
            String HddwnameStr = "";//单位名称
            String sfzzStr = "";//是否有资质
            String frxmStr = "";//法人姓名
            String sfgmbxStr = "";//是否购买保险
            String bdhStr = "";//保单号
            String bxjeStr = "";//保险金额
            String WchdxyGuidStr = "";//校外活动安全责任书
            String RybxdGuidStr = "";//人员保险单
            String ZchtGuidStr = "";//租车合同
            String DlxkzGuidStr = "";//道路经营许可证
            String WchdCarGuidStr = "";//使用“猫巴士”等专车承运现有委托合同
            String CbdwyyzzGuidStr = "";//承办单位营业执照
            String LxsjyxkGuidStr = "";//旅行社经营许可证
            String XxhdzzfaGuidStr = "";//校内活动组织方案
            String XxhdaqcsfaGuidStr = "";//校内活动安全措施方案
            String XxgjzsGuidStr = "";//会议保障方案
            String CbdwzzfaGuidStr = "";//承办单位组织方案
            String CbdwaqcsGuidStr = "";//承办单位安全措施
            String StatusStr = "";//状态

            jo.put("Hdtitle", HdtitleStr);
            jo.put("Hdfw", HdfwStr);
            jo.put("Hddd", HddddStr);
            jo.put("Dbjs", DbjsStr);

            jo.put("Hdxs", HdxsStr);
            jo.put("HdstartDate", HdstartDateStr);
            jo.put("HdendDate", HdendDateStr);
            jo.put("Cjdx", CjdxStr);
            jo.put("Cxfs", CxfsStr);

            jo.put("Zzbm", ZzbmStr);
            jo.put("HdsqDate", HdsqDateStr);
            jo.put("Createphone", CreatePhoneStr);
            jo.put("Ldxm", LdxmStr);
            jo.put("Ldphone", LdPhoneStr);

            jo.put("Aqfzrphone", AqfzrphoneStr);
            jo.put("Sfpbsdry", SfpbsdryStr);
            jo.put("Sfqdsmxy", SfqdsmxyStr);
            jo.put("KzaqjyDate", KzaqjyDateStr);
            jo.put("Pxr", PxrStr);

            jo.put("XslxStart", XslxStartStr);
            jo.put("Xslxend", XslxendStr);
            jo.put("Dwcl", DwclStr);
            jo.put("Grcl", GrclStr);
            jo.put("sycx", sycxStr);

            jo.put("Cljcbg", CljcbgStr);
            jo.put("Clbxd", ClbxdStr);
            jo.put("Zgscbg", ZgscbgStr);
            jo.put("Zlht", ZlhtStr);
            jo.put("Sfba", SfbaStr);

            jo.put("Hddwname", HddwnameStr);
            jo.put("Sfzz", sfzzStr);
            jo.put("Frxm", frxmStr);
            jo.put("sfgmbx", sfgmbxStr);
            jo.put("bdh", bdhStr);

            jo.put("bxje", bxjeStr);
            jo.put("WchdxyGuid", WchdxyGuidStr);
            jo.put("RybxdGuid", RybxdGuidStr);
            jo.put("ZchtGuid", ZchtGuidStr);
            jo.put("DlxkzGuid", DlxkzGuidStr);

            jo.put("WchdCarGuid", WchdCarGuidStr);
            jo.put("CbdwyyzzGuid", CbdwyyzzGuidStr);
            jo.put("LxsjyxkGuid", LxsjyxkGuidStr);
            jo.put("XxhdzzfaGuid", XxhdzzfaGuidStr);
            jo.put("XxhdaqcsfaGuid", XxhdaqcsfaGuidStr);

            jo.put("XxgjzsGuid", XxgjzsGuidStr);
            jo.put("CbdwzzfaGuid", CbdwzzfaGuidStr);
            jo.put("CbdwaqcsGuid", CbdwaqcsGuidStr);
            jo.put("Status", StatusStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return jo.toString();
    }

    /*获得活动详细信息*/
    public void getDetail() {
        // Sends the guid to GetHDSQInfoList; detailHandler reads the parsed HuodongDetailDto from
        // msg.obj.
        Map<String, String> map = new HashMap();
        map.put("Guid", guid);
        MyTask<HuodongDetailDto> task = new MyTask<HuodongDetailDto>(context, HuodongDetailDto.class, detailHandler, map, "GetHDSQInfoListResult");
        task.execute("GetHDSQInfoList");
    }

    /*获得流程状态*/
    public void getCurrentStep() {
        // Same pattern for GetHDLC; stepHandler reads the HuodongStepDto from msg.obj.
        Map<String, String> map = new HashMap<>();
        map.put("Guid", guid);
        MyTask<HuodongStepDto> task = new MyTask<HuodongStepDto>(context, HuodongStepDto.class, stepHandler, map, "GetHDLCResult");
        task.execute("GetHDLC");
    }

    /*提交*/
    private void submit(String Sfty, String Sfxxba) {
        // Sfty carries the decision code and Sfxxba the school-filing flag; NextSpr is sent both
        // inside jsonStr and as its own key, and the reply reaches commonHandler.
        Map<String, String> map = new HashMap<>();
        map.put("jsonStr", getJsonStr());
        map.put("Sfty", Sfty);
        map.put("NextSpr", dealUserIdList);
        // Trimmed the same way as in the click checks, so it is never blank when submit is reached
        // from there.
        map.put("psyj", psOpinion.getText().toString().trim());
        map.put("splx", splx);
        map.put("Sfxxba", Sfxxba);
        MyTask<CommonDto> task = new MyTask<CommonDto>(context, CommonDto.class, commonHandler, map, "ActivitySHResult");
        task.execute("ActivitySH");
    }

    /*推送通知给下一位处理人*/
    public void push() {
        // The endpoint is built from the stored service address and port; the comma-joined id list
        // is the task argument, empty when no handler was chosen.
        PushTask push = new PushTask(context, Utils.getUserStingInfo(context, "serviceAddress") + ":" + Utils.getUserStingInfo(context, "servicePort") + "/PushNotification.aspx");
        push.execute(dealUserIdList);
    }


    /*活动详细*/
    private Handler detailHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any exception while filling, such as a bad cast, an empty data list or a short date,
            // shows the error toast; views filled before it keep their text.
            try {
                HuodongDetailDto detailDto = (HuodongDetailDto) msg.obj;
                // A success flag other than "1" shows the failure toast and leaves every field
                // unfilled.
                if (detailDto.getSuccess().equals("1")) {
                    dataList = detailDto.getData();
                    // The first record supplies all form fields; an empty data list throws and
                    // ends in the catch.
                    dataDto = dataList.get(0);
                    hdTitle.setText(dataDto.getHdtitle());// 活动标题
                    createUsername.setText(dataDto.getCreateUserName());// 申请人
                    createPhone.setText(dataDto.getCreatephone());// 申请人电话
                    hdRange.setText(dataDto.getHdfw());// 活动范围
                    hdPlace.setText(dataDto.getHddd());// 活动地点
                    dbjs.setText(dataDto.getDbjs());// 带队教师数
                    hdxs.setText(dataDto.getHdxs());// 活动学生数
                    hdTime.setText(dataDto.getHdstartDate() + "至" + dataDto.getHdendDate());// 活动时间
                    hdObject.setText(dataDto.getCjdx());// 参加对象
                    tripMode.setText(dataDto.getCxfs());// 出行方式
                    organizeUnit.setText(dataDto.getZzbm());// 组织部门
                    createTime.setText(dataDto.getHdsqDate());// 申请时间

                    leaderName.setText(dataDto.getLdxm());// 带队领导姓名
                    leaderPhone.setText(dataDto.getLdphone());// 带队领导电话
                    aqfzr.setText(dataDto.getAqfzrxm());// 安全负责人姓名
                    aqfzrPhone.setText(dataDto.getAqfzrphone());// 安全负责人电话
                    sfpbsdywry.setText(dataDto.getSfpbsdry());// 参加活动人员是否配备商业保险或人身意外伤害保险
                    sfqdsmxy.setText(dataDto.getSfqdsmxy());// 与学生家长或监护人是否签订活动责任书或安全工作协议书
                    kzaqjyDate.setText(dataDto.getKzaqjyDate());// 开展安全教育启动时间
                    trainer.setText(dataDto.getPxr());//培训人
                    startPoint.setText(dataDto.getXslxStart());// 校外活动出发点
                    endPoint.setText(dataDto.getXslxend());// 校外活动目的地

                    dwcl.setText(dataDto.getDwcl());// 单位车辆
                    grcl.setText(dataDto.getGrcl());// 个人车辆
                    sycx.setText(dataDto.getSycx());// 所用车型
                    cljcbg.setText(dataDto.getCljcbg());// 车辆检测报告
                    clbxd.setText(dataDto.getClbxd());// 车辆保险单
                    zgscbg.setText(dataDto.getZgscbg());// 租车合同
                    zlht.setText(dataDto.getZlht());// 使用“猫巴士”等专车承运现有委托合同
                    sfba.setText(dataDto.getSfba());// 是否备案
                    unitName.setText(dataDto.getHddwname());// 单位名称
                    sfyzz.setText(dataDto.getSfzz());// 是否有资质
                    frxm.setText(dataDto.getFrxm());// 法定代表姓名
                    sfgmbx.setText(dataDto.getSfgmbx());// 是否购买保险
                    bdh.setText(dataDto.getBdh());// 保单号
                    bxje.setText(dataDto.getBxje());// 保险金额

                    // A non-empty date shorter than ten characters throws here, which skips the
                    // attachments and opinion rows below.
                    if (dataDto.getHdsqDate() != null && !dataDto.getHdsqDate().equals("")) {
                        timeStr = dataDto.getHdsqDate().substring(0, 10);
                    }

                    // Attachment lists come from the top-level dto rather than from a record, one
                    // list per attachment view.
                    setAttach(wchdxyAttach, detailDto.getWchdxyAttach());// 校外活动安全责任书附件
                    setAttach(rybxdAttach, detailDto.getRybxdAttach());// 人员保险单附件
                    setAttach(zchtAttach, detailDto.getZchtAttach());// 租车合同附件
                    setAttach(dlxkzAttach, detailDto.getDlxkzAttach());// 道路经营许可证附件
                    setAttach(wchdCarAttach, detailDto.getWchdCarAttach());// 使用“猫巴士”等专车承运现有委托合同
                    setAttach(cbdwyyzzAttach, detailDto.getCbdwyyzzAttach());// 承办单位营业执照
                    setAttach(lxsjyxkAttach, detailDto.getLxsjyxkAttach());// 旅行社经营许可证
                    setAttach(xxhdzzfaAttach, detailDto.getXxhdzzfaAttach());// 校内活动组织方案
                    setAttach(xxhdaqcsfaAttach, detailDto.getXxhdaqcsfaAttach());// 校内活动安全措施方案
                    setAttach(xxgjzsAttach, detailDto.getXxgjzsAttach());// 会议保障方案
                    setAttach(cbdwzzfaAttach, detailDto.getCbdwzzfaAttach());// 承办单位组织方案
                    setAttach(cbdwaqcsAttach, detailDto.getCbdwaqcsAttach());// 承办单位安全措施
                    setAttach(shsjhdAttach, detailDto.getShsjhdAttach());// 市级主管部门或主办单位备案通知书

                    // Every record, the first included, goes to insertAuditOpinion, which keeps
                    // only those with an audit time; the loop variable shadows the field, so the
                    // dataDto field stays the first record.
                    for (HuodongDetailDataDto dataDto : dataList) {
                        insertAuditOpinion(dataDto);
                    }
                } else {
                    Toast.makeText(context, "获取详情失败", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Toast.makeText(context, "getDetail error!", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    };

    /*流程状态*/
    private Handler stepHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                HuodongStepDto stepDto = (HuodongStepDto) msg.obj;
                if (stepDto.getSuccess().equals("1")) {
                    // splx is stored before the switch, so the picker choice and the submission
                    // use it even if setting the title fails below.
                    splx = stepDto.getData().getSplx();
                    // A non-numeric value throws into the catch and keeps the layout's default
                    // title and label.
                    switch (Integer.parseInt(splx)) {
                        case 1:
                            auditTitle.setText("校安保部门审核意见");
                            break;
                        case 2:
                            // Same in-city, 50-person test as insertAuditOpinion but read from
                            // dataDto; if the detail response has not been handled yet dataDto is
                            // null and the exception ends in the catch toast.
                            if (dataDto.getHdfw().equals("昆山市域内") && Integer.parseInt(dataDto.getDbjs()) + Integer.parseInt(dataDto.getHdxs()) <= 50) {
                                auditTitle.setText("分管领导批示");
                                // Relabelling the button switches the click handler to the
                                // school-filing path, which sends Sfxxba "1" and needs no next
                                // handler.
                                submit.setText("学校备案");
                                chooseUserLayout.setVisibility(View.GONE);
                            } else {
                                auditTitle.setText("分管校长或校长审核");
                            }
                            break;
                        case 3:
                            auditTitle.setText("局相关业务科室审批");
                            break;
                        case 4:
                            auditTitle.setText("政保科复核");
                            break;
                        case 5:
                            auditTitle.setText("分管领导批示");
                            // Step 5 takes the plain filing path, sending Sfxxba "0" and skipping
                            // the handler check.
                            submit.setText("备案");
                            chooseUserLayout.setVisibility(View.GONE);
                            break;
                    }
                } else {
                    // On a failed step response splx stays empty, so the reader picker opens and
                    // an empty splx is submitted.
                    Toast.makeText(context, "获取流程失败", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Toast.makeText(context, "getCurrentSteps error!", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    };

    /*提交*/
    private Handler commonHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            CommonDto commonDto = (CommonDto) msg.obj;
            // On success the notification is pushed before finish closes the screen; on failure
            // only the toast shows and the screen stays open.
            if (commonDto.getSuccess().equals("1")) {
                //推送信息
                push();
                Toast.makeText(context, "成功！", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(context, "失败！", Toast.LENGTH_SHORT).show();
            }
        }
    };
}
