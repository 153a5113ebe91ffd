/*
 * Binds each charging-station list row from a NetWorkVo. A row shows the name, address, a distance
 * prompt, the open or stopped status, a public or dedicated type icon and a summary of AC and DC
 * pile counts. Rows reuse inflated views through a ViewHolder kept in the view tag. Tapping the
 * distance text hands the row position to the listener set by setListenerDaoHang, so the host
 * decides what to do with that station.
 */
package com.mellevia.dly.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellevia.dly.Http.Bean.NetWorkVo;
import com.mellevia.dly.Interface.OnOverListener;
import com.mellevia.dly.R;

import java.util.List;

/**
 * 充电站列表的adapter
 */

public class ChargeSiteListAdapter extends ExtBaseAdapter<NetWorkVo> {
    public ChargeSiteListAdapter(Context mContext, List<NetWorkVo> items) {
        super(mContext, items);
    }

    /**
     * Receives the tapped row position from the distance text; while it is null, taps do nothing.
     */
    OnOverListener<Integer> listenerDaoHang;

    public void setListenerDaoHang(OnOverListener<Integer> listener) {
        listenerDaoHang = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a fresh view inflates the layout and looks up its children. A recycled view gets
        // its holder back from the tag, so every field below must be set on each call or it keeps
        // the previous row's content.
        if (convertView == null) {
            convertView = mInflater.inflate(
                    R.layout.cell_charge_site, null);
            viewHolder = new ViewHolder();
            viewHolder.chargeNetwork_name = (TextView) convertView.findViewById(R.id.chargeNetwork_name);
            viewHolder.chargeNetwork_address = (TextView) convertView.findViewById(R.id.chargeNetwork_address);
            viewHolder.distance = (TextView) convertView.findViewById(R.id.chargeNetwork_distance);

            viewHolder.pileNum = (TextView) convertView.findViewById(R.id.chargeNetwork_pileNum);
            viewHolder.status = (TextView) convertView.findViewById(R.id.chargeNetwork_state_tv);
            viewHolder.chargeNetwork_type_iv = (ImageView) convertView.findViewById(R.id.chargeNetwork_type_iv);
            convertView.setTag(viewHolder);
        } else {
            // 取出ViewHolder对象
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Every item must carry a network, since its getters are called without a check.
        final NetWorkVo item = (NetWorkVo) getItem(position);
        viewHolder.chargeNetwork_name.setText(item.getNetwork().getNetworkName());
        viewHolder.chargeNetwork_address.setText(item.getNetwork().getNetworkContent());
        viewHolder.distance.setText("点击去这里 " + item.getNetwork().getDistanceStr());
        // A new listener is attached on each bind, so a recycled view reports its current position
        // and not the one it was first created for.
        viewHolder.distance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listenerDaoHang != null) {
                    listenerDaoHang.onOver(position);
                }
            }
        });
        // Any status other than 1 shows as stopped.
        viewHolder.status.setText(item.getNetwork().getStatus() == 1 ? "营业中" : "停用");
        // Property 1 and any unknown value both show the public icon; only 2 shows the dedicated
        // one.
        if(item.getNetwork().getPileProperties()==1){//1:公用
            viewHolder.chargeNetwork_type_iv.setImageResource(R.mipmap.pile_type_public);
        }else if(item.getNetwork().getPileProperties()==2){//专用
            viewHolder.chargeNetwork_type_iv.setImageResource(R.mipmap.pile_type_private);
        }else{

            viewHolder.chargeNetwork_type_iv.setImageResource(R.mipmap.pile_type_public);
        }
        // With 4 AC piles (1 free) and 2 DC piles (0 free), this reads 交流桩4 空闲1 直流桩2 空闲0.
        viewHolder.pileNum.setText("交流桩" + item.getAcCount()+" 空闲"+item.getAcCanUseCount()+" 直流桩" + item.getDcCount()+" 空闲"+item.getDcCanUseCount());
        return convertView;
    }

    private static class ViewHolder {
        private TextView chargeNetwork_name;
        private TextView chargeNetwork_address;
        private TextView distance;
        private TextView tvUnit;
        private TextView status;//状态
        private TextView minMoney_tv;//起步价
        private ImageView selectYHQ_BiaoZhi;
        private TextView pileNum;//桩数
        private TextView content;//介绍
        private View vBottomLine;
        private ImageView chargeNetwork_type_iv;//充电站类型图标

    }

}
