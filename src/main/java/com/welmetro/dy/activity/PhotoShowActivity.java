/*
 * Shows a full-screen, swipeable pager of images passed in the starting Intent, with a row of dots
 * marking the current page. initData builds one inflated page per image, from a list of strings if
 * one is given and otherwise from a list of picker items read as local file paths. The pager
 * starts at the "position" extra, and a page listener keeps the selected dot in step with
 * currentIndex. A tap on any image closes the screen.
 */
package com.welmetro.dy.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.welmetro.dy.R;
import com.welmetro.dy.adapter.PhotoPagerAdapter;
import com.welmetro.dy.view.PhotoViewPager;
import com.github.chrisbanes.photoview.PhotoView;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoShowActivity extends BaseActivity {

    /**
     * The page shown now. It starts from the "position" extra, changes on each page selection and
     * is the index into dots.
     */
    private int currentIndex;
    private PhotoPagerAdapter ppAdapter;
    private List<View> pfList;
    private PhotoViewPager photoVp;
    private LinearLayout dotLl;
    private List<ImageView> dots;
    private LinearLayout.LayoutParams mDotParams;
    private List<ImageItem> mList;
    private List<String> strList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView so the layout is laid out without a status bar from the start.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_photo_show);
        // Window.setStatusBarColor exists only from API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimary));//状态栏颜色
        }
        photoVp = (PhotoViewPager) findViewById(R.id.photo_vp);
        dotLl = (LinearLayout) findViewById(R.id.llLayoutDots);
        // Runs after both views are found, because initData fills the pager and initDots adds to
        // the dot row.
        initData();
    }

    private void initData() {
        mList = new ArrayList<>();
        // Can be null when the extra is absent; the branch below checks for that.
        mList = getIntent().getParcelableArrayListExtra("photoList");
        currentIndex = getIntent().getIntExtra("position",0);
        strList = getIntent().getStringArrayListExtra("photoStr");
        pfList = new ArrayList<>();
        // Strings win: when "photoStr" has entries the item list is ignored. When both are empty
        // or missing, pfList stays empty and the pager gets no pages.
        if (strList != null && strList.size() > 0) {

            for (int i = 0; i < strList.size(); i++) {
                View mView = LayoutInflater.from(this).inflate(R.layout.layout_image, null);
                PhotoView photoView = (PhotoView) mView.findViewById(R.id.photo_preview_img);
                // DiskCacheStrategy.ALL lets Glide keep both the fetched source and its resized
                // result on disk, so swiping back to an image can reuse them.
                Glide.with(this).load(strList.get(i)).diskCacheStrategy(DiskCacheStrategy.ALL).into(photoView);
                photoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
                pfList.add(mView);
            }
        } else if (mList != null && mList.size() > 0) {
            for (int i = 0; i < mList.size(); i++) {
                Log.e("mList", ": " +mList.get(i).path );
                View mView = LayoutInflater.from(this).inflate(R.layout.layout_image, null);
                PhotoView photoView = (PhotoView) mView.findViewById(R.id.photo_preview_img);
                // Each item's path is read as a local file; Glide loads it without the disk-cache
                // setting used for strings.
                File file = new File(mList.get(i).path);
                Glide.with(this).load(file).into(photoView);
                photoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
                pfList.add(mView);
            }
        }

        ppAdapter = new PhotoPagerAdapter(pfList);
        photoVp.setAdapter(ppAdapter);
        // Opens the pager on the requested image instead of the first one.
        photoVp.setCurrentItem(currentIndex);
        initDots(pfList.size());
        initViewPager();
    }

    /**
     * 初始化小点
     */
    private void initDots(int size) {
        dots = new ArrayList<>();
        mDotParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Converts 10 dp to pixels for the gap between dots; at a density of 3.0 that is 30 px.
        mDotParams.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());

        // No dots are drawn for zero or one image, since there is nothing to swipe between.
        if (size > 1) {
            for (int i = 0; i < size; i++) {
                ImageView imageView = new ImageView(getApplicationContext());
                imageView.setImageResource(R.drawable.select_dots);
                imageView.setSelected(false);
                dotLl.addView(imageView, mDotParams);
                dots.add(imageView);
            }
            // Marks the starting page's dot, so the row matches the page opened by setCurrentItem.
            dots.get(currentIndex).setSelected(true);
        }
    }

    //设置PagerView滑动监听
    public void initViewPager() {
        photoVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                Log.d("vivi", "onPageScrolled:  position    " + position + "   positionOffset   " + positionOffset + "  positionOffsetPixels " + positionOffsetPixels);
            }
            // Clears the old dot before currentIndex moves, then selects the new one, so exactly
            // one dot stays selected.
            @Override
            public void onPageSelected(int position) {
                //取消圆点选中
                dots.get(currentIndex).setSelected(false);
                //设置新的圆点选中
                currentIndex = position;
                dots.get(currentIndex).setSelected(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.d("vivi", "onPageScrollStateChanged: " + state);
            }
        });
    }
    //关闭当前界面的过渡动画
    @Override
    protected void onPause() {
        // Zero resources for both animations turn off the transition when this screen is left.
        overridePendingTransition(0, 0);//无动画
        super.onPause();
    }
}
