/*
 * Shows index strings as rows that split a fixed total height evenly between them, so together the
 * rows span roughly that height. The height and the list are given at construction, and every bind
 * recomputes the row height from them.
 */
package com.albetia.youpu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.youpu.R;

import java.util.List;

/**
 * 目录list
 */
public class IndexesListAdapter extends SimpleBaseAdapter<String> {

    private Context context;
    /**
     * Kept here because getView needs the list size to split the height.
     */
    private List<String> list;
    private int height=0;

    public IndexesListAdapter(Context context, List<String> list,int height) {
        super(context, list);
        this.context = context;
        this.height=height;
        this.list=list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.list_indexes, null);
            holder.indexesTextView= (TextView) convertView
                    .findViewById(R.id.tv_indexes);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Integer split: a height of 1000 with 26 entries gives 38 px per row, 988 in total,
        // leaving 12 px unused.
        int heigh=height/list.size();
        // The params are replaced on every bind, so recycled rows take the current row height.
        AbsListView.LayoutParams lp=new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heigh);
        convertView.setLayoutParams(lp);
        String ind= getItem(position);
        holder.indexesTextView.setText(ind);
        return convertView;
    }

    private class ViewHolder {
        private TextView indexesTextView;
    }
}
