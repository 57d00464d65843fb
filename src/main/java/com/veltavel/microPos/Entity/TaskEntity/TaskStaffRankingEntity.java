/*
 * Gson target holding the user's rank and the total number of staff in the task.
 */
package com.veltavel.microPos.Entity.TaskEntity;

/**
 * 当前用户在任务员工中的排名
 */
public class TaskStaffRankingEntity {
    public int code;
    public DataEntity data;

    public static class DataEntity {
        public int userRank;
        public int totalUserNum;
    }
}
