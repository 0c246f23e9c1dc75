package com.pelbeza.commons.pojo;

/**
 * One entry of a {@link ConfigList} payload.
 */
public class Config {
}
