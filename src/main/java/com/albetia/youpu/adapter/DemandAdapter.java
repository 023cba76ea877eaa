/*
 * Binds ShopClassModel items to the list_dema layout, showing each name as a selectable chip.
 * Items whose isSelectIgnore flag is true get the green region background and the rest get the
 * white one. Both branches set a background, so a recycled row never keeps its previous colour.
 * Selection lives in the model, so the list has to be redrawn after a flag changes for the colour
 * to follow.
 */
package com.albetia.youpu.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.youpu.R;
import com.albetia.youpu.model.ShopClassModel;

import java.util.List;

/**
 * 分类选择
 */
public class DemandAdapter extends SimpleBaseAdapter<ShopClassModel> {

    private Context context;

    public DemandAdapter(Context context, List<ShopClassModel> list) {
        super(context, list);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A freshly inflated row caches its single text view in the tag for later reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.list_dema, null);
            holder.areaTextView = (TextView) convertView
                    .findViewById(R.id.tv_list_dema_area);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ShopClassModel model = getItem(position);
        holder.areaTextView.setText(model.getName());
        Log.i("9","id=="+model.getId()+"isselsjdf="+model.isSelectIgnore());
        if (model.isSelectIgnore()){
            holder.areaTextView.setBackgroundResource(R.drawable.button_green_region);
        }else {
            holder.areaTextView.setBackgroundResource(R.drawable.button_white_region);
        }

        return convertView;
    }

    private class ViewHolder {
        private TextView areaTextView;
    }
}
