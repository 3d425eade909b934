/*
 * Full-screen pager of images that are given as URL strings in the intent and opened at a
 * requested index. initView binds the pager and the page counter. initData builds a PagerAdapter
 * that creates one BigImageView per page, and initEvent keeps the "n/total" counter in step with
 * the selected page. Tapping a page closes the activity, and long-pressing offers to save that
 * page's image through ImageLoader.
 */
package com.syvenex.jrwx.activity;

import com.syvenex.jrwx.activity.base.BaseActivity;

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

import util.ImageLoader;

public class ImageActivity extends BaseActivity {
    public PhotoViewPager viewPager;
    public TextView tv_page;
    /**
     * Starts as an empty array, so getCount returns 0 when no intent is present; initData replaces
     * it with the "urls" extra.
     */
    public String[] urls = new String[0];
    @Override
    public int getLayout() {
        return R.layout.activity_image;
    }

    @Override
    public void initData() {
        final int index;
        Intent intent = getIntent();
        if (intent != null) {
            // The index defaults to 0 when the extra is absent.
            index = intent.getIntExtra("index", 0);
            urls = intent.getStringArrayExtra("urls");
        } else {
            index = 0;
        }

        PagerAdapter adapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.length;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                // Each page gets a new view, and position is captured as final so the save action
                // saves the image shown on this page.
                BigImageView imageView = new BigImageView(ImageActivity.this);
                imageView.showImage(Uri.parse(urls[position]));
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                imageView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Only the positive button does work; the negative one just lets the
                        // dialog dismiss.
                        new AlertDialog.Builder(ImageActivity.this, R.style.DialogFitWidth)
                                .setTitle("保存图片")
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                })
                                .setPositiveButton("保存本地", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        ImageLoader.saveImage(ImageActivity.this, urls[position]);
                                    }
                                })
                                .show();
                        // Returning true consumes the long press, so the short-click listener does
                        // not also finish the activity.
                        return true;
                    }
                });
                // instantiateItem both adds the view to the container and returns it. That is why
                // isViewFromObject can compare by identity and destroyItem can cast the object
                // back to a View.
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
        // The counter is 1-based, so index 2 with five URLs shows "3/5". It is set once here and
        // afterwards by onPageSelected.
        tv_page.setText((index + 1) + "/" + urls.length);
    }

    @Override
    public void initEvent() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tv_page.setText((position + 1) + "/" + urls.length);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // initData and initEvent use these two views, so they must be bound first.
        viewPager = (PhotoViewPager) findViewById(R.id.vp_content);
        tv_page = (TextView) findViewById(R.id.tv_page);
    }

    @Override
    public void loadData() {

    }


}
