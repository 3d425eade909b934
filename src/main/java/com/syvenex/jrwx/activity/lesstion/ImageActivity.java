/*
 * Full-screen pager over the image URLs passed in the "urls" extra, opened at the "index" extra. A
 * page-change listener keeps a "position/total" label in step. Each page is a BigImageView built
 * on demand. A tap closes the screen, and a long press offers a dialog whose positive button saves
 * that page's URL through ImageUtils.requestPermissionAndSave.
 */
package com.syvenex.jrwx.activity.lesstion;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.github.piasy.biv.view.BigImageView;
import com.syvenex.jrwx.R;
import com.syvenex.jrwx.view.PhotoViewPager;

import app.common.ImageUtils;

import com.syvenex.jrwx.activity.base.BaseActivity;

public class ImageActivity extends BaseActivity {

    public PhotoViewPager viewPager;
    /**
     * Empty until initData replaces it. getCount reads this field, so the pager's size is that of
     * the array the Intent supplies.
     */
    public String[] urls = new String[0];
    public TextView pageText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_image;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        viewPager = (PhotoViewPager) findViewById(R.id.vp_content);
        pageText = (TextView) findViewById(R.id.tv_page);
    }

    @Override
    public void initData() {
        int index = 0;
        Intent intent = getIntent();
        if (intent != null) {
            index = intent.getIntExtra("index", 0);
            urls = intent.getStringArrayExtra("urls");
        }
        PagerAdapter adapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.length;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                // A new view is built for each page, added to the container and returned as the
                // page key. destroyItem removes that same object, and isViewFromObject matches
                // them by identity.
                BigImageView imageView = new BigImageView(ImageActivity.this);
                imageView.showImage(Uri.parse(urls[position]));
                imageView.setOnClickListener(view -> {
                    finish();
                });
                imageView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Skips building the dialog once the activity is finishing, since its
                        // window may already be going away.
                        if (!isFinishing()) {
                            new AlertDialog.Builder(ImageActivity.this, R.style.DialogFitWidth)
                                    .setTitle("保存图片")
                                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    }).setPositiveButton("保存本地", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Uses the position captured for this page, so the saved image
                                    // is the one that was long-pressed even after paging.
                                    ImageUtils.requestPermissionAndSave(ImageActivity.this, urls[position]);
                                }
                            }).show();
                        }
                        return true;
                    }
                });
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        };
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(index);
        // The label is one-based: index 2 of four URLs shows "3/4". Later updates come from
        // onPageSelected.
        pageText.setText((index + 1) + "/" + urls.length);
    }

    @Override
    public void initListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                pageText.setText((position + 1) + "/" + urls.length);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void afterInit() {

    }
}
