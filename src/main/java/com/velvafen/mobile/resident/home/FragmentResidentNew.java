package com.velvafen.mobile.resident.home;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * The resident home that H5FragmentRouter picks for work modes 3 and 6 when the new resident home
 * is on (isResidentNew). It is created through the route only, so it carries no members of its
 * own: it is the resident home of FragmentResident, with its work status, tabs and order list.
 */
@Route(path = "/resident/FragmentResidentNew")
public class FragmentResidentNew extends FragmentResident {
}
