package com.velvafen.mobile.resident.pojo

class StartWorkLimitResult {

    var tipList: List<Tip>? = null

    class Tip {
        var detailsTip: String? = null
        var sideIconUrl: String? = null
        var sideTip: String? = null
        var todoList: List<Todo>? = null
    }

    class Todo {
        var detailsDesc: String? = null
        var operation: Operation? = null
        var title: String? = null
    }

    class Operation {
        var operationDesc: String? = null
        var url: String? = null
    }
}
