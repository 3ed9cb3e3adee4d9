/*
 * Lists car-use requests page by page in a pull-to-refresh list, in one of three modes chosen by
 * the "type" intent extra: apply, in approval, or approval finished. getListData sends a
 * GetYCGLList request for one page. The reply reaches handler, which recomputes pageCount from the
 * total count; setVacationList then replaces or appends adapter rows according to flushType, and
 * loadComplete resets the list's pull state. flushType, pageIndex, pageCount and isLoading are
 * shared between the pull callbacks and the handler, so each pull sets flushType before it
 * requests. Tapping a row opens the apply, audit or detail screen, depending on the mode and the
 * row's audit status.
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.albelor.educationoa.dto.CarListDataDto;
import com.albelor.educationoa.dto.CarListDto;
import com.albelor.educationoa.service.MyTask;
import com.albelor.educationoa.service.Utils;
import com.albelor.educationoa.slidingdelete.SlidingDeleteListView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用车列表
 *
 */
public class CarListActivity extends Activity implements SlidingDeleteListView.IXListViewListener {
    private Context context;
    private ImageView backBtn;// 返回按钮
    private TextView titleTv;
    private TextView applyTv;
    private SlidingDeleteListView listview;
    private CarAdapter mAdapter;// 列表适配器
    /**
     * Mode code ("1", "2" or "3"), sent to the server and used to route row clicks. It stays "1"
     * when the extra matches none of the three names.
     */
    private String type = "1";
    /**
     * Guards onRefresh and onLoadMore so that only one pull request is outstanding; loadComplete
     * clears it.
     */
    private boolean isLoading = false;// 判断是否在加载数据
    private int flushType = 0;// 刷新类型，0不刷新，1下拉刷新，2上拉加载
    private static final int DOWN_TYPE = 1;
    private static final int UP_TYPE = 2;
    /**
     * Total pages, derived in handler from the reply's count and the stored page size. It stays 0
     * until a reply carries a count, so loading more is refused until then (1 + 1 > 0).
     */
    private int pageCount = 0;
    /**
     * Last page loaded; the next pull-up requests pageIndex + 1.
     */
    private int pageIndex = 1;
    /**
     * Shared by the day-count calculation of every row in getView.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    /**
     * Formats the day count with at least one integer digit and exactly two decimals, so 0.5 days
     * shows as 0.50.
     */
    DecimalFormat df = new DecimalFormat("######0.00");

    private View.OnClickListener click = new View.OnClickListener() {// 点击监听

        @Override
        public void onClick(View v) {
            if (v == backBtn) {// 返回按钮
                finish();
            } else if (v == applyTv) {// 申请
                // A new application opens the apply screen with an empty fileGuid, whereas editing
                // a row passes that row's guid.
                Intent intent = new Intent(context, CarApplyActivity.class);
                intent.putExtra("fileGuid", "");
                startActivity(intent);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {// 初始化
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_list_activity);
        init();
        String intentType = getIntent().getStringExtra("type");
        // "apply" also shows the apply button; "daishenpi" and "yishenpi" only set the mode and
        // retitle the screen.
        if (intentType.equals("apply")) {
            type = "1";
            titleTv.setText("申请");
            applyTv.setVisibility(View.VISIBLE);
        } else if (intentType.equals("daishenpi")) {
            type = "2";
            titleTv.setText("审批中");
        } else if (intentType.equals("yishenpi")) {
            type = "3";
            titleTv.setText("审批完成");
        }
        pageIndex = 1;
        // Initial load, with flushType still 0, so the reply replaces the list and leaves the pull
        // views untouched.
        getListData(1);
    }

    public void init() {
        context = this;
        backBtn = (ImageView) findViewById(R.id.back_btn);
        titleTv = (TextView) findViewById(R.id.title_tv);
        applyTv = (TextView) findViewById(R.id.apply_tv);
        listview = (SlidingDeleteListView) findViewById(R.id.car_ListView);
        mAdapter = new CarAdapter(context);

        listview.setXListViewListener(this);
        listview.setPullLoadEnable(true);
        listview.setPullRefreshEnable(true);// 设置列表是否可以刷新
        listview.setAdapter(mAdapter);// 设置列表数据
        // In mode 1, a row whose audit status is "0" reopens the apply screen for editing, and any
        // other row opens the detail screen. Mode 2 opens the audit screen; mode 3 opens the
        // detail screen.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {// 列表项点击
                CarListDataDto dto = (CarListDataDto) parent.getAdapter()
                        .getItem(position);
                if (type.equals("1")) {
                    if (dto.getAudit_Status().equals("0")) {
                        Intent intent = new Intent(context,
                                CarApplyActivity.class);
                        intent.putExtra("fileGuid", dto.getGuid());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(context,
                                CarDetailActivity.class);
                        intent.putExtra("fileGuid", dto.getGuid());
                        startActivity(intent);
                    }

                } else if (type.equals("2")) {
                    Intent intent = new Intent(context, CarAuditActivity.class);
                    intent.putExtra("fileGuid", dto.getGuid());
                    startActivity(intent);
                } else if (type.equals("3")) {
                    Intent intent = new Intent(context,
                            CarDetailActivity.class);
                    intent.putExtra("fileGuid", dto.getGuid());
                    startActivity(intent);
                }
            }
        });

        backBtn.setOnClickListener(click);
        applyTv.setOnClickListener(click);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs right after onCreate, so the first display requests page 1 a second time.
        // The list is replaced, not appended, because flushType is 0. A pull still outstanding
        // keeps a pull type so its response still calls loadComplete.
        pageIndex = 1;
        flushType = isLoading ? DOWN_TYPE : 0;
        getListData(1);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        if (isLoading)
            return;
        // When offline, the pull indicator is closed at once and no request is sent.
        if (!Utils.isNetworkAvailable(context)) {
            loadComplete();
            return;
        }
        flushType = DOWN_TYPE;
        sendFlushRequest(DOWN_TYPE);
        // Set after the request is sent. The handler clears it through loadComplete when the reply
        // arrives.
        isLoading = true;
    }

    /**
     * 上拉加载
     */
    @Override
    public void onLoadMore() {
        if (isLoading)
            return;
        if (!Utils.isNetworkAvailable(context)) {
            loadComplete();
            return;
        }
        // Example: with pageCount 3, pageIndex 2 loads page 3, but pageIndex 3 shows the last-page
        // toast and stops.
        if (pageIndex + 1 > pageCount) {// 判断是否是最后一页
            Toast.makeText(context, "已经是最后一页了哦！", Toast.LENGTH_SHORT).show();
            loadComplete();
            return;
        }
        flushType = UP_TYPE;
        sendFlushRequest(UP_TYPE);
        isLoading = true;
    }

    /**
     * No-op; required by the list listener interface, as is onScrollListener below.
     */
    @Override
    public void onScrollListenerBottom() {// 列表滚到底部

    }

    @Override
    public void onScrollListener(int scrollY) {// 列表滑动

    }

    /**
     * Ends both pull states. It calls showLast when no page remains after pageIndex and
     * stopLoadMore otherwise, then stamps the refresh time and clears isLoading.
     */
    private void loadComplete() {
        listview.stopRefresh();
        if (pageIndex + 1 > pageCount) {
            listview.showLast();
        } else {
            listview.stopLoadMore();
        }
        listview.setRefreshTime(Utils.getNowTime());
        isLoading = false;
    }

    private void sendFlushRequest(int type) {
        if (type == DOWN_TYPE || type == 0) {// 首次加载或下拉刷新，从第一页开始
            pageIndex = 1;
            getListData(1);
        } else if (type == UP_TYPE) {// 加载数据，页数加一
            // Pre-increments pageIndex so that it already names the requested page; handler undoes
            // this on a failed reply.
            getListData(++pageIndex);
        }
    }

    /**
     * Only a success value of "1" changes rows. Null data leaves the list as it was, because the
     * adapter ignores null.
     */
    public void setVacationList(CarListDto dto) {
        if (dto.getSuccess().equals("1")) {
            // flushType decides between replacing (0 and pull-down) and appending (pull-up). Case
            // 0 also resets pageIndex to 1, because a plain load always fetches page 1.
            switch (flushType) {
                case 0:
                    pageIndex = 1;// 如果不是上拉加载或下拉刷新，即当前页码为第一页
                    mAdapter.changeAllData(dto.getData());
                    break;
                case UP_TYPE:
                    mAdapter.appendDataToEnd(dto.getData());// 上拉加载，添加数据到末尾
                    break;
                case DOWN_TYPE:
                    mAdapter.changeAllData(dto.getData());// 修改适配器数据
                    break;
            }
        }
    }

    private Handler handler = new Handler() {// 处理列表设置的Handler
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CarListDto dto = (CarListDto) msg.obj;
            if (dto.getSuccess().equals("1")) {// 成功返回数据
                // A missing or empty count keeps the previous pageCount.
                if (dto.getCount() != null && !dto.getCount().equals("")) {
                    int count = Integer.parseInt(dto.getCount());
                    // Ceiling division by the stored page size. For count 23 and page size 10, 23
                    // % 10 = 3, so 23 / 10 + 1 = 3 pages; count 20 gives exactly 2.
                    if (count
                            % Integer.parseInt((String.valueOf(Utils
                            .getUserIntInfo(context, "curPageSiz")))) == 0) {
                        pageCount = count
                                / Integer.parseInt((String.valueOf(Utils
                                .getUserIntInfo(context, "curPageSiz"))));
                    } else {
                        pageCount = (count / Integer.parseInt((String
                                .valueOf(Utils.getUserIntInfo(context,
                                        "curPageSiz")))))
                                + 1;
                    }
                }
                setVacationList(dto);// 修改适配器数据
                // A plain load (flushType 0) never started a pull animation, so only pulls call
                // loadComplete.
                if (flushType != 0) {// 刷新时把正在加载去掉
                    loadComplete();
                }
            } else {// 返回失败
                // The status text from the reply is shown as the error message.
                Toast.makeText(context, dto.getStatus(), Toast.LENGTH_SHORT)
                        .show();
                // Rolls back the pre-increment from sendFlushRequest, so the same page is
                // requested again on the next pull-up.
                if (flushType == UP_TYPE) {
                    pageIndex--;
                }
                if (flushType != 0) {// 刷新时把正在加载去掉
                    loadComplete();
                }
            }
        }
    };

    /**
     * 获取列表数据
     *
     * @param pageNumber 页码
     */
    public void getListData(int pageNumber) {
        Map<String, String> m = new HashMap<String, String>();
        m.put("StartTime", "");
        m.put("EndTime", "");
        m.put("CarGuid", "");
        m.put("loginUser", Utils.getUserStingInfo(context, "id"));
        m.put("type", type);
        m.put("curPageIndex", String.valueOf(pageNumber));
        // The page size sent here comes from the same stored "curPageSiz" value that handler
        // divides by, which keeps pageCount in step with the pages actually requested.
        m.put("curPageSize", String.valueOf(Utils.getUserIntInfo(context,
                "curPageSiz")));
        new MyTask<CarListDto>(context, CarListDto.class, handler, m,
                "GetYCGLListResult").execute("GetYCGLList");
    }

    /**
     * Holds the rows in its own list. changeAllData and appendDataToEnd copy incoming rows into
     * it, so the caller's list objects are not kept.
     */
    class CarAdapter extends BaseAdapter {
        private Context context;
        private List<CarListDataDto> list;

        public CarAdapter(Context context) {
            this.context = context;
            list = new ArrayList<CarListDataDto>();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public CarListDataDto getItem(int position) {
            return list != null ? list.get(position) : null;
        }

        /**
         * 修改所有数据
         *
         * @param list 新数据
         */
        public void changeAllData(List<CarListDataDto> list) {
            // A null list leaves the current rows and the display unchanged.
            if (list == null)
                return;
            this.list.clear();
            this.list.addAll(list);
            notifyDataSetChanged();
        }

        /**
         * 添加数据到末尾
         *
         * @param list 追加的数据
         */
        public void appendDataToEnd(List<CarListDataDto> list) {
            if (list == null)
                return;
            this.list.addAll(list);
            notifyDataSetChanged();
        }

        /**
         * 清空数据
         */
        public void clearData() {
            list.clear();
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CarListDataDto dto = list.get(position);
            ViewHolder holder;
            // Inflates a row only when no recycled view is given, and caches its text views in a
            // ViewHolder tag that later calls reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.car_list_item, null);
                holder = new ViewHolder();
                holder.date = (TextView) convertView.findViewById(R.id.date);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.time = (TextView) convertView.findViewById(R.id.time);
                holder.startEndDate = (TextView) convertView
                        .findViewById(R.id.start_end_date);
                holder.reason = (TextView) convertView.findViewById(R.id.reason);
                holder.destination = (TextView) convertView
                        .findViewById(R.id.destination);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            try {
                holder.date.setText(dto.getCreateDate());
                holder.name.setText(dto.getUserName());// 申请人
                // The start date is shown as is and the end date with every '-' turned into '.',
                // joined by '-'.
                holder.startEndDate.setText((dto.getStartDate() + "-" + dto
                        .getEndDate().replaceAll("-", ".")));
                holder.reason.setText(dto.getDesp());
                holder.destination.setText(dto.getToaddress());
                // Cleared first so that a recycled row never keeps another row's day count when
                // parsing fails.
                holder.time.setText("");
                // Both dates must match the yyyy/MM/dd HH:mm:ss pattern. If either fails to parse,
                // the outer catch skips the day count, and the row shows no day count.
                long endDate = sdf.parse(dto.getEndDate()).getTime();
                long startDate = sdf.parse(dto.getStartDate()).getTime();
                // The millisecond difference becomes seconds and then days: a 36-hour span gives
                // 129600 / 86400 = 1.5, shown as "1.50天".
                double d1 = (endDate - startDate) / 1000.0;
                try {
                    holder.time.setText(df.format(d1 / (60 * 60 * 24)) + "天");
                } catch (Exception e) {
                }
            } catch (Exception e) {
            }
            return convertView;
        }

        /**
         * Caches the six text views of one inflated row.
         */
        class ViewHolder {
            private TextView date;
            private TextView name;
            private TextView time;
            private TextView startEndDate;
            private TextView reason;
            private TextView destination;
        }
    }
}
