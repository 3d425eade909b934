/*
 * Shows one teacher's home page, keyed by a teacher id that initData reads from the fragment
 * arguments and uses to pick a lesson image and a notice page. initEvent wires the entry views,
 * initNet loads a matching top banner, and onResume reloads the VIP status and teacher profile on
 * each resume. VIP entries open a pay-survey dialog, while non-VIP users get a dialog that leads
 * to the teacher page. check groups a survey list by order and either shows the pending surveys in
 * a dialog list or opens the activity for an entry type. Views are found through a per-id cache
 * that onDestroyView empties.
 */
package app.function;

import com.syvenex.jrwx.fragment.BaseFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiClient;
import app.api.H5Urls;
import app.cache.StockCache;
import app.common.ImageUtils;
import app.common.StockUtils;
import app.common.ViewClickUtil;
import app.quota.AppConfig;
import app.list.BaseRecyclerViewAdapter;
import app.list.BaseViewHolder;
import app.exception.ApiException;
import app.util.ApiTask;
import app.util.AppUtils;
import app.util.ToastUtils;

import com.syvenex.jrwx.R;
import com.syvenex.jrwx.activity.lesstion.V2TextRoomActivity;
import com.syvenex.jrwx.activity.cm.WebViewActivity;
import com.syvenex.jrwx.activity.v2.V2VipTextRoomActivity;
import com.syvenex.jrwx.activity.lesstion.HistoryListActivity;
import com.syvenex.jrwx.activity.lesstion.SystemLessonActivity;
import com.syvenex.jrwx.model.AppAdImagesList;
import com.syvenex.jrwx.model.SurveyObject;
import com.syvenex.jrwx.model.TeacherList;
import com.syvenex.jrwx.view.shape.RTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.internal.Ref;

/**
 * Overrides BaseFragment's hooks getLayoutId, initView, initData, initEvent and initNet, plus the
 * standard fragment callbacks onResume and onDestroyView.
 */
public final class TeacherHomeFragment extends BaseFragment {
    /**
     * Id of the teacher shown. initData sets it from the arguments, 0 when there are none, and
     * most intents and requests on this page carry it.
     */
    public long teacherId;
    /**
     * VIP status for this teacher. It stays false until the onResume task sets it from StockCache,
     * and the four VIP entries read it at click time.
     */
    public boolean vip;
    /**
     * Page opened by the tvNewUser entry; initData swaps it for a teacher notice page for one
     * specific teacher id.
     */
    public String urlXuzhi = "http://h5.example/app-static/app-user-info.html";
    /**
     * Map from view id to View, created on first use by findCachedViewById and emptied in
     * onDestroyView.
     */
    public HashMap viewCache;
    public static final Companion Companion = new Companion();
    /**
     * Argument key read by initData; Companion.getTeacherIdKey returns the same string.
     */
    public static final String TEACHER_ID_KEY = "teacherId";

    public final long getTeacherId() {
        return this.teacherId;
    }

    public final void setTeacherId(long j) {
        this.teacherId = j;
    }

    public final String getUrlXuzhi() {
        return this.urlXuzhi;
    }

    public final void setUrlXuzhi(String str) {
        this.urlXuzhi = str;
    }

    public final boolean getVip() {
        return this.vip;
    }

    public final void setVip(boolean z) {
        this.vip = z;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_teacher_home;
    }

    /**
     * Nothing to set up here; the later hooks look views up on demand through findCachedViewById.
     */
    @Override
    public void initView(View view, Bundle bundle, LayoutInflater layoutInflater) {
    }

    /**
     * Reads the teacher id and picks the lesson image for five known ids. Any other id hides
     * ivLesson, so the click handler initEvent puts on it cannot be reached.
     */
    @Override
    public void initData() {
        Bundle arguments = getArguments();
        // Bundle.getLong returns 0 for a missing key, and a null Bundle also yields 0, so in both
        // cases teacherId becomes 0 rather than an error.
        this.teacherId = arguments != null ? arguments.getLong(TEACHER_ID_KEY) : 0;
        // Only this id also replaces urlXuzhi, so for this teacher tvNewUser opens the teacher
        // notice page instead of the default user-info page.
        if (this.teacherId == 1371765374235354L) {
            this.urlXuzhi = "http://h5.example/app-static/app-notice-teacher.html";
            ((ImageView) findCachedViewById(R.id.ivLesson)).setImageResource(R.mipmap.teacher_lesson_xu);
        } else if (this.teacherId == 1371765378749282L) {
            ((ImageView) findCachedViewById(R.id.ivLesson)).setImageResource(R.mipmap.teacher_lesson_feng);
        } else if (this.teacherId == 1394202292180202L) {
            ((ImageView) findCachedViewById(R.id.ivLesson)).setImageResource(R.mipmap.teacher_lesson_dong);
        } else if (this.teacherId == 4630239972728832L) {
            ((ImageView) findCachedViewById(R.id.ivLesson)).setImageResource(R.mipmap.teacher_lesson_ji);
        } else if (this.teacherId == 3600786514812928L) {
            ((ImageView) findCachedViewById(R.id.ivLesson)).setImageResource(R.mipmap.teacher_lesson_shu);
        } else {
            ImageView imageView = (ImageView) findCachedViewById(R.id.ivLesson);
            // 8 is View.GONE, so the image also takes no space in the layout.
            imageView.setVisibility(8);
        }
    }

    /**
     * Binds the click handlers. Most go through ViewClickUtil.setOnClick with lambdas typed as
     * Kotlin functions, so each returns Unit.INSTANCE.
     */
    @Override
    public void initEvent() {
        ((TextView) findCachedViewById(R.id.tvIntro)).setOnClickListener(NoOpClickListener.INSTANCE);
        // The four VIP entries share one pattern: a VIP user gets the pay-survey dialog from
        // showToSurvey, and anyone else gets the no-VIP dialog from noVip.
        TextView textView = (TextView) findCachedViewById(R.id.tvVipRoom);
        ViewClickUtil.setOnClick(textView, it -> {
            // vip is read at click time, so a click before the onResume task has set it sees the
            // default false and shows the no-VIP dialog.
            if (getVip()) {
                showToSurvey(0);
            } else {
                noVip();
            }
            return Unit.INSTANCE;
        });
        TextView textView2 = (TextView) findCachedViewById(R.id.tvVoiceLive);
        ViewClickUtil.setOnClick(textView2, it -> {
            if (getVip()) {
                showToSurvey(1);
            } else {
                noVip();
            }
            return Unit.INSTANCE;
        });
        TextView textView3 = (TextView) findCachedViewById(R.id.tvHistory);
        ViewClickUtil.setOnClick(textView3, it -> {
            if (getVip()) {
                showToSurvey(2);
            } else {
                noVip();
            }
            return Unit.INSTANCE;
        });
        TextView textView4 = (TextView) findCachedViewById(R.id.tvSystem);
        ViewClickUtil.setOnClick(textView4, it -> {
            if (getVip()) {
                showToSurvey(3);
            } else {
                noVip();
            }
            return Unit.INSTANCE;
        });
        TextView textView5 = (TextView) findCachedViewById(R.id.tvLive);
        ViewClickUtil.setOnClick(textView5, it -> {
            // Opens the text room with no VIP check, passing the teacher id under the literal key
            // teacherId.
            Intent intent = new Intent(getContext(), V2TextRoomActivity.class);
            intent.putExtra("teacherId", getTeacherId());
            startActivity(intent);
            return Unit.INSTANCE;
        });
        TextView textView6 = (TextView) findCachedViewById(R.id.tvArticle);
        ViewClickUtil.setOnClick(textView6, it -> {
            Intent intent = new Intent(getContext(), WebViewActivity.class);
            // Appends author_id to the article list path to filter it by teacher; for id 42 the
            // URL is the list path followed by ?author_id=42.
            intent.putExtra(WebViewActivity.EXTRA_URL, H5Urls.INSTANCE.getArticleListPath() + "?author_id=" + getTeacherId());
            // The title is taken from tvName, which keeps whatever the layout set until onResume's
            // task fills it with the teacher's title.
            TextView nameView = (TextView) findCachedViewById(R.id.tvName);
            intent.putExtra("title", nameView.getText().toString());
            startActivity(intent);
            return Unit.INSTANCE;
        });
        TextView textView7 = (TextView) findCachedViewById(R.id.tvNewUser);
        ViewClickUtil.setOnClick(textView7, it -> {
            // Uses urlXuzhi as it stands at click time, after initData may have replaced it.
            WebViewActivity.startWithUrl(getContext(), getUrlXuzhi(), "详情");
            return Unit.INSTANCE;
        });
        TextView textView8 = (TextView) findCachedViewById(R.id.tvXufei);
        ViewClickUtil.setOnClick(textView8, it -> {
            StockUtils.purchaseCourse(getActivity(), getTeacherId());
            return Unit.INSTANCE;
        });
        ImageView imageView = (ImageView) findCachedViewById(R.id.ivLesson);
        ViewClickUtil.setOnClick(imageView, it -> {
            Intent intent = new Intent(getContext(), WebViewActivity.class);
            String extraUrl = WebViewActivity.EXTRA_URL;
            // String.format fills the teacher page path's placeholder with the teacher id; copyOf
            // of a one-element array gives an equal one-element array, so exactly one argument is
            // passed.
            String format = String.format(H5Urls.INSTANCE.getTeacherPagePath(), Arrays.copyOf(new Object[]{Long.valueOf(getTeacherId())}, 1));
            intent.putExtra(extraUrl, format);
            startActivity(intent);
            return Unit.INSTANCE;
        });
    }

    @Override
    public void initNet() {
        super.initNet();
        // Requests the ad image list once per initNet call, then picks the banner for this
        // teacher.
        new ApiTask<List<? extends AppAdImagesList.ListBean>>(taskOwner) {
            @Override
            public List<? extends AppAdImagesList.ListBean> doInBackground() throws ApiException {
                return ApiClient.INSTANCE.getAppAdImages();
            }

            @Override
            public void onResult(List<? extends AppAdImagesList.ListBean> list) {
                // Views are updated only while taskOwner is non-null; otherwise the result is
                // dropped.
                if (TeacherHomeFragment.this.taskOwner != null) {
                    AppAdImagesList.ListBean bean = null;
                    if (list != null) {
                        // Takes the first entry whose res_name is the Android teacher-top slot and
                        // whose teacher_id equals this page's id, and ignores later matches. A
                        // null list or a null res_name gives no match, and the banner is hidden.
                        Iterator<? extends AppAdImagesList.ListBean> iterator = list.iterator();
                        while (iterator.hasNext()) {
                            AppAdImagesList.ListBean item = iterator.next();
                            if ("app_teacher_top_android_v1".equals(item.res_name)
                                    && TeacherHomeFragment.this.getTeacherId() == item.teacher_id) {
                                bean = item;
                                break;
                            }
                        }
                    }
                    if (bean != null) {
                        // Copied into a final local so that the click lambda can capture it.
                        final AppAdImagesList.ListBean banner = bean;
                        ImageView imageView = (ImageView) TeacherHomeFragment.this.findCachedViewById(R.id.sdvBanner);
                        // 0 is View.VISIBLE; the view is shown, and then banner.src is loaded into
                        // it with style 1.
                        imageView.setVisibility(0);
                        ImageUtils.loadImageWithStyle(banner.src, (ImageView) TeacherHomeFragment.this.findCachedViewById(R.id.sdvBanner), 1);
                        ImageView imageView2 = (ImageView) TeacherHomeFragment.this.findCachedViewById(R.id.sdvBanner);
                        // A banner click opens the banner's onclick target through
                        // StockUtils.openDetailWebView, using the fragment's context at click
                        // time.
                        ViewClickUtil.setOnClick(imageView2, it -> {
                            StockUtils.openDetailWebView(TeacherHomeFragment.this.getContext(), banner.onclick);
                            return Unit.INSTANCE;
                        });
                    } else {
                        ImageView imageView = (ImageView) TeacherHomeFragment.this.findCachedViewById(R.id.sdvBanner);
                        // 8 is View.GONE, so the banner takes no space when no ad matches.
                        imageView.setVisibility(8);
                    }
                }
            }
        }.run();
    }

    /**
     * Reloads the VIP status and the teacher profile every time the fragment resumes, not only
     * when it is first shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        new ApiTask<TeacherList.ListBean>(taskOwner) {
            @Override
            public TeacherList.ListBean doInBackground() throws ApiException {
                // vip is assigned here inside doInBackground, not in onResult.
                TeacherHomeFragment.this.setVip(StockCache.isVip(TeacherHomeFragment.this.getTeacherId()));
                return StockCache.getTeacher(TeacherHomeFragment.this.getTeacherId());
            }

            @Override
            public void onResult(TeacherList.ListBean bean) {
                // A null profile leaves the cover, name and intro as they were. A non-null bean is
                // expected to carry info, because its fields are read directly.
                if (bean != null) {
                    ImageUtils.loadImageStyled(bean.info.cover, (ImageView) TeacherHomeFragment.this.findCachedViewById(R.id.sdv), true);
                    TextView textView = (TextView) TeacherHomeFragment.this.findCachedViewById(R.id.tvName);
                    textView.setText(bean.info.title);
                    TextView textView2 = (TextView) TeacherHomeFragment.this.findCachedViewById(R.id.tvIntro);
                    textView2.setText(bean.info.intro);
                }
            }
        }.run();
    }

    /**
     * Shows the no-VIP dialog only when a context is available. Cancel and close just dismiss it,
     * while confirm dismisses it and opens this teacher's page through
     * VipPayDialogConfirmListener.
     */
    public final void noVip() {
        Context context = getContext();
        if (context != null) {
            View inflate = View.inflate(context, R.layout.dialog_teacher_novip, null);
            // The dialog is kept in a Ref.ObjectRef shared by all three listeners, and each one
            // dismisses it through the holder's element field.
            Ref.ObjectRef objectRef = new Ref.ObjectRef();
            objectRef.element = new AlertDialog.Builder(context, R.style.dialogNoTitle).setView(inflate).create();
            ((TextView) inflate.findViewById(R.id.tvCancle)).setOnClickListener(new NoVipCancelListener(objectRef));
            ((ImageView) inflate.findViewById(R.id.ivClose)).setOnClickListener(new NoVipCloseListener(objectRef));
            ((TextView) inflate.findViewById(R.id.tvConfirm)).setOnClickListener(new VipPayDialogConfirmListener(objectRef, this));
            ((AlertDialog) objectRef.element).show();
        }
    }

    /**
     * Shows the pay-survey dialog when a context is available. The cancel icon dismisses it, and
     * the complete button dismisses it and opens the sight-visit page through
     * SurveyCompleteListener.
     */
    public final void showToSurvey(int i) {
        Context context = getContext();
        if (context != null) {
            View inflate = View.inflate(context, R.layout.v2_dialog_pay_survey, null);
            // One holder is shared by both listeners so that either of them can dismiss the same
            // dialog.
            Ref.ObjectRef objectRef = new Ref.ObjectRef();
            objectRef.element = new AlertDialog.Builder(context, R.style.dialogNoTitle).setView(inflate).create();
            ((ImageView) inflate.findViewById(R.id.iv_cancle)).setOnClickListener(new VipDialogCancelListener(objectRef));
            ((RTextView) inflate.findViewById(R.id.tv_complete)).setOnClickListener(new SurveyCompleteListener(objectRef, this));
            ((AlertDialog) objectRef.element).show();
        }
    }

    // Shows the pending surveys if there are any, otherwise opens the page for the given entry type.
    public final void check(final int type) {
        // The loading dialog is dismissed first thing in onResult, whatever the result.
        AppUtils.showPleaseWait(getActivity());
        new ApiTask<ArrayList<Survey>>(taskOwner) {
            @Override
            public ArrayList<Survey> doInBackground() throws ApiException {
                // Fetches the surveys for the current AppConfig.token.
                List<SurveyObject> list = ApiClient.INSTANCE.getSurveyList(AppConfig.token);
                if (list != null && !list.isEmpty()) {
                    ArrayList<Survey> result = new ArrayList<>();
                    // Groups entries by type_id into one Survey per id: sign_type 2 fills ht, 3
                    // fills hf, and other sign types are dropped. For entries (id 7, type 2, a),
                    // (7, 3, b) and (9, 3, c), the result is Survey(7, a, b) followed by Survey(9,
                    // null, c).
                    for (SurveyObject object : list) {
                        boolean found = false;
                        for (Survey survey : result) {
                            if (object.type_id == survey.getOrderId()) {
                                found = true;
                                // A later entry with the same type_id and sign_type overwrites the
                                // earlier one in that slot.
                                if (object.sign_type == 2) {
                                    survey.setHt(object);
                                } else if (object.sign_type == 3) {
                                    survey.setHf(object);
                                }
                            }
                        }
                        // A new Survey is added only for sign_type 2 or 3. If an id's first entry
                        // has another type, a later entry with type 2 or 3 creates its Survey.
                        if (!found) {
                            if (object.sign_type == 2) {
                                result.add(new Survey(object.type_id, object, null));
                            } else if (object.sign_type == 3) {
                                result.add(new Survey(object.type_id, null, object));
                            }
                        }
                    }
                    return result;
                }
                // Null or empty input returns null. The result can also be empty when no entry has
                // sign_type 2 or 3, and onResult treats both cases alike.
                return null;
            }

            @Override
            public void onResult(ArrayList<Survey> list) {
                AppUtils.dismissProgress();
                // A non-empty list shows the survey dialog instead of navigating, so type matters
                // only when nothing is pending; a type outside 0 to 3 does nothing.
                if (list != null && !list.isEmpty()) {
                    TeacherHomeFragment.this.showSurverList(list);
                } else if (type == 0) {
                    Intent intent = new Intent(TeacherHomeFragment.this.getContext(), V2VipTextRoomActivity.class);
                    intent.putExtra(V2VipTextRoomActivity.Companion.getTeacherIdKey(), TeacherHomeFragment.this.getTeacherId());
                    TeacherHomeFragment.this.startActivity(intent);
                } else if (type == 1) {
                    // Opens the same room as type 0; the program's VIP room has no voice-live flag.
                    Intent intent = new Intent(TeacherHomeFragment.this.getContext(), V2VipTextRoomActivity.class);
                    intent.putExtra(V2VipTextRoomActivity.Companion.getTeacherIdKey(), TeacherHomeFragment.this.getTeacherId());
                    TeacherHomeFragment.this.startActivity(intent);
                } else if (type == 2) {
                    // History and system lessons take the id under the literal key teacherId,
                    // while the VIP room uses the key from its own companion.
                    Intent intent = new Intent(TeacherHomeFragment.this.getContext(), HistoryListActivity.class);
                    intent.putExtra("teacherId", TeacherHomeFragment.this.getTeacherId());
                    TeacherHomeFragment.this.startActivity(intent);
                } else if (type == 3) {
                    Intent intent = new Intent(TeacherHomeFragment.this.getContext(), SystemLessonActivity.class);
                    intent.putExtra("teacherId", TeacherHomeFragment.this.getTeacherId());
                    TeacherHomeFragment.this.startActivity(intent);
                }
            }
        }.run();
    }

    /**
     * Lists the grouped surveys in a RecyclerView inside a dialog; its close icon dismisses it
     * through SurveyListCloseListener, and SurveyAdaper draws each row.
     */
    public final void showSurverList(ArrayList<Survey> result) {
        Context context = getContext();
        if (context != null) {
            View inflate = View.inflate(context, R.layout.v6_dialog_survey_list, null);
            Ref.ObjectRef objectRef = new Ref.ObjectRef();
            objectRef.element = new AlertDialog.Builder(context, R.style.dialogNoTitle).setView(inflate).create();
            ((ImageView) inflate.findViewById(R.id.iv_Close)).setOnClickListener(new SurveyListCloseListener(objectRef));
            SurveyAdaper surveyAdaper = new SurveyAdaper(result);
            RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.rclv_survey);
            // A LinearLayoutManager, vertical by default, is set before the adapter on the same
            // rclv_survey view, which is looked up twice.
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            RecyclerView recyclerView2 = (RecyclerView) inflate.findViewById(R.id.rclv_survey);
            recyclerView2.setAdapter(surveyAdaper);
            ((AlertDialog) objectRef.element).show();
        }
    }

    /**
     * Holds one order's pair of survey entries. ht is the sign_type 2 entry and hf the sign_type 3
     * entry, and either is null when missing; SurveyAdaper treats a null slot as already done.
     */
    public static final class Survey {
        /**
         * The type_id shared by both entries, used as the grouping key in check.
         */
        public long orderId;
        public SurveyObject ht;
        public SurveyObject hf;

        /**
         * Bit 1 keeps orderId, bit 2 keeps ht and bit 4 keeps hf from the source survey; for
         * example, mask 6 keeps both entries and takes the new orderId j.
         */
        public static Survey copy$default(Survey survey, long j, SurveyObject surveyObject, SurveyObject surveyObject2, int i, Object obj) {
            if ((i & 1) != 0) {
                j = survey.orderId;
            }
            if ((i & 2) != 0) {
                surveyObject = survey.ht;
            }
            if ((i & 4) != 0) {
                surveyObject2 = survey.hf;
            }
            return survey.copy(j, surveyObject, surveyObject2);
        }

        /**
         * component1 to component3 return orderId, ht and hf in constructor order.
         */
        public final long component1() {
            return this.orderId;
        }

        public final SurveyObject component2() {
            return this.ht;
        }

        public final SurveyObject component3() {
            return this.hf;
        }

        public final Survey copy(long j, SurveyObject surveyObject, SurveyObject surveyObject2) {
            return new Survey(j, surveyObject, surveyObject2);
        }

        /**
         * Two surveys are equal when their orderId matches and ht and hf are equal by
         * Objects.equals, so two null slots count as equal.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Survey)) {
                return false;
            }
            Survey survey = (Survey) obj;
            if (this.orderId != survey.orderId || !java.util.Objects.equals(this.ht, survey.ht) || !java.util.Objects.equals(this.hf, survey.hf)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int i;
            long j = this.orderId;
            // Folds the long into an int by XORing its halves, then combines the fields with
            // multiplier 31, counting null as 0; orderId 7 with both slots null gives
            // (7*31+0)*31+0 = 6727.
            int i2 = ((int) (j ^ (j >>> 32))) * 31;
            SurveyObject surveyObject = this.ht;
            int i3 = 0;
            int hashCode = (i2 + (surveyObject != null ? surveyObject.hashCode() : 0)) * 31;
            SurveyObject surveyObject2 = this.hf;
            if (surveyObject2 != null) {
                i3 = surveyObject2.hashCode();
            }
            return hashCode + i3;
        }

        @Override
        public String toString() {
            return "Survey(orderId=" + this.orderId + ", ht=" + this.ht + ", hf=" + this.hf + ")";
        }

        public Survey(long j, SurveyObject surveyObject, SurveyObject surveyObject2) {
            this.orderId = j;
            this.ht = surveyObject;
            this.hf = surveyObject2;
        }

        public final long getOrderId() {
            return this.orderId;
        }

        public final void setOrderId(long j) {
            this.orderId = j;
        }

        public final SurveyObject getHt() {
            return this.ht;
        }

        /**
         * check uses setHt and setHf to fill a slot of a Survey that is already in the result
         * list.
         */
        public final void setHt(SurveyObject surveyObject) {
            this.ht = surveyObject;
        }

        public final SurveyObject getHf() {
            return this.hf;
        }

        public final void setHf(SurveyObject surveyObject) {
            this.hf = surveyObject;
        }
    }

    /**
     * An inner class, so rows can read the fragment's resources and start activities; it draws one
     * v6_list_item_survey row per Survey.
     */
    public final class SurveyAdaper extends BaseRecyclerViewAdapter<Survey> {
        @Override
        public int getLayoutID(int i) {
            return R.layout.v6_list_item_survey;
        }

        /**
         * Each row shows the order id and two buttons. The sign button is active while ht is
         * present, the visit button while hf is present, and a null slot is drawn gray as done.
         */
        @Override
        public void fillData(BaseViewHolder baseViewHolder, int i, final Survey survey, int i2) {
            baseViewHolder.setText(R.id.tv_order_id, String.valueOf(survey.getOrderId()));
            TextView textView = (TextView) baseViewHolder.findViewById(R.id.tv_qy);
            // A null ht means nothing is left to sign, so the button reads as signed and is styled
            // gray.
            if (survey.getHt() == null) {
                textView.setText("已签约");
                textView.setTextColor(TeacherHomeFragment.this.getResources().getColor(R.color.gray_63));
                textView.setBackgroundResource(R.drawable.bg_gray_radius);
            } else {
                textView.setText("去签约");
                textView.setTextColor(TeacherHomeFragment.this.getResources().getColor(R.color.white));
                textView.setBackgroundResource(R.drawable.bg_blue_radio4);
            }
            TextView textView2 = (TextView) baseViewHolder.findViewById(R.id.tv_hf);
            if (survey.getHf() == null) {
                textView2.setText("已回访");
                textView2.setTextColor(TeacherHomeFragment.this.getResources().getColor(R.color.gray_63));
                textView2.setBackgroundResource(R.drawable.bg_gray_radius);
            } else {
                textView2.setText("去回访");
                textView2.setTextColor(TeacherHomeFragment.this.getResources().getColor(R.color.white));
                textView2.setBackgroundResource(R.drawable.bg_blue_radio4);
            }
            // A sign click opens ht's survey_url titled for signing, or only shows a toast when ht
            // is null.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (survey.getHt() == null) {
                        ToastUtils.showText(TeacherHomeFragment.this.getContext(), "已签约");
                    } else {
                        Intent intent = new Intent(TeacherHomeFragment.this.getContext(), WebViewActivity.class);
                        String extraUrl = WebViewActivity.EXTRA_URL;
                        SurveyObject surveyObject = survey.getHt();
                        intent.putExtra(extraUrl, surveyObject.survey_url);
                        intent.putExtra("title", "签约");
                        TeacherHomeFragment.this.startActivity(intent);
                    }
                }
            });
            textView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The visit button is blocked while a sign entry is still pending, so signing
                    // must come first. With ht null, it opens hf's survey_url, or shows a toast
                    // when hf is null too.
                    if (survey.getHt() != null) {
                        ToastUtils.showText(TeacherHomeFragment.this.getContext(), "请先去签约");
                    } else if (survey.getHf() == null) {
                        ToastUtils.showText(TeacherHomeFragment.this.getContext(), "已回访");
                    } else {
                        Intent intent = new Intent(TeacherHomeFragment.this.getContext(), WebViewActivity.class);
                        String extraUrl = WebViewActivity.EXTRA_URL;
                        SurveyObject surveyObject = survey.getHf();
                        intent.putExtra(extraUrl, surveyObject.survey_url);
                        intent.putExtra("title", "回访");
                        TeacherHomeFragment.this.startActivity(intent);
                    }
                }
            });
        }

        public SurveyAdaper(List<Survey> list) {
            super(list);
        }
    }

    /**
     * Static holder that exposes TEACHER_ID_KEY through getTeacherIdKey.
     */
    public static final class Companion {
        public final String getTeacherIdKey() {
            return TeacherHomeFragment.TEACHER_ID_KEY;
        }

        public Companion() {
        }
    }

    /**
     * Looks a view up in the fragment's current view once per id and caches it, and returns null
     * when the fragment has no view. A null lookup result is stored, but the next call looks it up
     * again because a null cache entry is treated as a miss.
     */
    public View findCachedViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the cache here keeps views from a destroyed hierarchy from being returned after
        // the view is recreated.
        clearFindViewByIdCache();
    }

    /**
     * Does nothing when no lookup has created the map yet.
     */
    public void clearFindViewByIdCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }
}
