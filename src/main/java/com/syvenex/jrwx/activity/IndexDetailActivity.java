/*
 * Shows the title and description image for one feature indicator chosen by the "position" extra,
 * and lets a signed-in user buy the matching course. initData compares position against the type
 * getters of FeatureIndexActivity.Companion to pick the title and image, and initEvent wires the
 * back and buy buttons. Views are fetched through findCachedViewById, which memoizes findViewById
 * lookups in a map until clearFindViewByIdCache empties it. The buy handler reads the position
 * field stored by initData, so initData must run first.
 */
package com.syvenex.jrwx.activity;

import com.syvenex.jrwx.activity.base.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvenex.jrwx.R;

import java.util.HashMap;

import app.util.ToastUtils;

import app.quota.AppConfig;

import app.common.ImageUtils;
import app.common.StockUtils;
import app.feature.FeatureIndexActivity;
import com.syvenex.jrwx.activity.cm.LoginActivity;

/**
 * 指标详情
 */
public final class IndexDetailActivity extends BaseActivity {
    /**
     * Raw map from boxed view id to View, created on the first lookup.
     */
    public HashMap _$_findViewCache;
    /**
     * Indicator type from the intent; it defaults to 0 when the extra is missing and is read again
     * by the buy handler.
     */
    public int position;

    @Override
    public void initView(Bundle savedInstanceState) {
    }

    @Override
    public int getLayout() {
        return R.layout.activity_index_detail;
    }

    @Override
    public void initData() {
        position = getIntent().getIntExtra("position", 0);
        if (position == FeatureIndexActivity.Companion.getNineTurnType()) {
            TextView titleView = (TextView)this.findCachedViewById(R.id.tv_topTitle);
            titleView.setText("九转序列");
            getImageHeight(R.mipmap.index00, (ImageView)this.findCachedViewById(R.id.sdv));
            ImageUtils.loadImage("res:///2131558562", (ImageView)this.findCachedViewById(R.id.sdv));
        } else if (position == FeatureIndexActivity.Companion.getTrendChannelType()) {
            TextView titleView = (TextView)this.findCachedViewById(R.id.tv_topTitle);
            titleView.setText("趋势通道");
            getImageHeight(R.mipmap.index11, (ImageView)this.findCachedViewById(R.id.sdv));
            ImageUtils.loadImage("res:///2131558564", (ImageView)this.findCachedViewById(R.id.sdv));
        } else if (position == FeatureIndexActivity.Companion.getQuantStructureType()) {
            TextView titleView = (TextView)this.findCachedViewById(R.id.tv_topTitle);
            titleView.setText("定量结构");
            getImageHeight(R.mipmap.index22, (ImageView)this.findCachedViewById(R.id.sdv));
            ImageUtils.loadImage("res:///2131558566", (ImageView)this.findCachedViewById(R.id.sdv));
        } else if (position == FeatureIndexActivity.Companion.getDoubleDragonType()) {
            TextView titleView = (TextView)this.findCachedViewById(R.id.tv_topTitle);
            titleView.setText("双龙之翼");
            getImageHeight(R.mipmap.index33, (ImageView)this.findCachedViewById(R.id.sdv));
            ImageUtils.loadImage("res:///2131558568", (ImageView)this.findCachedViewById(R.id.sdv));
        } else if (position == FeatureIndexActivity.Companion.getFishLeapType()) {
            TextView titleView = (TextView)this.findCachedViewById(R.id.tv_topTitle);
            titleView.setText("鱼跃龙门");
            getImageHeight(R.mipmap.index44, (ImageView)this.findCachedViewById(R.id.sdv));
            ImageUtils.loadImage("res:///2131558570", (ImageView)this.findCachedViewById(R.id.sdv));
        } else if (position == FeatureIndexActivity.Companion.getIntradayTType()) {
            TextView titleView = (TextView)this.findCachedViewById(R.id.tv_topTitle);
            titleView.setText("分时线做T");
            getImageHeight(R.mipmap.index55, (ImageView)this.findCachedViewById(R.id.sdv));
            ImageUtils.loadImage("res:///2131558572", (ImageView)this.findCachedViewById(R.id.sdv));
        }

    }

    @Override
    public void initEvent() {
        ((ImageView)this.findCachedViewById(R.id.iv_topLeft)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                IndexDetailActivity.this.finish();
            }
        });
        ((TextView)this.findCachedViewById(R.id.tvbuy)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // TextUtils.isEmpty treats both a null and an empty token as signed out, which
                // sends the user to LoginActivity instead of purchasing.
                if (TextUtils.isEmpty(AppConfig.token)) {
                    ToastUtils.showText(IndexDetailActivity.this, "请登录");
                    IndexDetailActivity.this.startActivity(new Intent(IndexDetailActivity.this, LoginActivity.class));
                } else {
                    int current = IndexDetailActivity.this.position;
                    // Nine-turn, trend channel and quant structure share the default product
                    long productId = 1371765374235354L;
                    // Double dragon and fish leap share a second id, and intraday T gets a third.
                    // Any position matching none of the six getters keeps the default id.
                    if (current != FeatureIndexActivity.Companion.getNineTurnType()
                            && current != FeatureIndexActivity.Companion.getTrendChannelType()
                            && current != FeatureIndexActivity.Companion.getQuantStructureType()) {
                        if (current == FeatureIndexActivity.Companion.getDoubleDragonType()
                                || current == FeatureIndexActivity.Companion.getFishLeapType()) {
                            productId = 1371765378749282L;
                        } else if (current == FeatureIndexActivity.Companion.getIntradayTType()) {
                            productId = 1394202292180202L;
                        }
                    }
                    StockUtils.purchaseCourse(IndexDetailActivity.this, productId);
                }

            }
        });
    }

    private final void getImageHeight(Integer src, ImageView draweeView) {
    }

    @Override
    public View findCachedViewById(int id) {
        // The map is created lazily, so an activity that never looks up a view never allocates it.
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap<>();
        }
        View view = (View) _$_findViewCache.get(id);
        // A null lookup result is stored as well, but get then returns null again, so a missing id
        // is searched with findViewById on every call.
        if (view == null) {
            view = findViewById(id);
            _$_findViewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void clearFindViewByIdCache() {
        // After clearing, each id is looked up again on its next use; if the cache was never
        // created, there is nothing to clear.
        HashMap cache = this._$_findViewCache;
        if (cache != null) {
            cache.clear();
        }
    }
}
