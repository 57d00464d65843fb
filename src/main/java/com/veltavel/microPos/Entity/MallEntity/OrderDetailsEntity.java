/*
 * Gson target for one order's details. It is Serializable down to the item list, so the whole
 * object can travel in an Intent extra, which is how DeliverGoodsActivity receives it.
 */
package com.veltavel.microPos.Entity.MallEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 线上订单详情，金额单位为分
 */
public class OrderDetailsEntity implements Serializable {
    public int code;
    public OrderItem data;

    public static class OrderItem implements Serializable {
        public String orderNumber;
        public String buyerAccount;
        public int orderStatus;
        public int exchangeCredits;//积分
        public int exchangeTiket;//优惠券金额
        public int freightPaid;
        public int totalFee;
        public String buyerName;
        public String buyerPhone;
        public String address;
        public String develiverMark;
        public String orderTime;
        public String payTime;
        public String develiverTime;
        public String recevieTime;
        public String remark;
        public String logisticsName;
        public String logisticsNo;
        /**
         * Rows for OrdersDetailsAdapter; the list may be null, and that adapter turns null into an
         * empty list.
         */
        public List<PromotionItems> promotionItems;

        public static class PromotionItems implements Serializable {
            public String masterName;
            public String strSpecName;
            /**
             * Price per unit in fen, divided by 100 for display.
             */
            public int singlePrice;
            public int totalCount;
        }
    }
}
