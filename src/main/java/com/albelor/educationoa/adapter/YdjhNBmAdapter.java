/*
 * Binds monthly plan rows for the "bm" and "j" modes from an in-memory list of
 * YueDuJiHuaDto.DataBean, each row a recycled SlidingDeleteSlideView. The list changes only
 * through appendDataToEnd, appendDataToHead, removePosition and changeAllData, each followed by
 * notifyDataSetChanged, and changeAllData also sets the mode that getView compares, so it must run
 * before rows are drawn. In "bm" mode IsPub and IsSend pick publish and send icons; in "j" mode
 * the same fields become text lines in an extra strip. PowerValue sets the first button's label,
 * which its click handler reads back to open BjOrCjCk or GeRenYueDuJiHuaChuangJian in create or
 * edit mode; copy-send opens GrydjhCs and delete goes to the hosting YdjhBm with a year-month key.
 */
package com.albelor.educationoa.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albelor.educationoa.dto.YueDuJiHuaDto;
import com.albelor.educationoa.slidingdelete.SlidingDeleteSlideView;
import com.albelor.educationoa.ui.BjOrCjCk;
import com.albelor.educationoa.ui.GeRenYueDuJiHuaChuangJian;
import com.albelor.educationoa.ui.GrydjhCs;
import com.albelor.educationoa.ui.R;
import com.albelor.educationoa.ui.YdjhBm;

import java.util.ArrayList;

public class YdjhNBmAdapter extends BaseAdapter
{
    private LayoutInflater mInflater;
    /**
     * Set only by changeAllData; getView calls type.equals, so it must be set before any row is
     * drawn. Only "bm" and "j" drive icons, labels and buttons.
     */
    private  String type;   //判断当前type
    /**
     * Created empty in the constructor and never reassigned, only changed in place.
     */
    private java.util.List<YueDuJiHuaDto.DataBean> data;
    private Context mContext;
    private Display display;
    private OnDeleteListener onDeleteListen;

    // 点击删除按钮后的回调接口
    public interface OnDeleteListener
    {
        void onDelete(View view, int position);
    }

    /**
     * The context starts the opened activities and is cast to YdjhBm on delete, so it must be that
     * activity.
     */
    public YdjhNBmAdapter(Context context)
    {
        mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.data = new ArrayList<YueDuJiHuaDto.DataBean>();
    }

    /**
     * 上拉加载添加数据
     */
    public void appendDataToEnd(java.util.List<YueDuJiHuaDto.DataBean> mData) {
        // A null list returns without a refresh; an empty list still triggers one.
        if (mData == null) {
            return;
        }
        data.addAll(mData);
        notifyDataSetChanged();
    }

    public void removePosition(int position) {
        // ArrayList.remove throws IndexOutOfBoundsException for a position outside 0..size-1.
        data.remove(position);
        notifyDataSetChanged();
    }

    /**
     * 下拉刷新添加数据
     */
    public void appendDataToHead(java.util.List<YueDuJiHuaDto.DataBean> mData, int saveEntityCount) {
        if (mData == null) {
            return;
        }
        // With saveEntityCount 3, a list of 2 is cleared; a list of 10 has index 0 removed three
        // times, so its first 3 entries go and 7 remain. A negative count removes nothing.
        if (data.size() <= saveEntityCount) { // 当总数据小于保留数据的最大数
            data.clear(); // 清空所有
        } else { // 总数据大于保留数据的最大数
            for (int i = 0; i < saveEntityCount; i++) { // 删除底部数据
                data.remove(0);
            }
        }
        // Inserting at index 0 keeps mData in its own order ahead of the kept rows.
        data.addAll(0, mData);
        notifyDataSetChanged();
    }


    /**
     * 修改数据
     *
     */
    public void changeAllData(java.util.List<YueDuJiHuaDto.DataBean> newData,String t) {
        // A null list leaves both the rows and type unchanged.
        if (newData == null) {
            return;
        }
        data.clear();
        this.type = t;
        data.addAll(newData);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return data != null ? data.size() : 1;
    }
    @Override
    public YueDuJiHuaDto.DataBean getItem(int position)
    {
        return data != null ? data.get(position) : null;
    }
    @Override
    public long getItemId(int position)
    {
        // Ids are positions, so they shift whenever rows are removed or inserted ahead.
        return position;
    }
    @Override
    public View getView(final int position, final View convertView, ViewGroup parent)
    {
        final YueDuJiHuaDto.DataBean bean = data.get(position);
        // The cast assumes the list only hands back views this adapter built; besides the shared
        // row views, the holder also caches the publish marker and the "j" mode text strip.
        SlidingDeleteSlideView v = (SlidingDeleteSlideView) convertView;
        ViewHolder holder;
        if (v == null) {
            holder = new ViewHolder();
            //contentview
            View view = mInflater.inflate(R.layout.gerenyuedujihua_list_item, null);
            //SlideView
            v = new SlidingDeleteSlideView(mContext);
            //类型 查看编辑 抄送
            v.setContentView(view);
            holder.zt = (ImageView) v.findViewById(R.id.fszt_image);
            holder.Month = (TextView) v.findViewById(R.id.tv_month);
            holder.Year = (TextView) v.findViewById(R.id.tv_year);
            holder.Yuechu = (TextView) v.findViewById(R.id.tv_yue_one);
            holder.Yuemo = (TextView) v.findViewById(R.id.tv_yue_two);
            holder.Time = (TextView) v.findViewById(R.id.tv_time);
            holder.bianji_cj = (TextView) v.findViewById(R.id.tv_bj);
            holder.delete = (TextView) v.findViewById(R.id.tv_sc);
            holder.chaosong_cj = (TextView) v.findViewById(R.id.tv_cs);

            holder.im_ispub = (ImageView) v.findViewById(R.id.ispub);
            holder.tv_x1 = (TextView) v.findViewById(R.id.tv_x1);
            holder.tv_x2 = (TextView) v.findViewById(R.id.tv_x2);
            holder.ly_xxx= (LinearLayout) v.findViewById(R.id.ly_xxx);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        // Final copy so the listeners read the button label and range texts as they are when
        // clicked.
        final ViewHolder itemHolder = holder;

        //查看
        holder.bianji_cj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label checked here is written by the permission block below: "2" gives "创建"
                // (type "1", empty currentID), "3" gives "编辑" (type "2", the bean's guid).
                if (  itemHolder.bianji_cj.getText().equals("查看")){
                    Intent intent = new Intent(mContext, BjOrCjCk.class);
                    intent.putExtra("currentID", bean.getGuid());
                    intent.putExtra("type", type);
                    intent.putExtra("month_name",bean.getYear1() + "年" + bean.getMonthInt() + "月");
                    intent.putExtra("riqiqujian",itemHolder.Yuechu.getText() + " -- " + itemHolder.Yuemo.getText());
                    mContext.startActivity(intent);
                }else if (itemHolder.bianji_cj.getText().equals("创建")){
                    Intent intent = new Intent(mContext, GeRenYueDuJiHuaChuangJian.class);
                    intent.putExtra("type", "1");
                    intent.putExtra("year", bean.getYear1());//年份
                    intent.putExtra("month", bean.getMonthChar());//月份
                    intent.putExtra("currentID","");
                    // Create and edit prefix the year to both ends, e.g. year1 "Y" with start
                    // "03-01" and end "03-31" gives "Y-03-01~Y-03-31", while viewing sends "03-01
                    // -- 03-31". Type_type passes the current mode on.
                    intent.putExtra("riqiqujian",bean.getYear1() + "-" +  itemHolder.Yuechu.getText() + "~" + bean.getYear1() + "-" +itemHolder.Yuemo.getText());
                    intent.putExtra("Type_type",type);
                    mContext.startActivity(intent);
                }else if (itemHolder.bianji_cj.getText().equals("编辑")){
                    Intent intent = new Intent(mContext, GeRenYueDuJiHuaChuangJian.class);
                    intent.putExtra("type", "2");
                    intent.putExtra("year", bean.getYear1());//年份
                    intent.putExtra("month", bean.getMonthChar());//月份
                    intent.putExtra("currentID", bean.getGuid());
                    intent.putExtra("riqiqujian", bean.getYear1() + "-" + itemHolder.Yuechu.getText() + "~" + bean.getYear1() + "-" + itemHolder.Yuemo.getText());
                    intent.putExtra("Type_type",type);
                    mContext.startActivity(intent);
                }
            }
        });
        //抄送
        holder.chaosong_cj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copy-send passes the month from getMonthInt, whereas create and edit pass
                // getMonthChar.
                Intent intent = new Intent(mContext, GrydjhCs.class);
                intent.putExtra("year", bean.getYear1());
                intent.putExtra("month", bean.getMonthInt());
                intent.putExtra("currentID", bean.getGuid());
                intent.putExtra("Type_type", type);
                mContext.startActivity(intent);
            }
        });
        //删除
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((YdjhBm) mContext).onDelete(convertView,position,bean.getYear1()+"-"+bean.getMonthChar());

            }
        });
        //日期
        if (bean.getCreateDate() != null && !bean.getCreateDate().equals("")) {
            holder.Time.setText(bean.getCreateDate().toString().trim());
        } else {
            holder.Time.setText("");
        }
        //年
        if (bean.getYear1() != null && !bean.getYear1().equals("")) {
            holder.Year.setText(bean.getYear1().toString().trim());
        } else {
            holder.Year.setText("");
        }

        //月
        if (bean.getMonthChar() != null && !bean.getMonthChar().equals("")) {
            holder.Month.setText("    " + bean.getMonthChar().toString().trim() + "月");
        } else {
            holder.Month.setText("");
        }
//图标zt
        if (type.equals("bm")) {
            // IsPub is read as a field and compared with IsPub.equals, so in "bm" and "j" modes it
            // must be non-null. "1" uses im_yigongkai and "0" im_gongkai as the marker's
            // background; anything else hides the marker.
            if(bean.IsPub.equals("1")){
                holder.im_ispub.setVisibility(View.VISIBLE);
                holder.im_ispub.setBackgroundResource(R.drawable.im_yigongkai);
            }else if(bean.IsPub.equals("0")){
                holder.im_ispub.setVisibility(View.VISIBLE);
                holder.im_ispub.setBackgroundResource(R.drawable.im_gongkai);
            }else{
                holder.im_ispub.setVisibility(View.INVISIBLE);
            }
            // IsSend goes through getIsSend with a null check: "1" shows yifasong, "0" shows
            // yizancun, any other value or null hides the icon.
            if (bean.getIsSend() != null) {
                if(bean.getIsSend().equals("1")){
                    holder.zt.setVisibility(View.VISIBLE);
                    holder.zt.setImageResource(R.drawable.yifasong);
                }else if(bean.getIsSend().equals("0")){
                    holder.zt.setVisibility(View.VISIBLE);
                    holder.zt.setImageResource(R.drawable.yizancun);
                }else{
                    holder.zt.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.zt.setVisibility(View.INVISIBLE);
            }
        }

        //集团1
        if (type.equals("j")) {
            // In "j" mode the two fields become text in the ly_xxx strip: tv_x1 states publication
            // to all staff, tv_x2 synchronisation to the education website.
            if(bean.IsPub.equals("1")){
                holder.ly_xxx.setVisibility(View.VISIBLE);
                holder.tv_x1.setVisibility(View.VISIBLE);
                holder.tv_x1.setText("已发布全体人员");
            }else if(bean.IsPub.equals("0")){
                holder.ly_xxx.setVisibility(View.VISIBLE);
                holder.tv_x1.setVisibility(View.VISIBLE);
                holder.tv_x1.setText("未发布全体人员");
            }else{
                holder.ly_xxx.setVisibility(View.INVISIBLE);
            }
            //集团2
            if ("1".equals(bean.IsSend)) {
                // This IsSend block sets ly_xxx's visibility again after the IsPub block, so it
                // decides the strip's final state: IsPub "1" with IsSend null fills tv_x1 but
                // still leaves the whole strip hidden.
                holder.ly_xxx.setVisibility(View.VISIBLE);
                holder.tv_x2.setVisibility(View.VISIBLE);
                holder.tv_x2.setText("已同步教育网站");
            } else if ("0".equals(bean.IsSend)) {
                holder.ly_xxx.setVisibility(View.VISIBLE);
                holder.tv_x2.setVisibility(View.VISIBLE);
                holder.tv_x2.setText("未同步教育网站");
            } else {
                holder.ly_xxx.setVisibility(View.INVISIBLE);
            }
        }

        //开始月日
        if (bean.getMonthChar() != null && !bean.getMonthChar().equals("")) {
            // MonthChar "03" gives "03-01". With a non-empty Jdrqqj the start is written again and
            // Yuemo takes Jdrqqj's last five characters, e.g. a value ending "03-31" shows
            // "03-31"; shorter values leave Yuemo's text as it was.
            holder.Yuechu.setText(bean.getMonthChar().toString().trim() + "-01");
        }
        //结束年日：取阶段日期区间的后五位
        if (bean.getJdrqqj() != null && !bean.getJdrqqj().equals("")){
            holder.Yuechu.setText(bean.getMonthChar() + "-01");
            if (!TextUtils.isEmpty(bean.getJdrqqj()) && bean.getJdrqqj().length() >= 5) {
                holder.Yuemo.setText(bean.getJdrqqj().substring(bean.getJdrqqj().length() - 5,bean.getJdrqqj().length()));
            }
        }
//权限
        holder.bianji_cj.setSelected(true);
        if (bean.getPowerValue() != null) {
            // In "bm" or "j" mode PowerValue "1" shows "查看", "2" "创建", "3" "编辑", and other values
            // hide the button. Delete shows only for "3"; copy-send is hidden for "0" and "2" and
            // shown for every other value. Other modes and a null PowerValue skip this block,
            // leaving the buttons' visibility and label as the view already had them.
            if (type.equals("bm")||type.equals("j")) {
                if ( bean.getPowerValue().equals("1") || bean.getPowerValue().equals("2") || bean.getPowerValue().equals("3")) {
                    holder.bianji_cj.setVisibility(View.VISIBLE);
                    //查看
                    if (bean.getPowerValue().equals("1")) {
                        holder.bianji_cj.setText("查看");
                    } else if (bean.getPowerValue().equals("2")) {
                        holder.bianji_cj.setText("创建");
                    }
                    //编辑
                    else if (bean.getPowerValue().equals("3")) {
                        holder.bianji_cj.setText("编辑");
                    } } else{
                    holder.bianji_cj.setVisibility(View.INVISIBLE);
                }
                //删除
                if (bean.getPowerValue().equals("3")) {
                    holder.delete.setVisibility(View.VISIBLE);
                } else {
                    holder.delete.setVisibility(View.INVISIBLE);
                }
                //抄送
                if (bean.getPowerValue().equals("0")||bean.getPowerValue().equals("2")) {
                    holder.chaosong_cj.setVisibility(View.INVISIBLE);
                } else {
                    holder.chaosong_cj.setVisibility(View.VISIBLE);
                }
            }

        }
        return v;
    }



    /**
     * One holder per SlidingDeleteSlideView, stored as its tag; the last four views serve only the
     * "bm" marker and the "j" text strip.
     */
    private static class ViewHolder {

        public TextView Month;
        public TextView Time;
        public TextView Year;
        public TextView Yuechu;
        public TextView Yuemo;
        public TextView bianji_cj;
        public TextView delete;
        public TextView chaosong_cj;
        public ImageView zt;
        public ImageView im_ispub;
        public TextView  tv_x1;
        public TextView  tv_x2;
        public LinearLayout ly_xxx;

    }



}
