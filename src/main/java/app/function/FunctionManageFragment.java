package app.function;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.syvenex.jrwx.activity.cm.LoginActivity;
import com.syvenex.jrwx.model.EventHome;
import com.syvenex.jrwx.model.PermissionInfoObject;
import com.syvenex.jrwx.model.v4.FunctionAllListObject;
import com.syvenex.jrwx.model.v4.FunctionEidtObject;

import app.util.ApiTask;
import app.util.Logger;
import app.util.ToastUtils;

import com.syvenex.jrwx.R;
import app.api.ApiClient;
import app.quota.AccessGuard;
import app.quota.AppConfig;

import app.common.ImageUtils;

import app.list.BaseRecyclerViewAdapter;
import app.list.BaseViewHolder;

import app.callback.ItemTouchCallBack;

import app.exception.ApiException;

import org.greenrobot.eventbus.EventBus;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 我的功能 fragment：展示已添加的功能，支持编辑排序和删除
 */
@Metadata(bv = {1, 0, 3}, d1 = "\0b\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\t\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\u0010 \n\u0002\b\u0005\n\u0002\u0010\b\n\0\n\u0002\u0010\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\u00002\u00020\u0001:\u00010B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\"\u001a\u00020#H\u0014J\b\u0010$\u001a\u00020%H\u0014J\b\u0010&\u001a\u00020%H\u0014J\b\u0010'\u001a\u00020%H\u0014J\"\u0010(\u001a\u00020%2\u0006\u0010)\u001a\u00020*2\b\u0010+\u001a\u0004\u0018\u00010,2\u0006\u0010-\u001a\u00020.H\u0014J\b\u0010/\u001a\u00020%H\u0016R\u001a\u0010\u0003\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\bR*\u0010\t\u001a\u0012\u0012\u0004\u0012\u00020\u000b0\nj\b\u0012\u0004\u0012\u00020\u000b`\fX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\r\u0010\u000e\"\u0004\b\u000f\u0010\u0010R*\u0010\u0011\u001a\u0012\u0012\u0004\u0012\u00020\u00120\nj\b\u0012\u0004\u0012\u00020\u0012`\fX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0013\u0010\u000e\"\u0004\b\u0014\u0010\u0010R\u001b\u0010\u0015\u001a\u00020\u00168FX\u0086\u0084\u0002\u00a2\u0006\f\n\u0004\b\u0019\u0010\u001a\u001a\u0004\b\u0017\u0010\u0018R&\u0010\u001b\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u000b0\u001d0\u001cX\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001e\u0010\u001f\"\u0004\b \u0010!\u00a8\u00061", d2 = {"Lcom/syvenex/jrwx/fragment/MyFunctionFragment;", "Lcom/syvenex/jrwx/fragment/BaseFragment;", "()V", "adapter", "Lcom/syvenex/jrwx/fragment/MyFunctionFragment$MyAdapter;", "getAdapter", "()Lcom/syvenex/jrwx/fragment/MyFunctionFragment$MyAdapter;", "setAdapter", "(Lcom/syvenex/jrwx/fragment/MyFunctionFragment$MyAdapter;)V", "dataList", "Ljava/util/ArrayList;", "Lcom/syvenex/jrwx/model/v4/FunctionAllListObject$ListEntity;", "Lkotlin/collections/ArrayList;", "getDataList", "()Ljava/util/ArrayList;", "setDataList", "(Ljava/util/ArrayList;)V", "idRemoveList", "", "getIdRemoveList", "setIdRemoveList", "itemTouchCallBack", "Lcom/syvenex/jrwx/view/callback/MyItemTouchCallBack;", "getItemTouchCallBack", "()Lcom/syvenex/jrwx/view/callback/MyItemTouchCallBack;", "itemTouchCallBack$delegate", "Lkotlin/Lazy;", "netList", "Lcom/syvenex/jrwx/net/util/NetRunnable;", "", "getNetList", "()Lcom/syvenex/jrwx/net/util/NetRunnable;", "setNetList", "(Lcom/syvenex/jrwx/net/util/NetRunnable;)V", "getLayoutId", "", "initData", "", "initEvent", "initNet", "initView", "view", "Landroid/view/View;", "savedInstanceState", "Landroid/os/Bundle;", "inflater", "Landroid/view/LayoutInflater;", "setResume", "MyAdapter", "app_release"}, k = 1, mv = {1, 4, 0})
public final class FunctionManageFragment extends BaseLazyFragment {
    public HashMap viewCache;

    @NotNull
    public ApiTask<List<FunctionAllListObject.ListEntity>> netList;
    @NotNull
    public ArrayList<FunctionAllListObject.ListEntity> dataList;
    @NotNull
    public FunctionAdapter adapter;
    @NotNull
    public ArrayList<Long> idRemoveList;
    @NotNull
    public final Lazy<ItemTouchCallBack> itemTouchCallBack;

    public FunctionManageFragment() {
        this.dataList = new ArrayList<FunctionAllListObject.ListEntity>();
        this.adapter = new FunctionAdapter(this.dataList, false, 2, null);
        this.idRemoveList = new ArrayList<Long>();

        itemTouchCallBack = LazyKt.lazy((Function0) (new Function0() {
            @Override
            @NotNull
            public final ItemTouchCallBack invoke() {
                return new ItemTouchCallBack(15, 0, getAdapter(), false);
            }
        }));
    }

    @NotNull
    public final ArrayList<FunctionAllListObject.ListEntity> getDataList() {
        return this.dataList;
    }

    public final void setDataList(@NotNull ArrayList<FunctionAllListObject.ListEntity> arraylist) {
        Intrinsics.checkNotNullParameter(arraylist, "<set-?>");
        this.dataList = arraylist;
    }

    @NotNull
    public final FunctionAdapter getAdapter() {
        return this.adapter;
    }

    public final void setAdapter(@NotNull FunctionAdapter functionadapter) {
        Intrinsics.checkNotNullParameter(functionadapter, "<set-?>");
        this.adapter = functionadapter;
    }

    @NotNull
    public final ArrayList<Long> getIdRemoveList() {
        return this.idRemoveList;
    }

    public final void setIdRemoveList(@NotNull ArrayList<Long> arraylist) {
        Intrinsics.checkNotNullParameter(arraylist, "<set-?>");
        this.idRemoveList = arraylist;
    }

    @NotNull
    public final ItemTouchCallBack getItemTouchCallBack() {
        return (ItemTouchCallBack)itemTouchCallBack.getValue();
    }

    @Override
    public void initData() {
        RecyclerView recyclerview = (RecyclerView) findCachedView(R.id.rv);
        Intrinsics.checkNotNullExpressionValue(recyclerview, "rv");
        recyclerview.setLayoutManager((androidx.recyclerview.widget.RecyclerView.LayoutManager) new GridLayoutManager(getContext(), 4));
        RecyclerView recyclerview1 = (RecyclerView)findCachedView(R.id.rv);
        Intrinsics.checkNotNullExpressionValue(recyclerview1, "rv");
        recyclerview1.setAdapter(adapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(getItemTouchCallBack());
        itemTouchHelper.attachToRecyclerView((RecyclerView) findCachedView(R.id.rv));
    }

    @Override
    public void initEvent() {
        ((TextView) findCachedView(R.id.tvEdit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view1) {
                TextView textview = (TextView) findCachedView(R.id.tvEdit);
                Intrinsics.checkNotNullExpressionValue(textview, "tvEdit");
                if (Intrinsics.areEqual((Object) textview.getText().toString(), (Object) FunctionManageFragment.this.getString(com.syvenex.jrwx.R.string.done))) {
                    // 完成编辑：提交删除和排序结果
                    final ArrayList<Long> removeSnapshot = new ArrayList<Long>(idRemoveList);
                    final ArrayList<FunctionAllListObject.ListEntity> sortSnapshot = new ArrayList<FunctionAllListObject.ListEntity>(dataList);
                    (new ApiTask<String>() {
                        @Override
                        public void onResult(@Nullable String s) {
                            if (Intrinsics.areEqual("ok", s)) {
                                idRemoveList.removeAll(removeSnapshot);
                                ToastUtils.showText(FunctionManageFragment.this.getContext(), "编辑成功");
                                TextView textview = (TextView) findCachedView(R.id.tvEdit);
                                Intrinsics.checkNotNullExpressionValue(textview, "tvEdit");
                              
                                textview.setText((java.lang.CharSequence)FunctionManageFragment.this.getString(com.syvenex.jrwx.R.string.edit));
                                TextView textview1 = (TextView) findCachedView(R.id.tvTitleHint);
                                Intrinsics.checkNotNullExpressionValue(textview1, "tvTitleHint");
                                textview1.setVisibility(View.GONE);
                                View view = adapter.getFooterView();
                                if (view != null) 
                                    view.setVisibility(View.GONE);
                                
                                ItemTouchCallBack itemtouchcallback = getItemTouchCallBack();
                                if (itemtouchcallback != null)
                                    itemtouchcallback.longPressDragEnabled = false;
                                
                                adapter.setEditMode(false);
                                adapter.notifyDataSetChanged();
                                if (dataList.isEmpty()) {
                                    LinearLayout linearlayout = (LinearLayout) findCachedView(R.id.llGoAdd);
                                    Intrinsics.checkNotNullExpressionValue(linearlayout, "llGoAdd");
                                    linearlayout.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                        @Override
                        @Nullable
                        public String doInBackground() throws ApiException {
                            StringBuilder idRemoveStringBuilder = new StringBuilder();
                            StringBuilder sortIdBuilder = new StringBuilder();
                            for (Iterator removeIterator = removeSnapshot.iterator(); removeIterator.hasNext(); ) {
                                Long i = (Long)removeIterator.next();
                                idRemoveStringBuilder.append(i.longValue() + ",");
                            }
                            for (Iterator sortIterator = sortSnapshot.iterator(); sortIterator.hasNext(); ) {
                                FunctionAllListObject.ListEntity listEntity = (FunctionAllListObject.ListEntity)sortIterator.next();
                                sortIdBuilder.append(listEntity.info.app_id + ",");
                            }
                            ApiClient api = ApiClient.courseApi;
                            String token = AppConfig.token;
                            Intrinsics.checkNotNullExpressionValue(token, "AppConfig.token");
                            String removeIds = idRemoveStringBuilder.toString();
                            Intrinsics.checkNotNullExpressionValue(removeIds, "removeIds.toString()");
                            String sortIds = sortIdBuilder.toString();
                            Intrinsics.checkNotNullExpressionValue(sortIds, "sortIds.toString()");
                            FunctionEidtObject functioneidtobject = api.editMyFunction(token, removeIds, sortIds);
                            return functioneidtobject == null ? null : functioneidtobject.getMsg();
                        }
                    }).run();
                } else {
                    TextView textview2 = (TextView) findCachedView(R.id.tvEdit);
                    Intrinsics.checkNotNullExpressionValue(textview2, "tvEdit");
                    textview2.setText((java.lang.CharSequence)FunctionManageFragment.this.getString(com.syvenex.jrwx.R.string.done));
                    TextView textview3 = (TextView) findCachedView(R.id.tvTitleHint);
                    Intrinsics.checkNotNullExpressionValue(textview3, "tvTitleHint");
                    textview3.setVisibility(View.VISIBLE);
                    View view5 = adapter.getFooterView();
                    if (view5 != null) {
                        view5.setVisibility(View.VISIBLE);
                    }
                    ItemTouchCallBack itemtouchcallback1 = getItemTouchCallBack();
                    if (itemtouchcallback1 != null) {
                        itemtouchcallback1.longPressDragEnabled = true;
                    }
                    adapter.setEditMode(true);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        ((ImageView) findCachedView(R.id.ivAdd)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (TextUtils.isEmpty(AppConfig.token)) {
                    FunctionManageFragment.this.startActivity(new Intent(FunctionManageFragment.this.getContext(), LoginActivity.class));
                    return;
                }
                ArrayList arraylist = new ArrayList();
                for (Iterator iterator = dataList.iterator(); iterator.hasNext();) {
                    arraylist.add(((FunctionAllListObject.ListEntity)iterator.next()).info.app_id);
                }
                EventBus.getDefault().post(new EventHome(14, arraylist));
            }
        });
        View view4 = adapter.getFooterView();
        if (view4 != null) {
            view4.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    ArrayList arraylist = new ArrayList();
                    for (Iterator iterator = dataList.iterator(); iterator.hasNext();) {
                        arraylist.add(((FunctionAllListObject.ListEntity)iterator.next()).info.app_id);
                    }
                    EventBus.getDefault().post(new EventHome(14, arraylist));
                }
            });
        }
        adapter.setOnItemClickListener2(new Function2() {
            @Override
            public Object invoke(Object obj, Object obj1) {
                onItemClick(((Number)obj).intValue(), (View)obj1);
                return Unit.INSTANCE;
            }

            public final void onItemClick(int i, @NotNull View view) {
                Intrinsics.checkNotNullParameter(view, "item");
                FunctionAllListObject.ListEntity listEntity = (FunctionAllListObject.ListEntity)dataList.get(i);
                if (adapter.isEditMode()) {
                    idRemoveList.add(Long.valueOf(listEntity.info.app_id));
                    dataList.remove(i);
                    adapter.notifyDataSetChanged();
                } else {
                    AccessGuard.CaptchaSigner.openFunction(FunctionManageFragment.this.getContext(), listEntity.info);
                }
            }

        });
    }

    @Override
    public void initNet() {
        super.initNet();
        netList = (ApiTask<List<FunctionAllListObject.ListEntity>>)(ApiTask) new ApiTask<List<? extends FunctionAllListObject.ListEntity>>() {
            @Override
            @Nullable
            public List<FunctionAllListObject.ListEntity> doInBackground() throws ApiException {
                if (TextUtils.isEmpty(AppConfig.token)) {
                    return null;
                }
                PermissionInfoObject.DataBean dataBean = null;
                try {
                    ApiClient courseApi = ApiClient.courseApi;
                    String userToken = AppConfig.token;
                    Intrinsics.checkNotNullExpressionValue(userToken, "AppConfig.token");
                    dataBean = courseApi.getPermissionInfo(userToken, "");
                } catch (Exception e) { }
                ApiClient api = ApiClient.courseApi;
                String token = AppConfig.token;
                Intrinsics.checkNotNullExpressionValue(token, "AppConfig.token");
                Iterable listEntity = api.getMyFunctionList(token);
                java.util.ArrayList arrayListEntity = null;
                if (listEntity != null) {
                    // 去掉本地已删除但尚未提交的功能
                    final java.util.ArrayList arrayList = new java.util.ArrayList();
                    for (Object item : listEntity) {
                        final FunctionAllListObject.ListEntity listEntityResult = (FunctionAllListObject.ListEntity)item;
                        if (idRemoveList.contains(Long.valueOf(listEntityResult.info.app_id))) {
                            continue;
                        }
                        arrayList.add(item);
                    }
                    arrayListEntity = arrayList;
                }
                if (arrayListEntity != null) {
                    for (Iterator iterator2 = arrayListEntity.iterator(); iterator2.hasNext();) {
                        final FunctionAllListObject.ListEntity ListEntityObject = (FunctionAllListObject.ListEntity)iterator2.next();
                        ListEntityObject.info.mHasPermission = AccessGuard.hasPermission(ListEntityObject, dataBean);
                    }
                }
                return (List)arrayListEntity;
            }

            @Override
            public void onResult(@Nullable List<? extends FunctionAllListObject.ListEntity> arraylist) {
                if (arraylist == null || arraylist.isEmpty()) {
                    LinearLayout linearlayout = (LinearLayout) findCachedView(R.id.llGoAdd);
                    Intrinsics.checkNotNullExpressionValue(linearlayout, "llGoAdd");
                    linearlayout.setVisibility(View.VISIBLE);
                    dataList.clear();
                    adapter.notifyDataSetChanged();
                    return;
                }
                LinearLayout llgoadd = (LinearLayout) findCachedView(R.id.llGoAdd);
                Intrinsics.checkNotNullExpressionValue(llgoadd, "llGoAdd");
                llgoadd.setVisibility(View.GONE);
                dataList.clear();
                dataList.addAll(arraylist);
                adapter.notifyDataSetChanged();
            }

        };
    }

    @Override
    public void setResume() {
        super.setResume();
        ApiTask<List<FunctionAllListObject.ListEntity>> backgroundtask = netList;
        if (backgroundtask == null)
            Intrinsics.throwUninitializedPropertyAccessException("netList");

        backgroundtask.run();
    }

    @NotNull
    public final ApiTask<java.util.List<FunctionAllListObject.ListEntity>> getNetList() {
        ApiTask<List<FunctionAllListObject.ListEntity>> backgroundtask = netList;
        if (backgroundtask != null)
            return backgroundtask;

        Intrinsics.throwUninitializedPropertyAccessException("netList");
        return null;
    }

    public final void setNetList(@NotNull ApiTask<List<FunctionAllListObject.ListEntity>> backgroundtask) {
        Intrinsics.checkNotNullParameter(backgroundtask, "<set-?>");
        netList = backgroundtask;
    }

    @Override
    public void initView(@NotNull View view, @Nullable Bundle bundle, @NotNull LayoutInflater layoutInflater) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        View footerView = layoutInflater.inflate(com.syvenex.jrwx.R.layout.item_function, null);
        FunctionAdapter myAdapter = adapter;
        Intrinsics.checkNotNullExpressionValue(footerView, "inflate");
        myAdapter.setFooterView(footerView);
        View footerView1 = adapter.getFooterView();
        if (footerView1 != null) {
            footerView1.setVisibility(View.GONE);
        }
    }

    public View findCachedView(int id) {
        if (this.viewCache == null)
            this.viewCache = new HashMap();

        View itemView = (View) viewCache.get(id);
        if (itemView == null) {
            View rootView = this.getView();
            if (rootView == null) {
                return null;
            }
            itemView = rootView.findViewById(id);
            viewCache.put(id, itemView);
        }

        return itemView;
    }

    @Override
    public int getLayoutId() {
        return com.syvenex.jrwx.R.layout.fragment_my_function;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        judgeLazyInit();
    }

    public void judgeLazyInit() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null)
            hashMap.clear();
    }


    public static final class FunctionAdapter extends BaseRecyclerViewAdapter<FunctionAllListObject.ListEntity> implements ItemTouchCallBack.ItemDragSwipe {
        public boolean editMode;

        @Override
        public void fillData(@NotNull BaseViewHolder homeAdapterViewHolder, int i, @NotNull FunctionAllListObject.ListEntity listEntity, int i2) {
            Intrinsics.checkNotNullParameter(homeAdapterViewHolder, "holder");
            Intrinsics.checkNotNullParameter(listEntity, "bean");
            if (BaseRecyclerViewAdapter.Companion.getDEFAULT_VIEW_TYPE() == i2) {
                ImageUtils.loadImage(listEntity.info.icon, (ImageView) homeAdapterViewHolder.findViewById(com.syvenex.jrwx.R.id.sdvIcon));
                if (listEntity.info.mHasPermission) {
                    homeAdapterViewHolder.setVisibility(com.syvenex.jrwx.R.id.ivLock, View.GONE);
                } else {
                    homeAdapterViewHolder.setVisibility(com.syvenex.jrwx.R.id.ivLock, View.VISIBLE);
                }
                homeAdapterViewHolder.setText2(com.syvenex.jrwx.R.id.tv, listEntity.info.title);
                ImageView imageView = (ImageView) homeAdapterViewHolder.findViewById(com.syvenex.jrwx.R.id.ivAction);
                if (editMode) {
                    imageView.setImageResource(com.syvenex.jrwx.R.mipmap.function_del);
                    Intrinsics.checkNotNullExpressionValue(imageView, "ivAction");
                    imageView.setVisibility(View.VISIBLE);
                    return;
                }
                Intrinsics.checkNotNullExpressionValue(imageView, "ivAction");
                imageView.setVisibility(View.GONE);
            }
        }

        public void swapItems(int fromPosition, int toPosition) {
            if (toPosition >= getDataList().size()) {
                toPosition = getDataList().size() - 1;
            }
            if (toPosition < 0 || fromPosition < 0) {
                return;
            }
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(getDataList(), i, i + 1);
                }
                return;
            }
            for (int i2 = fromPosition; i2 >= toPosition + 1; i2--) {
                Collections.swap(getDataList(), i2, i2 - 1);
            }
        }


        @Override
        public void onMove(int fromPosition, int toPosition) {
            swapItems(fromPosition, toPosition);
            if (fromPosition >= getDataList().size()) {
                return;
            }
            int movedTo;
            if (toPosition >= getDataList().size()) {
                // 目标位置超出列表时取最后一项，最小为 0
                movedTo = getDataList().size() - 1;
                if (movedTo < 0) {
                    movedTo = 0;
                }
            } else {
                movedTo = toPosition;
            }
            notifyItemMoved(fromPosition, movedTo);
            Logger.debug("from = " + fromPosition + " to = " + toPosition);
        }

        @Override
        public void onSwiped(int i) {
        }

        @Override
        public void onMoveEnd(int fromPosition, int toPosition) {
        }
        public FunctionAdapter(@NotNull List<FunctionAllListObject.ListEntity> list, boolean z) {
            super(list);
            Intrinsics.checkNotNullParameter(list, "list");
            editMode = z;
        }

        public FunctionAdapter(List list, boolean z, int mask, DefaultConstructorMarker marker) {
            this(list, (mask & 2) != 0 ? false : z);
        }

        @Override
        public int getLayoutID(int i) {
            return com.syvenex.jrwx.R.layout.item_function;
        }

        public final boolean isEditMode() {
            return editMode;
        }

        public final void setEditMode(boolean z) {
            editMode = z;
        }
    }
}
