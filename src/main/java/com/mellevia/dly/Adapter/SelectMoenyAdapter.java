/*
 * Binds a list of CellBean items to cells inflated from cell_money, one per position, and reuses
 * recycled views through a ViewHolder stored in the view's tag. Each cell shows the item's money
 * title and its give-money title behind a fixed label. The cell's background and text colors
 * follow the item's isSelect flag, so a change to that flag shows only after the adapter is
 * refreshed.
 */
package com.mellevia.dly.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellevia.dly.Http.Bean.CellBean;
import com.mellevia.dly.R;

import java.util.List;

public class SelectMoenyAdapter extends ExtBaseAdapter<CellBean>
{
    public SelectMoenyAdapter(Context context, List<CellBean> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder =null;
        // Only a fresh view is inflated and has its three children looked up. A recycled
        // convertView already carries its holder in the tag, which spares the findViewById calls.
        if(convertView==null)
        {
            convertView = mInflater.inflate(R.layout.cell_money, null);
            viewHolder = new ViewHolder();
            viewHolder.bg_rel = (RelativeLayout) convertView.findViewById(R.id.cell_bg);
            viewHolder.money_tv = (TextView) convertView.findViewById(R.id.cell_money);
            viewHolder.giveMoney_tv = (TextView) convertView.findViewById(R.id.cell_giveMoney);
            convertView.setTag(viewHolder);
        }else
            viewHolder = (ViewHolder) convertView.getTag();


        //绘制内容
        CellBean temp = (CellBean) getItem(position);
        viewHolder.money_tv.setText(temp.getMoneyTitle());
        viewHolder.giveMoney_tv.setText("赠："+temp.getGiveMoneyTitle());
        // Both branches set the background and both text colors, because a recycled view may still
        // carry the other state's styling.
        if(temp.isSelect()) {
            viewHolder.bg_rel.setBackground(mContext.getResources().getDrawable(R.drawable.but_red));
            viewHolder.money_tv.setTextColor(mContext.getResources().getColor(R.color.app_white));
            viewHolder.giveMoney_tv.setTextColor(mContext.getResources().getColor(R.color.app_white));
        }else {
            viewHolder.bg_rel.setBackground(mContext.getResources().getDrawable(R.drawable.biankuang_red));
            viewHolder.money_tv.setTextColor(mContext.getResources().getColor(R.color.app_red));
            viewHolder.giveMoney_tv.setTextColor(mContext.getResources().getColor(R.color.app_red));
        }
        return convertView;
    }

    private static class ViewHolder
    {
        private RelativeLayout bg_rel;
        private TextView money_tv;
        private TextView giveMoney_tv;
    }
}
