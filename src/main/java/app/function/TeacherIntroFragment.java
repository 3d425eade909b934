/*
 * Shows one teacher's cover image, title and introduction text. initData reads the teacher id from
 * the fragment arguments under "teacherId". initNet then loads the record through
 * StockCache.getTeacher in an ApiTask and fills the views in onResult. The id used is whatever was
 * stored in teacherId when the task's background step runs. View lookups are cached per id and
 * cleared when the view is destroyed.
 */
package app.function;

import com.syvenex.jrwx.fragment.BaseFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.cache.StockCache;
import app.common.ImageUtils;
import com.syvenex.jrwx.R;
import app.exception.ApiException;
import app.util.ApiTask;

import com.syvenex.jrwx.model.TeacherList;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 讲师简介
 */
public final class TeacherIntroFragment extends BaseFragment {
    public static final TeacherIntroFragment.Companion Companion = new TeacherIntroFragment.Companion();
    @NotNull
    public static final String TEACHER_ID_KEY;
    public long teacherId;
    public HashMap views;

    static {
        TEACHER_ID_KEY = "teacherId";
    }

    @Override
    public void initData() {
        Bundle arguments = this.getArguments();
        // With no arguments, or no value under the key, the id is 0 (getLong's default), and that
        // id is still passed to the lookup.
        this.teacherId = arguments != null ? arguments.getLong(TEACHER_ID_KEY) : 0L;
    }

    @Override
    public void initNet() {
        super.initNet();
        (new ApiTask<TeacherList.ListBean>(this.logTag) {
            @Override
            @Nullable
            public TeacherList.ListBean doInBackground() throws ApiException {
                // The fetch runs through ApiTask's doInBackground, and its result is passed to
                // onResult.
                return StockCache.getTeacher(TeacherIntroFragment.this.getTeacherId());
            }

            @Override
            public void onResult(@Nullable TeacherList.ListBean result) {
                // The result can arrive after the view is destroyed, when findViewCached would
                // return null and the casts and setText calls would fail, so both conditions are
                // checked.
                if (result != null && TeacherIntroFragment.this.getView() != null) {
                    ImageUtils.loadImageStyled(result.info.cover, (ImageView) TeacherIntroFragment.this.findViewCached(R.id.sdv), true);
                    TextView textView = (TextView) TeacherIntroFragment.this.findViewCached(R.id.tvName);
                    textView.setText(result.info.title);
                    textView = (TextView) TeacherIntroFragment.this.findViewCached(R.id.tvIndro);
                    textView.setText(result.info.intro);
                }

            }
        }).run();
    }

    public final long getTeacherId() {
        return this.teacherId;
    }

    public final void setTeacherId(long teacherId) {
        this.teacherId = teacherId;
    }

    /**
     * Same per-id cache as in the settings fragment: created on first use, filled on a miss from
     * the root view, and null before the view exists.
     */
    public View findViewCached(int id) {
        if (this.views == null) {
            this.views = new HashMap();
        }

        View view = (View) this.views.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            View found = root.findViewById(id);
            this.views.put(id, found);
            view = found;
        }

        return view;
    }

    @Override
    public void initView(@NotNull View view, @Nullable Bundle savedInstanceState, @NotNull LayoutInflater layoutInflater) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_teacher_intro;
    }

    @Override
    public void initEvent() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears cached views so a recreated layout is looked up again.
        this.judgeLazyInit();
    }

    public void judgeLazyInit() {
        if (this.views != null) {
            this.views.clear();
        }

    }

    /**
     * Gives callers the argument key so the bundle they build matches what initData reads.
     */
    public static final class Companion {
        @NotNull
        public final String getTeacherIdKey() {
            return TeacherIntroFragment.TEACHER_ID_KEY;
        }

        public Companion() {
        }
    }
}
