/*
 * Lets the user pick message recipients from three sources and returns the picks to the calling
 * activity as its result. The sources are departments of the user's own unit, departments of
 * outside units reached through a system group, and custom groups of a given type. Each source is
 * a chain of MyTask calls, and each response arrives as msg.obj at one of four Handlers. A group
 * list fills a Spinner, Android then reports that Spinner's first entry as selected, and its
 * listener requests the next level until a user list reaches the shared handler. The user list,
 * both adapters and the select-all box work from readerList, while selectReaderMap (userId to
 * name) and guidReaderMap (userGuid to name) keep the picks when the user switches source.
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

import com.albelor.educationoa.R;
import com.albelor.educationoa.dto.DanweiFenzuDataDto;
import com.albelor.educationoa.dto.DanweiFenzuDto;
import com.albelor.educationoa.dto.ReaderListDataDto;
import com.albelor.educationoa.dto.ReaderListDto;
import com.albelor.educationoa.dto.SerializableMap;
import com.albelor.educationoa.dto.XitongFenzuDataDto;
import com.albelor.educationoa.dto.XitongFenzuDto;
import com.albelor.educationoa.service.MyTask;
import com.albelor.educationoa.service.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 收件人选择页面
 */
public class ReadUserActivity extends Activity{

    private TextView submit, back, bendanwei, waidanwei, zidingyi;
    private Context context;
    private CheckBox isAll;
    private ReaderAdapter readerAdapter;
    private ListView readerListview, selectListview;
    private List<ReaderListDataDto> readerList;
    /**
     * Both maps are always changed together, keyed by userId and by userGuid, so that submit can
     * hand back either form of identifier for the same picks.
     */
    private Map<String, String> selectReaderMap, guidReaderMap; // 选中的收件人的Map
    private SelectAdapter selectAdapter;
    private String danweiId, xitongGroupId;
    /**
     * Sent as groupType by getZidingyi and getZidingyiUser; onCreate overwrites this default with
     * the caller's extra, which is null when the caller supplies none.
     */
    private String zidingyiType = "0"; // 自定义分组类型
    /**
     * Checked only at submit time: selecting more users in the list is still allowed, and the
     * limit is enforced when the result is returned.
     */
    private boolean isOnlyOne = false; // 判断收件人是否只能选择一个

    /**
     * Only bendanweiCatgName is shown for the own-unit source, xitongCatgName and danweiCatgName
     * together for outside units, and zidingyiCatgName alone for custom groups; the click listener
     * switches visibility to match.
     */
    private Spinner bendanweiCatgName, xitongCatgName, danweiCatgName, zidingyiCatgName; // 组的布局
    /**
     * Each DTO list is index-aligned with its name list below, so a Spinner position i maps
     * straight back to the DTO whose id is requested.
     */
    private List<DanweiFenzuDataDto> danweiSpinnerList, bendanweiSpinnerList; //部门分组集合
    private List<XitongFenzuDataDto> xitongSpinnerList, zidingyiSpinnerList; // 系统分组集合
    private List<String> xitongSpinnerStrList, danweiSpinnerStrList, zidingyiSpinnerStrList, bendanweiSpinnerStrList; // 系统分组名称集合、部门分组名称集合
    private ArrayAdapter<String> xitongSpinnerAdapter,danweiSpinnerAdapter, zidingyiSpinnerAdapter, bendanweiSpinnerAdapter; // 盛放spinner选项组件的adapter对象

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.read_user_activity);
        Intent intent = getIntent();
        zidingyiType = intent.getStringExtra("zidingyiType");
        isOnlyOne = intent.getBooleanExtra("isOnlyOne",false );
        // init must run before any fetch, because the handlers dereference the adapters, the maps
        // and readerList that it creates.
        init();
        // Starts the own-unit chain. bendanweiHandler fills the department Spinner, its first
        // entry's selection calls getBendanweiReaderList, and the shared handler then shows that
        // department's users.
        getBendanweiFenzu();
        bendanweiCatgName.setVisibility(View.VISIBLE);
    }

    public void init(){
        context = this;
        submit = (TextView) findViewById(R.id.submit);
        back = (TextView) findViewById(R.id.read_user_back);
        bendanwei = (TextView) findViewById(R.id.bendanwei);
        waidanwei = (TextView) findViewById(R.id.waidanwei);
        zidingyi = (TextView) findViewById(R.id.zidingyi);
        isAll = (CheckBox) findViewById(R.id.all_select);
        selectListview = (ListView) findViewById(R.id.selected_reader);
        readerListview = (ListView) findViewById(R.id.reader_list);
        readerAdapter = new ReaderAdapter(context);
        readerListview.setAdapter(readerAdapter);
        // Created empty here and never replaced, so picks made in one department survive loading
        // another department or switching source.
        selectReaderMap = new HashMap<>();
        guidReaderMap = new HashMap<>();
        readerList = new ArrayList<>();
        selectAdapter = new SelectAdapter(context);
        selectListview.setAdapter(selectAdapter);
        bendanweiCatgName = (Spinner) findViewById(R.id.bendanwei_catg_name);
        xitongCatgName = (Spinner) findViewById(R.id.xitong_catg_name);
        danweiCatgName = (Spinner) findViewById(R.id.danwei_catg_name);
        zidingyiCatgName = (Spinner) findViewById(R.id.zidingyi_catg_name);
        xitongSpinnerList = new ArrayList<XitongFenzuDataDto>();
        xitongSpinnerStrList = new ArrayList<String>();
        danweiSpinnerList = new ArrayList<DanweiFenzuDataDto>();
        danweiSpinnerStrList = new ArrayList<String>();
        zidingyiSpinnerList = new ArrayList<XitongFenzuDataDto>();
        zidingyiSpinnerStrList = new ArrayList<String>();
        bendanweiSpinnerList = new ArrayList<DanweiFenzuDataDto>();
        bendanweiSpinnerStrList = new ArrayList<String>();

        back.setOnClickListener(click);
        submit.setOnClickListener(click);
        bendanwei.setOnClickListener(click);
        waidanwei.setOnClickListener(click);
        zidingyi.setOnClickListener(click);

        // Tapping a row toggles that user. The DTO's status flag drives the row's CheckBox, while
        // the two maps drive the selected-names list and the result.
        readerListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter holds the same DTO objects as readerList (addAll copies references),
                // so setStatus below is also seen by the select-all loops.
                ReaderListDataDto item = (ReaderListDataDto) parent.getAdapter().getItem(position);
                // The branch follows the row's current status, not map membership, so the row flag
                // and the maps must be kept in step.
                if (item.isStatus()) {
                    // 移除已选择的用户数据
                    if (selectReaderMap.containsKey(item.getUserId())) {
                        selectReaderMap.remove(item.getUserId());
                    }
                    if(guidReaderMap.containsKey(item.getUserGuid())){
                        guidReaderMap.remove(item.getUserGuid());
                    }
                    // Any removal means not every row is picked any more, so select-all is cleared
                    // without recounting.
                    isAll.setChecked(false);
                } else {
                    // 将选中的用户数据放入Map
                    selectReaderMap.put(item.getUserId(), item.getUserName());
                    guidReaderMap.put(item.getUserGuid(), item.getUserName());
                    // Counts how many loaded users are in selectReaderMap. For example, with 3
                    // rows where 2 were already picked, picking the third gives i = 3, which
                    // equals the size, so select-all becomes checked.
                    int i = 0;
                    for(ReaderListDataDto readerListDataDto : readerList){
                        if(selectReaderMap.containsKey(readerListDataDto.getUserId())){
                            i++;
                        }
                    }
                    if(i == readerList.size()){
                        isAll.setChecked(true);
                    }
                }
                // Flipped only after the branch above, which had to read the old state.
                item.setStatus(!item.isStatus());
                // The DTO was changed in place, so a plain refresh is enough here and changeData
                // is not needed.
                readerAdapter.notifyDataSetChanged();
                // Rebuilds the selected-names strip from the whole map, so it also lists picks
                // from other departments or groups.
                selectAdapter.changeData(getSelectReaderList(selectReaderMap));
            }
        });
        isAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A CheckBox toggles itself before calling onClick, so this is already the new
                // state the user chose.
                boolean isChecked = ((CheckBox) v).isChecked();
                if(isChecked){
                    // Adds every loaded user to both maps and marks each row. Re-adding an
                    // existing key only rewrites the same name.
                    for(ReaderListDataDto readerListDataDto : readerList){
                        selectReaderMap.put(readerListDataDto.getUserId(), readerListDataDto.getUserName());
                        guidReaderMap.put(readerListDataDto.getUserGuid(), readerListDataDto.getUserName());
                        readerListDataDto.setStatus(true);
                    }
                } else {
                    // Clears only the users currently loaded; picks from other departments or
                    // groups stay in the maps.
                    for(ReaderListDataDto readerListDataDto : readerList){
                        if (selectReaderMap.containsKey(readerListDataDto.getUserId())) {
                            selectReaderMap.remove(readerListDataDto.getUserId());
                        }
                        if(guidReaderMap.containsKey(readerListDataDto.getUserGuid())){
                            guidReaderMap.remove(readerListDataDto.getUserGuid());
                        }
                        readerListDataDto.setStatus(false);
                    }
                }
                selectAdapter.changeData(getSelectReaderList(selectReaderMap));
                // Copies readerList into the adapter's separate list. changeData clears its own
                // list before addAll, so it must never be given that same list.
                readerAdapter.changeData(readerList);
            }
        });
        // Second level of the outside-unit chain: the chosen system group's id requests its
        // departments, which come back to catgNameHandler as a DanweiFenzuDto.
        xitongCatgName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int i, long arg3) {
                // Index i is valid because this Spinner's adapter was built from
                // xitongSpinnerStrList in the same order as xitongSpinnerList.
                xitongGroupId = xitongSpinnerList.get(i).getGroupId();
                getDanweiFenzu(xitongSpinnerList.get(i).getGroupId());
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        // Last level of the outside-unit chain: the chosen department's users are requested
        // through getReaderList(String) and land in the shared handler.
        danweiCatgName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int i, long arg3) {
                danweiId = danweiSpinnerList.get(i).getDeptId();
                getReaderList(danweiSpinnerList.get(i).getDeptId());
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        // Loads the members of the chosen custom group, filtered by zidingyiType, into the shared
        // user list.
        zidingyiCatgName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int i, long arg3) {
                getZidingyiUser(zidingyiSpinnerList.get(i).getGroupId());
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        // Loads the chosen own-unit department's users. This fires for the first entry once
        // bendanweiHandler sets the adapter, and again on each change.
        bendanweiCatgName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int i, long arg3) {
                getBendanweiReaderList(bendanweiSpinnerList.get(i).getDeptId());
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
    }

    /**
     * One listener serves all five text views and tells them apart by identity comparison with the
     * fields.
     */
    private View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == submit) {
                // Either map having more than one entry is enough to refuse. Zero picks pass, so
                // an empty result can be returned. For example, with isOnlyOne set and one pick,
                // both sizes are 1 and the result is sent.
                if((selectReaderMap.size() > 1 || guidReaderMap.size() > 1) && isOnlyOne){
                    Toast.makeText(context, "只可选择一个用户！", Toast.LENGTH_SHORT).show();
                } else {
                    Intent i = new Intent();
                    Bundle bundle = new Bundle();
                    SerializableMap sMap = new SerializableMap();
                    SerializableMap guidMap = new SerializableMap();
                    // Maps are wrapped in SerializableMap so they can go into the Bundle with
                    // putSerializable; the keys "ReaderMap" and "guidReaderMap" are what the
                    // caller reads.
                    sMap.setMap(selectReaderMap); // 将map数据添加到封装的SerializableMap中
                    guidMap.setMap(guidReaderMap);
                    bundle.putSerializable("ReaderMap", sMap);
                    bundle.putSerializable("guidReaderMap", guidMap);
                    i.putExtras(bundle);
                    // RESULT_OK is set only on this path; back calls finish with no result set.
                    setResult(Activity.RESULT_OK, i);
                    finish();
                }
            } else if (v == back) {
                finish();
            } else if (v == bendanwei) {
                bendanwei.setTextColor(getResources().getColor(R.color.Blue));
                waidanwei.setTextColor(getResources().getColor(R.color.LightBlack));
                zidingyi.setTextColor(getResources().getColor(R.color.LightBlack));

                bendanweiCatgName.setVisibility(View.VISIBLE);
                xitongCatgName.setVisibility(View.GONE);
                danweiCatgName.setVisibility(View.GONE);
                zidingyiCatgName.setVisibility(View.GONE);
                // Switching back to the own-unit tab loads the current user's department through
                // the no-argument getReaderList. The department Spinner keeps its earlier entries
                // and is not re-requested.
                getReaderList();
            } else if (v == waidanwei) {
                bendanwei.setTextColor(getResources().getColor(R.color.LightBlack));
                waidanwei.setTextColor(getResources().getColor(R.color.Blue));
                zidingyi.setTextColor(getResources().getColor(R.color.LightBlack));

                bendanweiCatgName.setVisibility(View.GONE);
                xitongCatgName.setVisibility(View.VISIBLE);
                danweiCatgName.setVisibility(View.VISIBLE);
                zidingyiCatgName.setVisibility(View.GONE);
                // Starts the outside-unit chain. catgNameHandler fills the system-group Spinner,
                // whose selection listener then requests departments.
                getXitongFenzu();
            } else if (v == zidingyi) {
                bendanwei.setTextColor(getResources().getColor(R.color.LightBlack));
                waidanwei.setTextColor(getResources().getColor(R.color.LightBlack));
                zidingyi.setTextColor(getResources().getColor(R.color.Blue));

                bendanweiCatgName.setVisibility(View.GONE);
                xitongCatgName.setVisibility(View.GONE);
                danweiCatgName.setVisibility(View.GONE);
                zidingyiCatgName.setVisibility(View.VISIBLE);
                // Requests the custom groups of zidingyiType. zidingyiHandler fills the Spinner,
                // and its selection loads that group's members.
                getZidingyi();
            }
        }
    };

    /**
     * Shared by every user-list request (own department, own-unit department, outside department,
     * custom group). Built with the no-argument Handler constructor while the activity is created,
     * so messages are handled on the UI thread that may touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ReaderListDto dto = (ReaderListDto) msg.obj;
            // "1" in success marks a usable response; any other value shows the server's status
            // text and empties the list.
            if (dto.getSuccess().equals("1")) {
                if (dto.getCurAppUser().size() > 0) {
                    // readerList now points at the response's own list. That keeps it separate
                    // from the adapter's list, which changeData copies into.
                    readerList = dto.getCurAppUser();
                    isAll.setChecked(false);
                    int count = 0;
                    // Restores ticks for users already picked, so a department seen before shows
                    // its earlier choices. Rows not in the map keep whatever status the response
                    // carried.
                    for(ReaderListDataDto readerListDataDto : readerList){
                        if(selectReaderMap.containsKey(readerListDataDto.getUserId())){
                            readerListDataDto.setStatus(true);
                            count ++ ;
                        }
                    }
                    // Because of the size > 0 check above, this checks select-all only when every
                    // loaded user is already picked, never for an empty list.
                    if(count == readerList.size()){
                        isAll.setChecked(true);
                    }
                    readerAdapter.changeData(readerList);
                    selectAdapter.changeData(getSelectReaderList(selectReaderMap));
                } else {
                    // An empty but successful response clears the rows and select-all. The
                    // selected-names strip and both maps are left as they are.
                    Toast.makeText(context, "暂无数据！", Toast.LENGTH_SHORT).show();
                    readerList.clear();
                    readerAdapter.changeData(readerList);
                    isAll.setChecked(false);
                }
            } else {
                Toast.makeText(context, dto.getStatus(), Toast.LENGTH_SHORT).show();
                readerList.clear();
                readerAdapter.changeData(readerList);
                isAll.setChecked(false);
            }
        }
    };

    /**
     * Serves both levels of the outside-unit chain and tells them apart by the response type:
     * XitongFenzuDto carries system groups and DanweiFenzuDto carries departments.
     */
    private Handler catgNameHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Getting a new group list leads to a new first-entry selection, which requests that
            // group's departments and replaces the department Spinner.
            if (msg.obj instanceof XitongFenzuDto) {
                XitongFenzuDto catgNameDto = (XitongFenzuDto) msg.obj;
                if (catgNameDto.getSuccess().equals("1")) {
                    if (catgNameDto.getCurAppUser().size() > 0) {
                        xitongSpinnerList = catgNameDto.getCurAppUser();
                        xitongSpinnerStrList.clear();
                        for (XitongFenzuDataDto dto : xitongSpinnerList) {
                            xitongSpinnerStrList.add(dto.getGroupName());
                        }

                        // Records the first group, which Android reports as selected once the
                        // adapter is set.
                        xitongGroupId = xitongSpinnerList.get(0).getGroupId();
                        xitongSpinnerAdapter = new ArrayAdapter<String>(context, R.layout.spinner_center_item, xitongSpinnerStrList);
                        xitongSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        xitongCatgName.setAdapter(xitongSpinnerAdapter);
                    } else {
                        Toast.makeText(context, "暂无目录数据！", Toast.LENGTH_SHORT).show();
                        readerList.clear();
                        readerAdapter.changeData(readerList);
                        isAll.setChecked(false);
                    }
                } else {
                    Toast.makeText(context, catgNameDto.getStatus(), Toast.LENGTH_SHORT).show();
                    readerList.clear();
                    readerAdapter.changeData(readerList);
                    isAll.setChecked(false);
                }
            } else if (msg.obj instanceof DanweiFenzuDto) {
                DanweiFenzuDto dto = (DanweiFenzuDto) msg.obj;
                if (dto.getSuccess().equals("1")) {
                    if (dto.getCurAppUser().size() > 0) {
                        danweiSpinnerList = dto.getCurAppUser();
                        danweiSpinnerStrList.clear();
                        for (DanweiFenzuDataDto dto2 : danweiSpinnerList) {
                            danweiSpinnerStrList.add(dto2.getDeptName());
                        }
                        // Keeps danweiId aligned with the entry the Spinner shows first, before
                        // the listener sets it again.
                        danweiId = danweiSpinnerList.get(0).getDeptId();

                        danweiSpinnerAdapter = new ArrayAdapter<String>(context, R.layout.spinner_center_item, danweiSpinnerStrList);
                        danweiSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        danweiCatgName.setAdapter(danweiSpinnerAdapter);
                    } else {
                        Toast.makeText(context, "暂无目录数据！", Toast.LENGTH_SHORT).show();
                        readerList.clear();
                        readerAdapter.changeData(readerList);
                        isAll.setChecked(false);
                    }
                } else {
                    Toast.makeText(context, dto.getStatus(), Toast.LENGTH_SHORT).show();
                    readerList.clear();
                    readerAdapter.changeData(readerList);
                    isAll.setChecked(false);
                }
            }
        }
    };

    /**
     * Handles the custom-group list for the custom tab. Group rows reuse XitongFenzuDataDto, and
     * only their names and groupIds are read.
     */
    private Handler zidingyiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            XitongFenzuDto zidingyiDto = (XitongFenzuDto) msg.obj;
            if (zidingyiDto.getSuccess().equals("1")) {
                if (zidingyiDto.getCurAppUser().size() > 0) {
                    zidingyiSpinnerList = zidingyiDto.getCurAppUser();
                    zidingyiSpinnerStrList.clear();
                    for (XitongFenzuDataDto dto : zidingyiSpinnerList) {
                        zidingyiSpinnerStrList.add(dto.getGroupName());
                    }

                    // A fresh adapter is created on each response, so the Spinner reports a
                    // selection again and the first group's members are reloaded.
                    zidingyiSpinnerAdapter = new ArrayAdapter<String>(context, R.layout.spinner_center_item, zidingyiSpinnerStrList);
                    zidingyiSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    zidingyiCatgName.setAdapter(zidingyiSpinnerAdapter);
                } else {
                    Toast.makeText(context, "暂无目录数据！", Toast.LENGTH_SHORT).show();
                    readerList.clear();
                    readerAdapter.changeData(readerList);
                    isAll.setChecked(false);
                }
            } else {
                Toast.makeText(context, zidingyiDto.getStatus(), Toast.LENGTH_SHORT).show();
                readerList.clear();
                readerAdapter.changeData(readerList);
                isAll.setChecked(false);
            }
        }
    };

    /**
     * Handles the own unit's department list requested by getBendanweiFenzu, both at startup and
     * from no other caller shown.
     */
    private Handler bendanweiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DanweiFenzuDto bendanweiDto = (DanweiFenzuDto) msg.obj;
            if (bendanweiDto.getSuccess().equals("1")) {
                if (bendanweiDto.getCurAppUser().size() > 0) {
                    bendanweiSpinnerList = bendanweiDto.getCurAppUser();
                    bendanweiSpinnerStrList.clear();
                    for (DanweiFenzuDataDto dto : bendanweiSpinnerList) {
                        bendanweiSpinnerStrList.add(dto.getDeptName());
                    }
                    // Setting this adapter is what starts the first own-unit user load, through
                    // the Spinner's selection listener.
                    bendanweiSpinnerAdapter = new ArrayAdapter<String>(context, R.layout.spinner_center_item, bendanweiSpinnerStrList);
                    bendanweiSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    bendanweiCatgName.setAdapter(bendanweiSpinnerAdapter);
                } else {
                    Toast.makeText(context, "暂无目录数据！", Toast.LENGTH_SHORT).show();
                    readerList.clear();
                    readerAdapter.changeData(readerList);
                    isAll.setChecked(false);
                }
            } else {
                Toast.makeText(context, bendanweiDto.getStatus(), Toast.LENGTH_SHORT).show();
                readerList.clear();
                readerAdapter.changeData(readerList);
                isAll.setChecked(false);
            }
        }
    };

    /**
     * Draws readerList rows as a name plus a CheckBox that mirrors each DTO's status. It keeps its
     * own list, filled only through changeData.
     */
    class ReaderAdapter extends BaseAdapter {
        private Context context;
        private List<ReaderListDataDto> list;

        public ReaderAdapter(Context context) {
            this.context = context;
            this.list = new ArrayList<>();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public ReaderListDataDto getItem(int position) {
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
         * A null argument leaves the current rows unchanged. Otherwise the rows are replaced by a
         * copy of the given list's references.
         */
        public void changeData(List<ReaderListDataDto> otherList) {
            if (otherList == null) {
                return;
            }
            list.clear();
            list.addAll(otherList);
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Row views are recycled through the ViewHolder kept in the tag, so the name and tick
            // must be set again for every position.
            ReaderListDataDto infoDto = list.get(position);
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.reader_list_item, null);
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.isSelect = (CheckBox) convertView.findViewById(R.id.is_select);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.name.setText(infoDto.getUserName());
            // The CheckBox only shows state; picking is handled by the ListView item click
            // listener, which updates status and refreshes.
            holder.isSelect.setTag(position);
            holder.isSelect.setChecked(infoDto.isStatus());
            return convertView;
        }

        class ViewHolder {
            public TextView name;
            public CheckBox isSelect;
        }
    }

    /**
     * Lists the names of all picked users, built from selectReaderMap by getSelectReaderList.
     */
    class SelectAdapter extends BaseAdapter {
        private Context context;
        private List<String> list;

        public SelectAdapter(Context context) {
            this.context = context;
            this.list = new ArrayList<>();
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
         * Same replace-by-copy rule as ReaderAdapter.changeData; a null list is ignored.
         */
        public void changeData(List<String> otherList) {
            if (otherList == null) {
                return;
            }
            list.clear();
            list.addAll(otherList);
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            String infoDto = list.get(position);
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.select_reader_list_item, null);
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.selected_reader_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.name.setText(infoDto);
            return convertView;
        }

        class ViewHolder {
            public TextView name;
        }
    }

    /**
     * Returns the map's values in HashMap key order, not in the order they were picked. Two users
     * with the same name show as two entries because the keys are ids.
     */
    public List<String> getSelectReaderList(Map<String, String> map) {
        List<String> list = new ArrayList<>();
        Set<?> keySet = map.keySet();
        for (Object s : keySet) {
            // Keys are Strings, so toString gives back the same key for the lookup.
            list.add(map.get(s.toString()));
        }
        return list;
    }

    /**
     * 获取本单位收件人列表
     */
    public void getReaderList(){
        // Lists users of the current user's own department and sends only the stored user id as
        // curUserGuid.
        Map<String, String> params = new HashMap<String, String>();
        params.put("curUserGuid", Utils.getUserStingInfo(context, "id"));

        MyTask<ReaderListDto> myTask = new MyTask<ReaderListDto>(context, ReaderListDto.class, handler, params, "GetCurDeptUserInfoListJsonResult");
        myTask.execute("GetCurDeptUserInfoListJson");
    }

    public void getBendanweiFenzu() {
        Map<String, String> map = new HashMap<>();
        map.put("userGuid", Utils.getUserStingInfo(context, "id"));
        MyTask<DanweiFenzuDto> myTask = new MyTask<DanweiFenzuDto>(context, DanweiFenzuDto.class, bendanweiHandler, map, "GetSysSectionInfoListJsonByUserGuidResult");
        myTask.execute("GetSysSectionInfoListJsonByUserGuid");
    }


    /**
     * Sends both the user id and the department id; the reply goes to the shared user-list
     * handler.
     */
    public void getBendanweiReaderList(String danweiId){
        Map<String, String> params = new HashMap<String, String>();
        params.put("curUserGuid", Utils.getUserStingInfo(context, "id"));
        params.put("deptId", danweiId);

        MyTask<ReaderListDto> myTask = new MyTask<ReaderListDto>(context, ReaderListDto.class, handler, params, "GetSysSectionUserInfoListJsonResult");
        myTask.execute("GetSysSectionUserInfoListJson");
    }

    /**
     *  获取指定单位收件人列表
     * @param danweiId
     */
    public void getReaderList(String danweiId){
        // Sends only deptId and no user id, and is used for the outside-unit departments.
        Map<String, String> params = new HashMap<String, String>();
        params.put("deptId", danweiId);

        MyTask<ReaderListDto> myTask = new MyTask<ReaderListDto>(context, ReaderListDto.class, handler, params, "GetSysDeptUserInfoListJsonResult");
        myTask.execute("GetSysDeptUserInfoListJson");
    }

    /**
     * 获取外单位上级系统分组列表
     */
    public void getXitongFenzu(){
        // Sends no parameters at all; every system group comes back to catgNameHandler as an
        // XitongFenzuDto.
        HashMap<String, String> map = new HashMap<>();
        MyTask<XitongFenzuDto> myTask = new MyTask<XitongFenzuDto>(context, XitongFenzuDto.class, catgNameHandler, map, "GetSysDeptGroupInfoListJsonResult");
        myTask.execute("GetSysDeptGroupInfoListJson");
    }

    /**
     *  获取外单位分组
     * @param groupId
     */
    public void getDanweiFenzu(String groupId){
        // Its reply goes to catgNameHandler as a DanweiFenzuDto, which replaces the department
        // Spinner's entries.
        Map<String, String> map = new HashMap<>();
        map.put("groupId", groupId);
        MyTask<DanweiFenzuDto> myTask = new MyTask<DanweiFenzuDto>(context, DanweiFenzuDto.class, catgNameHandler, map, "GetSysDeptInfoListJsonByGroupIdResult");
        myTask.execute("GetSysDeptInfoListJsonByGroupId");
    }

    /**
     *  获取自定义分组
     */
    public void getZidingyi(){
        Map<String, String> map = new HashMap<>();
        map.put("curUserGuid", Utils.getUserStingInfo(context, "id"));
        // Carries the type from the launching intent, so different callers can show different
        // kinds of custom groups.
        map.put("groupType", zidingyiType);
        MyTask<XitongFenzuDto> myTask = new MyTask<XitongFenzuDto>(context, XitongFenzuDto.class, zidingyiHandler, map, "GetCusUserGroupInfoListByTypeResult");
        myTask.execute("GetCusUserGroupInfoListByType");
    }

    /**
     * 获取自定义分组用户列表
     * @param catgId
     */
    public void getZidingyiUser(String catgId){
        // Sends the same groupType as getZidingyi, so members are filtered by the same
        // custom-group type whose list is shown.
        Map<String, String> params = new HashMap<String, String>();
        params.put("groupId", catgId);
        params.put("groupType", zidingyiType);
        MyTask<ReaderListDto> myTask = new MyTask<ReaderListDto>(context, ReaderListDto.class, handler, params, "GetCusGroupUserInfoListByTypeResult");
        myTask.execute("GetCusGroupUserInfoListByType");
    }
}
