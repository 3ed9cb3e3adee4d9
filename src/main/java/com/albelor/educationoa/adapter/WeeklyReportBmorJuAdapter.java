/*
 * Backs a list of report entries, each drawn as a SlidingDeleteSlideView that wraps an inflated
 * gerenyuedujihua_list_item row. The rows live in one list that the append, remove, replace and
 * clear methods change, each ending with notifyDataSetChanged so the list redraws. getView slices
 * the entry's Jdrqqj string into year, month and two five-character pieces, and uses the list kind
 * stored by changeAllData ("bm" or "j") to pick badges. PowerValue picks the label of the action
 * button, and its click handler reads that label back to choose which activity to start, passing
 * the entry's guid, Jdrqqj and list kind. Delete clicks go to the hosting context, cast to
 * BMWeeklyReportActivity.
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

import com.albelor.educationoa.dto.GrWeeklyReportListDto;
import com.albelor.educationoa.slidingdelete.SlidingDeleteSlideView;
import com.albelor.educationoa.ui.BMWeeklyReportActivity;
import com.albelor.educationoa.ui.R;
import com.albelor.educationoa.ui.WeeklyReportChaoSongActivity;
import com.albelor.educationoa.ui.WeeklyReportChuangjianActivity;
import com.albelor.educationoa.ui.WeeklyReportGrzbCkActivity;

import java.util.ArrayList;
import java.util.List;

public class WeeklyReportBmorJuAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;


    private Display display;
    private OnDeleteListener onDeleteListen;
    /**
     * Rows shown by the list. It is created empty in the constructor and changed only through the
     * methods below.
     */
    private List<GrWeeklyReportListDto.DataBean> data;
    /**
     * List kind, compared with "bm" and "j" in getView and passed on to the started activities. It
     * is assigned only in changeAllData, so that must run before any row is drawn.
     */
    private String type;

    public WeeklyReportBmorJuAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        this.data = new ArrayList<GrWeeklyReportListDto.DataBean>();

    }

    /**
     * Adds newData after the current rows. A null list changes nothing and sends no notification.
     */
    public void appendDataToEnd(List<GrWeeklyReportListDto.DataBean> newData) {
        if (newData == null) {
            return;
        }
        data.addAll(newData);
        notifyDataSetChanged();
    }

    /**
     * 移除数据
     */
    public void removePosition(int position) {
        // position must be a valid index, since List.remove(int) throws otherwise. Later rows
        // shift up by one.
        data.remove(position);
        notifyDataSetChanged();
    }

    /**
     * 追加数据到头部
     */
    public void appendDataToHead(List<GrWeeklyReportListDto.DataBean> newData, int count) {
        if (newData == null) {
            return;
        }
        // Replaces the first count rows with newData. With 10 rows and count 3, rows 0–2 are
        // dropped and newData goes in at index 0, ahead of the other 7. With 2 rows and count 3,
        // the list is cleared first.
        if (data.size() <= count) {
            data.clear();
        } else {
            for (int i = 0; i < count; i++) {
                data.remove(0);
            }
        }
        data.addAll(0, newData);
        notifyDataSetChanged();
    }

    /**
     * 更换数据
     */
    public void changeAllData(List<GrWeeklyReportListDto.DataBean> newData,String type) {
        if (newData == null) {
            return;
        }
        // Stores type together with the new rows, so rows drawn afterwards use the new list kind.
        // A null list keeps both the old rows and the old type.
        data.clear();
        this.type = type;
        this.data.addAll(newData);
        notifyDataSetChanged();
    }

    public void clearAllData() {
        data.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (this.data != null) {
            return this.data.size();
        }

        return 1;
    }

    @Override
    public GrWeeklyReportListDto.DataBean getItem(int position) {
        if (this.data != null) {
            return this.data.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow list order and shift when rows are removed
        // or inserted at the head.
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // convertView is reused as a SlidingDeleteSlideView wrapping the item layout. The
        // ViewHolder stored as its tag saves the child lookups on recycled rows.
        final GrWeeklyReportListDto.DataBean bean = data.get(position);
        SlidingDeleteSlideView slideView = (SlidingDeleteSlideView) convertView;
        final ViewHolder holder ;
        if (slideView == null) {
            holder = new ViewHolder();
            View itemView = mInflater.inflate(R.layout.gerenyuedujihua_list_item, null);
            slideView = new SlidingDeleteSlideView(mContext);
            slideView.setContentView(itemView);

            holder.zt = (ImageView) slideView.findViewById(R.id.fszt_image);
            holder.Month = (TextView) slideView.findViewById(R.id.tv_month);
            holder.Year = (TextView) slideView.findViewById(R.id.tv_year);
            holder.Yuechu = (TextView) slideView.findViewById(R.id.tv_yue_one);
            holder.Yuemo = (TextView) slideView.findViewById(R.id.tv_yue_two);
            holder.Time = (TextView) slideView.findViewById(R.id.tv_time);
            holder.bianji_cj = (TextView) slideView.findViewById(R.id.tv_bj);
            holder.delete = (TextView) slideView.findViewById(R.id.tv_sc);
            holder.chaosong_cj = (TextView) slideView.findViewById(R.id.tv_cs);
            holder.im_ispub = (ImageView) slideView.findViewById(R.id.ispub);//是否发布按钮
            holder.ly_xxx = (LinearLayout) slideView.findViewById(R.id.ly_xxx);
            holder.tv_x1 = (TextView) slideView.findViewById(R.id.tv_x1);
            slideView.setTag(holder);
        } else {
            holder = (ViewHolder) slideView.getTag();
        }

        final ViewHolder viewHolder = holder;

        // Listeners are set again on every bind so they capture this row's bean. The label is read
        // at click time, so the screen opened matches the label chosen below from PowerValue: 查看
        // opens the viewer, and 创建 and 编辑 open the same editor with type "1" and "2".
        holder.bianji_cj.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (viewHolder.bianji_cj.getText().equals("查看")) {


                    Intent intent = new Intent(mContext, WeeklyReportGrzbCkActivity.class);
                    intent.putExtra("currentID", bean.getGuid());
                    intent.putExtra("type", type);
                    // month_name joins characters 0–3 and 5–6 of Jdrqqj around 年 and 月. Jdrqqj
                    // needs at least 7 characters here, or substring throws.
                    intent.putExtra("month_name",
                            bean.getJdrqqj().substring(0, 4) + "年" + bean.getJdrqqj().substring(5, 7) + "月");
                    intent.putExtra("riqiqujian",bean.getJdrqqj());
                    mContext.startActivity(intent);
                } else if (viewHolder.bianji_cj.getText().equals("创建")) {
                    //跳转创建
                    Intent intent = new Intent(mContext, WeeklyReportChuangjianActivity.class);
                    intent.putExtra("type", "1");
                    intent.putExtra("year", bean.getJdrqqj().substring(0, 4));
                    intent.putExtra("month", bean.getJdrqqj().substring(5, 7));
                    intent.putExtra("currentID", bean.getGuid());
                    intent.putExtra("month_name", bean.getJdrqqj().substring(0, 4) + "年" + bean.getJdrqqj().substring(5, 7) + "月");
                    intent.putExtra("riqiqujian",bean.getJdrqqj());
                    intent.putExtra("Type_type",type);
                    mContext.startActivity(intent);
                } else if (viewHolder.bianji_cj.getText().equals("编辑")) {
                    //跳转编辑
                    Intent intent = new Intent(mContext, WeeklyReportChuangjianActivity.class);
                    intent.putExtra("type", "2");
                    intent.putExtra("year", bean.getJdrqqj().substring(0, 4));
                    intent.putExtra("month", bean.getJdrqqj().substring(5, 7));
                    intent.putExtra("currentID", bean.getGuid());
                    intent.putExtra("month_name", bean.getJdrqqj().substring(0, 4) + "年" + bean.getJdrqqj().substring(5, 7) + "月");
                    intent.putExtra("riqiqujian",bean.getJdrqqj());
                    intent.putExtra("Type_type",type);
                    mContext.startActivity(intent);
                }
            }
        });


        // Starts WeeklyReportChaoSongActivity with the same year and month slices, the whole
        // Jdrqqj, the guid and the list kind.
        holder.chaosong_cj.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WeeklyReportChaoSongActivity.class);
                intent.putExtra("year", bean.getJdrqqj().substring(0, 4));
                intent.putExtra("month", bean.getJdrqqj().substring(5, 7));
                intent.putExtra("Jdrqqj",bean.getJdrqqj());
                intent.putExtra("currentID", bean.getGuid());
                intent.putExtra("Type_type",type);
                mContext.startActivity(intent);
            }
        });


        // Deletion is handled by the host activity, so mContext must be a BMWeeklyReportActivity
        // or the cast throws ClassCastException on click.
        holder.delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((BMWeeklyReportActivity) mContext).onDelete(convertView, position,bean.getJdrqqj());
            }
        });


        // The month label is hidden on every row. Year, Yuechu and Yuemo show slices of Jdrqqj
        // instead.
        holder.Month.setVisibility(View.INVISIBLE);
        // CreateDate is shown trimmed. Null or empty shows blank, so a recycled row does not keep
        // the previous item's time.
        if (bean.getCreateDate() != null && !bean.getCreateDate().equals("")) {
            holder.Time.setText(bean.getCreateDate().toString().trim());
        } else {
            holder.Time.setText("");
        }
        // Each slice is guarded by length. Year is characters 0–3 (needs 4), Yuechu is characters
        // 5–9 (needs 10), and Yuemo is the last five characters (needs 5). A string of 4 to 9
        // characters sets only some of these views.
        if (bean.getJdrqqj() != null && !bean.getJdrqqj().equals("")) {
            if (!TextUtils.isEmpty(bean.getJdrqqj())&&bean.getJdrqqj().length()>=4) {
                holder.Year.setText(bean.getJdrqqj().substring(0, 4));
            }
            if (!TextUtils.isEmpty(bean.getJdrqqj())&&bean.getJdrqqj().length()>=10) {
                holder.Yuechu.setText(bean.getJdrqqj().substring(5, 10));
            }
            if (!TextUtils.isEmpty(bean.getJdrqqj())&&bean.getJdrqqj().length()>=5) {
                holder.Yuemo.setText(bean.getJdrqqj().substring(bean.getJdrqqj().length() - 5, bean.getJdrqqj().length()));
            }
        }


        // In "bm" lists, IsPub "1" and "0" each show a different publish badge, and any other
        // value hides it. Dt picks the status image and falls back to the grey colour for other or
        // missing values.
        if(type.equals("bm")){
            if(bean.IsPub.equals("1")){
                //已公开
                holder.im_ispub.setVisibility(View.VISIBLE);
                holder.im_ispub.setBackgroundResource(R.drawable.im_yigongkai);
            }else if(bean.IsPub.equals("0")){
                //未公开
                holder.im_ispub.setVisibility(View.VISIBLE);
                holder.im_ispub.setBackgroundResource(R.drawable.im_gongkai);
            }else{
                holder.im_ispub.setVisibility(View.INVISIBLE);
            }
            if(bean.getDt()!=null){
                if (bean.getDt().equals("已发送")) {
                    holder.zt.setImageResource(R.drawable.yifasong);
                } else if (bean.getDt().equals("已暂存")) {
                    holder.zt.setImageResource(R.drawable.yizancun);
                } else {
                    holder.zt.setImageResource(R.color.hui);
                }
            }else{
                //没有传值
                holder.zt.setImageResource(R.color.hui);

            }
        }

        // In "j" lists, IsPub "1" or "0" shows the line and sets one of its two texts. Other
        // values leave the line untouched.
        if(type.equals("j")){
            if(bean.IsPub.equals("1")){
                holder.ly_xxx.setVisibility(View.VISIBLE);
                holder.tv_x1.setVisibility(View.VISIBLE);
                holder.tv_x1.setText("已发布全体人员");

            }else if(bean.IsPub.equals("0")){
                holder.ly_xxx.setVisibility(View.VISIBLE);
                holder.tv_x1.setVisibility(View.VISIBLE);
                holder.tv_x1.setText("未发布全体人员");
                
            }
        }
        //根据权限加数据填充按钮
        holder.bianji_cj.setSelected(true);
        // PowerValue drives all three buttons, and only when it is non-null. "1" shows 查看 and "3"
        // shows 编辑 plus delete. The copy button is hidden for "0" and "2" and shown for any other
        // value.
        if (bean.getPowerValue() != null) {
            if (bean.getPowerValue().equals("1") || bean.getPowerValue().equals("3")) {
                holder.bianji_cj.setVisibility(View.VISIBLE);
                if (bean.getPowerValue().equals("1")) {
                    holder.bianji_cj.setText("查看");
                } else if (bean.getPowerValue().equals("3")) {
                    holder.bianji_cj.setText("编辑");
                }
            }else{
                if(type.equals("bm")){
                    // Create is offered only in "bm" lists, with PowerValue "2" and
                    // IsDisplayCreate "1". Otherwise the button is hidden in "bm" lists.
                    if (bean.getIsDisplayCreate() != null && bean.getPowerValue() != null && bean.getIsDisplayCreate().equals("1") && bean.getPowerValue().equals("2")) {
                        holder.bianji_cj.setVisibility(View.VISIBLE);
                        holder.bianji_cj.setText("创建");
                    } else {
                        holder.bianji_cj.setVisibility(View.INVISIBLE);
                    }
                }else{
                    holder.bianji_cj.setVisibility(View.INVISIBLE);
                }

            }

            if(bean.getPowerValue().equals("3")){
                holder.delete.setVisibility(View.VISIBLE);
            }else{
                holder.delete.setVisibility(View.INVISIBLE);
            }

            if(!bean.getPowerValue().equals("0")&&!bean.getPowerValue().equals("2")){
                holder.chaosong_cj.setVisibility(View.VISIBLE);

            }else{
                holder.chaosong_cj.setVisibility(View.INVISIBLE);
            }


        }

        return slideView;
    }


    /**
     * Child views of one row, looked up once when the row is created and kept as the slide view's
     * tag.
     */
    private static class ViewHolder {
        public ImageView zt;
        public TextView Month;
        public TextView Year;
        public TextView Yuechu;
        public TextView Yuemo;
        public TextView Time;
        public TextView bianji_cj;
        public TextView delete;
        public TextView chaosong_cj;
        public ImageView im_ispub;
        public TextView tv_x1;
        public LinearLayout ly_xxx;

    }


    /**
     * Row-delete callback taking the row view and its position.
     */
    public interface OnDeleteListener {
        public void onDelete(View view, int position);
    }


}
