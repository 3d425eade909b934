/*
 * Shows the functions the signed-in user holds, each as a row with an icon, a title and an expiry
 * date. Every time the fragment resumes it fetches the full function list and the user's
 * permission info in one background task. It keeps only the charge entries that AccessGuard
 * accepts. The kept entries then replace the contents of dataList, the same list the adapter was
 * built on. Views are looked up through an id-keyed cache that onDestroyView empties, so a later
 * view hierarchy never gets views from an earlier one.
 */
package app.function;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiClient;
import app.common.ImageUtils;
import com.syvenex.jrwx.R;
import app.list.BaseRecyclerViewAdapter;
import app.list.BaseViewHolder;
import app.quota.AccessGuard;
import app.quota.AppConfig;
import app.util.ApiTask;

import com.syvenex.jrwx.model.PermissionInfoObject;
import com.syvenex.jrwx.model.v4.FunctionAllListObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import app.exception.ApiException;

public final class FunctionUserFragment extends BaseLazyFragment {
    // Views looked up by id, kept until the view is destroyed
    public HashMap viewCache;

    /**
     * This is the same list instance handed to the adapter below, so clearing and refilling it in
     * onResult changes what the adapter shows; it is never reassigned.
     */
    public final ArrayList<FunctionAllListObject.ListEntity> dataList = new ArrayList();

    public final FunctionListAdapter adapter = new FunctionListAdapter(this.dataList);

    @Override
    public int getLayoutId() {
        return com.syvenex.jrwx.R.layout.fragment_function_user;
    }

    @Override
    public void initData() {
        // Both lookups go through findCachedView, so the view must already exist; if getView() is
        // still null this returns null and the cast value throws on use.
        RecyclerView recyclerView = (RecyclerView) findCachedView(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        RecyclerView recyclerView2 = (RecyclerView) findCachedView(R.id.rv);
        recyclerView2.setAdapter(this.adapter);
    }

    @Override
    public void initEvent() {
    }

    @Override
    public void initNet() {
        super.initNet();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen always refetches both the function
        // list and the permissions for the current AppConfig.token.
        new ApiTask<List<? extends FunctionAllListObject.ListEntity>>(this.logTag) {
            @Override
            public List<FunctionAllListObject.ListEntity> doInBackground() throws ApiException {
                ApiClient courseApi = ApiClient.INSTANCE;
                FunctionAllListObject object2 = courseApi.getFunctionAllList();
                ApiClient courseApi2 = ApiClient.INSTANCE;
                String str = AppConfig.token;
                PermissionInfoObject.DataBean dataBean = courseApi2.getPermissionInfo(str);

                // Stays null when the response or its charge_list is missing; onResult then leaves
                // the shown rows as they were, whereas an all-filtered-out list is empty and
                // clears them.
                List list = null;
                if (object2 != null) {
                    Iterable chargeList = object2.charge_list;
                    if (chargeList != null) {
                        list = new ArrayList();
                        // Keep only the entries the user has permission for
                        for (Object o : chargeList) {
                            if (AccessGuard.hasPermission((FunctionAllListObject.ListEntity) o, dataBean)) {
                                list.add(o);
                            }
                        }
                    }
                }
                return list;
            }

            @Override
            public void onResult(List<? extends FunctionAllListObject.ListEntity> list) {
                // A non-null list, even an empty one, replaces every current row before the
                // adapter is told to redraw.
                if (list != null) {
                    FunctionUserFragment.this.getDataList().clear();
                    FunctionUserFragment.this.getDataList().addAll(list);
                    FunctionUserFragment.this.getAdapter().notifyDataSetChanged();
                }
            }
        }.run();
    }

    public final FunctionListAdapter getAdapter() {
        return this.adapter;
    }

    public final ArrayList<FunctionAllListObject.ListEntity> getDataList() {
        return this.dataList;
    }

    /**
     * Returns the cached view for an id when there is one; otherwise it searches the current root
     * view and stores the result, so each id is searched at most once per view lifetime. With no
     * root view it returns null and caches nothing.
     */
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View view2 = getView();
        if (view2 == null) {
            return null;
        }
        view = view2.findViewById(i);
        this.viewCache.put(Integer.valueOf(i), view);
        return view;
    }

    @Override
    public void initView(View view, Bundle bundle, LayoutInflater layoutInflater) {
    }

    /**
     * Only empties the map; the map itself is kept and reused by the next findCachedView call.
     */
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    public final class FunctionListAdapter extends BaseRecyclerViewAdapter<FunctionAllListObject.ListEntity> {

        /**
         * One formatter per adapter, reused for every row, printing dates as year-month-day.
         */
        public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

        public FunctionListAdapter(List<FunctionAllListObject.ListEntity> list) {
            super(list);
        }

        public final SimpleDateFormat getDateFormat() {
            return this.dateFormat;
        }

        @Override
        public int getLayoutID(int i) {
            return com.syvenex.jrwx.R.layout.item_my_lesson;
        }

        @Override
        public int getItemType(int i) {
            return 0;
        }

        @Override
        public void fillData(BaseViewHolder baseViewHolder, int i, FunctionAllListObject.ListEntity listEntity, int i2) {
            ImageUtils.loadImage(listEntity.info.icon, (ImageView) baseViewHolder.findViewById(com.syvenex.jrwx.R.id.sdv));
            // mExpire is taken as seconds and scaled to milliseconds for Date; for example 60
            // becomes 60000.
            String format = this.dateFormat.format(new Date(listEntity.mExpire * 1000));
            baseViewHolder.findViewById(com.syvenex.jrwx.R.id.tvTime);
            baseViewHolder.setText(com.syvenex.jrwx.R.id.tvName, listEntity.info.title);
            baseViewHolder.setText(com.syvenex.jrwx.R.id.tvTime, "功能到期时间 " + format);
            // 8 is View.GONE, so the fee field takes no space in these rows.
            baseViewHolder.setVisibility(com.syvenex.jrwx.R.id.tvFee, 8);
        }
    }
}
