package com.velvafen.mobile.android.home.feekback;

/**
 * The suggestion screen as its presenter sees it: the result of submitting a suggestion.
 */
public interface SuggestionView {

    void onSubmitSuccess();

    void showSubmitError(String msg);
}
