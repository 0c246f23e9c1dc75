package com.velvafen.mobile.resident.home;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * The resident home that H5FragmentRouter picks for work modes 3 and 6 while the tab-slide config
 * is open (ConfigKeys.isResidentTabSlideOpen). It is created through the route only, so it carries
 * no members of its own: it is the resident home of FragmentResident, whose tabs switch the list.
 */
@Route(path = "/resident/FragmentResidentTabSlide")
public class FragmentResidentTabSlide extends FragmentResident {
}
