/*
 * Member search results reuse the order search adapter's list, click handling and row layout. Only
 * bind differs, so the list must hold StoreVipPondEntity.DataEntity.
 */
package com.veltavel.microPos.Adapter;

import android.content.Context;

import com.veltavel.microPos.Entity.StoreEntity.StoreVipPondEntity;

/**
 * 会员搜索结果：姓名、手机号
 */
public class StoreVipPondAdapter extends MallOnlineSearchAdatper {
    public StoreVipPondAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bind(ViewHolder holder, Object data) {
        StoreVipPondEntity.DataEntity dataEntity = (StoreVipPondEntity.DataEntity) data;
        holder.text1.setText(dataEntity.customerName);
        holder.text2.setText(dataEntity.mobile);
    }
}
