/*
 * Shows the internal mailbox: a folder chooser panel that, once a folder is picked, is swapped for
 * a paged mail list with pull-to-refresh, load-more and swipe-to-delete. Every list fetch goes
 * through getMailList. Its reply reaches the shared handler, which derives pageCount from the row
 * count and passes the rows to setMailList, which replaces or appends them according to flushType.
 * mailType, flushType, pageIndex, pageCount and isLoading are shared state. A pull sets flushType
 * and isLoading, and when the reply arrives with a non-zero flushType the handler calls
 * loadComplete, which clears isLoading. Delete replies and the unread-count reply come back to the
 * same handler and are told apart by their reply class; a successful delete reloads page 1.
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
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.albelor.educationoa.R;
import com.albelor.educationoa.adapter.MailListAdapter;
import com.albelor.educationoa.dto.AllModuleCountDto;
import com.albelor.educationoa.dto.CommonDto;
import com.albelor.educationoa.dto.MailListDataDto;
import com.albelor.educationoa.dto.MailListDto;
import com.albelor.educationoa.service.MyTask;
import com.albelor.educationoa.service.NoneProgressDialogTask;
import com.albelor.educationoa.service.Utils;
import com.albelor.educationoa.slidingdelete.SlidingDeleteListView;
import com.albelor.educationoa.slidingdelete.SlidingDeleteSlideView;

import java.util.HashMap;
import java.util.Map;

/**
 * 内部邮箱
 */
public class NeibuyouxiangActivity extends Activity implements SlidingDeleteListView.IXListViewListener , MailListAdapter.OnDeleteListener{
	
	/**
	 * Values of flushType for a pull-down refresh and a pull-up load-more. The value 0 means a
	 * plain reload, as after a folder switch, a delete or a return from another screen.
	 */
	private static final int DOWN_TYPE = 1;
	private static final int UP_TYPE = 2;	
	
	private TextView back;			//返回
	private TextView addMail;		//新建邮件
	private LinearLayout homePage;
	private LinearLayout contact;
	private LinearLayout my;
	private Display display;
	private ImageView homepageIv; 	//homePage图标
	private TextView homepageTv;	//homePage名称
	private TextView shoujianxiang;	//收件箱
	private TextView fajianxiang;	//发件箱
	private TextView caogaoxiang;	//草稿箱
	private TextView lajixiang;		//垃圾箱
	private TextView daiyue;		//待阅
	private TextView yiyue;			//已阅
	private TextView titleTv;		//名称
	private LinearLayout xuanzeLayout;	//选择布局
	private LinearLayout readLayout;	//待阅,已阅的布局
	private SlidingDeleteListView mailListview;
	private MailListAdapter mailAdapter;
	/**
	 * The row currently swiped open, kept so that opening a different row can shrink it first.
	 */
	private SlidingDeleteSlideView mLastSlideViewWithStatusOn;	
	/**
	 * Also sent as the mailType request parameter, and read by the item click and onDelete to
	 * choose which screen to open or which delete call to make.
	 */
	private String mailType = "3";		//邮件类别  0-草稿箱 1-发件箱 3-收件箱(待阅) 4-已阅 5-垃圾箱
	private Context context;		//上下文
	private boolean isLoading = false; 	// 判断是否正在加载中
	private int flushType = 0; 			// 0:默认 1:刷新 2:加载更多
	private BadgeView shoujianBadge;	//收件箱数量
	/**
	 * Set by the handler from the reply's row count and the stored page size. onLoadMore and
	 * loadComplete compare pageIndex + 1 against it.
	 */
	private int pageCount = 0;		// 查询总页数
	private int pageIndex = 1;		// 查询页面索引
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.neibuyoujian_activity);
		init();
		initBottmoBar();
		// The reply to this request sets the inbox badge created in init. onResume sends the same
		// request again, so a first start sends two count requests.
		getModuleCount();
	}
	
	public void init(){
		// Must be set first, because the click listeners and every request built later read
		// context.
		context = this;
		back = (TextView) findViewById(R.id.back);
		addMail = (TextView) findViewById(R.id.add_mail);
		shoujianxiang = (TextView) findViewById(R.id.shoujianxiang);
		fajianxiang = (TextView) findViewById(R.id.fajianxiang);
		caogaoxiang = (TextView) findViewById(R.id.caogaoxiang);
		lajixiang = (TextView) findViewById(R.id.lajixiang);
		daiyue = (TextView) findViewById(R.id.daiyue);
		yiyue = (TextView) findViewById(R.id.yiyue);
		titleTv = (TextView) findViewById(R.id.title_tv);
		xuanzeLayout = (LinearLayout) findViewById(R.id.xuanze_layout);
		readLayout = (LinearLayout) findViewById(R.id.read_layout);
		WindowManager wm = this.getWindowManager();		// 获取屏幕参数
		display = wm.getDefaultDisplay();
		mailListview = (SlidingDeleteListView) findViewById(R.id.mail_ListView);
		mailListview.setXListViewListener(this);
		mailListview.setPullLoadEnable(true); 			// 底部popview是否显示
		mailListview.setPullRefreshEnable(true); 		// 顶部popview是否显示
		mailListview.setEnableSlidingDelete(true); 		// 是否启用滑动删除
		// The adapter receives the slide listener, which tracks the open row, and this activity as
		// its delete listener, so a swipe-delete tap calls onDelete.
		mailAdapter = new MailListAdapter(this, display, new onSlideListener(), this);
		mailListview.setAdapter(mailAdapter);
		mailListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Drafts reopen in the editor; every other folder opens the detail screen with
				// mailType passed along. Both use request code 0, so onActivityResult reloads page
				// 1 on return.
				if(mailType.equals("0")){		//如果为草稿箱,点击后继续编写邮件
					Intent intent = new Intent(context, YoujianEditActivity.class);	
					intent.putExtra("caogao", true);
					intent.putExtra("mailGuid", ((MailListDataDto)parent.getAdapter().getItem(position)).getMailGuid());
					startActivityForResult(intent, 0);
				}else{
					Intent intent = new Intent(context, MailDetailActivity.class);
					intent.putExtra("mailType", mailType);
					intent.putExtra("mailGuid", ((MailListDataDto)parent.getAdapter().getItem(position)).getMailGuid());
					startActivityForResult(intent, 0);
				}
			}
			
		});
		// Badge attached to the inbox tab; showModuleCount shows or hides it.
		shoujianBadge = new BadgeView(this, shoujianxiang);		//收件箱
		//设置点击事件
		addMail.setOnClickListener(click);
		back.setOnClickListener(click);
		shoujianxiang.setOnClickListener(click);
		fajianxiang.setOnClickListener(click);
		caogaoxiang.setOnClickListener(click);
		lajixiang.setOnClickListener(click);
		daiyue.setOnClickListener(click);
		yiyue.setOnClickListener(click);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the inbox badge each time the screen comes back to the foreground.
		getModuleCount();
	}

	public void initBottmoBar(){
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
	
	/**
	 * 显示模块数量
	 * @param badge
	 * @param count
	 * @return void
	 */
	public void showModuleCount(BadgeView badge, String count){
		// The only caller passes a string already parsed as a non-negative number; "0" hides the
		// badge and any other value is shown as its text.
		if(count.equals("0")){
			badge.hide();
		}else{
			badge.setText(count);
			badge.setBadgePosition(6);
			badge.setTextColor(getResources().getColor(R.color.White));
			badge.setBadgeBackgroundColor(getResources().getColor(R.color.Red));
			badge.setTextSize(15);
			badge.setBadgeMargin(10, 0);
			badge.show();
		}
	}
	
	/**
	 * 获取各个模块通知数量
	 * @return void
	 */
	public void getModuleCount(){
		Map<String, String> params = new HashMap<String, String>();
		params.put("curUserGuid", Utils.getUserStingInfo(context, "id"));		//当前用户ID
		// The reply arrives in the handler as an AllModuleCountDto and updates the inbox badge.
		NoneProgressDialogTask<AllModuleCountDto> task = new NoneProgressDialogTask<AllModuleCountDto>(context,AllModuleCountDto.class, handler, params, "GetSysModuleReadCountJsonResult");
		task.execute(new String[]{"GetSysModuleReadCountJson"});
	}

	@Override
	public void onDelete(View v, final int position) {
		AlertDialog.Builder dialog=new AlertDialog.Builder(this);
		dialog.setTitle("确认删除吗？")                  
		.setIcon(android.R.drawable.ic_dialog_info)     
		.setPositiveButton("确定", new DialogInterface.OnClickListener() { 	//设置确定按钮 
			@Override                
			public void onClick(DialogInterface dialog, int which) {            
				// Inbox mail, unread ("3") or read ("4"), is deleted by its receive-record guid.
				// Sent mail, drafts and trash are deleted by the mail guid. Each call replies with
				// a CommonDto to the handler.
				if(mailType.equals("3") || mailType.equals("4")){		// 收件箱, 已阅
					deleteRecMail(mailAdapter.getItem(position).getRecMailGuid());
				}else if(mailType.equals("1")){		// 发件箱
					deleteSendMail(mailAdapter.getItem(position).getMailGuid());
				}else if(mailType.equals("0") || mailType.equals("5")){	//草稿箱,垃圾箱
					deleteMail(mailAdapter.getItem(position).getMailGuid());
				}
			}        
		})        
		.setNegativeButton("返回", new DialogInterface.OnClickListener(){            
			// Cancelling only closes the dialog and leaves the list unchanged.
			@Override            
			public void onClick(DialogInterface dialog, int which) {           
			}       
		})        
		.show();    
	}

	/**
	 * 选项卡点击事件
	 */
	private View.OnClickListener click = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			// From an open list, back returns to the folder chooser instead of closing the screen.
			// onKeyDown repeats the same logic for the hardware back key.
			if(v == back){		//返回
				if(xuanzeLayout.getVisibility() == View.GONE){		//如果操作界面不可见
					titleTv.setText("内部邮箱");
					xuanzeLayout.setVisibility(View.VISIBLE);
					mailListview.setVisibility(View.GONE);
					readLayout.setVisibility(View.GONE);
				}else{
					NeibuyouxiangActivity.this.finish();
				}
			}else if(v == addMail){		//新写邮件
				Intent intent = new Intent(context, YoujianEditActivity.class);	
				intent.putExtra("sendMail", true);
				intent.putExtra("mailGuid", "");
				startActivity(intent);
			}else if(v == shoujianxiang || v == fajianxiang 
					|| v == caogaoxiang || v == lajixiang){	//收件箱，发件箱，草稿箱，垃圾箱
				// A folder starts from its first page. A pull still outstanding keeps a pull type so
				// its response still calls loadComplete.
				flushType = isLoading ? DOWN_TYPE : 0;
				// Each folder switch restarts at page 1. With flushType 0, setMailList replaces
				// the adapter's data rather than appending to it.
				pageIndex = 1;
				// The four branches differ only in the title, the mailType and whether the
				// unread/read bar is shown. Only the inbox shows that bar.
				switch(v.getId()){
				case R.id.shoujianxiang:					//收件箱
					titleTv.setText("收件箱");
					xuanzeLayout.setVisibility(View.GONE);
					mailListview.setVisibility(View.VISIBLE);
					readLayout.setVisibility(View.VISIBLE);
					daiyue.setTextColor(getResources().getColor(R.color.MainColor));
					yiyue.setTextColor(getResources().getColor(R.color.LightBlack));
					// The inbox always opens on the unread list, with the unread tab highlighted.
					mailType = "3";
					getMailList(pageIndex);
					break;
				case R.id.fajianxiang:						//发件箱
					titleTv.setText("发件箱");
					xuanzeLayout.setVisibility(View.GONE);
					mailListview.setVisibility(View.VISIBLE);
					readLayout.setVisibility(View.GONE);
					mailType = "1";
					getMailList(pageIndex);
					break;
				case R.id.caogaoxiang:						//草稿箱
					titleTv.setText("草稿箱");
					xuanzeLayout.setVisibility(View.GONE);
					mailListview.setVisibility(View.VISIBLE);
					readLayout.setVisibility(View.GONE);
					mailType = "0";
					getMailList(pageIndex);
					break;
				case R.id.lajixiang:						//垃圾箱
					titleTv.setText("垃圾箱");
					xuanzeLayout.setVisibility(View.GONE);
					mailListview.setVisibility(View.VISIBLE);
					readLayout.setVisibility(View.GONE);
					mailType = "5";
					getMailList(pageIndex);
					break;
				}
			}else if(v == daiyue){				//待阅
				daiyue.setTextColor(getResources().getColor(R.color.MainColor));
				yiyue.setTextColor(getResources().getColor(R.color.LightBlack));
				mailType = "3";
				// The unread and read tabs switch the inbox between mailType "3" and "4", each
				// time reloading page 1 as a plain reload.
				flushType = 0;
				pageIndex = 1;
				getMailList(pageIndex);
			}else if(v == yiyue){				//已阅
				daiyue.setTextColor(getResources().getColor(R.color.LightBlack));
				yiyue.setTextColor(getResources().getColor(R.color.MainColor));
				mailType = "4";
				flushType = 0;
				pageIndex = 1;
				getMailList(pageIndex);
			}
		}
		
	};
	
	/**
	 * 底部导航栏点击事件
	 */
	private View.OnClickListener bottomClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v == homePage){	//主页
				NeibuyouxiangActivity.this.finish();
			}else if(v == contact){	//联系人
				Intent intent = new Intent(context, ContactListActivity.class);
				startActivity(intent);
			}else if(v == my){//个人信息
				Intent intent = new Intent(context, MyActivity.class);
				startActivity(intent);
			}
		}
	};
	
	/**
	 * 处理回调的数据
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The list, delete and count tasks all post to this handler, so the reply's class
			// picks the branch.
			if (msg.obj instanceof MailListDto) {
				MailListDto dto = (MailListDto) msg.obj;
				if (dto.getSuccess().equals("1")) {
					if(dto.getCurAppUser().size() >= 0){
						if(dto.getRowCount() != null && !dto.getRowCount().equals("")){
							int rowCount = Integer.parseInt(dto.getRowCount());
							// Example: rowCount 45 with page size 10 gives 45 % 10 = 5, so
							// pageCount is 4 + 1 = 5; rowCount 40 gives exactly 4. A stored page
							// size of 0 would throw ArithmeticException. An empty or null row
							// count leaves the previous pageCount in place.
							if(rowCount % Integer.parseInt(String.valueOf(Utils.getUserIntInfo(context, "curPageSiz"))) == 0){ 
								pageCount = rowCount / Integer.parseInt(String.valueOf(Utils.getUserIntInfo(context, "curPageSiz")));
							}else{
								pageCount = rowCount / Integer.parseInt(String.valueOf(Utils.getUserIntInfo(context, "curPageSiz"))) + 1;
							}
						}
						// The data is applied before loadComplete, so loadComplete reads the new
						// pageCount when it decides whether to show the last-page footer.
						setMailList(dto);				//加载数据
						if(flushType != 0){
							loadComplete();
						}	
					}else{
						Toast.makeText(context, "暂无数据！", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(context, dto.getStatus(), Toast.LENGTH_SHORT).show();
					// Undoes the pageIndex++ made by sendFlushRequest, so the next load-more asks
					// for the same page again.
					if(flushType == UP_TYPE){
						pageIndex--;
					}
					if(flushType != 0){
						loadComplete();
					}
				}
			}else if(msg.obj instanceof CommonDto){
				CommonDto dto = (CommonDto)msg.obj;
				// A delete counts as done only when success is "1" and the status is exactly "ok".
				// It then reloads from page 1 as a plain reload.
				if(dto.getSuccess().equals("1") && dto.getStatus().equals("ok")){
					Toast.makeText(context, "删除成功！", Toast.LENGTH_SHORT).show();
					flushType = 0;
					pageIndex = 1;
					getMailList(pageIndex);	
				}else{
					Toast.makeText(context, "删除失败！" + dto.getStatus(), Toast.LENGTH_SHORT).show();
				}		
			}else if(msg.obj instanceof AllModuleCountDto){		//收件箱待阅数量
				AllModuleCountDto dto = (AllModuleCountDto)msg.obj;
				if(dto.getSuccess().equals("1")){
					// Integer.parseInt throws NumberFormatException if the count is not numeric.
					if(Integer.parseInt(dto.getMail()) >= 0){
						showModuleCount(shoujianBadge, dto.getMail());
					}
				}
			}
		}
	};
	
	@Override
	public void onScrollListener(int distance) {

	}

	@Override
	public void onScrollListenerBottom() {
		 
	}

	@Override
	public void onRefresh() {
		// Ignores a pull while a request is outstanding. Without a network it only stops the pull
		// indicator.
		if (isLoading) {
			return;
		}
		if(!Utils.isNetworkAvailable(context)){
			loadComplete();
			return;
		}
		flushType = DOWN_TYPE;
		sendFlushRequest(flushType);		// 请求刷新数据
		// Setting this after sending is safe because the reply is handled on this same main
		// thread, which happens only after this method returns.
		isLoading = true;
	}

	@Override
	public void onLoadMore() {
		if (isLoading) {
			return;
		}
		if(!Utils.isNetworkAvailable(context)){
			loadComplete();
			return;
		}
		// Example: on page 3 of 3, 3 + 1 > 3, so a toast is shown and no request is sent. Before
		// any list reply, pageCount is 0, which also blocks load-more.
		if (pageIndex + 1 > pageCount) {
			Toast.makeText(context, "已经是最后一页了哦！", Toast.LENGTH_SHORT).show();
			loadComplete();
			return;
		}
		flushType = UP_TYPE;
		sendFlushRequest(flushType);   		// 请求加载更多
		isLoading = true;
	}
	
	/**
	 * 请求刷新/加载更多通用方法
	 * @param requestType
	 */
	private void sendFlushRequest(int requestType){
		switch (requestType) {
		// Case 0 takes the refresh path, so it also restarts at page 1.
		case 0:
		case DOWN_TYPE:				// 刷新
			pageIndex = 1;
			getMailList(pageIndex);
			break;
		case UP_TYPE:				// 加载更多
			// The page is advanced before the request. If the reply reports failure, the handler
			// steps it back.
			pageIndex++;
			getMailList(pageIndex);
			break;
		default:
			break;
		}
	}
	
	private void loadComplete() {
		mailListview.stopRefresh();
		// With no further page, the footer is switched to its last-page state instead of
		// load-more. For example, pageIndex 5 with pageCount 5 shows the last-page footer.
		if (pageIndex + 1 > pageCount) {
			mailListview.showLast();
		} else {
			mailListview.stopLoadMore();
		}
		mailListview.setRefreshTime(Utils.getNowTime());
		isLoading = false;
	}
	
	private class onSlideListener implements SlidingDeleteSlideView.OnSlideListener {
		@Override
		public void onSlide(View view, int status) {

			// Keeps at most one row open: any slide on a different row shrinks the one opened
			// before.
			if (mLastSlideViewWithStatusOn != null
					&& mLastSlideViewWithStatusOn != view) {
				mLastSlideViewWithStatusOn.shrink();
			}
			if(status == 2){		// 滑开状态
				// Only an opened row is recorded; other statuses leave the previous reference as
				// it is.
				mLastSlideViewWithStatusOn = (SlidingDeleteSlideView) view;
			}
		}

	}
	
	public void setMailList(MailListDto mailListDto){
		if(mailListDto.getSuccess().equals("1")){
			// A plain reload (0) and a refresh replace all rows, and a load-more appends them. The
			// plain-reload case also resets pageIndex to 1.
			switch(flushType){
			case 0:
				pageIndex = 1;
				mailAdapter.changeAllData(mailListDto.getCurAppUser(), mailType);
				break;
			case DOWN_TYPE:
				mailAdapter.changeAllData( mailListDto.getCurAppUser(), mailType);
				break;
			case UP_TYPE:
				mailAdapter.appendDataToEnd( mailListDto.getCurAppUser(), mailType);
				break;
			}
		}
	}
	
	/**
	 * 获取邮件列表
	 * @return void
	 */
	public void getMailList(int PageIndex){
		Map<String, String> params = new HashMap<String, String>();
		params.put("mailType", mailType);				//邮件类别
		params.put("curUserGuid", Utils.getUserStingInfo(context, "id"));				//当前用户ID
		params.put("catgGuid", "");						//目录编号
		params.put("keyValue", "");						//关键字
		params.put("curPageIndex", String.valueOf(PageIndex));			//页码
		// The page size is read from stored user info under "curPageSiz", the same key the handler
		// uses to compute pageCount, so the two values agree.
		params.put("curPageSize", String.valueOf(Utils.getUserIntInfo(context, "curPageSiz")));			//每页数量
		// The reply is posted to the shared handler as a MailListDto.
		MyTask<MailListDto> task = new  MyTask<MailListDto>(context, MailListDto.class, handler, params, "GetMailInfoDataSetByJsonStrResult");
		task.execute(new String[]{"GetMailInfoDataSetByJsonStr"});
	}
	
	/**
	 * 删除收件箱的邮件
	 * @param guids	//删除邮件的ID
	 * @return void
	 */
	public void deleteRecMail(String guids){
		Map<String, String> params = new HashMap<String, String>();	
		// onDelete passes a single guid here.
		params.put("delGuids", guids);				//邮件ID, 必填
		MyTask<CommonDto> task = new MyTask<CommonDto>(context, CommonDto.class, handler, params, "DelRecMailSendInfoByGuidsResult");
		task.execute(new String[]{"DelRecMailSendInfoByGuids"});
	}
	
	/**
	 * 删除发件箱的邮件
	 * @param guids	//邮件ID, 必填
	 * @return void
	 */
	public void deleteSendMail(String guids){
		Map<String, String> params = new HashMap<String, String>();	
		params.put("delGuids", guids);			//邮件ID, 必填
		params.put("delStatus", "5");			//删除状态
		MyTask<CommonDto> task = new MyTask<CommonDto>(context, CommonDto.class, handler, params, "DelMailSendInfoByGuidsResult");
		task.execute(new String[]{"DelMailSendInfoByGuids"});
	}
	
	/**
	 * 删除草稿箱或者垃圾箱
	 * @param guids	//邮件ID, 必填
	 * @return void
	 */
	public void deleteMail(String guids){
		Map<String, String> params = new HashMap<String, String>();	
		params.put("delGuids", guids);			//邮件ID, 必填
		MyTask<CommonDto> task = new MyTask<CommonDto>(context, CommonDto.class, handler, params, "DelMailInfoByGuidsResult");
		task.execute(new String[]{"DelMailInfoByGuids"});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result for request code 0 reloads page 1, whatever the resultCode. Both the draft
		// editor and the detail screen are started with code 0. The new-mail editor is started
		// without a result, so it triggers no reload.
		switch(requestCode){
		case 0:		//写信成功,返回列表后刷新数据
			flushType = 0;
			pageIndex = 1;
			getMailList(pageIndex);
			break;
		}	
	}
	
	/**
     * 监听back键返回前一页
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Mirrors the on-screen back button: from a list it returns to the folder chooser,
    	// otherwise it finishes the activity.
    	if (keyCode == KeyEvent.KEYCODE_BACK){
    		if(xuanzeLayout.getVisibility() == View.GONE){		//如果操作界面不可见
				titleTv.setText("内部邮箱");
				xuanzeLayout.setVisibility(View.VISIBLE);
				mailListview.setVisibility(View.GONE);
				readLayout.setVisibility(View.GONE);
			}else{
				this.finish();
			}
		}
    	return false;
    }
}
