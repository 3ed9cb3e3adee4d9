/*
 * Supplies rows to an adapter view from an in-memory list of RichengListDataDto, which callers
 * fill or replace through the append, remove and replace methods, each ending in
 * notifyDataSetChanged so the view redraws. getView wraps the inflated item layout in a
 * SlidingDeleteSlideView, caches its child views in a ViewHolder stored as the view's tag, and
 * registers the OnSlideListener given at construction on each newly built row. A click on a row's
 * holder group is passed to the OnDeleteListener together with the row position. Column widths
 * come from the Display, and the read state, subject, category and start date fill the labels.
 */
package com.albelor.educationoa.adapter;

import android.content.Context;
import android.text.Html;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.albelor.educationoa.dto.RichengListDataDto;
import com.albelor.educationoa.slidingdelete.SlidingDeleteSlideView;
import com.albelor.educationoa.ui.R;

import java.util.ArrayList;
import java.util.List;

public class RichengListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<RichengListDataDto> data;
    private Context mContext;
    private SlidingDeleteSlideView.OnSlideListener onSlideListener;
    private OnDeleteListener onDeleteListen;
    /**
     * Reassigned to the row being bound on every getView call, so it carries no meaning between
     * calls.
     */
    private RichengListDataDto bean;
    private Display display;

    public RichengListAdapter(
            Context mContext,
            Display display,
            SlidingDeleteSlideView.OnSlideListener onSlideListener,
            OnDeleteListener onDeleteListen) {
        super();
        this.mInflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
        this.data = new ArrayList<RichengListDataDto>();
        this.onSlideListener = onSlideListener;
        this.onDeleteListen = onDeleteListen;
        this.display = display;
    }

    /**
     * Null input is ignored without a redraw; otherwise the new rows follow the existing ones.
     */
    public void appendDataToEnd(List<RichengListDataDto> dto) {
        if (dto == null) {
            return;
        }
        data.addAll(dto);
        notifyDataSetChanged();
    }

    /**
     * position must lie in 0..size-1, or ArrayList.remove throws IndexOutOfBoundsException.
     */
    public void removePosition(int position) {
        data.remove(position);
        notifyDataSetChanged();
    }

    public void appendDataToHead(List<RichengListDataDto> dto, int len) {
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
     * Null keeps the current rows, while an empty list clears them.
     */
    public void changeAllData(List<RichengListDataDto> dto) {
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

    public RichengListDataDto getItem(int position) {
        if (data != null)
            return data.get(position);
        else
            return null;
    }

    /**
     * The id is the position itself, so it shifts whenever rows are inserted or removed above it.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        bean = data.get(position);
        SlidingDeleteSlideView slideView = (SlidingDeleteSlideView) convertView;

        // Only a fresh row builds its views and registers the slide listener; a recycled
        // convertView already carries the ViewHolder tag set here.
        if (slideView == null) {
            final ViewHolder holder = new ViewHolder();
            View itemView = mInflater.inflate(
                    R.layout.richeng_list_item, null);

            slideView = new SlidingDeleteSlideView(mContext);
            slideView.setContentView(itemView);
            holder.isRead = ((TextView) slideView.findViewById(R.id.is_read));
            holder.title = ((TextView) slideView.findViewById(R.id.richeng_title));
            holder.catg = ((TextView) slideView.findViewById(R.id.catg));
            holder.date = ((TextView) slideView.findViewById(R.id.date));
            holder.delete = ((ViewGroup) slideView.findViewById(R.id.holder));
            slideView.setOnSlideListener(onSlideListener);
            slideView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) slideView.getTag();
        // Every bind points the bean at the view now showing it and calls shrinkByFast, whether
        // the view is new or recycled.
        bean._slideView = slideView;
        bean._slideView.shrinkByFast();

        // A new listener replaces the old one on each bind, so the callback gets this call's
        // position; the view it passes is the convertView given to this call, which is null when
        // the row was just built.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDeleteListen.onDelete(convertView, position);
            }
        });
        // Integer division runs before the multiply: a width of 1079 gives 215 for the narrow
        // labels and 860 for the wide ones.
        holder.isRead.setWidth(display.getWidth()/5);
        holder.title.setWidth(display.getWidth()/5*4);
        holder.catg.setWidth(display.getWidth()/5);
        holder.date.setWidth(display.getWidth()/5*4);
        // Values other than "0" and "1" leave the text the recycled view already showed.
        if (bean.getIsRead().equals("0")) {
                holder.isRead.setText(Html
                        .fromHtml("[<font color='#0596d2'><b>未读</b></font>]"));
            } else if (bean.getIsRead().equals("1")) {
                holder.isRead.setText(Html
                        .fromHtml("[<font color='red'><b>已读</b></font>]"));
            }
        holder.title.setText(bean.getSubject());
        // An empty string is set explicitly so a reused row drops an earlier category.
        if(bean.getCatgName() == null || bean.getCatgName().equals("")){
            holder.catg.setText("");
        }else {
            holder.catg.setText("[" + bean.getCatgName() + "]");
        }
        holder.date.setText(bean.getStartDate());

        return slideView;

    }

    public interface OnDeleteListener {
        public void onDelete(View view, int position);
    }

    private static class ViewHolder {
        public TextView isRead;
        public TextView title;
        public TextView date;
        public TextView catg;
        public ViewGroup delete;
    }
}
