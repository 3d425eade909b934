/*
 * Shows a pull-to-refresh, paged list of blog entries for one teacher from the arguments, or for
 * every teacher when none is given. initView reads the teacher and binds the views and an adapter
 * over the shared blogs list. initData builds loadTask, which fetches the first page and replaces
 * the list. initListener sends refresh and empty-view taps to that task, and load-more to a
 * request that appends the next page. lazyInit starts the first load under a progress dialog, and
 * tapping an entry opens an article page or the video screen.
 */
package app.live;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.activity.cm.WebViewActivity;
import com.syvenex.jrwx.activity.lesstion.VlogActivity;
import com.syvenex.jrwx.model.BlogObject;
import com.syvenex.jrwx.model.TeacherList;
import com.syvenex.jrwx.model.v4.BlogList;
import com.syvenex.jrwx.view.MyRecyclerView;

import app.util.AppUtils;
import app.util.ApiTask;

import app.api.ApiClient;
import app.api.H5Urls;
import app.common.DateUtils;
import app.common.ImageUtils;
import app.exception.ApiException;
import app.function.BaseLazyFragment;
import app.list.BaseRecyclerViewAdapter;
import app.list.BaseViewHolder;
import app.listener.OnItemClickListener;
import app.quota.AppConfig;
import app.search.BlogListAdapter;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

    public class BlogFragment extends BaseLazyFragment {
    /**
     * Backs the adapter, so it is only changed in place (cleared, appended) and never reassigned.
     * Its last entry's created value is the cursor for the next page.
     */
    public List<BlogList.DataEntity> blogs = new ArrayList<>();
    public BlogListAdapter adapter;
    public ApiTask loadTask;
    /**
     * Null means no teacher filter, so requests send id 0.
     */
    public TeacherList.ListBean teacher;
    public BlogList.DataEntity selectedBlog;

    public ApiTask loadMoreTask;
    public View emptyView;
    public MyRecyclerView recyclerView;
    public ImageView coverView;
    public TextView titleView;
    public TextView timeView;
    public TextView emptyTips;

    @Override
    public int getLayoutId() {
        return R.layout.v2_fragment_home_blog;
    }

    @Override
    public void initData() {
        // Shared by the first load, pull-to-refresh and the empty-view tap; each run replaces the
        // whole list with one page of up to 10 entries.
        loadTask = new ApiTask<List<BlogList.DataEntity>>(getLazyKey()) {
            @Nullable
            @Override
            public List<BlogList.DataEntity> doInBackground() throws ApiException {
                // Without a teacher (the home's blog tab) the list holds every teacher's blogs.
                List<BlogList.DataEntity> result =
                        ApiClient.courseApi.getBlogList(10, "", teacher == null ? 0L : teacher.info.id);
                if (result != null) {
                    // Sorts newest first: the comparator returns the second entry's seconds minus
                    // the first's. If o2 was created 100 s after o1, it returns 100, so o2 comes
                    // before o1.
                    Collections.sort(result, new Comparator<BlogList.DataEntity>() {
                        @Override
                        public int compare(BlogList.DataEntity o1, BlogList.DataEntity o2) {
                            return (int) (DateUtils.parseDate(o2.created,
                                    DateUtils.FULL_DATE_TIME_FORMAT).getTime() / 1000 -
                                    DateUtils.parseDate(o1.created,
                                            DateUtils.FULL_DATE_TIME_FORMAT).getTime() / 1000);

                        }
                    });
                }
                return result;
            }

            @Override
            public void onResult(@Nullable List<BlogList.DataEntity> result) {
                // Also runs after a pull-to-refresh, which shows no dialog; the refresh indicator
                // is closed on the next line either way.
                AppUtils.dismissProgress();
                recyclerView.finishRefresh();
                // Cleared before the check, so a null or empty result leaves no stale entries
                // behind the empty view.
                blogs.clear();
                if (result != null && result.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    blogs.addAll(result);

                } else {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    // Tapping the empty view reruns loadTask (see initListener), which is what
                    // this tip invites.
                    emptyTips.setText("暂无博客内容,点我刷新");
                }
                adapter.notifyDataSetChanged();
            }

        };
    }

    @Override
    public void initListener() {

        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.showLoading(getActivity(), "请稍后...");
                loadTask.run();
            }
        });

        recyclerView.setOnRefreshAndLoadMoreListener(new MyRecyclerView.OnRefreshAndLoadMoreListener() {

            @Override
            public void onRefresh(PtrFrameLayout frame) {
                // 下拉刷新
                loadTask.run();
            }

            @Override
            public void onLoadMore() {
                //加载更多
                new ApiTask<List<BlogList.DataEntity>>(getLazyKey()) {
                    @Nullable
                    @Override
                    public List<BlogList.DataEntity> doInBackground() throws ApiException {
                        // Starts as an empty list so load-more with nothing loaded sends no
                        // request and appends nothing.
                        List<BlogList.DataEntity> result = new ArrayList<>();
                        if (blogs.size() > 0) {
                            // Paging is keyed by the oldest loaded entry's created time, which is
                            // the last entry because every page is sorted newest first.
                            result = ApiClient.courseApi.getMoreBlogList(AppConfig.token,
                                    10,
                                    blogs.get(blogs.size() - 1).created,
                                    teacher == null ? 0L : teacher.info.id);
                        }

                        // The API may return null. Null skips sorting and reaches onResult, which
                        // then leaves the list unchanged.
                        if (result != null) {
                            Collections.sort(result, new Comparator<BlogList.DataEntity>() {
                                @Override
                                public int compare(BlogList.DataEntity o1, BlogList.DataEntity o2) {
                                    return (int) (DateUtils.parseDate(o2.created, DateUtils.FULL_DATE_TIME_FORMAT).getTime() / 1000 -
                                            DateUtils.parseDate(o1.created, DateUtils.FULL_DATE_TIME_FORMAT).getTime() / 1000);
                                }
                            });

                        }
                        return result;
                    }

                    @Override
                    public void onResult(@Nullable List<BlogList.DataEntity> result) {
                        recyclerView.finishLoadMore();
                        // An empty or null page only closes the load-more indicator, so the
                        // existing entries stay as they are.
                        if (result != null && result.size() > 0) {
                            blogs.addAll(result);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }.run();
            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(final int position, View view) {
                // The position indexes blogs directly because the adapter was built on this same
                // list in initView.
                BlogList.DataEntity item = blogs.get(position);
                if (!item.is_video) {
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    // Articles open as a web page whose URL is the article detail path plus the
                    // entry id; for id 42 the URL ends in "?id=42".
                    intent.putExtra(WebViewActivity.EXTRA_URL,
                            H5Urls.INSTANCE.getArticleDetailPath() + "?id=" + item.id);
                    intent.putExtra(WebViewActivity.EXTRA_TITLE, "详情");
                    startActivity(intent);
                    return;
                }

                // Video entries go to the vlog screen, which also needs the author's teacher id.
                VlogActivity.launch(getActivity(), item.id, item.teacher_id);
            }
        });
    }

    @Override
    public void loadData() {
        super.loadData();

    }

    @Override
    public void lazyInit() {
        super.lazyInit();
        // First load happens here, when the fragment is lazily initialised, not in initData, which
        // only builds the task.
        AppUtils.showLoading(getActivity(), "请稍后...");
        loadTask.run();
    }

    public class BlogAdapter extends BaseRecyclerViewAdapter<BlogObject.DataBean> {

        public BlogAdapter(List<BlogObject.DataBean> dataBeans) {
            super(dataBeans);

        }

        @Override
        public int getLayoutID(int viewType) {
            return R.layout.v2_home_found_item_blog;
        }


        @Override
        public void fillData(@NotNull BaseViewHolder holder, int postion,
                            BlogObject.DataBean item, int viewType) {
            // Shows only the time of day when updated is a 19-character date-time: chars 11 to 15
            // of a "yyyy-MM-dd HH:mm:ss" string give "HH:mm". Any other length is shown as is.
            String created_times = item.updated;
            if (!TextUtils.isEmpty(created_times) && created_times.length() == 19) {
                created_times = created_times.substring(11, 16);
            }
            // Reads the name from the fragment's teacher, so this adapter needs a non-null
            // teacher.
            holder.setText2(R.id.tvTitle, "" + item.title)
                    .setText2(R.id.tvTime, created_times).setText2(R.id.tvName,
                    teacher.info.title);

            ((TextView) holder.findViewById(R.id.tvTitle)).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.v2_icon_blog_article, 0, 0, 0);
            ImageView imageView = (ImageView) holder.findViewById(R.id.sdvCover);
            // Rows without a cover hide the image view, so a recycled row never keeps an earlier
            // cover.
            if (TextUtils.isEmpty(item.mCover)) {
                imageView.setVisibility(View.GONE);
            } else {
                imageView.setVisibility(View.VISIBLE);
                ImageUtils.loadImageWithStyle(item.mCover, imageView, 1);

            }

        }

        @Override
        public int getItemType(int position) {
            // One row type, so getLayoutID ignores viewType.
            return 0;
        }
    }

    /**
     * The teacher travels as a Serializable under "teacher" and is read back in initView. Passing
     * null gives the list for every teacher.
     */
    public static BlogFragment newInstance(TeacherList.ListBean teacher) {
        BlogFragment fragment = new BlogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("teacher", teacher);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView(@NonNull View view, @Nullable Bundle savedInstanceState,
                         @NonNull LayoutInflater inflater) {
        // getArguments is dereferenced without a check, so the fragment must be created through
        // newInstance.
        teacher =
                (TeacherList.ListBean) getArguments().getSerializable("teacher");

        emptyView = view.findViewById(R.id.v_empty);
        emptyTips = view.findViewById(R.id.tv_empty_tips);
        recyclerView = (MyRecyclerView) view.findViewById(R.id.mrv);

        // adapter and the views are assigned here, so this must run before initListener attaches
        // listeners and before any loadTask result arrives.
        adapter = new BlogListAdapter(blogs);
        recyclerView.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        recyclerView.setEnableLoadMore(true);

    }
}
