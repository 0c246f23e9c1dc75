/*
 * Carries a task's outcome: either a result or an exception, with a success flag the caller
 * chooses.
 */
package com.velvafen.mobile.android.pojo;

public class TaskResult<Result> {

    private Result result;
    private boolean success;
    private Exception exception;

    public TaskResult(Result result, boolean success) {
        this.result = result;
        this.success = success;
    }

    /**
     * success is not derived from the exception, and result stays null here; a bare null first
     * argument would match both constructors and not compile.
     */
    public TaskResult(Exception exception, boolean success) {
        this.success = success;
        this.exception = exception;
    }

    public Result getResult() {
        return result;
    }

    public boolean isSuccess() {
        return success;
    }

    public Exception getException() {
        return exception;
    }

}
