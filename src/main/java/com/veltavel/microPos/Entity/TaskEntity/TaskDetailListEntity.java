/*
 * Gson target for a task's staff list. Each entry gives a name and a finished amount, shown in
 * list order by TaskDetailsAdapter.
 */
package com.veltavel.microPos.Entity.TaskEntity;

import java.util.List;

/**
 * 任务员工排名列表，从高到低
 */
public class TaskDetailListEntity {
    public int code;
    public List<DataEntity> data;

    public static class DataEntity {
        public String userName;
        public String finishNums;
    }
}
