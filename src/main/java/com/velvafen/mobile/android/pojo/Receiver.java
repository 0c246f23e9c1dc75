package com.velvafen.mobile.android.pojo;

import java.io.Serializable;

/**
 * The receiver of a Task (收货人信息); no caller reads its fields yet.
 */
public class Receiver implements Serializable {
    private static final long serialVersionUID = 1L;
}
