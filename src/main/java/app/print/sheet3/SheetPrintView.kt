package app.print.sheet3

import app.mvp.BaseView

/**
 * View of [SheetPrintPresenter]: told when a face or handover print may start again and when one
 * has finished.
 */
interface SheetPrintView<T> : BaseView {

    fun setPrintState(type: Int)

    fun showPrintResult(type: Int) {}

    companion object {
        const val faceSheet = 1
        const val handoverSheet = 2
    }
}
