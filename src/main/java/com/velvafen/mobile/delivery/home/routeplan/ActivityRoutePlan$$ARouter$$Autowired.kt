package com.velvafen.mobile.delivery.home.routeplan

import com.alibaba.android.arouter.facade.template.ISyringe

class `ActivityRoutePlan$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any) {
        val substitute = target as ActivityRoutePlan
        substitute.weakAssignmentRoute = substitute.intent.getIntExtra("weak_assignment_route", substitute.weakAssignmentRoute)
    }
}
