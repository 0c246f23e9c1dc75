package com.tencent.gaya.framework;

/** Stand-in for the Tencent Gaya framework (not served): the type of every SDK component. */
public interface Component {
}
