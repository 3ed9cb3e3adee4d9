/*
 * Shows the current user's news as a paged list with pull-to-refresh. Each page is fetched through
 * MyTask, and the result comes back as a NewsDto on a Handler. onCreate and onActivityResult load
 * page 1 with flushType 0, onRefresh reloads page 1, and onLoadMore asks for the next page. These
 * calls share flushType, pageIndex, pageCount and isLoading with the handler, which uses flushType
 * to choose between replacing and appending rows. Tapping a row opens the detail screen for that
 * news id, and returning from it reloads page 1; the bottom bar goes back home or opens the
 * contact and "my" screens.
 */
package com.albelor.educationoa.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.albelor.educationoa.R;
import com.albelor.educationoa.dto.NewsDataDto;
import com.albelor.educationoa.dto.NewsDto;
import com.albelor.educationoa.service.MyTask;
import com.albelor.educationoa.service.Utils;
import com.albelor.educationoa.slidingdelete.SlidingDeleteListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViewNewsAvtivity extends Activity implements SlidingDeleteListView.IXListViewListener {
	private Context context;
	private Display display;

	private LinearLayout homePage, contact, my;
	private ImageView homepageIv;
	private TextView homepageTv;// 底部导航栏

	private SlidingDeleteListView newsListview;
	private MyAdapter newsAdapter;
	private TextView back;

	// 是否在加载数据，如果是在加载中，则不允许加载
	private boolean isLoading = false;
	// flushType用来记录刷新数据类型，0：初始化数据，1：刷新数据，2：加载数据
	private int flushType = 0;
	// DOWN_TYPE对应刷新数据（替换全部数据），UP_TYPE对应在底部追加数据
	private static final int DOWN_TYPE = 1;
	private static final int UP_TYPE = 2;

	// pageCount用来记录数据一共有多少页
	private int pageCount = 0;
	// 当前显示的页数编号，初始值为1代表第一页
	private int pageIndex = 1;
	
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_news_list_activity);
		init();
		initBottmoBar();

		// 获取已读新闻
		pageIndex = 1;
		// flushType is still 0 here, so the handler replaces the adapter data and does not call
		// loadComplete for this first load.
		getNewsList(1);
	}

	public void init() {
		context = ViewNewsAvtivity.this;
		display = this.getWindowManager().getDefaultDisplay();

		back = (TextView) findViewById(R.id.view_news_list_back);

		newsListview = (SlidingDeleteListView) findViewById(R.id.view_news_listView);
		newsAdapter = new MyAdapter(context, display);
		// With this activity as the listener, a pull down reaches onRefresh and a pull up reaches
		// onLoadMore.
		newsListview.setXListViewListener(this);
		newsListview.setPullLoadEnable(true);
		newsListview.setPullRefreshEnable(true);
		newsListview.setAdapter(newsAdapter);
		// 短按
		newsListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(context, NewsDetailActivity.class);
				intent.putExtra("newsId",
						((NewsDataDto) parent.getAdapter().getItem(position)).getNewsId());
				startActivityForResult(intent, 0);
			}
		});
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				ViewNewsAvtivity.this.finish();
			}
		});
	}

	private View.OnClickListener bottomClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Views are matched by identity against the three layouts found in initBottmoBar; the
			// home tab just finishes this activity rather than starting a new one.
			if (v == homePage) {
				ViewNewsAvtivity.this.finish();
			} else if (v == contact) {
				// 通讯录
				Intent intent = new Intent(context, ContactListActivity.class);
				startActivity(intent);
			} else if (v == my) {
				// 我的
				Intent intent = new Intent(context, MyActivity.class);
				startActivity(intent);
			}

		}
	};

	public void initBottmoBar() {
		// 获取控件
		homePage = (LinearLayout) findViewById(R.id.home_page);
		contact = (LinearLayout) findViewById(R.id.contact);
		my = (LinearLayout) findViewById(R.id.my);

		homepageIv = (ImageView) findViewById(R.id.homepage_iv);
		homepageTv = (TextView) findViewById(R.id.homepage_tv);
		homepageIv.setSelected(true);
		homepageTv.setSelected(true);
		// 设置监听
		homePage.setOnClickListener(bottomClick);
		contact.setOnClickListener(bottomClick);
		my.setOnClickListener(bottomClick);
	}

	@Override
	public void onRefresh() {
		// isLoading is cleared only in loadComplete, so a second pull while a request is in flight
		// is ignored.
		if (isLoading)
			return;

		if (!Utils.isNetworkAvailable(context)) {
			// No request is sent without a network, but loadComplete still stops the header and
			// footer so the list does not stay in its loading state.
			loadComplete();
			return;
		}

		isLoading = true;
		flushType = DOWN_TYPE;
		sendFlushRequest(flushType);
	}

	@Override
	public void onLoadMore() {
		if (isLoading)
			return;

		if (!Utils.isNetworkAvailable(context)) {
			loadComplete();
			return;
		}

		// pageCount stays 0 until a successful response carries a row count, so before that any
		// pull up shows the last-page toast. Example: pageCount 3 and pageIndex 3 gives 4 > 3, so
		// no request is made.
		if ((pageIndex + 1) > pageCount) {

			Toast.makeText(context, "已经是最后一页了哦！", Toast.LENGTH_SHORT).show();
			loadComplete();
		} else {
			isLoading = true;
			flushType = UP_TYPE;
			sendFlushRequest(flushType);
		}

	}

	@Override
	public void onScrollListener(int num) {
	}

	@Override
	public void onScrollListenerBottom() {
	}

	private void loadComplete() {
		newsListview.stopRefresh();
		// Same page test as onLoadMore: the footer shows its last-page state when no further page
		// exists, and otherwise just stops loading.
		if ((pageIndex + 1) > pageCount) {
			newsListview.showLast();
		} else {
			newsListview.stopLoadMore();
		}
		newsListview.setRefreshTime(Utils.getNowTime());
		isLoading = false;
	}

	/**
	 * Types 0 and DOWN_TYPE both restart at page 1; UP_TYPE advances pageIndex before sending, and
	 * the handler steps it back if the request fails.
	 */
	private void sendFlushRequest(int flushType) {
		switch (flushType) {
		case 0:
			pageIndex = 1;
			getNewsList(1);
			break;
		case DOWN_TYPE:
			pageIndex = 1;
			getNewsList(1);
			break;
		case UP_TYPE:
			pageIndex++;
			getNewsList(pageIndex);
			break;
		default:
			break;
		}

	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			NewsDto dto = (NewsDto) msg.obj;
			if (dto.getSuccess().equals("1")) {
				if (dto.getRowCount() != null && !dto.getRowCount().equals("")) {
					// pageCount is the ceiling of rowCount divided by the stored page size
					// "curPageSiz": 45 rows at size 10 gives 4 + 1 = 5 pages, and 40 rows gives
					// exactly 4. A null or empty rowCount leaves pageCount unchanged.
					int datacount = Integer.parseInt(dto.getRowCount());
					if (datacount
							% Integer.parseInt(String.valueOf(Utils
									.getUserIntInfo(context, "curPageSiz"))) == 0) {
						pageCount = datacount
								/ Integer.parseInt(String.valueOf(Utils
										.getUserIntInfo(context, "curPageSiz")));
					} else {
						pageCount = datacount
								/ Integer.parseInt(String.valueOf(Utils
										.getUserIntInfo(context, "curPageSiz")))
								+ 1;
					}
				}
				setNewsList(dto);
				// Type 0 loads do not come from a pull gesture and never set isLoading, so there
				// is nothing for loadComplete to stop.
				if (flushType != 0) {
					loadComplete();
				}
			} else {
				// On failure the server's status text is shown, and an UP_TYPE page increment is
				// undone so that the next pull up asks for the same page again.
				Toast.makeText(context, dto.getStatus(), Toast.LENGTH_SHORT)
						.show();
				if (flushType == UP_TYPE) {
					pageIndex--;
				}
				if (flushType != 0) {
					loadComplete();
				}
			}

		};
	};

	public void setNewsList(NewsDto dto) {
		if (dto.getSuccess().equals("1")) {
			// Follows the last flushType set; onActivityResult resets it to 0 before its reload. A
			// null user list leaves the adapter as it was.
			switch (flushType) {
			case 0:
				pageIndex = 1;
				newsAdapter.changeAllData(dto.getCurAppUser());
				break;
			case DOWN_TYPE:
				newsAdapter.changeAllData(dto.getCurAppUser());
				break;
			case UP_TYPE:
				newsAdapter.appendDataToEnd(dto.getCurAppUser());
				break;
			}
		}
	}

	/**
	 * The parameter shadows the pageIndex field, so callers must keep the field in step
	 * themselves. The request sends the stored user id, this page number and the page size, and
	 * MyTask posts the parsed NewsDto to handler.
	 */
	public void getNewsList(int pageIndex) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("curUserGuid", Utils.getUserStingInfo(context, "id"));
		params.put("curPageIndex", String.valueOf(pageIndex));
		params.put("curPageSize",
				String.valueOf(Utils.getUserIntInfo(context, "curPageSiz")));
		MyTask<NewsDto> tasks = new MyTask<NewsDto>(context, NewsDto.class,
				handler, params, "GetNewsInfoListJsonForReadResult");
		tasks.execute("GetNewsInfoListJsonForRead");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0) {
			// Any result code triggers the reload. Setting flushType to 0 makes the handler
			// replace all rows and skip loadComplete.
			flushType = 0;
			pageIndex = 1;
			getNewsList(1);
		}
	}

	/**
	 * The adapter keeps its own list and copies rows into it, so later changes to a response list
	 * do not affect what is shown.
	 */
	class MyAdapter extends BaseAdapter {
		private List<NewsDataDto> list;
		private Context context;
		private Display display;

		public MyAdapter(Context context, Display display) {
			this.context = context;
			list = new ArrayList<NewsDataDto>();
			this.display = display;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public NewsDataDto getItem(int position) {
			if (list != null) {
				return list.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			// The item id is simply the row position.
			return position;
		}

		public void changeAllData(List<NewsDataDto> list) {
			// A null list leaves the current rows and the display untouched.
			if (list == null)
				return;
			this.list.clear();
			this.list.addAll(list);
			notifyDataSetChanged();
		}

		public void appendDataToEnd(List<NewsDataDto> list) {
			if (list == null)
				return;
			this.list.addAll(list);
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			NewsDataDto dto = list.get(position);

			ViewHolder holder = null;
			// Inflated rows are recycled through the ViewHolder tag, so findViewById runs only
			// once per row view.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.news_list_item, null);
				holder = new ViewHolder();
				holder.isRead = (TextView) convertView
						.findViewById(R.id.is_read);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.date = (TextView) convertView.findViewById(R.id.date);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// isRead "0" shows the unread label in blue and "1" shows the read label in red; any
			// other value leaves whatever label the recycled view last showed.
			if (dto.getIsRead().equals("0")) {
				holder.isRead.setText(Html
						.fromHtml("<font color='#0596d2'><b>" + "未读"
								+ "</b></font>"));
			} else if (dto.getIsRead().equals("1")) {
				holder.isRead.setText(Html
						.fromHtml("<font color='red'><b>" + "已读"
								+ "</b></font>"));
			}

			holder.title.setText(dto.getTitle());
			holder.date.setText(dto.getCreateDate());
			return convertView;
		}

		class ViewHolder {
			private TextView isRead, title, date;
		}
	}

}
