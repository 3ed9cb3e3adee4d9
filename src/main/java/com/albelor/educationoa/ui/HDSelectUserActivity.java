/*
 * Lets the user pick readers from one department at a time and hands the picks back to the
 * activity that opened it. On start it asks the server for departments of type "4". deptHandler
 * fills the spinner, and choosing an entry there calls getReaderList, whose reply arrives in
 * handler and refills the reader list. selectReaderMap maps user ID to user name and is the state
 * everything shares: list clicks and the select-all box add and remove entries, and both adapters
 * are refreshed from it. Nothing here clears the map, so picks are kept when the department or
 * type changes, and submit returns the map in a SerializableMap under "guidReaderMap".
 */
package com.albelor.educationoa.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.albelor.educationoa.dto.HuodongDeptDataDto;
import com.albelor.educationoa.dto.HuodongDeptDto;
import com.albelor.educationoa.dto.HuodongDeptLstCompDto;
import com.albelor.educationoa.dto.HuodongDeptLstDeptDto;
import com.albelor.educationoa.dto.HuodongUserDataDto;
import com.albelor.educationoa.dto.HuodongUserDto;
import com.albelor.educationoa.dto.SerializableMap;
import com.albelor.educationoa.service.MyTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 选择用户-页面
 *
 */

public class HDSelectUserActivity extends Activity {

    private Context context;
    private CheckBox isAll;
    private ListView selectListview; // 已选中的用户姓名
    private ListView readerListview; // 阅读者List
    private SelectAdapter selectAdapter;
    private ReaderAdapter readerAdapter;
    /**
     * Key is the user ID and value the user name; a HashMap keeps no order, so the selected-names
     * list follows hash order, not click order.
     */
    private Map<String, String> selectReaderMap; // 选中的阅读者Map
    /**
     * Users of the department now shown. ReaderAdapter.changeData copies the references into its
     * own list, so setStatus on an item here also changes the row the adapter draws.
     */
    private List<HuodongUserDataDto> userList; // 阅读者List
    /**
     * Read from the "isOnlyOne" intent extra; when true, submit refuses more than one pick.
     */
    private boolean isOnlyOne = false;

    private TextView submit; // 提交
    private TextView back;
    /**
     * "4" or "5". It decides which part of the department reply fills the spinner and how a
     * spinner position is turned into getReaderList arguments; jjg sets "4" and zsdw sets "5".
     */
    private String type = "4";
    private Spinner deptName; // 部门名称
    /**
     * jjgSpinnerList and zsdwSpinnerList hold entries in the same order as deptSpinnerStrList, so
     * a spinner position indexes them directly.
     */
    private List<HuodongDeptLstDeptDto> jjgSpinnerList;
    private List<HuodongDeptLstCompDto> zsdwSpinnerList;
    private TextView jjg;
    private TextView zsdw;

    private List<String> deptSpinnerStrList;
    private ArrayAdapter<String> deptSpinnerAdapter;

    /**
     * 获取阅读者
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HuodongUserDto userDto = (HuodongUserDto) msg.obj;
            // Only a success flag of "1" is treated as data. Users already in selectReaderMap are
            // marked checked, so earlier picks show ticked when the user comes back to a
            // department. For example, with 3 users of which all 3 are in the map, isAll ends up
            // checked; with 2 of 3 it stays unchecked.
            if (userDto.getSuccess().equals("1")) {
                if (userDto.getData().size() > 0) {
                    userList = userDto.getData();
                    int selectUserId = 0;
                    isAll.setChecked(false);
                    for (HuodongUserDataDto dto : userList) {
                        if (selectReaderMap.containsKey(dto.getID())) {
                            selectUserId++;
                            dto.setStatus(true);
                        }
                    }

                    if (selectUserId == userList.size()) {
                        isAll.setChecked(true);
                    }

                    readerAdapter.changeData(userList);
                    selectAdapter.changeData(getSelectReaderList(selectReaderMap));

                } else {
                    Toast.makeText(context, "暂无数据！", Toast.LENGTH_SHORT)
                            .show();
                    // The empty reply clears only the reader list; names already picked stay in
                    // the selected list and in the map.
                    userList.clear();
                    readerAdapter.changeData(userList);
                    isAll.setChecked(false);
                }

            } else {
                Toast.makeText(context, "获取数据失败！", Toast.LENGTH_SHORT).show();
                userList.clear();
                readerAdapter.changeData(userList);
                isAll.setChecked(false);
            }
        }
    };

    /**
     * 获取部门
     */
    private Handler deptHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HuodongDeptDto deptDto = (HuodongDeptDto) msg.obj;

            if (deptDto.getSuccess().equals("1")) {
                // Both a data item and at least one company inside it are required, because both
                // branches below read get(0) of these lists.
                if (deptDto.getData().size() > 0
                        && deptDto.getData().get(0).getLstComp().size() > 0) {

                    deptSpinnerStrList.clear();

                    // Type "4" lists the departments of the first company; type "5" lists the
                    // companies themselves.
                    if (type.equals("4")) {
                        jjgSpinnerList = deptDto.getData().get(0).getLstComp().get(0).getLstDepart();
                        for (HuodongDeptLstDeptDto dept : jjgSpinnerList) {
                            deptSpinnerStrList.add(dept.getDeptName());
                        }
                    } else if (type.equals("5")) {
                        zsdwSpinnerList = deptDto.getData().get(0).getLstComp();
                        for (HuodongDeptLstCompDto dept : zsdwSpinnerList) {
                            deptSpinnerStrList.add(dept.getCompName());
                        }
                    }

                    // A new adapter is built on each reply. From then on the spinner's selection
                    // drives getReaderList through onItemSelected.
                    deptSpinnerAdapter = new ArrayAdapter<String>(context, R.layout.spinner_center_item, deptSpinnerStrList);
                    deptSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    deptName.setAdapter(deptSpinnerAdapter);

                } else {
                    Toast.makeText(context, "暂无目录数据！", Toast.LENGTH_SHORT)
                            .show();
                    // Here the reader list and the spinner entries are cleared.
                    deptSpinnerStrList.clear();
                    if (deptSpinnerAdapter != null) {
                        deptSpinnerAdapter.notifyDataSetChanged();
                    }
                    userList.clear();
                    readerAdapter.changeData(userList);
                    isAll.setChecked(false);
                }

            } else {
                Toast.makeText(context, "获取目录数据失败！", Toast.LENGTH_SHORT).show();
                deptSpinnerStrList.clear();
                if (deptSpinnerAdapter != null) {
                    deptSpinnerAdapter.notifyDataSetChanged();
                }
                userList.clear();
                readerAdapter.changeData(userList);
                isAll.setChecked(false);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hd_select_user_activity);

        Intent intent = getIntent();
        isOnlyOne = intent.getBooleanExtra("isOnlyOne", false);

        init();
        getDept("4");
    }

    public void init() {
        context = this;

        // 获取控件
        submit = (TextView) findViewById(R.id.submit);
        back = (TextView) findViewById(R.id.read_user_back);
        jjg = (TextView) findViewById(R.id.jjg);
        zsdw = (TextView) findViewById(R.id.zsdw);
        isAll = (CheckBox) findViewById(R.id.all_select);
        selectListview = (ListView) findViewById(R.id.selected_reader);
        readerAdapter = new ReaderAdapter(context);
        readerListview = (ListView) findViewById(R.id.reader_list);
        readerListview.setAdapter(readerAdapter);

        selectReaderMap = new HashMap<String, String>();
        userList = new ArrayList<HuodongUserDataDto>();

        selectAdapter = new SelectAdapter(context);
        selectListview.setAdapter(selectAdapter);

        deptName = (Spinner) findViewById(R.id.dept_name);
        jjgSpinnerList = new ArrayList<HuodongDeptLstDeptDto>();
        zsdwSpinnerList = new ArrayList<HuodongDeptLstCompDto>();

        deptSpinnerStrList = new ArrayList<String>();

        // 绑定事件
        back.setOnClickListener(click);
        submit.setOnClickListener(click);
        jjg.setOnClickListener(click);
        zsdw.setOnClickListener(click);

        // 阅读者点击事件
        readerListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                HuodongUserDataDto subUser = (HuodongUserDataDto) parent
                        .getAdapter().getItem(position);

                // 判断是否选中
                int selectUserId = 0;
                // status holds the state before this click. Removing a pick always clears isAll.
                // Adding one counts how many users of the current list are in the map; for
                // example, with 4 users and 3 already picked, picking the fourth gives a count of
                // 4 and checks isAll.
                if (subUser.isStatus()) {
                    if (selectReaderMap.containsKey(subUser.getID())) {
                        selectReaderMap.remove(subUser.getID());
                    }
                    isAll.setChecked(false);
                } else {
                    selectReaderMap.put(subUser.getID(), subUser.getUserName());
                    for (HuodongUserDataDto dto : userList) {
                        if (selectReaderMap.containsKey(dto.getID())) {
                            selectUserId++;
                        }
                    }

                    if (selectUserId == userList.size()) {
                        isAll.setChecked(true);
                    }
                }

                // The flag is flipped only after the map is updated, so flag and map agree again.
                subUser.setStatus(!subUser.isStatus());
                readerAdapter.notifyDataSetChanged();
                selectAdapter.changeData(getSelectReaderList(selectReaderMap));
            }
        });
        isAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The CheckBox has already toggled; only users of the current list are picked or
                // cleared.
                boolean isChecked = ((CheckBox) v).isChecked();
                // Users of other departments that are already in the map are not touched.
                for (HuodongUserDataDto dto : userList) {
                    if (isChecked) {
                        selectReaderMap.put(dto.getID(), dto.getUserName());
                    } else {
                        selectReaderMap.remove(dto.getID());
                    }
                    dto.setStatus(isChecked);
                }
                selectAdapter.changeData(getSelectReaderList(selectReaderMap));
                // Redrawing the reader list makes each row's check box show the new status.
                readerAdapter.changeData(userList);
            }
        });

        deptName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Type "4" sends the chosen department's company ID and department ID; type "5"
                // sends the company ID with department "0".
                if (type.equals("4")) {
                    getReaderList(jjgSpinnerList.get(position).getCompID(), jjgSpinnerList.get(position).getID());
                } else if (type.equals("5")) {
                    getReaderList(zsdwSpinnerList.get(position).getID(), "0");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * 获取已选中的用户姓名集合
     */
    public List<String> getSelectReaderList(Map<String, String> selectReaderMap) {
        // Each key is looked up again to get its name. Two IDs with the same name give that name
        // twice, and an empty map gives an empty list.
        List<String> selectReaderList = new ArrayList<String>();
        Set<String> keySet = selectReaderMap.keySet();
        for (Object key : keySet) {
            String name = selectReaderMap.get(key.toString());
            selectReaderList.add(name);
        }
        return selectReaderList;
    }

    // 事件监听
    private View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == submit) { // 确定
                // The check applies only when isOnlyOne is set. A submit with no picks still
                // returns RESULT_OK with an empty map.
                if (selectReaderMap.size() > 1 && isOnlyOne) {
                    Toast.makeText(context, "只可选择一个用户！", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // 序列化map
                    SerializableMap myMap = new SerializableMap();
                    myMap.setMap(selectReaderMap);
                    bundle.putSerializable("guidReaderMap", myMap);
                    intent.putExtras(bundle);
                    // The caller receives RESULT_OK, and the picks are under the "guidReaderMap"
                    // extra.
                    setResult(RESULT_OK, intent);
                    finish();
                }
            } else if (v == back) { // 返回
                finish();
            } else if (v == jjg) { // 机关部门
                // The highlight moves to the tab that was tapped and departments are requested
                // again. The reader list changes only once the new spinner selection calls
                // getReaderList.
                type = "4";
                jjg.setTextColor(getResources().getColor(R.color.Blue));
                zsdw.setTextColor(getResources().getColor(R.color.LightBlack));
                getDept(type);
            } else if (v == zsdw) { // 直属单位
                type = "5";
                jjg.setTextColor(getResources().getColor(R.color.LightBlack));
                zsdw.setTextColor(getResources().getColor(R.color.Blue));
                getDept(type);
            }
        }
    };

    /**
     * 获取部门
     *
     * @param type 4-机关，5-直属单位
     */
    public void getDept(String type) {
        // The server reply is handled by deptHandler, which casts msg.obj to HuodongDeptDto. The
        // reply is read under "GetDeartInfoResult".
        Map<String, String> argsMap = new HashMap<String, String>();
        argsMap.put("type", type);

        MyTask<HuodongDeptDto> task = new MyTask<HuodongDeptDto>(
                context, HuodongDeptDto.class, deptHandler, argsMap,
                "GetDeartInfoResult");

        task.execute("GetDeartInfo");
    }

    /**
     * 获取阅读者
     */
    public void getReaderList(String compID, String deptID) {
        // The reply goes to handler, which casts msg.obj to HuodongUserDto.
        Map<String, String> argsMap = new HashMap<String, String>();
        argsMap.put("strCompID", compID); // 单位ID
        argsMap.put("strDeptID", deptID); // 部门ID

        MyTask<HuodongUserDto> task = new MyTask<HuodongUserDto>(context,
                HuodongUserDto.class, handler, argsMap,
                "GetDepartmentUsersResult");
        task.execute("GetDepartmentUsers");
    }


    /***************************************************************************************
     *************************** 适配器
     ***************************************************************************************/

    class SelectAdapter extends BaseAdapter {
        private Context context;
        private List<String> list;

        /**
         * SelectAdapter shows the names of the picked users. Its list starts empty and changes
         * only through changeData.
         */
        public SelectAdapter(Context context) {
            this.context = context;
            list = new ArrayList<String>();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public String getItem(int position) {
            if (list != null) {
                return list.get(position);
            } else {
                return null;
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * The given list is copied into this adapter's own list, so the caller can build a fresh
         * list each time. A null argument leaves the current rows unchanged.
         */
        public void changeData(List<String> list) {
            if (list == null) {
                return;
            }
            this.list.clear();
            this.list.addAll(list);
            notifyDataSetChanged();
        }

        class ViewHolder {
            public TextView name;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh = null;
            String name = list.get(position);
            // A new row is inflated only when there is no recycled view; a recycled view keeps its
            // ViewHolder in its tag, which avoids looking the view up again.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.select_reader_list_item, null);
                vh = new ViewHolder();

                vh.name = (TextView) convertView
                        .findViewById(R.id.selected_reader_name);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            vh.name.setText(name);
            return convertView;
        }
    }

    /**
     * ReaderAdapter shows one row per user, with a check box taken from the user's status. Taps
     * are handled by the list's onItemClick, not by the check box.
     */
    class ReaderAdapter extends BaseAdapter {
        private Context context;
        private List<HuodongUserDataDto> list;

        public ReaderAdapter(Context context) {
            this.context = context;
            list = new ArrayList<HuodongUserDataDto>();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public HuodongUserDataDto getItem(int position) {
            if (list != null) {
                return list.get(position);
            } else {
                return null;
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void changeData(List<HuodongUserDataDto> list) {
            if (list == null) {
                return;
            }
            this.list.clear();
            this.list.addAll(list);
            notifyDataSetChanged();
        }

        class ViewHolder {
            public CheckBox isSelect;
            public TextView name;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh = null;
            final HuodongUserDataDto user = list.get(position);
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.reader_list_item, null);
                vh = new ViewHolder();

                vh.name = (TextView) convertView.findViewById(R.id.name);

                vh.isSelect = (CheckBox) convertView
                        .findViewById(R.id.is_select);

                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            vh.name.setText(user.getUserName());
            vh.isSelect.setTag(Integer.valueOf(position)); // 设置每个checkbox的位置标签
            // The checked state is set every time a row is bound, so a recycled row cannot keep
            // the previous user's tick.
            vh.isSelect.setChecked(user.isStatus());

            return convertView;
        }
    }


}
