package com.velvafen.mobile.library.pojo;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

/**
 * A file suffix (name, such as ".jpg") and its MIME type, as ContentTypeUtil keeps them in its
 * local table; one row per suffix.
 */
@Table(name = "content_type")
public class ContentType {
    @Id(column = "name")
    @NoAutoIncrement
    private String name;
    @Column(column = "type")
    private String type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
