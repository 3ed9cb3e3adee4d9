/*
 * Backs a list of copy recipients. changeAllData swaps in new rows together with a type string,
 * and getView draws each row's read icon, name and withdraw button. A click on the withdraw button
 * casts the hosting Context to one of two activities, chosen by the stored type, and passes it the
 * row position, so the adapter must be built with that activity as its context. Rows are recycled
 * through a ViewHolder kept in the view's tag.
 */
package com.albelor.educationoa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.albelor.educationoa.dto.ChaoSongListDto;
import com.albelor.educationoa.ui.GrydjhCs;
import com.albelor.educationoa.ui.R;
import com.albelor.educationoa.ui.WeeklyReportChaoSongActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 抄送对象列表：已读/未读图标、姓名和撤回按钮。type为"gzzb"（工作周报）或"ydjh"（月度计划），决定撤回交给哪个界面
 */
public class ChaoSongAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    private List<ChaoSongListDto.DataBean> data;
    /**
     * Starts as an empty string, and changeAllData must not be given a null type, because the
     * click handler calls equals on it.
     */
    private String type = "";

    public ChaoSongAdapter(Context mContext) {
        mInflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
        data = new ArrayList<ChaoSongListDto.DataBean>();
    }

    /**
     * A null list is ignored and leaves both the old rows and the old type in place; otherwise the
     * type is replaced along with the rows.
     */
    public void changeAllData(List<ChaoSongListDto.DataBean> newData, String type) {
        if (newData == null) {
            return;
        }
        data.clear();
        this.type = type;
        data.addAll(newData);
        notifyDataSetChanged();
    }

    public void clearAllData() {
        data.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public ChaoSongListDto.DataBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        ChaoSongListDto.DataBean bean = data.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.cjorbj, null);
            holder.zt = (ImageView) convertView.findViewById(R.id.iv_zt);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.chehui = (TextView) convertView.findViewById(R.id.tv_chehui);
            // Made visible only when the row is first inflated; recycled rows keep that state.
            holder.chehui.setVisibility(View.VISIBLE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Uses endsWith rather than equals, so any value ending in the read marker counts as read;
        // null or any other value shows the unread icon.
        if (bean.getIsRead() != null && bean.getIsRead().endsWith("已读")) {
            holder.zt.setImageResource(R.drawable.gr_yd);
        } else {
            holder.zt.setImageResource(R.drawable.gr_wd);
        }
        holder.name.setText(bean.getUserName());
        // 撤回
        holder.chehui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any other type, including the default empty string, makes the click do nothing.
                if (type.equals("gzzb")) {
                    ((WeeklyReportChaoSongActivity) mContext).onDelete(v, position);
                } else if (type.equals("ydjh")) {
                    ((GrydjhCs) mContext).onDelete(v, position);
                }
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        public ImageView zt;
        public TextView name;
        public TextView chehui;
    }
}
