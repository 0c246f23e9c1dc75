package com.velvafen.mobile.delivery.samecity.filter;

/**
 * A package row that a package list search can match: PackageListFilter keeps the rows whose
 * filter string contains the typed text.
 */
public interface FilterItem {

    String getFilterString();
}
