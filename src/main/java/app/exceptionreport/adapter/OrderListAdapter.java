package app.exceptionreport.adapter;

import java.util.List;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.IFlexible;

/**
 * The adapter of the fetch and print order lists: group rows (BorderItem) with their orders
 * folded under them. The listener object is handed to FlexibleAdapter, which registers whichever
 * of its listener interfaces it implements.
 */
public class OrderListAdapter extends FlexibleAdapter<IFlexible> {

    public OrderListAdapter(List<? extends IFlexible> items, Object listeners) {
        super((List<IFlexible>) items, listeners, true);
    }
}
