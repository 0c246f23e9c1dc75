/*
 * Maps file suffixes to content types with a table in the http_dns database. initContent, called
 * from AliHttpDNSUtils.init, opens the database and, if the table does not exist yet, fills it
 * from the content_type.txt asset; getContentType then reads through an in-memory map backed by
 * that table. dbUtils is set only by initContent, so lookups need it to have run first.
 */
package com.velvafen.mobile.library.utils;

import android.content.Context;

import com.velvafen.mobile.library.pojo.ContentType;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.pelbeza.commons.tools.Arrays;
import com.pelbeza.commons.tools.DevUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContentTypeUtil {

    private static ContentTypeUtil instance;

    private Map<String, String> contentMap = new HashMap<>();

    private DbUtils dbUtils;

    private ContentTypeUtil() {
    }

    public static ContentTypeUtil getInstance() {
        if (instance == null) {
            instance = new ContentTypeUtil();
        }
        return instance;
    }

    /**
     * A miss in the map queries the table and caches the row under its name, which equals suffix;
     * an unknown suffix returns null and is queried again on the next call.
     */
    public String getContentType(String suffix) {
        String typeStr = null;
        if (contentMap.get(suffix) == null) {
            ContentType type = findContent(suffix);
            if (type != null) {
                contentMap.put(type.getName(), type.getType());
                typeStr = type.getType();
            }
        } else {
            typeStr = contentMap.get(suffix);
        }
        return typeStr;
    }

    /**
     * Drops the query, takes the last path segment and returns it from its last dot, dot included:
     * "a/b/pic.png?x=1" gives ".png", while a segment such as ".hidden" or one with no dot gives
     * null, because the dot must not be the first character.
     */
    public static String parseSuffix(String url) {
        String format = url.toString().split("\\?|/\\?")[0];// 有可能?前面也会有/

        String[] postStrMap = format.split("/");
        String ss = postStrMap[postStrMap.length - 1];
        int index = ss.lastIndexOf(".");
        if (index > 0 && index < ss.length()) {
            return ss.substring(index, ss.length());
        }
        return null;
    }

    private void initDB(Context context) {
        if (dbUtils == null) {
            dbUtils = DbUtils.create(context, "http_dns");
            // SQL debug logging follows the debug build flag.
            dbUtils.configDebug(DevUtil.isDebug());
        }
    }

    /**
     * 读取本地
     */
    private ContentType findContent(String suffix) {
        Selector selector = Selector.from(ContentType.class);
        selector.where("name", "=", suffix);
        ContentType type = null;
        try {
            type = dbUtils.findFirst(selector);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return type;
    }

    /**
     * 是否写入本地
     */
    private boolean isInitContentType() {
        try {
            // Table existence alone counts as initialized, so an existing table is not refilled
            // from the asset even if it is empty; any error while checking counts as not
            // initialized.
            if (dbUtils.tableIsExist(ContentType.class)) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 存储到本地
     */
    private void saveContentType(List<ContentType> list) {
        try {
            dbUtils.saveOrUpdateAll(list);
        } catch (DbException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 读本地文本
     */
    private List<ContentType> readDataFromFile(Context context) {
        List<ContentType> list = null;
        // Each line is split on single spaces, its first two fields become name and type, and
        // lines with fewer than two fields are skipped: ".png image/png" gives name ".png" and
        // type "image/png". An IOException discards the partial list and returns null.
        try (InputStream is = context.getAssets().open("content_type.txt");
             InputStreamReader inputStreamReader = new InputStreamReader(is);
             BufferedReader reader = new BufferedReader(inputStreamReader)) {
            String line = "";
            list = new ArrayList<>();
            //分行读取
            while ((line = reader.readLine()) != null) {
                String[] item = line.split(" ");
                if (item != null && item.length > 1) {
                    ContentType type = new ContentType();
                    type.setName(item[0]);
                    type.setType(item[1]);
                    list.add(type);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            list = null;
        }
        return list;
    }

    public void initContent(Context context) {
        initDB(context.getApplicationContext());
        if (!isInitContentType()) {
            List<ContentType> list = readDataFromFile(context);
            if (!Arrays.isEmpty(list)) {
                saveContentType(list);
            }
        }
    }
}
