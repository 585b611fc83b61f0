// Stand-in for Google Play services' Task: the Google sign-in service can't be had here.
package com.google.android.gms.tasks;

/**
 * A finished task: its result, or the exception that it failed with.
 */
public class Task<T> {
    private final T result;
    private final Exception exception;

    public Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    /**
     * Gives null for a failed task, whereas Play services' Task throws a
     * RuntimeExecutionException.
     */
    public T getResult() {
        return result;
    }

    public Exception getException() {
        return exception;
    }
}
