/*
 * Shows hotel photo paths in an endlessly swipeable pager. With two or more paths the count is
 * Integer.MAX_VALUE, and each position wraps onto the list. Tapping a photo opens
 * ImageBrowerActivity with every path switched from thumbimg to sourceimg, plus the tapped index.
 */
package com.albetia.youpu.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.albetia.utils.adapter.SimplePagerAdapter;
import com.albetia.youpu.ImageBrowerActivity;
import com.albetia.youpu.R;

import java.util.ArrayList;
import java.util.List;

public class HotelDetailPageAdapter extends SimplePagerAdapter<String> {
    public HotelDetailPageAdapter(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    public int getCount() {
        // Zero and one item keep their true count, so a single photo does not scroll.
        return null == list || list.size() == 0 ? 0 : list.size() == 1 ? 1 : Integer.MAX_VALUE;
    }


    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Wraps the virtual position onto the list; with 3 photos, position 7 maps to 1.
        final int posi= position % list.size();
        ImageView imageView=new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.drawable.image_load_default);
        imageUtils.loadImage(true,imageView,"http://www.app-host.example/"+list.get(posi),null);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built fresh on each tap from the whole list, so the browser receives every photo
                // and not just the tapped one.
                ArrayList<String> path=new ArrayList<String>();
                for(int i=0;i<list.size();i++){
                    path.add(list.get(i).replace("thumbimg", "sourceimg"));
                }
                Intent intent = new Intent(context,ImageBrowerActivity.class);
                intent.putExtra("list", path);
                intent.putExtra("posi", posi);
                context.startActivity(intent);
            }
        });
        container.addView(imageView);
        return imageView;
    }
}
