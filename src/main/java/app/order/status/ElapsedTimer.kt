package app.order.status

class ElapsedTimer(enabled: Boolean) : ReceiveDelayChecker(enabled) {

    /**
     * With a positive delay, the shared startTime2 is used, so another instance's markStart()
     * changes this result.
     */
    override fun getStartTime(): Long {
        if (delayMillis > 0) {
            return startTime2
        }
        return super.getStartTime()
    }

    override fun markStart() {
        super.markStart()
        startTime2 = System.currentTimeMillis()
    }

    companion object {
        // Shared by all instances: set by the most recent markStart()
        var startTime2: Long = 0
    }
}
