package com.syvenex.jrwx.activity;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.activity.base.BaseActivity;
import com.syvenex.jrwx.model.AppGuideList;
import com.syvenex.jrwx.model.BlogObject;

import java.util.List;

import app.api.ApiClient;
import app.exception.ApiException;
import app.quota.AppConfig;
import app.util.ApiTask;
import app.util.ToastUtils;

/**
 * One entry in full, by the extra "detail": a system notice ("notice", with noticTitile,
 * noticCereated and noticContent), a guide entry ("useInfo", with useInfoTitile, useInfoCereated
 * and useInfoContent) or a teacher's article ("blog": its "id" among the articles of "teacherId",
 * fetched here, with how often it was viewed). Started with "useInfoType" instead, it shows the
 * app's guide entries one after another. Contents are HTML.
 */
public class DetailActivity extends BaseActivity {

    /**
     * The "useInfoType" of the software's guide.
     */
    public static final int softInfoType = 1;

    public TextView titleView;
    public TextView timeView;
    public TextView viewsView;
    public TextView contentView;

    @Override
    protected int getLayout() {
        return R.layout.activity_detail;
    }

    @Override
    protected void initView() {
        titleView = findViewById(R.id.tvTitle);
        timeView = findViewById(R.id.tvTime);
        viewsView = findViewById(R.id.tvScan);
        contentView = findViewById(R.id.tvContent);
    }

    @Override
    protected void initData() {
        TextView topTitle = findViewById(R.id.tv_topTitle);
        String detail = getIntent().getStringExtra("detail");
        if ("notice".equals(detail)) {
            topTitle.setText("公告详情");
            show(getIntent().getStringExtra("noticTitile"), getIntent().getStringExtra("noticCereated"),
                    getIntent().getStringExtra("noticContent"));
        } else if ("useInfo".equals(detail)) {
            topTitle.setText("使用说明");
            show(getIntent().getStringExtra("useInfoTitile"), getIntent().getStringExtra("useInfoCereated"),
                    getIntent().getStringExtra("useInfoContent"));
        } else if ("blog".equals(detail)) {
            topTitle.setText("文章详情");
            loadBlog(getIntent().getLongExtra("id", 0L), getIntent().getLongExtra("teacherId", 0L));
        } else if (getIntent().getIntExtra("useInfoType", -1) == softInfoType) {
            topTitle.setText("使用说明");
            loadGuide();
        }
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.iv_topLeft).setOnClickListener(v -> finish());
    }

    public void show(String title, String created, String content) {
        titleView.setText(title);
        timeView.setText(created);
        contentView.setText(content == null ? "" : Html.fromHtml(content));
    }

    /**
     * The teacher's articles come newest first from an id on (exclusive), so the page of one that
     * starts just above the id holds the article itself, if it is still there.
     */
    public void loadBlog(final long id, final long teacherId) {
        new ApiTask<BlogObject.DataBean>(getTaskTag()) {
            @Nullable
            @Override
            public BlogObject.DataBean doInBackground() throws ApiException {
                List<BlogObject.DataBean> page = ApiClient.INSTANCE.getBlogList(AppConfig.token, 1, id + 1, teacherId);
                if (page != null && !page.isEmpty() && page.get(0).id == id) {
                    return page.get(0);
                }
                return null;
            }

            @Override
            public void onResult(@Nullable BlogObject.DataBean blog) {
                if (blog == null) {
                    ToastUtils.showText(DetailActivity.this, "文章不存在");
                    return;
                }
                show(blog.title, blog.created, blog.content);
                viewsView.setVisibility(View.VISIBLE);
                viewsView.setText("浏览" + blog.mViews + "次");
            }
        }.run();
    }

    public void loadGuide() {
        new ApiTask<List<AppGuideList.ListBean>>(getTaskTag()) {
            @Nullable
            @Override
            public List<AppGuideList.ListBean> doInBackground() throws ApiException {
                return ApiClient.INSTANCE.getAppGuideList("");
            }

            @Override
            public void onResult(@Nullable List<AppGuideList.ListBean> guide) {
                if (guide == null) {
                    return;
                }
                StringBuilder content = new StringBuilder();
                for (AppGuideList.ListBean entry : guide) {
                    content.append("<p><b>").append(entry.title).append("</b></p><p>")
                            .append(entry.content == null ? "" : entry.content).append("</p>");
                }
                contentView.setText(Html.fromHtml(content.toString()));
            }
        }.run();
    }
}
