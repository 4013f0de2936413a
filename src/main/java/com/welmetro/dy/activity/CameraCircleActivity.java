/*
 * Captures one photo or short video with a camera app and hands back copies stored in the app's
 * external cache. A photo tap inserts an empty MediaStore image entry and tells the camera to
 * write into it. A video tap limits recording to 15 seconds and lets the camera choose where the
 * file goes. onActivityResult copies the capture with copyToCache; for a video it also takes a
 * frame with MediaMetadataRetriever and saves it as a JPEG cover. It then returns the paths with
 * result 102 or 103 and finishes. An IOException keeps the screen open and shows a save-failure
 * toast.
 */
package com.welmetro.dy.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welmetro.dy.R;
import com.welmetro.dy.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 用系统相机拍照或录像。录像返回 102（videoPath、coverImgPath），拍照返回 103（coverImgPath）
 */
public class CameraCircleActivity extends BaseActivity {
    private static final String TAG = "CameraCircleActivity";
    private static final int REQUEST_PHOTO = 1;
    private static final int REQUEST_VIDEO = 2;
    public static final int RESULT_CODE_VIDEO = 102;
    public static final int RESULT_CODE_TAKE_PHOTO = 103;
    @BindView(R.id.toolBar)
    Toolbar toolBar;
    /**
     * Saved in onSaveInstanceState and restored in onCreate, because this activity may be
     * recreated while the camera app runs, and onActivityResult needs the URI to read the photo.
     */
    private Uri photoUri;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_circle);
        ButterKnife.bind(this);
        if (savedInstanceState != null) {
            photoUri = savedInstanceState.getParcelable("photoUri");
        }
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("photoUri", photoUri);
    }

    @OnClick({R.id.btn_take_photo, R.id.btn_take_video})
    public void onViewClicked(View view) {
        Intent intent;
        if (view.getId() == R.id.btn_take_photo) {
            // Inserting empty ContentValues creates a new image entry; the camera writes the photo
            // to its URI.
            photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        } else {
            intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            // The limit is given in seconds.
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 15);
        }
        // With no matching camera activity, startActivityForResult would throw
        // ActivityNotFoundException, so the user is told and nothing is started.
        if (intent.resolveActivity(getPackageManager()) == null) {
            ToastUtils.getInstanc(this).showToast("没有可用的相机");
            return;
        }
        // Any button other than the photo button maps to the video request.
        startActivityForResult(intent, view.getId() == R.id.btn_take_photo ? REQUEST_PHOTO : REQUEST_VIDEO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture returns without a result and leaves this screen open.
        if (resultCode != RESULT_OK) {
            return;
        }
        try {
            Intent intent = new Intent();
            if (requestCode == REQUEST_PHOTO) {
                intent.putExtra("coverImgPath", copyToCache(photoUri, ".jpg").getPath());
                setResult(RESULT_CODE_TAKE_PHOTO, intent);
            } else {
                // A video comes back as the data URI of the result intent, unlike a photo, whose
                // URI was chosen beforehand.
                File video = copyToCache(data.getData(), ".mp4");
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                Bitmap frame;
                try {
                    retriever.setDataSource(video.getPath());
                    // With no time argument the retriever returns a representative frame; a null
                    // frame is treated as a failure below.
                    frame = retriever.getFrameAtTime();
                } catch (RuntimeException e) {
                    // Wrapping runtime errors as IOException lets the outer catch report them like
                    // copy failures.
                    throw new IOException(e.getMessage(), e);
                } finally {
                    // Released in finally, so the retriever is freed even when reading the frame
                    // throws.
                    retriever.release();
                }
                if (frame == null) {
                    throw new IOException("no frame");
                }
                // The cover shares the millisecond naming with the video copy, but the .jpg and
                // .mp4 suffixes keep the two names apart even when they fall in the same
                // millisecond.
                File cover = new File(getExternalCacheDir(), System.currentTimeMillis() + ".jpg");
                OutputStream out = new FileOutputStream(cover);
                try {
                    // 90 is the quality on JPEG's 0 to 100 scale.
                    frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
                } finally {
                    out.close();
                }
                intent.putExtra("videoPath", video.getPath());
                intent.putExtra("coverImgPath", cover.getPath());
                setResult(RESULT_CODE_VIDEO, intent);
            }
            finish();
        } catch (IOException e) {
            Log.e(TAG, "onActivityResult: " + e.getMessage());
            ToastUtils.getInstanc(this).showToast("保存失败");
        }
    }

    /**
     * 把相机写入的内容复制成本地文件，供上传使用
     */
    private File copyToCache(Uri uri, String suffix) throws IOException {
        // The name is the current time in milliseconds followed by the suffix, for example
        // <millis>.mp4.
        File file = new File(getExternalCacheDir(), System.currentTimeMillis() + suffix);
        InputStream in = getContentResolver().openInputStream(uri);
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                // The nested finally blocks close the output before the input, and still close the
                // input if the output file cannot be opened.
                out.close();
            }
        } finally {
            in.close();
        }
        return file;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.statusBarDarkFont(true).init();
    }
}
