/*
 * Supplies rows to an adapter view from an in-memory list of XinxiDetailRenyuanDto, showing each
 * entry's user name. Callers change the list through the append, remove and replace methods, each
 * of which calls notifyDataSetChanged. getView wraps the inflated item layout in a
 * SlidingDeleteSlideView, caches the name label and the holder group in a ViewHolder stored as the
 * view's tag, and registers the slide listener given at construction on each newly built row. A
 * click on the holder group reports the row position to the OnDeleteListener.
 */
package com.albelor.educationoa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.albelor.educationoa.dto.XinxiDetailRenyuanDto;
import com.albelor.educationoa.slidingdelete.SlidingDeleteSlideView;
import com.albelor.educationoa.ui.R;

import java.util.ArrayList;
import java.util.List;

public class SelectReaderListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<XinxiDetailRenyuanDto> data;
    private Context mContext;
    private SlidingDeleteSlideView.OnSlideListener onSlideListener;
    private OnDeleteListener onDeleteListen;
    /**
     * Overwritten with the row being bound on each getView call.
     */
    private XinxiDetailRenyuanDto bean;

    public SelectReaderListAdapter(
            Context mContext,
            SlidingDeleteSlideView.OnSlideListener onSlideListener,
            OnDeleteListener onDeleteListen) {
        super();
        this.mInflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
        this.data = new ArrayList<XinxiDetailRenyuanDto>();
        this.onSlideListener = onSlideListener;
        this.onDeleteListen = onDeleteListen;
    }

    /**
     * Null input is ignored without a redraw.
     */
    public void appendDataToEnd(List<XinxiDetailRenyuanDto> dto) {
        if (dto == null) {
            return;
        }
        data.addAll(dto);
        notifyDataSetChanged();
    }

    /**
     * Out-of-range positions make ArrayList.remove throw IndexOutOfBoundsException.
     */
    public void removePosition(int position) {
        data.remove(position);
        notifyDataSetChanged();
    }

    public void appendDataToHead(List<XinxiDetailRenyuanDto> dto, int len) {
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
    public void changeAllData(List<XinxiDetailRenyuanDto> dto) {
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

    public XinxiDetailRenyuanDto getItem(int position) {
        if (data != null)
            return data.get(position);
        else
            return null;
    }

    /**
     * Returns the position as the id, so ids shift when rows above are removed.
     */
    public long getItemId(int id) {
        return id;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        bean = data.get(position);
        SlidingDeleteSlideView slideView = (SlidingDeleteSlideView) convertView;

        // Views are built and the slide listener registered only when no convertView was recycled.
        if (slideView == null) {
            final ViewHolder holder = new ViewHolder();
            View itemView = mInflater.inflate(R.layout.delete_reader_list_item,
                    null);
            slideView = new SlidingDeleteSlideView(mContext);
            slideView.setContentView(itemView);

            holder.name = ((TextView) slideView.findViewById(R.id.selected_reader_name));
            holder.delete = ((ViewGroup) slideView.findViewById(R.id.holder));

            slideView.setOnSlideListener(onSlideListener);
            slideView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) slideView.getTag();
        // Runs on every bind, linking the bean to its current view and calling shrinkByFast on it.
        bean._slideView = slideView;
        bean._slideView.shrinkByFast();
        // Rebinding replaces the listener so the captured position matches this row; the view
        // argument is the convertView passed to this call, null for a newly built row.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDeleteListen.onDelete(convertView, position);
            }
        });
        holder.name.setText(bean.getUserName());

        return slideView;

    }

    public interface OnDeleteListener {
        public void onDelete(View view, int position);
    }

    private static class ViewHolder {
        public TextView name;
        public ViewGroup delete;
    }
}
