/*
 * Shows one of several small centred dialogs chosen by the integer flag extra. getLayout reads
 * that flag and the other extras before choosing the layout, so every later method works from
 * those fields. The pay dialog creates and pays an order in the background, then looks up the new
 * expiry and whether the teacher has a VIP room. It then replaces itself with a new instance of
 * this activity in VIP-room mode, carrying those results. The other modes open
 * V2VipTextRoomActivity, BindActivity or TeacherListActivity, and all views are fetched through a
 * lazily built id-to-view cache.
 */
package com.syvenex.jrwx.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.activity.cm.BindActivity;
import com.syvenex.jrwx.activity.v2.V2VipTextRoomActivity;
import com.syvenex.jrwx.model.OrderCreateAndPayObj;
import com.syvenex.jrwx.model.PermissionInfoObject;
import com.syvenex.jrwx.model.TeacherList;
import com.umeng.analytics.MobclickAgent;

import app.util.AppUtils;
import app.util.ApiTask;


import app.api.ApiClient;

import app.quota.AppConfig;

import app.common.DateUtils;

import java.util.Date;
import java.util.HashMap;

import app.cache.StockCache;

import app.exception.ApiException;

import com.syvenex.jrwx.activity.base.BaseActivity;

public final class CustomDialogActivity extends BaseActivity {
    /**
     * Single shared instance whose getters return the TYPE_ constants; onResult uses it to set the
     * flag for the follow-up dialog.
     */
    public static final Companion Companion = new Companion();

    /**
     * Values of the flag extra; a missing flag reads as 0 and so as TYPE_PAY. TYPE_FOLLOW has no
     * layout or branch of its own and is handled by the fallbacks in getLayout and initEvent.
     */
    public static final int TYPE_PAY = 0;
    public static final int TYPE_VIP_ROOM = 1;
    public static final int TYPE_FOLLOW = 2;
    public static final int TYPE_BIND = 3;
    public int flag;
    public boolean hasVipRoom;
    public long teacherId;
    public long skuId;
    /**
     * date and teacherName start empty and getLayout maps null extras to empty too, so the text
     * concatenations in initEvent never show the word null.
     */
    public String date = "";
    public String teacherName = "";
    public boolean inFollowFragment;
    /**
     * Lazily created map from view id to view, filled by _$_findCachedViewById.
     */
    public HashMap<Integer, View> _$_findViewCache;

    @Override
    public int getLayout() {
        // Extras are read here rather than in initData because the flag must be known to choose
        // the layout; initEvent later branches on the fields set here.
        flag = getIntent().getIntExtra("flag", 0);
        inFollowFragment = getIntent().getBooleanExtra("inFollowFragment", false);
        hasVipRoom = getIntent().getBooleanExtra("hasVipRoom", false);
        skuId = getIntent().getLongExtra("skuId", 0L);
        teacherId = getIntent().getLongExtra("teacherId", 0L);
        String dateExtra = getIntent().getStringExtra("date");
        date = dateExtra == null ? "" : dateExtra;
        String nameExtra = getIntent().getStringExtra("teacherName");
        teacherName = nameExtra != null ? nameExtra : "";
        // TYPE_BIND and every other flag, TYPE_FOLLOW included, get custom_dialog2, which is why
        // the bind branch of initEvent rewrites that layout's texts.
        if (flag == TYPE_PAY) {
            return R.layout.custom_dialog0;
        }
        if (flag == TYPE_VIP_ROOM) {
            return R.layout.custom_dialog1;
        }
        if (flag == TYPE_BIND) {
            return R.layout.custom_dialog2;
        }
        return R.layout.custom_dialog2;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initEvent() {
        // Each branch wires only ids from the layout chosen in getLayout; an id from another
        // layout would come back null from the lookup.
        if (flag == TYPE_PAY) {
            ((ImageView) _$_findCachedViewById(R.id.ivClose0)).setOnClickListener(v -> finish());
            ((TextView) _$_findCachedViewById(R.id.tv0)).setOnClickListener(v -> {
                // From the follow list the button opens TeacherListActivity and leaves this dialog
                // open; anywhere else it just closes the dialog.
                if (inFollowFragment) {
                    startActivity(new Intent(CustomDialogActivity.this, TeacherListActivity.class));
                } else {
                    finish();
                }
            });
            ((TextView) _$_findCachedViewById(R.id.tv1)).setOnClickListener(v -> {
                MobclickAgent.onEvent(CustomDialogActivity.this, "follow", "action_test");
                AppUtils.showLoading(CustomDialogActivity.this, "\u8bf7\u7a0d\u540e...");
                // The task keeps its own expireDate and teacherHasVipRoom so that values worked
                // out in doInBackground reach onResult next to the order result.
                new ApiTask<OrderCreateAndPayObj>(getRequestTag()) {
                    public boolean teacherHasVipRoom;
                    public String expireDate = "";

                    public final void setExpireDate(String expireDate) {
                        this.expireDate = expireDate;
                    }

                    public final String getExpireDate() {
                        return expireDate;
                    }

                    public final boolean getTeacherHasVipRoom() {
                        return teacherHasVipRoom;
                    }

                    public final void setTeacherHasVipRoom(boolean teacherHasVipRoom) {
                        this.teacherHasVipRoom = teacherHasVipRoom;
                    }

                    @Override
                    public OrderCreateAndPayObj doInBackground() throws ApiException {
                        // A null order result skips every later lookup, leaving expireDate empty
                        // and teacherHasVipRoom false.
                        OrderCreateAndPayObj obj = ApiClient.INSTANCE.createAndPayOrder(String.valueOf(skuId), "1",
                                AppConfig.token, "alipay");
                        if (obj != null) {
                            SystemClock.sleep(500L);
                            // Read the new membership expiry for this teacher from the refreshed permissions
                            PermissionInfoObject.DataBean permission = ApiClient.INSTANCE.getPermissionInfo(AppConfig.token, "");
                            // Expiry stays null unless a role with the same teacher_id is found;
                            // the loop stops at the first match, so later duplicates are ignored.
                            Long expire = null;
                            if (permission != null && permission.teacher_roles != null) {
                                for (PermissionInfoObject.TeacherRolesBean role : permission.teacher_roles) {
                                    if (role.teacher_id == teacherId) {
                                        expire = role.expire;
                                        break;
                                    }
                                }
                            }
                            if (expire != null) {
                                // expire is read as epoch seconds and multiplied by 1000 into the
                                // milliseconds Date expects, e.g. 86400 becomes 86400000; with no
                                // matching role expireDate keeps its empty default.
                                expireDate = DateUtils.yyyyMMdd.format(new Date(expire.longValue() * 1000L));
                            }
                            // The room flag comes from the cached teacher profile, not from the
                            // server: only an is_viproom of exactly "on" counts, and a missing
                            // teacher, profile or value gives false.
                            TeacherList.ListBean teacher = StockCache.getTeacher(teacherId);
                            String isVipRoom = null;
                            if (teacher != null) {
                                TeacherList.ListBean.ProfileBean profile = teacher.profile;
                                if (profile != null) {
                                    isVipRoom = profile.is_viproom;
                                }
                            }
                            teacherHasVipRoom = "on".equals(isVipRoom);
                        }
                        return obj;
                    }

                    @Override
                    public void onResult(OrderCreateAndPayObj obj) {
                        // The loading indicator is dismissed for every outcome; on a null order
                        // the pay dialog simply stays open.
                        AppUtils.dismissProgress();
                        if (obj != null) {
                            // Passes the expiry, teacher and room flag to the VIP-room instance;
                            // skuId and inFollowFragment are left out because that branch never
                            // reads them.
                            Intent intent = new Intent(CustomDialogActivity.this, CustomDialogActivity.class);
                            intent.putExtra("flag", CustomDialogActivity.Companion.getTYPE_VIP_ROOM());
                            intent.putExtra("date", expireDate);
                            intent.putExtra("teacherId", teacherId);
                            intent.putExtra("teacherName", teacherName);
                            intent.putExtra("hasVipRoom", teacherHasVipRoom);
                            CustomDialogActivity.this.startActivity(intent);
                            CustomDialogActivity.this.finish();
                        }
                    }
                }.run();
            });
        } else if (flag == TYPE_VIP_ROOM) {
            // INVISIBLE hides the button but keeps its space in the layout, unlike GONE.
            if (!hasVipRoom) {
                TextView intoRoomView = (TextView) _$_findCachedViewById(R.id.tvIntoClassRoom);
                intoRoomView.setVisibility(View.INVISIBLE);
            }
            TextView dateView = (TextView) _$_findCachedViewById(R.id.tvDate);
            // An empty date leaves only the suffix text.
            dateView.setText(date + "\u65e5\u5230\u671f");
            TextView intoRoomView = (TextView) _$_findCachedViewById(R.id.tvIntoClassRoom);
            intoRoomView.setText("\u8fdb\u5165" + teacherName + "\u76f4\u64ad\u95f4");
            ((ImageView) _$_findCachedViewById(R.id.ivClose1)).setOnClickListener(v -> finish());
            ((TextView) _$_findCachedViewById(R.id.tvIntoClassRoom)).setOnClickListener(v -> {
                MobclickAgent.onEvent(CustomDialogActivity.this, "follow", "action_test_in");
                // finish does not stop this handler, so the startActivity after it still opens the
                // room for teacherId.
                finish();
                Intent intent = new Intent(CustomDialogActivity.this, V2VipTextRoomActivity.class);
                intent.putExtra("teacherId", teacherId);
                startActivity(intent);
            });
        } else if (flag == TYPE_BIND) {
            ((ImageView) _$_findCachedViewById(R.id.ivClose2)).setOnClickListener(v -> finish());
            // custom_dialog2 is shared with the follow dialog, so the bind variant replaces its
            // content and button text and sends the button to BindActivity.
            TextView contentView = (TextView) _$_findCachedViewById(R.id.tvContent);
            contentView.setText("\u6839\u636e\u76d1\u7ba1\u8981\u6c42\uff0c\u5b66\u5458\u7ed1\u5b9a\u624b\u673a\u53f7\u624d\u53ef\u53d1\u8a00");
            TextView followOtherView = (TextView) _$_findCachedViewById(R.id.tvFollowOther);
            followOtherView.setText("\u7acb\u5373\u7ed1\u5b9a");
            ((TextView) _$_findCachedViewById(R.id.tvFollowOther)).setOnClickListener(v -> {
                startActivity(new Intent(CustomDialogActivity.this, BindActivity.class));
                finish();
            });
        } else {
            ((ImageView) _$_findCachedViewById(R.id.ivClose2)).setOnClickListener(v -> finish());
            ((TextView) _$_findCachedViewById(R.id.tvFollowOther)).setOnClickListener(v -> {
                if (inFollowFragment) {
                    startActivity(new Intent(CustomDialogActivity.this, TeacherListActivity.class));
                } else {
                    finish();
                }
            });
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Centres the window, sizes it to its content and makes the background transparent so the
        // layout floats as a dialog; setAttributes is what applies the changed width and height.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
            window.setAttributes(attributes);
        }
    }

    /**
     * Looks the id up in the cache and calls findViewById only on a miss, storing what it finds. A
     * null result is stored too but still reads as a miss, so a missing id is searched again on
     * each call.
     */
    @Override
    public View _$_findCachedViewById(int i) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap<>();
        }
        View view = _$_findViewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            _$_findViewCache.put(i, view);
        }
        return view;
    }

    /**
     * Empties the cache if it was ever created; later lookups go back to findViewById.
     */
    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap<Integer, View> cache = _$_findViewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    /**
     * Static holder giving getter access to the TYPE_ constants; it keeps no state of its own.
     */
    public static final class Companion {

        public final int getTYPE_PAY() {
            return TYPE_PAY;
        }

        public final int getTYPE_VIP_ROOM() {
            return TYPE_VIP_ROOM;
        }

        public final int getTYPE_FOLLOW() {
            return TYPE_FOLLOW;
        }

        public final int getTYPE_BIND() {
            return TYPE_BIND;
        }

        public Companion() {
        }
    }
}
