/*
 * Shows and submits one month's plan in one of three modes, chosen by the Type_type extra ("gr",
 * "bm" or "j"), either for creation (type "1") or for editing (type "2"). onCreate reads the
 * launching Intent's extras, and init then binds the views, shows the widgets for the mode and
 * starts a load request through MyTask with the shared handler. The handler branches on the DTO
 * class in msg.obj. Load results fill the list adapter, the text fields, receiveUser and guidList,
 * while save results (CommonDto or AllDto) show a toast and close the activity on success. The
 * send and temporary-save buttons check the text fields and then post the fields, receiveUser, the
 * toggle states and guidList through MyTask. onActivityResult replaces receiveUser with the
 * receivers picked in ReadUserActivity.
 */
package com.albelor.educationoa.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.albelor.educationoa.R;
import com.albelor.educationoa.adapter.BMBianJiAdapter;
import com.albelor.educationoa.adapter.BianJiAdapter;
import com.albelor.educationoa.adapter.JuBianJiAdapter;
import com.albelor.educationoa.dto.AllDto;
import com.albelor.educationoa.dto.BmCjDto;
import com.albelor.educationoa.dto.CjorBjAllDto;
import com.albelor.educationoa.dto.CommonDto;
import com.albelor.educationoa.dto.GrydjhBjDto;
import com.albelor.educationoa.dto.JuCjorBjDto;
import com.albelor.educationoa.dto.SerializableMap;
import com.albelor.educationoa.service.MyTask;
import com.albelor.educationoa.service.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Screen state lives in fields shared by the load handler, the save methods and the picker result,
 * so a receiver or guid list set by one of them is what the others send.
 */
public class GeRenYueDuJiHuaChuangJian extends Activity {

    /**
     * type is "1" on the create path and "2" on the edit path; init and the handler call equals on
     * it, so the Intent must supply it.
     */
    String type;
    String month;
    String year;
    String currentID;
    String riqiqujian;
    /**
     * Mode selector, one of "gr", "bm" or "j". onCreate replaces this initial value with the
     * Intent extra, so that extra must be present, because every mode branch calls equals on it.
     */
    String Type_type = "gr";
    /**
     * Semicolon-joined guids of the rows returned by a load, with the trailing separator cut off.
     * The "bm" save methods send it as guidList. Handler branches append to it and then trim it.
     */
    String guidList = "";
    Context context;
    TextView btn_back;
    TextView btn_fs;
    TextView btn_zc;
    TextView tv_sbyf;
    TextView tv_sbjsr;
    TextView tv_byxx;
    TextView tv_byxx_bm;

    ImageView iv_fabu;
    ImageView iv_gongkai;
    ImageView iv_add;
    ImageView iv_tongbu;

    TextView tv_syxx_bm;
    TextView tv_bm;
    TextView tv_syxx;
    TextView tv_title;
    TextView tv_rqqj_tv;
    TextView et_bm_bbjjhn;
    MyListView listview;
    /**
     * Comma-joined picker results, built in onActivityResult before the commas become semicolons.
     */
    private String dealUserIdList = "";
    private String dealUserListStr = "";
    private String str_tb = "0";
    private String str_gk = "0";
    private String str_fb = "0";
    /**
     * Semicolon-separated receiver ids. They are set from the load response or from the picker,
     * checked for emptiness before a "gr" save, and stripped of a trailing ";" before a "bm" save.
     */
    String receiveUser = "";
    RelativeLayout rlayout_sy;
    RelativeLayout rlayout_by;
    RelativeLayout rlayout_zd;
    RelativeLayout rl_rqqj;
    RelativeLayout rl_sbjsr;
    EditText et_sywcqk;
    EditText et_byjhnr;
    EditText et_zdsx;
    EditText et_sywcqk_bm;
    EditText et_byjhnr_bm;
    EditText et_zdsx_bm;
    LinearLayout layout_gongkai;
    LinearLayout layout_fabu;
    LinearLayout layout_tongbu;
    /**
     * init creates only the adapter that matches Type_type and leaves the other two null, so each
     * handler branch and the item click use just the one for their mode.
     */
    BianJiAdapter mAdapter;
    BMBianJiAdapter bmmAdapter;
    JuBianJiAdapter jmAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras must be read before init, which branches on type and Type_type and puts year,
        // month and currentID into the load request.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grydjh_bianji);
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        year = intent.getStringExtra("year");
        month = intent.getStringExtra("month");
        currentID = intent.getStringExtra("currentID");
        riqiqujian = intent.getStringExtra("riqiqujian");
        Type_type = intent.getStringExtra("Type_type");

        init();
    }

    /**
     * Created on the main thread with the no-argument constructor, so it handles messages on that
     * thread's looper and can update views directly. Each MyTask started in this class is given
     * this handler. The branch taken depends only on the runtime class of msg.obj. A response
     * whose success is not "1" is ignored by the load branches but shown as a failure toast by the
     * save branches.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // GrydjhBjDto is the result class of the "gr" create and edit load requests.
            if (msg.obj instanceof GrydjhBjDto) {
                GrydjhBjDto GrydjhBjDto = (GrydjhBjDto) msg.obj;
                if (GrydjhBjDto.getSuccess().equals("1")) {
                    CjorBjAllDto msADto = new CjorBjAllDto();
                    // Only a non-empty list replaces the adapter data; an empty or missing list
                    // leaves the previous rows in place.
                    if (GrydjhBjDto.getData() != null && GrydjhBjDto.getData().size() > 0) {
                        mAdapter.changeAllData(GrydjhBjDto.getData());
                    }
                    // In "j" mode the first data0 row is written into each of the three fields as
                    // a header line (department, two spaces, creator) followed by that row's
                    // office text.
                    if (Type_type.equals("j")) {
                        if (GrydjhBjDto.getData0() != null && GrydjhBjDto.getData0().size() > 0) {
                            String et_sywcqk = GrydjhBjDto.getData0().get(0).getCreateDeptName() + "  " + GrydjhBjDto.getData0().get(0).getCreateUserName() + "\n";
                            et_sywcqk += GrydjhBjDto.getData0().get(0).getPreMonthTask_Office() + "\n";
                            String et_byjjhn = GrydjhBjDto.getData0().get(0).getCreateDeptName() + "  " + GrydjhBjDto.getData0().get(0).getCreateUserName() + "\n";
                            et_byjjhn += GrydjhBjDto.getData0().get(0).getPlanCont_office() + "\n";
                            String et_zd = GrydjhBjDto.getData0().get(0).getCreateDeptName() + "  " + GrydjhBjDto.getData0().get(0).getCreateUserName() + "\n";
                            et_zd += GrydjhBjDto.getData0().get(0).getEmpTask_Office() + "\n";
                            GeRenYueDuJiHuaChuangJian.this.et_sywcqk.setText(et_sywcqk);
                            GeRenYueDuJiHuaChuangJian.this.et_byjhnr.setText(et_byjjhn);
                            GeRenYueDuJiHuaChuangJian.this.et_zdsx.setText(et_zd);
                        }

                    } else {
                        if (GrydjhBjDto.getData0() != null && GrydjhBjDto.getData0().size() > 0) {
                            // Create path: the row's default receiver names are displayed, and its
                            // default receiver guids, when not null, become the ids to send.
                            if (type.equals("1")) {
                                tv_sbjsr.setText(GrydjhBjDto.getData0().get(0).getDefaultUserNames());
                                if (GrydjhBjDto.getData0().get(0).getDefaultUserGuids() != null) {
                                    receiveUser = GrydjhBjDto.getData0().get(0).getDefaultUserGuids();
                                }
                            } else if (type.equals("2")) {
                                if (GrydjhBjDto.getData0().get(0).getRecUser() != null) {
                                    tv_sbjsr.setText(GrydjhBjDto.getData0().get(0).getRecUser() + "");
                                }

                                if (GrydjhBjDto.getData0().get(0).getRecUserGuid() != null) {
                                    receiveUser = GrydjhBjDto.getData0().get(0).getRecUserGuid();
                                }
                                if (GrydjhBjDto.getData0().get(0).getPreMonthTask() != null) {
                                    et_sywcqk.setText(GrydjhBjDto.getData0().get(0).getPreMonthTask() + "");

                                }
                                if (GrydjhBjDto.getData0().get(0).getPlanCont() != null) {
                                    et_byjhnr.setText(GrydjhBjDto.getData0().get(0).getPlanCont() + "");

                                }
                                if (GrydjhBjDto.getData0().get(0).getEmpTask() != null) {
                                    et_zdsx.setText(GrydjhBjDto.getData0().get(0).getEmpTask() + "");

                                }
                            }
                        }
                    }

                }
            } else if (msg.obj instanceof CommonDto) {
                CommonDto CommonDto = (CommonDto) msg.obj;
                if (CommonDto.getSuccess().equals("1")) {
                    Toast.makeText(context, "操作成功！", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(context, "操作失败！", Toast.LENGTH_SHORT).show();
                }
            } else if (msg.obj instanceof JuCjorBjDto) {
                JuCjorBjDto JuCjorBjDto = (JuCjorBjDto) msg.obj;
                if (JuCjorBjDto.getSuccess().equals("1")) { //如果{ success:1 }
                    if (JuCjorBjDto.getData() != null && JuCjorBjDto.getData().size() > 0) {
                        jmAdapter.changeAllData(JuCjorBjDto.getData());
                    }
                    if (type.equals("1")) {
                        // Every data0 row adds a header line plus its office text to each field,
                        // and adds its guid plus ";" to guidList. The final substring drops the
                        // last ";", so rows with guids g1 and g2 give "g1;g2".
                        if (JuCjorBjDto.getData0().size() > 0 && JuCjorBjDto.getData0() != null) {
                            String et_sywcqk = "";
                            String et_byjjhn = "";
                            String et_zd = "";
                            for (int i = 0; i < JuCjorBjDto.getData0().size(); i++) {
                                et_sywcqk += JuCjorBjDto.getData0().get(i).getCreateDeptName() + "  " + JuCjorBjDto.getData0().get(i).getCreateUserName() + "\n";
                                et_sywcqk += JuCjorBjDto.getData0().get(i).getPreMonthTask_Office() + "\n";
                                et_byjjhn += JuCjorBjDto.getData0().get(i).getCreateDeptName() + "  " + JuCjorBjDto.getData0().get(i).getCreateUserName() + "\n";
                                et_byjjhn += JuCjorBjDto.getData0().get(i).getPlanCont_Office() + "\n";
                                et_zd += JuCjorBjDto.getData0().get(i).getCreateDeptName() + "  " + JuCjorBjDto.getData0().get(i).getCreateUserName() + "\n";
                                et_zd += JuCjorBjDto.getData0().get(i).getEmpTask_Office() + "\n";
                                guidList += JuCjorBjDto.getData0().get(i).getGuid() + ";";
                            }
                            GeRenYueDuJiHuaChuangJian.this.et_sywcqk.setText(et_sywcqk);
                            GeRenYueDuJiHuaChuangJian.this.et_byjhnr.setText(et_byjjhn);
                            GeRenYueDuJiHuaChuangJian.this.et_zdsx.setText(et_zd);
                            guidList = guidList.substring(0, guidList.length() - 1);
                        }
                    } else if (type.equals("2")) {
                        // Edit path: rows before the last add only their guid to guidList, and the
                        // last row sets the fabu and tongbu toggles.
                        if (JuCjorBjDto.getData0().size() > 0 && JuCjorBjDto.getData0() != null) {
                            String et_sywcqk = "";
                            String et_byjjhn = "";
                            String et_zd = "";
                            for (int i = 0; i < JuCjorBjDto.getData0().size(); i++) {
                                if (i != JuCjorBjDto.getData0().size() - 1) {
                                    JuCjorBjDto.getData0().get(i).getCreateDeptName();
                                    JuCjorBjDto.getData0().get(i).getCreateUserName();
                                    JuCjorBjDto.getData0().get(i).getCreateDeptName();
                                    JuCjorBjDto.getData0().get(i).getCreateUserName();
                                    JuCjorBjDto.getData0().get(i).getCreateDeptName();
                                    JuCjorBjDto.getData0().get(i).getCreateUserName();
                                    guidList += JuCjorBjDto.getData0().get(i).getGuid() + ";";
                                } else {
                                    // A null or empty isPub or isSend keeps the toggle's current
                                    // state; any value other than "1" clears it.
                                    if (JuCjorBjDto.getData0().get(i).getIsPub() != null && JuCjorBjDto.getData0().get(i).getIsPub().length() > 0) {
                                        if (JuCjorBjDto.getData0().get(i).getIsPub().equals("1")) {
                                            iv_fabu.setSelected(true);
                                        } else {
                                            iv_fabu.setSelected(false);
                                        }
                                    }
                                    if (JuCjorBjDto.getData0().get(i).getIsSend() != null && JuCjorBjDto.getData0().get(i).getIsSend().length() > 0) {
                                        if (JuCjorBjDto.getData0().get(i).getIsSend().equals("1")) {
                                            iv_tongbu.setSelected(true);
                                        } else {
                                            iv_tongbu.setSelected(false);
                                        }
                                    }
                                }
                                // These are plain assignments, not +=, so each pass replaces the
                                // previous row's text and the fields end up showing only the last
                                // row's office content.
                                et_sywcqk = JuCjorBjDto.getData0().get(i).getPreMonthTask_Office() + "\n";
                                et_byjjhn = JuCjorBjDto.getData0().get(i).getPlanCont_Office() + "\n";
                                et_zd = JuCjorBjDto.getData0().get(i).getEmpTask_Office() + "\n";
                            }
                            GeRenYueDuJiHuaChuangJian.this.et_sywcqk.setText(et_sywcqk);
                            GeRenYueDuJiHuaChuangJian.this.et_byjhnr.setText(et_byjjhn);
                            GeRenYueDuJiHuaChuangJian.this.et_zdsx.setText(et_zd);
                            // The length check keeps substring from running on an empty list,
                            // which happens when there is a single row and nothing was appended
                            // before. With rows g1, g2 and g3 the list is "g1;g2;" and becomes
                            // "g1;g2".
                            if (guidList != null && guidList.length() > 0) {
                                guidList = guidList.substring(0, guidList.length() - 1);
                            }
                        }
                    }
                }
            } else if (msg.obj instanceof AllDto) {
                AllDto AllDto = (AllDto) msg.obj;
                if (AllDto.getSuccess().equals("1")) {
                    Toast.makeText(context, "操作成功！", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(context, "操作失败！", Toast.LENGTH_SHORT).show();
                }
            } else if (msg.obj instanceof BmCjDto) {
                BmCjDto BmCjDto = (BmCjDto) msg.obj;
                if (BmCjDto.getSuccess().equals("1")) {
                    if (BmCjDto.getData2() != null && BmCjDto.getData2().size() > 0) {
                        // Both type values load the same data2 rows into the list adapter.
                        if (type.equals("1")) {
                            bmmAdapter.changeAllData(BmCjDto.getData2());
                        } else if (type.equals("2")) {
                            bmmAdapter.changeAllData(BmCjDto.getData2());
                        }

                    }
                    if (BmCjDto.getData0() != null && BmCjDto.getData0().size() > 0) {
                        if (type.equals("1")) {
                            // isShowRecUser "1" shows the receiver row, the three text sections
                            // and both buttons, and takes the default receivers. "0" hides all of
                            // these plus et_bm_bbjjhn, which leaves no button to submit with. Any
                            // other value changes nothing here.
                            if (BmCjDto.getIsShowRecUser().equals("1")) {
                                rl_sbjsr.setVisibility(View.VISIBLE);
                                rlayout_sy.setVisibility(View.VISIBLE);
                                rlayout_by.setVisibility(View.VISIBLE);
                                rlayout_zd.setVisibility(View.VISIBLE);
                                btn_fs.setVisibility(View.VISIBLE);
                                btn_zc.setVisibility(View.VISIBLE);
                                tv_sbjsr.setText(BmCjDto.getData0().get(0).getDefaultUserNames());
                                receiveUser = BmCjDto.getData0().get(0).getDefaultUserGuids();
                            } else if (BmCjDto.getIsShowRecUser().equals("0")) {
                                rl_sbjsr.setVisibility(View.GONE);
                                rlayout_sy.setVisibility(View.GONE);
                                rlayout_by.setVisibility(View.GONE);
                                rlayout_zd.setVisibility(View.GONE);
                                et_bm_bbjjhn.setVisibility(View.GONE);
                                btn_fs.setVisibility(View.GONE);
                                btn_zc.setVisibility(View.GONE);
                            }
                        }

                    }
                    if (BmCjDto.getData() != null && BmCjDto.getData().size() > 0) {
                        if (type.equals("2")) {
                            tv_sbjsr.setText(BmCjDto.getData().get(0).getRecUser());
                            String et_sywcqk = "";
                            String et_byjjhn = "";
                            String et_zd = "";
                            String et_sywcqk_bm = "";
                            String et_byjjhn_bm = "";
                            String et_zd_bm = "";
                            // Every row except the last adds its creator name and its non-empty
                            // texts to the shared fields. The last row fills the _bm fields, the
                            // gongkai toggle and the receiver, then also adds its non-empty texts
                            // to the shared fields. For rows A and B with plans pa and pb,
                            // et_byjhnr gets "A\npa\npb\n" and et_byjhnr_bm gets B's office plan.
                            for (int i = 0; i < BmCjDto.getData().size(); i++) {
                                if (i != BmCjDto.getData().size() - 1) {
                                    et_sywcqk += BmCjDto.getData().get(i).getCreateUserName() + "\n";
                                    et_byjjhn += BmCjDto.getData().get(i).getCreateUserName() + "\n";
                                    et_zd += BmCjDto.getData().get(i).getCreateUserName() + "\n";
                                    // Null or empty guids are skipped, so guidList gets no empty
                                    // entries.
                                    if (BmCjDto.getData().get(i).getGuid() != null && !BmCjDto.getData().get(i).getGuid().equals("")) {
                                        guidList += BmCjDto.getData().get(i).getGuid() + ";";
                                    }
                                } else {
                                    // Only "1" selects the gongkai toggle; any other value leaves
                                    // it as it is.
                                    if (BmCjDto.getData().get(i).getIsPub().equals("1")) {
                                        iv_gongkai.setSelected(true);
                                    }
                                    et_sywcqk_bm += BmCjDto.getData().get(i).getPreMonthTask_Office() + "\n";
                                    et_byjjhn_bm += BmCjDto.getData().get(i).getPlanCont_Office() + "\n";
                                    et_zd_bm += BmCjDto.getData().get(i).getEmpTask_Office() + "\n";
                                    // The last row's receiver replaces the name shown from the
                                    // first row above, and its receiver guids become receiveUser.
                                    tv_sbjsr.setText(BmCjDto.getData().get(i).getRecUser());
                                    receiveUser = BmCjDto.getData().get(i).getRecUserGuid();

                                }
                                if (BmCjDto.getData().get(i).getPreMonthTask() != null && !BmCjDto.getData().get(i).getPreMonthTask().equals("")) {
                                    et_sywcqk += BmCjDto.getData().get(i).getPreMonthTask() + "\n";
                                }
                                if (BmCjDto.getData().get(i).getPlanCont() != null && !BmCjDto.getData().get(i).getPlanCont().equals("")) {
                                    et_byjjhn += BmCjDto.getData().get(i).getPlanCont() + "\n";
                                }
                                if (BmCjDto.getData().get(i).getEmpTask() != null && !BmCjDto.getData().get(i).getEmpTask().equals("")) {
                                    et_zd += BmCjDto.getData().get(i).getEmpTask() + "\n";
                                }
                            }
                            GeRenYueDuJiHuaChuangJian.this.et_sywcqk.setText(et_sywcqk);
                            GeRenYueDuJiHuaChuangJian.this.et_byjhnr.setText(et_byjjhn);
                            GeRenYueDuJiHuaChuangJian.this.et_zdsx.setText(et_zd);

                            GeRenYueDuJiHuaChuangJian.this.et_sywcqk_bm.setText(et_sywcqk_bm);
                            GeRenYueDuJiHuaChuangJian.this.et_byjhnr_bm.setText(et_byjjhn_bm);
                            GeRenYueDuJiHuaChuangJian.this.et_zdsx_bm.setText(et_zd_bm);
                            // With one row nothing was appended to guidList, so no trimming is
                            // done. Otherwise the last ";" is cut, and a trailing ";" on the
                            // receiver ids is dropped as well, so "x1;x2;" becomes "x1;x2".
                            if (BmCjDto.getData().size() != 1) {
                                guidList = guidList.substring(0, guidList.length() - 1);
                                if (receiveUser != null && receiveUser.endsWith(";")) {
                                    receiveUser = receiveUser.substring(0, receiveUser.length() - 1);
                                }
                            }

                        }
                    }
                    if (BmCjDto.getData1() != null && !BmCjDto.getData1().equals("")) {
                        if (BmCjDto.getData1().size() > 0) {
                            // Create path: each data1 row that has text adds "name:" on its own
                            // line followed by that text, so an author with no text in a section
                            // does not appear in that section.
                            if (type.equals("1")) {
                                String et_sywcqk = "";
                                String et_byjjhn = "";
                                String et_zd = "";
                                for (int i = 0; i < BmCjDto.getData1().size(); i++) {
                                    // A single row gets no separator, which matches the skipped
                                    // trim below. With rows g1 and g2 the list becomes "g1;g2;"
                                    // and then "g1;g2".
                                    if (BmCjDto.getData1().size() == 1) {
                                        guidList += BmCjDto.getData1().get(i).getGuid();
                                    } else {
                                        guidList += BmCjDto.getData1().get(i).getGuid() + ";";
                                    }
                                    if (BmCjDto.getData1().get(i).getPreMonthTask() != null && !BmCjDto.getData1().get(i).getPreMonthTask().equals("")) {
                                        et_sywcqk += BmCjDto.getData1().get(i).getCreateUserName() + ":\n" + BmCjDto.getData1().get(i).getPreMonthTask() + "\n";
                                    }
                                    if (BmCjDto.getData1().get(i).getPlanCont() != null && !BmCjDto.getData1().get(i).getPlanCont().equals("")) {
                                        et_byjjhn += BmCjDto.getData1().get(i).getCreateUserName() + ":\n" + BmCjDto.getData1().get(i).getPlanCont() + "\n";
                                    }
                                    if (BmCjDto.getData1().get(i).getEmpTask() != null && !BmCjDto.getData1().get(i).getEmpTask().equals("")) {
                                        et_zd += BmCjDto.getData1().get(i).getCreateUserName() + ":\n" + BmCjDto.getData1().get(i).getEmpTask() + "\n";
                                    }
                                }
                                if (BmCjDto.getData1().size() != 1) {
                                    guidList = guidList.substring(0, guidList.length() - 1);
                                }
                                GeRenYueDuJiHuaChuangJian.this.et_sywcqk.setText(et_sywcqk);
                                GeRenYueDuJiHuaChuangJian.this.et_byjhnr.setText(et_byjjhn);
                                GeRenYueDuJiHuaChuangJian.this.et_zdsx.setText(et_zd);
                            }


                        }
                    }

                }
            }
        }
    };


    /**
     * context must be set first, because the load methods below pass it to Utils and MyTask. The
     * load request starts before the adapters are created further down, so the matching adapter
     * has to be assigned by the time the handler processes a response.
     */
    public void init() {
        context = this;
        iv_add = (ImageView) findViewById(R.id.iv_add);
        iv_fabu = (ImageView) findViewById(R.id.iv_fabu);
        iv_tongbu = (ImageView) findViewById(R.id.iv_tongbu);
        iv_gongkai = (ImageView) findViewById(R.id.iv_gongkai);
        listview = (MyListView) findViewById(R.id.lv_csly);
        tv_sbjsr = (TextView) findViewById(R.id.tv_sbjsr);
        tv_byxx = (TextView) findViewById(R.id.tv_byxx);
        tv_byxx_bm = (TextView) findViewById(R.id.tv_byxx_bm);
        tv_syxx = (TextView) findViewById(R.id.tv_syxx);
        tv_syxx_bm = (TextView) findViewById(R.id.tv_syxx_bm);
        btn_zc = (TextView) findViewById(R.id.btn_zc);
        btn_fs = (TextView) findViewById(R.id.btn_fs);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_sbyf = (TextView) findViewById(R.id.tv_sbyf);
        tv_rqqj_tv = (TextView) findViewById(R.id.tv_rqqj_tv);
        et_bm_bbjjhn = (TextView) findViewById(R.id.et_bm_bbjjhn);
        btn_back = (TextView) findViewById(R.id.grydjh_bj_back);
        et_sywcqk = (EditText) findViewById(R.id.et_sywcqk);
        et_byjhnr = (EditText) findViewById(R.id.et_byjhnr);
        et_zdsx = (EditText) findViewById(R.id.et_zdsx);
        et_sywcqk_bm = (EditText) findViewById(R.id.et_sywcqk_bm);
        et_byjhnr_bm = (EditText) findViewById(R.id.et_byjhnr_bm);
        et_zdsx_bm = (EditText) findViewById(R.id.et_zdsx_bm);
        layout_fabu = (LinearLayout) findViewById(R.id.ly_fabu);
        layout_tongbu = (LinearLayout) findViewById(R.id.ly_tongbu);
        layout_gongkai = (LinearLayout) findViewById(R.id.ly_gongkai);
        rlayout_sy = (RelativeLayout) findViewById(R.id.rlayout_sy);
        rlayout_by = (RelativeLayout) findViewById(R.id.rlayout_by);
        rlayout_zd = (RelativeLayout) findViewById(R.id.rlayout_zd);
        rl_rqqj = (RelativeLayout) findViewById(R.id.rl_rqqj);
        rl_sbjsr = (RelativeLayout) findViewById(R.id.rl_sbjsr);
        // All clickable views share one listener, which tells them apart by object identity.
        btn_back.setOnClickListener(click);
        iv_add.setOnClickListener(click);
        btn_zc.setOnClickListener(click);
        btn_fs.setOnClickListener(click);
        iv_gongkai.setOnClickListener(click);
        iv_fabu.setOnClickListener(click);
        iv_tongbu.setOnClickListener(click);
        // type "1" shows the create title and calls the create load; any other value, including
        // "2", takes the edit path.
        if (type.equals("1")) {
            tv_title.setText("创建月度计划");
            getCreatePersonMonthLoad();
        } else {
            tv_title.setText("编辑月度计划");
            getEditPersonMonthLoad();
        }
        // Each mode shows its own widgets and creates its own adapter; a Type_type outside the
        // three known values creates no adapter.
        if (Type_type.equals("gr")) {
            rl_rqqj.setVisibility(View.GONE);
            mAdapter = new BianJiAdapter(context);
            listview.setAdapter(mAdapter);
            tv_byxx.setVisibility(View.VISIBLE);
            tv_syxx.setVisibility(View.VISIBLE);
        } else if (Type_type.equals("bm")) {
            // "bm" shows the second set of text fields, the gongkai toggle and the date range
            // passed in riqiqujian.
            tv_syxx_bm.setVisibility(View.VISIBLE);
            tv_byxx_bm.setVisibility(View.VISIBLE);
            tv_byxx.setVisibility(View.INVISIBLE);
            tv_syxx.setVisibility(View.INVISIBLE);
            bmmAdapter = new BMBianJiAdapter(context);
            listview.setAdapter(bmmAdapter);
            et_bm_bbjjhn.setVisibility(View.VISIBLE);
            layout_gongkai.setVisibility(View.VISIBLE);
            rlayout_sy.setVisibility(View.VISIBLE);
            rlayout_by.setVisibility(View.VISIBLE);
            rlayout_zd.setVisibility(View.VISIBLE);
            tv_rqqj_tv.setText(riqiqujian);
        } else if (Type_type.equals("j")) {
            // "j" hides btn_zc and the receiver row, relabels btn_fs, and shows the fabu and
            // tongbu toggles. With btn_zc hidden, getzancun is reached only in the other two
            // modes.
            tv_byxx.setVisibility(View.VISIBLE);
            tv_syxx.setVisibility(View.VISIBLE);
            jmAdapter = new JuBianJiAdapter(context);
            listview.setAdapter(jmAdapter);
            btn_zc.setVisibility(View.GONE);
            btn_fs.setText("保存");
            tv_rqqj_tv.setText(riqiqujian);
            rl_sbjsr.setVisibility(View.GONE);
            layout_fabu.setVisibility(View.VISIBLE);
            layout_tongbu.setVisibility(View.VISIBLE);
        }

        // year and month are shown exactly as the extras provided them.
        tv_sbyf.setText("上报月份:          " + year + "年" + month + "月");
        // Tapping a row opens BjOrCjCk for that row's plan guid; rows without a plan guid do
        // nothing. The extra named "type" carries Type_type here, not this screen's type.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (Type_type.equals("gr")) {
                    if (mAdapter.getItem(i).getPlanGuid() != null) {
                        Intent intent = new Intent(context, BjOrCjCk.class);
                        intent.putExtra("currentID", mAdapter.getItem(i).getPlanGuid());
                        intent.putExtra("riqiqujian", riqiqujian);
                        intent.putExtra("type", Type_type);
                        context.startActivity(intent);
                    }

                } else if (Type_type.equals("bm")) {
                    if (bmmAdapter.getItem(i).getPlanGuid() != null) {
                        Intent intent = new Intent(context, BjOrCjCk.class);
                        intent.putExtra("currentID", bmmAdapter.getItem(i).getPlanGuid());
                        intent.putExtra("riqiqujian", riqiqujian);
                        intent.putExtra("type", Type_type);
                        context.startActivity(intent);
                    }
                } else if (Type_type.equals("j")) {
                    if (jmAdapter.getItem(i).getPlanGuid() != null) {
                        Intent intent = new Intent(context, BjOrCjCk.class);
                        intent.putExtra("currentID", jmAdapter.getItem(i).getPlanGuid());
                        intent.putExtra("riqiqujian", riqiqujian);
                        intent.putExtra("type", Type_type);
                        context.startActivity(intent);
                    }
                }
            }
        });
    }


    /**
     * Builds the common load parameters from the extras and the stored user info, then starts the
     * mode's edit-load request. Each response reaches the handler as the DTO class passed to
     * MyTask. Unlike the save methods, the loads also send deptID.
     */
    public void getEditPersonMonthLoad() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("currentID", currentID);
        map.put("year", year);
        map.put("month", month);
        map.put("compID", Utils.getUserStingInfo(context, "CompID"));
        map.put("deptID", Utils.getUserStingInfo(context, "deptID"));
        map.put("guid", Utils.getUserStingInfo(context, "id"));
        if (Type_type.equals("gr")) {
            new MyTask<GrydjhBjDto>(context, GrydjhBjDto.class, handler, map, "EditPersonMonthLoadResult").execute("EditPersonMonthLoad");
        } else if (Type_type.equals("bm")) {
            // "bm" and "j" also send an empty modifyDate. "j" marks the request as "edit" because
            // the create path uses the same CreateJuMonthLoad service.
            map.put("modifyDate", "");
            new MyTask<BmCjDto>(context, BmCjDto.class, handler, map, "CreateDepartmentalPlanningMonthEditLoadResult").execute("CreateDepartmentalPlanningMonthEditLoad");
        } else if (Type_type.equals("j")) {
            map.put("modifyDate", "");
            map.put("action", "edit");
            new MyTask<JuCjorBjDto>(context, JuCjorBjDto.class, handler, map, "CreateJuMonthLoadResult").execute("CreateJuMonthLoad");
        }

    }

    /**
     * Same parameters as the edit load. "gr" and "bm" call their create services, and "j" sends
     * action "add" to the shared CreateJuMonthLoad.
     */
    public void getCreatePersonMonthLoad() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("currentID", currentID);
        map.put("year", year);
        map.put("month", month);
        map.put("compID", Utils.getUserStingInfo(context, "CompID"));
        map.put("deptID", Utils.getUserStingInfo(context, "deptID"));
        map.put("guid", Utils.getUserStingInfo(context, "id"));
        if (Type_type.equals("gr")) {
            new MyTask<GrydjhBjDto>(context, GrydjhBjDto.class, handler, map, "CreatePersonMonthLoadResult").execute("CreatePersonMonthLoad");
        } else if (Type_type.equals("bm")) {
            new MyTask<BmCjDto>(context, BmCjDto.class, handler, map, "CreateDepartmentalPlanningMonthLoadResult").execute("CreateDepartmentalPlanningMonthLoad");
        } else if (Type_type.equals("j")) {
            map.put("modifyDate", "");
            map.put("action", "add");
            new MyTask<JuCjorBjDto>(context, JuCjorBjDto.class, handler, map, "CreateJuMonthLoadResult").execute("CreateJuMonthLoad");
        }

    }

    /**
     * Handles btn_fs. "gr" and "bm" share a base map that holds the three shared text fields and
     * an action of "add" or "edit" taken from type, then add their own fields. "j" builds its own
     * map after its checks, and any other mode only shows a toast. A failed check returns before
     * MyTask starts.
     */
    public void getbaocunfasong() {
        if (Type_type.equals("gr") || Type_type.equals("bm")) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("currentID", currentID);
            map.put("year", year);
            map.put("month", month);
            map.put("compID", Utils.getUserStingInfo(context, "CompID"));
            map.put("guid", Utils.getUserStingInfo(context, "id"));
            map.put("planCont", et_byjhnr.getText() + "");
            map.put("preMonthTask", et_sywcqk.getText() + "");
            map.put("empTask", et_zdsx.getText() + "");
            if (type.equals("1")) {
                map.put("action", "add");
            } else if (type.equals("2")) {
                map.put("action", "edit");
            }
            if (Type_type.equals("gr")) {
                // An empty field has length 0, which this check rejects. The checks run in the
                // order shown, and the first one that fails returns.
                if (et_sywcqk.getText().equals("") || et_sywcqk.getText().length() <= 0) {
                    Toast.makeText(this, "上月完成情况不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (receiveUser.equals("") || receiveUser.length() <= 0) {
                    Toast.makeText(this, "上报接收人不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (et_byjhnr.getText().equals("") || et_byjhnr.getText().length() <= 0) {
                    Toast.makeText(this, "本月计划内容不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A "gr" send requires receiver ids and sends them unchanged; the response arrives
                // as a CommonDto.
                map.put("receiveUser", receiveUser);
                new MyTask<CommonDto>(context, CommonDto.class, handler, map, "SaveAndSendPersonMonthResult").execute("SaveAndSendPersonMonth");
            }
            // "bm" checks the _bm fields instead of the shared ones, and accepts an empty
            // receiver.
            if (Type_type.equals("bm")) {
                if (et_sywcqk_bm.getText().equals("") || et_sywcqk_bm.getText().length() <= 0) {
                    Toast.makeText(this, "上月完成情况不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (et_byjhnr_bm.getText().equals("") || et_byjhnr_bm.getText().length() <= 0) {
                    Toast.makeText(this, "本月计划内容不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A null receiver is sent as an empty value, and one trailing ";" is removed, so
                // "x1;x2;" becomes "x1;x2".
                if (receiveUser == null || receiveUser.equals("")) {
                    receiveUser = "";
                } else {
                    if (receiveUser.substring(receiveUser.length() - 1, receiveUser.length()).equals(";")) {
                        receiveUser = receiveUser.substring(0, receiveUser.length() - 1);
                    }
                }
                map.put("receiveUser", receiveUser);
                map.put("planContOffice", et_byjhnr_bm.getText() + "");
                map.put("preMonthTaskOffice", et_sywcqk_bm.getText() + "");
                map.put("empTaskOffice", et_zdsx_bm.getText() + "");
                // Both type values send isTemp "1" on this path, while getzancun sends "0".
                if (type.equals("1")) {
                    map.put("isTemp", "1");
                } else if (type.equals("2")) {
                    map.put("isTemp", "1");
                }
                // The gongkai toggle state, set by the loaded data or flipped by the click
                // listener, becomes isPub.
                if (iv_gongkai.isSelected()) {
                    map.put("isPub", "1");
                } else {
                    map.put("isPub", "0");
                }
                // guidList carries the row guids gathered during the load responses.
                map.put("guidList", guidList);
                new MyTask<AllDto>(context, AllDto.class, handler, map, "SaveTempDepartmentalMonthResult").execute("SaveTempDepartmentalMonth");
            }
        } else if (Type_type.equals("j")) {
            // "j" checks the two fields before building its map. The tongbu and fabu toggle states
            // become isSend and isPub.
            if (et_sywcqk.getText().equals("") || et_sywcqk.getText().length() <= 0) {
                Toast.makeText(this, "上月完成情况不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            if (et_byjhnr.getText().equals("") || et_byjhnr.getText().length() <= 0) {
                Toast.makeText(this, "本月计划内容不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            Map<String, String> map = new HashMap<String, String>();
            map.put("currentID", currentID);
            map.put("year", year);
            map.put("month", month);
            map.put("compID", Utils.getUserStingInfo(context, "CompID"));
            map.put("guid", Utils.getUserStingInfo(context, "id"));
            map.put("planCont", et_byjhnr.getText() + "");
            map.put("preMonthTask", et_sywcqk.getText() + "");
            map.put("empTask", et_zdsx.getText() + "");
            if (type.equals("1")) {
                //创建月度计划
                map.put("action", "add");
            } else if (type.equals("2")) {
                //  编辑月度计划
                map.put("action", "edit");
            }
            if (iv_tongbu.isSelected()) {
                map.put("isSend", "1");
            } else {
                map.put("isSend", "0");
            }
            if (iv_fabu.isSelected()) {
                map.put("isPub", "1");
            } else {
                map.put("isPub", "0");
            }
            new MyTask<CommonDto>(context, CommonDto.class, handler, map, "SaveTempJuMonthResult").execute("SaveTempJuMonth");

        } else {
            // Any other mode shows the empty-text toast and sends nothing.
            Toast.makeText(this, "上月完成情况不能为空", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles btn_zc for "gr" and "bm" only. The "gr" branch runs the same checks as the send path
     * but calls SaveTempPersonMonth. The "bm" branch mirrors the "bm" send path but sends isTemp
     * "0". Each branch returns on its first failed check, before any request starts.
     */
    public void getzancun() {
        if (Type_type.equals("gr")) {
            if (et_sywcqk.getText().equals("") || et_sywcqk.getText().length() <= 0) {
                Toast.makeText(this, "上月完成情况不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            if (receiveUser.equals("") || receiveUser.length() <= 0) {
                Toast.makeText(this, "上报接收人不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            if (et_byjhnr.getText().equals("") || et_byjhnr.getText().length() <= 0) {
                Toast.makeText(this, "本月计划内容不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            Map<String, String> map = new HashMap<String, String>();
            map.put("currentID", currentID);
            map.put("year", year);
            map.put("month", month);
            map.put("compID", Utils.getUserStingInfo(context, "CompID"));
            map.put("guid", Utils.getUserStingInfo(context, "id"));
            map.put("receiveUser", receiveUser);
            map.put("planCont", et_byjhnr.getText() + "");
            map.put("preMonthTask", et_sywcqk.getText() + "");
            map.put("empTask", et_zdsx.getText() + "");
            if (type.equals("1")) {
                map.put("action", "add");
            } else if (type.equals("2")) {
                map.put("action", "edit");
            }
            new MyTask<CommonDto>(context, CommonDto.class, handler, map, "SaveTempPersonMonthResult").execute("SaveTempPersonMonth");
        }
        if (Type_type.equals("bm")) {
            if (et_sywcqk_bm.getText().equals("") || et_sywcqk_bm.getText().length() <= 0) {
                Toast.makeText(this, "上月完成情况不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            if (et_byjhnr_bm.getText().equals("") || et_byjhnr_bm.getText().length() <= 0) {
                Toast.makeText(this, "本月计划内容不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            Map<String, String> map = new HashMap<String, String>();
            map.put("currentID", currentID);
            map.put("year", year);
            map.put("month", month);
            map.put("compID", Utils.getUserStingInfo(context, "CompID"));
            map.put("guid", Utils.getUserStingInfo(context, "id"));
            map.put("planCont", et_byjhnr.getText() + "");
            map.put("preMonthTask", et_sywcqk.getText() + "");
            map.put("empTask", et_zdsx.getText() + "");
            if (type.equals("1")) {
                map.put("action", "add");
            } else if (type.equals("2")) {
                map.put("action", "edit");
            }
            // Same normalisation as in getbaocunfasong: a null receiver becomes empty, and one
            // trailing ";" is removed.
            if (receiveUser == null || receiveUser.equals("")) {
                receiveUser = "";
            } else {
                if (receiveUser.substring(receiveUser.length() - 1, receiveUser.length()).equals(";")) {
                    receiveUser = receiveUser.substring(0, receiveUser.length() - 1);
                }
            }
            map.put("receiveUser", receiveUser);
            map.put("planContOffice", et_byjhnr_bm.getText() + "");
            map.put("preMonthTaskOffice", et_sywcqk_bm.getText() + "");
            map.put("empTaskOffice", et_zdsx_bm.getText() + "");
            if (type.equals("1")) {
                map.put("isTemp", "0");
            } else if (type.equals("2")) {
                map.put("isTemp", "0");
            }
            if (iv_gongkai.isSelected()) {
                map.put("isPub", "1");
            } else {
                map.put("isPub", "0");
            }
            map.put("guidList", guidList);
            new MyTask<AllDto>(context, AllDto.class, handler, map, "SaveTempDepartmentalMonthResult").execute("SaveTempDepartmentalMonth");
        }
    }


    /**
     * Dispatches clicks by view identity. Only "gr" and "bm" open the receiver picker, "gr" with
     * isOnlyOne true and "bm" with false, both with request code 0, which onActivityResult checks.
     */
    private View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == btn_back) {
                finish();
            } else if (v == iv_add) {
                Intent intent = new Intent(context, ReadUserActivity.class);
                if (Type_type.equals("gr")) {
                    intent.putExtra("zidingyiType", "0");
                    intent.putExtra("isOnlyOne", true);
                    startActivityForResult(intent, 0);
                } else if (Type_type.equals("bm")) {
                    intent.putExtra("zidingyiType", "0");
                    intent.putExtra("isOnlyOne", false);
                    startActivityForResult(intent, 0);
                }
            } else if (v == btn_zc) {
                getzancun();
            } else if (v == btn_fs) {
                getbaocunfasong();
            }
            else if(v==iv_fabu){
                // The three toggles only flip their selected state here; the save methods read
                // that state when they build the request.
                iv_fabu.setSelected(!iv_fabu.isSelected());
            }else if(v==iv_gongkai){
                iv_gongkai.setSelected(!iv_gongkai.isSelected());
            }else if(v==iv_tongbu){
                iv_tongbu.setSelected(!iv_tongbu.isSelected());
            }

        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Picked receivers are read only for request 0 with RESULT_OK; a cancelled pick keeps the
        // current receiver.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                // The "guidReaderMap" extra is cast to SerializableMap, so the picker has to
                // return that type under this key.
                SerializableMap serializableMap1 = (SerializableMap) data.getExtras().get("guidReaderMap");
                //这个map 的key是人员id，value是人员name，用逗号间隔
                Map guidReader = serializableMap1.getMap();
                // An empty map leaves the receiver and its label unchanged.
                if (guidReader.size() > 0) {
                    dealUserListStr = "";
                    dealUserIdList = "";
                    // Ids and names are appended in a single pass over the key set, so the two
                    // lists stay aligned. For example, ids x1 and x2 with names n1 and n2 give
                    // "x1,x2," and "n1,n2,".
                    for (Object key : guidReader.keySet()) {
                        String userId = key.toString();
                        String userName = (String) guidReader.get(userId);
                        dealUserListStr += userName + ",";
                        dealUserIdList += userId + ",";
                    }
                    // The trailing comma is cut from each list, giving "x1,x2" and "n1,n2".
                    if (dealUserListStr.length() > 0) {
                        if (dealUserListStr.substring(dealUserListStr.length() - 1, dealUserListStr.length()).equals(",")) {
                            dealUserListStr = dealUserListStr.substring(0, dealUserListStr.length() - 1);
                        }
                    }
                    if (dealUserIdList.length() > 0) {
                        if (dealUserIdList.substring(dealUserIdList.length() - 1, dealUserIdList.length()).equals(",")) {
                            dealUserIdList = dealUserIdList.substring(0, dealUserIdList.length() - 1);
                        }
                    }
                    // Commas become semicolons, the separator the save requests use, giving
                    // receiveUser "x1;x2" and the label "n1;n2". A comma inside an id or a name is
                    // converted as well.
                    receiveUser = dealUserIdList;
                    receiveUser = receiveUser.replaceAll("\\,", ";");
                    dealUserListStr = dealUserListStr.replaceAll("\\,", ";");
                    tv_sbjsr.setText(dealUserListStr);
                }
            }
        }

    }

}
