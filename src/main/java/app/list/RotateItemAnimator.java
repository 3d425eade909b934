/*
 * Item animator built on gd.a_2 that overrides its add, remove and change hooks. Add and remove
 * build chained animations on the item view, with 0 and the root view's width as targets. A change
 * either plays a rotationX wobble through ObjectAnimator when rotate is set, or repeats the
 * add-style sequence with a start delay that grows with the row's distance from offset.
 */
package app.list;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.recyclerview.widget.RecyclerView;

import b1.e0_2;
import b1.j0_2;

/**
 * RecyclerView item动画
 */
public class RotateItemAnimator extends gd.a_2 {
    public boolean rotate;
    /**
     * Static, so changing it affects every instance; the wobble swings between plus and minus this
     * angle, halving twice, e.g. 60, -60, 30, -30, 15, -15, 0 for even rows.
     */
    public static float rotationAngle = 60;
    public int offset;

    public RotateItemAnimator() {
    }


    /**
     * item添加前先移到右侧
     */
    @Override
    public void z(RecyclerView.ViewHolder holder) {
        e0_2.j(holder.itemView, holder.itemView.getRootView().getWidth());
    }

    /**
     * item添加动画
     */
    @Override
    public void v(RecyclerView.ViewHolder holder) {
        e0_2.a(holder.itemView).m(0).a(c()
        ).a(z
        ).a(new gd.a_2.h_2(holder)).b(x(holder)
        ).e();
    }

    /**
     * item移除动画
     */
    @Override
    public void w(RecyclerView.ViewHolder holder) {
        e0_2.a(holder.itemView).m(holder.itemView.getRootView().getWidth())
                .a(f()).a(z
                ).a(new gd.a_2.i_2(holder)).b(
                y(holder)).e();
    }

    /**
     * item改变动画
     */
    @Override
    public boolean a(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, int left, int top, int right, int bottom) {
        final int position = newHolder.getAdapterPosition();

        if (rotate) {
            ObjectAnimator animator = null;
            // Even and odd rows start swinging in opposite directions, so neighbouring rows move
            // against each other.
            if (position % 2 == 0) {
                animator = ObjectAnimator.ofFloat(newHolder.itemView, "RotationX", rotationAngle,
                        -rotationAngle, rotationAngle / 2, -rotationAngle / 2, rotationAngle / 4, -rotationAngle / 4, 0);
            } else {
                animator = ObjectAnimator.ofFloat(newHolder.itemView, "RotationX", -rotationAngle,
                        rotationAngle, -rotationAngle / 2, rotationAngle / 2, -rotationAngle / 4, rotationAngle / 4, 0);
            }
            // Fixed 1200 ms duration, the same for every row whatever its position.
            animator.setDuration(1200);
            animator.setInterpolator(z);
            animator.start();
        } else {
            // Same two steps as the add path: first apply the root view's width, then animate
            // toward 0, here with a delay from getDelay.
            e0_2.j(newHolder.itemView, newHolder.itemView.getRootView().getWidth());
            e0_2.a(newHolder.itemView).m(0).a(c()
            ).a(z
            ).b(getDelay(position - this.offset)).a(new j0_2() {

                @Override
                public void b(View view) {
                    e0_2.a(view).b(0);
                }

                @Override
                public void a(View view) {

                }

                @Override
                public void c(View view) {
                }
            }).e();
        }
        return true;
    }

    private long getDelay(int position) {
        // Rows before offset get no delay.
        if (position < 0) {
            return 0;
        }
        // Example: position minus offset of 3 gives 3 * c() / 4, so each row further away adds a
        // quarter of c().
        return Math.abs(position * c() / 4);
    }

    public void setRotate(boolean b) {
        this.rotate = b;
    }

    /**
     *
     * 如果是列表,则offset设置为第一个item的下标
     * 如果是网格,则offset设置为该行起始item的下标
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }


    /**
     * The given interpolator goes into the inherited field that every animation here passes along,
     * including the rotate wobble.
     */
    public RotateItemAnimator(Interpolator interpolator) {
        z = interpolator;
    }

}
