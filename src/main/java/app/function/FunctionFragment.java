package app.function;

import com.syvenex.jrwx.fragment.BaseFragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.activity.cm.V2UserCenterActivity;
import com.syvenex.jrwx.activity.cm.LoginActivity;
import com.syvenex.jrwx.activity.cm.WebViewActivity;
import com.syvenex.jrwx.model.v4.FunctionAllListObject;

import app.util.ApiTask;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.List;

import app.cache.StockCache;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.exception.ApiException;

import app.quota.AppConfig;

import app.api.ApiClient;

import app.api.H5Urls;

import app.common.ImageUtils;


import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = "\0d\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0011\n\u0002\u0010\u000e\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\u0010\u000b\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\b\n\u0002\u0010 \n\u0002\u0010\t\n\u0002\b\u0003\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u001e\u001a\u00020\u0004H\u0014J\b\u0010\u001f\u001a\u00020 H\u0014J\b\u0010!\u001a\u00020 H\u0014J\"\u0010\"\u001a\u00020 2\u0006\u0010#\u001a\u00020$2\b\u0010%\u001a\u0004\u0018\u00010&2\u0006\u0010'\u001a\u00020(H\u0014J\b\u0010)\u001a\u00020 H\u0016J\b\u0010*\u001a\u00020 H\u0016J\u0006\u0010+\u001a\u00020 J\u0006\u0010,\u001a\u00020 J$\u0010-\u001a\u00020 2\u0006\u0010.\u001a\u00020\u00042\u0006\u0010/\u001a\u00020\u001d2\f\u00100\u001a\b\u0012\u0004\u0012\u00020201J\u000e\u00103\u001a\u00020 2\u0006\u00104\u001a\u00020\u0004R\u001a\u0010\u0003\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\bR\u001c\u0010\t\u001a\u0004\u0018\u00010\nX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000b\u0010\f\"\u0004\b\r\u0010\u000eR\u001c\u0010\u000f\u001a\u0004\u0018\u00010\u0010X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0011\u0010\u0012\"\u0004\b\u0013\u0010\u0014R\u0019\u0010\u0015\u001a\b\u0012\u0004\u0012\u00020\u00170\u0016\u00a2\u0006\n\n\u0002\u0010\u001a\u001a\u0004\b\u0018\u0010\u0019R\u0014\u0010\u001b\u001a\b\u0012\u0004\u0012\u00020\u001d0\u001cX\u0082.\u00a2\u0006\u0002\n\0\u00a8\u00065", d2 = {"Lcom/syvenex/jrwx/fragment/FunctionFragment;",
        "Lcom/syvenex/jrwx/fragment/BaseFragment;", "()V", "checkId", "", "getCheckId", "()I", "setCheckId", "(I)V",
        "fragment0", "Lcom/syvenex/jrwx/fragment/AllFunctionFragment;", "getFragment0",
        "()Lcom/syvenex/jrwx/fragment/AllFunctionFragment;", "setFragment0",
        "(Lcom/syvenex/jrwx/fragment/AllFunctionFragment;)V", "fragment1", "Lcom/syvenex/jrwx/fragment/MyFunctionFragment;",
        "getFragment1", "()Lcom/syvenex/jrwx/fragment/MyFunctionFragment;", "setFragment1",
        "(Lcom/syvenex/jrwx/fragment/MyFunctionFragment;)V", "fragmentTags", "", "", "getFragmentTags",
        "()[Ljava/lang/String;", "[Ljava/lang/String;", "netVip", "Lcom/syvenex/jrwx/net/util/NetRunnable;", "",
        "getLayoutId", "initData", "", "initEvent", "initView", "view", "Landroid/view/View;", "savedInstanceState",
        "Landroid/os/Bundle;", "inflater", "Landroid/view/LayoutInflater;", "onDestroy", "setResume", "showAll",
        "showMy", "showPage", "index", "edit", "idList", "", "", "switchFragment", "checkedId", "app_release"}, k = 1, mv = {1,
        4, 0})
public final class FunctionFragment extends BaseFragment {
    public HashMap _$_findViewCache;
    @NotNull
    public final String[] fragmentTags = {"function0", "function1"};
    public int checkId = R.id.rb0;
    @Nullable
    public AllFunctionFragment fragment0;
    @Nullable
    public FunctionManageFragment fragment1;
    public ApiTask<Boolean> netVip;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @NotNull
    public final String[] getFragmentTags() {
        return this.fragmentTags;
    }

    public final int getCheckId() {
        return this.checkId;
    }

    public final void setCheckId(int checkId) {
        this.checkId = checkId;
    }

    @Nullable
    public final AllFunctionFragment getFragment0() {
        return this.fragment0;
    }

    public final void setFragment0(@Nullable AllFunctionFragment allFunctionFragment) {
        this.fragment0 = allFunctionFragment;
    }

    @Nullable
    public final FunctionManageFragment getFragment1() {
        return this.fragment1;
    }

    public final void setFragment1(@Nullable FunctionManageFragment myFunctionFragment) {
        this.fragment1 = myFunctionFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_function;
    }

    @Override
    public void initEvent() {
        ((TextView) _$_findCachedViewById(R.id.tvLogin)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FunctionFragment.this.startActivity(new Intent(FunctionFragment.this.getContext(), LoginActivity.class));
            }
        });
        ((ImageView) _$_findCachedViewById(R.id.ivIcon)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FunctionFragment.this.startActivity(new Intent(FunctionFragment.this.getContext(), V2UserCenterActivity.class));
            }
        });
        ((RadioGroup) _$_findCachedViewById(R.id.rg)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The selected tab gets the larger text
                if (checkedId == R.id.rb0) {
                    ((RadioButton) FunctionFragment.this._$_findCachedViewById(R.id.rb0)).setTextSize(18.0f);
                    ((RadioButton) FunctionFragment.this._$_findCachedViewById(R.id.rb1)).setTextSize(14.0f);
                } else {
                    ((RadioButton) FunctionFragment.this._$_findCachedViewById(R.id.rb0)).setTextSize(14.0f);
                    ((RadioButton) FunctionFragment.this._$_findCachedViewById(R.id.rb1)).setTextSize(18.0f);
                }
                FunctionFragment.this.setCheckId(checkedId);
                FunctionFragment.this.switchFragment(checkedId);
            }
        });
        ((TextView) _$_findCachedViewById(R.id.tvAction)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextView actionView = (TextView) FunctionFragment.this._$_findCachedViewById(R.id.tvAction);
                Intrinsics.checkNotNullExpressionValue(actionView, "tvAction");
                if (actionView.getText().toString().equals(FunctionFragment.this.getString(R.string.done))) {
                    AllFunctionFragment allFunctionFragment = FunctionFragment.this.getFragment0();
                    if (allFunctionFragment != null) {
                        TextView actionView2 = (TextView) FunctionFragment.this._$_findCachedViewById(R.id.tvAction);
                        Intrinsics.checkNotNullExpressionValue(actionView2, "tvAction");
                        RadioButton radioButton = (RadioButton) FunctionFragment.this._$_findCachedViewById(R.id.rb1);
                        Intrinsics.checkNotNullExpressionValue(radioButton, "rb1");
                        allFunctionFragment.editDone(actionView2, radioButton);
                    }
                } else {
                    Intent intent = new Intent(FunctionFragment.this.getContext(), WebViewActivity.class);
                    intent.putExtra(WebViewActivity.EXTRA_URL, H5Urls.H5_BASE_PATH + "allExplain.html");
                    intent.putExtra("title", "说明");
                    FunctionFragment.this.startActivity(intent);
                }
            }
        });
    }

    @Override
    public void initView(@NotNull View view, @Nullable Bundle bundle, @NotNull LayoutInflater layoutInflater) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        TextView textView = (TextView) _$_findCachedViewById(R.id.tvLogin);
        Intrinsics.checkNotNullExpressionValue(textView, "tvLogin");
        textView.setVisibility(0);
        TextView textView2 = (TextView) _$_findCachedViewById(R.id.tvAction);
        Intrinsics.checkNotNullExpressionValue(textView2, "tvAction");
        textView2.setVisibility(0);
        ImageView imageView = (ImageView) _$_findCachedViewById(R.id.iv_topLeft);
        Intrinsics.checkNotNullExpressionValue(imageView, "iv_topLeft");
        imageView.setVisibility(8);
    }

    @Override
    public void initData() {
        // Switch to the "my" tab when the user already has functions
        new ApiTask<List<FunctionAllListObject.ListEntity>>() {
            @Override
            @Nullable
            public List<FunctionAllListObject.ListEntity> doInBackground() throws ApiException {
                if (TextUtils.isEmpty(AppConfig.token)) {
                    return null;
                }
                ApiClient apiClient = ApiClient.INSTANCE;
                String token = AppConfig.token;
                Intrinsics.checkNotNullExpressionValue(token, "CommonData.uToken");
                return apiClient.getFunctionAllList(token, 0);
            }

            @Override
            public void onResult(@Nullable List<FunctionAllListObject.ListEntity> list) {
                if (list != null && !list.isEmpty()) {
                    RadioButton radioButton = (RadioButton) FunctionFragment.this._$_findCachedViewById(R.id.rb1);
                    Intrinsics.checkNotNullExpressionValue(radioButton, "rb1");
                    radioButton.setChecked(true);
                }
            }
        }.run();
        this.netVip = new ApiTask<Boolean>() {
            @Override
            @Nullable
            public Boolean doInBackground() {
                return StockCache.isVip();
            }

            @Override
            public void onResult(@Nullable Boolean isVip) {
                if (isVip != null && isVip) {
                    ImageView imageView = (ImageView) FunctionFragment.this._$_findCachedViewById(R.id.ivVip);
                    Intrinsics.checkNotNullExpressionValue(imageView, "ivVip");
                    imageView.setVisibility(0);
                } else {
                    ImageView imageView = (ImageView) FunctionFragment.this._$_findCachedViewById(R.id.ivVip);
                    Intrinsics.checkNotNullExpressionValue(imageView, "ivVip");
                    imageView.setVisibility(8);
                }
            }
        };
    }

    public final void showMy() {
        RadioButton radioButton = (RadioButton) _$_findCachedViewById(R.id.rb1);
        Intrinsics.checkNotNullExpressionValue(radioButton, "rb1");
        radioButton.setChecked(true);
    }

    public final void showAll() {
        RadioButton radioButton = (RadioButton) _$_findCachedViewById(R.id.rb0);
        Intrinsics.checkNotNullExpressionValue(radioButton, "rb0");
        radioButton.setChecked(true);
    }

    public final void showPage(int index, boolean edit, @NotNull List<Long> idList) {
        Intrinsics.checkNotNullParameter(idList, "idList");
        if (index == 0) {
            AllFunctionFragment allFunctionFragment = this.fragment0;
            if (allFunctionFragment != null) {
                allFunctionFragment.setEdit(edit, idList);
            }
            RadioButton radioButton = (RadioButton) _$_findCachedViewById(R.id.rb0);
            Intrinsics.checkNotNullExpressionValue(radioButton, "rb0");
            radioButton.setChecked(true);
            TextView textView = (TextView) _$_findCachedViewById(R.id.tvAction);
            Intrinsics.checkNotNullExpressionValue(textView, "tvAction");
            textView.setText(getString(R.string.done));
            if (edit) {
                RadioButton radioButton2 = (RadioButton) _$_findCachedViewById(R.id.rb1);
                Intrinsics.checkNotNullExpressionValue(radioButton2, "rb1");
                radioButton2.setEnabled(false);
                return;
            }
            return;
        }
        showMy();
    }

    public final void switchFragment(int checkedId) {
        Fragment baseFragment;
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        Intrinsics.checkNotNullExpressionValue(transaction, "childFragmentManager.beginTransaction()");
        if (checkedId == R.id.rb0) {
            FunctionManageFragment myFunctionFragment = this.fragment1;
            if (myFunctionFragment != null) {
                transaction.hide(myFunctionFragment);
                myFunctionFragment.setPause();
            }
            this.fragment0 = (AllFunctionFragment) getChildFragmentManager().findFragmentByTag(this.fragmentTags[0]);
            if (this.fragment0 == null) {
                this.fragment0 = new AllFunctionFragment();
                AllFunctionFragment allFunctionFragment = this.fragment0;
                if (allFunctionFragment != null) {
                    transaction.add(R.id.fl_content, allFunctionFragment, this.fragmentTags[0]);
                }
                baseFragment = this.fragment0;
                if (baseFragment != null) {
                    transaction.show(baseFragment).commit();
                }
            } else {
                transaction.show(this.fragment0).commit();
                AllFunctionFragment allFunctionFragment2 = this.fragment0;
                if (allFunctionFragment2 != null) {
                    allFunctionFragment2.setResume();
                }
            }
        } else if (checkedId == R.id.rb1) {
            AllFunctionFragment allFunctionFragment3 = this.fragment0;
            if (allFunctionFragment3 != null) {
                transaction.hide(allFunctionFragment3);
                allFunctionFragment3.setPause();
            }
            this.fragment1 = (FunctionManageFragment) getChildFragmentManager().findFragmentByTag(this.fragmentTags[1]);
            if (this.fragment1 == null) {
                this.fragment1 = new FunctionManageFragment();
                FunctionManageFragment myFunctionFragment2 = this.fragment1;
                if (myFunctionFragment2 != null) {
                    transaction.add(R.id.fl_content, myFunctionFragment2, this.fragmentTags[1]);
                }
                baseFragment = this.fragment1;
                if (baseFragment != null) {
                    transaction.show(baseFragment).commit();
                }
            } else {
                transaction.show(this.fragment1).commit();
                FunctionManageFragment myFunctionFragment3 = this.fragment1;
                if (myFunctionFragment3 != null) {
                    myFunctionFragment3.setResume();
                }
            }
        }
    }

    @Override
    public void setResume() {
        super.setResume();
        ApiTask<Boolean> backgroundTask = this.netVip;
        if (backgroundTask == null) {
            Intrinsics.throwUninitializedPropertyAccessException("netVip");
        }
        backgroundTask.run();
        if (TextUtils.isEmpty(AppConfig.token)) {
            TextView textView = (TextView) _$_findCachedViewById(R.id.tvLogin);
            Intrinsics.checkNotNullExpressionValue(textView, "tvLogin");
            textView.setVisibility(0);
            ImageView imageView = (ImageView) _$_findCachedViewById(R.id.ivIcon);
            Intrinsics.checkNotNullExpressionValue(imageView, "ivIcon");
            imageView.setVisibility(8);
        } else {
            TextView textView2 = (TextView) _$_findCachedViewById(R.id.tvLogin);
            Intrinsics.checkNotNullExpressionValue(textView2, "tvLogin");
            textView2.setVisibility(8);
            ImageView imageView2 = (ImageView) _$_findCachedViewById(R.id.ivIcon);
            Intrinsics.checkNotNullExpressionValue(imageView2, "ivIcon");
            imageView2.setVisibility(0);
            String str = AppConfig.avatarUrl;
            ImageView imageView3 = (ImageView) _$_findCachedViewById(R.id.ivIcon);
            ImageUtils.loadImageStyled(str, imageView3, true);
        }
        switchFragment(this.checkId);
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
