/*
 * Presenter that forwards comparison results for its attached view to a ComparisonInteractorImpl.
 */
package app.delivery.comparison

import app.base.mvp.BasePresenter
import org.json.JSONObject

class ComparisonPresenter : BasePresenter<PickingSignInView>(), MarkerInterface {
    var interactor: PickingCallback? = null

    /**
     * Must run before queryComparison or submitComparison; until then both calls are silently
     * skipped by the null-safe call.
     */
    fun initInteractor() {
        interactor = ComparisonInteractorImpl(this)
    }

    fun queryComparison(comparisonResult: Int) {
        interactor?.onPickingFailure(view, comparisonResult)
    }

    fun submitComparison(json: JSONObject, comparisonResult: Int) {
        interactor?.onPickingSuccess(view, json, comparisonResult)
    }

}
