/*
 * Narrows a list of FilterAction items by case-insensitive substring match and gives the result to
 * a FilterPackageListAdapter. As android.widget.Filter arranges, performFiltering builds the
 * results on a worker thread, then publishResults passes them to the adapter's setData on the UI
 * thread.
 */
package com.velvafen.mobile.android.activity.packagelist.filter;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

public class CityExpressPackageListFilter<T extends FilterAction> extends Filter
{

    private FilterPackageListAdapter adapter;
    private List<T> filterList;

    CityExpressPackageListFilter(List<T> list, FilterPackageListAdapter adapter)
    {
        this.adapter = adapter;
        this.filterList = list;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint)
    {
        // A null or empty constraint yields the whole list; otherwise both sides are upper-cased,
        // so "ab" matches an item whose filter string is "Cab".
        FilterResults results = new FilterResults();
        //CHECK CONSTRAINT VALIDITY
        if (constraint != null && constraint.length() > 0)
        {
            //CONSTRAINT TO UPPER
            constraint = constraint.toString().toUpperCase();
            ArrayList<T> filteredData = new ArrayList<T>();

            for (int i = 0; i < filterList.size(); i++)
            {
                String filterable = filterList.get(i).getFilterString();
                // Items whose filter string is null never match.
                if (filterable != null && filterable.toUpperCase().contains(constraint))
                {
                    //ADD IF FILTER WORD MATCHES FILTER
                    filteredData.add(filterList.get(i));
                }
            }

            results.count = filteredData.size();
            results.values = filteredData;
        }
        else
        {
            //NO CONSTRAINT: KEEP THE FULL LIST
            results.count = filterList.size();
            // This branch hands back the constructor's list itself, not a copy.
            results.values = filterList;
        }


        return results;
    }


    @SuppressWarnings("unchecked")
    @Override
    protected void publishResults(CharSequence constraint, FilterResults results)
    {
        // The raw ArrayList cast expects results.values to be an ArrayList, which for an empty
        // constraint means the list given to the constructor.
        adapter.setData((ArrayList) results.values);
    }
}
