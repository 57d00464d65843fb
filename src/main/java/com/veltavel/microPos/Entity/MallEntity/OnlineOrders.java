/*
 * Gson target for the order query response: a code plus the list of orders that
 * MallOnlineSearchAdatper shows.
 */
package com.veltavel.microPos.Entity.MallEntity;

import java.util.List;

/**
 * 线上订单查询结果，金额单位为分
 */
public class OnlineOrders {
    public int code;
    public List<OrderItems> data;

    public static class OrderItems {
        public String orderNumber;
        /**
         * Used as an index into the order_status string array when shown.
         */
        public int orderStatus;
        public String buyerName;
        public int totalFee;
    }
}
