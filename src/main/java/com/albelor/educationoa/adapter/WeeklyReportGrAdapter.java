/*
 * Lists WeeklyReportCjDto.DataBean1 entries, each drawn in a SlidingDeleteSlideView that wraps the
 * cjorbj layout and shows a read-state icon and a name. The rows live in one list that the append,
 * remove and replace methods change, each ending with notifyDataSetChanged so the list redraws;
 * getView only reads that list.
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

public class WeeklyReportGrAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private OnDeleteListener onDeleteListen;
    private Display display;
    /**
     * Created empty in the constructor. The mutating methods below ignore a null argument.
     */
    private List<WeeklyReportCjDto.DataBean1> data;

    public WeeklyReportGrAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        this.data = new ArrayList<WeeklyReportCjDto.DataBean1>();
    }

    public void appendDataToEnd(List<WeeklyReportCjDto.DataBean1> newData) {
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
        // position must be a valid index, as List.remove(int) throws otherwise.
        data.remove(position);
        notifyDataSetChanged();
    }

    /**
     * 追加数据到头部
     */
    public void appendDataToHead(List<WeeklyReportCjDto.DataBean1> newData, int count) {
        if (newData == null) {
            return;
        }
        // Drops the first count rows, or all of them if count is at least the size, then inserts
        // newData at index 0. With 5 rows and count 2, the 3 remaining old rows follow newData.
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
    public void changeAllData(List<WeeklyReportCjDto.DataBean1> newData) {
        if (newData == null) {
            return;
        }
        // The list is cleared and refilled rather than replaced, so later changes to the caller's
        // list do not reach the adapter.
        data.clear();
        this.data.addAll(newData);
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
    public WeeklyReportCjDto.DataBean1 getItem(int position) {
        if (this.data != null) {
            return this.data.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id.
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A null convertView gets a new slide view and holder. Otherwise the holder is read back
        // from its tag, so convertView must be a row this adapter built.
        final WeeklyReportCjDto.DataBean1 bean = data.get(position);
        SlidingDeleteSlideView slideView = (SlidingDeleteSlideView) convertView;
        final ViewHolder holder;
        if (slideView == null) {
            holder = new ViewHolder();

            View itemView = mInflater.inflate(R.layout.cjorbj, null);

            slideView = new SlidingDeleteSlideView(mContext);
            slideView.setContentView(itemView);



            holder.zt=(ImageView) slideView.findViewById(R.id. iv_zt);
            holder.name= (TextView) slideView.findViewById(R.id.tv_name);




            slideView.setTag(holder);
        } else {
            holder = (ViewHolder) slideView.getTag();
        }

        // Only the last character is checked, so "1" and "01" both show as read. Other values
        // show no icon.
        holder.zt.setImageDrawable(null);
        if (bean.getIsRead() != null && !bean.getIsRead().equals("")) {
            if(bean.getIsRead().endsWith("1")){
                holder.zt.setImageResource(R.drawable.gr_yd);
            }else if(bean.getIsRead().endsWith("0")){
                holder.zt.setImageResource(R.drawable.gr_wd);
            }
        }


        // A non-empty CompName is joined to DispatcherName with an underscore, so "A" and "B" give
        // "A_B". A null or empty CompName shows DispatcherName alone.
        if(bean.getCompName()!=null&&bean.getCompName().length()>0){
            holder.name.setText(bean.getCompName()+"_"+bean.getDispatcherName());
        }else{
            holder.name.setText(bean.getDispatcherName());
        }


        return slideView;
    }


    /**
     * Icon and name views of one row, found once per created row and kept as its tag.
     */
    private static class ViewHolder {
        public ImageView zt;
        public TextView name;


    }


    public interface OnDeleteListener {
        public void onDelete(View view, int position);
    }
}
