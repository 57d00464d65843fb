/*
 * Shows three guide images in a swipeable pager with a dot indicator; only the last page shows and
 * enables a confirm button, which opens LoginActivity and closes this screen.
 */
package com.veltavel.microPos.Activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.veltavel.microPos.Adapter.GuideAdapter;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Widget.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener{
    private ViewPager mViewPager;
    private CirclePageIndicator mIndicator;
    private TextView mConfirm;
    private GuideAdapter mAdapter;
    private List<Integer> mList;
    /**
     * Page images in display order; initData copies them into mList for the adapter.
     */
    private int[] mDrawers = {R.mipmap.guide_one,R.mipmap.guide_two,R.mipmap.guide_three};

    @Override
    protected void setView() {
        setContentView(R.layout.guide_layout);
    }

    @Override
    protected void initView() {
        mViewPager = (ViewPager) findViewById(R.id.guide_view_pager);
        mIndicator = (CirclePageIndicator) findViewById(R.id.guide_view_pager_indicator);
        mConfirm = (TextView) findViewById(R.id.tv_guide_confirm);
        // Disabled until onPageSelected reaches the last page.
        mConfirm.setEnabled(false);
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openActivity(LoginActivity.class,null);
                // Finishing removes the guide, so Back from the login screen does not return here.
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        mList = new ArrayList<>();
        for (int drawer : mDrawers) {
            mList.add(drawer);
        }

        mAdapter = new GuideAdapter(this,mList);
        mViewPager.setAdapter(mAdapter);
        mIndicator.setViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(this);
    }

    @Override
    protected void formatContent() {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // position + 1 equals the page count only on the last page: with three pages, position 2
        // shows and enables the button, while positions 0 and 1 hide and disable it.
        mConfirm.setVisibility(position + 1 == mAdapter.getCount() ? View.VISIBLE : View.GONE);
        mConfirm.setEnabled(position + 1 == mAdapter.getCount());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
