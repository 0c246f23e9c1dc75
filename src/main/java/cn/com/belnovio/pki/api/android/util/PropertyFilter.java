/*
 * Declares the match types used to compare a property value when filtering.
 */
package cn.com.belnovio.pki.api.android.util;

/**
 *@ClassName PropertyFilter
 *@Desc 属性过滤器
 */
public class PropertyFilter {
    /**
     *匹配类型
     *
     */
    public enum MatchType {
        EQ,NE,LIKE,ISNULL,ISNOTNULL,LESS_THAN,GREATER_THAN,LESS_EQ_THAN,GREATER_EQ_THAN,IN,NOT_IN;
    }

}
