/*
 * Backs a list of weekly-report entries whose rows sit inside SlidingDeleteSlideView containers
 * and whose buttons open other screens. Callers replace, extend or trim one shared data list
 * through the mutator methods, and each mutator ends with notifyDataSetChanged so the list
 * redraws. getView reads each entry's date range, status and power value, chooses labels, icons
 * and button visibility from them, and wires click handlers that start the view, edit or copy-to
 * activities with the entry's id and date parts as Intent extras. The tab type must be set by
 * changeAllData or clearAllData before rows are drawn, because getView compares it with "gr".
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

import com.albelor.educationoa.dto.GrWeeklyReportListDto;
import com.albelor.educationoa.slidingdelete.SlidingDeleteSlideView;
import com.albelor.educationoa.ui.GRWeeklyReportActivity;
import com.albelor.educationoa.ui.R;
import com.albelor.educationoa.ui.WeeklyReportChaoSongActivity;
import com.albelor.educationoa.ui.WeeklyReportChuangjianActivity;
import com.albelor.educationoa.ui.WeeklyReportGrzbCkActivity;

import java.util.ArrayList;
import java.util.List;

public class GrWeekReportListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Rows in display order. The list is created empty in the constructor and only changed in
     * place, so getView and the click handlers always index this same list.
     */
    private List<GrWeeklyReportListDto.DataBean> data;
    private Display display;
    private OnDeleteListener onDeleteListen;
    /**
     * Tab code written by changeAllData and clearAllData. "gr" turns on the status icon, the
     * copy-to button and the delete button, and the code is forwarded in the view and edit
     * Intents.
     */
    private String type;

    public GrWeekReportListAdapter(Context mContext) {
        mInflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
        data = new ArrayList<GrWeeklyReportListDto.DataBean>();
    }

    public void appendDataToEnd(List<GrWeeklyReportListDto.DataBean> appendData) {
        if (appendData == null) {
            return;
        }

        data.addAll(appendData);
        notifyDataSetChanged();
    }

    public void removePosition(int pos) {
        data.remove(pos);
        notifyDataSetChanged();
    }

    /**
     * Drops the first length entries and puts appendData in their place at the front. For example,
     * 10 entries, length 3 and 4 new ones leave the 4 new entries followed by old entries 4
     * through 10, 11 in all. When length reaches the list size the list is just cleared first, and
     * a null list changes nothing and skips the redraw.
     */
    public void appendDataToHead(List<GrWeeklyReportListDto.DataBean> appendData, int length) {
        if (appendData == null) {
            return;
        }

        if (data.size() <= length) {
            data.clear();
        } else {
            for (int i = 0; i < length; i++) {
                data.remove(0);
            }
        }

        data.addAll(0, appendData);
        notifyDataSetChanged();
    }

    /**
     * Replaces every entry and records the tab type. A null list returns before either is stored,
     * so the previous type stays.
     */
    public void changeAllData(List<GrWeeklyReportListDto.DataBean> newData, String type) {
        if (newData == null) {
            return;
        }

        data.clear();
        this.type = type;
        data.addAll(newData);
        notifyDataSetChanged();
    }

    /**
     * Empties the list but still stores the type, so getView has a tab code once rows arrive
     * through the append methods, which do not set it.
     */
    public void clearAllData(String type) {
        data.clear();
        this.type = type;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (data != null) {
            return data.size();
        } else {
            return 1;
        }
    }

    @Override
    public GrWeeklyReportListDto.DataBean getItem(int position) {
        if (data != null) {
            return data.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift when entries are removed or prepended.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final GrWeeklyReportListDto.DataBean bean = data.get(position);
        // A recycled view is cast directly, so only views this method created may be passed back
        // in.
        SlidingDeleteSlideView slideView = (SlidingDeleteSlideView) convertView;

        // A new row wraps the inflated item layout in a slide container and caches its child views
        // in a ViewHolder stored as the container's tag; a recycled row reuses that holder.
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

            slideView.setTag(holder);
        } else {
            holder = (ViewHolder) slideView.getTag();
        }
        // The handler is replaced on every bind so it captures this call's bean. It reads the
        // button text at click time, and that text is set to "查看" or "编辑" by the power-value block
        // further down.
        holder.bianji_cj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.bianji_cj.getText().equals("查看")) {
                    Intent intent = new Intent(mContext, WeeklyReportGrzbCkActivity.class);
                    intent.putExtra("currentID", bean.getGuid());
                    intent.putExtra("type", type);
                    // month_name joins characters 0–3 and 5–6 of the date range, so a range
                    // starting YYYY-MM gives "YYYY年MM月". The range must be at least 7 characters
                    // long or substring throws.
                    intent.putExtra("month_name", bean.getJdrqqj().substring(0, 4) + "年" + bean.getJdrqqj().substring(5, 7) + "月");
                    intent.putExtra("riqiqujian", bean.getJdrqqj());
                    mContext.startActivity(intent);
                } else if (holder.bianji_cj.getText().equals("创建")) {
                    // "创建" does nothing here
                } else if (holder.bianji_cj.getText().equals("编辑")) {
                    // Edit opens the create screen with type fixed to "2" and the tab code moved
                    // to Type_type, plus year and month cut from the same positions as above.
                    Intent intent = new Intent(mContext, WeeklyReportChuangjianActivity.class);
                    intent.putExtra("type", "2");
                    intent.putExtra("year", bean.getJdrqqj().substring(0, 4));
                    intent.putExtra("month", bean.getJdrqqj().substring(5, 7));
                    intent.putExtra("currentID", bean.getGuid());
                    intent.putExtra("month_name", bean.getJdrqqj().substring(0, 4) + "年" + bean.getJdrqqj().substring(5, 7) + "月");
                    intent.putExtra("riqiqujian", bean.getJdrqqj() );
                    intent.putExtra("Type_type", type);
                    mContext.startActivity(intent);
                }
            }
        });
        holder.chaosong_cj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, WeeklyReportChaoSongActivity.class);
                intent.putExtra("year", bean.getJdrqqj().substring(0, 4));
                intent.putExtra("month", bean.getJdrqqj().substring(5, 7));
                intent.putExtra("Jdrqqj", bean.getJdrqqj());
                intent.putExtra("currentID",  bean.getGuid());
                // Type_type is always "gr" here, whatever the current tab; the copy-to button is
                // only made visible on that tab.
                intent.putExtra("Type_type", "gr");
                mContext.startActivity(intent);
            }
        });
        // Delete goes straight to the hosting activity, so the adapter's Context must be a
        // GRWeeklyReportActivity or the click throws ClassCastException. The position passed is
        // the one bound in this call.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((GRWeeklyReportActivity) mContext).onDelete(convertView, position);
            }
        });

        // The creation date is shown trimmed, and a null or empty value clears the label.
        if (bean.getCreateDate() != null && !bean.getCreateDate().equals("")) {
            holder.Time.setText(bean.getCreateDate().toString().trim());
        } else {
            holder.Time.setText("");
        }

        // Each part of the range is written only when the string is long enough: the year from the
        // first 4 characters, the start day from characters 5–9, and the end day from the last 5.
        // A range that begins and ends with a YYYY-MM-DD date therefore shows YYYY, the start
        // MM-DD and the end MM-DD.
        if (bean.getJdrqqj() != null && !bean.getJdrqqj().equals("")) {
            if (!TextUtils.isEmpty(bean.getJdrqqj()) && bean.getJdrqqj().length() >= 4) {
                holder.Year.setText(bean.getJdrqqj().substring(0, 4));
            }
            if (!TextUtils.isEmpty(bean.getJdrqqj()) && bean.getJdrqqj().length() >= 10) {
                holder.Yuechu.setText(bean.getJdrqqj().substring(5, 10));
            }
            if (!TextUtils.isEmpty(bean.getJdrqqj()) && bean.getJdrqqj().length() >= 5) {
                holder.Yuemo.setText(bean.getJdrqqj().substring(bean.getJdrqqj().length() - 5, bean.getJdrqqj().length()));
            }
        }
        // The month label is hidden for every row.
        holder.Month.setVisibility(View.INVISIBLE);
        if (type.equals("gr")) {//个人页签才显示状态
            // A non-null status other than "已发送" or "已暂存" hides the icon. A null status leaves the
            // icon's visibility unchanged.
            if (bean.getDt() != null) {
                holder.zt.setVisibility(View.VISIBLE);
                if (bean.getDt().equals("已发送")) {
                    holder.zt.setImageResource(R.drawable.yifasong);
                } else if (bean.getDt().equals("已暂存")) {
                    holder.zt.setImageResource(R.drawable.yizancun);
                } else {
                    holder.zt.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            holder.zt.setVisibility(View.INVISIBLE);
        }

        holder.bianji_cj.setSelected(true);

        // Power value "1" allows viewing, and "3" allows editing plus, on the "gr" tab, deletion.
        // Any other value hides the view/edit button, and a null value leaves every button as it
        // was.
        if (bean.getPowerValue() != null) {
            if (type.equals("gr")) {
                holder.chaosong_cj.setVisibility(View.VISIBLE);//个人页签抄送显示，其他页签不显示
                if (bean.getPowerValue().equals("1") || bean.getPowerValue().equals("3")) {
                    holder.bianji_cj.setVisibility(View.VISIBLE);
                    if (bean.getPowerValue().equals("1")) {
                        holder.bianji_cj.setText("查看");
                    } else if (bean.getPowerValue().equals("3")) {
                        holder.bianji_cj.setText("编辑");
                    }
                } else {
                    holder.bianji_cj.setVisibility(View.INVISIBLE);
                }

                if (bean.getPowerValue().equals("3")) {
                    holder.delete.setVisibility(View.VISIBLE);
                } else {
                    holder.delete.setVisibility(View.INVISIBLE);
                }
            } else {
                // Other tabs never show copy-to or delete, and both "1" and "3" become a read-only
                // "查看".
                holder.chaosong_cj.setVisibility(View.INVISIBLE);
                holder.delete.setVisibility(View.INVISIBLE);
                if (bean.getPowerValue().equals("1") || bean.getPowerValue().equals("3")) {
                    holder.bianji_cj.setVisibility(View.VISIBLE);
                    holder.bianji_cj.setText("查看");
                } else {
                    holder.bianji_cj.setVisibility(View.INVISIBLE);
                }
            }
        }

        return slideView;
    }

    /**
     * Child views are looked up once per created row, so rebinding a recycled row needs no
     * findViewById.
     */
    private static class ViewHolder {
        public TextView Year;
        public TextView Yuechu;
        public TextView Month;
        public TextView Yuemo;
        public TextView bianji_cj;
        public TextView Time;
        public TextView chaosong_cj;
        public TextView delete;
        public ImageView zt;
    }

    /**
     * Callback shape taking the row view and its position; the delete button in this adapter calls
     * the activity's own onDelete.
     */
    public interface OnDeleteListener {
        void onDelete(View view, int id);
    }
}
