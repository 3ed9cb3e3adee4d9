/*
 * Shows one news item identified by the newsId extra. A MyTask request fetches the details, and
 * its handler fills the title, category with author, date and HTML body from the first returned
 * record. A second request, sent right after without waiting, marks the item read for the current
 * user and drops the reply. Failures show the server's status text or a no-data toast.
 */
package com.albelor.educationoa.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.albelor.educationoa.dto.CommonDto;
import com.albelor.educationoa.dto.NewsDetailDataDto;
import com.albelor.educationoa.dto.NewsDetailDto;
import com.albelor.educationoa.service.MyTask;
import com.albelor.educationoa.service.NoneProgressDialogTask;
import com.albelor.educationoa.service.Utils;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * 新闻详细：打开即标为当前用户已读
 */
public class NewsDetailActivity extends Activity {
	private Context context;
	private TextView back;
	private TextView title, catg, date, content;
	private String newsId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_detail_activity);
		// Read before init and before both requests, which send it as their parameter.
		newsId = getIntent().getStringExtra("newsId");
		init();
		getNewsDetail();
		updateReadState();
	}

	public void init() {
		context = this;
		back = (TextView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.news_title);
		catg = (TextView) findViewById(R.id.catg);
		date = (TextView) findViewById(R.id.date);
		content = (TextView) findViewById(R.id.content);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			NewsDetailDto dto = (NewsDetailDto) msg.obj;
			if (dto.getSuccess().equals("1")) {
				// Only the first record is shown. An empty list leaves the layout's default texts
				// in place.
				if (dto.getCurAppUser().size() > 0) {
					NewsDetailDataDto news = dto.getCurAppUser().get(0);
					title.setText(news.getTitle());
					// Category and author share one label, separated by two spaces.
					catg.setText(news.getCatgName() + "  " + news.getCreateUserName());
					date.setText(news.getCreateDate());
					// Entities are unescaped first, so escaped markup becomes real tags before
					// Html.fromHtml renders it.
					content.setText(Html.fromHtml(StringEscapeUtils.unescapeHtml4(news.getContent())));
				} else {
					Toast.makeText(context, "暂无数据！", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(context, dto.getStatus(), Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * 获取新闻详细
	 */
	public void getNewsDetail() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("newsId", newsId);
		new MyTask<NewsDetailDto>(context, NewsDetailDto.class, handler, params,
				"GetNewsInfoDetailJsonResult").execute("GetNewsInfoDetailJson");
	}

	/**
	 * 标为已读（返回结果不处理）
	 */
	public void updateReadState() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("newsId", newsId);
		params.put("curUserGuid", Utils.getUserStingInfo(context, "id"));
		// The bare Handler has no handleMessage override, so the server's reply is dropped.
		new NoneProgressDialogTask<CommonDto>(context, CommonDto.class, new Handler(), params,
				"UpdNewsReadStatusByNewsIdResult").execute("UpdNewsReadStatusByNewsId");
	}
}
