/*
 * Shows one store member. initData starts the detail request at once with the customerId from the
 * intent. The success callback maps the response's data object onto StoreVipPondEntity.DataEntity
 * and writes name, phone, points and join time into a single text view.
 */
package com.veltavel.microPos.Activity;

import android.widget.TextView;

import com.google.gson.JsonObject;
import com.veltavel.microPos.Entity.StoreEntity.StoreVipPondEntity;
import com.veltavel.microPos.Interface.JsonStringCtorl;
import com.veltavel.microPos.Network.HttpRequestAsyncTask;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.WinToast;

/**
 * 会员详情：customerId 指定的会员
 */
public class StoreVipDetailsActivity extends BaseActivity implements JsonStringCtorl {
    private static final int STORE_VIP_DETAIL = 1;
    private TextView tv_vip_details;

    @Override
    protected void setView() {
        setContentView(R.layout.store_vip_details_activity);
    }

    @Override
    protected void initView() {
        tv_vip_details = (TextView) findViewById(R.id.tv_vip_details);
    }

    @Override
    protected void initData() {
        // The dialog can be shown this early because BaseActivity creates it before calling
        // initData.
        baseDialog.show();
        HttpRequestAsyncTask.getStoreVipDetail(this, STORE_VIP_DETAIL, getIntent().getStringExtra("customerId"));
    }

    @Override
    protected void formatContent() {

    }

    @Override
    public void requestJsonObject(String jsonString, int requestCode) {
        baseDialog.dismiss();
        JsonObject data = gson.fromJson(jsonString, JsonObject.class).getAsJsonObject("data");
        // The same DataEntity used for the member list. Fields missing from the response stay
        // null, which prints as "null", or 0 for points.
        StoreVipPondEntity.DataEntity dataEntity = gson.fromJson(data, StoreVipPondEntity.DataEntity.class);
        tv_vip_details.setText("姓名：" + dataEntity.customerName + "\n手机：" + dataEntity.mobile
                + "\n积分：" + dataEntity.points + "\n入会时间：" + dataEntity.joinTime);
    }

    @Override
    public void Error(String jsonString, int requestCode) {
        baseDialog.dismiss();
        WinToast.toast(context, jsonString);
    }
}
