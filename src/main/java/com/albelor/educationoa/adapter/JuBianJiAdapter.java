/*
 * Shows a list of dispatchers, each row giving a name and a read or unread icon inside a
 * SlidingDeleteSlideView container. Callers replace or extend the list through the mutator
 * methods, each of which ends with notifyDataSetChanged. getView binds one entry per row and
 * reuses cached child views through a ViewHolder tag.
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

import com.albelor.educationoa.dto.JuCjorBjDto;
import com.albelor.educationoa.slidingdelete.SlidingDeleteSlideView;
import com.albelor.educationoa.ui.R;

import java.util.ArrayList;
import java.util.List;

public class JuBianJiAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    private List<JuCjorBjDto.DataBean> data;
    private Display display;
    private OnDeleteListener onDeleteListen;


    public JuBianJiAdapter(Context mContext) {
        mInflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
        data = new ArrayList<JuCjorBjDto.DataBean>();
    }
    public void appendDataToEnd(List<JuCjorBjDto.DataBean> appendData) {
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
     * Removes the first length entries and inserts appendData at the front. When length is at
     * least the current size the list is cleared instead, and null input is ignored without a
     * redraw.
     */
    public void appendDataToHead(List<JuCjorBjDto.DataBean> appendData, int length) {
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
     * A null list returns early, leaving the current entries and skipping the redraw.
     */
    public void changeAllData(List<JuCjorBjDto.DataBean> newData) {
        if (newData == null) {
            return;
        }

        data.clear();
        data.addAll(newData);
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
    public JuCjorBjDto.DataBean getItem(int position) {
        if (data != null) {
            return data.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when the list is trimmed or prepended.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        JuCjorBjDto.DataBean bean = data.get(position);
        // The cast means a recycled view must be one created below.
        SlidingDeleteSlideView slideView = (SlidingDeleteSlideView) convertView;

        // A new row wraps the inflated layout in a slide container, looks up the icon and name
        // views once, and keeps them in the tag.
        if (slideView == null) {
            holder = new ViewHolder();
            View itemView = mInflater.inflate(R.layout.cjorbj, null);
            slideView = new SlidingDeleteSlideView(mContext);
            slideView.setContentView(itemView);
            holder.zt = (ImageView) slideView.findViewById(R.id.iv_zt);
            holder.name = (TextView) slideView.findViewById(R.id.tv_name);
            slideView.setTag(holder);
        }

        else {
            holder = (ViewHolder) slideView.getTag();
        }

        // The icon is picked by how the read flag ends, so any text ending in "已读" or "未读"
        // matches. A null, empty or other value leaves the image as it was.
        if(bean.getIsRead()!=null&&!bean.getIsRead().equals("")) {
            if (bean.getIsRead().endsWith("已读")) {
                holder.zt.setImageResource(R.drawable.gr_yd);
            } else if (bean.getIsRead().endsWith("未读")) {
                holder.zt.setImageResource(R.drawable.gr_wd);
            }
        }

        // A null or empty dispatcher name leaves the label unchanged.
        if(bean.getDispatcherName()!=null&&!bean.getDispatcherName().equals("")) {
            holder.name.setText(bean.getDispatcherName());
        }


        return slideView;
    }

    /**
     * Holds the two child views found once when a row is created.
     */
    private static class ViewHolder{
        public ImageView zt;
        public TextView name;
    }
    public interface OnDeleteListener {
        void onDelete(View view, int id);
    }
}
