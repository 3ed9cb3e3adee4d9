/*
 * Shows one address-book contact for adding or editing, and lets the user save it or call either
 * of its phone numbers. onCreate reads the contact id from the intent, wires the views in init,
 * then requests the directory list. Only after catNameHandler has filled the spinner lists does it
 * request the contact itself (when id is non-empty), so handler can map the stored directory id to
 * a spinner position. Save builds a JSON string from the fields and posts it, and commonHandler
 * closes the screen on success. The handlers share the activity's fields; the spinner and radio
 * listeners keep CatgGuid and sexStr current.
 */
package com.albelor.educationoa.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.albelor.educationoa.dto.CatgNameDataDto;
import com.albelor.educationoa.dto.CatgNameDto;
import com.albelor.educationoa.dto.CommonDto;
import com.albelor.educationoa.dto.ContactDetailDataDto;
import com.albelor.educationoa.dto.ContactDetailDto;
import com.albelor.educationoa.service.MyTask;
import com.albelor.educationoa.service.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactDetailActivity extends Activity {
    private Context context;

    // 保存
    private TextView save;

    // 返回
    private TextView back;

    // 电话按钮
    private ImageView call1;
    /**
     * Dials the unit phone in deptTel, while call1 dials phoneNum.
     */
    private ImageView call2;

    // 目录名称
    private Spinner catgName;
    // 联系人名字
    private EditText name;
    // 性别
    private RadioGroup sex;
    private RadioButton male;
    private RadioButton female;
    // 联系人电话
    private EditText phoneNum;
    // 电子邮箱
    private EditText email;
    // QQ
    private EditText QQ;
    // 地址
    private EditText addr;
    // 单位
    private EditText deptName;
    // 部门
    private EditText deptSection;
    // 职务
    private EditText deptDuty;
    // 单位电话
    private EditText deptTel;
    // 单位地址
    private EditText deptAddr;
    // 备注
    private EditText memo;

    // 目录下拉combobox数据
    private List<CatgNameDataDto> spinnerList;
    /**
     * Directory names shown by the spinner, kept index-aligned with spinnerIdList and spinnerList
     * so that a spinner position maps straight to a directory id.
     */
    private List<String> spinnerStrList;
    private List<String> spinnerIdList;
    private ArrayAdapter<String> spinnerAdapter;

    /**
     * Contact id taken from the intent; an empty value leaves the form blank, and the value is
     * sent back unchanged as ContactGuid on save.
     */
    private String id = "";
    /**
     * Directory id of the current spinner choice, sent as CatgGuid on save; it stays empty until
     * the directory list loads.
     */
    private String CatgGuid = "";
    /**
     * Sex code sent on save: 1 for the button labelled 男, 2 for the other button, and 1 if the
     * user never touches the group.
     */
    private String sexStr ="1";

    /**
     * Receives the contact detail response and copies the first returned record into the form;
     * when the success flag is not 1 it shows the server's status text instead.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // 处理消息Message
            super.handleMessage(msg);

            ContactDetailDto dto = (ContactDetailDto) msg.obj;
            if (dto.getSuccess().equals("1")) {
                if (dto.getCurAppUser().size() > 0) {
                    ContactDetailDataDto contact = dto.getCurAppUser().get(0);
                    // 目录名称
                    if (spinnerIdList.contains(contact.getCatgGuid())) {
                        // Maps the stored directory id to its spinner position, ending on the last
                        // match; e.g. ids [a, b, c] with CatgGuid b select position 1. If the id
                        // is absent, the spinner keeps its current choice.
                        int index = 0;
                        for (int i = 0; i < spinnerIdList.size(); i++) {
                            if (spinnerIdList.get(i).equals(contact.getCatgGuid())) {
                                index = i;
                            }
                        }
                        catgName.setSelection(index);
                    }
                    // 联系人名字
                    name.setText(contact.getUserName());
                    // 联系人电话
                    phoneNum.setText(contact.getTel());
                    // 电子邮箱
                    email.setText(contact.getEmail());
                    // QQ
                    QQ.setText(contact.getQQ());
                    // 地址
                    addr.setText(contact.getAddr());
                    // 单位
                    deptName.setText(contact.getDept_Name());
                    // 部门
                    deptSection.setText(contact.getDept_Section());
                    // 职务
                    deptDuty.setText(contact.getDept_Duty());
                    // 单位电话
                    deptTel.setText(contact.getDept_Tel());
                    // 单位地址
                    deptAddr.setText(contact.getDept_Addr());
                    // 备注
                    memo.setText(contact.getMemo());
                    // 性别
                    if (contact.getSex().equals("1")) {
                        // Checking a button in the group fires the sex listener, so sexStr follows
                        // the loaded value without being set here.
                        male.setChecked(true);
                        female.setChecked(false);
                    } else {
                        male.setChecked(false);
                        female.setChecked(true);
                    }

                } else {
                    // A successful reply with no records leaves the form as blank as for a new
                    // contact.
                    Toast.makeText(context, "暂无数据！",
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, dto.getStatus(),
                        Toast.LENGTH_SHORT).show();
            }

        }
    };


    /**
     * Receives the directory list and fills the three spinner lists in step, and only then loads
     * the contact, so the lookup in handler finds its ids.
     */
    private Handler catNameHandler = new Handler() {
        public void handleMessage(Message msg) {
            // 处理消息Message
            super.handleMessage(msg);

            CatgNameDto dto = (CatgNameDto) msg.obj;
            if (dto.getSuccess().equals("1")) {
                if (dto.getCurAppUser().size() > 0) {
                    spinnerList = dto.getCurAppUser();
                    // Appends rather than replaces, so each response adds to the lists that init
                    // creates empty.
                    for (CatgNameDataDto contactDir : spinnerList) {
                        spinnerStrList.add(contactDir.getDictName());
                        spinnerIdList.add(contactDir.getDictGuid());
                    }
                    // Defaults the choice to the first directory, matching position 0, which the
                    // spinner shows once its adapter is set.
                    CatgGuid = spinnerList.get(0).getDictGuid();

                    // 适配器
                    spinnerAdapter = new ArrayAdapter<String>(context,
                            R.layout.spinner_left_item, spinnerStrList);
                    // 设置样式
                    spinnerAdapter
                            .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    // 加载适配器
                    catgName.setAdapter(spinnerAdapter);

                    // 判断是否获取通讯录信息 修改使用
                    if (!id.equals("")) {
                        // Chained here rather than in onCreate so that the detail never arrives
                        // before the spinner ids exist.
                        getContactDetail();
                    }

                } else {
                    Toast.makeText(context, "暂无目录数据！",
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, dto.getStatus(),
                        Toast.LENGTH_SHORT).show();
            }

        }
    };

    /**
     * Receives the save response: success shows a toast and closes the screen, while failure keeps
     * the form open and shows the server status.
     */
    private Handler commonHandler = new Handler() {
        public void handleMessage(Message msg) {
            // 处理消息Message
            super.handleMessage(msg);

            CommonDto dto = (CommonDto) msg.obj;
            if (dto.getSuccess().equals("1")) {
                Toast.makeText(context, "成功！",
                        Toast.LENGTH_SHORT).show();
                // The screen closes only after the server reports success, so a failed save keeps
                // the user's edits.
                finish();
            } else {
                Toast.makeText(context, dto.getStatus(),
                        Toast.LENGTH_SHORT).show();
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_detail_editable_activity);

        // 取值
        id = this.getIntent().getStringExtra("id");

        // 初始化组件
        init();

        // 读取目录和详细
        getCatgName();

    }

    /**
     * 初始化组件
     */
    public void init() {
        // context must be set here, before the requests and listeners that use it run.
        context = this;

        // 保存
        save = (TextView) findViewById(R.id.save);

        // 返回
        back = (TextView) findViewById(R.id.contact_detail_back);

        // 电话按钮
        call1 = (ImageView) findViewById(R.id.call1);
        call2 = (ImageView) findViewById(R.id.call2);

        // 目录名称
        catgName = (Spinner) findViewById(R.id.contact_detail_catg_name);
        // 联系人名字
        name = (EditText) findViewById(R.id.contact_name);
        // 性别
        sex = (RadioGroup) findViewById(R.id.contact_sex);
        male = (RadioButton) findViewById(R.id.male);
        female = (RadioButton) findViewById(R.id.female);
        // 联系人电话
        phoneNum = (EditText) findViewById(R.id.contact_phone_num);
        // 电子邮箱
        email = (EditText) findViewById(R.id.contact_email);
        // QQ
        QQ = (EditText) findViewById(R.id.contact_qq);
        // 地址
        addr = (EditText) findViewById(R.id.contact_addr);
        // 单位
        deptName = (EditText) findViewById(R.id.contact_dept);
        // 部门
        deptSection = (EditText) findViewById(R.id.contact_section);
        // 职务
        deptDuty = (EditText) findViewById(R.id.contact_duty);
        // 单位电话
        deptTel = (EditText) findViewById(R.id.contact_tel);
        // 单位地址
        deptAddr = (EditText) findViewById(R.id.contact_dept_addr);
        // 备注
        memo = (EditText) findViewById(R.id.contact_memo);

        // 目录下拉combobox数据
        spinnerList = new ArrayList<CatgNameDataDto>();
        spinnerStrList = new ArrayList<String>();
        spinnerIdList = new ArrayList<String>();

        // 监听目录名称事件
        catgName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(
                            AdapterView<?> parent, View view, int position, long id) {
                        // position indexes spinnerList directly because the adapter was built from
                        // spinnerStrList in the same order.
                        CatgGuid =
                                spinnerList.get(position).getDictGuid();
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                        // With no selection, the id falls back to the same fixed value that
                        // InsOrUpd uses when CatgGuid is empty.
                        CatgGuid = "00000000-0000-0000-0000-000000000000";
                    }
                });
        // 监听性别事件
        sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            // Reads the checked button's label rather than its view id, so the mapping depends on
            // the male button's text being exactly 男.
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // 获取变更后的选中项的ID
                int radioButtonId = group.getCheckedRadioButtonId();
                // 根据ID获取RadioButton的实例
                RadioButton rb = (RadioButton) findViewById(radioButtonId);
                // 根据选中项更新性别值
                if (rb.getText().toString().equals("男")) {
                    sexStr = "1";
                } else {
                    sexStr = "2";
                }
            }
        });

        // One shared listener tells the four views apart by reference.
        save.setOnClickListener(click);
        back.setOnClickListener(click);
        call1.setOnClickListener(click);
        call2.setOnClickListener(click);

    }

    // 读取通讯录详细
    public void getContactDetail() {
        // Requests the contact whose guid is id; handler's handleMessage casts msg.obj to
        // ContactDetailDto, the class given to MyTask.
        Map<String, String> parms = new HashMap<String, String>();
        parms.put("contactGuid", id);
        MyTask<ContactDetailDto> task = new MyTask<ContactDetailDto>(context,
                ContactDetailDto.class, handler, parms,
                "GetContactDetailInfoListJsonResult");
        task.execute(new String[]{"GetContactDetailInfoListJson"});
    }

    // 读取通讯录目录
    public void getCatgName() {
        Map<String, String> parms = new HashMap<String, String>();
        // Directories are requested for the logged-in user id read through Utils, with contactType
        // fixed at 1.
        parms.put("curUserGuid",
                Utils.getUserStingInfo(context, "id"));
        parms.put("contactType", "1");
        MyTask<CatgNameDto> task = new MyTask<CatgNameDto>(context,
                CatgNameDto.class, catNameHandler, parms,
                "GetContactDirInfoListJsonResult");
        task.execute(new String[]{"GetContactDirInfoListJson"});
    }

    // 修改、保存通讯录
    public void InsOrUpd() {
        // 判断目录是否是默认值
        if (CatgGuid.equals("")) {
            // An untouched directory choice is sent as the same fixed fallback id that
            // onNothingSelected uses.
            CatgGuid = "00000000-0000-0000-0000-000000000000";
        }

        // The payload is a single JSON object built by string concatenation. Every free-text field
        // goes through escapeJson so that typed quotes or line breaks do not end a string early;
        // id, CatgGuid, sexStr and the user id are inserted as they are.
        Map<String, String> parms = new HashMap<String, String>();
        parms.put(
                "jsonStr",
                "{\"ContactGuid\":\"" + id + "\"," + "\"CatgGuid\":\""
                        + CatgGuid + "\"," + "\"UserName\":\""
                        + escapeJson(name.getText()) + "\"," + "\"Sex\":\"" + sexStr
                        + "\"," + "\"Tel\":\"" + escapeJson(phoneNum.getText()) + "\","
                        + "\"QQ\":\"" + escapeJson(QQ.getText()) + "\","
                        + "\"Email\":\"" + escapeJson(email.getText()) + "\","
                        + "\"Addr\":\"" + escapeJson(addr.getText()) + "\","
                        + "\"Dept_Name\":\"" + escapeJson(deptName.getText()) + "\","
                        + "\"Dept_Section\":\"" + escapeJson(deptSection.getText())
                        + "\"," + "\"Dept_Duty\":\"" + escapeJson(deptDuty.getText())
                        + "\"," + "\"Dept_Tel\":\"" + escapeJson(deptTel.getText())
                        + "\"," + "\"Dept_Addr\":\"" + escapeJson(deptAddr.getText())
                        + "\"," + "\"Memo\":\"" + escapeJson(memo.getText()) + "\","
                        + "\"CurUserGuid\":\""
                        + Utils.getUserStingInfo(context, "id") + "\"}");

        // commonHandler receives the reply and casts msg.obj to CommonDto, the class passed here.
        MyTask<CommonDto> task = new MyTask<CommonDto>(context,
                CommonDto.class, commonHandler, parms,
                "InsOrUpdContactInfoByJsonStrResult");
        task.execute(new String[]{"InsOrUpdContactInfoByJsonStr"});
    }

    // 转义输入内容中的JSON特殊字符
    private static String escapeJson(CharSequence value) {
        // Backslashes are doubled first so that the backslashes added for quotes and line breaks
        // are not doubled again; e.g. input a"b becomes a\"b, and a\b becomes a\\b.
        return value.toString().replace("\\", "\\\\").replace("\"", "\\\"")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    private View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 保存
            if (v == save) {
                // Only an exactly empty name blocks saving; a name made only of spaces passes
                // because it is not trimmed here.
                if (!name.getText().toString().equals("")) {
                    InsOrUpd();
                } else {
                    Toast.makeText(context, "姓名不能为空！",
                            Toast.LENGTH_SHORT).show();
                }
                // 返回
            } else if (v == back) {
                // Back leaves without saving, so any edits are discarded.
                finish();
                // 电话1按钮
            } else if (v == call1) {
                // 拨打电话
                if (phoneNum.getText().toString().trim().length() > 0) {
                    // Asks for confirmation, with the trimmed number in the title, before calling.
                    new AlertDialog
                            .Builder(context)
                            .setTitle(
                                    "拨打"
                                            + phoneNum.getText().toString()
                                            .trim())
                            .setIcon(android.R.drawable.ic_dialog_info)
                            .setPositiveButton("确定",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            // ACTION_CALL places the call directly instead of
                                            // opening the dialer, using the trimmed number.
                                            Intent intent = new Intent(
                                                    Intent.ACTION_CALL,
                                                    Uri.parse("tel:"
                                                            + phoneNum
                                                            .getText()
                                                            .toString()
                                                            .trim()));
                                            context.startActivity(intent);
                                        }
                                    })
                            .setNegativeButton("返回",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {

                                        }
                                    }).show();

                } else {
                    // A number made only of spaces counts as empty because the check trims it
                    // first.
                    Toast.makeText(context, "无电话！",
                            Toast.LENGTH_SHORT).show();
                }
                // 电话2按钮
            } else if (v == call2) {
                // 拨打电话
                if (deptTel.getText().toString().trim().length() > 0) {
                    // Same confirm-then-call flow as call1, but for the unit phone in deptTel.
                    new AlertDialog
                            .Builder(context)
                            .setTitle(
                                    "拨打"
                                            + deptTel.getText().toString()
                                            .trim())
                            .setIcon(android.R.drawable.ic_dialog_info)
                            .setPositiveButton("确定",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            Intent intent = new Intent(
                                                    Intent.ACTION_CALL,
                                                    Uri.parse("tel:"
                                                            + deptTel
                                                            .getText()
                                                            .toString()
                                                            .trim()));
                                            context.startActivity(intent);
                                        }
                                    })
                            .setNegativeButton("返回",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {

                                        }
                                    }).show();

                } else {
                    Toast.makeText(context, "无电话！",
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

}
