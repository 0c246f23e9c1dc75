package com.velvafen.mobile.android.pojo;

import java.io.Serializable;

/**
 * The supplier of a Task (供应商信息); no caller reads its fields yet.
 */
public class Supplier implements Serializable {
    private static final long serialVersionUID = 1L;
}
