/*
 * Shows the user's contacts in three tabs, keyed by contactType "1", "2" and "3", each filtered by
 * a category chosen from a spinner. Loading runs in two stages: getContactDir fetches the
 * categories into catNameHandler, which rebuilds the spinner, and the spinner's selection listener
 * then calls getContactList, whose reply reaches handler. The same handler also receives delete
 * replies, told apart by the type of msg.obj, and a successful delete reloads the list with the
 * current contactType and catgGuid. Only type "1" allows adding, sliding delete and the editable
 * detail screen, and returning from that screen reloads the categories.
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
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.albelor.educationoa.adapter.ContactListAdapter;
import com.albelor.educationoa.adapter.ContactListAdapter.OnDeleteListener;
import com.albelor.educationoa.dto.CatgNameDataDto;
import com.albelor.educationoa.dto.CatgNameDto;
import com.albelor.educationoa.dto.CommonDto;
import com.albelor.educationoa.dto.ContactListDataDto;
import com.albelor.educationoa.dto.ContactListDto;
import com.albelor.educationoa.service.MyTask;
import com.albelor.educationoa.service.Utils;
import com.albelor.educationoa.slidingdelete.SlidingDeleteListView;
import com.albelor.educationoa.slidingdelete.SlidingDeleteListView.IXListViewListener;
import com.albelor.educationoa.slidingdelete.SlidingDeleteSlideView;
import com.albelor.educationoa.slidingdelete.SlidingDeleteSlideView.OnSlideListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the list's pull and scroll listener and as the adapter's delete listener. The pull and
 * scroll callbacks are empty because pull refresh and load-more are switched off in init.
 */
public class ContactListActivity extends Activity implements
		IXListViewListener, OnDeleteListener {

	// 全局context
	private Context context;
	// 导航栏控件
	private LinearLayout homePage, contact, my;
	private ImageView contactIv;
	private TextView contactTv;
	// 标签页控件
	private LinearLayout gerenTab, danweiTab, xitongTab;
	private TextView gerenTv, danweiTv, xitongTv;
	private View gerenLine, danweiLine, xitongLine;
	// listview 适配器
	private ContactListAdapter contactAdapter;
	private SlidingDeleteListView contactListview;
	/**
	 * The one row whose delete menu is open, kept so that opening another row can close it first;
	 * null until a row is first opened.
	 */
	private SlidingDeleteSlideView mLastSlideViewWithStatusOn;
	// 个人，单位，系统标志、
	private String contactType;
	private ImageView addContact;
	private Spinner catgName;
	private ArrayAdapter<String> spinnerAdapter;
	/**
	 * Categories of the current tab in spinner order; a spinner position indexes this list, so it
	 * must stay in step with spinnerStrList.
	 */
	private List<CatgNameDataDto> spinnerList;
	private List<String> spinnerStrList;
	private Display display;
	/**
	 * Guid of the selected category, reused when the list reloads after a delete; it keeps its
	 * last value when the categories are cleared.
	 */
	private String catgGuid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_list_activity);
		init();
		initBottmoBar();
		initListViewData();
		// Requests the categories for the default type "1"; the contact list itself follows once
		// the spinner gets its first selection.
		getContactDir(contactType);
	}

	/***
	 * 初始化界面控件
	 */
	private void init() {
		context = ContactListActivity.this;
		// Starts on type "1", matching the geren tab that is marked selected below.
		contactType = "1";
		display = getWindowManager().getDefaultDisplay();
		gerenTab = (LinearLayout) findViewById(R.id.geren_tab);
		danweiTab = (LinearLayout) findViewById(R.id.danwei_tab);
		xitongTab = (LinearLayout) findViewById(R.id.xitong_tab);
		gerenTv = (TextView) findViewById(R.id.geren_tv);
		danweiTv = (TextView) findViewById(R.id.danwei_tv);
		xitongTv = (TextView) findViewById(R.id.xitong_tv);
		gerenLine = findViewById(R.id.geren_line);
		danweiLine = findViewById(R.id.danwei_line);
		xitongLine = findViewById(R.id.xitong_line);
		addContact = (ImageView) findViewById(R.id.add_contact);
		contactListview = (SlidingDeleteListView) findViewById(R.id.contact_ListView);
		catgName = (Spinner) findViewById(R.id.contact_catg_name);
		spinnerList = new ArrayList<CatgNameDataDto>();
		spinnerStrList = new ArrayList<String>();
		contactListview.setXListViewListener(this);
		contactListview.setPullLoadEnable(false);
		contactListview.setPullRefreshEnable(false);
		contactListview.setEnableSlidingDelete(true);
		// The adapter gets this activity as its delete listener, so onDelete below runs when a
		// row's delete is pressed.
		contactAdapter = new ContactListAdapter(this, display,
				new onSlideListener(), this);
		contactListview.setAdapter(contactAdapter);
		gerenTv.setSelected(true);
		gerenLine.setVisibility(View.VISIBLE);
		danweiTv.setSelected(false);
		danweiLine.setVisibility(View.INVISIBLE);
		xitongTv.setSelected(false);
		xitongLine.setVisibility(View.INVISIBLE);
		catgName
				.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						// The position maps straight into spinnerList because both lists are
						// filled in the same order in catNameHandler. getContactList is reached
						// only through this listener, which Android calls once a newly set adapter
						// lays out its first selection.
						catgGuid = spinnerList.get(position).getDictGuid();
						getContactList(contactType, catgGuid, "");
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
		addContact.setOnClickListener(click);
		gerenTab.setOnClickListener(click);
		danweiTab.setOnClickListener(click);
		xitongTab.setOnClickListener(click);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/***
	 * 初始化底部导航栏控件
	 */
	public void initBottmoBar() {
		homePage = (LinearLayout) findViewById(R.id.home_page);
		contact = (LinearLayout) findViewById(R.id.contact);
		my = (LinearLayout) findViewById(R.id.my);
		contactIv = (ImageView) findViewById(R.id.contact_iv);
		contactTv = (TextView) findViewById(R.id.contact_tv);
		contactIv.setSelected(true);
		contactTv.setSelected(true);
		homePage.setOnClickListener(bottomClick);
		contact.setOnClickListener(bottomClick);
		my.setOnClickListener(bottomClick);
	}

	private void initListViewData() {
		contactListview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long id) {
				// Only type "1" opens the detail screen for a result, so the list refreshes on
				// return; other types open a read-only screen that also receives the category
				// name.
				if (contactType.equals("1")) {
					Intent intent = new Intent(ContactListActivity.this,
							ContactDetailActivity.class);
					intent.putExtra("id", ((ContactListDataDto) arg0
							.getAdapter().getItem(position)).getContactGuid());
					startActivityForResult(intent, 0);
				} else {
					Intent intent = new Intent(ContactListActivity.this,
							UnEditableContactDetailActivity.class);
					intent.putExtra("id", ((ContactListDataDto) arg0
							.getAdapter().getItem(position)).getContactGuid());
					intent.putExtra("catgName", ((ContactListDataDto) arg0
							.getAdapter().getItem(position)).getCatgName());
					startActivity(intent);
				}
			}
		});

	}

	/***
	 * 导航栏点击事件
	 */
	private OnClickListener bottomClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == homePage) {
				finish();
			} else if (v == my) {
				// Opening MyActivity replaces this screen rather than stacking on it; a tap on
				// contact matches no branch and does nothing.
				Intent intent = new Intent(context, MyActivity.class);
				startActivity(intent);
				finish();
			}
		}
	};
	/***
	 * 界面所有点击事件
	 */
	private OnClickListener click = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == addContact) {
				Intent intent = new Intent(context,
						ContactDetailActivity.class);
				// An empty id is passed instead of a contact guid; request code 0 makes
				// onActivityResult reload on return.
				intent.putExtra("id", "");
				startActivityForResult(intent, 0);
			} else if (v == gerenTab) {
				gerenTv.setSelected(true);
				gerenLine.setVisibility(View.VISIBLE);
				danweiTv.setSelected(false);
				danweiLine.setVisibility(View.INVISIBLE);
				xitongTv.setSelected(false);
				xitongLine.setVisibility(View.INVISIBLE);
				contactType = "1";
				// Each tab switch reloads the categories for its type; the old spinner and rows
				// stay visible until the reply arrives.
				getContactDir(contactType);
				contactListview.setEnableSlidingDelete(true);
				addContact.setVisibility(View.VISIBLE);
			} else if (v == danweiTab) {
				gerenTv.setSelected(false);
				gerenLine.setVisibility(View.INVISIBLE);
				danweiTv.setSelected(true);
				danweiLine.setVisibility(View.VISIBLE);
				xitongTv.setSelected(false);
				xitongLine.setVisibility(View.INVISIBLE);
				contactType = "2";
				getContactDir(contactType);
				// Types "2" and "3" are read-only here, with no sliding delete and no add button.
				contactListview.setEnableSlidingDelete(false);
				addContact.setVisibility(View.GONE);
			} else if (v == xitongTab) {
				gerenTv.setSelected(false);
				gerenLine.setVisibility(View.INVISIBLE);
				danweiTv.setSelected(false);
				danweiLine.setVisibility(View.INVISIBLE);
				xitongTv.setSelected(true);
				xitongLine.setVisibility(View.VISIBLE);
				contactType = "3";
				getContactDir(contactType);
				contactListview.setEnableSlidingDelete(false);
				addContact.setVisibility(View.GONE);
			}
		}
	};

	/***
	 * 刷新
	 */
	@Override
	public void onRefresh() {
	}

	/***
	 * 加载更多
	 */
	@Override
	public void onLoadMore() {

	}

	/***
	 * 侧滑
	 */
	private class onSlideListener implements OnSlideListener {

		@Override
		public void onSlide(View view, int status) {
			// Closes the previously opened row when another row slides, so at most one delete menu
			// is open at a time.
			if (mLastSlideViewWithStatusOn != null
					&& mLastSlideViewWithStatusOn != view) {
				mLastSlideViewWithStatusOn.shrink();
			}

			// 2：菜单已展开
			if (status == 2) {
				// Other statuses leave the field unchanged, so it can still point at a row that
				// has since closed.
				mLastSlideViewWithStatusOn = (SlidingDeleteSlideView) view;
			}
		}

	}

	/***
	 * 删除
	 */
	@Override
	public void onDelete(View view, final int position) {
		new AlertDialog.Builder(this).setTitle("确认删除吗？")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The item is looked up when the user confirms, using the position
						// captured when delete was pressed; the reply is handled as a CommonDto in
						// handler.
						deleteContact(contactAdapter.getItem(position)
								.getContactGuid());
					}

				}).setNegativeButton("返回", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).show();
	}

	/***
	 * 列表滚动
	 */
	@Override
	public void onScrollListener(int enableList) {

	}

	/***
	 * 滚动到底部
	 */
	@Override
	public void onScrollListenerBottom() {

	}

	/***
	 * 联系人列表
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// This handler serves both list and delete replies, so the type of the reply picks the
			// branch.
			if (msg.obj instanceof ContactListDto) {
				ContactListDto listDto = (ContactListDto) msg.obj;
				// A success flag of "1" means the data is valid; otherwise status carries the
				// message shown to the user.
				if (listDto.getSuccess().equals("1")) {
					if (listDto.getCurAppUser().size() > 0) {
						contactAdapter.changeAllData(listDto.getCurAppUser());
					} else {
						// An empty list still replaces the adapter data, so rows from the previous
						// category disappear before the toast.
						contactAdapter.changeAllData(listDto.getCurAppUser());
						Toast.makeText(context, "暂无数据！", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					Toast.makeText(context, listDto.getStatus(),
							Toast.LENGTH_SHORT).show();
				}
			} else if (msg.obj instanceof CommonDto) {
				CommonDto listDto = (CommonDto) msg.obj;
				// A delete counts only when success is "1" and status is "ok"; on success the list
				// reloads with the same type and category.
				if (listDto.getSuccess().equals("1")
						&& listDto.getStatus().equals("ok")) {
					getContactList(contactType, catgGuid, "");
					Toast.makeText(context, "删除成功！", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, "删除失败！" + listDto.getStatus(),
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	/***
	 * 联系人目录数据
	 */
	private Handler catNameHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Cast without a type check: this handler is given only to the tasks built in
			// getContactDir.
			CatgNameDto catNameDto = (CatgNameDto) msg.obj;
			if (catNameDto.getSuccess().equals("1")) {
				if (catNameDto.getCurAppUser().size() > 0) {
					// spinnerList is replaced only when the reply has entries. On an empty or
					// failed reply, the previous categories and contacts are cleared.
					spinnerList = catNameDto.getCurAppUser();
					spinnerStrList.clear();
					for (CatgNameDataDto dataDto : spinnerList) {
						spinnerStrList.add(dataDto.getDictName());
					}
					// The first category is taken as selected, matching the spinner's initial
					// position after setAdapter.
					catgGuid = spinnerList.get(0).getDictGuid();
					// A new adapter wraps the same spinnerStrList each time; ArrayAdapter keeps
					// that list, so clearContactDir can empty it in place.
					spinnerAdapter = new ArrayAdapter<String>(context,
							R.layout.spinner_center_item, spinnerStrList);
					spinnerAdapter
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					catgName.setAdapter(spinnerAdapter);
				} else {
					clearContactDir();
					Toast.makeText(context, "暂无目录数据！", Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				clearContactDir();
				Toast.makeText(context, catNameDto.getStatus(),
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * Empties the spinner by clearing spinnerStrList, which the current ArrayAdapter holds, and
	 * then notifying it; spinnerList gets a new empty list so positions still match. The contact
	 * rows are cleared too, but catgGuid keeps its old value.
	 */
	private void clearContactDir() {
		spinnerList = new ArrayList<CatgNameDataDto>();
		spinnerStrList.clear();
		if (spinnerAdapter != null) {
			spinnerAdapter.notifyDataSetChanged();
		}
		contactAdapter.changeAllData(new ArrayList<ContactListDataDto>());
	}

	/***
	 * 获取联系人列表
	 */
	public void getContactList(String contactType, String catgName,
			String keyVal) {
		Map<String, String> params = new HashMap<String, String>();
		// The user id comes from Utils under key "id"; the catgName parameter holds a category
		// guid and is sent as catgGuid, separate from the Spinner field of the same name.
		params.put("curUserGuid", Utils.getUserStingInfo(context, "id"));
		params.put("contactType", contactType);
		params.put("catgGuid", catgName);
		params.put("keyVal", keyVal);
		// The decoded ContactListDto reaches handler as msg.obj, where the list branch handles it.
		MyTask<ContactListDto> task = new MyTask<ContactListDto>(context,
				ContactListDto.class, handler, params,
				"GetContactInfoListJsonResult");
		task.execute("GetContactInfoListJson");
	}

	/***
	 * 获取联系人目录
	 */
	public void getContactDir(String contactType) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("curUserGuid", Utils.getUserStingInfo(context, "id"));
		params.put("contactType", contactType);
		// Unlike the list and delete calls, this reply goes to catNameHandler.
		MyTask<CatgNameDto> task = new MyTask<CatgNameDto>(context,
				CatgNameDto.class, catNameHandler, params,
				"GetContactDirInfoListJsonResult");
		task.execute("GetContactDirInfoListJson");
	}

	/***
	 * 删除联系人
	 */
	public void deleteContact(String contactGuid) {
		Map<String, String> params = new HashMap<String, String>();
		// Only the contact guid is sent; the reply comes back to handler as a CommonDto.
		params.put("contactGuid", contactGuid);
		MyTask<CommonDto> task = new MyTask<CommonDto>(context,
				CommonDto.class, handler, params, "DelContactInfoByGuidResult");
		task.execute("DelContactInfoByGuid");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The detail and add screens both use request code 0 and resultCode is ignored, so any
		// return reloads the categories and, through the spinner, the list.
		if (requestCode == 0) {
			getContactDir(contactType);
		}
	}
}
