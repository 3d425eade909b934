package app.function;

import com.syvenex.jrwx.fragment.BaseFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.v4.OrderFunctionObject;

import app.util.ApiTask;

import app.api.ApiClient;

import app.list.BaseRecyclerViewAdapter;
import app.list.BaseViewHolder;

import app.quota.AppConfig;


import kotlin.jvm.internal.Intrinsics;

import app.exception.ApiException;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = "\0>\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\u00002\u00020\u0001:\u0001\u0014B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\b\u001a\u00020\tH\u0014J\b\u0010\n\u001a\u00020\u000bH\u0014J\b\u0010\f\u001a\u00020\u000bH\u0014J\"\u0010\r\u001a\u00020\u000b2\u0006\u0010\u000e\u001a\u00020\u000f2\b\u0010\u0010\u001a\u0004\u0018\u00010\u00112\u0006\u0010\u0012\u001a\u00020\u0013H\u0014R\u0014\u0010\u0003\u001a\b\u0012\u0004\u0012\u00020\u00050\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0007X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u0015", d2 = {"Lcom/syvenex/jrwx/fragment/FunctionOrderFragment;",
        "Lcom/syvenex/jrwx/fragment/BaseFragment;", "()V", "dataList", "Ljava/util/ArrayList;",
        "Lcom/syvenex/jrwx/model/v4/OrderFunctionObject$ListEntity;", "myAdapter",
        "Lcom/syvenex/jrwx/fragment/FunctionOrderFragment$MyAdapter;", "getLayoutId", "", "initData", "", "initEvent",
        "initView", "view", "Landroid/view/View;", "savedInstanceState", "Landroid/os/Bundle;", "inflater",
        "Landroid/view/LayoutInflater;", "MyAdapter", "app_release"}, k = 1, mv = {1, 4, 0})
public final class LessonOrderFragment extends BaseFragment {
    public HashMap _$_findViewCache;
    public ArrayList<OrderFunctionObject.ListEntity> dataList = new ArrayList<>();
    public MyAdapter myAdapter = new MyAdapter(this.dataList);

    public static final ArrayList access$getDataList$p(LessonOrderFragment fragment) {
        return fragment.dataList;
    }

    public static final MyAdapter access$getMyAdapter$p(LessonOrderFragment fragment) {
        return fragment.myAdapter;
    }

    public static final void access$setDataList$p(LessonOrderFragment fragment, ArrayList dataList) {
        fragment.dataList = dataList;
    }

    public static final void access$setMyAdapter$p(LessonOrderFragment fragment, MyAdapter myAdapter) {
        fragment.myAdapter = myAdapter;
    }

    public static final class MyAdapter extends BaseRecyclerViewAdapter<OrderFunctionObject.ListEntity> {

        @Override
        public int getLayoutID(int i) {
            return R.layout.item_my_order;
        }

        @Override
        public int getItemType(int i) {
            return 0;
        }

        public MyAdapter(@NotNull List<OrderFunctionObject.ListEntity> dateList) {
            super(dateList);
            Intrinsics.checkNotNullParameter(dateList, "dateList");
        }

        @Override
        public void fillData(@NotNull BaseViewHolder baseViewHolder, int position, @NotNull OrderFunctionObject.ListEntity listEntity, int itemType) {
            Intrinsics.checkNotNullParameter(baseViewHolder, "holder");
            Intrinsics.checkNotNullParameter(listEntity, "listBean");
            baseViewHolder.setVisibility(R.id.rlPlatform, 8);
            String str = "";
            ImageView imageView = (ImageView) baseViewHolder.findViewById(R.id.ivPlatform);
            BaseViewHolder text = baseViewHolder.setText(R.id.tvOrderNum, "订单编号: " + listEntity.id);
            int paymentStatus = listEntity.paymentStatus;
            if (paymentStatus != 0) {
                if (paymentStatus == 1) {
                    str = "已支付";
                } else if (paymentStatus == 2) {
                    str = "已退款";
                }
            } else {
                str = "未支付";
            }
            BaseViewHolder text2 = text.setText(R.id.tvStatus, str);
            List<OrderFunctionObject.SkuListEntity> list = listEntity.sku_list;
            Intrinsics.checkNotNullExpressionValue(list, "listBean.sku_list");
            OrderFunctionObject.SkuListEntity skuListEntity = CollectionsKt.firstOrNull(list);
            text2.setText(R.id.tvName, skuListEntity != null ? skuListEntity.productTitle : null).setText(R.id.tvTime, listEntity.createdAt).setText(R.id.tvMoney, "¥ " + String.valueOf(listEntity.Amount));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_lesson_order;
    }

    @Override
    public void initEvent() {
    }

    @Override
    public void initView(@NotNull View view, @Nullable Bundle bundle, @NotNull LayoutInflater layoutInflater) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
    }

    @Override
    public void initData() {
        ((RecyclerView) _$_findCachedViewById(R.id.rv)).setLayoutManager(new LinearLayoutManager(getContext()));
        RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(R.id.rv);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "rv");
        recyclerView.setAdapter(this.myAdapter);
        new ApiTask<List<OrderFunctionObject.ListEntity>>() {
            @Override
            @Nullable
            public List<OrderFunctionObject.ListEntity> doInBackground() throws ApiException {
                ApiClient apiClient = ApiClient.INSTANCE;
                String token = AppConfig.token;
                Intrinsics.checkNotNullExpressionValue(token, "CommonData.uToken");
                return apiClient.getFunctionOrderList(token);
            }

            @Override
            public void onResult(@Nullable List<OrderFunctionObject.ListEntity> list) {
                if (list != null) {
                    LessonOrderFragment.access$getDataList$p(LessonOrderFragment.this).clear();
                    LessonOrderFragment.access$getDataList$p(LessonOrderFragment.this).addAll(list);
                    LessonOrderFragment.access$getMyAdapter$p(LessonOrderFragment.this).notifyDataSetChanged();
                }
            }
        }.run();
    }

    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View view2 = getView();
        if (view2 == null) {
            return null;
        }
        View findViewById = view2.findViewById(i);
        this._$_findViewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }

    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }
}
