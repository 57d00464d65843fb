/*
 * RecyclerView adapter for search results shown in the platform two-line row. addReDatas swaps in
 * a whole list, bind fills one row, and a click reports the row's position and item to the
 * listener. The base bind expects OnlineOrders.OrderItems. StoreVipPondAdapter reuses everything
 * else and overrides only bind.
 */
package com.veltavel.microPos.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltavel.microPos.Entity.MallEntity.OnlineOrders;
import com.veltavel.microPos.Interface.OnItemClickListener;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单搜索结果：订单号、买家、金额，setShowstatus 后显示订单状态
 */
public class MallOnlineSearchAdatper extends RecyclerView.Adapter<MallOnlineSearchAdatper.ViewHolder> {
    protected Context context;
    /**
     * Typed loosely so subclasses can hold other item types. bind casts each element, so a list of
     * the wrong type throws when a row is bound.
     */
    private List<?> list = new ArrayList<Object>();
    private OnItemClickListener onItemClickListener;
    private boolean showstatus;

    public MallOnlineSearchAdatper(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /** 显示给定的整个列表 */
    public void addReDatas(List<?> list) {
        // The caller's list object is kept as is; a null list makes getItemCount throw.
        this.list = list;
        notifyDataSetChanged();
    }

    public void setShowstatus(boolean showstatus) {
        // Refreshes all rows because the status suffix is worked out during bind.
        this.showstatus = showstatus;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final Object data = list.get(position);
        bind(holder, data);
        // position and data are captured when the row is bound. notifyDataSetChanged rebinds the
        // rows, so after a full refresh they match the new list.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, data);
                }
            }
        });
    }

    protected void bind(ViewHolder holder, Object data) {
        OnlineOrders.OrderItems orderItems = (OnlineOrders.OrderItems) data;
        // The status text is looked up by index: orderStatus 2 shows the third entry of
        // order_status. Values below 0 or past the end of the array show no status.
        String[] status = context.getResources().getStringArray(R.array.order_status);
        holder.text1.setText(orderItems.orderNumber + (showstatus && orderItems.orderStatus >= 0 && orderItems.orderStatus < status.length
                ? "  " + status[orderItems.orderStatus] : ""));
        // totalFee is in fen: 1250 becomes 12.5 before it is passed to Util.formatMoneyStr.
        holder.text2.setText(orderItems.buyerName + "  ￥" + Util.formatMoneyStr(orderItems.totalFee / 100f));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView text1;
        public TextView text2;

        public ViewHolder(View itemView) {
            super(itemView);
            text1 = (TextView) itemView.findViewById(android.R.id.text1);
            text2 = (TextView) itemView.findViewById(android.R.id.text2);
        }
    }
}
