package app.main.mobile.land.problem

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.mobile.land.pojo.ProblemBiz

/**
 * Opens the common-problems sheet of a land order ("/land/order/problems").
 */
object ProblemRouter {

    @JvmStatic
    fun openProblemList(context: Context, problems: List<ProblemBiz>, orderId: Long, jdType: Int) {
        ARouter.getInstance().build("/land/order/problems")
            .withLong("order_id", orderId)
            .withInt("jd_type", jdType)
            .withSerializable("problem_list", ArrayList(problems))
            .navigation(context)
    }
}
