package com.velvafen.mobile.delivery.view.pastecode

/** Hears the code typed into a SplitEditTextView: every change, and the moment it is complete. */
interface SplitInputListener {
    fun onInputChanged(content: String?) {}

    fun onInputCompleted(content: String?) {}
}
