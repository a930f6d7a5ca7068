/*
 * Gives subclasses a common page frame. onCreate sets a shared layout with a title bar and
 * inflates the subclass layout into its ViewStub. It then sets up a dark-font status bar with
 * keyboard handling through ImmersionBar and calls initHeader, initContent and afterInit in that
 * order. The back button gets a HeaderBackClickListener, and goBack finishes the page by default.
 */
package com.unionpay.tsmservice.mi.activity;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.unionpay.tsmservice.mi.R;

public abstract class BaseHeaderActivity extends BaseActivity{

    @LayoutRes
    abstract int getLayoutRes();
    abstract String getHeaderTitle();
    abstract void initContent();

    protected TextView titleView;
    protected ImageButton backButton;
    private ImmersionBar immersionBar;

    /**
     * Unchecked cast to whatever type the caller assigns. A mismatched type fails with
     * ClassCastException at the assignment, not here.
     */
    protected <T> T findView(int resId){
        return (T) findViewById(resId);
    }

    protected void initHeader(){
        titleView = findView(R.id.tv_page_title);
        backButton = findView(R.id.btn_go_back);
        titleView.setText(getHeaderTitle());
        backButton.setOnClickListener(new HeaderBackClickListener(this));
    }

    protected void afterInit() {}

    protected void goBack(){
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_with_header);

        ViewStub viewStub = findViewById(R.id.content_stub);
        // The stub needs its layout before inflate. The subclass views exist only after this,
        // which is why initContent runs later.
        viewStub.setLayoutResource(getLayoutRes());
        viewStub.inflate();

        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(true).keyboardEnable(true).init();

        initHeader();
        initContent();
        afterInit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers an onCreate that stopped before the bar was created.
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The soft keyboard is hidden each time the page pauses.
        hideSoftInput();
    }

}
