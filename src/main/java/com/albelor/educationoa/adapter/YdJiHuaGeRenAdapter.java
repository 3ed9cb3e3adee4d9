/*
 * Feeds a list view of monthly plan rows, each wrapped in a SlidingDeleteSlideView, from an
 * in-memory list of YueDuJiHuaDto.DataBean. Callers replace the list with changeAllData or
 * clearAllData, extend it with appendDataToEnd, trim and refill it at the front with
 * appendDataToHead, or shrink it with removePosition, and each of these calls
 * notifyDataSetChanged. getView binds one row from a bean and the current type string, and the
 * bean's PowerValue decides which of the edit, copy-send and delete buttons show and what label
 * the first button carries. That button's click handler reads the label back when clicked to
 * choose between BjOrCjCk and GeRenYueDuJiHuaChuangJian in create or edit mode; copy-send opens
 * GrydjhCs and delete is forwarded to the hosting GeRenYueDuJiHuaActivity.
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
import android.widget.TextView;

import com.albelor.educationoa.dto.YueDuJiHuaDto;
import com.albelor.educationoa.slidingdelete.SlidingDeleteSlideView;
import com.albelor.educationoa.ui.BjOrCjCk;
import com.albelor.educationoa.ui.GeRenYueDuJiHuaActivity;
import com.albelor.educationoa.ui.GeRenYueDuJiHuaChuangJian;
import com.albelor.educationoa.ui.GrydjhCs;
import com.albelor.educationoa.ui.R;

import java.util.ArrayList;
import java.util.List;

public class YdJiHuaGeRenAdapter extends BaseAdapter
{
    private LayoutInflater mInflater;
    /**
     * Set only by changeAllData and clearAllData; getView calls type.equals, so one of them must
     * run before any row is drawn. "gr" enables the status icon and the full permission table, any
     * other value allows viewing only.
     */
    private  String type;   //判断当前type
    /**
     * Created empty in the constructor and never reassigned, only changed in place by the methods
     * below.
     */
    private List<YueDuJiHuaDto.DataBean> data;
    private Context mContext;
    private Display display;
    private OnDeleteListener onDeleteListen;

    // 点击删除按钮后的回调接口
    public interface OnDeleteListener
    {
        void onDelete(View view, int position);
    }

    /**
     * The context starts every activity these rows open, and on delete it is cast to
     * GeRenYueDuJiHuaActivity, so it must be that activity.
     */
    public YdJiHuaGeRenAdapter(Context context)
    {
        mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.data = new ArrayList<YueDuJiHuaDto.DataBean>();
    }

    /**
     * 上拉加载添加数据
     *
     * @param mData
     */
    public void appendDataToEnd(List<YueDuJiHuaDto.DataBean> mData) {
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
     *
     * @param mData
     */
    public void appendDataToHead(List<YueDuJiHuaDto.DataBean> mData, int saveEntityCount) {
        if (mData == null) {
            return;
        }
        // With saveEntityCount 3, a list of 2 is cleared; a list of 10 has index 0 removed three
        // times, so its first 3 entries go and 7 remain before mData is put ahead of them. A
        // negative count removes nothing.
        if (data.size() <= saveEntityCount) { // 当总数据小于保留数据的最大数
            data.clear(); // 清空所有
        } else { // 总数据大于保留数据的最大数
            for (int i = 0; i < saveEntityCount; i++) { // 删除底部数据
                data.remove(0);
            }
        }
        // Inserting at index 0 keeps mData in its own order ahead of the rows that were kept.
        data.addAll(0, mData);
        notifyDataSetChanged();
    }


    /**
     * 修改数据
     */
    public void changeAllData(List<YueDuJiHuaDto.DataBean> newData,String t) {
        // A null list leaves both the rows and type unchanged.
        if (newData == null) {
            return;
        }
        data.clear();
        this.type = t;
        data.addAll(newData);
        this.notifyDataSetChanged();
    }
    public void clearAllData(String t){
        data.clear();
        this.type = t;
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
        // Ids are positions, so they shift after removePosition or appendDataToHead.
        return position;
    }
    @Override
    public View getView(final int position, final View convertView, ViewGroup parent)
    {
        final YueDuJiHuaDto.DataBean bean = data.get(position);
        // The cast assumes the list only hands back views this adapter built; the holder travels
        // as the slide view's tag so recycled rows skip the lookups.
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
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        // Final copy so the listeners can read the holder's button label and date texts as they
        // are at click time, not at bind time.
        final ViewHolder itemHolder = holder;

        //查看
        holder.bianji_cj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label compared here is written by the permission block below: PowerValue "2"
                // sets "创建" and opens creation with type "1" and an empty currentID, "3" sets "编辑"
                // and opens editing with type "2" and the bean's guid.
                if (  itemHolder.bianji_cj.getText().equals("查看")){
                    Intent intent = new Intent(mContext, BjOrCjCk.class);
                    intent.putExtra("currentID", bean.getGuid());
                    intent.putExtra("type", type);
                    intent.putExtra("month_name",bean.getYear1() + "年" + bean.getMonthInt() + "月");
                    // The range is rebuilt from the shown texts, e.g. start "03-01" and end
                    // "03-31" give "03-01 -- 03-31"; the create branch joins them without spaces.
                    intent.putExtra("riqiqujian",itemHolder.Yuechu.getText() + " -- " + itemHolder.Yuemo.getText());
                    mContext.startActivity(intent);
                }else if (itemHolder.bianji_cj.getText().equals("创建")){
                    Intent intent = new Intent(mContext, GeRenYueDuJiHuaChuangJian.class);
                    intent.putExtra("type", "1");
                    intent.putExtra("year", bean.getYear1());//年份
                    intent.putExtra("month", bean.getMonthChar());//月份
                    intent.putExtra("currentID","");
                    intent.putExtra("riqiqujian",  itemHolder.Yuechu.getText() + "--" + itemHolder.Yuemo.getText());
                    intent.putExtra("Type_type","gr");
                    mContext.startActivity(intent);
                }else if (itemHolder.bianji_cj.getText().equals("编辑")){
                    Intent intent = new Intent(mContext, GeRenYueDuJiHuaChuangJian.class);
                    intent.putExtra("type", "2");
                    intent.putExtra("year", bean.getYear1());//年份
                    intent.putExtra("month", bean.getMonthChar());//月份
                    intent.putExtra("currentID", bean.getGuid());
                    intent.putExtra("riqiqujian", itemHolder.Yuechu.getText() + " -- " + itemHolder.Yuemo.getText());
                    intent.putExtra("Type_type","gr");
                    mContext.startActivity(intent);
                }
            }
        });
        //抄送
        holder.chaosong_cj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                ((GeRenYueDuJiHuaActivity) mContext).onDelete(convertView,position);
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
        if (type.equals("gr")) {

            // Only "gr" rows show a status icon. The first comparison uses Dt as is and the second
            // trims it; any other text, or null, hides the icon.
            if (bean.getDt() != null) {
                holder.zt.setVisibility(View.VISIBLE);
                if (bean.getDt().equals("已发送")) {
                    holder.zt.setImageResource(R.drawable.yifasong);
                } else if (bean.getDt().toString().trim().equals("已暂存")) {
                    holder.zt.setImageResource(R.drawable.yizancun);
                } else {
                    holder.zt.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.zt.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.zt.setVisibility(View.INVISIBLE);
        }

        //开始月日
        holder.Yuechu.setText("");
        // Both range texts are cleared first because rows are recycled, so a bean without
        // MonthChar or Jdrqqj does not keep the previous row's range.
        holder.Yuemo.setText("");
        if (bean.getMonthChar() != null && !bean.getMonthChar().equals("")) {
            // MonthChar "03" gives the start text "03-01".
            holder.Yuechu.setText(bean.getMonthChar().toString().trim() + "-01");
        }
        //结束年日：取阶段日期区间的后五位
        if (bean.getJdrqqj() != null && !bean.getJdrqqj().equals("")){
            // TextUtils.isEmpty covers a null MonthChar, so this rewrite of the start text cannot
            // throw.
            holder.Yuechu.setText(TextUtils.isEmpty(bean.getMonthChar()) ? "" : bean.getMonthChar().trim() + "-01");
            // The end is the last five characters of Jdrqqj, so a value ending in "03-31" shows
            // "03-31". Shorter values leave Yuemo empty.
            if (!TextUtils.isEmpty(bean.getJdrqqj()) && bean.getJdrqqj().length() >= 5) {
                holder.Yuemo.setText(bean.getJdrqqj().substring(bean.getJdrqqj().length() - 5,bean.getJdrqqj().length()));
            }
        }
//权限
        holder.bianji_cj.setSelected(true);
        if (bean.getPowerValue() != null) {
            // In "gr" mode PowerValue "1" shows "查看", "2" "创建", "3" "编辑", and any other value
            // hides the button. Delete shows only for "3"; copy-send is hidden for "0" and "2" and
            // shown for every other value, unknown ones included.
            if (type.equals("gr")) {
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

                if (bean.getPowerValue().equals("0")||bean.getPowerValue().equals("2")) {
                    holder.chaosong_cj.setVisibility(View.INVISIBLE);
                } else {
                    holder.chaosong_cj.setVisibility(View.VISIBLE);
                }
            } else{
                // Other modes allow viewing only: "1" or "3" shows "查看" and hides copy-send and
                // delete, and any other value hides all three.
                if ( bean.getPowerValue().equals("1") || bean.getPowerValue().equals("3")) {
                    holder.bianji_cj.setVisibility(View.VISIBLE);
                    holder.chaosong_cj.setVisibility(View.INVISIBLE);
                    holder.delete.setVisibility(View.INVISIBLE);
                    //查看
                    holder.bianji_cj.setText("查看");
                }else{
                    holder.bianji_cj.setVisibility(View.INVISIBLE);
                    holder.chaosong_cj.setVisibility(View.INVISIBLE);
                    holder.delete.setVisibility(View.INVISIBLE);
                }
            }

        } else {
            // A null PowerValue hides all three buttons in every mode.
            holder.bianji_cj.setVisibility(View.INVISIBLE);
            holder.chaosong_cj.setVisibility(View.INVISIBLE);
            holder.delete.setVisibility(View.INVISIBLE);
        }
        return v;
    }



    /**
     * One holder per SlidingDeleteSlideView, stored as its tag; it caches the row's child views
     * found once when the row is built.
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

    }



}
