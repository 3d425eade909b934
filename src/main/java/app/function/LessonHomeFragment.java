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

import androidx.fragment.app.FragmentTransaction;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.activity.cm.V2UserCenterActivity;
import com.syvenex.jrwx.activity.cm.LoginActivity;

import app.util.ApiTask;
import app.quota.AccessGuard;
import app.quota.AppConfig;
import app.cache.StockCache;
import app.common.ImageUtils;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(bv = {1, 0, 3}, d1 = "\0V\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0011\n\u0002\u0010\u000e\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\u0010\u000b\n\0\n\u0002\u0010\u0002\n\u0002\b\u0006\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0006\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0006\u0010\u001e\u001a\u00020\u001fJ\b\u0010 \u001a\u00020\u0004H\u0014J\b\u0010!\u001a\u00020\u001fH\u0014J\b\u0010\"\u001a\u00020\u001fH\u0014J\b\u0010#\u001a\u00020\u001fH\u0014J\"\u0010$\u001a\u00020\u001f2\u0006\u0010%\u001a\u00020&2\b\u0010'\u001a\u0004\u0018\u00010(2\u0006\u0010)\u001a\u00020*H\u0014J\b\u0010+\u001a\u00020\u001fH\u0016J\u0006\u0010,\u001a\u00020\u001fJ\u0006\u0010-\u001a\u00020\u001fJ\u0010\u0010.\u001a\u00020\u001f2\u0006\u0010/\u001a\u00020\u0004H\u0002R\u001a\u0010\u0003\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\bR\u001c\u0010\t\u001a\u0004\u0018\u00010\nX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000b\u0010\f\"\u0004\b\r\u0010\u000eR\u001c\u0010\u000f\u001a\u0004\u0018\u00010\u0010X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0011\u0010\u0012\"\u0004\b\u0013\u0010\u0014R\u0019\u0010\u0015\u001a\b\u0012\u0004\u0012\u00020\u00170\u0016\u00a2\u0006\n\n\u0002\u0010\u001a\u001a\u0004\b\u0018\u0010\u0019R\u0014\u0010\u001b\u001a\b\u0012\u0004\u0012\u00020\u001d0\u001cX\u0082.\u00a2\u0006\u0002\n\0\u00a8\u00060", d2 = {"Lcom/syvenex/jrwx/fragment/LessonHomeFragment;", "Lcom/syvenex/jrwx/fragment/BaseFragment;", "()V", "checkId", "", "getCheckId", "()I", "setCheckId", "(I)V", "fragment0", "Lcom/syvenex/jrwx/fragment/LessonVipFragment;", "getFragment0", "()Lcom/syvenex/jrwx/fragment/LessonVipFragment;", "setFragment0", "(Lcom/syvenex/jrwx/fragment/LessonVipFragment;)V", "fragment1", "Lcom/syvenex/jrwx/fragment/MyLessonFragment;", "getFragment1", "()Lcom/syvenex/jrwx/fragment/MyLessonFragment;", "setFragment1", "(Lcom/syvenex/jrwx/fragment/MyLessonFragment;)V", "fragmentTags", "", "", "getFragmentTags", "()[Ljava/lang/String;", "[Ljava/lang/String;", "netVip", "Lcom/syvenex/jrwx/net/util/ApiTask;", "", "clearData", "", "getLayoutId", "initData", "initEvent", "initNet", "initView", "view", "Landroid/view/View;", "savedInstanceState", "Landroid/os/Bundle;", "inflater", "Landroid/view/LayoutInflater;", "setResume", "showJp", "showVip", "switchFragment", "checkedId", "app_release"}, k = 1, mv = {1, 4, 0})
public final class LessonHomeFragment extends BaseFragment {
  @NotNull
  public final String[] fragmentTags = new String[] { "vip", "jp" };
  
  public int checkId = R.id.rbVip;
  
  public ApiTask<Boolean> netVip;
  
  @Nullable
  public LessonVipFragment fragment0;
  
  @Nullable
  public MyLessonFragment fragment1;
  
  public HashMap viewCache;
  
  @NotNull
  public final String[] getFragmentTags() {
    return this.fragmentTags;
  }
  public final int getCheckId() {
    return this.checkId;
  }
  public final void setCheckId(int paramInt) {
    this.checkId = paramInt;
  }
  @Nullable
  public final LessonVipFragment getFragment0() {
    return this.fragment0;
  }
  public final void setFragment0(@Nullable LessonVipFragment paramLessonVipFragment) {
    this.fragment0 = paramLessonVipFragment;
  }
  @Nullable
  public final MyLessonFragment getFragment1() {
    return this.fragment1;
  }
  public final void setFragment1(@Nullable MyLessonFragment paramMyLessonFragment) {
    this.fragment1 = paramMyLessonFragment;
  }
  
  // Shows the child fragment for the checked tab, creating it on first use and hiding the other one.
  private final void switchFragment(int paramInt) {
    FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
    Intrinsics.checkNotNullExpressionValue(fragmentTransaction, "childFragmentManager.beginTransaction()");
    if (paramInt == R.id.rbJp) {
      this.fragment1 = (MyLessonFragment)getChildFragmentManager().findFragmentByTag(this.fragmentTags[1]);
      MyLessonFragment myLessonFragment;
      if ((myLessonFragment = this.fragment1) == null) {
        this.fragment1 = myLessonFragment = new MyLessonFragment();
        Intrinsics.checkNotNull(myLessonFragment);
        fragmentTransaction.add(R.id.flContent, myLessonFragment, this.fragmentTags[1]);
      } 
      LessonVipFragment lessonVipFragment = this.fragment0;
      if (lessonVipFragment != null) {
        Intrinsics.checkNotNull(lessonVipFragment);
        fragmentTransaction.hide(lessonVipFragment);
      } 
      myLessonFragment = this.fragment1;
      Intrinsics.checkNotNull(myLessonFragment);
      fragmentTransaction.show(myLessonFragment).commit();
      AccessGuard.CaptchaSigner.check(getActivity());
      return;
    } 
    this.fragment0 = (LessonVipFragment)getChildFragmentManager().findFragmentByTag(this.fragmentTags[0]);
    LessonVipFragment lessonVipFragment;
    if ((lessonVipFragment = this.fragment0) == null) {
      this.fragment0 = lessonVipFragment = new LessonVipFragment();
      Intrinsics.checkNotNull(lessonVipFragment);
      fragmentTransaction.add(R.id.flContent, lessonVipFragment, this.fragmentTags[0]);
    } 
    MyLessonFragment myLessonFragment = this.fragment1;
    if (myLessonFragment != null) {
      Intrinsics.checkNotNull(myLessonFragment);
      fragmentTransaction.hide(myLessonFragment);
    } 
    lessonVipFragment = this.fragment0;
    Intrinsics.checkNotNull(lessonVipFragment);
    fragmentTransaction.show(lessonVipFragment).commit();
  }
  
  @Override
  public int getLayoutId() {
    return R.layout.fragment_lesson_home;
  }
  
  @Override
  public void initData() {
    FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
    this.fragment0 = new LessonVipFragment();
    fragmentTransaction.replace(R.id.flContent, this.fragment0, this.fragmentTags[0]).commit();
  }
  
  @Override
  public void initEvent() {
    ((RadioGroup)findCachedViewById(R.id.rg)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
          public final void onCheckedChanged(RadioGroup param1RadioGroup, int param1Int) {
            LessonHomeFragment.this.switchFragment(param1Int);
          }
        });
    ((TextView)findCachedViewById(R.id.tvLogin)).setOnClickListener(new View.OnClickListener() {
          public final void onClick(View param1View) {
            LessonHomeFragment.this.startActivity(new Intent(LessonHomeFragment.this.getContext(), LoginActivity.class));
          }
        });
    ((ImageView)findCachedViewById(R.id.ivIcon)).setOnClickListener(new View.OnClickListener() {
          public final void onClick(View param1View) {
            LessonHomeFragment.this.startActivity(new Intent(LessonHomeFragment.this.getContext(), V2UserCenterActivity.class));
          }
        });
  }
  
  @Override
  public void initNet() {
    super.initNet();
    this.netVip = new ApiTask<Boolean>() {
        @Override
        public void onResult(@Nullable Boolean param1Boolean) {
          if (param1Boolean != null && param1Boolean.booleanValue()) {
            ImageView imageView = (ImageView)LessonHomeFragment.this.findCachedViewById(R.id.ivVip);
            Intrinsics.checkNotNullExpressionValue(imageView, "ivVip");
            imageView.setVisibility(0);
            return;
          } 
          ImageView imageView = (ImageView)LessonHomeFragment.this.findCachedViewById(R.id.ivVip);
          Intrinsics.checkNotNullExpressionValue(imageView, "ivVip");
          imageView.setVisibility(8);
        }
        
        @Override
        @Nullable
        public Boolean doInBackground() {
          return StockCache.isVip();
        }
      };
  }
  
  @Override
  public void setResume() {
    super.setResume();
    ApiTask<Boolean> netRunnable = this.netVip;
    if (netRunnable == null)
      Intrinsics.throwUninitializedPropertyAccessException("netVip"); 
    netRunnable.run();
    if (TextUtils.isEmpty((CharSequence)AppConfig.token)) {
      TextView textView = (TextView)findCachedViewById(R.id.tvLogin);
      Intrinsics.checkNotNullExpressionValue(textView, "tvLogin");
      textView.setVisibility(0);
      ImageView imageView = (ImageView)findCachedViewById(R.id.ivIcon);
      Intrinsics.checkNotNullExpressionValue(imageView, "ivIcon");
      imageView.setVisibility(8);
      return;
    } 
    TextView textView2 = (TextView)findCachedViewById(R.id.tvLogin);
    Intrinsics.checkNotNullExpressionValue(textView2, "tvLogin");
    textView2.setVisibility(8);
    ImageView imageView2 = (ImageView)findCachedViewById(R.id.ivIcon);
    Intrinsics.checkNotNullExpressionValue(imageView2, "ivIcon");
    imageView2.setVisibility(0);
    ImageUtils.loadImageStyled(AppConfig.avatarUrl, (ImageView)findCachedViewById(R.id.ivIcon), true);
  }
  
  @Override
  public void onDestroyView() {
    super.onDestroyView();
    clearFindViewByIdCache();
  }
  
  public final void clearData() {
    MyLessonFragment myLessonFragment = this.fragment1;
    if (myLessonFragment != null)
      myLessonFragment.clearData(); 
  }
  
  public final void showJp() {
    this.checkId = R.id.rbJp;
    RadioButton radioButton;
    if ((radioButton = (RadioButton)findCachedViewById(R.id.rbJp)) != null)
      radioButton.setChecked(true); 
  }
  
  public final void showVip() {
    this.checkId = R.id.rbVip;
    RadioButton radioButton;
    if ((radioButton = (RadioButton)findCachedViewById(R.id.rbVip)) != null)
      radioButton.setChecked(true); 
  }
  
  // Looks a view up by id once and keeps it in the cache; null when the fragment has no view.
  public View findCachedViewById(int paramInt) {
    if (this.viewCache == null)
      this.viewCache = new HashMap<Object, Object>(); 
    View view2 = (View)this.viewCache.get(Integer.valueOf(paramInt));
    View view1 = view2;
    if (view2 == null) {
      view2 = getView();
      if (view2 == null)
        return null; 
      view1 = view2.findViewById(paramInt);
      this.viewCache.put(Integer.valueOf(paramInt), view1);
    } 
    return view1;
  }
  
  @Override
  public void initView(@NotNull View paramView, @Nullable Bundle paramBundle, @NotNull LayoutInflater paramLayoutInflater) {
    Intrinsics.checkNotNullParameter(paramView, "view");
    Intrinsics.checkNotNullParameter(paramLayoutInflater, "inflater");
  }
  
  public void clearFindViewByIdCache() {
    HashMap hashMap = this.viewCache;
    if (hashMap != null)
      hashMap.clear(); 
  }
}
