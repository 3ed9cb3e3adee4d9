package com.albelor.educationoa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.albelor.educationoa.dto.GrydjhBjDto;
import com.albelor.educationoa.slidingdelete.SlidingDeleteSlideView;
import com.albelor.educationoa.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人月度计划编辑页的抄送来源列表：已读/未读图标和发送人
 */
public class BianJiAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    private List<GrydjhBjDto.DataBean> data;

    public BianJiAdapter(Context mContext) {
        mInflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
        data = new ArrayList<GrydjhBjDto.DataBean>();
    }

    public void changeAllData(List<GrydjhBjDto.DataBean> newData) {
        if (newData == null) {
            return;
        }
        data.clear();
        data.addAll(newData);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public GrydjhBjDto.DataBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        GrydjhBjDto.DataBean bean = data.get(position);
        SlidingDeleteSlideView slideView = (SlidingDeleteSlideView) convertView;
        if (slideView == null) {
            holder = new ViewHolder();
            View itemView = mInflater.inflate(R.layout.cjorbj, null);
            slideView = new SlidingDeleteSlideView(mContext);
            slideView.setContentView(itemView);
            holder.zt = (ImageView) slideView.findViewById(R.id.iv_zt);
            holder.name = (TextView) slideView.findViewById(R.id.tv_name);
            slideView.setTag(holder);
        } else {
            holder = (ViewHolder) slideView.getTag();
        }
        // 已读、未读图标
        if (bean.getIsRead() != null && !bean.getIsRead().equals("")) {
            if (bean.getIsRead().endsWith("已读")) {
                holder.zt.setImageResource(R.drawable.gr_yd);
            } else if (bean.getIsRead().endsWith("未读")) {
                holder.zt.setImageResource(R.drawable.gr_wd);
            }
        }
        if (bean.getCompName() != null && bean.getCompName().length() > 0) {
            holder.name.setText(bean.getCompName() + "_" + bean.getDispatcherName());
        } else {
            holder.name.setText(bean.getDispatcherName());
        }
        return slideView;
    }

    private static class ViewHolder {
        public ImageView zt;
        public TextView name;
    }
}
