package com.syvenex.jrwx.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.model.ProfileObj;
import com.syvenex.jrwx.model.TeacherList;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.syvenex.jrwx.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.Metadata;

import com.syvenex.jrwx.fragment.BaseFragment;
import app.function.TeacherHomeFragment;
import app.function.TeacherIntroFragment;

import androidx.fragment.app.FragmentTransaction;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(bv = {1, 0, 3}, d1 = "\0b\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0011\n\u0002\b\u0004\n\u0002\u0010\u000b\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\t\n\0\n\u0002\u0010\b\n\0\n\u0002\u0010\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0004\u0018\0 /2\u00020\u0001:\u0001/B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010$\u001a\u00020%H\u0014J\b\u0010&\u001a\u00020'H\u0014J\b\u0010(\u001a\u00020'H\u0014J\b\u0010)\u001a\u00020'H\u0014J\u0012\u0010*\u001a\u00020'2\b\u0010+\u001a\u0004\u0018\u00010,H\u0014J\u000e\u0010-\u001a\u00020'2\u0006\u0010.\u001a\u00020%R\u0010\u0010\u0003\u001a\u0004\u0018\u00010\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u001c\u0010\u0005\u001a\u0004\u0018\u00010\u0006X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0007\u0010\b\"\u0004\b\t\u0010\nR\u001c\u0010\u000b\u001a\u0004\u0018\u00010\fX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\r\u0010\u000e\"\u0004\b\u000f\u0010\u0010R\u0019\u0010\u0011\u001a\b\u0012\u0004\u0012\u00020\u00040\u0012\u00a2\u0006\n\n\u0002\u0010\u0015\u001a\u0004\b\u0013\u0010\u0014R\u000e\u0010\u0016\u001a\u00020\u0017X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u0018\u001a\u0004\u0018\u00010\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0019\u001a\u00020\u0017X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u001a\u001a\u00020\u0017X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u001b\u001a\u0004\u0018\u00010\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u001e\u0010\u001c\u001a\u0012\u0012\u0004\u0012\u00020\u001e0\u001dj\b\u0012\u0004\u0012\u00020\u001e`\u001fX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010 \u001a\u0004\u0018\u00010!X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\"\u001a\u00020#X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u00060", d2 = {"Lcom/syvenex/jrwx/activity/TeacherHomePageActivity;", "Lcom/syvenex/jrwx/activity/base/BaseActivity;", "()V", "cover", "", "fragment0", "Lcom/syvenex/jrwx/fragment/TeacherHomeFragment;", "getFragment0", "()Lcom/syvenex/jrwx/fragment/TeacherHomeFragment;", "setFragment0", "(Lcom/syvenex/jrwx/fragment/TeacherHomeFragment;)V", "fragment1", "Lcom/syvenex/jrwx/fragment/TeacherIntroFragment;", "getFragment1", "()Lcom/syvenex/jrwx/fragment/TeacherIntroFragment;", "setFragment1", "(Lcom/syvenex/jrwx/fragment/TeacherIntroFragment;)V", "fragmentTags", "", "getFragmentTags", "()[Ljava/lang/String;", "[Ljava/lang/String;", "hasVip", "", "intro", "isFollow", "isTryVip", "name", "proObjList", "Ljava/util/ArrayList;", "Lcom/syvenex/jrwx/model/ProfileObj;", "Lkotlin/collections/ArrayList;", "teacherBean", "Lcom/syvenex/jrwx/model/TeacherList$ListBean;", "teacherId", "", "getLayout", "", "initData", "", "initEvent", "initNet", "initView", "savedInstanceState", "Landroid/os/Bundle;", "switchFragment", "checkedId", "Companion", "app_release"}, k = 1, mv = {1, 4, 0})
public final class TeacherHomePageActivity extends BaseActivity {
    @NotNull
    public static final String TEACHER_ID_KEY;
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    public HashMap viewCache;
    @NotNull
    public final String[] fragmentTags = {"teacherHome0", "teacherHome1"};
    @Nullable
    public TeacherHomeFragment fragment0;
    @Nullable
    public TeacherIntroFragment fragment1;
    public long teacherId;
    public TeacherList.ListBean teacherBean;
    public String intro;
    public String name;
    public String cover;
    public boolean isFollow;
    public boolean isTryVip;
    public boolean hasVip;
    public ArrayList<ProfileObj> proObjList = new ArrayList<>();

    @Nullable
    public final TeacherHomeFragment getFragment0() {
        return this.fragment0;
    }

    public final void setFragment0(@Nullable TeacherHomeFragment teacherHomeFragment) {
        this.fragment0 = teacherHomeFragment;
    }

    @Nullable
    public final TeacherIntroFragment getFragment1() {
        return this.fragment1;
    }

    public final void setFragment1(@Nullable TeacherIntroFragment teacherIntroFragment) {
        this.fragment1 = teacherIntroFragment;
    }

    @NotNull
    public final String[] getFragmentTags() {
        return this.fragmentTags;
    }

    @Override
    public void initData() {
        this.teacherId = getIntent().getLongExtra(TEACHER_ID_KEY, 0);
        switchFragment(R.id.rb0);
    }

    @Override
    public void initEvent() {
        ((ImageView) findCachedViewById(com.syvenex.jrwx.R.id.ivBack)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                TeacherHomePageActivity.this.finish();
            }
        });
        ((RadioGroup) findCachedViewById(com.syvenex.jrwx.R.id.rg)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(RadioGroup group, int checkedId) {
                // Enlarge the label of the selected tab
                if (checkedId == R.id.rb0) {
                    ((RadioButton) TeacherHomePageActivity.this.findCachedViewById(com.syvenex.jrwx.R.id.rb0)).setTextSize(18.0F);
                    ((RadioButton) TeacherHomePageActivity.this.findCachedViewById(com.syvenex.jrwx.R.id.rb1)).setTextSize(14.0F);
                } else {
                    ((RadioButton) TeacherHomePageActivity.this.findCachedViewById(com.syvenex.jrwx.R.id.rb0)).setTextSize(14.0F);
                    ((RadioButton) TeacherHomePageActivity.this.findCachedViewById(com.syvenex.jrwx.R.id.rb1)).setTextSize(18.0F);
                }
                TeacherHomePageActivity.this.switchFragment(checkedId);
            }
        });
    }

    @Override
    public void initNet() {
        super.initNet();
    }

    public final void switchFragment(int checkedId) {
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        Intrinsics.checkNotNullExpressionValue(beginTransaction, "supportFragmentManager.beginTransaction()");
        if (checkedId == R.id.rb0) {
            if (this.fragment1 != null) {
                BaseFragment baseLazyFragment = this.fragment1;
                if (baseLazyFragment != null) {
                    beginTransaction.hide(baseLazyFragment);
                    baseLazyFragment.setPause();
                }
            }
            this.fragment0 = (TeacherHomeFragment) getSupportFragmentManager().findFragmentByTag(this.fragmentTags[0]);
            if (this.fragment0 == null) {
                this.fragment0 = new TeacherHomeFragment();
                Bundle bundle = new Bundle();
                bundle.putLong(TeacherHomeFragment.Companion.getTeacherIdKey(), this.teacherId);
                Fragment fragment = this.fragment0;
                if (fragment != null) {
                    fragment.setArguments(bundle);
                }
                TeacherHomeFragment teacherHomeFragment = this.fragment0;
                Intrinsics.checkNotNull(teacherHomeFragment);
                FragmentTransaction addTransaction = beginTransaction.add(R.id.fl, teacherHomeFragment, this.fragmentTags[0]);
                TeacherHomeFragment teacherHomeFragment2 = this.fragment0;
                Intrinsics.checkNotNull(teacherHomeFragment2);
                addTransaction.show(teacherHomeFragment2).commit();
            } else {
                TeacherHomeFragment teacherHomeFragment3 = this.fragment0;
                Intrinsics.checkNotNull(teacherHomeFragment3);
                beginTransaction.show(teacherHomeFragment3).commit();
                BaseFragment baseLazyFragment2 = this.fragment0;
                if (baseLazyFragment2 != null) {
                    baseLazyFragment2.setResume();
                }
            }
        } else if (checkedId == R.id.rb1) {
            if (this.fragment0 != null) {
                BaseFragment baseLazyFragment3 = this.fragment0;
                if (baseLazyFragment3 != null) {
                    beginTransaction.hide(baseLazyFragment3);
                    baseLazyFragment3.setPause();
                }
            }
            this.fragment1 = (TeacherIntroFragment) getSupportFragmentManager().findFragmentByTag(this.fragmentTags[1]);
            if (this.fragment1 == null) {
                this.fragment1 = new TeacherIntroFragment();
                Bundle bundle2 = new Bundle();
                bundle2.putLong(TeacherIntroFragment.Companion.getTeacherIdKey(), this.teacherId);
                Fragment fragment2 = this.fragment1;
                if (fragment2 != null) {
                    fragment2.setArguments(bundle2);
                }
                TeacherIntroFragment teacherIntroFragment = this.fragment1;
                Intrinsics.checkNotNull(teacherIntroFragment);
                FragmentTransaction addTransaction2 = beginTransaction.add(R.id.fl, teacherIntroFragment, this.fragmentTags[1]);
                TeacherIntroFragment teacherIntroFragment2 = this.fragment1;
                Intrinsics.checkNotNull(teacherIntroFragment2);
                addTransaction2.show(teacherIntroFragment2).commit();
                return;
            }
            TeacherIntroFragment teacherIntroFragment3 = this.fragment1;
            Intrinsics.checkNotNull(teacherIntroFragment3);
            beginTransaction.show(teacherIntroFragment3).commit();
            BaseFragment baseLazyFragment4 = this.fragment1;
            if (baseLazyFragment4 != null) {
                baseLazyFragment4.setResume();
            }
        }
    }

    @Override
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(id);
        this.viewCache.put(Integer.valueOf(id), findViewById);
        return findViewById;
    }

    @Override
    public void initView(@Nullable Bundle bundle) {
    }

    @Override
    public void clearCachedViews() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_teacher_home_page;
    }

    static {
        TEACHER_ID_KEY = "teacherId";
    }

    public static final class Companion {
        public Companion() {
        }

        @NotNull
        public final String getTeacherIdKey() {
            return TeacherHomePageActivity.TEACHER_ID_KEY;
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
