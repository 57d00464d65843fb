/*
 * Robolectric tests of the task details screen, which loads a task's heading, progress and
 * deadline, then a staff ranking with the signed-in user's rank, reloads on a pull-down gesture
 * and shares the task through a chooser. It reads taskId, taskType and numOrMoney from its intent,
 * and the last two change how progress is worded, as the t2 and t3 cases show. Loading runs as
 * AsyncTask work, which one test holds in a paused executor so the screen can be destroyed before
 * any reply.
 */
package com.veltavel.microPos.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veltavel.microPos.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class TaskDetailsActivityTest extends AppTestSupport {
    private TaskDetailsActivity activity;

    @Before
    public void signInFirst() {
        signIn();
    }

    private void open(String taskId, int taskType, int numOrMoney) {
        activity = Robolectric.buildActivity(TaskDetailsActivity.class, new Intent(app, TaskDetailsActivity.class)
                .putExtra("taskId", taskId).putExtra("taskType", taskType).putExtra("numOrMoney", numOrMoney)).setup().get();
    }

    private void openLoaded(String taskId, int taskType, int numOrMoney) {
        open(taskId, taskType, numOrMoney);
        // Waits on the sales line, filled from the task reply; the ranking arrives separately and
        // is waited for on its own.
        waitFor(() -> text(R.id.tv_report_taskdetail_sales).length() > 0);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private ListView listView() {
        return (ListView) activity.findViewById(R.id.listView);
    }

    private void pullDown() {
        // A down near the top, a move and an up far below form a downward drag long enough to
        // start the refresh.
        listView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 20, 0));
        listView().dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
        listView().dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 100, 600, 0));
    }

    private String row(int position) {
        // Adapter position 0 is a header row, so staff entry n sits at n + 1; the count of 4 for
        // three staff, and 1 with none, comes from the same header.
        View row = listView().getAdapter().getView(position + 1, null, listView());
        return ((TextView) row.findViewById(android.R.id.text1)).getText() + " / " + ((TextView) row.findViewById(android.R.id.text2)).getText();
    }

    @Test
    public void showsTaskRankAndRankingRefreshesAndShares() {
        openLoaded("t1", 1, 1);
        assertEquals("营销", text(R.id.tv_reposrtSales_tag));
        assertEquals("进行中", text(R.id.tv_task_detail_underway));
        assertEquals("奖励50金币", text(R.id.tv_task_detail_goods));
        assertEquals("目标：1000元", text(R.id.tv_task_detail_goal));
        assertEquals("冬季营销", text(R.id.tv_task_detail_good));
        // Progress is the sum of the staff results, 237.5 + 200 + 0 = 437.5, against a target of
        // 1000; the remaining 562.5 is shown as 562, without its fraction.
        assertEquals("已售437.5元，还差562元", text(R.id.tv_report_taskdetail_sales));
        assertEquals("截止日期：2026-12-31", text(R.id.tv_task_detail_endTime));
        assertEquals("分享文章，带动销售", text(R.id.tv_task_detail_content));
        waitFor(() -> listView().getAdapter().getCount() == 4 && text(R.id.tv_task_details_staff_ranking).length() > 0);
        // The signed-in user ranks first of three, and rows run from the highest result to the
        // lowest.
        assertEquals("我的排名：第1名 / 共3人", text(R.id.tv_task_details_staff_ranking));
        assertEquals("1  张三 / 已售 237.5", row(0));
        assertEquals("2  李四 / 已售 200", row(1));
        assertEquals("3  王五 / 已售 0", row(2));

        // Waiting for a different object at position 1 and then finding the count still 4 shows
        // the refresh replaced the rows rather than keeping or duplicating them.
        Object first = listView().getAdapter().getItem(1);
        pullDown();
        assertTrue(activity.baseDialog.isShowing());
        waitFor(() -> listView().getAdapter().getItem(1) != first);
        assertEquals(4, listView().getAdapter().getCount());

        activity.findViewById(R.id.btn_task_share).performClick();
        // The share intent is wrapped in a chooser; its text is the task title, a newline, then a
        // link carrying the article id, task id and signed-in employee id.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("冬季营销\nhttp://localhost:18080/share/article?id=a1&taskId=t1&employeeId=u1", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void overTargetShowsNothingRemainingAndTextTargetShowsAsItIs() {
        openLoaded("t2", 2, 0);
        assertEquals("已结束", text(R.id.tv_task_detail_underway));
        // Sales past the target show zero remaining instead of a negative amount; a target that is
        // not a number is shown as its text in place of the remainder.
        assertEquals("已售12件，还差0件", text(R.id.tv_report_taskdetail_sales));
        openLoaded("t3", 3, 0);
        assertEquals("已招5人，还差不限人", text(R.id.tv_report_taskdetail_sales));
    }

    @Test
    public void closedBeforeTheRepliesShowsNone() {
        // Holding AsyncTask work in a paused executor keeps the requests from running until after
        // the screen is destroyed.
        PausedExecutorService requests = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(requests);
        ActivityController<TaskDetailsActivity> controller = Robolectric.buildActivity(TaskDetailsActivity.class,
                new Intent(app, TaskDetailsActivity.class).putExtra("taskId", "t1")).setup();
        activity = controller.get();
        controller.destroy();
        // Running the queued work and then idling the main looper delivers every reply and its
        // callbacks; the empty texts and header-only list show that replies arriving after destroy
        // are dropped.
        requests.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", text(R.id.tv_task_detail_good));
        assertEquals("", text(R.id.tv_task_details_staff_ranking));
        assertEquals(1, listView().getAdapter().getCount());
    }

    @Test
    public void failedRequestStopsTheRefresh() {
        // With the server stopped every request fails; the second pull can only show the dialog
        // again if the failed refresh was ended rather than left running.
        backend.stop();
        open("t1", 1, 1);
        waitFor(() -> !activity.baseDialog.isShowing());
        pullDown();
        assertTrue(activity.baseDialog.isShowing());
        waitFor(() -> !activity.baseDialog.isShowing());
        pullDown();
        assertTrue(activity.baseDialog.isShowing());
    }
}
