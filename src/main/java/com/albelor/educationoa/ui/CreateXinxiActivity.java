/*
 * Creates or edits a news item and posts it to the server. On start it requests the current user's
 * category list through MyTask; when the category response arrives the spinner is filled, and only
 * then, if an id was passed in, is the item's detail requested. The category must load first
 * because the detail handler maps the item's catgId to a spinner position through spinnerIdList.
 * Two tabs swap between the basic-info form and a sliding-delete list of readers, which is filled
 * from ReadUserActivity and trimmed one row at a time or all at once. Save validates the form,
 * joins the reader ids, and posts a JSON string built from the shared fields (id, CatgGuid,
 * isAllStr, endDateStr, ReadUserIds); a success response closes the screen.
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
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.albelor.educationoa.adapter.SelectReaderListAdapter;
import com.albelor.educationoa.dto.CommonDto;
import com.albelor.educationoa.dto.LanmuDataDto;
import com.albelor.educationoa.dto.LanmuDto;
import com.albelor.educationoa.dto.SerializableMap;
import com.albelor.educationoa.dto.XinxiDetailDto;
import com.albelor.educationoa.dto.XinxiDetailJibenDto;
import com.albelor.educationoa.dto.XinxiDetailRenyuanDto;
import com.albelor.educationoa.service.MyTask;
import com.albelor.educationoa.service.Utils;
import com.albelor.educationoa.slidingdelete.SlidingDeleteListView;
import com.albelor.educationoa.slidingdelete.SlidingDeleteSlideView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONObject;

public class CreateXinxiActivity extends Activity implements
		SlidingDeleteListView.IXListViewListener, SelectReaderListAdapter.OnDeleteListener {
	private SlidingDeleteListView selsectReaderListview;
	private SelectReaderListAdapter selectReaderAdapter;
	/**
	 * This list holds the selected readers; the adapter is refreshed from it through changeAllData
	 * after every change, and save reads reader ids from it.
	 */
	private List<XinxiDetailRenyuanDto> selectReaderList;

	private Spinner catgName;

	private ScrollView jibenxinxiLayout;
	private TextView jibenxinxi;
	private TextView jieshourenyuan;

	private EditText title;
	private Button chooseReader;
	private DateTimeButton endDate;
	private EditText content;
	private TextView save;
	private TextView back;
	private TextView deleteAll;
	private CheckBox isAll;

	private Context context;
	/**
	 * An empty id means a new item; InsOrUpd replaces it with "0" before posting.
	 */
	private String id = "";
	/**
	 * Rebuilt on each save click as a comma-separated list of the selected readers' user ids.
	 */
	private String ReadUserIds = "";
	/**
	 * Sent as CatgId; set to the first category once categories load and updated by the spinner
	 * listener.
	 */
	private String CatgGuid = "";
	/**
	 * "1" when the item goes to everyone, "0" otherwise; it gates the reader tab, the reader
	 * chooser and the empty-readers check on save.
	 */
	private String isAllStr = "0";
	/**
	 * Stays empty unless the loaded item carries an end date or the date button shows a picked
	 * value at save time.
	 */
	private String endDateStr = "";

	private ArrayAdapter<String> spinnerAdapter;
	/**
	 * spinnerList, spinnerStrList and spinnerIdList are filled in one loop, so index i refers to
	 * the same category in all three and in the spinner.
	 */
	private List<LanmuDataDto> spinnerList;
	private List<String> spinnerStrList;
	private List<String> spinnerIdList;

	// 记录上一次点开的SlideView
	private SlidingDeleteSlideView mLastSlideViewWithStatusOn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.xinxi_edit_activity);

		id = getIntent().getStringExtra("id");

		// init must run before getCatgName, because the category handler writes into the lists and
		// spinner that init creates.
		init();
		getCatgName();
	}

	public void init() {
		context = this;
		selectReaderList = new ArrayList<XinxiDetailRenyuanDto>();
		save = (TextView) findViewById(R.id.save);
		back = (TextView) findViewById(R.id.xinxi_edit_back);
		deleteAll = (TextView) findViewById(R.id.delete_all);
		jibenxinxiLayout = (ScrollView) findViewById(R.id.jibenxinxi_layout);
		jibenxinxi = (TextView) findViewById(R.id.jibenxinxi);
		jieshourenyuan = (TextView) findViewById(R.id.jieshourenyuan);
		title = (EditText) findViewById(R.id.xinxi_title);
		chooseReader = (Button) findViewById(R.id.choose_reader);
		endDate = (DateTimeButton) findViewById(R.id.xinxi_end_date);
		content = (EditText) findViewById(R.id.xinxi_content);
		catgName = (Spinner) findViewById(R.id.xinxi_catg_name);
		isAll = (CheckBox) findViewById(R.id.is_all);

		spinnerList = new ArrayList<LanmuDataDto>();
		spinnerStrList = new ArrayList<String>();
		spinnerIdList = new ArrayList<String>();

		selsectReaderListview = (SlidingDeleteListView) findViewById(R.id.select_reader_ListView);
		// Only sliding delete is enabled; pull refresh and load more are off, which is why
		// onRefresh and onLoadMore are empty.
		selsectReaderListview.setXListViewListener(this);
		selsectReaderListview.setPullLoadEnable(false);
		selsectReaderListview.setPullRefreshEnable(false);
		selsectReaderListview.setEnableSlidingDelete(true);
		selectReaderAdapter = new SelectReaderListAdapter(this,
				new onSlideListener(), this);
		selsectReaderListview.setAdapter(selectReaderAdapter);

		catgName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The spinner position indexes spinnerList directly, since the adapter's strings
				// were added in the same order.
				CatgGuid = spinnerList.get(position).getCatgId();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				CatgGuid = "00000000-0000-0000-0000-000000000000";
			}
		});

		isAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					// isAllStr mirrors the checkbox so the click handler and InsOrUpd can read it
					// as a string.
					isAllStr = "1";
				} else {
					isAllStr = "0";
				}
			}
		});

		save.setOnClickListener(click);
		back.setOnClickListener(click);
		chooseReader.setOnClickListener(click);
		jibenxinxi.setOnClickListener(click);
		jieshourenyuan.setOnClickListener(click);
		deleteAll.setOnClickListener(click);
	}

	/**
	 * Receives the edit detail; a success value of "1" means the first entry of getCurAppUser
	 * carries the form fields and getReadUser carries the existing readers.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			XinxiDetailDto xinxiDto = (XinxiDetailDto) msg.obj;
			if (xinxiDto.getSuccess().equals("1")) {
				if (xinxiDto.getCurAppUser().size() > 0) {
					XinxiDetailJibenDto jibenDto = xinxiDto.getCurAppUser()
							.get(0);
					// The loop keeps the last matching index, e.g. ids [a, b, c] with catgId b
					// selects position 1; if the id is absent the spinner keeps the first
					// category.
					if (spinnerIdList.contains(jibenDto.getCatgId())) {
						int catgNamePo = 0;
						for (int i = 0; i < spinnerIdList.size(); i++) {
							if (spinnerIdList.get(i).equals(
									jibenDto.getCatgId()))
								catgNamePo = i;
						}
						catgName.setSelection(catgNamePo);
					}
					title.setText(jibenDto.getTitle());
					if (jibenDto.getIsAll().equals("0")) {
						isAll.setChecked(false);
						isAllStr = "0";
					} else {
						isAll.setChecked(true);
						isAllStr = "1";
					}
					// With no end date the button keeps its prompt text, which InsOrUpd treats as
					// "no date picked".
					if (jibenDto.getEndDate().length() > 0) {
						endDate.setText(jibenDto.getEndDate());
						endDateStr = jibenDto.getEndDate();
					} else {
						endDate.setText("点击选择失效日期");
					}

					// The stored content is HTML-escaped, so it is unescaped with
					// StringEscapeUtils and then rendered by Html.fromHtml into styled text for
					// editing.
					content.setText(Html.fromHtml(StringEscapeUtils
							.unescapeHtml4(jibenDto.getContent())));
				} else {
					Toast.makeText(context, "暂无数据！", Toast.LENGTH_SHORT).show();
				}
				if (xinxiDto.getReadUser().size() > 0) {
					// The field is replaced by the server's list, so later additions and removals
					// act on that list.
					selectReaderList = xinxiDto.getReadUser();
					selectReaderAdapter.changeAllData(selectReaderList);
				}
			} else {
				Toast.makeText(context, xinxiDto.getStatus(), Toast.LENGTH_SHORT)
						.show();
			}
		};
	};

	/**
	 * Called only from catgNameHandler, after the spinner lists exist.
	 */
	public void getXinxiContent() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("newsId", id);
		new MyTask<XinxiDetailDto>(context, XinxiDetailDto.class, handler,
				params, "GetNewsInfoDetailForEditResult")
				.execute("GetNewsInfoDetailForEdit");
	}

	private Handler catgNameHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			LanmuDto lanmuDto = (LanmuDto) msg.obj;
			if (lanmuDto.getSuccess().equals("1")) {
				if (lanmuDto.getCurAppUser().size() > 0) {
					// Names and ids are appended to the parallel lists in the same pass so their
					// indices stay aligned.
					spinnerList = lanmuDto.getCurAppUser();
					for (LanmuDataDto ld : spinnerList) {
						spinnerStrList.add(ld.getCatgName());
						spinnerIdList.add(ld.getCatgId());
					}
					// Defaults the category to the first entry so a save without touching the
					// spinner still sends a valid CatgId.
					CatgGuid = spinnerList.get(0).getCatgId();
					spinnerAdapter = new ArrayAdapter<String>(context,
							R.layout.spinner_left_item, spinnerStrList);
					spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					catgName.setAdapter(spinnerAdapter);

					// The detail is fetched only when editing an existing item.
					if (!id.equals("")) {
						getXinxiContent();
					}
				} else {
					Toast.makeText(context, "暂无目录数据！", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(context, lanmuDto.getStatus(), Toast.LENGTH_SHORT)
						.show();
			}
		};
	};

	/**
	 * Requests the category list for the logged-in user, whose id is read through Utils.
	 */
	public void getCatgName() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("curUserGuid", Utils.getUserStingInfo(context, "id"));
		new MyTask<LanmuDto>(context, LanmuDto.class, catgNameHandler, params,
				"GetNewsItemInfoListJsonResult").execute("GetNewsItemInfoListJson");
	}

	/**
	 * Used by both reader-delete calls; it only reports failures, because the local list is
	 * already updated when the request is sent.
	 */
	private Handler deteleHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			CommonDto commonDto = (CommonDto) msg.obj;
			if (!commonDto.getSuccess().equals("1")) {
				Toast.makeText(context, commonDto.getStatus(), Toast.LENGTH_SHORT)
						.show();
			}
		};
	};

	/**
	 * Handles the save response: success shows a toast and closes the activity, failure shows the
	 * server status.
	 */
	private Handler commonHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			CommonDto commonDto = (CommonDto) msg.obj;
			if (commonDto.getSuccess().equals("1")) {
				Toast.makeText(context, "成功！", Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(context, commonDto.getStatus(), Toast.LENGTH_SHORT)
						.show();
			}
		};
	};

	private View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == save) {
				ReadUserIds = "";
				// Joins user ids with a trailing comma, e.g. readers u1 and u2 give "u1,u2," and
				// the strip below leaves "u1,u2".
				for (XinxiDetailRenyuanDto xs : selectReaderList) {
					ReadUserIds += xs.getUserId() + ",";
				}
				// The length check keeps substring from running on an empty string when no readers
				// are selected.
				if (ReadUserIds.length() > 0) {
					if (ReadUserIds
							.substring(ReadUserIds.length() - 1,
									ReadUserIds.length()).equals(",")) {
						ReadUserIds = ReadUserIds.substring(0,
								ReadUserIds.length() - 1);
					}
				}
				// A title is always required; readers are required only when isAllStr is "0".
				if (title.getText().toString().trim().equals("")) {
					Toast.makeText(context, "标题不能为空！", Toast.LENGTH_SHORT).show();
				} else {
					if (isAllStr.equals("0")) {
						if (ReadUserIds.equals("")) {
							Toast.makeText(context, "接收人员不能为空！", Toast.LENGTH_SHORT)
									.show();
						} else {
							InsOrUpd();
						}
					} else if (isAllStr.equals("1")) {
						InsOrUpd();
					}
				}
			} else if (v == back) {
				finish();
			} else if (v == chooseReader) {
				// Request code 0 here is the one onActivityResult checks for.
				if (isAllStr.equals("0")) {
					Intent intent = new Intent(context, ReadUserActivity.class);
					intent.putExtra("zidingyiType", "0");
					startActivityForResult(intent, 0);
				} else if (isAllStr.equals("1")) {
					Toast.makeText(context, "当前已全选！", Toast.LENGTH_SHORT).show();
				}
			} else if (v == jibenxinxi) {
				// Switching to basic info shows save and hides delete-all; the reader tab does the
				// reverse.
				jibenxinxi.setTextColor(getResources().getColor(R.color.Blue));
				jieshourenyuan.setTextColor(getResources().getColor(
						R.color.LightBlack));
				jibenxinxiLayout.setVisibility(View.VISIBLE);
				selsectReaderListview.setVisibility(View.GONE);
				save.setVisibility(View.VISIBLE);
				deleteAll.setVisibility(View.GONE);
			} else if (v == jieshourenyuan) {
				// The reader tab opens only when the item is not sent to everyone.
				if (isAllStr.equals("0")) {
					jieshourenyuan.setTextColor(getResources().getColor(
							R.color.Blue));
					jibenxinxi.setTextColor(getResources().getColor(
							R.color.LightBlack));
					selsectReaderListview.setVisibility(View.VISIBLE);
					jibenxinxiLayout.setVisibility(View.GONE);
					deleteAll.setVisibility(View.VISIBLE);
					save.setVisibility(View.GONE);
				} else if (isAllStr.equals("1")) {
					Toast.makeText(context, "当前已全选！", Toast.LENGTH_SHORT).show();
				}
			} else if (v == deleteAll) {
				new AlertDialog.Builder(context)
						.setTitle("确认清空吗？")
						// 设置对话框标题
						.setIcon(android.R.drawable.ic_dialog_info)
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// Deletes every reader of this news id on the server, then
										// clears the local list and refreshes the adapter.
										deleteAllReader(id);

										selectReaderList.clear();
										selectReaderAdapter
												.changeAllData(selectReaderList);
									}
								})
						.setNegativeButton("返回",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
									}
								}).show();
			}
		}
	};

	public void InsOrUpd() {
		Map<String, String> params = new HashMap<String, String>();
		// The date button's text is taken as the end date unless it still shows the prompt.
		if (!endDate.getText().toString().equals("点击选择失效日期")) {
			endDateStr = endDate.getText().toString();
		}
		// id is changed in place, so later saves and delete-all calls in this session send "0".
		if (id.equals("")) {
			id = "0";
		}
		// 标题和正文为用户输入，需转义后再拼入 JSON
		String jsonStr = "{\"CurUserGuid\":\""
				+ Utils.getUserStingInfo(context, "id") + "\",\"NewsId\":\""
				+ id + "\",\"Title\":" + JSONObject.quote(title.getText().toString()) + ",\"CatgId\":\""
				+ CatgGuid + "\",\"StartDate\":\"" + Utils.getNowTime()
				+ "\",\"EndDate\":\"" + endDateStr + "\",\"IsAll\":\""
				+ isAllStr + "\",\"ReadUserIds\":\"" + ReadUserIds
				+ "\",\"Content\":" + JSONObject.quote(content.getText().toString()) + "}";
		params.put("jsonStr", jsonStr);
		new MyTask<CommonDto>(context, CommonDto.class, commonHandler, params,
				"InsOrUpdNewsInfoByJsonStrResult").execute("InsOrUpdNewsInfoByJsonStr");
	}

	/**
	 * 单项删除
	 */
	@Override
	public void onDelete(View v, final int position) {
		new AlertDialog.Builder(this)
				.setTitle("确认删除吗？")
				// 设置对话框标题
				.setIcon(android.R.drawable.ic_dialog_info)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The server delete uses the row's read-user record id, while the local
						// removal matches the adapter's item object.
						deleteOneReader(selectReaderAdapter.getItem(position)
								.getReadUserId());

						if (selectReaderList.contains(selectReaderAdapter
								.getItem(position))) {
							selectReaderList.remove(selectReaderAdapter
									.getItem(position));
						}
						selectReaderAdapter.changeAllData(selectReaderList);
					}
				})
				.setNegativeButton("返回", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A resultCode of -1 is Activity.RESULT_OK, so cancelled or other results from the chooser
		// are ignored.
		if (requestCode == 0 && resultCode == -1) {
			// The "ReaderMap" extra maps each chosen user id to a user name.
			Map<String, String> selectMap = ((SerializableMap) data
					.getExtras().get("ReaderMap")).getMap();

			Iterator<String> iter = selectMap.keySet().iterator();

			while (iter.hasNext()) {
				// Adds only ids not already in the list, e.g. list {u1} with map {u1, u2} adds u2
				// alone, so repeated picks never duplicate a reader.
				boolean exist = false;
				String key = iter.next().toString();
				for (XinxiDetailRenyuanDto xs : selectReaderList) {
					if (xs.getUserId().equals(key)) {
						exist = true;
						break;
					}
				}
				if (!exist) {
					XinxiDetailRenyuanDto renyuanDto = new XinxiDetailRenyuanDto();
					renyuanDto.setUserId(key);
					renyuanDto.setUserName(selectMap.get(key));
					selectReaderList.add(renyuanDto);
				}
			}
			selectReaderAdapter.changeAllData(selectReaderList);
		}
	}

	/**
	 * Keeps at most one row open: when another row slides, the row remembered as open is shrunk
	 * first.
	 */
	private class onSlideListener implements SlidingDeleteSlideView.OnSlideListener {

		@Override
		public void onSlide(View view, int status) {
			if (mLastSlideViewWithStatusOn != null
					&& mLastSlideViewWithStatusOn != view) {
				mLastSlideViewWithStatusOn.shrink();
			}

			// 状态 2 表示已展开
			if (status == 2) {
				mLastSlideViewWithStatusOn = (SlidingDeleteSlideView) view;
			}
		}

	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {

	}

	/**
	 * Sends a single read-user record id; the result goes to deteleHandler.
	 */
	public void deleteOneReader(String delId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("readUserId", delId);
		new MyTask<CommonDto>(context, CommonDto.class, deteleHandler, params,
				"DelNewsReadUserInfoByIdResult").execute("DelNewsReadUserInfoById");
	}

	/**
	 * Sends the news id so the server clears all of its readers; the result goes to deteleHandler.
	 */
	public void deleteAllReader(String newsId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("newsId", newsId);
		new MyTask<CommonDto>(context, CommonDto.class, deteleHandler, params,
				"DelNewsReadUserInfoByNewsIdResult").execute("DelNewsReadUserInfoByNewsId");
	}

	/**
	 * This and onScrollListener are required by the list listener interface and do nothing here.
	 */
	@Override
	public void onScrollListenerBottom() {

	}

	@Override
	public void onScrollListener(int xscrolling) {

	}
}
