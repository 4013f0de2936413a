/*
 * Hosts the unread reply, like and follow list. It inflates its layout, binds the toolbar so its
 * back arrow closes the screen, and places a SysMessageFragment into fl_container.
 */
package com.welmetro.dy.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welmetro.dy.R;
import com.welmetro.dy.childfragment.SysMessageFragment;

/**
 * 未读的回复、点赞、关注消息，列表由 SysMessageFragment 显示
 */
public class UnreadMessActivity extends BaseActivity {
    @BindView(R.id.toolBar)
    Toolbar toolBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unread_mess);
        ButterKnife.bind(this);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // On recreation the fragment manager restores the earlier fragment by itself, so adding
        // one only on a fresh start keeps a second copy from stacking in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, new SysMessageFragment()).commit();
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.statusBarDarkFont(true).init();
    }
}
