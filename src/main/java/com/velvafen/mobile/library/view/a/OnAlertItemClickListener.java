package com.velvafen.mobile.library.view.a;

/**
 * Item listener of the older alert dialog AlertView:
 * told with the dialog and the position of the button chosen (-1 for cancel).
 */
public interface OnAlertItemClickListener {
    void onDialogItemClick(Object dialog, int position);
}
