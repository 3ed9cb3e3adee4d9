/*
 * Lists NewsDataDto items as rows showing a title, a bracketed category and a creation date, each
 * wrapped in a SlidingDeleteSlideView with a delete area. The caller supplies the Display that
 * sizes the category and date columns, a slide listener attached to each new row, and a delete
 * callback. Clicking the delete area forwards the row's position to that callback. Data changes go
 * through the append, remove and replace methods, each followed by notifyDataSetChanged.
 */
package com.albelor.educationoa.adapter;

import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.albelor.educationoa.dto.NewsDataDto;
import com.albelor.educationoa.slidingdelete.SlidingDeleteSlideView;
import com.albelor.educationoa.ui.R;

import java.util.ArrayList;
import java.util.List;

public class XinxiListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private SlidingDeleteSlideView.OnSlideListener onSlideListener;
    private Display display;
    private OnDeleteListener onDeleteListen;
    private List<NewsDataDto> data;

    /**
     * Holds the item most recently bound in getView and is overwritten on each call. The delete
     * click therefore uses its captured position rather than this field.
     */
    private  NewsDataDto bean;

    /**
     * The slide listener is attached once per new row. The delete callback and display are read on
     * every bind.
     */
    public XinxiListAdapter(Context context, Display display, SlidingDeleteSlideView.OnSlideListener onSlideListener, OnDeleteListener onDeleteListen) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        this.data = new ArrayList<NewsDataDto>();
        this.onSlideListener = onSlideListener;
        this.onDeleteListen = onDeleteListen;
        this.display = display;
    }

    public void appendDataToEnd(List<NewsDataDto> newData) {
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
    public void appendDataToHead(List<NewsDataDto> newData, int count) {
        if (newData == null) {
            return;
        }
        // With 6 rows and count 4, rows 0–3 are removed and newData goes in front of the remaining
        // 2. A count at or above the size clears the list.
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
    public void changeAllData(List<NewsDataDto> newData) {
        if (newData == null) {
            return;
        }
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
    public NewsDataDto getItem(int position) {
        if (this.data != null) {
            return this.data.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when rows are removed or inserted at the
        // head.
        return position;
    }


    @Override
    public View getView(final int position, final View convertView, ViewGroup parent) {

        bean = data.get(position);
        SlidingDeleteSlideView slideView = (SlidingDeleteSlideView) convertView;

        ViewHolder holder;
        if (slideView == null) {
            holder = new ViewHolder();

            View itemView = mInflater.inflate(R.layout.xinxi_list_item, null);

            slideView = new SlidingDeleteSlideView(mContext);
            slideView.setContentView(itemView);


            holder.title = (TextView) slideView.findViewById(R.id.title);
            holder.catgName = (TextView) slideView.findViewById(R.id.catg_name);
            holder.date = (TextView) slideView.findViewById(R.id.date);
            holder.delete = (ViewGroup) slideView.findViewById(R.id.holder);
            // Set only when the row is created, since a recycled row keeps its listener.
            slideView.setOnSlideListener(onSlideListener);
            slideView.setTag(holder);
        } else {
            holder = (ViewHolder) slideView.getTag();
        }
        // Links the item to the row view now showing it, and calls shrinkByFast on that row on
        // every bind, new or recycled.
        bean._slideView = slideView;
        bean._slideView.shrinkByFast();

        // Rebound on each call so the click reports this row's position to onDeleteListen.
        holder.delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onDeleteListen.onDelete(convertView, position);
            }
        });
        // The category takes a quarter of the display width and the date three quarters, using
        // integer division: a 1080-pixel display gives 270 and 810.
        holder.catgName.setWidth(display.getWidth() / 4);
        holder.date.setWidth(display.getWidth() / 4 * 3);

        holder.title.setText(bean.getTitle());
        // A category "X" shows as "[X]". Null or empty shows blank, so recycled rows do not keep
        // the old category.
        if (bean.getCatgName() != null && !bean.getCatgName().equals("")) {
            holder.catgName.setText("[" + bean.getCatgName() + "]");
        } else {
            holder.catgName.setText("");
        }
        holder.date.setText(bean.getCreateDate());

        return slideView;
    }


    /**
     * Child views of one row, looked up once when the row is created and kept as the slide view's
     * tag.
     */
    private static class ViewHolder {
        private TextView title;
        private TextView catgName;
        private TextView date;
        public ViewGroup delete;
    }


    public interface OnDeleteListener {
        public void onDelete(View view, int position);
    }


}
