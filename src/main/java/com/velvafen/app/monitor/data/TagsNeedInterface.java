package com.velvafen.app.monitor.data;

import java.util.Map;

/**
 * build() rejects configs whose tags lack a non-empty "app" or "name".
 */
public interface TagsNeedInterface {

    /**
     * 每次上报附带的 tags，必须包含非空的 app 和 name
     * */
    Map<String , String> createNeedTags();


}
