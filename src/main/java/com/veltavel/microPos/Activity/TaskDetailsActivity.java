/*
 * Shows the details of one task: setView reads the task id, type and numOrMoney from the launching
 * Intent, and initView inflates a header into a pull-to-refresh list. getTaskListSort sends three
 * HTTP requests together. Each reply comes back to requestJsonObject or Error, keyed by one of the
 * TASK_* indices. The detail reply fills the header and builds shareUrl for the share button, the
 * ranking reply fills the rank line, and the employee reply appends rows to the adapter.
 * Pull-to-refresh sends all three requests again, while load-more only stops the list indicators.
 */
package com.veltavel.microPos.Activity;

import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavel.microPos.Adapter.TaskDetailsAdapter;
import com.veltavel.microPos.Animation.AnimationUtils;
import com.veltavel.microPos.Entity.TaskEntity.TaskDetailEntity;
import com.veltavel.microPos.Entity.TaskEntity.TaskDetailListEntity;
import com.veltavel.microPos.Entity.TaskEntity.TaskStaffRankingEntity;
import com.veltavel.microPos.Interface.JsonStringCtorl;
import com.veltavel.microPos.Network.ErrorCode;
import com.veltavel.microPos.Network.HttpRequestAsyncTask;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.ImageLoaderUtil;
import com.veltavel.microPos.Utils.LogUtils;
import com.veltavel.microPos.Utils.ShareInitUtil;
import com.veltavel.microPos.Utils.UserSharedpreferences;
import com.veltavel.microPos.Utils.ValuesUtil;
import com.veltavel.microPos.Widget.MagicProgressBar;
import com.veltavel.microPos.Widget.RiseNumberTextView;
import com.veltavel.microPos.Widget.XListView;

/**
 * Acts as the list's refresh/load listener, as the reply callback for the requests it starts, and
 * as the click listener for the share button and the header's detail row.
 */
public class TaskDetailsActivity extends BaseActivity implements XListView.IXListViewListener, JsonStringCtorl,View.OnClickListener{

    private XListView listView;
    private TaskDetailsAdapter adapter;
    //任务ID
    private String taskId;
    /**
     * Header widgets; initView looks them up inside the inflated header view rather than the
     * activity layout.
     */
    private TextView tv_reposrtSales_tag,tv_task_detail_underway, tv_task_detail_goods,tv_task_detail_goal,tv_task_detail_good,tv_report_taskdetail_sales,tv_task_detail_endTime;
    private TextView tv_task_detail_content;
    private TextView tv_task_state;
    private RiseNumberTextView report_task_progress;
    private ImageView report_task_detail_picture;
    private MagicProgressBar report_task_progresBar;
    /**
     * mHttpRequestAsyncTask holds the employee-list request (TASK_DETAIL_EMP); the other two names
     * match their requests.
     */
    private HttpRequestAsyncTask mHttpRequestAsyncTask, mTaskDetailTask, mTaskListSortTask;
    /**
     * Type from the Intent; it picks the share button label, the query layout of shareUrl and the
     * wording of the sold/read/recruited labels.
     */
    private int taskType;

    /**
     * Stays null until a successful TASK_DETAIL reply with data arrives and taskType is 1, 2 or 3.
     */
    private String shareUrl;

    private RelativeLayout rl_rank_title, rl_taskdetail, rl_task_details_staff_num;
    private TextView tv_task_details_staff_ranking;

    private Button btn_task_share;

    /**
     * Type codes are compared against both the Intent's taskType and the server's
     * dataEntity.taskType.
     */
    private final int TYPE_YINGXIAO = 1;
    private final int TYPE_CUXIAO = 2;
    private final int TYPE_ZHAOMU = 3;
    /**
     * numOrMoney equal to TYPE_NUM means the target is counted; any other value is treated as
     * money.
     */
    private final int TYPE_NUM = 0;
    /**
     * Only status 2 counts as in progress; getState maps every other status to ended.
     */
    private final int STATE_PROCEED = 2;

    private int numOrMoney;

    /**
     * Request indices passed to HttpRequestAsyncTask and handed back unchanged with each reply, so
     * one callback can tell the three replies apart.
     */
    private static final int TASK_DETAIL = 1;
    private static final int TASK_LIST_SORT = 2;
    private static final int TASK_DETAIL_EMP = 3;

    @Override
    protected void setView() {
        setContentView(R.layout.task_details_activity);
        // No default here; a missing extra leaves taskId null, and that value goes unchanged into
        // all three requests.
        taskId = getIntent().getStringExtra("taskId");
        // Missing extras fall back to TYPE_YINGXIAO measured as money.
        taskType=getIntent().getIntExtra("taskType",TYPE_YINGXIAO);
        numOrMoney=getIntent().getIntExtra("numOrMoney",1);
    }

    @Override
    protected void initView() {
        initToolbars();
        listView= (XListView) findViewById(R.id.listView);
        rl_rank_title= (RelativeLayout) findViewById(R.id.rl_rank_title);
        // INVISIBLE, not GONE, so the floating title keeps its layout space; it is also handed to
        // setFloatTitle below.
        rl_rank_title.setVisibility(View.INVISIBLE);
        // Inflated with a null parent, so the layout_* attributes on the header's root are not
        // applied.
        View view= LayoutInflater.from(this).inflate(R.layout.task_details_head,null);
        listView.addHeaderView(view);
        listView.setXListViewListener(this);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        adapter=new TaskDetailsAdapter(context);
        listView.setAdapter(adapter);
        // Column title uses the two-argument getType, e.g. taskType 1 with numOrMoney 0 gives
        // "已阅", and with 1 gives "已售".
        adapter.setTitleName(getType(taskType,numOrMoney));
        listView.setFloatTitle(rl_rank_title);
        tv_reposrtSales_tag = (TextView)view.findViewById(R.id.tv_reposrtSales_tag);
        tv_task_detail_underway = (TextView)view.findViewById(R.id.tv_task_detail_underway);
        tv_task_detail_goods = (TextView)view.findViewById(R.id.tv_task_detail_goods);
        tv_task_detail_goal = (TextView)view.findViewById(R.id.tv_task_detail_goal);
        report_task_detail_picture = (ImageView) view.findViewById(R.id.report_task_detail_picture);
        tv_task_detail_good = (TextView)view.findViewById(R.id.tv_task_detail_good);
        tv_report_taskdetail_sales = (TextView)view.findViewById(R.id.tv_report_taskdetail_sales);
        report_task_progresBar = (MagicProgressBar)view.findViewById(R.id.report_task_progresBar);
        report_task_progress = (RiseNumberTextView)view.findViewById(R.id.report_task_progress);
        tv_task_detail_endTime = (TextView)view.findViewById(R.id.tv_task_detail_endTime);
        tv_task_detail_content = (TextView)view.findViewById(R.id.tv_task_detail_content);
        rl_taskdetail = (RelativeLayout) view.findViewById(R.id.rl_taskdetail);
        tv_task_details_staff_ranking = (TextView) view.findViewById(R.id.tv_task_details_staff_ranking);
        rl_taskdetail.setOnClickListener(this);
        // The share button and the state label belong to the activity layout, not the header, so
        // they are found on the activity itself.
        btn_task_share= (Button) findViewById(R.id.btn_task_share);
        btn_task_share.setOnClickListener(this);
        tv_task_state= (TextView) findViewById(R.id.tv_task_state);
        tv_task_state.setText(getType(taskType,numOrMoney));
    }

    private void initToolbars() {
        Toolbar toolbar=initToolBar();
        setToolBarTitle(toolbar, ValuesUtil.getStringResources(context,R.string.task_detail));
        setMenuOneVisible(toolbar.getMenu(),R.id.action_notification,R.mipmap.bg_white);
    }

    @Override
    protected void initData() {
        // The first load uses the same path as pull-to-refresh.
        getTaskListSort();
    }

    @Override
    protected void formatContent() {
        // A type outside 1..3 leaves the button with its layout text.
        switch (taskType) {
            case TYPE_YINGXIAO:
                btn_task_share.setText("分享文章");
                break;
            case TYPE_CUXIAO:
                btn_task_share.setText("分享商品");
                break;
            case TYPE_ZHAOMU:
                btn_task_share.setText("分享注册");
                break;
        }
    }
    public void getTaskListSort(){
        // All three requests start together, and each reply comes back through requestJsonObject
        // or Error with its index. Each task has its own field, and onDestroy cancels all three.
        baseDialog.show();
        mTaskDetailTask= HttpRequestAsyncTask.getTaskDetail(this, TASK_DETAIL,taskType,taskId);
        mTaskListSortTask= HttpRequestAsyncTask.getTaskListSort(this, TASK_LIST_SORT, taskId,numOrMoney);
        mHttpRequestAsyncTask= HttpRequestAsyncTask.getDetailEmp(this, TASK_DETAIL_EMP, taskId, numOrMoney);
    }

    @Override
    public void onRefresh() {
        getTaskListSort();
    }

    @Override
    public void onLoadMore() {
        // Nothing is paged, so load-more only stops the list indicators.
        setStopXList();
    }
    public void setStopXList(){
        listView.stopRefresh();
        listView.stopLoadMore();
    }
    @Override
    public void requestJsonObject(String result, int index) {
        // Whichever reply comes first closes the dialog and stops the indicators; later replies
        // call these again.
        baseDialog.dismiss();
        setStopXList();
        switch (index){
            case TASK_DETAIL:
                LogUtils.e("任务详情："+result);
                // Gson returns null for a null string, and the check below also guards result
                // itself.
                TaskDetailEntity taskDetailEntity=gson.fromJson(result,TaskDetailEntity.class);
                if (result!=null&&taskDetailEntity!=null&&taskDetailEntity.code== ErrorCode.SUCCESS){
                    if (taskDetailEntity.data!=null){
                        TaskDetailEntity.DataEntity dataEntity=taskDetailEntity.data;
                        tv_reposrtSales_tag.setText(getItemTitle(dataEntity.taskType));
                        tv_task_detail_underway.setText(getState(dataEntity.status));
                        tv_task_detail_goods.setText(getFormatData(R.string.report_task_detail_goods,dataEntity.taskGold));
                        tv_task_detail_goal.setText(getTarget(dataEntity.taskType,dataEntity.numOrMoney,dataEntity.targetSums));
                        ImageLoaderUtil.displayImage(dataEntity.logoUrl, report_task_detail_picture,R.mipmap.icon120);
                        tv_task_detail_good.setText(dataEntity.taskName);
                        // finishPer drives both the bar animation and the counting number.
                        AnimationUtils.toReportTaskProgress(report_task_progresBar, dataEntity.finishPer);
                        AnimationUtils.toReportTaskTextView(report_task_progress, dataEntity.finishPer);
                        try {
                            // Remaining amount is target minus finished, truncated to int and
                            // clamped at zero: target "100", finished "37.5" gives 62; finished
                            // "120" gives -20, shown as 0. A null or non-numeric value throws, and
                            // the catch shows the raw targetSums instead.
                            int sub=(int)(Float.valueOf(dataEntity.targetSums)-Float.valueOf(dataEntity.finishNums));
                            if (sub<0){
                                sub=0;
                            }
                            tv_report_taskdetail_sales.setText(getType(dataEntity.taskType,dataEntity.numOrMoney,dataEntity.finishNums,sub+""));
                        } catch (Exception e) {
                            tv_report_taskdetail_sales.setText(getType(dataEntity.taskType,dataEntity.numOrMoney,dataEntity.finishNums,dataEntity.targetSums));
                        }

                        // Only values longer than 10 characters are cut to their first 10, e.g. a
                        // yyyy-MM-dd HH:mm value keeps yyyy-MM-dd; a null or short value leaves
                        // the label unchanged.
                        if (dataEntity.endTime!=null&&dataEntity.endTime.length()>10){
                            String data= dataEntity.endTime.substring(0,10);
                            tv_task_detail_endTime.setText(getFormatData(R.string.report_task_detail_endtime,data));
                        }
                        tv_task_detail_content.setText(dataEntity.taskIntroduction);
                        // Chosen by the Intent's taskType, not dataEntity.taskType. Types 1 and 2
                        // start a query with "?id=". Type 3 starts with "&", so it relies on the
                        // server's shareUrl already containing a query string.
                        if (taskType==TYPE_YINGXIAO){
                            shareUrl=dataEntity.shareUrl+"?id="+dataEntity.contentId+"&taskId="+dataEntity.taskId+"&employeeId="+ MicroApplication.getUserId_2();
                        }else if (taskType==TYPE_CUXIAO){
                            shareUrl=dataEntity.shareUrl+"?id="+dataEntity.contentId+"&storeid="+MicroApplication.getStoreId()+"&salesid=&employeeId="+MicroApplication.getUserId_2();
                        }else if (taskType==TYPE_ZHAOMU){
                            shareUrl=dataEntity.shareUrl+"&storeid="+MicroApplication.getStoreId()+"&taskId="+dataEntity.taskId+"&userId="+MicroApplication.getUserId_2();
                        }
                    }
                }
                break;
            case TASK_LIST_SORT:
                LogUtils.e("员工排名："+result);
                TaskStaffRankingEntity taskStaffRankingEntity=gson.fromJson(result,TaskStaffRankingEntity.class);
                if (result!=null&&taskStaffRankingEntity!=null&&taskStaffRankingEntity.code== ErrorCode.SUCCESS){
                    if (taskStaffRankingEntity.data!=null){
                        // Formats the user's rank against the total number of users through the
                        // task_detail_rankint resource.
                        tv_task_details_staff_ranking.setText(getFormatData(R.string.task_detail_rankint,taskStaffRankingEntity.data.userRank,taskStaffRankingEntity.data.totalUserNum));
                    }
                }
                break;
            case TASK_DETAIL_EMP:
                LogUtils.e("员工排名列表："+result);
                TaskDetailListEntity detailListEntity=gson.fromJson(result,TaskDetailListEntity.class);
                // Rows go to the adapter through addList; an empty or failed reply leaves the list
                // as it is.
                if (detailListEntity!=null&&detailListEntity.code==ErrorCode.SUCCESS&&detailListEntity.data!=null){
                    if (detailListEntity.data.size()>0){
                        adapter.addList(detailListEntity.data);
                    }
                }
                break;
        }
    }
    @Override
    public void Error(String error, int index) {
        baseDialog.dismiss();
        setStopXList();
        switch (index){
            case TASK_DETAIL:
                LogUtils.e("任务详情 error："+error);
                break;
            case TASK_LIST_SORT:
                LogUtils.e("员工排名 error："+error);
                break;
            case TASK_DETAIL_EMP:
                LogUtils.e("员工排名列表 error："+error);
                break;
        }

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHttpRequestAsyncTask!=null){
            // cancel(true) may interrupt a request still running, so it stops doing work after the
            // screen is gone.
            mHttpRequestAsyncTask.cancel(true);
        }
        if (mTaskDetailTask!=null){
            mTaskDetailTask.cancel(true);
        }
        if (mTaskListSortTask!=null){
            mTaskListSortTask.cancel(true);
        }
    }

    /**
     * 任务类型
     * @param taskType
     * @param numOrMoney
     * @return
     */
    public String getType(int taskType,int numOrMoney,String finishNums,String targetSums){
        String str="";
        switch (taskType){
            case TYPE_YINGXIAO:
                if (numOrMoney == TYPE_NUM) {
                    str = getFormatData(R.string.task_item_yue,finishNums,targetSums);
                } else {
                    str = getFormatData(R.string.task_item_sell_money,finishNums,targetSums);
                }
                break;
            case TYPE_CUXIAO:
                str=getFormatData(R.string.task_item_sell,finishNums,targetSums);
                break;
            case TYPE_ZHAOMU:
                str=getFormatData(R.string.task_item_zhao,finishNums,targetSums);
                break;
        }
        return str;
    }
    /**
     * 任务标题
     * @param taskType
     * @return
     */
    public String getItemTitle(int taskType) {
        // The default equals the type 2 title, so an unknown type displays as "促销".
        String str = "促销";
        switch (taskType) {
            case TYPE_YINGXIAO:
                str = "营销";
                break;
            case TYPE_CUXIAO:
                str = "促销";
                break;
            case TYPE_ZHAOMU:
                str = "招募";
                break;
        }

        return str;
    }


    /**
     * 任务状态
     * @param status
     * @return
     */
    public String getState(int status) {
        // Status 2 maps to "进行中"; every other value, including 0 and unknown codes, maps to "已结束".
        String str = "进行中";
        switch (status) {
            case STATE_PROCEED:
                str = "进行中";
                break;
            default:
                str = "已结束";
                break;
        }
        return str;
    }
    /**
     * 任务目标
     * @param taskType
     * @param numOrMoney
     * @param targetSums
     * @return
     */
    public String getTarget(int taskType,int numOrMoney,String targetSums) {
        // Builds the goal line; type 1 uses the next (count) or money resource depending on
        // numOrMoney, types 2 and 3 use piece and person resources, and other types return "".
        String Str="";
        switch (taskType) {
            case TYPE_YINGXIAO:
                if (numOrMoney==TYPE_NUM){
                    Str=getFormatData(R.string.task_detail_target_next,targetSums);
                }else {
                    Str=getFormatData(R.string.task_detail_target_money,targetSums);
                }
                break;
            case TYPE_CUXIAO:
                Str=getFormatData(R.string.task_detail_target_piece,targetSums);
                break;
            case TYPE_ZHAOMU:
                Str=getFormatData(R.string.task_detail_target_person,targetSums);
                break;
        }

        return Str;
    }

    @Override
    public void onClick(View v) {
        // Only the share button has a case; a click on any other view registered here, such as
        // rl_taskdetail, falls through with no action.
        switch (v.getId()){
            case R.id.btn_task_share:
                // The task name is used for both the title and the text; shareUrl is still null if
                // the detail reply has not succeeded.
                ShareInitUtil.showShare(TaskDetailsActivity.this, tv_task_detail_good.getText().toString(), tv_task_detail_good.getText().toString(),shareUrl, UserSharedpreferences.getUserStoreLogo(context));
                break;
        }
    }

    /**
     * Short label for the state field and the list column; unknown types default to "已售", and
     * numOrMoney matters only for type 1.
     */
    public String getType(int taskType,int numOrMoney){
        String str="已售";
        switch (taskType){
            case TYPE_YINGXIAO:
                if (numOrMoney == TYPE_NUM) {
                    str = "已阅";
                } else {
                    str ="已售";
                }
                break;
            case TYPE_CUXIAO:
                str="已售";
                break;
            case TYPE_ZHAOMU:
                str="已招";
                break;
        }

        return str;
    }
}
