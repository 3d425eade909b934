package app.groupdialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.MyStockApi;
import app.cache.StockCache;
import com.syvenex.jrwx.util.SharedPreferencesHelper;
import app.common.StockUtils;
import app.list.BaseRecyclerViewAdapter;
import app.list.BaseViewHolder;
import app.exception.ApiException;
import app.quota.AccessGuard;
import app.quota.AppConfig;
import app.util.ApiTask;
import app.util.ToastUtils;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.activity.market.NewGroupActivity;
import com.syvenex.jrwx.model.GroupInfo;
import com.syvenex.jrwx.model.GroupListObject;
import com.syvenex.jrwx.model.GroupListObject.MyDataEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Metadata;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 修改股票所属自选分组的对话框
 */
@Metadata(bv = {1, 0, 3}, d1 = {"\0p\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0010 \n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\u0018\u00002\u00020\u0001:\u00010B'\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u0012\u0006\u0010\u0006\u001a\u00020\u0005\u0012\b\u0010\u0007\u001a\u0004\u0018\u00010\b\u00a2\u0006\u0002\u0010\tJ\u0012\u0010*\u001a\u00020+2\b\u0010,\u001a\u0004\u0018\u00010-H\u0014J\u0006\u0010.\u001a\u00020+J\u0006\u0010/\u001a\u00020+R\u001c\u0010\n\u001a\u0004\u0018\u00010\u000bX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\f\u0010\r\"\u0004\b\u000e\u0010\u000fR\u000e\u0010\u0004\u001a\u00020\u0005X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0002\u001a\u00020\u0003X\u0082\u000e\u00a2\u0006\u0002\n\0R\u001e\u0010\u0010\u001a\u0012\u0012\u0004\u0012\u00020\u00120\u0011j\b\u0012\u0004\u0012\u00020\u0012`\u0013X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u0014\u001a\u0004\u0018\u00010\u000bX\u0082\u000e\u00a2\u0006\u0002\n\0R!\u0010\u0015\u001a\u0012\u0012\u0004\u0012\u00020\u00160\u0011j\b\u0012\u0004\u0012\u00020\u0016`\u0013\u00a2\u0006\b\n\0\u001a\u0004\b\u0017\u0010\u0018R\u0010\u0010\u0019\u001a\u0004\u0018\u00010\u001aX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u001b\u001a\u0004\u0018\u00010\u000bX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0014\u0010\u001c\u001a\b\u0018\u00010\u001dR\u00020\0X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u0007\u001a\u0004\u0018\u00010\bX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0005X\u0082\u000e\u00a2\u0006\u0002\n\0R'\u0010\u001e\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00160 0\u001f8BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b#\u0010$\u001a\u0004\b!\u0010\"R\u001b\u0010%\u001a\u00020&8BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b)\u0010$\u001a\u0004\b'\u0010(\u00a8\u00061"}, d2 = {"Lcom/syvenex/jrwx/view/dialog/ChangeGroupDialog;", "Landroidx/appcompat/app/AlertDialog;", "context", "Landroid/app/Activity;", "code", "", "name", "listener", "Landroid/content/DialogInterface$OnDismissListener;", "(Landroid/app/Activity;Ljava/lang/String;Ljava/lang/String;Landroid/content/DialogInterface$OnDismissListener;)V", "addGroup", "Landroid/widget/TextView;", "getAddGroup", "()Landroid/widget/TextView;", "setAddGroup", "(Landroid/widget/TextView;)V", "gourpNameList", "Ljava/util/ArrayList;", "Lcom/syvenex/jrwx/model/GroupInfo;", "Lkotlin/collections/ArrayList;", "groupCancle", "groupList", "Lcom/syvenex/jrwx/model/GroupListObject$MyDataEntity;", "getGroupList", "()Ljava/util/ArrayList;", "groupListview", "Landroidx/recyclerview/widget/RecyclerView;", "groupOk", "listadpter", "Lcom/syvenex/jrwx/view/dialog/ChangeGroupDialog$ChangeGroupAdapter;", "netGroup", "Lcom/syvenex/jrwx/net/util/NetRunnable;", "", "getNetGroup", "()Lcom/syvenex/jrwx/net/util/NetRunnable;", "netGroup$delegate", "Lkotlin/Lazy;", "spHelper", "Lcom/syvenex/jrwx/util/SharedPreferencesHelper;", "getSpHelper", "()Lcom/syvenex/jrwx/util/SharedPreferencesHelper;", "spHelper$delegate", "onCreate", "", "savedInstanceState", "Landroid/os/Bundle;", "refresh", "shows", "ChangeGroupAdapter", "app_release"}, k = 1, mv = {1, 4, 0})
public final class ChangeGroupDialog extends AlertDialog {
    @Nullable
    private TextView addGroup;
    private ChangeGroupAdapter listadpter;
    private RecyclerView groupListview;
    private TextView groupCancle;
    private TextView groupOk;
    private Activity context;
    private String code;
    private String name;
    private final DialogInterface.OnDismissListener listener;
    private ArrayList<GroupInfo> gourpNameList;
    @NotNull
    private final ArrayList<MyDataEntity> groupList;
    private final Lazy spHelper$delegate = LazyKt.lazy(new UserSpProvider());
    private final Lazy netGroup$delegate = LazyKt.lazy(new GroupListProvider());

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.dialog_stock_edit_group);
        this.setOnDismissListener(this.listener);
        this.addGroup = (TextView) this.findViewById(R.id.tv_add_group);
        TextView button = this.addGroup;
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (!AccessGuard.CaptchaSigner.check(ChangeGroupDialog.this.context)) {
                    ChangeGroupDialog.this.context.startActivity(new Intent(ChangeGroupDialog.this.context, NewGroupActivity.class));
                }

            }
        });
        this.groupListview = (RecyclerView) this.findViewById(R.id.rclv_group_list);
        this.groupCancle = (TextView) this.findViewById(R.id.tv_dialog_group_cancle);
        button = this.groupCancle;
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ChangeGroupDialog.this.dismiss();
            }
        });
        this.groupOk = (TextView) this.findViewById(R.id.tv_dialog_group_ok);
        button = this.groupOk;
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Iterator<GroupInfo> iterator = ChangeGroupDialog.this.gourpNameList.iterator();

                // 查找第一个被勾选的分组
                GroupInfo firstChecked;
                do {
                    if (!iterator.hasNext()) {
                        firstChecked = null;
                        break;
                    }

                    firstChecked = iterator.next();
                } while (!firstChecked.checked);

                if (firstChecked != null) {
                    (new ApiTask<Boolean>(false) {
                        @Override
                        @Nullable
                        public Boolean doInBackground() throws ApiException {
                            boolean ok = true;
                            for (GroupInfo groupInfo : ChangeGroupDialog.this.gourpNameList) {
                                if (groupInfo.checked) {
                                    if (!StockCache.isInGroup(ChangeGroupDialog.this.code, groupInfo.id)) {
                                        if (MyStockApi.batchStocks(AppConfig.token, groupInfo.id, "add", ChangeGroupDialog.this.code, null) != null) {
                                            StockCache.addStockToGroup(ChangeGroupDialog.this.name, ChangeGroupDialog.this.code, groupInfo.id);
                                        } else {
                                            ok = false;
                                        }
                                    }
                                    continue;
                                }
                                ArrayList<String> codes = new ArrayList<>();
                                codes.add(ChangeGroupDialog.this.code);
                                if (StockCache.isInGroup(ChangeGroupDialog.this.code, groupInfo.id)) {
                                    if (MyStockApi.batchStocks(AppConfig.token, groupInfo.id, "del", ChangeGroupDialog.this.code, null) != null) {
                                        StockCache.delete(codes, groupInfo.id);
                                    } else {
                                        ok = false;
                                    }
                                }
                            }
                            return ok;
                        }

                        @Override
                        public void onResult(@Nullable Boolean isSuccess) {
                            ChangeGroupDialog.this.dismiss();
                            if (isSuccess != null && isSuccess) {
                                ToastUtils.showCenteredMessage("修改完成");
                            }

                        }
                    }).run();
                } else {
                    ChangeGroupDialog.this.dismiss();
                    StockCache.removeStock(ChangeGroupDialog.this.context, ChangeGroupDialog.this.code, RemoveSuccessTask.INSTANCE);
                }

            }
        });
        this.listadpter = new ChangeGroupAdapter(this.gourpNameList);
        RecyclerView listView = this.groupListview;
        if (listView != null) {
            listView.setLayoutManager(new LinearLayoutManager(this.context));
        }

        listView = this.groupListview;
        if (listView != null) {
            listView.setAdapter(this.listadpter);
        }

    }

    @NotNull
    public final ArrayList<MyDataEntity> getGroupList() {
        return this.groupList;
    }

    public final void refresh() {
        this.getNetGroup().run();
    }

    public final void shows() {
        this.getNetGroup().run();
    }

    @Nullable
    public final TextView getAddGroup() {
        return this.addGroup;
    }

    public final void setAddGroup(@Nullable TextView addGroup) {
        this.addGroup = addGroup;
    }

    private final SharedPreferencesHelper getSpHelper() {
        return (SharedPreferencesHelper) this.spHelper$delegate.getValue();
    }

    private final ApiTask<List<? extends MyDataEntity>> getNetGroup() {
        return (ApiTask) this.netGroup$delegate.getValue();
    }

    public ChangeGroupDialog(@NotNull Activity context, @NotNull String code, @NotNull String name, @Nullable DialogInterface.OnDismissListener listener) {
        super(context, R.style.dialogNoTitle);
        this.context = context;
        this.code = code;
        this.name = name;
        this.listener = listener;
        this.gourpNameList = new ArrayList<>();
        this.groupList = new ArrayList<>();
    }

    private final class UserSpProvider implements Function0<SharedPreferencesHelper> {
        @Override
        @NotNull
        public final SharedPreferencesHelper invoke() {
            return new SharedPreferencesHelper(ChangeGroupDialog.this.context, "sp_user");
        }
    }

    private final class GroupListProvider implements Function0<ApiTask<List<? extends MyDataEntity>>> {
        @Override
        @NotNull
        public final ApiTask<List<? extends MyDataEntity>> invoke() {
            return new ApiTask<List<? extends MyDataEntity>>() {
                @Override
                @Nullable
                public List<MyDataEntity> doInBackground() throws ApiException {
                    boolean empty = TextUtils.isEmpty(AppConfig.token);
                    List<MyDataEntity> list = null;
                    if (!empty) {
                        GroupListObject.DataEntity entity = MyStockApi.getGroupList(AppConfig.token, ChangeGroupDialog.this.getSpHelper().get("group_version"));
                        if (entity != null && entity.getRefresh() == 1) {
                            ChangeGroupDialog.this.getSpHelper().put("group_version", entity.getVersion());
                            list = entity.getData();
                            if (list != null && list.size() > 0) {
                                StockCache.saveGroups(list, null);
                            }
                        }
                    }
                    // 网络没有拿到分组时使用本地缓存
                    if (list == null || list.size() == 0) {
                        list = StockCache.getGroups();
                    }
                    if (list != null) {
                        StockUtils.prepareGroupList(list);
                    }
                    return list;
                }

                @Override
                public void onResult(@Nullable List<? extends MyDataEntity> list) {
                    ArrayList<MyDataEntity> groups = new ArrayList<>();
                    if (list != null && list.size() != 0) {
                        groups.addAll(list);
                    } else {
                        MyDataEntity entity = new MyDataEntity();
                        entity.setId(0L);
                        entity.setTitle("自选");
                        groups.add(entity);
                    }
                    if (groups.size() > 0) {
                        for (MyDataEntity entity : groups) {
                            if (entity.getId() == AppConfig.currentGroupId) {
                                AppConfig.currentGroupTitle = entity.getTitle();
                            }
                        }
                        ChangeGroupDialog.this.getGroupList().clear();
                        ChangeGroupDialog.this.getGroupList().addAll(groups);
                        if (ChangeGroupDialog.this.isShowing()) {
                            // 已显示时只补充新出现的分组
                            for (MyDataEntity group : ChangeGroupDialog.this.getGroupList()) {
                                GroupInfo existing = null;
                                for (GroupInfo info : ChangeGroupDialog.this.gourpNameList) {
                                    if (info.id == group.getId()) {
                                        existing = info;
                                        break;
                                    }
                                }
                                if (existing == null) {
                                    boolean has = StockCache.isInGroup(ChangeGroupDialog.this.code, group.getId());
                                    ChangeGroupDialog.this.gourpNameList.add(new GroupInfo(group.getId(), group.getTitle(), has, has));
                                }
                            }
                            if (ChangeGroupDialog.this.listadpter != null) {
                                ChangeGroupDialog.this.listadpter.notifyDataSetChanged();
                            }
                        } else {
                            ChangeGroupDialog.this.gourpNameList.clear();
                            for (MyDataEntity group : ChangeGroupDialog.this.getGroupList()) {
                                boolean has = StockCache.isInGroup(ChangeGroupDialog.this.code, group.getId());
                                ChangeGroupDialog.this.gourpNameList.add(new GroupInfo(group.getId(), group.getTitle(), has, has));
                            }
                            ChangeGroupDialog.this.show();
                        }
                    }
                }
            };
        }
    }

    public final class ChangeGroupAdapter extends BaseRecyclerViewAdapter<GroupInfo> {
        @NotNull
        private ArrayList<GroupInfo> list;

        @NotNull
        public final ArrayList<GroupInfo> getList() {
            return this.list;
        }

        public final void setList(@NotNull ArrayList<GroupInfo> list) {
            this.list = list;
        }

        @Override
        public int getLayoutID(int viewType) {
            return R.layout.item_own_stock_group_change;
        }

        @Override
        public void fillData(@NotNull BaseViewHolder holder, final int index, @NotNull final GroupInfo bean, int itemViewType) {
            final Ref.ObjectRef<CheckBox> chb = new Ref.ObjectRef<>();
            CheckBox checkBox = chb.element = (CheckBox) holder.findViewById(R.id.cb);
            checkBox.setChecked(bean.checked);
            final TextView tvHas = (TextView) holder.findViewById(R.id.tv_has);
            final Ref.ObjectRef<TextView> nameText = new Ref.ObjectRef<>();
            nameText.element = (TextView) holder.findViewById(R.id.tv_name);
            TextView titleView = (TextView) holder.findViewById(R.id.tv_name);
            titleView.setText(bean.title);
            if (bean.localHas) {
                tvHas.setVisibility(View.VISIBLE);
            } else {
                tvHas.setVisibility(View.INVISIBLE);
            }

            CheckBox checkedBox = chb.element;
            checkedBox.setChecked(bean.checked);
            if (bean.checked) {
                nameText.element.setTextColor(ChangeGroupDialog.this.context.getResources().getColor(R.color.v2_colorPrimary));
            } else {
                if (StockUtils.isNightMode()) {
                    nameText.element.setTextColor(ChangeGroupDialog.this.context.getResources().getColor(R.color.stock_title_name_night));
                } else {
                    nameText.element.setTextColor(ChangeGroupDialog.this.context.getResources().getColor(R.color.stock_title_name));
                }
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    if (bean.checked) {
                        GroupInfo groupInfo = ChangeGroupDialog.this.gourpNameList.get(index);
                        groupInfo.checked = false;
                        bean.checked = false;
                        CheckBox box = chb.element;
                        box.setChecked(false);
                        if (StockUtils.isNightMode()) {
                            nameText.element.setTextColor(ChangeGroupDialog.this.context.getResources().getColor(R.color.stock_title_name_night));
                        } else {
                            nameText.element.setTextColor(ChangeGroupDialog.this.context.getResources().getColor(R.color.stock_title_name));
                        }
                    } else {
                        GroupInfo groupInfo = ChangeGroupDialog.this.gourpNameList.get(index);
                        groupInfo.checked = true;
                        bean.checked = true;
                        CheckBox box = chb.element;
                        box.setChecked(true);
                        nameText.element.setTextColor(ChangeGroupDialog.this.context.getResources().getColor(R.color.v2_colorPrimary));
                    }

                }
            });
        }

        public ChangeGroupAdapter(@NotNull ArrayList<GroupInfo> list) {
            super(list);
            this.list = list;
        }
    }
}
