/*
 * Searches either online orders or store members by keyword. The mode is chosen once by the
 * searchType intent extra read in setView: 1 means members, and anything else means orders. The
 * keyboard search action clears that mode's result list, resets currPage to 1 and stores the text
 * in searchKeyword. initNetWork then requests that page, and onLoadMore asks for the next one.
 * requestJsonObject appends each non-empty page and hands the whole list to the matching adapter,
 * and Error steps a later page back. Tapping an order opens MallOnlineOrdersDetailsActivity;
 * tapping a member opens StoreVipDetailsActivity.
 */
package com.veltavel.microPos.Activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.veltavel.microPos.Adapter.MallOnlineSearchAdatper;
import com.veltavel.microPos.Adapter.StoreVipPondAdapter;
import com.veltavel.microPos.Entity.MallEntity.OnlineOrders;
import com.veltavel.microPos.Entity.StoreEntity.StoreVipPondEntity;
import com.veltavel.microPos.Interface.JsonStringCtorl;
import com.veltavel.microPos.Interface.OnItemClickListener;
import com.veltavel.microPos.Interface.PullLoadMoreListener;
import com.veltavel.microPos.Network.ErrorCode;
import com.veltavel.microPos.Network.HttpRequestAsyncTask;
import com.veltavel.microPos.Network.NetWorkUtil;
import com.veltavel.microPos.PullRecyClerView.PullLoadMoreRecyclerView;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.LogUtils;
import com.veltavel.microPos.Utils.NoteDataLayoutUtils;
import com.veltavel.microPos.Utils.ValuesUtil;
import com.veltavel.microPos.Utils.WinToast;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 线上订单搜索
 */
public class MallOnlineSearchActivity extends BaseActivity implements View.OnClickListener, JsonStringCtorl, PullLoadMoreListener, OnItemClickListener {

    private PullLoadMoreRecyclerView mPullLoadMoreRecyclerView;
    private String keyword; // 关键字
    private String searchKeyword; // 当前结果所搜索的关键字
    /**
     * Page number of the latest request; set back to 1 by each new search.
     */
    private int currPage = 1;
    private NoteDataLayoutUtils mNoteDataLayoutUtils;
    private MallOnlineSearchAdatper adapter;
    /**
     * Order results collected across pages. The adapter gets this whole list after each reply, and
     * onItemClick indexes into it.
     */
    private List<OnlineOrders.OrderItems> mList = new ArrayList<OnlineOrders.OrderItems>();
    /**
     * Only the latest request task is kept, so onDestroy can cancel just that one.
     */
    private HttpRequestAsyncTask mHttpRequestAsyncTask;
    private Gson gson;
    private int searchType;  // 1:进行会员搜索，0：对订单进行搜索
    private static final int STORE_VIP_LIST = 2;      //会员池
    private static final int MALL_ORDER_QUERY = 1;   // 关键字查询订单
    private StoreVipPondAdapter storeVipPondAdapter;
    /**
     * Member results collected across pages; this is the counterpart of mList for searchType 1.
     */
    private ArrayList<StoreVipPondEntity.DataEntity> list = new ArrayList<>();

    @Override
    protected void setView() {
        setContentView(R.layout.online_search_activity);
        // Read here so that initData can pick the adapter; a missing extra gives 0, which means
        // order search.
        searchType = getIntent().getIntExtra("searchType", 0);
    }

    @Override
    protected void initView() {
        mPullLoadMoreRecyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.pullLoadMoreRecyclerView);
        final EditText editText = (EditText) findViewById(R.id.edt_online_search);
        TextView tvSearchCancel = (TextView) findViewById(R.id.tv_online_search_cancel);
        tvSearchCancel.setOnClickListener(this);

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // keyword is also updated on every edit by the text watcher. Requests use
                    // searchKeyword, so later pages in onLoadMore keep the text that was searched.
                    keyword = v.getText().toString();
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // The keyboard is hidden only if some view has focus, because the window token
                    // comes from that view.
                    View currentFocus = getCurrentFocus();
                    if (null != currentFocus) {
                        imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }

                    // An empty keyword shows a toast and sends no request, leaving earlier results
                    // in place.
                    if (keyword == null || keyword.equals("")) {
                        WinToast.toast(MallOnlineSearchActivity.this, "请先输入关键字");
                    } else {
                        // Only the list for the active mode is cleared before page 1 is requested.
                        if (searchType == 1) {
                            list.clear();
                        } else {
                            mList.clear();
                        }
                        currPage = 1;
                        searchKeyword = keyword;
                        initNetWork();
                    }
                    // Returning true consumes the search action; other editor actions fall through
                    // to default handling.
                    return true;
                }
                return false;
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Tracks the text on each edit. It only affects requests once the search action
                // copies it into searchKeyword.
                keyword = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initData() {
        gson = new Gson();
        mPullLoadMoreRecyclerView.setLinearLayout();
        mPullLoadMoreRecyclerView.setmRefreshLayout(true);
        // For searchType 1 the member adapter gets its own click handler. Otherwise the order
        // adapter reports clicks to this activity's onItemClick.
        if (searchType == 1) {
            storeVipPondAdapter = new StoreVipPondAdapter(this);
            storeVipPondAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position, Object data) {
                    // The clicked data is cast to StoreVipPondEntity.DataEntity, so this adapter
                    // must pass that type.
                    StoreVipPondEntity.DataEntity dataEntity = (StoreVipPondEntity.DataEntity) data;
                    Bundle bundle = new Bundle();
                    bundle.putString("customerId", dataEntity.customerId);
                    openActivity(StoreVipDetailsActivity.class, bundle);
                }
            });
            mPullLoadMoreRecyclerView.setAdapter(storeVipPondAdapter);
        } else {
            adapter = new MallOnlineSearchAdatper(this);
            adapter.setOnItemClickListener(this);
            mPullLoadMoreRecyclerView.setAdapter(adapter);
        }

        mNoteDataLayoutUtils = new NoteDataLayoutUtils(this);
        // The screen starts in the no-data state, using the same call made when a first page comes
        // back empty.
        mNoteDataLayoutUtils.setNotDataLayout(true, true);

        mPullLoadMoreRecyclerView.setOnPullLoadMoreListener(this);
    }

    @Override
    protected void formatContent() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_online_search_cancel:
                finish();
                break;
        }
    }

    /**
     * No refresh request is sent; results change only through a new search or loading more.
     */
    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // The page number advances before the request, so page n+1 is asked for after page n.
        // Error steps it back when that request fails.
        currPage++;
        initNetWork();
    }

    /**
     * 网络访问
     */
    private void initNetWork() {
        baseDialog.show();
        // Without a network the request is skipped and Error is called directly with requestCode
        // 0. The dialog then closes and currPage steps back, as for a failed request.
        if (!NetWorkUtil.checkNetWork(this)) {
            Error(ValuesUtil.getStringResources(this, R.string.network_connection_exception), 0);
        } else {
            if (searchType == 1) {
                mHttpRequestAsyncTask = HttpRequestAsyncTask.getStoreVipData(this, STORE_VIP_LIST, MicroApplication.getUserId_2(),
                        MicroApplication.getStoreId(), searchKeyword, 1, "asc", currPage, 10);
            } else {
                mHttpRequestAsyncTask = HttpRequestAsyncTask.getOrderQuery(this, MALL_ORDER_QUERY, searchKeyword, 1, 2, currPage, "", "");
            }
        }
    }

    @Override
    public void onItemClick(int position, Object data) {
        // position indexes mList, the same list handed to the order adapter, so the two stay
        // aligned.
        if (mList != null) {
            OnlineOrders.OrderItems orderItems = mList.get(position);
            if (orderItems != null) {
                Bundle bundle = new Bundle();
                bundle.putString("orderNumber", orderItems.orderNumber);
                // The order status is passed as pageType; the details screen keeps its confirm
                // button only for status 2.
                bundle.putInt("pageType", orderItems.orderStatus);
                openActivity(MallOnlineOrdersDetailsActivity.class, bundle);
            }
        }
    }

    @Override
    public void requestJsonObject(String jsonString, int requestCode) {
        // In both modes the pull-to-load state ends and the dialog closes before the reply is
        // parsed.
        mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
        baseDialog.dismiss();
        switch (requestCode) {
            case MALL_ORDER_QUERY:
                LogUtils.e("搜索：" + jsonString.toString());
                OnlineOrders onlineOrders = gson.fromJson(jsonString, OnlineOrders.class);
                // Non-empty pages are appended and the full list is given to the adapter again. An
                // empty or failed reply shows the no-data layout only on page 1, so loading past
                // the last page keeps the results on screen.
                if (onlineOrders != null && onlineOrders.code == ErrorCode.SUCCESS && onlineOrders.data != null && onlineOrders.data.size() > 0) {
                    List<OnlineOrders.OrderItems> data = onlineOrders.data;
                    mList.addAll(data);
                    adapter.addReDatas(mList);
                    adapter.setShowstatus(true);
                    mNoteDataLayoutUtils.setNotDataLayout(false, true);
                } else {
                    if (currPage == 1) {
                        mNoteDataLayoutUtils.setNotDataLayout(true, true);
                    }
                }
                break;
            case STORE_VIP_LIST:
                LogUtils.e("会员池：" + jsonString);
                StoreVipPondEntity storeVipPondEntity = gson.fromJson(jsonString, StoreVipPondEntity.class);
                if (storeVipPondEntity != null && storeVipPondEntity.code == ErrorCode.SUCCESS && storeVipPondEntity.data != null && storeVipPondEntity.data.size() > 0) {
                    list.addAll(storeVipPondEntity.data);
                    storeVipPondAdapter.addReDatas(list);
                    mNoteDataLayoutUtils.setNotDataLayout(false, true);
                } else {
                    if (currPage == 1) {
                        mNoteDataLayoutUtils.setNotDataLayout(true, true);
                    }
                }
                break;
        }
    }

    @Override
    public void Error(String jsonString, int requestCode) {
        baseDialog.dismiss();
        mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
        // currPage never drops below 1, so a failed first search still asks for page 1 next time.
        if (currPage > 1) {
            currPage--;
        }
        WinToast.toast(context, jsonString);
        LogUtils.e("搜索：" + jsonString.toString());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the last task started is cancelled; earlier tasks are no longer referenced.
        if (mHttpRequestAsyncTask != null) {
            mHttpRequestAsyncTask.cancel(true);
        }
    }
}
