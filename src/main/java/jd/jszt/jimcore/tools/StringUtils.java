/*
 * Escapes single quotes so text can go inside SQL string literals.
 */
package jd.jszt.jimcore.tools;

import android.text.TextUtils;

/**
 * 字符处理工具类
 */
public class StringUtils {
    /**
     * 格式化单引号，供sql使用
     *
     * @param content 待处理内容
     * @return 单引号转义后的内容
     */
    public static String getFormatSql(String content) {
        if (TextUtils.isEmpty(content)) {
            return content;
        }
        // Each quote is doubled, so it's becomes it''s; null or empty input is returned unchanged.
        return content.replace("'","''");
    }
}
