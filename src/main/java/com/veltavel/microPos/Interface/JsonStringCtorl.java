/*
 * Callback pair that HttpRequestAsyncTask calls exactly once per request, on the main thread.
 */
package com.veltavel.microPos.Interface;

/**
 * 网络请求的回调，requestCode 为发起请求时的编号
 */
public interface JsonStringCtorl {
    void requestJsonObject(String jsonString, int requestCode);

    void Error(String jsonString, int requestCode);
}
