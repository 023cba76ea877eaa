/*
 * Binds BanquetModel rows to the list_banque layout using the view-holder pattern. Each row shows
 * the hotel name, price range, table count, distance text, two badge images and a header image
 * loaded from the server. A recycled row has every field rewritten. Its header is reset to the
 * default drawable first, so the previous row's picture does not show while the new one loads.
 */
package com.albetia.youpu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.youpu.R;
import com.albetia.youpu.model.BanquetModel;

import java.util.List;

/**
 * 宴会list
 */
public class BanquetListAdapter extends SimpleBaseAdapter<BanquetModel> {

	private Context context;
    private int count=0;

	public BanquetListAdapter(Context context, List<BanquetModel> list) {
		super(context, list);
		this.context = context;
	}
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        Log.i("chen","count=="+count+"=="+position);
        // New row: inflate the layout and cache the child lookups in the tag, so recycled rows
        // skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.list_banque, null);
            holder.titleTextView = (TextView) convertView
                    .findViewById(R.id.tv_be_title);
            holder.moneyTextView = (TextView) convertView
                    .findViewById(R.id.tv_be_money);
            holder.countTextView = (TextView) convertView
                    .findViewById(R.id.tv_be_count);
            holder.farTextView = (TextView) convertView
                    .findViewById(R.id.tv_be_far);
            holder.heandImageView = (ImageView) convertView.findViewById(R.id.iv_be);
            holder.zhexianImageView = (ImageView) convertView.findViewById(R.id.iv_be_zhexian);
            holder.youhuiImageView = (ImageView) convertView.findViewById(R.id.iv_be_youhui);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            holder.heandImageView.setImageResource(R.drawable.image_load_default);
        }
        BanquetModel model = getItem(position);
        holder.titleTextView.setText(model.getHotelName());
        // Shown as the currency sign followed by min-max; for example, 200 and 500 give ￥200-500.
        holder.moneyTextView.setText("￥"+model.getMinPrice()+"-"+model.getMaxPrice());
        holder.countTextView.setText(model.getTableNum()+context.getString(R.string.table));
        // Both badges are set in both branches, so a recycled row never keeps another row's
        // visibility. Only the exact string "1" shows a badge.
        if (model.getIsRebate().equals("1")){
            holder.zhexianImageView.setVisibility(View.VISIBLE);
        }else{
            holder.zhexianImageView.setVisibility(View.GONE);
        }
        if (model.getIsPre().equals("1")){
            holder.youhuiImageView.setVisibility(View.VISIBLE);
        }else{
            holder.youhuiImageView.setVisibility(View.GONE);
        }
        // An empty distance counts as 0. Any other value must parse as an integer, or parseInt
        // throws.
        int far=TextUtils.isEmpty(model.getDistance())?0:Integer.parseInt(model.getDistance());
        // Below 1000 the metres show as they are. From 1000 up to 10000000 they are divided by
        // 1000 with integer division, so 2500 shows 2 with the km string. Beyond that they are
        // divided by 10000000 and shown with the wkm string.
        if (far < 1000){
            holder.farTextView.setText(context.getString(R.string.far)+far+context.getString(R.string.mi));
        } else if (far >= 1000 && far < 10000000){
            holder.farTextView.setText(context.getString(R.string.far)+far / 1000+context.getString(R.string.km));
        }else{
            holder.farTextView.setText(context.getString(R.string.far)+far/10000000+context.getString(R.string.wkm));
        }

        // The image field is split on pipes and its third part is used as the file name. With
        // fewer than three parts the name stays empty and only the server prefix is requested.
        String img = model.getImage();
        String imgName="";
        if (!TextUtils.isEmpty(img)){
            String[] strs = img.split("\\|");
            if (strs.length > 2){
                imgName=strs[2];
            }
        }
        imageUtils.loadImage(true,holder.heandImageView, "http://www.app-host.example/" + imgName, null);

        return convertView;
    }
	
	
	private class ViewHolder {
	    //标题
		private TextView titleTextView;
		//金额
		private TextView moneyTextView;
        //桌数
        private TextView countTextView;
        //距离
        private TextView farTextView;
        //头视图
        private ImageView heandImageView;
        //折现图
        private ImageView zhexianImageView;
        //优惠图
        private ImageView youhuiImageView;

    }
}
