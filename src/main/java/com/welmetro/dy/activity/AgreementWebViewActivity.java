/*
 * Shows the user agreement from the app's bundled assets in a WebView, and the toolbar's
 * navigation button closes the screen. The overridden initImmersionBar, which
 * BaseActivity.onCreate calls, switches the status bar to dark icons.
 */
package com.welmetro.dy.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welmetro.dy.R;

/**
 * 用户协议
 */
public class AgreementWebViewActivity extends BaseActivity {
    @BindView(R.id.toolBar)
    Toolbar toolBar;
    @BindView(R.id.webView)
    WebView webView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement_web);
        // Must follow setContentView so that the bound views exist before the toolbar and web view
        // are used.
        ButterKnife.bind(this);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView.loadUrl("file:///android_asset/agreement.html");
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.statusBarDarkFont(true).init();
    }
}
