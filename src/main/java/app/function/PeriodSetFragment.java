package app.function;

import com.syvenex.jrwx.fragment.SetBaseFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvenex.jrwx.MyApplication;
import com.syvenex.jrwx.R;

import app.util.Logger;
import app.util.ToastUtils;

import app.common.StockUtils;
import com.syvenex.jrwx.util.SharedPreferencesHelper;


import common.IndexConfig;

import app.list.BaseRecyclerViewAdapter;
import app.list.BaseViewHolder;

import app.callback.ItemTouchCallBack;

import kotlin.LazyKt;
import kotlin.Lazy;
import kotlin.Metadata;

import kotlin.jvm.functions.Function0;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(bv = {1, 0, 3}, d1 = {"\0N\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\u0010\u000e\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010\b\n\0\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\u0018\u00002\u00020\u0001:\u0001$B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0016\u001a\u00020\u0017H\u0014J\b\u0010\u0018\u001a\u00020\u0019H\u0014J\b\u0010\u001a\u001a\u00020\u0019H\u0014J\"\u0010\u001b\u001a\u00020\u00192\u0006\u0010\u001c\u001a\u00020\u001d2\b\u0010\u001e\u001a\u0004\u0018\u00010\u001f2\u0006\u0010 \u001a\u00020!H\u0014J\b\u0010\"\u001a\u00020\u0019H\u0016J\b\u0010#\u001a\u00020\u0019H\u0016R\u001a\u0010\u0003\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\bR+\u0010\t\u001a\u0012\u0012\u0004\u0012\u00020\u000b0\nj\b\u0012\u0004\u0012\u00020\u000b`\f8FX\u0086\u0084\u0002\u00a2\u0006\f\n\u0004\b\u000f\u0010\u0010\u001a\u0004\b\r\u0010\u000eR\u001b\u0010\u0011\u001a\u00020\u00128FX\u0086\u0084\u0002\u00a2\u0006\f\n\u0004\b\u0015\u0010\u0010\u001a\u0004\b\u0013\u0010\u0014\u00a8\u0006%"},
   d2 = {"Lcom/syvenex/jrwx/fragment/PeriodSetFragment;", "Lcom/syvenex/jrwx/fragment/SetBaseFragment;", "()V", "myAdapter", "Lcom/syvenex/jrwx/fragment/PeriodSetFragment$MyAdapter;", "getMyAdapter", "()Lcom/syvenex/jrwx/fragment/PeriodSetFragment$MyAdapter;", "setMyAdapter", "(Lcom/syvenex/jrwx/fragment/PeriodSetFragment$MyAdapter;)V", "periodList", "Ljava/util/ArrayList;", "", "Lkotlin/collections/ArrayList;", "getPeriodList", "()Ljava/util/ArrayList;", "periodList$delegate", "Lkotlin/Lazy;", "spSetting", "Lcom/syvenex/jrwx/util/SharedPreferencesHelper;", "getSpSetting", "()Lcom/syvenex/jrwx/util/SharedPreferencesHelper;", "spSetting$delegate", "getLayoutId", "", "initData", "", "initEvent", "initView", "view", "Landroid/view/View;", "savedInstanceState", "Landroid/os/Bundle;", "inflater", "Landroid/view/LayoutInflater;", "reset", "saveState", "MyAdapter", "app_release"}, k = 1, mv = {1, 4, 0}
)
public final class PeriodSetFragment extends SetBaseFragment {
   @NotNull
   public final Lazy periodList$delegate = LazyKt.lazy(PeriodListLoader.INSTANCE);
   @NotNull
   public final Lazy spSetting$delegate = LazyKt.lazy(new Function0<SharedPreferencesHelper>() {
      @Override
      @NotNull
      public final SharedPreferencesHelper invoke() {
         return new SharedPreferencesHelper(PeriodSetFragment.this.getContext(), "sp_setting");
      }
   });
   public HashMap viewCache2;
   @NotNull
   public PeriodSetFragment.MyAdapter myAdapter;

   @NotNull
   public final ArrayList<String> getPeriodList() {
      Lazy delegate = this.periodList$delegate;
      return (ArrayList<String>)delegate.getValue();
   }

   @NotNull
   public final SharedPreferencesHelper getSpSetting() {
      Lazy delegate = this.spSetting$delegate;
      return (SharedPreferencesHelper)delegate.getValue();
   }

   @Override
   public int getLayoutId() {
      return R.layout.fragment_period_set;
   }

   @Override
   public void initView(@NotNull View view, @Nullable Bundle savedInstanceState, @NotNull LayoutInflater inflater) {
   }

   @Override
   public void initData() {
      RecyclerView recyclerView = (RecyclerView)this.findCachedViewById(R.id.recyclerView);
      recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
      recyclerView = (RecyclerView)this.findCachedViewById(R.id.recyclerView);
      recyclerView.setAdapter(this.myAdapter);
      // Vertical drag only, swiping disabled
      ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchCallBack(3, 0, this.myAdapter, false));
      this.myAdapter.setItemTouchHelper(itemTouchHelper);
      itemTouchHelper.attachToRecyclerView((RecyclerView)this.findCachedViewById(R.id.recyclerView));
   }

   @Override
   public void initEvent() {
   }

   @Override
   public void reset() {
      if ((RecyclerView)this.findCachedViewById(R.id.recyclerView) != null) {
         ArrayList<String> periodList = IndexConfig.getPeriodList(true);
         this.getPeriodList().clear();
         this.getPeriodList().addAll(periodList);
         this.myAdapter.notifyDataSetChanged();
      }
   }

   @Override
   public void saveState() {
      if ((RecyclerView)this.findCachedViewById(R.id.recyclerView) != null) {
         StringBuilder builder = new StringBuilder();
         Iterator<String> iterator = this.getPeriodList().iterator();

         while(iterator.hasNext()) {
            String period = iterator.next();
            builder.append(period);
            builder.append(",");
         }

         if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
            this.getSpSetting().put("period_all", builder.toString());
         }
      }

   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      judgeLazyInit();
   }

   @Override
   public void judgeLazyInit() {
      HashMap cache = this.viewCache2;
      if (cache != null) {
         cache.clear();
      }

   }

   @Override
   public View findCachedViewById(int id) {
      if (this.viewCache2 == null) {
         this.viewCache2 = new HashMap();
      }

      View view = (View)this.viewCache2.get(id);
      if (view == null) {
         View root = this.getView();
         if (root == null) {
            return null;
         }

         view = root.findViewById(id);
         this.viewCache2.put(id, view);
      }

      return view;
   }

   public PeriodSetFragment() {
      super();
      this.myAdapter = new PeriodSetFragment.MyAdapter(this.getPeriodList());
   }

   @NotNull
   public final PeriodSetFragment.MyAdapter getMyAdapter() {
      return this.myAdapter;
   }

   public final void setMyAdapter(@NotNull PeriodSetFragment.MyAdapter myAdapter) {
      this.myAdapter = myAdapter;
   }

   @Metadata(bv = {1, 0, 3}, d1 = {"\0:\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u000e\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\b\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u000b\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u00012\u00020\u0003B\u001d\u0012\u0016\u0010\u0004\u001a\u0012\u0012\u0004\u0012\u00020\u00020\u0005j\b\u0012\u0004\u0012\u00020\u0002`\u0006\u00a2\u0006\u0002\u0010\u0007J(\u0010\u0011\u001a\u00020\u00122\u0006\u0010\u0013\u001a\u00020\u00142\u0006\u0010\u0015\u001a\u00020\u00162\u0006\u0010\u0017\u001a\u00020\u00022\u0006\u0010\u0018\u001a\u00020\u0016H\u0014J\u0010\u0010\u0019\u001a\u00020\u00162\u0006\u0010\u001a\u001a\u00020\u0016H\u0014J\u0018\u0010\u001b\u001a\u00020\u00122\u0006\u0010\u001c\u001a\u00020\u00162\u0006\u0010\u001d\u001a\u00020\u0016H\u0016J\u0018\u0010\u001e\u001a\u00020\u00122\u0006\u0010\u001c\u001a\u00020\u00162\u0006\u0010\u001d\u001a\u00020\u0016H\u0016J\u0010\u0010\u001f\u001a\u00020\u00122\u0006\u0010 \u001a\u00020\u0016H\u0016R\u001c\u0010\b\u001a\u0004\u0018\u00010\tX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\n\u0010\u000b\"\u0004\b\f\u0010\rR*\u0010\u0004\u001a\u0012\u0012\u0004\u0012\u00020\u00020\u0005j\b\u0012\u0004\u0012\u00020\u0002`\u0006X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000e\u0010\u000f\"\u0004\b\u0010\u0010\u0007\u00a8\u0006!"},
      d2 = {"Lcom/syvenex/jrwx/fragment/PeriodSetFragment$MyAdapter;", "Lcom/syvenex/jrwx/adapter/BaseRecyclerViewAdapter;", "", "Lcom/syvenex/jrwx/view/callback/MyItemTouchCallBack$ItemDragSwipe;", "list", "Ljava/util/ArrayList;", "Lkotlin/collections/ArrayList;", "(Ljava/util/ArrayList;)V", "itemTouchHelper", "Landroidx/recyclerview/widget/ItemTouchHelper;", "getItemTouchHelper", "()Landroidx/recyclerview/widget/ItemTouchHelper;", "setItemTouchHelper", "(Landroidx/recyclerview/widget/ItemTouchHelper;)V", "getList", "()Ljava/util/ArrayList;", "setList", "fillData", "", "holder", "Lcom/syvenex/jrwx/adapter/BaseViewHolder;", "index", "", "bean", "itemViewType", "getLayoutID", "viewType", "onMove", "from", "to", "onMoveEnd", "onSwiped", "position", "app_release"}, k = 1, mv = {1, 4, 0}
   )
   public static final class MyAdapter extends BaseRecyclerViewAdapter<String> implements ItemTouchCallBack.ItemDragSwipe {
      @Nullable
      public ItemTouchHelper itemTouchHelper;
      @NotNull
      public ArrayList<String> list;

      @Override
      public int getLayoutID(int viewType) {
         return R.layout.item_period_set;
      }

      @Override
      public void fillData(@NotNull final BaseViewHolder holder, final int index, @NotNull final String bean, int itemViewType) {
         holder.setText(R.id.tvName, StockUtils.getPeriodName(bean));
         if (index < 4) {
            holder.setVisibility(R.id.tvTag, 0);
         } else {
            holder.setVisibility(R.id.tvTag, 8);
         }

         // Moves the item to the top of the list
         holder.setOnClickListener(R.id.ivTop, new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
               Logger.debug("hold = " + holder.getAdapterPosition() + " index = " + index);
               int position = holder.getAdapterPosition();
               if (position == RecyclerView.NO_POSITION) {
                  return;
               }
               MyAdapter.this.getList().add(0, MyAdapter.this.getList().remove(position));
               MyAdapter.this.notifyDataSetChanged();
               ToastUtils.showText(MyApplication.appContext, StockUtils.getPeriodName(bean) + " 已置顶");
            }
         });
         View moveView = holder.findViewById(R.id.ivMove);
         moveView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public final boolean onLongClick(View it) {
               ItemTouchHelper helper = MyAdapter.this.getItemTouchHelper();
               if (helper != null) {
                  helper.startDrag(holder);
                  return true;
               } else {
                  return true;
               }
            }
         });
      }

      @Override
      public void onMove(int from, int to) {
         Collections.swap(this.list, from, to);
         this.notifyItemMoved(from, to);
      }

      @Override
      public void onSwiped(int position) {
      }

      @Nullable
      public final ItemTouchHelper getItemTouchHelper() {
         return this.itemTouchHelper;
      }

      @NotNull
      public final ArrayList<String> getList() {
         return this.list;
      }

      public final void setList(@NotNull ArrayList<String> list) {
         this.list = list;
      }

      public final void setItemTouchHelper(@Nullable ItemTouchHelper itemTouchHelper) {
         this.itemTouchHelper = itemTouchHelper;
      }

      @Override
      public void onMoveEnd(int from, int to) {
         this.notifyDataSetChanged();
      }

      public MyAdapter(@NotNull ArrayList<String> list) {
         super(list);
         this.list = list;
      }
   }
}
