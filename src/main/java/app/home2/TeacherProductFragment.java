/*
 * Shows one teacher's product. initView reads the teacher from the arguments and finds the views.
 * initData builds loadTask, and lazyInit runs it, so lazyInit relies on initData having run first.
 * The task fetches a map keyed by teacher id and takes this teacher's entry. onResult then shows
 * either the product (title, HTML details, rounded cover) or an empty view. Tapping the empty view
 * reruns the same task, and the buy button passes the teacher id to StockUtils.purchaseCourse.
 */
package app.home2;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.TeacherList;
import com.syvenex.jrwx.model.v2.ProductByTeacherBean;

import java.util.Map;

import app.api.ApiClient;
import app.common.ImageUtils;
import app.common.StockUtils;
import app.exception.ApiException;
import app.function.BaseLazyFragment;
import app.util.ApiTask;

/**
 * The product tab of a teacher's home page: the teacher's service with its cover, title and
 * details, and the way to subscribe. It loads when the tab is first shown.
 */
public class TeacherProductFragment extends BaseLazyFragment {
    /**
     * Read from the arguments in initView; its info.id is used both for the product request and
     * for the purchase.
     */
    public TeacherList.ListBean teacher;
    /**
     * The latest result, or null after a load that found no product.
     */
    public ProductByTeacherBean product;
    /**
     * One task is shared by lazyInit and the empty view's click, so a retry repeats exactly the
     * first request.
     */
    public ApiTask<ProductByTeacherBean> loadTask;
    public View contentView;
    public View emptyView;
    public TextView emptyTips;
    public ImageView coverView;
    public TextView titleView;
    public TextView detailsView;
    public TextView buyButton;

    /**
     * The teacher goes into the arguments, which Android restores when it recreates the fragment.
     */
    public static TeacherProductFragment newInstance(TeacherList.ListBean teacher) {
        TeacherProductFragment fragment = new TeacherProductFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("teacher", teacher);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.v2_fragment_teacher_product;
    }

    @Override
    public void initView(@NonNull View view, @Nullable Bundle savedInstanceState, @NonNull LayoutInflater inflater) {
        // The arguments are only set by newInstance, so a fragment created any other way has none
        // to read here.
        teacher = (TeacherList.ListBean) getArguments().getSerializable("teacher");
        contentView = view.findViewById(R.id.ll_product);
        emptyView = view.findViewById(R.id.v_empty);
        emptyTips = view.findViewById(R.id.tv_empty_tips);
        coverView = view.findViewById(R.id.iv_product_cover);
        titleView = view.findViewById(R.id.tv_product_title);
        detailsView = view.findViewById(R.id.tv_product_details);
        buyButton = view.findViewById(R.id.tv_product_buy);
    }

    @Override
    public void initEvent() {
        buyButton.setOnClickListener(v -> {
            // The purchase starts only when StockUtils.isClickAllowed returns true.
            if (StockUtils.isClickAllowed()) {
                StockUtils.purchaseCourse(getActivity(), teacher.info.id);
            }
        });
        // Retry: the empty view is only visible after a load returned no product.
        emptyView.setOnClickListener(v -> loadTask.run());
    }

    @Override
    public void initData() {
        loadTask = new ApiTask<ProductByTeacherBean>(getLazyKey()) {
            @Nullable
            @Override
            public ProductByTeacherBean doInBackground() throws ApiException {
                // The id is sent as text, but the reply's map is keyed by the numeric id.
                Map<Long, ProductByTeacherBean> products = ApiClient.courseApi.getProductsByTeacher(String.valueOf(teacher.info.id));
                // A null map and a map without this teacher's id both give null, which onResult
                // shows as the empty state.
                return products == null ? null : products.get(teacher.info.id);
            }

            @Override
            public void onResult(@Nullable ProductByTeacherBean result) {
                product = result;
                if (result == null) {
                    contentView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    // The tip says there is no product information yet and asks the user to tap to
                    // refresh.
                    emptyTips.setText("暂无产品信息,点我刷新");
                    return;
                }
                contentView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                titleView.setText(result.title);
                // A null or empty details string leaves the text blank; anything else is rendered
                // as HTML.
                detailsView.setText(TextUtils.isEmpty(result.details) ? "" : Html.fromHtml(result.details));
                ImageUtils.loadImageWithStyle(result.cover, coverView, ImageUtils.STYLE_ROUNDED);
            }
        };
    }

    @Override
    public void lazyInit() {
        super.lazyInit();
        loadTask.run();
    }
}
