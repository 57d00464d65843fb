/*
 * Common base for the screens. It prepares a shared context, a Gson parser and a loading dialog
 * before any subclass hook runs, so subclass code can parse responses and show the dialog from its
 * first hook. Subclasses supply layout, view lookup, data loading and formatting as separate steps
 * and do not override onCreate.
 */
package com.veltavel.microPos.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.google.gson.Gson;
import com.veltavel.microPos.R;

/**
 * 界面基类：onCreate 中依次调用 setView、initView、initData、formatContent
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected Context context;
    protected Gson gson = new Gson();
    protected ProgressDialog baseDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Created before setView so a subclass can already show it in initData, as the member
        // detail screen does when it starts its request.
        baseDialog = new ProgressDialog(this);
        baseDialog.setMessage(getString(R.string.loading));
        setView();
        // initView has to come after setView because findViewById finds views only once the layout
        // is set.
        initView();
        initData();
        formatContent();
    }

    protected abstract void setView();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void formatContent();

    public void openActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * 布局中的 toolbar，菜单含 action_notification
     */
    protected Toolbar initToolBar() {
        // Works only after setView with a layout that holds R.id.toolbar; otherwise the lookup
        // returns null and inflateMenu throws.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.inflateMenu(R.menu.menu_toolbar);
        return toolbar;
    }

    protected void setToolBarTitle(Toolbar toolbar, String title) {
        toolbar.setTitle(title);
    }

    protected void setMenuOneVisible(Menu menu, int itemId, int iconRes) {
        MenuItem item = menu.findItem(itemId);
        item.setIcon(iconRes);
        item.setVisible(true);
    }

    protected String getFormatData(int stringRes, Object... args) {
        return getString(stringRes, args);
    }
}
