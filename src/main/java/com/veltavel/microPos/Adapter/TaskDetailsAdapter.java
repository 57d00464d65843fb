/*
 * Staff ranking rows built on TwoLineAdapter, with the rank taken from the row position.
 */
package com.veltavel.microPos.Adapter;

import android.content.Context;
import android.widget.TextView;

import com.veltavel.microPos.Entity.TaskEntity.TaskDetailListEntity;

import java.util.List;

/**
 * 员工排名：名次、姓名、完成量（前缀为 titleName）
 */
public class TaskDetailsAdapter extends TwoLineAdapter<TaskDetailListEntity.DataEntity> {
    /**
     * Starts non-null, so text2 never begins with "null" before setTitleName is called.
     */
    private String titleName = "";

    public TaskDetailsAdapter(Context context) {
        super(context);
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    /** 显示给定的整个列表 */
    public void addList(List<TaskDetailListEntity.DataEntity> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    protected void bind(int position, TaskDetailListEntity.DataEntity entity, TextView text1, TextView text2) {
        // The rank is the position plus one, so the list order decides it; position 0 shows as 1.
        text1.setText((position + 1) + "  " + entity.userName);
        text2.setText(titleName + " " + entity.finishNums);
    }
}
