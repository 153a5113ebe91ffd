/*
 * Binds each row of the user's order history from a ClientConsumptionVo. A row shows the station
 * name, month, order number, pile and gun codes, the start, end and pay times, the charging
 * duration and the service, electricity and total fees. Each part of the value object is checked
 * for null before use. The row's views are cached in a ViewHolder stored in the view tag.
 */
package com.mellevia.dly.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellevia.dly.Http.Bean.ClientConsumptionVo;
import com.mellevia.dly.R;
import com.mellevia.dly.Utils.StringUtil;
import com.mellevia.dly.Utils.TimeUtil;

import java.util.List;

/**
 * 我的订单列表的adapter
 */

public class MyOrderAdapter extends ExtBaseAdapter<ClientConsumptionVo> {
    public MyOrderAdapter(Context mContext, List<ClientConsumptionVo> items) {
        super(mContext, items);
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only new views inflate and look up their children. Recycled views take their holder from
        // the tag and keep whatever text the last bind left.
        if (convertView == null) {
            convertView = mInflater.inflate(
                    R.layout.cell_my_order_over, null);
            viewHolder = new ViewHolder();
            viewHolder.siteName = (TextView) convertView.findViewById(R.id.cell_order_siteName);
            viewHolder.dateTime = (TextView) convertView.findViewById(R.id.cell_order_dateTime);
            viewHolder.serialNumber = (TextView) convertView.findViewById(R.id.cell_order_serialNumber);
            viewHolder.pileCode = (TextView) convertView.findViewById(R.id.cell_order_pileCode);
            viewHolder.gunCode = (TextView) convertView.findViewById(R.id.cell_order_gunCode);
            viewHolder.startTime = (TextView) convertView.findViewById(R.id.cell_order_startTime);
            viewHolder.endTime = (TextView) convertView.findViewById(R.id.cell_order_endTime);
            viewHolder.payTime = (TextView) convertView.findViewById(R.id.cell_order_payTime);
            viewHolder.totalTime = (TextView) convertView.findViewById(R.id.cell_order_totalTime);
            viewHolder.serviceFee = (TextView) convertView.findViewById(R.id.cell_order_serviceFee);
            viewHolder.chargeFee = (TextView) convertView.findViewById(R.id.cell_order_chargeFee);
            viewHolder.totalFee = (TextView) convertView.findViewById(R.id.cell_order_totalAmount);
            viewHolder.stopReason= (TextView) convertView.findViewById(R.id.cell_order_stopChargeReason);
            convertView.setTag(viewHolder);
        } else {
            // 取出ViewHolder对象
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ClientConsumptionVo vo = items.get(position);
        // The name is cleared rather than skipped when the network or its name is missing, so a
        // recycled row never shows another order's station.
        if(vo.getNetwork()!=null){
            if(!TextUtils.isEmpty(vo.getNetwork().getNetworkName())){
                viewHolder.siteName.setText(vo.getNetwork().getNetworkName());
            }else viewHolder.siteName.setText("");
        }else viewHolder.siteName.setText("");

        if(vo.getClientConsumption()!=null){
            // Concatenating with an empty string turns the month value into text, whatever its
            // type.
            viewHolder.dateTime.setText(""+vo.getClientConsumption().getDataMonth());
            viewHolder.serialNumber.setText("订单号："+vo.getClientConsumption().getSerialNumber());
            viewHolder.pileCode.setText("充电桩编号："+vo.getClientConsumption().getPileCode());
            viewHolder.startTime.setText("开始时间："+vo.getClientConsumption().getBeginTime());
            viewHolder.endTime.setText("结束时间："+vo.getClientConsumption().getEndTime());
            viewHolder.payTime.setText("支付时间："+vo.getClientConsumption().getPayTime());
            // Amounts go through StringUtil.doubleTrans before the 元 suffix is added. The total
            // shows only the number and unit, with no label.
            viewHolder.serviceFee.setText("服务费：" + StringUtil.doubleTrans(vo.getClientConsumption().getServiceAmount())+"元");
            viewHolder.chargeFee.setText("电费：" + StringUtil.doubleTrans(vo.getClientConsumption().getRechargeAmount())+"元");
            viewHolder.totalFee.setText(StringUtil.doubleTrans(vo.getClientConsumption().getTotalAmount())+"元");
            // Duration is computed by TimeUtil from the same begin and end values shown above.
            viewHolder.totalTime.setText("充电时长："+TimeUtil.getTimeDifference(vo.getClientConsumption().getBeginTime(),vo.getClientConsumption().getEndTime()));
        }
        // Without gun info the label still shows, with an empty code, which also overwrites a
        // recycled row's old code.
        if(vo.getGunInfo()!=null){
            viewHolder.gunCode.setText("充电枪编号："+vo.getGunInfo().getGunQrCode());
        }else viewHolder.gunCode.setText("充电枪编号：");
        return convertView;
    }

    /**
     * Holds the looked-up child views so getView skips findViewById on recycled rows.
     */
    private static class ViewHolder {
        TextView siteName;//站名
        TextView dateTime;//日期
        TextView serialNumber;//平台交易流水号
        TextView pileCode;
        TextView gunCode;
        TextView startTime;//开始时间
        TextView endTime;//结束时间
        TextView payTime;//支付时间
        TextView totalTime;//充电时长
        TextView serviceFee;//服务费
        TextView chargeFee;//充电费
        TextView totalFee;//总费用
        TextView stopReason;//停止充电原因
    }

}
