/*
 * Holds the outcome of a background task: either a result value or the exception that stopped it,
 * with a success flag chosen by the caller.
 */
package com.velvafen.mobile.library.pojo;

public class TaskResult<Result> {
    private Result result;
    private boolean success;
    private Exception exception;

    public TaskResult(Result result, boolean success) {
        this.result = result;
        this.success = success;
    }

    /**
     * Leaves result null.
     */
    public TaskResult(Exception e, boolean success) {
        this.success = success;
        this.exception = e;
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
