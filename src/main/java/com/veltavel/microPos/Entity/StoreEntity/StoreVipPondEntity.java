/*
 * Gson target for the member list. Its DataEntity also works alone when the detail screen maps a
 * single member.
 */
package com.veltavel.microPos.Entity.StoreEntity;

import java.util.List;

/**
 * 门店会员池
 */
public class StoreVipPondEntity {
    public int code;
    public List<DataEntity> data;

    public static class DataEntity {
        public String customerId;
        public String customerName;
        public String mobile;
        public int points;
        public String joinTime;
    }
}
