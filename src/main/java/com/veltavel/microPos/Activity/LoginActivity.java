/*
 * Sign-in screen. It checks that both fields are filled and sends them to the login endpoint. On
 * success it stores the user id, store id and store logo from the response's data object, then
 * closes. MicroApplication reads these stored values back for later requests such as the task
 * ranking. On errors the screen stays open and shows a toast.
 */
package com.veltavel.microPos.Activity;

import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.veltavel.microPos.Interface.JsonStringCtorl;
import com.veltavel.microPos.Network.HttpRequestAsyncTask;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.UserSharedpreferences;
import com.veltavel.microPos.Utils.ValuesUtil;
import com.veltavel.microPos.Utils.WinToast;

/**
 * 登录：成功后保存用户、门店编号和门店 logo
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, JsonStringCtorl {
    private static final int LOGIN = 1;
    private EditText et_login_account;
    private EditText et_login_password;

    @Override
    protected void setView() {
        setContentView(R.layout.login_activity);
    }

    @Override
    protected void initView() {
        et_login_account = (EditText) findViewById(R.id.et_login_account);
        et_login_password = (EditText) findViewById(R.id.et_login_password);
        findViewById(R.id.btn_login).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void formatContent() {

    }

    @Override
    public void onClick(View v) {
        String account = et_login_account.getText().toString().trim();
        // Only the account is trimmed; the password is sent exactly as typed, spaces included.
        String password = et_login_password.getText().toString();
        if (account.equals("") || password.equals("")) {
            WinToast.toast(context, ValuesUtil.getStringResources(context, R.string.login_empty));
            return;
        }
        baseDialog.show();
        HttpRequestAsyncTask.getLogin(this, LOGIN, account, password);
    }

    @Override
    public void requestJsonObject(String jsonString, int requestCode) {
        baseDialog.dismiss();
        // Reaching here means the body carried code 200. data must be an object with userId,
        // storeId and storeLogo; a missing key makes get return null and the call throws.
        JsonObject data = gson.fromJson(jsonString, JsonObject.class).getAsJsonObject("data");
        UserSharedpreferences.saveUser(context, data.get("userId").getAsString(), data.get("storeId").getAsString(),
                data.get("storeLogo").getAsString());
        finish();
    }

    @Override
    public void Error(String jsonString, int requestCode) {
        baseDialog.dismiss();
        WinToast.toast(context, jsonString);
    }
}
