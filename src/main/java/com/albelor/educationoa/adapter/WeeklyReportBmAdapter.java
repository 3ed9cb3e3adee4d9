/*
 * Supplies rows to an adapter view from an in-memory list of WeeklyReportCjDto.DataBean0, each row
 * showing a status image and a name. Callers change the list through the append, remove and
 * replace methods, which all call notifyDataSetChanged. getView wraps the inflated item layout in
 * a SlidingDeleteSlideView and caches the image and name views in a ViewHolder stored as its tag.
 * Unlike the other list adapters here, it registers no slide or click listener on the rows.
 */
package com.albelor.educationoa.adapter;

import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.albelor.educationoa.dto.WeeklyReportCjDto;
import com.albelor.educationoa.slidingdelete.SlidingDeleteSlideView;
import com.albelor.educationoa.ui.R;

import java.util.ArrayList;
import java.util.List;

public class WeeklyReportBmAdapter extends BaseAdapter {
    private Display display;
    private LayoutInflater mInflater;
    private List<WeeklyReportCjDto.DataBean0> data;
    private Context mContext;

    private OnDeleteListener onDeleteListen;

    public WeeklyReportBmAdapter(Context mContext) {
        super();
        this.mInflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
        this.data = new ArrayList<WeeklyReportCjDto.DataBean0>();
    }

    /**
     * Null input is ignored without a redraw.
     */
    public void appendDataToEnd(List<WeeklyReportCjDto.DataBean0> dto) {
        if (dto == null) {
            return;
        }
        data.addAll(dto);
        notifyDataSetChanged();
    }

    /**
     * position must be within 0..size-1 or ArrayList.remove throws IndexOutOfBoundsException.
     */
    public void removePosition(int position) {
        data.remove(position);
        notifyDataSetChanged();
    }

    public void appendDataToHead(List<WeeklyReportCjDto.DataBean0> dto, int len) {
        if (dto == null) {
            return;
        }
        // 从头删除len位，不足len位则全部清空
        if (data.size() <= len) {
            data.clear();
        } else {
            for (int i = 0; i < len; ++i) {
                data.remove(0);
            }
        }
        data.addAll(0, dto);
        notifyDataSetChanged();
    }

    /**
     * Null keeps the current rows; an empty list clears them.
     */
    public void changeAllData(List<WeeklyReportCjDto.DataBean0> dto) {
        if (dto == null) {
            return;
        }
        data.clear();
        data.addAll(dto);
        notifyDataSetChanged();
    }

    public int getCount() {
        if (data != null) {
            return data.size();
        } else {
            return 1;
        }
    }

    public WeeklyReportCjDto.DataBean0 getItem(int position) {
        if (data != null)
            return data.get(position);
        else
            return null;
    }

    /**
     * The id equals the position, so it changes as rows shift.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        WeeklyReportCjDto.DataBean0 bean = data.get(position);
        SlidingDeleteSlideView slideView = (SlidingDeleteSlideView) convertView;

        // Views are inflated and cached only when no convertView is recycled.
        if (slideView == null) {
            final ViewHolder holder = new ViewHolder();
            View itemView = mInflater.inflate(
                    R.layout.cjorbj, null);

            slideView = new SlidingDeleteSlideView(mContext);
            slideView.setContentView(itemView);
            holder.zt = ((ImageView) slideView.findViewById(R.id.iv_zt));
            holder.name = ((TextView) slideView.findViewById(R.id.tv_name));

            slideView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) slideView.getTag();

        // Only the last character picks the image: "01" ends in "1" and gets gr_yd, and "10" gets
        // gr_wd; null, empty or other endings leave the image the reused view already had.
        if (bean.getIsRead() != null && !bean.getIsRead().equals("")) {
            if (bean.getIsRead().endsWith("1")) {
                holder.zt.setImageResource(R.drawable.gr_yd);
            } else if (bean.getIsRead().endsWith("0")) {
                holder.zt.setImageResource(R.drawable.gr_wd);
            }
        }
        // A non-empty company name is joined with an underscore, so "A" and "B" show as "A_B";
        // otherwise only the dispatcher name is shown.
        if (bean.getCompName() != null && bean.getCompName().length() > 0) {
            holder.name.setText(bean.getCompName() + "_" + bean.getDispatcherName());
        } else {
            holder.name.setText(bean.getDispatcherName());
        }

        return slideView;

    }

    public interface OnDeleteListener {
        public void onDelete(View view, int position);
    }

    private static class ViewHolder {
        public ImageView zt;
        public TextView name;
    }
}
