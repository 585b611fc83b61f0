/*
 * PostUrlContentTask calls this on the UI thread, and only with a non-null body.
 */
package com.zenvabex.sdk.util;

/**
 * Receives the body of the member server's answer to a PostUrlContentTask.
 */
public interface ITaskComplete {
    void taskCompletionResult(String result);
}
