/*
 * Binds each gun row of a charging station: pile code, gun QR code, pile type name and gun status
 * text. The status colour and arrow are chosen from the gun's state and from the reservation held
 * in BaseService. A tap on the status text is passed to the listener from setBtnListener, but only
 * when that text reads 立即预约. Inflated views are reused through a ViewHolder in the view tag.
 */
package com.mellevia.dly.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellevia.dly.Http.BaseService;
import com.mellevia.dly.Http.Bean.GunInfoVo;
import com.mellevia.dly.Interface.OnOverListener;
import com.mellevia.dly.R;

import java.util.List;

public class ParkSpaceAdapter extends ExtBaseAdapter<GunInfoVo> {
    /**
     * Gets the row position of a tapped 立即预约 status; while it is null, such taps are ignored.
     */
    private OnOverListener<Integer> btnListener;
    public void setBtnListener(OnOverListener<Integer>btnListener) {
        this.btnListener=btnListener;
    }

    public ParkSpaceAdapter(Context mContext, List<GunInfoVo> items) {
        super(mContext, items);

    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(
                    R.layout.cell_parking_space, null);
            viewHolder = new ViewHolder();
            viewHolder.pileCode = (TextView) convertView.findViewById(R.id.parkspace_pileCode_tv);
            viewHolder.gunCode = (TextView) convertView.findViewById(R.id.parkspace_gunCode_tv);
            viewHolder.gun_state_tv = (TextView) convertView.findViewById(R.id.gun_state_tv);
            viewHolder.pile_type_tv = (TextView) convertView.findViewById(R.id.pile_type_tv);
            viewHolder.gun_jiantou_iv= (ImageView) convertView.findViewById(R.id.gun_jiantou_iv);
            convertView.setTag(viewHolder);
        } else {
            // 取出ViewHolder对象
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Each item needs non-null pile info and gun info, as both are read without a check.
        GunInfoVo item = items.get(position);
        viewHolder.pileCode.setText(item.getPileInfo().getPileCode());
        viewHolder.gunCode.setText(item.getGunInfo().getGunQrCode());
        // The type is cleared when empty, so a recycled row drops the previous gun's type.
        if(!TextUtils.isEmpty(item.getPileTypeName())){
            viewHolder.pile_type_tv.setText(item.getPileTypeName());
        }else{
            viewHolder.pile_type_tv.setText("");
        }

        viewHolder.gun_state_tv.setText(item.getGunStatusStr());

        // Status 0 gets the app colour and the arrow. Status 1 gets the same look only when this
        // gun matches the reserved gun in BaseService. Any other gun, a missing status included,
        // is greyed out and loses the arrow.
        if(Long.valueOf(GunInfoVo.GunStatus_Free).equals(item.getGunStatus())){
            viewHolder.gun_state_tv.setTextColor(mContext.getResources().getColor(R.color.app_color));
            viewHolder.gun_jiantou_iv.setVisibility(View.VISIBLE);
        }else
            //如果是预约枪状态,如果预约成功，则允许进入 否则禁止（暂时不处理）
            if (Long.valueOf(GunInfoVo.GunStatus_Ordered).equals(item.getGunStatus())) {
            // The reserved gun is matched by id. With no reservation held, an ordered gun takes
            // the greyed-out look.
            if(BaseService.getGunInfo()!=null&&BaseService.getGunInfo().getId().equals(item.getGunInfo().getId()))
            {
                viewHolder.gun_state_tv.setTextColor(mContext.getResources().getColor(R.color.app_color));
                viewHolder.gun_jiantou_iv.setVisibility(View.VISIBLE);
            }else{
                viewHolder.gun_state_tv.setTextColor(mContext.getResources().getColor(R.color.app_gray1));//禁止
                viewHolder.gun_jiantou_iv.setVisibility(View.GONE);
            }
        } else
                {
            viewHolder.gun_state_tv.setTextColor(mContext.getResources().getColor(R.color.app_gray1));//禁止
            viewHolder.gun_jiantou_iv.setVisibility(View.GONE);
        }
        // The listener is replaced on each bind so it carries this row's position. The check reads
        // the text on screen, so whether a tap counts depends on the string from getGunStatusStr,
        // not on the colour or arrow set above.
        viewHolder.gun_state_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if((((TextView)v).getText().toString()).equals("立即预约")){//图标为立即预约 并且点击
                    if(btnListener !=null){
                        btnListener.onOver(position);
                    }
                }
            }
        });

        return convertView;
    }

    /**
     * Caches the five child views so recycled rows skip findViewById.
     */
    private static class ViewHolder {
        TextView pileCode;
        TextView gunCode;
        TextView gun_state_tv;
        TextView pile_type_tv;
        ImageView gun_jiantou_iv;
    }
}
