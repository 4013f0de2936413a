/*
 * Shows the title and remark of one ProblemBean passed in by ProblemActivity under the
 * "pro_entity" extra; the toolbar's navigation button closes the screen.
 */
package com.welmetro.dy.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welmetro.dy.R;
import com.welmetro.dy.bean.ProblemBean;

public class ProblemDetailActivity extends BaseActivity {
    
    private static final String TAG = "ProblemDetailActivity";
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_remark)
    TextView tvRemark;
    @BindView(R.id.toolBar)
    Toolbar toolBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_problem_detail);
        ButterKnife.bind(this);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        initData();
    }

    private void initData() {
        // With no extra, getSerializableExtra returns null and both text views keep their layout
        // text. An extra of another type would make the cast throw.
        ProblemBean intentEntity = (ProblemBean)getIntent().getSerializableExtra("pro_entity");
        if (intentEntity != null){
            tvTitle.setText(intentEntity.getTitle());
            tvRemark.setText(intentEntity.getRemark());
        }
    }

    @Override
    protected void initImmersionBar() {
        // After the base setup, this asks for dark status-bar text; init() applies the setting.
        super.initImmersionBar();
        mImmersionBar.statusBarDarkFont(true)
                .init();
    }
}
