/*
 * Shows the details of one activity approval request, identified by a guid passed in the launching
 * Intent. onCreate binds every view in init, reads the guid, and then getDetail starts an
 * asynchronous MyTask request. Its result comes back through detailHandler, which fills the text
 * fields from the first data row, wires up the attachment links, and appends one audit-opinion row
 * for each data row that has an audit time. Tabs switch which of five section layouts is visible,
 * and the process button passes guid, applicant name and timeStr on to HuodongProcessActivity.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.albelor.educationoa.R;
import com.albelor.educationoa.dto.HuoDongAttachDto;
import com.albelor.educationoa.dto.HuodongDetailDataDto;
import com.albelor.educationoa.dto.HuodongDetailDto;
import com.albelor.educationoa.service.AttachTask;
import com.albelor.educationoa.service.MyTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 报批明细
 */
public class HuodongDetailActivity extends Activity {
    /**
     * Set to this activity in init; the listeners and the handler use it for toasts, layout
     * inflation, intents and AttachTask.
     */
    private Context context;
    private ImageView backBtn;
    //查看流程
    private TextView process;
    //选项卡
    private TextView basicTab, organizeTab, carTab, unitTab, attachTab;
    private LinearLayout basicLayout, organizeLayout, carLayout, unitLayout, attachLayout, auditOpinionLayout;
    //控件
    private TextView hdTitle, createTime, createUsername, createPhone, hdRange, hdPlace, dbjs, hdxs, hdTime, hdObject,
            tripMode, organizeUnit, leaderName, leaderPhone, aqfzr, aqfzrPhone,
            sfpbsdywry, sfqdsmxy, kzaqjyDate, trainer,
            startPoint, endPoint, dwcl, grcl, sycx, cljcbg, clbxd, zgscbg, zlht, sfba,
            unitName, sfyzz, frxm, sfgmbx, bdh, bxje;
    /**
     * Each of these shows the first file name of one attachment list, or "无", and becomes
     * clickable to open that file when a file exists.
     */
    private TextView wchdxyAttach, rybxdAttach, zchtAttach, dlxkzAttach, wchdCarAttach,
            cbdwyyzzAttach, lxsjyxkAttach, xxhdzzfaAttach, xxhdaqcsfaAttach, xxgjzsAttach, cbdwzzfaAttach, cbdwaqcsAttach,
            shsjhdAttach;

    /**
     * Replaced by the response's data list: element 0 supplies the header fields, and every
     * element is considered for an audit-opinion row.
     */
    private List<HuodongDetailDataDto> dataList = new ArrayList<HuodongDetailDataDto>();
    /**
     * Set from the "guid" Intent extra in onCreate, which gives null if the extra is absent; sent
     * as the "Guid" request parameter and forwarded to the process screen.
     */
    private String guid = "";//报批guid

    /**
     * Holds the first ten characters of the request date, so a value shaped "YYYY-MM-DD hh:mm"
     * becomes "YYYY-MM-DD"; it stays empty until the detail response arrives.
     */
    private String timeStr = "";

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.huodong_detail_activity);
        // init must run before getDetail, because detailHandler writes into the views it binds.
        init();
        // guid must be read before getDetail, which copies it into the request parameters.
        guid=getIntent().getStringExtra("guid");
        getDetail();
    }

    private void init() {
        context = this;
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

        // The basic tab starts selected, and all navigation and tab clicks share the single click
        // listener, which dispatches by view identity.
        basicTab.setSelected(true);
        backBtn.setOnClickListener(click);
        process.setOnClickListener(click);
        basicTab.setOnClickListener(click);
        organizeTab.setOnClickListener(click);
        carTab.setOnClickListener(click);
        unitTab.setOnClickListener(click);
        attachTab.setOnClickListener(click);
    }
    /**
     * set附件
     * @param article
     */
    private void setAttach(TextView textView, final List<HuoDongAttachDto> article) {
        // Only the first attachment of a list is shown and openable, and later entries are
        // ignored; an empty list shows "无". A null list throws here, and detailHandler's catch
        // then leaves the remaining attachments and opinions unfilled.
        if(article.size()>0){
            textView.setText("附件：" + article.get(0).getFileName());
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new AttachTask is built on every click, so repeated clicks start separate
                    // tasks. The file path is URL-encoded with Uri.encode before it is handed
                    // over, and any exception is only printed.
                    AttachTask attach = new AttachTask(context, article.get(0), new Handler());
                    try {
                        attach.execute(Uri.encode(article.get(0).getFilePath()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }else{
            textView.setText("无");
        }
    }

    //点击事件
    private View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Matching is by view reference, so only the views registered in init reach these
            // branches.
            if (view == backBtn) {//返回
                finish();
            } else if (view == process) {
                Intent intent = new Intent(context, HuodongProcessActivity.class);
                intent.putExtra("guid",guid);
                intent.putExtra("ApplyUser",createUsername.getText().toString());
                // If the details have not loaded yet, timeStr is still empty here and an empty
                // date is passed on.
                intent.putExtra("timeStr",timeStr);//报批日期
                startActivity(intent);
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
            }
        }
    };

    /**
     * Clears the selection and hides all five layouts first, then selects and shows only the pair
     * for id 1 to 5; any other id leaves every tab unselected and every section hidden.
     */
    private void tabShow(int id) {//tab切换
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
        switch (id) {
            case 1:
                basicTab.setSelected(true);
                basicLayout.setVisibility(View.VISIBLE);
                break;
            case 2:
                organizeTab.setSelected(true);
                organizeLayout.setVisibility(View.VISIBLE);
                break;
            case 3:
                carTab.setSelected(true);
                carLayout.setVisibility(View.VISIBLE);
                break;
            case 4:
                unitTab.setSelected(true);
                unitLayout.setVisibility(View.VISIBLE);
                break;
            case 5:
                attachTab.setSelected(true);
                attachLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    private void insertAuditOpinion(HuodongDetailDataDto dto) {//添加领导审核意见
        // Rows with an empty audit time add nothing. A null audit time throws before the try
        // block, so the exception reaches detailHandler's catch and stops the loop.
        if(dto.getShsj().equals("")){//审核时间为空则跳过
            return;
        }
        try{
            // Each call inflates a fresh row, so every qualifying data row gets its own view in
            // auditOpinionLayout.
            View opinionRow=  LayoutInflater.from(context).inflate(R.layout.audit_opinion_item, null);
            TextView opinionTitle = (TextView)opinionRow.findViewById(R.id.opinion_title);
            TextView opinion = (TextView)opinionRow.findViewById(R.id.audit_opinion);
            TextView psyj=(TextView)opinionRow.findViewById(R.id.ps_opinion);
            TextView auditor=(TextView)opinionRow.findViewById(R.id.auditor);
            TextView auditDate=(TextView)opinionRow.findViewById(R.id.audit_date);

            // splx must parse as an integer; otherwise NumberFormatException is caught below and
            // this row is not added. Values outside 1 to 5 leave the title text as the layout
            // defines it.
            switch (Integer.parseInt(dto.getSplx())){//审批类型决定标题
                case 1:
                    opinionTitle.setText("校安保部门审核意见");
                    break;
                case 2:
                    // For type 2 the title depends on range and headcount. With range "昆山市域内",
                    // dbjs 5 and hdxs 40 give 45, which is at most 50, so the title is "分管领导批示";
                    // 10 and 45 give 55, which selects the principal title. Non-numeric counts
                    // throw, and the row is skipped.
                    if(dto.getHdfw().equals("昆山市域内")&&Integer.parseInt(dto.getDbjs())+Integer.parseInt(dto.getHdxs())<=50 ){
                        opinionTitle.setText("分管领导批示");
                    }else{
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
                default:
                    break;
            }
            opinion.setText(dto.getSpyj());
            psyj.setText(dto.getPsyj());
            auditor.setText(dto.getUserName());
            auditDate.setText(dto.getShsj());
            // Rows are appended in dataList order. getDetail is only called from onCreate here, so
            // each row is added once per activity instance.
            auditOpinionLayout.addView(opinionRow);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    //获取详情
    @SuppressWarnings({"rawtypes", "unchecked"})
	public void getDetail() {
        // A raw HashMap is used, which is why rawtypes and unchecked are suppressed on this
        // method.
        Map<String, String> params = new HashMap();
        params.put("Guid",guid);
        // MyTask receives the DTO class to build, the handler to post to, the parameters and the
        // result key, and is executed with the method name; detailHandler expects msg.obj to be a
        // HuodongDetailDto.
        new MyTask(context, HuodongDetailDto.class, detailHandler, params, "GetHDSQInfoListResult").execute("GetHDSQInfoList");
    }

    //获取详情
    private Handler detailHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try{
                // If msg.obj is null or of another type, the cast or the next call throws, and the
                // catch shows "getDetail error!".
                HuodongDetailDto huodongDetailDto =(HuodongDetailDto) msg.obj;
                // Only the string "1" counts as success; any other value shows the failure toast
                // and leaves the fields empty.
                if (huodongDetailDto.getSuccess().equals("1")) {
                    dataList=huodongDetailDto.getData();
                    // An empty data list makes get(0) throw, which ends in the generic error
                    // toast.
                    HuodongDetailDataDto data=dataList.get(0);
                    hdTitle.setText(data.getHdtitle());
                    createUsername.setText(data.getCreateUserName());
                    createPhone.setText(data.getCreatephone());
                    hdRange.setText(data.getHdfw());
                    hdPlace.setText(data.getHddd());

                    dbjs.setText(data.getDbjs());
                    hdxs.setText(data.getHdxs());
                    // Start and end dates are joined with "至" into a single range string.
                    hdTime.setText(data.getHdstartDate()+"至"+data.getHdendDate());
                    hdObject.setText(data.getCjdx());
                    tripMode.setText(data.getCxfs());
                    organizeUnit.setText(data.getZzbm());
                    createTime.setText(data.getHdsqDate());
                    leaderName.setText(data.getLdxm());
                    leaderPhone.setText(data.getLdphone());
                    aqfzr.setText(data.getAqfzrxm());
                    aqfzrPhone.setText(data.getAqfzrphone());
                    sfpbsdywry.setText(data.getSfpbsdry());
                    sfqdsmxy.setText(data.getSfqdsmxy());
                    kzaqjyDate.setText(data.getKzaqjyDate());
                    trainer.setText(data.getPxr());

                    startPoint.setText(data.getXslxStart());
                    endPoint.setText(data.getXslxend());
                    dwcl.setText(data.getDwcl());
                    grcl.setText(data.getGrcl());
                    sycx.setText(data.getSycx());
                    cljcbg.setText(data.getCljcbg());
                    clbxd.setText(data.getClbxd());
                    zgscbg.setText(data.getZgscbg());
                    zlht.setText(data.getZlht());
                    sfba.setText(data.getSfba());

                    unitName.setText(data.getHddwname());
                    sfyzz.setText(data.getSfzz());
                    frxm.setText(data.getFrxm());
                    sfgmbx.setText(data.getSfgmbx());
                    bdh.setText(data.getBdh());
                    bxje.setText(data.getBxje());
                    // timeStr is updated only for a non-empty request date. A date shorter than
                    // ten characters makes substring throw, and then the attachments and opinions
                    // below are not filled.
                    if(data.getHdsqDate()!=null&&!data.getHdsqDate().equals(""))//如果报批时间不为空
                        timeStr=data.getHdsqDate().substring(0,10);

                    // Attachment lists come from the top-level response object, not from the data
                    // row.
                    setAttach(wchdxyAttach,huodongDetailDto.getWchdxyAttach());
                    setAttach(rybxdAttach,huodongDetailDto.getRybxdAttach());
                    setAttach(zchtAttach,huodongDetailDto.getZchtAttach());
                    setAttach(dlxkzAttach,huodongDetailDto.getDlxkzAttach());
                    setAttach(wchdCarAttach,huodongDetailDto.getWchdCarAttach());
                    setAttach(cbdwyyzzAttach,huodongDetailDto.getCbdwyyzzAttach());
                    setAttach(lxsjyxkAttach,huodongDetailDto.getLxsjyxkAttach());
                    setAttach(xxhdzzfaAttach,huodongDetailDto.getXxhdzzfaAttach());
                    setAttach(xxhdaqcsfaAttach,huodongDetailDto.getXxhdaqcsfaAttach());
                    setAttach(xxgjzsAttach,huodongDetailDto.getXxgjzsAttach());
                    setAttach(cbdwzzfaAttach,huodongDetailDto.getCbdwzzfaAttach());
                    setAttach(cbdwaqcsAttach,huodongDetailDto.getCbdwaqcsAttach());
                    setAttach(shsjhdAttach,huodongDetailDto.getShsjhdAttach());

                    // Every row, including the first, goes through insertAuditOpinion, which skips
                    // rows that have no audit time.
                    for (HuodongDetailDataDto dto : dataList) {
                        insertAuditOpinion(dto);
                    }

                }else{
                    Toast.makeText(context, "获取详情失败", Toast.LENGTH_SHORT).show();
                }
            }catch(Exception e){
                // Catches any failure in the steps above; fields set before the exception keep
                // their values.
                Toast.makeText(context, "getDetail error!", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    };

}
