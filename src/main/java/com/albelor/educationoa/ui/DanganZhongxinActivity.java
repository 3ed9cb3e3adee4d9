/*
 * Shows a paged list of archived documents filtered by a two-level category choice and an optional
 * search keyword. Each server call is a MyTask whose result arrives as msg.obj in the Handler
 * passed to it. Startup requests top-level categories for xitongHandler; picking one requests its
 * children for danweiHandler; picking a child, or the fallback when there are none, sets parGuid
 * and requests page 1 of the list. The list handler works out pageCount from the row count, and
 * setFawenList then replaces or appends rows depending on flushType. Pull gestures go through
 * sendFlushRequest behind the isLoading guard, and loadComplete resets the list header and footer.
 */
package com.albelor.educationoa.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.albelor.educationoa.dto.DanganCatgDataDto;
import com.albelor.educationoa.dto.DanganCatgDto;
import com.albelor.educationoa.dto.DanganListDataDto;
import com.albelor.educationoa.dto.DanganListDto;
import com.albelor.educationoa.service.MyTask;
import com.albelor.educationoa.service.Utils;
import com.albelor.educationoa.slidingdelete.SlidingDeleteListView;
import com.albelor.educationoa.slidingdelete.SlidingDeleteListView.IXListViewListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DanganZhongxinActivity extends Activity implements
		IXListViewListener {
	private static final int DOWN_TYPE = 1;// 代表下拉刷新
	private static final int UP_TYPE = 2;// 代表上拉获取下一页
	private SlidingDeleteListView listview;
	private TextView back, searchBtn;
	private LinearLayout homePage, contact, my;
	private ImageView homepageIv;
	private TextView homepageTv;
	private Context context;
	private Display display;
	private DanganAdapter mAdapter;
	private List<DanganCatgDataDto> xitongSpinnerList, danweiSpinnerList;
	private List<String> xitongSpinnerStrList, danweiSpinnerStrList;
	private ArrayAdapter<String> xitongSpinnerAdapter, danweiSpinnerAdapter;
	private Spinner xitongCatgName, danweiCatgName;
	/**
	 * xitongGuid is the selected top-level category; parGuid is the category sent with every list
	 * request, and stays empty until a category response sets it.
	 */
	private String xitongGuid = "", parGuid = "";
	private boolean isLoading = false;// 如果当前正在加载，就不加载了
	/**
	 * 0 marks a load started by a spinner or the search button rather than a pull; both
	 * setFawenList and the list handler treat it like a refresh that replaces all rows.
	 */
	private int flushType = 0;// 为当前需要增加的加载类型。默认是进入
	/**
	 * Stays 0 until a successful response carries a row count, so onLoadMore refuses to load more
	 * before then (pageIndex + 1 = 2 > 0).
	 */
	private int pageCount = 0;// 表示当前条件可以被分为多少页
	/**
	 * One-based page number, sent as curPageIndex with each list request.
	 */
	private int pageIndex = 1;// 表示当前页数
	private EditText searchBox;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.danganzhongxin_activity);
		init();
		initBottmoBar();
		// Starts the chain: the top-level categories load first, and each later request follows
		// from spinner selections.
		getFenzu();
	}

	public void init() {
		context = this;
		back = (TextView) findViewById(R.id.back);
		xitongCatgName = (Spinner) findViewById(R.id.xitong_catg_name);
		danweiCatgName = (Spinner) findViewById(R.id.danwei_catg_name);
		xitongSpinnerList = new ArrayList<DanganCatgDataDto>();
		xitongSpinnerStrList = new ArrayList<String>();
		danweiSpinnerList = new ArrayList<DanganCatgDataDto>();
		danweiSpinnerStrList = new ArrayList<String>();
		searchBox = (EditText) findViewById(R.id.search_box);
		searchBtn = (TextView) findViewById(R.id.search_btn);
		listview = (SlidingDeleteListView) findViewById(R.id.dangan_ListView);
		mAdapter = new DanganAdapter(context);
		display = this.getWindowManager().getDefaultDisplay();
		listview.setXListViewListener(this);
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(true);
		listview.setAdapter(mAdapter);
		listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only the two form names checked here open a detail screen; tapping a row with
				// any other form name does nothing.
				if (((DanganListDataDto) parent.getAdapter().getItem(position))
						.getFormName().equals("发文单")) {
					Intent intent = new Intent(context, FawendanActivity.class);
					intent.putExtra("fawendanId",
							((DanganListDataDto) parent.getAdapter().getItem(
									position)).getFileId());
					intent.putExtra("fawenType", "1");
					startActivity(intent);
				} else if (((DanganListDataDto) parent.getAdapter().getItem(
						position)).getFormName().equals("收文单")) {
					Intent intent = new Intent(context, ShouwendanActivity.class);
					intent.putExtra("shouwendanId",
							((DanganListDataDto) parent.getAdapter().getItem(
									position)).getFileId());
					intent.putExtra("shouwenType", "1");
					startActivity(intent);
				}
			}
		});
		back.setOnClickListener(click);
		searchBtn.setOnClickListener(click);
		xitongCatgName.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The stored guid is reused as parGuid if this category turns out to have no
				// children; the child request refills the second spinner through danweiHandler.
				xitongGuid = xitongSpinnerList.get(position).getGuid();
				getFenzu(xitongSpinnerList.get(position).getGuid());

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

		});
		danweiCatgName.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// When there are no children the spinner shows one placeholder entry with no
				// matching DTO, so this check keeps get(position) off an empty list; that fallback
				// case already requested the list itself.
				if (danweiSpinnerList.size() > 0) {
					parGuid = danweiSpinnerList.get(position).getGuid();
					// Resetting to page 1 with flushType 0 makes the response replace the rows
					// instead of appending them.
					pageIndex = 1;
					flushType = 0;
					getDanganList(searchBox.getText().toString().trim(),
							pageIndex);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

		});

	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	// 初始化底部评阅相应事件
	public void initBottmoBar() {
		homePage = (LinearLayout) findViewById(R.id.home_page);
		contact = (LinearLayout) findViewById(R.id.contact);
		my = (LinearLayout) findViewById(R.id.my);
		homepageIv = (ImageView) findViewById(R.id.homepage_iv);
		homepageTv = (TextView) findViewById(R.id.homepage_tv);
		homepageIv.setSelected(true);
		homepageTv.setSelected(true);
		homePage.setOnClickListener(bottomClick);
		contact.setOnClickListener(bottomClick);
		my.setOnClickListener(bottomClick);
	}

	// 底部评阅相应事件
	private OnClickListener bottomClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == homePage) {
				finish();
			} else if (v == contact) {
				Intent intent = new Intent(context, ContactListActivity.class);
				startActivity(intent);
			} else if (v == my) {
				Intent intent = new Intent(context, MyActivity.class);
				startActivity(intent);
			}
		}
	};

	/**
	 * Empty parGuid asks for the top-level categories; the result goes to xitongHandler.
	 */
	public void getFenzu() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("parGuid", "");
		map.put("userID", Utils.getUserStingInfo(context, "id"));
		MyTask<DanganCatgDto> task = new MyTask<DanganCatgDto>(context,
				DanganCatgDto.class, xitongHandler, map,
				"GetDocCategoryInfoListByCompIdResult");
		task.execute(
				"GetDocCategoryInfoListByCompId");
	}

	/**
	 * Same service call as getFenzu() but scoped to a parent, with the result going to
	 * danweiHandler instead.
	 */
	public void getFenzu(String parentId) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("parGuid", parentId);
		map.put("userID", Utils.getUserStingInfo(context, "id"));
		MyTask<DanganCatgDto> task = new MyTask<DanganCatgDto>(context,
				DanganCatgDto.class, danweiHandler, map,
				"GetDocCategoryInfoListByCompIdResult");
		task.execute(
				"GetDocCategoryInfoListByCompId");
	}

	/**
	 * The page size is read from stored user info under "curPageSiz"; the list handler reads the
	 * same key to work out pageCount, so both agree. The pageIndex parameter shadows the field,
	 * and callers pass the field.
	 */
	public void getDanganList(String keyValue, int pageIndex) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("KeyValue", keyValue);
		map.put("userID", Utils.getUserStingInfo(context, "id"));
		map.put("parGuid", parGuid);
		map.put("curPageIndex", String.valueOf(pageIndex));
		map.put("curPageSize",
				String.valueOf(Utils.getUserIntInfo(context, "curPageSiz")));
		MyTask<DanganListDto> task = new MyTask<DanganListDto>(context,
				DanganListDto.class, handler, map,
				"GetArchiveOfficeDocInfoListViewResult");
		task.execute("GetArchiveOfficeDocInfoListView");
	}

	@Override
	public void onRefresh() {
		// Ignores a second pull while a request is still outstanding, so pages are not skipped or
		// doubled.
		if (isLoading) {
			return;
		}
		// Without a network connection the header is reset at once, so the refresh indicator does
		// not stay open.
		if (!Utils.isNetworkAvailable(context)) {
			loadComplete();
			return;
		}
		flushType = DOWN_TYPE;
		sendFlushRequest(flushType);
		// Set only after the request is sent. loadComplete clears it again once the handler gets a
		// result.
		isLoading = true;
	}

	@Override
	public void onLoadMore() {
		if (isLoading) {
			return;
		}
		if (!Utils.isNetworkAvailable(context)) {
			loadComplete();
			return;
		}
		// Example: with pageCount 3 and pageIndex 3, 4 > 3, so a toast is shown and no request is
		// made.
		if ((pageIndex + 1) > pageCount) {
			Toast.makeText(context, "已经是最后一页了哦！", Toast.LENGTH_SHORT).show();
			loadComplete();
			return;
		}
		flushType = UP_TYPE;
		sendFlushRequest(flushType);
		isLoading = true;
	}

	/**
	 * @Description: 停止刷新
	 */
	private void loadComplete() {
		listview.stopRefresh();
		// On the last page the footer is switched to its last-page state instead of the normal
		// load-more state.
		if ((pageIndex + 1) > pageCount) {
			listview.showLast();
		} else {
			listview.stopLoadMore();
		}
		listview.setRefreshTime(Utils.getNowTime());
		isLoading = false;
	}

	@Override
	public void onScrollListener(int nowVisibleItem) {
	}

	@Override
	public void onScrollListenerBottom() {
	}

	/**
	 * @Description: 发送刷新请求
	 * @param type
	 */
	private void sendFlushRequest(int type) {
		switch (type) {
		// Case 0 falls through to DOWN_TYPE, so both reload from page 1.
		case 0:
		case DOWN_TYPE:
			pageIndex = 1;
			getDanganList(searchBox.getText().toString().trim(), pageIndex);
			break;
		case UP_TYPE:
			// The page is advanced before the request; the list handler steps it back if the
			// request fails, so a retry asks for the same page.
			pageIndex++;
			getDanganList(searchBox.getText().toString().trim(), pageIndex);
			break;
		}
	}

	// 上拉下拉，改变UI的地方
	public void setFawenList(DanganListDto mDto) {
		if (mDto.getSuccess().equals("1")) {
			switch (flushType) {
			// No break: case 0 also resets the page and then replaces all rows, just as a
			// pull-down refresh does.
			case 0:
				pageIndex = 1;
			case DOWN_TYPE:
				mAdapter.changeAllData(mDto.getCurAppUser());
				break;
			case UP_TYPE:
				// Appending assumes the response holds the page right after the rows already
				// shown.
				mAdapter.appendDataToEnd(mDto.getCurAppUser());
				break;
			}
		}

	}

	/**
	 * Holds the rows in the order they arrive. The list is created in the constructor and is never
	 * null, and both update methods ignore a null argument.
	 */
	class DanganAdapter extends BaseAdapter {
		private Context context;

		public DanganAdapter(Context context) {
			this.context = context;
			this.list = new ArrayList<DanganListDataDto>();
		}

		private List<DanganListDataDto> list;

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public DanganListDataDto getItem(int position) {
			if (list != null) {
				return list.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * 更改所有数据
		 * 
		 * @param newList
		 *            新的list数组
		 */
		public void changeAllData(List<DanganListDataDto> newList) {
			if (newList == null) {
				return;
			}
			list.clear();
			list.addAll(newList);
			this.notifyDataSetChanged();
		}

		/**
		 * 将数据加入后面
		 * 
		 * @param newList
		 *            新的list数组
		 */
		public void appendDataToEnd(List<DanganListDataDto> newList) {
			if (newList == null) {
				return;
			}
			list.addAll(newList);
			this.notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			final DanganListDataDto info = list.get(position);
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.dangan_list_item, null);
				holder = new ViewHolder();
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.deptName = (TextView) convertView
						.findViewById(R.id.dept_name);
				holder.date = (TextView) convertView.findViewById(R.id.date);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Splits the screen width one fifth to the department and four fifths to the date; on
			// a 1080-pixel display that is 216 and 864.
			holder.deptName.setWidth((display.getWidth() / 5));
			holder.date.setWidth((display.getWidth() / 5) * 4);
			holder.title.setText(info.getDocTitle());
			holder.deptName.setText(info.getDeptName());
			holder.date.setText(info.getCreateDate());
			// Set on every bind because recycled rows reuse the same views.
			holder.deptName.setVisibility(View.VISIBLE);

			return convertView;
		}

		class ViewHolder {
			private TextView title, deptName, date;
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			DanganListDto mFawenDto = (DanganListDto) msg.obj;
			if (mFawenDto.getSuccess().equals("1")) { // 成功后将数据赋值给全局，上面改变界面使用到这个数据
				if (mFawenDto.getRowCount() != null
						&& !mFawenDto.getRowCount().equals("")) { // 计算本次数据可以被分为多少页
					// Ceiling division: a row count of 45 with page size 20 leaves a remainder of
					// 5, so pageCount = 2 + 1 = 3; with 40 rows it is exactly 2. If the row count
					// is missing, the previous pageCount is kept.
					int rowCount = Integer.parseInt(mFawenDto.getRowCount());
					if (rowCount
							% Integer.parseInt(String.valueOf(Utils
									.getUserIntInfo(context, "curPageSiz"))) == 0) {
						pageCount = (rowCount / Integer
								.parseInt(String.valueOf(Utils.getUserIntInfo(
										context, "curPageSiz"))));
					} else {
						pageCount = (rowCount / Integer
								.parseInt(String.valueOf(Utils.getUserIntInfo(
										context, "curPageSiz"))) + 1);
					}
				}
				// Row replacement or appending is chosen by flushType inside setFawenList, which
				// checks success again.
				setFawenList(mFawenDto);
				// flushType is 0 only until the first pull gesture, so list loads before any pull
				// do not touch the pull header and footer unless a pull is still pending.
				if (flushType != 0 || isLoading) {
					loadComplete();
				}
			} else {
				// Undoes the increment from sendFlushRequest after a failed load-more; for
				// example, page 3 goes back to 2.
				if (flushType == UP_TYPE && isLoading) {
					pageIndex--;
				}
				if (flushType != 0 || isLoading) {
					loadComplete();
				}
				// The server's status text is shown as the error message.
				Toast.makeText(context, mFawenDto.getStatus(),
						Toast.LENGTH_SHORT).show();
			}
		};
	};

	private Handler xitongHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			DanganCatgDto mFawenDto = (DanganCatgDto) msg.obj;
			if (mFawenDto.getSuccess().equals("1")) {
				if (mFawenDto.getCurAppUser().size() > 0) {
					// The labels are built in the same order as the DTO list, so a spinner
					// position indexes xitongSpinnerList directly.
					xitongSpinnerList = mFawenDto.getCurAppUser();
					xitongSpinnerStrList.clear();
					for (DanganCatgDataDto dto : xitongSpinnerList) {
						xitongSpinnerStrList.add(dto.getCategName());
					}
					xitongSpinnerAdapter = new ArrayAdapter<String>(context,
							R.layout.spinner_center_item, xitongSpinnerStrList);
					xitongSpinnerAdapter
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					// A new adapter makes the spinner select position 0, which runs the selection
					// listener and loads the children of the first category.
					xitongCatgName.setAdapter(xitongSpinnerAdapter);
				} else {
					Toast.makeText(context, "暂无目录数据！", Toast.LENGTH_SHORT)
							.show();
				}

			} else {
				Toast.makeText(context, mFawenDto.getStatus(),
						Toast.LENGTH_SHORT).show();
			}
		}

	};

	private Handler danweiHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			DanganCatgDto mFawenDto = (DanganCatgDto) msg.obj;
			if (mFawenDto.getSuccess().equals("1")) {
				if (mFawenDto.getCurAppUser().size() > 0) {
					danweiSpinnerList = mFawenDto.getCurAppUser();
					danweiSpinnerStrList.clear();
					for (DanganCatgDataDto dto : danweiSpinnerList) {
						danweiSpinnerStrList.add(dto.getCategName());
					}
					// Defaults the filter to the first child before the spinner's own selection
					// callback sets it and requests the list.
					parGuid = danweiSpinnerList.get(0).getGuid();
					danweiSpinnerAdapter = new ArrayAdapter<String>(context,
							R.layout.spinner_center_item, danweiSpinnerStrList);
					danweiSpinnerAdapter
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					danweiCatgName.setAdapter(danweiSpinnerAdapter);
				} else {
					Toast.makeText(context, "暂无单位目录数据！", Toast.LENGTH_SHORT)
							.show();
					// No children: the lists are cleared, the top-level guid is used as the
					// filter, and a single full-width-space entry keeps the spinner from being
					// blank. The list is requested directly here, because the child spinner's
					// listener skips while danweiSpinnerList is empty.
					danweiSpinnerStrList.clear();
					danweiSpinnerList.clear();
					parGuid = xitongGuid;// 如果单位目录是空，默认请求全库数据
					danweiSpinnerStrList.add("\u3000");
					danweiSpinnerAdapter = new ArrayAdapter<String>(context,
							android.R.layout.simple_spinner_item,
							danweiSpinnerStrList);
					danweiSpinnerAdapter
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					danweiCatgName.setAdapter(danweiSpinnerAdapter);
					pageIndex = 1;
					flushType = 0;
					getDanganList(searchBox.getText().toString().trim(),
							pageIndex);
				}

			} else {
				Toast.makeText(context, mFawenDto.getStatus(),
						Toast.LENGTH_SHORT).show();
			}
		}

	};

	private OnClickListener click = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == back) {
				finish();
			} else if (v == searchBtn) {
				// Search restarts at page 1 with the current category and keyword, replacing the
				// shown rows.
				pageIndex = 1;
				flushType = 0;
				getDanganList(searchBox.getText().toString().trim(), pageIndex);
			}
		}
	};
}
