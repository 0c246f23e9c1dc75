package com.velvafen.liblog.base.utils

object MathUtil {
    /**
     * 计算总数count表示的次数需要分多少批次，每个批次运行的次数固定 batch次
     * 如: 34次ip请求，每个批次运行11次ip请求，计算批次为: calculateMultiple(34, 11)，结果为4
     * @param batch 每个批次需要做的事情的总量
     * @param count 需要处理的总次数
     * @return 返回需要的批次数
     */
    fun calculateMultiple(count: Int, batch: Int): Int {
        // Ceiling division: 34 and 11 give 3 plus 1 for the remainder, so 4. A batch of zero
        // throws ArithmeticException.
        return (count / batch) + if (count % batch == 0) 0 else 1
    }
}
