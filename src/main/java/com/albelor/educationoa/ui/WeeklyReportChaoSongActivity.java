/*
 * Shows one weekly report read-only, lists the people it has been passed on to, and lets the user
 * add recipients, send the report to them, or withdraw one send. onCreate reads the report id,
 * report type, year, month and date range from the Intent, then init binds the views and starts
 * two requests: the paged recipient list and the report text. Every request goes through MyTask
 * with the same handler, which tells the replies apart only by their DTO class. Paging state sits
 * in curPageIndex and curPageIndex_add. Recipients picked in ReadUserActivity come back through
 * onActivityResult into receiveUser, which getSaveDispatchUser later sends.
 */
package com.albelor.educationoa.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.albelor.educationoa.adapter.ChaoSongAdapter;
import com.albelor.educationoa.dto.AllDto;
import com.albelor.educationoa.dto.ChaoSongListDto;
import com.albelor.educationoa.dto.CommonDto;
import com.albelor.educationoa.dto.SerializableMap;
import com.albelor.educationoa.dto.WeeklyReportChaoSongDto;
import com.albelor.educationoa.service.MyTask;
import com.albelor.educationoa.service.Utils;

import java.util.HashMap;
import java.util.Map;

public class WeeklyReportChaoSongActivity  extends Activity {
    TextView cs_back;
    TextView tv_csdx;
    TextView btn_fs;
    TextView tv_sy, tv_syy, tv_xyy;
    TextView gzzb_bz, gzzb_xz;// 工作总结
    EditText et_sywcqk, et_byjhnr, et_zdsx;// 工作总结
    ImageView iv_add;// 添加传送人
    MyListView listview;// 传送列表
    ChaoSongAdapter mAdapter;// 传送列表
    /**
     * Recipient ids joined by ";" and built in onActivityResult. It stays "" until a selection
     * comes back, so a send with no pick posts an empty users value.
     */
    String receiveUser = "";
    Context context;
    LinearLayout lay_csly1;
    RelativeLayout rl_zdsx;
    /**
     * Page number of the last list request. The empty-page branch of the handler steps it back so
     * it matches the page still on screen.
     */
    public int curPageIndex = 1;
    public int curPageIndex_add = 1;// 为0时表示已到最后一页
    ChaoSongListDto cslistdto = new ChaoSongListDto();
    /**
     * Comma-joined working strings in onActivityResult: ids here, display names in
     * dealUserListStr. Both are reset on each non-empty selection.
     */
    private String dealUserIdList = "";
    private String dealUserListStr = "";
    String currentID;
    String type, year, month;
    String jdrqqj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ydjhchaosong);
        // The extras must be read before init, because init sends requests that use currentID and
        // type at once.
        Intent intent = getIntent();
        currentID = intent.getStringExtra("currentID");
        type = intent.getStringExtra("Type_type");
        year = intent.getStringExtra("year");
        month = intent.getStringExtra("month");
        jdrqqj = intent.getStringExtra("Jdrqqj");
        init();
    }

    public void init() {
        context = this;
        cs_back = (TextView) findViewById(R.id.cs_back);
        tv_csdx = (TextView) findViewById(R.id.tv_csdx);
        btn_fs = (TextView) findViewById(R.id.cs_btn_fs);
        tv_sy = (TextView) findViewById(R.id.tv_sy);
        tv_syy = (TextView) findViewById(R.id.tv_syy);
        tv_xyy = (TextView) findViewById(R.id.tv_xyy);
        gzzb_bz = (TextView) findViewById(R.id.gzzb_bz);
        gzzb_xz = (TextView) findViewById(R.id.gzzb_xz);
        et_sywcqk = (EditText) findViewById(R.id.et_sywcqk_cs);
        et_byjhnr = (EditText) findViewById(R.id.et_byjhnr_cs);
        et_zdsx = (EditText) findViewById(R.id.et_zdsx_cs);
        iv_add = (ImageView) findViewById(R.id.iv_add_cs);
        listview = (MyListView) findViewById(R.id.cs_csly);
        lay_csly1 = (LinearLayout) findViewById(R.id.lay_csly1);
        rl_zdsx = (RelativeLayout) findViewById(R.id.rl_zdsx);
        // The report text is shown read-only; the handler fills these fields from the server.
        et_sywcqk.setEnabled(false);
        et_byjhnr.setEnabled(false);
        et_zdsx.setEnabled(false);
        tv_sy.setOnClickListener(click);
        tv_syy.setOnClickListener(click);
        tv_xyy.setOnClickListener(click);
        cs_back.setOnClickListener(click);
        iv_add.setOnClickListener(click);
        btn_fs.setOnClickListener(click);
        mAdapter = new ChaoSongAdapter(context);
        listview.setAdapter(mAdapter);
        gzzb_bz.setText("本周完成情况:");
        gzzb_xz.setText("下周计划安排:");
        // This layout has no third text section, so its row is hidden.
        rl_zdsx.setVisibility(View.GONE);
        // The two requests run at once and may answer in either order; the handler treats each DTO
        // type apart.
        getGetChaoSongListPaged();
        GetWeekChaoSongLoad();
    }

    // 获取详情传送列表
    public void getGetChaoSongListPaged() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("currentID", currentID);
        map.put("curPageSize", "5");
        // Going back to the first page also clears the last-page flag, so "next" works again after
        // a reload, for example after a withdrawal.
        curPageIndex = 1;
        curPageIndex_add = 1;
        map.put("curPageIndex", "" + curPageIndex);
        MyTask<ChaoSongListDto> task = new MyTask<ChaoSongListDto>(context, ChaoSongListDto.class, this.handler, map, "GetChaoSongListPagedResult");
        task.execute("GetChaoSongListPaged");
    }

    public void getGetChaoSongListPagedadd() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("currentID", currentID);
        map.put("curPageSize", "5");

        // The flag is 0 only after the handler got an empty page, so no request is sent and only a
        // toast shows.
        if (curPageIndex_add == 0) {
            Toast.makeText(WeeklyReportChaoSongActivity.this, "这已经是最后一页啦！",
                    Toast.LENGTH_SHORT).show();
        } else {
            // The index moves forward before the reply comes. If page 3 comes back empty, the
            // handler moves it back to 2.
            curPageIndex = curPageIndex + 1;
            map.put("curPageIndex", "" + curPageIndex);
            MyTask<ChaoSongListDto> task = new MyTask<ChaoSongListDto>(context,
                    ChaoSongListDto.class, this.handler, map,
                    "GetChaoSongListPagedResult");
            task.execute("GetChaoSongListPaged");
        }
    }

    public void getGetChaoSongListPagedreduce() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("currentID", currentID);
        map.put("curPageSize", "5");
        // From page 2 this asks for page 1. From page 1 it only shows the toast. Going back also
        // clears the last-page flag.
        if (curPageIndex - 1 > 0) {
            curPageIndex_add = 1;
            curPageIndex = curPageIndex - 1;
            map.put("curPageIndex", "" + curPageIndex);
            MyTask<ChaoSongListDto> task = new MyTask<ChaoSongListDto>(context,
                    ChaoSongListDto.class, this.handler, map,
                    "GetChaoSongListPagedResult");
            task.execute("GetChaoSongListPaged");
        } else {
            Toast.makeText(WeeklyReportChaoSongActivity.this, "这已经是第一页啦！",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Dispatches by view identity against the fields bound in init. A view that matches none of
     * them does nothing.
     */
    private View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == cs_back) {
                // 返回
                finish();
            } else if (view == iv_add) {
                // 添加传送人
                Intent iRealdPerson = new Intent(context,
                        ReadUserActivity.class);
                // Request code 0 is the one case handled in onActivityResult; the picker is set to
                // allow more than one selection.
                iRealdPerson.putExtra("zidingyiType", "0");
                iRealdPerson.putExtra("isOnlyOne", false);
                startActivityForResult(iRealdPerson, 0);
            } else if (view == btn_fs) {
                // 发送：保存传送关系
                getSaveDispatchUser();
            }else if(view == tv_sy){
                // 列表首页
                getGetChaoSongListPaged();

            }
            else if(view == tv_syy){
                // 上一页
                getGetChaoSongListPagedreduce();

            }else if(view == tv_xyy){
                // 下一页
                getGetChaoSongListPagedadd();

            }
        }
    };

    /**
     * Asks for confirmation and then withdraws the adapter item at position by its guid. The
     * negative button only closes the dialog.
     */
    public void onDelete(View view, final int position) {
        new AlertDialog.Builder(WeeklyReportChaoSongActivity.this).setTitle("确认撤回吗？").setIcon(android.R.drawable.ic_dialog_info)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        deleteNote(mAdapter.getItem(position).getGuid());
                    }
                }).setNegativeButton("返回", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        }).show();

    }

    /**
     * 撤回传送
     */
    public void deleteNote(String id){
        Map<String, String> map = new HashMap<String, String>();
        // The withdrawn entry's guid is sent under the "currentID" key. A success reply reloads
        // page 1 in the handler.
        map.put("currentID", id);
        MyTask<CommonDto> task = new MyTask<CommonDto>(context, CommonDto.class, this.handler, map, "DelDispatchUserForWeekResult");
        task.execute("DelDispatchUserForWeek");

    }

    /**
     * 获取周报内容
     */
    public void GetWeekChaoSongLoad() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("currentID", currentID);
        // The client type codes map to the server codes gr→GR, bm→KS and j→J. Any other value
        // sends no "type" key.
        if(type.equals("gr")){
            map.put("type", "GR");
        }else if(type.equals("bm")){
            map.put("type", "KS");
        }else if(type.equals("j")){
            map.put("type", "J");
        }
        MyTask<WeeklyReportChaoSongDto> task = new MyTask<WeeklyReportChaoSongDto>(
                context, WeeklyReportChaoSongDto.class, this.handler, map,
                "GetWeekChaoSongLoadResult");
        task.execute("GetWeekChaoSongLoad");
    }

    /**
     * 保存传送关系
     */
    public void getSaveDispatchUser() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("currentID", currentID);
        map.put("year", year);
        map.put("month", month);
        // Uses the same type mapping as GetWeekChaoSongLoad, here under the "dispatchType" key.
        if(type.equals("gr")){
            map.put("dispatchType", "GR");
        }else if(type.equals("bm")){
            map.put("dispatchType", "KS");
        }else if(type.equals("j")){
            map.put("dispatchType", "J");
        }
        map.put("dateRange", jdrqqj);
        // The sender's id is read through Utils under the "id" key. users is the ";"-joined id
        // list from receiveUser.
        map.put("guid", Utils.getUserStingInfo(context, "id"));
        map.put("users", receiveUser);
        MyTask<AllDto> task = new MyTask<AllDto>(
                context, AllDto.class, this.handler, map,
                "SaveDispatchUserForWeekResult");
        task.execute("SaveDispatchUserForWeek");
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                if (resultCode == Activity.RESULT_OK) {
                    // The picker returns a SerializableMap under "guidReaderMap" whose keys are
                    // user ids and whose values are display names.
                    Bundle bundle = data.getExtras();
                    SerializableMap serializableMap = (SerializableMap) bundle
                            .get("guidReaderMap");
                    Map<String, String> map = serializableMap.getMap();
                    // An empty selection leaves the earlier recipients and their displayed names
                    // unchanged.
                    if (map.size() > 0) {
                        dealUserListStr = "";
                        dealUserIdList = "";
                        // The order follows the map's key iteration. For example, {a:"X", b:"Y"}
                        // builds "X,Y," and "a,b,".
                        for (Object key : map.keySet()) {
                            String keyStr = key.toString();
                            dealUserListStr += map.get(keyStr) + ",";
                            dealUserIdList += keyStr + ",";
                        }
                        // Removes the single trailing comma that the loop always leaves, so "X,Y,"
                        // becomes "X,Y".
                        if (dealUserListStr.length() > 0) {
                            if (dealUserListStr.substring(
                                            dealUserListStr.length() - 1,
                                            dealUserListStr.length())
                                    .equals(",")) {
                                dealUserListStr = dealUserListStr
                                        .substring(0,
                                                dealUserListStr.length() - 1);
                            }
                        }
                        if (dealUserIdList.length() > 0) {
                            if (dealUserIdList
                                    .substring(dealUserIdList.length() - 1,
                                            dealUserIdList.length()).equals(",")) {
                                dealUserIdList = dealUserIdList.substring(0,
                                        dealUserIdList.length() - 1);
                            }
                        }
                        // Commas become ";", so the example sends "a;b" and shows "X;Y".
                        receiveUser = dealUserIdList.replaceAll("\\,", ";");
                        dealUserListStr = dealUserListStr.replaceAll(
                                "\\,", ";");
                        tv_csdx.setText(dealUserListStr);
                    }
                }
                break;


        }
    }

    /**
     * Runs on the thread that created the Activity, so it can update views directly. A reply whose
     * success is not "1" is ignored for the list and the report load, and shows a failure toast
     * for save and withdraw.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj instanceof ChaoSongListDto) {
                ChaoSongListDto dto = (ChaoSongListDto) msg.obj;
                if (dto.getSuccess().equals("1")) {
                    if (!(dto.getData() == null)
                            && dto.getData().size() > 0) {
                        lay_csly1.setVisibility(View.VISIBLE);
                        // A non-empty page replaces the adapter's whole contents; pages are not
                        // appended.
                        mAdapter.changeAllData(dto.getData(), "gzzb");

                    } else {
                        // An empty page sets the last-page flag, so the next "下一页" tap only shows
                        // a toast. curPageIndex steps back to the page still shown, so "上一页"
                        // goes to the page before it.
                        curPageIndex_add = 0;
                        // An empty page 1 means there are no recipients, so old rows are cleared.
                        // An empty later page keeps the rows shown before.
                        if (curPageIndex > 1) {
                            curPageIndex--;
                            Toast.makeText(WeeklyReportChaoSongActivity.this,
                                    "这已经是最后一页啦！", Toast.LENGTH_SHORT)
                                    .show();
                        } else if (curPageIndex == 1) {
                            mAdapter.clearAllData();
                        }
                    }
                }
            }else if (msg.obj instanceof WeeklyReportChaoSongDto) {
                WeeklyReportChaoSongDto dto = (WeeklyReportChaoSongDto) msg.obj;
                if (dto.getSuccess().equals("1")) {
                    if (!(dto.getData() == null)
                            && dto.getData().size() > 0) {
                        // Only non-null, non-empty text overwrites a field; otherwise the field
                        // keeps its current text.
                        if(!(dto.getData().get(0).getCurWeekCont() == null) && !dto.getData().get(0).getCurWeekCont().equals("")){
                            et_sywcqk.setText(dto.getData().get(0).getCurWeekCont());
                        }
                        if(!(dto.getData().get(0).getNextWeekPlan() == null) && !dto.getData().get(0).getNextWeekPlan().equals("")){
                            et_byjhnr.setText(dto.getData().get(0).getNextWeekPlan());
                        }
                    }

                    // Clears the recipient display after each successful report load.
                    tv_csdx.setText("");

                }
            }else if (msg.obj instanceof AllDto) {
                AllDto dto = (AllDto) msg.obj;
                if (dto.getSuccess().equals("1")) {
                    Toast.makeText(context, "保存并发送成功！",
                            Toast.LENGTH_SHORT).show();
                    // The Activity closes only on success; on failure the user stays and can send
                    // again.
                    finish();

                }else{
                    Toast.makeText(context, "保存并发送失败！",
                            Toast.LENGTH_SHORT).show();
                }
            } else if (msg.obj instanceof CommonDto) {
                CommonDto dto = (CommonDto) msg.obj;
                if (dto.getSuccess().equals("1")) {
                    // Reloads from page 1, which also resets both paging fields.
                    getGetChaoSongListPaged();

                    Toast.makeText(context, "撤回成功！",
                            Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(context, "撤回失败！",
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    };
}
