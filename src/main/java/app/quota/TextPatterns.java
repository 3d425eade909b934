/*
 * Holds the shared scheme prefixes and regexes for finding hashtags, bracketed text, bracket links
 * and web urls in text.
 */
package app.quota;

import java.util.regex.Pattern;

public class TextPatterns {

    public static final String HASHTAG_PREFIX = "#";
    public static final String BRACKET_OPEN = "[";
    public static final String TOPIC_SCHEME = "topic://";
    public static final String EMOTION_SCHEME = "emotion://";
    public static final String LINK_SCHEME = "link://";
    public static final String LINK1_SCHEME = "link1://";

    public static Pattern HASHTAG_PATTERN = Pattern.compile("#\\w+#");
    public static Pattern BRACKET_PATTERN = Pattern.compile("\\[[^\\]]+\\]");
    /**
     * Matches [title](address), since the nested class [[^)]] is the same as [^)].
     */
    public static Pattern BRACKET_LINK_PATTERN = Pattern.compile("\\[[^\\]]+\\]\\([[^\\)]]+\\)");
    /**
     * A match needs a whitespace character after the url, and that character is included in the
     * match.
     */
    public static Pattern URL_PATTERN = Pattern.compile("http[s]?://[^\\s]+\\s");
    public static Pattern SCHEME_PATTERN = Pattern.compile("^[a-z][a-z0-9]*://$");

    public static String SPAN_MARKERS = "\u21A4\u21A6";
}
