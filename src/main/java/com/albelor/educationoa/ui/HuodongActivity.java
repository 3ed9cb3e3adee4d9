/*
 * Start page of the activity module. Its three rows open HuodongListActivity with the "type" extra
 * set to "apply", "daishenpi" or "yishenpi". A badge on the daishenpi row shows a count fetched
 * from the server. getModuleCount sends the user ID stored under "id", and handler passes the
 * reply's WchdCount to showModuleCount, which hides the badge or draws it.
 */
package com.albelor.educationoa.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albelor.educationoa.dto.AllModuleCountDto;
import com.albelor.educationoa.service.NoneProgressDialogTask;
import com.albelor.educationoa.service.Utils;

import java.util.HashMap;
import java.util.Map;

public class HuodongActivity extends Activity {
    private Context context;

    private ImageView backBtn;
    private RelativeLayout apply;
    private RelativeLayout daishenpi;
    private RelativeLayout yishenpi;

    private TextView dspTV;
    private BadgeView daishenpiBadge; //待审批消息数


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.huodong_activity);
        init();
        getModuleCount();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The request runs again each time the page comes back to the front, for example after
        // returning from HuodongListActivity, so the badge follows the server's current count.
        getModuleCount();
    }

    public void init() {
        context = this;

        // 获取控件
        backBtn = (ImageView) findViewById(R.id.back_btn);
        apply = (RelativeLayout) findViewById(R.id.apply_layout);
        daishenpi = (RelativeLayout) findViewById(R.id.daishenpi_layout);
        yishenpi = (RelativeLayout) findViewById(R.id.yishenpi_layout);
        dspTV = (TextView) findViewById(R.id.daishenpi);

        // 添加事件
        backBtn.setOnClickListener(click);
        apply.setOnClickListener(click);
        daishenpi.setOnClickListener(click);
        yishenpi.setOnClickListener(click);

        // 消息数
        daishenpiBadge = new BadgeView(this, dspTV);
    }


    /*****************************************************************************************************************
     *****************************************  通用方法区域 **************************************************************
     *****************************************************************************************************************/

    /**
     * 获取消息数量
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only AllModuleCountDto messages with a success flag of "1" are used. WchdCount is
            // parsed as an integer, and only values of zero or more reach showModuleCount.
            if (msg.obj instanceof AllModuleCountDto) {
                AllModuleCountDto moduleCountDto = (AllModuleCountDto) msg.obj;
                if (moduleCountDto.getSuccess().equals("1")) {
                    if (Integer.parseInt(moduleCountDto.getWchdCount()) >= 0) {
                        showModuleCount(daishenpiBadge, moduleCountDto.getWchdCount());
                    }
                }
            }

        }
    };

    /**
     * 获取各模块消息数量
     */
    public void getModuleCount() {
        Map<String, String> argsMap = new HashMap<String, String>();
        argsMap.put("curUserGuid", Utils.getUserStingInfo(context, "id"));

        NoneProgressDialogTask<AllModuleCountDto> task = new NoneProgressDialogTask<AllModuleCountDto>(
                context, AllModuleCountDto.class, handler, argsMap,
                "GetSysModuleReadCountJsonResult");

        task.execute("GetSysModuleReadCountJson");
    }

    /**
     * 显示各模块消息数量
     */
    public void showModuleCount(BadgeView badgeView, String value) {
        // The comparison is on the string, so "0" hides the badge; any other value is drawn as
        // text at badge position 6, white on red, with a 10 by 0 margin.
        if (value.equals("0")) {
            badgeView.hide();
        } else {
            badgeView.setText(value);
            badgeView.setBadgePosition(6);
            badgeView.setTextColor(this.getResources().getColor(R.color.White));
            badgeView.setBadgeBackgroundColor(this.getResources().getColor(
                    R.color.Red));
            badgeView.setTextSize(15.0f);
            badgeView.setBadgeMargin(10, 0);
            badgeView.show();
        }
    }


    /*****************************************************************************************************************
     *****************************************  事件监听区域 **************************************************************
     *****************************************************************************************************************/

    private View.OnClickListener click = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == backBtn) {
                finish();
            } else if (v == apply) {
                Intent intent = new Intent(context, HuodongListActivity.class);
                intent.putExtra("type", "apply");
                startActivity(intent);
            } else if (v == daishenpi) {
                // The badge is hidden at once when the row is opened. onResume fetches the count
                // again afterwards, so the badge comes back if the count is still not "0".
                if (daishenpiBadge.isShown()) {
                    daishenpiBadge.hide();
                }
                Intent intent = new Intent(context, HuodongListActivity.class);
                intent.putExtra("type", "daishenpi");
                startActivity(intent);
            } else if (v == yishenpi) {
                Intent intent = new Intent(context, HuodongListActivity.class);
                intent.putExtra("type", "yishenpi");
                startActivity(intent);
            }
        }
    };

}
