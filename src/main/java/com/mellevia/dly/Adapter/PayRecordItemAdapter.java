/*
 * Binds each top-up record row from a ClientRechargeVo: the paid amount with any gift amount, the
 * pay time and the pay method text. Views are cached in a ViewHolder in the view tag.
 */
package com.mellevia.dly.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellevia.dly.Http.Bean.ClientRechargeVo;
import com.mellevia.dly.R;

import java.util.List;

/**
 * 充值记录的adapter
 */

public class PayRecordItemAdapter extends ExtBaseAdapter<ClientRechargeVo> {
    public PayRecordItemAdapter(Context mContext, List<ClientRechargeVo> items) {
        super(mContext, items);
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = mInflater.inflate(
                    R.layout.adapter_pay_record_item, null);
            vh=new ViewHolder();
            vh.payFee= (TextView)convertView.findViewById(R.id.payFee);
            vh.payDate= (TextView)convertView.findViewById(R.id.payDate);
            vh.payType= (TextView)convertView.findViewById(R.id.payType);
            convertView.setTag(vh);

        }else{
            vh=(ViewHolder) convertView.getTag();
        }

        ClientRechargeVo vo=items.get(position);
        // With no record, the row is returned without touching its text views.
        if(vo==null||vo.getClientRecharge()==null)
            return convertView;

        // Each view is null-checked, so a layout without one of these ids still binds the rest.
        if(vh.payFee!=null) {
            // The gift part is added only when the gift amount is present and above zero. A null
            // or 0 gift shows the paid amount alone.
            if(vo.getClientRecharge().getGaveAmount()!=null&&vo.getClientRecharge().getGaveAmount()>0){
                vh.payFee.setText("充值金额："+vo.getClientRecharge().getPayAmount()+"元 "+"赠："+vo.getClientRecharge().getGaveAmount()+"元");
            }else{
                vh.payFee.setText("充值金额："+vo.getClientRecharge().getPayAmount()+"元");

            }
        }

        if(vh.payDate!=null){

            // An empty or null pay time clears the date instead of leaving a recycled row's value.
            if(!TextUtils.isEmpty(vo.getClientRecharge().getPayTime()))
                vh.payDate.setText(vo.getClientRecharge().getPayTime());
            else vh.payDate.setText("");

        }

        if(vh.payType!=null){
            vh.payType.setText(vo.getClientRecharge().getPayWayStr());
        }
        return convertView;
    }

    private static class ViewHolder {
        private  TextView payFee;
        private  TextView payDate;
        private TextView payType;
    }

}
