package com.syvenex.jrwx.activity.lesstion;

import android.text.TextUtils;

import com.syvenex.jrwx.model.PermissionInfoObject;

import app.api.ApiClient;
import app.quota.AppConfig;
import app.exception.ApiException;
import com.syvenex.jrwx.util.SharedPreferencesHelper;
import app.util.AppUtils;
import app.util.ApiTask;

import java.util.HashMap;
import java.util.List;

import kotlin.Metadata;
import kotlin.jvm.internal.Ref;

@Metadata(bv = {1, 0, 3}, d1 = "\0\u0019\n\0\n\u0002\u0018\u0002\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0002*\u0001\0\b\n\u0018\u00002\n\u0012\u0006\u0012\u0004\u0018\u00010\u00020\u0001J\n\u0010\u0003\u001a\u0004\u0018\u00010\u0002H\u0014J\u0012\u0010\u0004\u001a\u00020\u00052\b\u0010\u0006\u001a\u0004\u0018\u00010\u0002H\u0014\u00a8\u0006\u0007", d2 = {"com/syvenex/jrwx/activity/lesstion/PaySuccessOrFailActivity$getNewPermission$1", "Lcom/syvenex/jrwx/net/util/NetRunnable;", "", "doInBackground", "onPostExecute", "", "s", "app_release"}, k = 1, mv = {1, 4, 0})
public final class PermissionSyncTask extends ApiTask<String> {
    public final Ref.ObjectRef<SharedPreferencesHelper> prefsRef;
    
    public PermissionSyncTask(Ref.ObjectRef<SharedPreferencesHelper> prefsRef, boolean canStatusBar) {
        super(canStatusBar);
        this.prefsRef = prefsRef;
    }
    
    @java.lang.Override()
    @org.jetbrains.annotations.Nullable()
    public String doInBackground() throws ApiException {
        ApiClient client = ApiClient.INSTANCE;
        String token = AppConfig.token;
        PermissionInfoObject.DataBean bean = client.getPermissionInfo(token, "", 2);
        if (bean != null) {
            String saved = prefsRef.element.getString(String.valueOf(AppConfig.userId), "");
            HashMap<String, String> map;
            if (TextUtils.isEmpty(saved)) {
                map = new HashMap<>();
            } else {
                map = (HashMap<String, String>) AppUtils.fromJsonWithType(saved, new StringMapTypeToken().getType());
            }
            List<PermissionInfoObject.TeacherRolesBean> teacher_roles = bean.teacher_roles;
            if (teacher_roles != null) {
                int size = teacher_roles.size();
                for (int i = 0; i < size; i++) {
                    long teacher_id = teacher_roles.get(i).teacher_id;
                    long expire = teacher_roles.get(i).expire;
                    // A changed expiry date since the last sync raises the renewal tip again
                    if (map.containsKey(String.valueOf(teacher_id) + "expire_date")) {
                        String storedExpire = map.get(String.valueOf(teacher_id) + "expire_date");
                        if (TextUtils.isEmpty(storedExpire)) {
                            map.put(String.valueOf(teacher_id) + "tip", "0");
                        } else if (!TextUtils.equals(storedExpire, String.valueOf(expire))) {
                            map.put(String.valueOf(teacher_id) + "tip", "1");
                            map.put(String.valueOf(teacher_id) + "over_tip", "0");
                        }
                        map.put(String.valueOf(teacher_id) + "expire_date", String.valueOf(expire));
                    } else {
                        map.put(String.valueOf(teacher_id) + "tip", "0");
                        map.put(String.valueOf(teacher_id) + "expire_date", String.valueOf(expire));
                    }
                }
            }
            prefsRef.element.putString(String.valueOf(AppConfig.userId), AppUtils.toJson(map));
        }
        return null;
    }
    
    @java.lang.Override()
    public void onResult(@org.jetbrains.annotations.Nullable()
    String s) {
    }
}
