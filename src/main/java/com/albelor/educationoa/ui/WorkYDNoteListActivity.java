/*
 * Presents a menu of up to three monthly plan entries (personal, department, bureau) whose rows
 * start hidden and are revealed by a permission reply. onCreate calls init before
 * GetWeekAndMonthAuthority, because the request uses the context and the handler writes to the row
 * fields that init assigns. The async task later posts its result to handler on the main thread.
 * The shared click listener then opens either the personal plan screen or YdjhBm with a type extra
 * of "bm" or "j".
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

import com.albelor.educationoa.dto.YdjhorGrzbQxDto;
import com.albelor.educationoa.service.MyTask;
import com.albelor.educationoa.service.Utils;

import java.util.HashMap;
import java.util.Map;

public class WorkYDNoteListActivity extends Activity{
    private RelativeLayout grydjh;

    private RelativeLayout bmydjh;

    private RelativeLayout jydjh;

    private Context context;
    private ImageView backBtn ;

    // Shows only the monthly plan entries the current role is allowed to see
    private Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Results of any other type are ignored, and a success value other than "1" or an
            // empty data0 list leaves every row hidden.
            if(msg.obj instanceof YdjhorGrzbQxDto){
                YdjhorGrzbQxDto dto = (YdjhorGrzbQxDto) msg.obj;
                if(dto.getSuccess().equals("1") ){
                     if(dto.getData0()!=null && dto.getData0().size()>0){
                         // Names are compared as exact strings, and each matching entry reveals
                         // its row; a repeated name just sets VISIBLE again, and nothing here ever
                         // hides a row.
                         for(int i=0;i<dto.getData0().size();i++){
                            if(dto.getData0().get(i).getName().equals("个人月度计划")){
                                //个人月度计划
                                grydjh.setVisibility(View.VISIBLE);
                            }
                             if(dto.getData0().get(i).getName().equals("部门（校）月度计划")){
                                 //部门月度计划
                                 bmydjh.setVisibility(View.VISIBLE);
                             }
                             if(dto.getData0().get(i).getName().equals("局月度计划")){
                                 //局月度计划
                                 jydjh.setVisibility(View.VISIBLE);
                             }
                         }
                     }
                }
            }

        }

    };


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yuedujihua);
        init();
        GetWeekAndMonthAuthority();
    }



    public void init(){
        context=this;
        backBtn = (ImageView) findViewById(R.id.back_btn);
        grydjh = (RelativeLayout) findViewById(R.id.grydjh_layout);
        bmydjh = (RelativeLayout) findViewById(R.id.bmydjh_layout);
        jydjh = (RelativeLayout) findViewById(R.id.yishenpi_layout);

        // Rows stay hidden until the permission reply arrives, so a failed or denied request
        // leaves only the back button usable.
        grydjh.setVisibility(View.GONE);
        bmydjh.setVisibility(View.GONE);
        jydjh.setVisibility(View.GONE);

        // One listener serves all four views and tells them apart by reference.
        backBtn.setOnClickListener(click);
        grydjh.setOnClickListener(click);
        bmydjh.setOnClickListener(click);
        jydjh.setOnClickListener(click);
    }

    private View.OnClickListener click = new View.OnClickListener(){

        public void onClick(View v) {
            if(v==backBtn)
                finish();
            else if(v==grydjh){
                Intent intenflow = new Intent(context,GeRenYueDuJiHuaActivity.class);
                startActivity(intenflow);
            }
            else if(v==bmydjh){
                Intent intenflow = new Intent(context,YdjhBm.class);
                // YdjhBm chooses its list and delete requests from this extra and branches only on
                // "bm" and "j".
                intenflow.putExtra("type","bm");
                startActivity(intenflow);
            }
            else if(v==jydjh){
                Intent intenflow = new Intent(context,YdjhBm.class);
                intenflow.putExtra("type","j");
                startActivity(intenflow);
            }
        }

    };

    public void GetWeekAndMonthAuthority(){
        Map<String, String> params = new HashMap<String, String>();
        // The request carries only the stored MenuRoleID; the names in the reply's data0 decide
        // which rows handler shows.
        params.put("menuRoleID",Utils.getUserStingInfo(context, "MenuRoleID"));
        // The task runs asynchronously and delivers its DTO to handler, so this method returns
        // before any row is shown.
        new MyTask<YdjhorGrzbQxDto>(context,YdjhorGrzbQxDto.class,handler,params,"GetWeekAndMonthAuthorityResult").
        execute("GetWeekAndMonthAuthority");
    }

}
