/*
 * Lists the device's videos in a three-column grid and returns the path of the one tapped.
 * onCreate binds views, hands listData to the adapter and asks for storage read permission. Only a
 * grant runs loadVideos, which fills that same list from the media store and refreshes the grid; a
 * denial shows a toast and the empty-state text.
 */
package com.welmetro.dy.editvideo;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welmetro.dy.R;
import com.welmetro.dy.activity.BaseActivity;
import com.welmetro.dy.adapter.SelectVideoAdapter;
import com.welmetro.dy.bean.VideoInfo;
import com.welmetro.dy.utils.ToastUtils;
import com.welmetro.dy.widget.RuntimeRationale;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择本机视频，返回 104 和 "video-file-path"
 */
public class SelectVideoEditActivity extends BaseActivity {
    private static final String TAG = "SelectVideoEditActivity";
    /**
     * Used as the result code itself in place of RESULT_OK, so the caller must compare resultCode
     * against 104 to read the path.
     */
    public static final int RESULT_CODE_SELECT_VIDEO = 104;
    @BindView(R.id.toolBar)
    Toolbar toolBar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.tv_nodata)
    TextView tvNodata;
    /**
     * The adapter is given this same list object, so loadVideos only has to append to it and call
     * notifyDataSetChanged.
     */
    private List<VideoInfo> listData = new ArrayList<>();
    private SelectVideoAdapter selectVideoAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_list);
        ButterKnife.bind(this);
        tvTitle.setText("选择视频");
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        selectVideoAdapter = new SelectVideoAdapter(listData, this);
        recycleView.setLayoutManager(new GridLayoutManager(this, 3));
        recycleView.setAdapter(selectVideoAdapter);
        selectVideoAdapter.setOnItemClickListener(new SelectVideoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                Intent intent = new Intent();
                // pos indexes listData, the list the adapter displays, so it picks the tapped
                // item's path.
                intent.putExtra("video-file-path", listData.get(pos).getVideoPath());
                setResult(RESULT_CODE_SELECT_VIDEO, intent);
                finish();
            }
        });
        // The permission flow is asynchronous: loadVideos runs only from onGranted, and before any
        // answer the grid stays empty and tvNodata keeps its layout visibility.
        AndPermission.with(this)
                .runtime()
                .permission("android.permission.READ_EXTERNAL_STORAGE")
                .rationale(new RuntimeRationale())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        loadVideos();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        ToastUtils.getInstanc(SelectVideoEditActivity.this).showToast("没有读取存储的权限");
                        tvNodata.setVisibility(View.VISIBLE);
                    }
                })
                .start();
    }

    /**
     * 从媒体库读取视频，最新的在前
     */
    private void loadVideos() {
        // The projection order fixes the cursor indexes read below: 0 is the file path, 1 the
        // display name, 2 the duration.
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DURATION},
                null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
        // ContentResolver.query can return null; the adapter is still refreshed and the empty text
        // shown.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                VideoInfo info = new VideoInfo();
                info.setVideoPath(cursor.getString(0));
                info.setVideoName(cursor.getString(1));
                // The media store reports duration in milliseconds, matching VideoInfo.
                info.setDuration(cursor.getLong(2));
                listData.add(info);
            }
            cursor.close();
        }
        selectVideoAdapter.notifyDataSetChanged();
        // With no rows, tvNodata becomes visible. With at least one row it is hidden, which also
        // hides any text shown earlier.
        tvNodata.setVisibility(listData.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initImmersionBar() {
        // Runs the base class setup first, then switches the status bar to dark icons on the
        // shared mImmersionBar.
        super.initImmersionBar();
        mImmersionBar.statusBarDarkFont(true).init();
    }
}
