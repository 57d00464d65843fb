/*
 * Gson target for one task's details. The targets and finished amounts arrive as strings, not
 * numbers, and are kept that way.
 */
package com.veltavel.microPos.Entity.TaskEntity;

public class TaskDetailEntity {
    public int code;
    public DataEntity data;

    public static class DataEntity {
        public String taskId;
        public int taskType;
        public int status;
        public int numOrMoney;
        public String taskGold;
        public String targetSums;
        public String finishNums;
        public float finishPer;
        public String logoUrl;
        public String taskName;
        public String endTime;
        public String taskIntroduction;
        public String shareUrl;
        public String contentId;
    }
}
