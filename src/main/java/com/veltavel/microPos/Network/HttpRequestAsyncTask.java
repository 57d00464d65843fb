/*
 * Client for the store backend. Each static method names an endpoint and its query parameters,
 * builds one task and starts it. The task sends a GET in the background and checks the HTTP status
 * and the body's code field. Back on the main thread it passes either the raw body or one error
 * message to the JsonStringCtorl, tagged with the caller's requestCode. One task serves exactly
 * one request, and whether error is set decides which callback runs.
 */
package com.veltavel.microPos.Network;

import android.os.AsyncTask;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veltavel.microPos.Activity.MicroApplication;
import com.veltavel.microPos.Interface.JsonStringCtorl;
import com.veltavel.microPos.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/**
 * 后台接口：每个静态方法发起一次请求并返回该任务。
 * 成功的应答交给 requestJsonObject，失败（无法连接、HTTP 错误、后台拒绝）交给 Error。
 */
public class HttpRequestAsyncTask extends AsyncTask<Void, Void, String> {
    private JsonStringCtorl ctrl;
    private int requestCode;
    private String url;
    /**
     * Stays null on success; any non-null value sends the result to Error instead of
     * requestJsonObject.
     */
    private String error;

    private HttpRequestAsyncTask(JsonStringCtorl ctrl, int requestCode, String path, Object... params) {
        this.ctrl = ctrl;
        this.requestCode = requestCode;
        // params are read as key, value pairs, and a trailing '&' stays on the URL. For
        // getStoreVipDetail with customerId c1, the URL is server_url followed by
        // store/vip/detail?customerId=c1&.
        StringBuilder builder = new StringBuilder(MicroApplication.getInstance().getString(R.string.server_url)).append(path).append('?');
        try {
            for (int i = 0; i < params.length; i += 2) {
                // Only values are URL-encoded as UTF-8; keys are written as given. A null value
                // becomes the text null through String.valueOf, and an odd number of params throws
                // ArrayIndexOutOfBoundsException.
                builder.append(params[i]).append('=').append(URLEncoder.encode(String.valueOf(params[i + 1]), "UTF-8")).append('&');
            }
        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this only turns the checked exception into an
            // unchecked one.
            throw new IllegalStateException(e);
        }
        url = builder.toString();
    }

    private static HttpRequestAsyncTask start(JsonStringCtorl ctrl, int requestCode, String path, Object... params) {
        HttpRequestAsyncTask task = new HttpRequestAsyncTask(ctrl, requestCode, path, params);
        // AsyncTask expects execute on the main thread. The callbacks then arrive on that thread
        // too, so activities may update their views inside them.
        task.execute();
        return task;
    }

    public static HttpRequestAsyncTask getLogin(JsonStringCtorl ctrl, int requestCode, String account, String password) {
        return start(ctrl, requestCode, "login", "account", account, "password", password);
    }

    public static HttpRequestAsyncTask getOrderDetail(JsonStringCtorl ctrl, int requestCode, String orderNumber, int orderType) {
        return start(ctrl, requestCode, "order/detail", "orderNumber", orderNumber, "orderType", orderType);
    }

    public static HttpRequestAsyncTask getOrderQuery(JsonStringCtorl ctrl, int requestCode, String keyword, int orderType, int queryType,
                                                     int page, String beginTime, String endTime) {
        return start(ctrl, requestCode, "order/query", "keyword", keyword, "orderType", orderType, "queryType", queryType,
                "page", page, "beginTime", beginTime, "endTime", endTime);
    }

    public static HttpRequestAsyncTask deliverGoods(JsonStringCtorl ctrl, int requestCode, String orderNumber, String logisticsName, String logisticsNo) {
        return start(ctrl, requestCode, "order/deliver", "orderNumber", orderNumber, "logisticsName", logisticsName, "logisticsNo", logisticsNo);
    }

    public static HttpRequestAsyncTask getStoreVipData(JsonStringCtorl ctrl, int requestCode, String userId, String storeId, String keyword,
                                                       int sortType, String sort, int page, int pageSize) {
        return start(ctrl, requestCode, "store/vip", "userId", userId, "storeId", storeId, "keyword", keyword, "sortType", sortType,
                "sort", sort, "page", page, "pageSize", pageSize);
    }

    public static HttpRequestAsyncTask getStoreVipDetail(JsonStringCtorl ctrl, int requestCode, String customerId) {
        return start(ctrl, requestCode, "store/vip/detail", "customerId", customerId);
    }

    public static HttpRequestAsyncTask getTaskDetail(JsonStringCtorl ctrl, int requestCode, int taskType, String taskId) {
        return start(ctrl, requestCode, "task/detail", "taskType", taskType, "taskId", taskId);
    }

    /** 当前用户在任务员工中的排名 */
    public static HttpRequestAsyncTask getTaskListSort(JsonStringCtorl ctrl, int requestCode, String taskId, int numOrMoney) {
        // The user id is read from shared preferences through MicroApplication, so it is whatever
        // LoginActivity last saved.
        return start(ctrl, requestCode, "task/rank", "taskId", taskId, "numOrMoney", numOrMoney, "userId", MicroApplication.getUserId_2());
    }

    public static HttpRequestAsyncTask getDetailEmp(JsonStringCtorl ctrl, int requestCode, String taskId, int numOrMoney) {
        return start(ctrl, requestCode, "task/staff", "taskId", taskId, "numOrMoney", numOrMoney);
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Connect timeout 5 s and read timeout 10 s; running past either throws an
            // IOException, which the catch below handles.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            // Any status other than 200 fails here; a 404, for example, gives the message HTTP
            // 404.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                error = "HTTP " + connection.getResponseCode();
                return null;
            }
            // The \A delimiter makes the whole stream one token, so next reads the full body; an
            // empty stream gives an empty string.
            Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
            String body = scanner.hasNext() ? scanner.next() : "";
            scanner.close();
            // An empty body, a body that is not an object or one without code throws here, and the
            // catch reports it as a network exception.
            JsonObject json = JsonParser.parseString(body).getAsJsonObject();
            // A body with a code other than 200 is still returned, but because error is set, Error
            // receives the server's message instead of the body.
            if (json.get("code").getAsInt() != ErrorCode.SUCCESS) {
                error = json.get("message").getAsString();
            }
            return body;
        } catch (IOException | RuntimeException e) {
            // Every failure in the try block, including timeouts and JSON errors, ends up as this
            // one network message.
            error = MicroApplication.getInstance().getString(R.string.network_connection_exception);
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // onPostExecute runs on the main thread after doInBackground finishes, so the error
        // written there is visible here.
        if (error != null) {
            ctrl.Error(error, requestCode);
        } else {
            ctrl.requestJsonObject(result, requestCode);
        }
    }
}
