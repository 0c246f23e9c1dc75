/*
 * Declares the list operations an adapter offers for reading, replacing and appending its items.
 */
package com.pelbeza.commons.adapter;

import java.util.List;

public interface BaseItemsAdapter<T> {
    void addItem(T item);

    void addItems(List<T> items);

    List<T> getItems();

    void setItems(List<T> items);
}
