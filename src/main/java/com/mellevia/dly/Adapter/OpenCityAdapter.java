/*
 * Binds each open-city cell to the city's area name and styles it by the item's selection flag.
 * Selected cells get a blue button background with white text; the others get a bordered
 * background with the app colour. Inflated views are reused through a ViewHolder in the view tag.
 */
package com.mellevia.dly.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellevia.dly.Http.Bean.CityArea;
import com.mellevia.dly.R;

import java.util.List;

/**
 * 开放城市adapter
 */

public class OpenCityAdapter extends ExtBaseAdapter<CityArea> {
    public OpenCityAdapter(Context mContext, List<CityArea> items) {
        super(mContext, items);
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(
                    R.layout.cell_open_city, null);
            viewHolder = new ViewHolder();
            viewHolder.city_name= (TextView)convertView.findViewById(R.id.cell_open_city_name);
            convertView.setTag(viewHolder);
        } else {
            // 取出ViewHolder对象
            viewHolder = (ViewHolder) convertView.getTag();
        }

        CityArea item = items.get(position);

        viewHolder.city_name.setText(item.getAreaName());
        // Both branches set the background and the text colour, so a recycled cell never keeps
        // another city's selected look.
        if(item.isSelect()){
            viewHolder.city_name.setBackground(mContext.getResources().getDrawable(R.drawable.but_blue));
            viewHolder.city_name.setTextColor(mContext.getResources().getColor(R.color.app_white));
        }else{
            viewHolder.city_name.setBackground(mContext.getResources().getDrawable(R.drawable.biankuang1));
            viewHolder.city_name.setTextColor(mContext.getResources().getColor(R.color.app_color));
        }
        return convertView;


    }

    private static class ViewHolder {
        private TextView city_name;

    }

}
