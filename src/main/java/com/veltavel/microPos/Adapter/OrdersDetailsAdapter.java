/*
 * Lists the items of one order, one item per row.
 */
package com.veltavel.microPos.Adapter;

import android.content.Context;
import android.widget.TextView;

import com.veltavel.microPos.Entity.MallEntity.OrderDetailsEntity.OrderItem.PromotionItems;
import com.veltavel.microPos.Utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单商品：名称、规格、单价（元）、数量
 */
public class OrdersDetailsAdapter extends TwoLineAdapter<PromotionItems> {
    public OrdersDetailsAdapter(Context context, List<PromotionItems> list) {
        super(context);
        setDataList(list);
    }

    public void setDataList(List<PromotionItems> list) {
        // null becomes an empty list so getCount returns 0 instead of throwing; no notify is
        // issued.
        this.list = list == null ? new ArrayList<PromotionItems>() : list;
    }

    @Override
    protected void bind(int position, PromotionItems items, TextView text1, TextView text2) {
        text1.setText(items.masterName + "  " + items.strSpecName);
        // singlePrice is in fen: 1999 is passed to formatMoneyStr as 19.99.
        text2.setText("￥" + Util.formatMoneyStr(items.singlePrice / 100f) + "  x" + items.totalCount);
    }
}
