/*
 * Shows a scrollable list of teachers whose content and order depend on the integer "position"
 * extra read in initData. Each branch builds an ApiTask whose doInBackground fetches the teacher
 * list, filters or annotates the beans and tags each kept bean with an mType from Companion, and
 * whose onResult refills mList and notifies the adapter. The filtered branches start their task at
 * once, while only the default branch stores its task in runnable, which onResume re-runs. Views
 * are looked up through findCachedViewById, which keeps findViewById results per id until
 * clearFindViewByIdCache empties the map.
 */
package com.syvenex.jrwx.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.function.TeacherListAdapter;
import app.api.ApiClient;
import com.syvenex.jrwx.activity.base.BaseActivity;
import kotlin.collections.CollectionsKt;
import app.quota.AppConfig;
import app.exception.ApiException;
import app.util.ApiTask;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.TeacherList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Lists teachers, filtered by the type passed in the "position" extra.
 */
public final class TeacherListActivity extends BaseActivity {
    /**
     * Built in initData over mList; every onResult calls notifyDataSetChanged on it after changing
     * mList.
     */
    public TeacherListAdapter adapter;
    /**
     * Stays null unless initData takes the default branch, so onResume does nothing for the other
     * types.
     */
    public ApiTask<List<TeacherList.ListBean>> runnable;
    /**
     * Changed only in place with clear then addAll and never reassigned after construction.
     */
    public ArrayList<TeacherList.ListBean> mList = new ArrayList<>();
    /**
     * Keyed by view id; created and filled lazily by findCachedViewById.
     */
    public HashMap viewCache;
    /**
     * Equals the fallback initData uses when the intent has no "position" extra, and that case
     * selects the final else branch.
     */
    public static final int TYPE_DEFAULT = -1;
    public static final int TYPE_TRAINING = 1;
    public static final int TYPE_LIVE = 0;
    public static final int TYPE_TEXT_LIVE = 2;
    /**
     * The tasks read the type constants through this instance when tagging beans with mType.
     */
    public static final TeacherListActivity.Companion Companion = new TeacherListActivity.Companion();
    
    @Override
    public int getLayout() {
        return R.layout.activity_follow_teach_list;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Only the plain teacher list is reloaded each time the screen is shown
        ApiTask<List<TeacherList.ListBean>> current = runnable;
        // runnable is assigned only in the default branch of initData; for live, text live and
        // training it stays null and nothing reloads here.
        if (current != null) {
            current.run();
        }
    }
    
    @Override
    public void initData() {
        // A missing extra gives -1, and any value other than 0, 1 or 2 falls through to the final
        // else branch, so 5 also shows the plain list.
        int intExtra = getIntent().getIntExtra("position", -1);
        RecyclerView view = (RecyclerView) findCachedViewById(com.syvenex.jrwx.R.id.rv);
        view.setLayoutManager(new LinearLayoutManager(this));
        this.adapter = new TeacherListAdapter(mList, this, false);
        // Same id as the lookup above, so this call returns the cached RecyclerView instead of
        // calling findViewById again.
        RecyclerView view1 = (RecyclerView) findCachedViewById(com.syvenex.jrwx.R.id.rv);
        view1.setAdapter(adapter);
        if (intExtra == TYPE_LIVE) {
            TextView view2 = (TextView) findCachedViewById(com.syvenex.jrwx.R.id.tv_topTitle);
            // Each branch sets its own fixed title text before starting its load.
            view2.setText("\u76f4\u64ad");
            // The task is started straight away with run() and not stored, so this list loads once
            // per initData call.
            new ApiTask<List<? extends TeacherList.ListBean>>() {
                @Override
                public List<TeacherList.ListBean> doInBackground() throws ApiException {
                    // Every branch fetches with the same argument 4 and differs only in how it
                    // treats the result.
                    List<TeacherList.ListBean> list = ApiClient.INSTANCE.getTeacherList(4);
                    // A separate list is filled here; mList is replaced and the adapter is told
                    // only in onResult.
                    ArrayList<TeacherList.ListBean> filtered = new ArrayList<>();
                    if (list != null) {
                        for (TeacherList.ListBean bean : list) {
                            TeacherList.ListBean.ProfileBean profile = bean.profile;
                            // TextUtils.equals accepts null, so a bean without a profile or with a
                            // null is_live is skipped instead of failing.
                            if (TextUtils.equals("on", profile != null ? profile.is_live : null)) {
                                bean.mType = Companion.getTypeLive();
                                filtered.add(bean);
                                // Shuffling after every add means the last shuffle follows the
                                // last matching bean, so filtered ends in a random order on each
                                // load.
                                Collections.shuffle(filtered);
                            }
                        }
                    }
                    // The filtered list is returned, or null when the server list is null. onResult
                    // only checks it for null, so an empty filtered result still refreshes the adapter.
                    return list != null ? filtered : null;
                }

                @Override
                public void onResult(List<? extends TeacherList.ListBean> list) {
                    if (list != null) {
                        mList.clear();
                        mList.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                }
            }.run();
        } else if (intExtra == TYPE_TEXT_LIVE) {
            TextView view2 = (TextView) findCachedViewById(com.syvenex.jrwx.R.id.tv_topTitle);
            view2.setText("\u6587\u5b57\u76f4\u64ad");
            new ApiTask<List<? extends TeacherList.ListBean>>() {
                @Override
                public List<TeacherList.ListBean> doInBackground() throws ApiException {
                    List<TeacherList.ListBean> list = ApiClient.INSTANCE.getTeacherList(4);
                    ArrayList<TeacherList.ListBean> filtered = new ArrayList<>();
                    if (list != null) {
                        for (TeacherList.ListBean bean : list) {
                            TeacherList.ListBean.ProfileBean profile = bean.profile;
                            // Same is_live test as the live branch with the arguments swapped,
                            // which TextUtils.equals treats alike; only the mType differs.
                            if (TextUtils.equals(profile != null ? profile.is_live : null, "on")) {
                                bean.mType = Companion.getTypeTextLive();
                                filtered.add(bean);
                                List<TeacherList.ListBean> list1 = filtered;
                                // Because a sort follows each add once two beans are in, filtered
                                // is fully sorted by TitleComparator after the loop; with a single
                                // match no sort runs.
                                if (list1.size() > 1) {
                                    CollectionsKt.sortWith(list1, new TitleComparator<TeacherList.ListBean>());
                                }
                            }
                        }
                    }
                    return list != null ? filtered : null;
                }

                @Override
                public void onResult(List<? extends TeacherList.ListBean> list) {
                    if (list != null) {
                        mList.clear();
                        mList.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                }
            }.run();
        } else if (intExtra == TYPE_TRAINING) {
            TextView view2 = (TextView) findCachedViewById(com.syvenex.jrwx.R.id.tv_topTitle);
            view2.setText("\u8bfe\u7a0b\u57f9\u8bad");
            new ApiTask<List<? extends TeacherList.ListBean>>() {
                @Override
                public List<TeacherList.ListBean> doInBackground() throws ApiException {
                    List<TeacherList.ListBean> list = ApiClient.INSTANCE.getTeacherList(4);
                    ArrayList<TeacherList.ListBean> filtered = new ArrayList<>();
                    if (list != null) {
                        for (TeacherList.ListBean bean : list) {
                            TeacherList.ListBean.ProfileBean profile = bean.profile;
                            // Training keeps beans whose is_video is "on" and leaves them in
                            // server order.
                            if (TextUtils.equals("on", profile != null ? profile.is_video : null)) {
                                bean.mType = Companion.getTypeTraining();
                                filtered.add(bean);
                            }
                        }
                    }
                    return list != null ? filtered : null;
                }

                @Override
                public void onResult(List<? extends TeacherList.ListBean> list) {
                    if (list != null) {
                        mList.clear();
                        mList.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                }
            }.run();
        } else {
            TextView view2 = (TextView) findCachedViewById(com.syvenex.jrwx.R.id.tv_topTitle);
            view2.setText("\u8001\u5e08\u5217\u8868");
            // Unlike the other tasks this one is given getRequestTag() and is stored rather than
            // run, cast through the raw ApiTask type to fit the field's element type.
            runnable = (ApiTask<List<TeacherList.ListBean>>) (ApiTask) new ApiTask<List<? extends TeacherList.ListBean>>(getRequestTag()) {
                @Override
                public List<TeacherList.ListBean> doInBackground() throws ApiException {
                    List<TeacherList.ListBean> list = ApiClient.INSTANCE.getTeacherList(4);
                    String token = AppConfig.token;
                    // Ids of the followed teachers; the third argument keeps its default value
                    List followedIds = ApiClient.INSTANCE.getFollowIds("teacher", token);
                    // If either list is null the loop is skipped, so the server list, or null, is
                    // returned with no isFollow or mType set here.
                    if (list != null && followedIds != null) {
                        for (TeacherList.ListBean bean : list) {
                            // Example: followedIds [7, 12] and a bean with teacher_id 12: 7 fails,
                            // 12 matches, isFollow becomes true and break ends the inner loop for
                            // that bean.
                            for (Number number : (List<Number>) followedIds) {
                                long longValue = number.longValue();
                                TeacherList.ListBean.ProfileBean profile = bean.profile;
                                if (profile != null && profile.teacher_id == longValue) {
                                    bean.info.isFollow = true;
                                    break;
                                }
                            }
                            // Every bean gets the default type, followed or not.
                            bean.mType = Companion.getTypeDefault();
                        }
                    }
                    // Not filtered: all fetched teachers are returned, with isFollow marking the
                    // followed ones.
                    return list;
                }

                @Override
                public void onResult(List<? extends TeacherList.ListBean> list) {
                    if (list != null) {
                        // Like the filtered branches, this replaces mList with the whole
                        // returned list only when the load has finished.
                        mList.clear();
                        mList.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                }
            };
        }
    }
    
    @Override
    public void initEvent() {
        ((ImageView) findCachedViewById(com.syvenex.jrwx.R.id.iv_topLeft)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Tapping the top-left image closes the screen.
                TeacherListActivity.this.finish();
            }
        });
    }
    
    @Override
    public View findCachedViewById(int id) {
        // The map is created on the first lookup, so it stays null until a view is requested.
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        // A null from findViewById is stored too, but since this check is on null, the next call
        // for that id looks it up again.
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
    
    @Override
    public void initView(Bundle savedInstanceState) {
    }
    
    @Override
    public void clearFindViewByIdCache() {
        // After clearing, later findCachedViewById calls go back to findViewById for every id.
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }
    
    public TeacherListActivity() {
        super();
    }
    
    /**
     * Each getter returns one of the outer class constants; the tasks call them to set mType.
     */
    public static final class Companion {
        
        public final int getTypeDefault() {
            return TeacherListActivity.TYPE_DEFAULT;
        }
        
        public final int getTypeTraining() {
            return TeacherListActivity.TYPE_TRAINING;
        }
        
        public final int getTypeLive() {
            return TeacherListActivity.TYPE_LIVE;
        }
        
        public final int getTypeTextLive() {
            return TeacherListActivity.TYPE_TEXT_LIVE;
        }
        
        public Companion() {
            super();
        }
    }
}
