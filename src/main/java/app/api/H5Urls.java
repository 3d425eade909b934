/*
 * Holds the web page paths and full URLs the app opens or calls, as compile-time string constants,
 * plus a singleton INSTANCE whose getters return them. Relative paths are built on H5_BASE_PATH
 * and must be joined with a host by the caller, while the full URLs already carry a host. Several
 * entries are format patterns with %d or %s slots meant for String.format. The two sight-visit
 * URLs are the only mutable state: static fields shared by every reader and changed through
 * INSTANCE's setters.
 */
package app.api;

import org.jetbrains.annotations.NotNull;

public final class H5Urls {

    /**
     * Created first during class initialization; the getters read constant expressions and the
     * constructor touches no field, so declaring INSTANCE above the other fields does not expose
     * unset values.
     */
    public static final H5Urls INSTANCE = new H5Urls();

    @NotNull
    public static final String H5_BASE_PATH = "/app-h5/html/";

    @NotNull
    public static final String ARTICLE_LIST_PATH = H5_BASE_PATH + "artList.html";

    @NotNull
    public static final String ARTICLE_DETAIL_PATH = H5_BASE_PATH + "article-detail.html";

    @NotNull
    public static final String HOT_LIST_PATH = H5_BASE_PATH + "hotList.html";

    @NotNull
    public static final String HOTSPOT_DETAIL_PATH = H5_BASE_PATH + "hotspot-detail.html";

    /**
     * Format with one integer, e.g. String.format(TEACHER_PAGE_PATH, 12) gives
     * /app-h5/html/teacher-12.html.
     */
    @NotNull
    public static final String TEACHER_PAGE_PATH = H5_BASE_PATH + "teacher-%d.html";

    @NotNull
    public static final String USER_NOTICE_PATH = H5_BASE_PATH + "user-notice.html";

    @NotNull
    public static final String USER_EXPLAIN_PATH = H5_BASE_PATH + "user-explain.html";

    @NotNull
    public static final String LESSON_USE_METHODS_PATH = H5_BASE_PATH + "lesson-use-methods.html";

    /**
     * Carries no H5_BASE_PATH prefix, so the result is a bare page name with a query; the single
     * %d fills id while page stays 1, e.g. id 7 gives information-live.html?page=1&id=7.
     */
    @NotNull
    public static final String INFORMATION_LIVE_PATH = "information-live.html?page=1&id=%d";

    /**
     * Three %d slots filled in order skuid, teacher_id, productid, e.g. format(NORMS_PATH, 5, 9,
     * 3) gives /app-h5/html/norms.html?skuid=5&teacher_id=9&productid=3.
     */
    @NotNull
    public static final String NORMS_PATH = H5_BASE_PATH + "norms.html?skuid=%d&teacher_id=%d&productid=%d";

    /**
     * Host for the relative paths above; UTEST_H5_HOST below is the test counterpart over plain
     * http.
     */
    public static final String H5_HOST = "https://mobile.example";

    public static final String UTEST_H5_HOST = "http://mobile-test.example";

    /**
     * Alias of H5_HOST; the trading-plan URLs join it with H5_BASE_PATH.
     */
    public static final String H5_ORIGIN = H5_HOST;

    @NotNull
    public final String getArticleDetailPath() {
        return ARTICLE_DETAIL_PATH;
    }

    @NotNull
    public final String getArticleListPath() {
        return ARTICLE_LIST_PATH;
    }

    @NotNull
    public final String getNormsPath() {
        return NORMS_PATH;
    }

    @NotNull
    public final String getInformationH5Url() {
        return INFORMATION_H5_URL;
    }

    @NotNull
    public final String getTeacherPagePath() {
        return TEACHER_PAGE_PATH;
    }

    /**
     * Each F10 URL takes the security code through its single %s, with the platform value fixed as
     * android in the query.
     */
    @NotNull
    public static final String GENERAL_F10_URL =
        "https://mobile.example/app-f10/html/new-general.html?platform=android&code=%s";

    @NotNull
    public static final String JIAN_KUANG_F10_URL =
            "https://mobile.example/app-f10/html/jian-kuang.html?platform=android&code=%s";

    @NotNull
    public static final String INFORMATION_F10_URL =
            "https://mobile.example/app-f10/html/new-infomation.html?platform=android&code=%s";

    @NotNull
    public static final String FINANCIAL_F10_URL =
            "https://mobile.example/app-f10/html/new-financial.html?platform=android&code=%s";

    @NotNull
    public static final String SAOLEI_F10_URL =
            "https://mobile.example/app-f10/html/new-saolei.html?platform=android&code=%s";

    /**
     * Same query shape as the F10 group above, pointing at the -black variant of each page, so the
     * same code argument fits either variant.
     */
    @NotNull
    public static final String GENERAL_BLACK_URL =
            "https://mobile.example/app-f10/html/new-general-black.html?platform=android&code=%s";

    @NotNull
    public static final String JIAN_KUANG_BLACK_URL =
            "https://mobile.example/app-f10/html/jian-kuang-black.html?platform=android&code=%s";

    @NotNull
    public static final String INFORMATION_BLACK_URL =
            "https://mobile.example/app-f10/html/new-infomation-black.html?platform=android&code=%s";

    @NotNull
    public static final String FINANCIAL_BLACK_URL =
            "https://mobile.example/app-f10/html/new-financial-black.html?platform=android&code=%s";

    @NotNull
    public static final String SAOLEI_BLACK_URL =
            "https://mobile.example/app-f10/html/new-saolei-black.html?platform=android&code=%s";

    @NotNull
    public final String getFinancialF10Url() {
        return FINANCIAL_F10_URL;
    }

    @NotNull
    public final String getFinancialBlackUrl() {
        return FINANCIAL_BLACK_URL;
    }

    @NotNull
    public final String getGeneralF10Url() {
        return GENERAL_F10_URL;
    }

    @NotNull
    public final String getGeneralBlackUrl() {
        return GENERAL_BLACK_URL;
    }

    @NotNull
    public final String getJianKuangF10Url() {
        return JIAN_KUANG_F10_URL;
    }

    @NotNull
    public final String getJianKuangBlackUrl() {
        return JIAN_KUANG_BLACK_URL;
    }

    @NotNull
    public final String getSaoleiF10Url() {
        return SAOLEI_F10_URL;
    }

    @NotNull
    public final String getSaoleiBlackUrl() {
        return SAOLEI_BLACK_URL;
    }

    @NotNull
    public final String getInformationF10Url() {
        return INFORMATION_F10_URL;
    }

    @NotNull
    public final String getInformationBlackUrl() {
        return INFORMATION_BLACK_URL;
    }

    /**
     * Built from H5_HOST as a constant expression, so the getter declared above it still returns
     * the complete URL.
     */
    @NotNull
    public static final String INFORMATION_H5_URL = H5_HOST + "/ktfk/information_h5.html";

    @NotNull
    public static final String UTEST_SIGHT_VISIT_URL = "http://portal-test.example/public/sighvisit/h5.html";

    /**
     * Mutable and static: a value set through INSTANCE.setSightVisitUrl replaces it for every
     * later reader in the process, while UTEST_SIGHT_VISIT_URL stays fixed and is not touched by
     * any setter.
     */
    @NotNull
    public static String sightVisitUrl = "http://portal.example/public/sighvisit/h5.html";

    /**
     * Starts equal to sightVisitUrl but is stored separately, so setting one leaves the other
     * unchanged.
     */
    @NotNull
    public static String sightVisitUrlBackup = "http://portal.example/public/sighvisit/h5.html";

    @NotNull
    public final String getSightVisitUrlBackup() {
        return sightVisitUrlBackup;
    }

    public final void setSightVisitUrlBackup(@NotNull String value) {
        sightVisitUrlBackup = value;
    }

    @NotNull
    public final String getSightVisitUrl() {
        return sightVisitUrl;
    }

    public final void setSightVisitUrl(@NotNull String value) {
        sightVisitUrl = value;
    }

    @NotNull
    public final String getUtestSightVisitUrl() {
        return UTEST_SIGHT_VISIT_URL;
    }

    @NotNull
    public final String getHotspotDetailPath() {
        return HOTSPOT_DETAIL_PATH;
    }

    @NotNull
    public final String getHotListPath() {
        return HOT_LIST_PATH;
    }

    @NotNull
    public final String getH5BasePath() {
        return H5_BASE_PATH;
    }

    @NotNull
    public static final String MATCH_BY_TOKEN_UTEST_URL =
            "http://portal-test.example/api/customer/platform/match/bytoken";

    @NotNull
    public static final String MATCH_BY_TOKEN_URL =
            "http://portal.example/api/customer/platform/match/bytoken";

    @NotNull
    public final String getMatchByTokenPxUrl() {
        return MATCH_BY_TOKEN_PX_URL;
    }

    /**
     * Holds the same string as MATCH_BY_TOKEN_URL, so getMatchByTokenPxUrl and getMatchByTokenUrl
     * return equal values.
     */
    @NotNull
    public static final String MATCH_BY_TOKEN_PX_URL =
            "http://portal.example/api/customer/platform/match/bytoken";

    @NotNull
    public final String getMatchByTokenUrl() {
        return MATCH_BY_TOKEN_URL;
    }

    @NotNull
    public final String getMatchByTokenUtestUrl() {
        return MATCH_BY_TOKEN_UTEST_URL;
    }

    @NotNull
    public static final String TRADING_PLAN_WELCOME_URL = H5_ORIGIN + H5_BASE_PATH + "tradingplan-welcome.html";

    @NotNull
    public final String getTradingPlanWelcomeUrl() {
        return TRADING_PLAN_WELCOME_URL;
    }

    @NotNull
    public static final String TRADING_PLAN_LIST_URL = H5_ORIGIN + H5_BASE_PATH + "tradingplan-list.html";

    @NotNull
    public final String getTradingPlanListUrl() {
        return TRADING_PLAN_LIST_URL;
    }

    @NotNull
    public final String getLessonUseMethodsPath() {
        return LESSON_USE_METHODS_PATH;
    }

    @NotNull
    public final String getInformationLivePath() {
        return INFORMATION_LIVE_PATH;
    }

    @NotNull
    public final String getUserNoticePath() {
        return USER_NOTICE_PATH;
    }

    @NotNull
    public final String getUserExplainPath() {
        return USER_EXPLAIN_PATH;
    }

}
