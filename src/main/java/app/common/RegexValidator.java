/*
 * Static regex checks for Chinese text, email, names and phone numbers; the find-based checks
 * accept a match anywhere in the string, while isValidName requires the whole string to match, so
 * it rejects empty text.
 */
package app.common;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexValidator {

    //包含中文
    public static boolean containsChinese(String s){
        String regex = "[\\u4E00-\\u9FA5\\uF900-\\uFA2D]+";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(s);
        return m.find();
    }

    //邮箱验证
    public static boolean isEmail(String s){
        String regex = "\\w++@\\w++(.\\w++)++";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(s);
        return m.find();
    }

    //0-9，._中文a-z字符
    public static boolean isValidName(String s){
        String regex = "[._0-9a-zA-Z\\u4E00-\\u9FA5]+";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(s);
        return m.matches();
    }

    public static boolean isPhoneNumber(String s){
        // Eleven digits starting with 1, found anywhere, so 'x12345678901y' also passes.
        String regex = "1\\d{10}";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(s);
        return m.find();
    }
}
