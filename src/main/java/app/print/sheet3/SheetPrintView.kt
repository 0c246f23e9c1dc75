package app.print.sheet3

import app.mvp.BaseView

/**
 * View of [SheetPrintPresenter]: told when a face or handover print may start again and when one
 * has finished. The two kinds are also the `type` of the print count reported (pickup/op/print/count/plus).
 */
interface SheetPrintView<T> : BaseView {

    fun setPrintState(type: Int)

    fun showPrintResult(type: Int) {}

    companion object {
        const val faceSheet = 1
        const val handoverSheet = 2
    }
}
