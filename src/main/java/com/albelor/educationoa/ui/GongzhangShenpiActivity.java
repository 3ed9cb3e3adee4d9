/*
 * Shows one seal application for approval and lets the current handler approve it, send it back,
 * or archive it. onCreate reads the document guid from the intent and starts two independent
 * server requests: getDetail fills the form and attachment list, and getStep loads the current and
 * next workflow step. Their results arrive on separate handlers, so they may finish in either
 * order. The step result is kept in statusDto, and the agree button depends on it: it archives the
 * document when no next step exists, and otherwise sends it on to the chosen handlers. Agree,
 * DisAgree and Archive all report to commonHandler, which closes the screen on success.
 */
package com.albelor.educationoa.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.albelor.educationoa.dto.ApplyDetailTableDto;
import com.albelor.educationoa.dto.AttachDataDto;
import com.albelor.educationoa.dto.AttachDto;
import com.albelor.educationoa.dto.CommonDto;
import com.albelor.educationoa.dto.GongwenAttachListDto;
import com.albelor.educationoa.dto.GongzhangDetailDto;
import com.albelor.educationoa.dto.GongzhangNextStepJsonDto;
import com.albelor.educationoa.dto.GongzhangStepDto;
import com.albelor.educationoa.dto.GongzhangStepStatusDto;
import com.albelor.educationoa.dto.SerializableMap;
import com.albelor.educationoa.dto.VacationDetailStatusDto;
import com.albelor.educationoa.service.MyTask;
import com.albelor.educationoa.service.NoneProgressDialogTask;
import com.albelor.educationoa.service.Utils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.kobjects.base64.Base64;

/** 公章申请审批*/
public class GongzhangShenpiActivity extends Activity {

    /**
     * Kept here and reused as the context for toasts, dialogs, intents and tasks, including inside
     * the anonymous listeners and handlers.
     */
    private Context context;
    private ImageView backBtn;
    private TextView process, name, deptName, dutyName,currentStep, nextStep, nextDealUser, gongzhangType, startTime, endTime, reason;
    private EditText opinion, remark;

    private Button chooseDealUser, deleteAllUser, agree, disagree;
    private MyListView attachListview;
    private List<GongwenAttachListDto> attachList = new ArrayList<GongwenAttachListDto>();
    private String guid = "";
    /**
     * Comma-separated handler ids sent as DealUserGuid by Agree, for example "a1,b2" with no
     * trailing comma. An empty string means no handler is chosen, and agree refuses to proceed in
     * that case.
     */
    private String dealUserIdList = "";
    /**
     * Display names matching dealUserIdList, in the same order, also joined by commas.
     */
    private String dealUserListStr = "";
    /**
     * First ten characters of the application's creation date, set by detailHandler. It stays
     * empty until the detail request succeeds and is passed to the process screen.
     */
    private String timeStr = "";
    /**
     * Null until stepHandler gets a successful, non-empty step result. Agree and Archive read it
     * without a check, so the click handler checks it before calling them.
     */
    private GongzhangStepStatusDto statusDto;
    private LinearLayout nextStepLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gongzhang_shenpi_activity);

        // Every request in this screen is keyed by this guid, so it must be read before getDetail
        // and getStep run.
        guid = getIntent().getStringExtra("guid");
        init();
        getDetail();
        // Both requests are started back to back without waiting, and neither handler depends on
        // the other's result.
        getStep();
    }

    private void init() {
        context = this;
        nextStepLayout=(LinearLayout) findViewById(R.id.next_step_layout);
        backBtn = (ImageView) findViewById(R.id.back_btn);
        process = (TextView) findViewById(R.id.process);
        name = (TextView) findViewById(R.id.name);
        deptName = (TextView) findViewById(R.id.deptname);
        dutyName = (TextView) findViewById(R.id.dutyname);
        currentStep = (TextView) findViewById(R.id.current_step);
        nextStep = (TextView) findViewById(R.id.next_step);
        nextDealUser = (TextView) findViewById(R.id.next_deal_user);
        gongzhangType = (TextView) findViewById(R.id.gongzhang_type);
        startTime = (TextView) findViewById(R.id.start_time);
        endTime = (TextView) findViewById(R.id.end_time);
        reason = (TextView) findViewById(R.id.reason);
        opinion = (EditText) findViewById(R.id.opinion);
        remark = (EditText) findViewById(R.id.remark);
        chooseDealUser = (Button) findViewById(R.id.choose_deal_user);
        deleteAllUser = (Button) findViewById(R.id.delete_all_user);
        agree = (Button) findViewById(R.id.agree);
        disagree = (Button) findViewById(R.id.disagree);
        attachListview = (MyListView) findViewById(R.id.attachList);
        attachListview.setFocusable(false);

        // Shows the logged-in user's stored profile as a placeholder. detailHandler later
        // overwrites these three fields with the applicant's own values.
        name.setText(Utils.getUserStingInfo(context, "name"));
        deptName.setText(Utils.getUserStingInfo(context, "CompName"));
        dutyName.setText(Utils.getUserStingInfo(context, "dutyName"));

        chooseDealUser.setOnClickListener(click);
        deleteAllUser.setOnClickListener(click);
        agree.setOnClickListener(click);
        disagree.setOnClickListener(click);
        backBtn.setOnClickListener(click);
        process.setOnClickListener(click);

        attachListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes attachList directly. This works because getAttachList
                // builds the adapter's names in the same order.
                getAttach(attachList.get(position).getAttachId());
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 matches the startActivityForResult call made for chooseDealUser, so
        // results from other requests are ignored.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            Bundle bunde=data.getExtras();
            SerializableMap map=(SerializableMap)bunde.get("guidReaderMap");
            // Keys are user ids and values are display names. An empty map leaves the current
            // selection untouched.
            Map<String,String> guidReader=map.getMap();
            if(guidReader.size()>0){
                chooseDealUser.setVisibility(View.GONE);
                deleteAllUser.setVisibility(View.VISIBLE);
                // A new pick replaces any earlier selection, including the default handlers that
                // stepHandler filled in.
                dealUserListStr = "";
                dealUserIdList = "";
                Iterator<?> it=guidReader.keySet().iterator();
                while (it.hasNext()) {
                    // Example: {"a1":"Li","b2":"Wang"} builds "Li,Wang," and "a1,b2," in the map's
                    // iteration order, and the two checks below then trim the trailing commas.
                    String key = it.next()+"";
                    String value = guidReader.get(key);
                    dealUserListStr += value + ",";
                    dealUserIdList += key + ",";
                }
                // The loop always ends each entry with a comma, so for a non-empty map this check
                // always trims exactly one character.
                if (dealUserListStr.length() > 0 && dealUserListStr.substring(dealUserListStr.length() - 1, dealUserListStr.length()).equals(",")) {
                    dealUserListStr = dealUserListStr.substring(0, dealUserListStr.length() - 1);
                }
                if (dealUserIdList.length() > 0 && dealUserIdList.substring(dealUserIdList.length() - 1, dealUserIdList.length()).equals(",")) {
                    dealUserIdList = dealUserIdList.substring(0, dealUserIdList.length() - 1);
                }
                // Names are shown separated by full-width spaces rather than commas.
                nextDealUser.setText(dealUserListStr.replace(",", "　"));
            }

        }
    }


    private View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == backBtn) {

                finish();

            } else if (v == chooseDealUser) {

                // Opens the user picker with request code 0 and the isOnlyOne and zidingyiType
                // extras. The result comes back in onActivityResult.
                Intent intent=new Intent(context, ReadUserActivity.class);
                intent.putExtra("isOnlyOne", true);
                intent.putExtra("zidingyiType", "0");
                startActivityForResult(intent, 0);

            } else if (v == deleteAllUser) {

                // Clears both the ids and the names and shows the choose button again, so a later
                // agree with a next step asks for a handler.
                chooseDealUser.setVisibility(View.VISIBLE);
                deleteAllUser.setVisibility(View.GONE);
                dealUserIdList = "";
                dealUserListStr = "";
                nextDealUser.setText("");

            } else if (v == agree) {

                // There are three outcomes: the step failed to load, this is the last step and it
                // archives, or the document is forwarded, which needs at least one handler id.
                if (statusDto == null) {
                    Toast.makeText(context, "获取流程步骤失败", Toast.LENGTH_SHORT).show();
                } else if(statusDto.getNextStepJson()==null||statusDto.getNextStepJson().size()<=0){
                    Archive();
                }else {
                    if (dealUserIdList.equals("")) {
                        Toast.makeText(context, "请选择处理人！", Toast.LENGTH_SHORT).show();
                    } else {
                        Agree();
                    }
                }

            } else if (v == disagree) {

                // The return request is sent only after confirmation. The negative button has an
                // empty listener, so it just closes the dialog.
                new AlertDialog.Builder(context).setTitle("确认退回吗？").setIcon(android.R.drawable.ic_dialog_info).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DisAgree();
                    }
                }).setNegativeButton("返回", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();

            } else if (v == process) {
                Intent intent = new Intent(context, GongzhangProcessActivity.class);
                intent.putExtra("guid", guid);
                // Passes whatever the name view shows now: the applicant once details have loaded,
                // otherwise the local user's name. timeStr is empty until then too.
                intent.putExtra("ApplyUser", name.getText().toString());
                intent.putExtra("timeStr", timeStr);
                startActivity(intent);
            }
        }
    };

    /**
     * List adapter that shows attachment names, using the ViewHolder pattern so recycled rows skip
     * findViewById.
     */
    class AttachAdapter extends BaseAdapter {

        private List<String> list;
        private Context context;

        public AttachAdapter(Context context, List<String> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public String getItem(int position) {
            return list != null ? list.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * A null argument is ignored. Otherwise the adapter's own list is cleared and refilled in
         * place, so the list object given to the constructor is changed.
         */
        public void changeData(List<String> list) {
            if (list == null) {
                return;
            }

            this.list.clear();
            this.list.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final String item = list.get(position);

            ViewHolder holder = null;
            if (convertView == null) {
                // A new row is inflated only when there is no view to recycle. Its holder is
                // stored as the tag so the else branch can fetch it back.
                convertView = LayoutInflater.from(context).inflate(R.layout.attach_list_item, null);
                holder = new ViewHolder();
                holder.attachName = (TextView) convertView.findViewById(R.id.attach_name);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.attachName.setText(item);
            return convertView;
        }

        class ViewHolder {
            public TextView attachName;
        }

    }

    /**
     * Turns attachment DTOs into their names, one for one and in the same order, so a row position
     * also indexes the DTO list.
     */
    public List<String> getAttachList(List<GongwenAttachListDto> list) {
        List<String> attachList = new ArrayList<String>();
        for (GongwenAttachListDto info : list) {
            String attach = info.getAttachName();
            attachList.add(attach);
        }
        return attachList;
    }

    public void getAttach(String attachId) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("strid", attachId);
        // The result is delivered to handler and read under the GetGZ_AttachJsonResult key.
        MyTask<AttachDto> myTask = new MyTask<AttachDto>(context, AttachDto.class, handler, map, "GetGZ_AttachJsonResult");
        myTask.execute("GetGZ_AttachJson");

    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AttachDto dto = (AttachDto) msg.obj;
            // On success, only the first returned attachment is saved. A successful reply with an
            // empty list does nothing and shows no message.
            if (dto.getSuccess().equals("1")) {
                if (dto.getCurAppUser().size() > 0) {
                    AttachDataDto info = dto.getCurAppUser().get(0);
                    createFile(info);
                }
            } else {
                Toast.makeText(context, dto.getStatus(), Toast.LENGTH_SHORT).show();
            }
        }
    };

    public void createFile(AttachDataDto info) {

        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {// 判断sd卡是否存在

            // Attachments are written under EducationOA/attachment in the external storage root,
            // and the directory is created on first use.
            File file = new File(Environment.getExternalStorageDirectory().getPath() + "/EducationOA/attachment");
            if (!file.exists()) {
                file.mkdirs();
            }

            File desfile = new File(file, info.getFileName());
            try {
                // The canonical-path check rejects any server-supplied file name that resolves
                // outside the attachment directory, such as "../x.doc". If the path cannot be
                // resolved, the method also returns without writing.
                if (!desfile.getCanonicalPath().startsWith(file.getCanonicalPath() + File.separator)) {
                    Toast.makeText(context, "文件名无效！", Toast.LENGTH_SHORT).show();
                    return;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            // A file of the same name is deleted and written again, so the newest download always
            // replaces the old copy.
            if (desfile != null && desfile.exists()) {
                desfile.delete();
            }
            // The whole Base64 payload is decoded into memory first and then copied to disk in
            // 2048-byte chunks.
            ByteArrayInputStream bais = new ByteArrayInputStream(Base64.decode(info.getFiles()));
            FileOutputStream fos = null;
            int len = 0;
            byte[] start = new byte[2048];
            try {
                desfile.createNewFile();
                fos = new FileOutputStream(desfile);
                while ((len = bais.read(start)) != -1) {
                    fos.write(start, 0, len);
                }
                fos.flush();
                fos.close();
                // The toast and openFile run only after the write and close succeed. Any IO
                // failure is only printed, and no message is shown.
                Toast.makeText(context, "文件保存在" + file + "/" + desfile.getName(), Toast.LENGTH_SHORT).show();
                Utils.openFile(desfile, context);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                Utils.close(fos);
            }
        } else {
            Toast.makeText(context, "找不到SD卡!", Toast.LENGTH_SHORT).show();
        }

    }

    public void getDetail() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("curFileGuid", guid);
        // Results go to detailHandler under the GetGZInfoListResult key.
        MyTask<GongzhangDetailDto> myTask = new MyTask<GongzhangDetailDto>(context, GongzhangDetailDto.class, detailHandler, map, "GetGZInfoListResult");
        myTask.execute("GetGZInfoList");
    }

    private Handler detailHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            GongzhangDetailDto dto = (GongzhangDetailDto) msg.obj;
            if (dto.getSuccess().equals("1")) {
                // Only the first status entry and the first table row are read.
                VacationDetailStatusDto status = dto.getStatus().get(0);
                ApplyDetailTableDto info = status.getTable().get(0);

                name.setText(info.getUserName());
                deptName.setText(info.getDeptName());
                dutyName.setText(info.getDutyName());
                startTime.setText(info.getStartDate());
                endTime.setText(info.getEndDate());
                reason.setText(info.getTitle());
                // Requires the creation date to have at least ten characters, or substring throws.
                timeStr = info.getCreateDate().substring(0, 10);
                // Replacing the field keeps the item click listener and the new adapter pointing
                // at the same order of attachments.
                attachList = dto.getAttachList();
                attachListview.setAdapter(new AttachAdapter(context, getAttachList(attachList)));

            } else {
                Toast.makeText(context, "获取详情失败", Toast.LENGTH_SHORT).show();
            }
        }
    };

    public void getStep() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("curUserGuid", Utils.getUserStingInfo(context, "id"));
        map.put("curFileGuid", guid);
        // Same request pattern as MyTask, but through NoneProgressDialogTask. The result goes to
        // stepHandler.
        NoneProgressDialogTask<GongzhangStepDto> myTask = new NoneProgressDialogTask<GongzhangStepDto>(context, GongzhangStepDto.class, stepHandler, map, "GetGZFlowDealStepInfoResult");
        myTask.execute("GetGZFlowDealStepInfo");
    }

    private Handler stepHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            GongzhangStepDto dto = (GongzhangStepDto) msg.obj;
            // A successful reply with an empty status list is treated as a failure.
            if (dto.getSuccess().equals("1") && dto.getStatus().size() > 0) {
                statusDto = dto.getStatus().get(0);
                currentStep.setText(statusDto.getStepName());
                if(statusDto.getNextStepJson()==null||statusDto.getNextStepJson().size()<=0){
                    // last step: no next handler, the approval archives the document
                    nextStepLayout.setVisibility(View.GONE);
                    agree.setText("归档");
                }else{
                    // Only the first next step is used. Its step id is the one Agree later sends
                    // as NextStepId.
                    nextStep.setText(statusDto.getNextStepJson().get(0).getStepName());
                    GongzhangNextStepJsonDto info = statusDto.getNextStepJson().get(0);
                    if (info.getDealUser() != null && info.getDealUser().size() > 0 && dealUserIdList.equals("")) {
                        for (GongzhangNextStepJsonDto.DealUserDto u : info.getDealUser()) {
                            // Default handler names are appended to whatever the view already
                            // shows, each followed by a space.
                            nextDealUser.append(u.getUserName() + " ");
                            // Default ids are added only while no handler has been picked. Only
                            // deleteAllUser or a new pick in onActivityResult resets it.
                            dealUserIdList += u.getUserGuid() + ",";
                        }
                        // This removes the comma left after the last default id, giving for
                        // example "u1,u2".
                        if (dealUserIdList.length() > 0 && dealUserIdList.substring(dealUserIdList.length() - 1, dealUserIdList.length()).equals(",")) {
                            dealUserIdList = dealUserIdList.substring(0, dealUserIdList.length() - 1);
                        }
                    }
                }

            } else {
                Toast.makeText(context, "获取流程步骤失败", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Forwards the document to the first next step and the chosen handlers. It requires a non-null
     * statusDto with at least one next step, which the agree branch ensures.
     */
    public void Agree() {
        Map<String, String> map = new HashMap<String, String>();
        JSONObject jsonStr=new JSONObject();
        try{
            jsonStr.put("FileGuid", guid);//文件ID
            jsonStr.put("CurUserGuid",Utils.getUserStingInfo(context, "id"));//处理人编号
            // The same form type "4" is sent by Archive.
            jsonStr.put("FormType", "4");//审批类型
            jsonStr.put("CurStepId",statusDto.getStepId());//当前步骤编号
            jsonStr.put("NextStepId", statusDto.getNextStepJson().get(0).getStepId());//下步骤编号
            jsonStr.put("DealUserGuid", dealUserIdList);//处理人、逗号隔开
            jsonStr.put("YJ", opinion.getText().toString().trim());//意见
            jsonStr.put("Memo", remark.getText().toString().trim());//备注
            jsonStr.put("MsgField", statusDto.getCurMsgField());//短信关键字
        }catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("jsonStr", jsonStr.toString());
        MyTask<CommonDto> myTask = new MyTask<CommonDto>(context, CommonDto.class, commonHandler, map, "InsOrUpGZFlowStepDealResult");
        myTask.execute("InsOrUpGZFlowStepDeal");
    }

    /**
     * Sends the document back. The request carries only the table name Form_seal and the document
     * guid, and no opinion or remark.
     */
    public void DisAgree() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("dbTable", "Form_seal");
        map.put("docGuid", guid);
        MyTask<CommonDto> myTask = new MyTask<CommonDto>(context, CommonDto.class, commonHandler, map, "GZDocReturnResult");
        myTask.execute("GZDocReturn");
    }

    /**
     * Closes the workflow at the last step. NextStepId is "0" and the current user is named as
     * handler, while the opinion, remark and message field are sent the same way as in Agree.
     */
    private void Archive() {
        Map<String, String> map = new HashMap<String, String>();
        JSONObject jsonStr=new JSONObject();
        try{
            jsonStr.put("FileGuid", guid);//文件ID
            jsonStr.put("CurUserGuid", Utils.getUserStingInfo(context, "id"));//处理人编号
            jsonStr.put("FormType", "4");//审批类型
            jsonStr.put("CurStepId", statusDto.getStepId());//当前步骤编号
            jsonStr.put("NextStepId", "0");//下步骤编号
            jsonStr.put("DealUserGuid",Utils.getUserStingInfo(context, "id"));//处理人
            jsonStr.put("YJ", opinion.getText().toString().trim());//意见
            jsonStr.put("Memo", remark.getText().toString().trim());//备注
            jsonStr.put("MsgField", statusDto.getCurMsgField());//短信关键字
        }catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("jsonStr", jsonStr.toString());
        MyTask<CommonDto> myTask = new MyTask<CommonDto>(context, CommonDto.class, commonHandler, map, "InsOrUpdGZFlowStepDealArchiveResult");
        myTask.execute("InsOrUpdGZFlowStepDealArchive");
    }

    /**
     * Shared by Agree, DisAgree and Archive. On success the activity finishes. On failure it stays
     * open so the user can retry.
     */
    private Handler commonHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CommonDto dto = (CommonDto) msg.obj;
            if (dto.getSuccess().equals("1")) {
                Toast.makeText(context, "成功！", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(context, "失败！", Toast.LENGTH_SHORT).show();
            }
        }
    };


}
