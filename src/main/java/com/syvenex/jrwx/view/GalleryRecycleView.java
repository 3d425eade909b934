/*
 * A horizontal RecyclerView that acts as a snapping carousel. A LinearSnapHelper settles items in
 * place. On each scroll, every child's offset from the center is turned into a page position in
 * [-1, 1] and passed to a transformer that scales children toward scaleBase. When scrolling goes
 * idle, the child nearest the center is found and its adapter position is reported through the
 * listener. The nested GalleryAdapter wraps the items with an optional header and footer and sets
 * widths and margins so the first and last items can also reach the center.
 */
package com.syvenex.jrwx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.list.BaseViewHolder;
import app.common.ScreenUtils;
import androidx.annotation.FloatRange;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import app.listener.OnItemClickListener;
import app.util.Logger;

import java.util.List;

public class GalleryRecycleView extends RecyclerView {
   /**
    * Adapter position, header included, of the child nearest the center at the last idle state; it
    * starts at 0.
    */
   public int centerPosition = 0;
   /**
    * Scale of a child one full page from the center; the centered child is drawn at scale 1.
    */
   public float scaleBase = 0.8f;
   /**
    * Copy of the last state seen by the scroll listener, which getScrollState returns in place of
    * the superclass value.
    */
   public int scrollState = RecyclerView.SCROLL_STATE_IDLE;
   public OrientationHelper orientationHelper;
   public ViewPager.PageTransformer pageTransformer;
   public CenterPositionListener centerPositionListener;

   /**
    * Adapter positions run header (if set), then items, then footer (if set); subclasses give a
    * layout and a type per item index and bind the data.
    */
   public abstract static class GalleryAdapter<T> extends Adapter<BaseViewHolder> {
      public static final int HEADER_VIEW_TYPE = -1;
      public static final int FOOTER_VIEW_TYPE = -2;
      public List<T> items;
      public boolean matchParentWidth;
      public View headerView;
      public View footerView;
      public int itemWidth;
      public int itemPadding = 10;
      public int itemSpacing = 15;
      public OnItemClickListener itemClickListener;

      public GalleryAdapter(List<T> items) {
         this.items = items;
      }

      @Override
      public int getItemCount() {
         // For example, 5 items plus a header and a footer give 7 positions.
         return items.size() + getHeaderCount() + getFooterCount();
      }

      @Override
      public int getItemViewType(int position) {
         int headerCount = getHeaderCount();
         if (position < headerCount) {
            return HEADER_VIEW_TYPE;
         }

         // With a header, adapter position 3 maps to item 2; any position past the last item is
         // treated as the footer.
         int pos = position - headerCount;
         if (items == null || pos >= items.size()) {
            return FOOTER_VIEW_TYPE;
         } else {
            return getItemType(pos);
         }
      }

      public void setHeaderView(View headerView) {
         this.headerView = headerView;
      }

      public void setFooterView(View footerView) {
         this.footerView = footerView;
      }

      public int getHeaderCount() {
         return headerView == null ? 0 : 1;
      }

      public int getFooterCount() {
         return footerView == null ? 0 : 1;
      }

      @Override
      public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         // Header and footer holders wrap the stored views directly; only regular items are
         // inflated.
         switch (viewType) {
         case HEADER_VIEW_TYPE:
            return new BaseViewHolder(headerView);
         case FOOTER_VIEW_TYPE:
            return new BaseViewHolder(footerView);
         default:
            return createItemViewHolder(parent, getLayoutRes(viewType));
         }
      }

      public abstract int getLayoutRes(int viewType);

      public abstract int getItemType(int pos);

      public BaseViewHolder createItemViewHolder(ViewGroup parent, int layoutRes) {
         View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
         BaseViewHolder holder = new BaseViewHolder(itemView);
         // The first inflated item sets the mode: itemWidth takes the parent's measured width, and
         // matchParentWidth records whether the item's layout width is MATCH_PARENT. This check
         // repeats until one of them is set.
         if (!matchParentWidth && itemWidth == 0) {
            itemWidth = parent.getMeasuredWidth();
            matchParentWidth = holder.itemView.getLayoutParams().width == ViewGroup.LayoutParams.MATCH_PARENT;
         }

         if (matchParentWidth) {
            adjustItemWidth(parent, holder.itemView);
         }
         return holder;
      }

      @Override
      public void onBindViewHolder(final BaseViewHolder holder, int position) {
         // Margins are applied at every position, header and footer included, before the early
         // return below.
         applyMargins(holder.itemView, position, getItemCount());

         final int viewType = getItemViewType(position);
         if (viewType == FOOTER_VIEW_TYPE || viewType == HEADER_VIEW_TYPE) {
            return;
         }

         // pos is the item index without the header, and that index is what the click listener
         // receives.
         final int pos = position - getHeaderCount();
         if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
               @Override public void onClick(View v) {
                  itemClickListener.onItemClick(pos, holder.itemView);
               }
            });
         }

         bindItem(holder, pos, items.get(pos), getItemType(pos));
      }

      public abstract void bindItem(BaseViewHolder holder, int pos, T data, int viewType);

      /**
       * Turns an item index into an adapter position by adding the header slot.
       */
      public int toAdapterPosition(int index) {
         return index + getHeaderCount();
      }

      public void setItemPadding(int itemPadding) {
         this.itemPadding = itemPadding;
      }

      public void setItemSpacing(int itemSpacing) {
         this.itemSpacing = itemSpacing;
      }

      public void setOnItemClickListener(OnItemClickListener listener) {
         this.itemClickListener = listener;
      }

      public View getFooterView() {
         return footerView;
      }

      public void adjustItemWidth(ViewGroup preParent, View view) {
         ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
         int width = preParent.getMeasuredWidth();
         // The item is made narrower than the parent by twice (itemPadding + itemSpacing) dp,
         // converted with ScreenUtils.dp2px; with the defaults that is 50 dp.
         layoutParams.width = width - ScreenUtils.dp2px(view.getContext(), (itemPadding + itemSpacing) * 2);
         view.setLayoutParams(layoutParams);
      }

      /**
       * In MATCH_PARENT mode each item gets side padding, and only the outer edges get extra
       * margin. Otherwise the first and last positions get a margin of half the difference between
       * itemWidth and the item width, so they can be centered. Example: itemWidth 1080 and item
       * width 600 give 240.
       */
      public void applyMargins(View view, int position, int size) {
         if (matchParentWidth) {
            int padding = ScreenUtils.dp2px(view.getContext(), itemPadding);
            view.setPadding(padding, 0, padding, 0);
            int marginLeft = 0;
            int marginRight = 0;
            if (position == 0) {
               marginLeft = padding + ScreenUtils.dp2px(view.getContext(), itemSpacing);
            }

            if (position == size - 1) {
               marginRight = padding + ScreenUtils.dp2px(view.getContext(), itemSpacing);
            }

            setViewMargins(view, marginLeft, 0, marginRight, 0);
         } else {
            if (position == 0 || position == size - 1) {
               int params = itemWidth / 2 - view.getLayoutParams().width / 2;
               int marginLeft = 0;
               int marginRight = 0;
               if (position == 0) {
                  marginLeft = params;
               }

               if (position == size - 1) {
                  marginRight = params;
               }

               setViewMargins(view, marginLeft, 0, marginRight, 0);
            } else {
               // clear left & right margins
               setViewMargins(view, 0, 0, 0, 0);
            }
         }
      }

      /**
       * setLayoutParams is called only when a margin changes, so rebinding an unchanged view does
       * not request another layout.
       */
      private void setViewMargins(View view, int left, int top, int right, int bottom) {
         ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
         if (layoutParams.leftMargin != left ||
               layoutParams.topMargin != top ||
               layoutParams.rightMargin != right ||
               layoutParams.bottomMargin != bottom) {
            layoutParams.setMargins(left, top, right, bottom);
            view.setLayoutParams(layoutParams);
         }
      }
   }

   public GalleryRecycleView(Context context) {
      super(context);
      setupRecyclerView(context);
   }

   public GalleryRecycleView(Context context, @Nullable AttributeSet attrs) {
      super(context, attrs);
      setupRecyclerView(context);
   }

   public GalleryRecycleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      setupRecyclerView(context);
   }

   public int getCenterPosition() {
      return centerPosition;
   }

   @Override
   public int getScrollState() {
      return scrollState;
   }

   /**
    * Accepts any adapter; setPageAdapter is the entry point restricted to GalleryAdapter.
    */
   @Deprecated
   @Override
   public void setAdapter(Adapter adapter) {
      super.setAdapter(adapter);
   }

   public void setOnCenterPositionChangedListener(CenterPositionListener listener) {
      centerPositionListener = listener;
   }

   public void setPageAdapter(GalleryAdapter adapter) {
      setAdapter(adapter);
   }

   public void setPageTransformer(ViewPager.PageTransformer transformer) {
      pageTransformer = transformer;
   }

   public interface CenterPositionListener {
      void onCenterPositionChanged(int index);
   }

   public void setScaleBase(@FloatRange(from = 0.0, to = 1.0) float scale) {
      scaleBase = scale;
   }

   private void setupRecyclerView(Context context) {
      setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
      new LinearSnapHelper().attachToRecyclerView(this);
      setPageTransformer(new ViewPager.PageTransformer() {
         @Override public void transformPage(View page, float position) {
            // The position arrives clamped to [-1, 1], so value equals 1 - |position|: 1 at the
            // center, 0 one page away. With scaleBase 0.8, a position of 0.5 gives value 0.5 and
            // scale 0.9.
            float value = Math.abs(Math.abs(position) - 1.0f);
            float scale = scaleBase + (1.0f - scaleBase) * value;
            page.setScaleX(scale);
            page.setScaleY(scale);
         }
      });
      addOnScrollListener(new OnScrollListener() {
         @Override
         public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            Logger.debug("scroll newState = " + newState);
            super.onScrollStateChanged(recyclerView, newState);
            scrollState = newState;
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
               // We only care about the state of SCROLL_STATE_IDLE.
               RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
               // The helper is built once, on the first idle event after the layout manager
               // exists, and reused afterwards.
               if (orientationHelper == null)
                  orientationHelper = OrientationHelper.createHorizontalHelper(layoutManager);
               // With clipToPadding the center is the middle of the padded area; otherwise it is
               // half the end coordinate.
               int centerPoint = layoutManager.getClipToPadding() ? orientationHelper.getStartAfterPadding() + (orientationHelper.getTotalSpace() / 2) : orientationHelper.getEnd() / 2;
               int minDistance = Integer.MAX_VALUE;
               View closestView = null;
               // Scans the attached children for the smallest distance between centers; on a tie
               // the earlier child wins.
               for (int index = 0; index < recyclerView.getChildCount(); index++) {
                  View child = layoutManager.getChildAt(index);
                  int childCenter = orientationHelper.getDecoratedStart(child) + (orientationHelper.getDecoratedMeasurement(child) / 2);
                  int distance = Math.abs(childCenter - centerPoint);
                  if (distance < minDistance) {
                     minDistance = distance;
                     closestView = child;
                  }
               }

               if (closestView != null) {
                  int position = recyclerView.getChildAdapterPosition(closestView);

                  // The listener fires only on a change, so an idle state that lands on position 0
                  // first reports nothing.
                  if (centerPosition != position) {
                     centerPosition = position;
                     if (centerPositionListener != null)
                        centerPositionListener.onCenterPositionChanged(centerPosition);
                  }
               }
            }
         }

         @Override
         public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            Logger.debug("scroll dx = " + dx + " dy = " + dy);
            super.onScrolled(recyclerView, dx, dy);
            int count = recyclerView.getChildCount();
            int width = recyclerView.getMeasuredWidth();
            for (int i = 0; i < count; i++) {
               View child = recyclerView.getChildAt(i);
               // Child width without horizontal padding; it is the unit for one page of offset.
               int childWidth = child.getMeasuredWidth() - child.getPaddingLeft() - child.getPaddingRight();
               int left = child.getLeft();
               // Offset is the child's left edge, shifted by dx, minus the left edge a centered
               // child would have. Example: width 1080 and childWidth 600 put the centered left
               // edge at 240; a child at left 840 with dx 0 gets offset 600, divider 1.
               int offset = left - dx - (width / 2 - childWidth / 2);
               float divider = (float) offset / (childWidth);
               if (divider > 1) {
                  divider = 1.0f;
               }

               if (divider < -1) {
                  divider = -1.0f;
               }

               if (pageTransformer != null) {
                  pageTransformer.transformPage(child, divider);
               }
            }
         }
      });
   }

   /**
    * Works only when the view for that position is laid out; otherwise nothing happens. Example:
    * layout width 1080, view width 600 and left edge 840 give a target left edge of 240, so the
    * list scrolls by 600.
    */
   public void scrollToCenter(int position) {
      // The cast holds because setupRecyclerView installs a LinearLayoutManager.
      LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
      View view = layoutManager.findViewByPosition(position);
      if (view != null) {
         int width = layoutManager.getWidth() / 2 - view.getWidth()/2;
         int left = view.getLeft();
         int offset = left - width;
         smoothScrollBy(offset, 0);
      }
   }
}
