package com.chad.library.adapter.base.entity;

/** Stand-in for the BaseRecyclerViewAdapterHelper 2.x library, which no registry serves: only the members this app calls. */
public interface MultiItemEntity {
    int getItemType();
}
