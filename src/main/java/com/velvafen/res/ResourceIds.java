package com.velvafen.res;

import com.velvafen.mobile.delivery.R;

/**
 * The resource ids that the commons helpers (ToolbarHelper, StatusBarHelper) look up, by their names.
 */
public final class ResourceIds {

    public static final class ViewIds {
        public static final int lib_toolbar = R.id.lib_toolbar;
        public static final int translucent_view = R.id.translucent_view;
        public static final int statusbar_view = R.id.statusbar_view;
    }

    public static final class DimenIds {
        public static final int abc_action_bar_default_height_material = R.dimen.abc_action_bar_default_height_material;
    }
}
