// Stand-in for Google Play services Tasks (com.google.android.gms.tasks.Task): the result holder
// FirebaseMessaging.getToken() returns. Stand-in tasks are created already complete, so a listener
// added with addOnCompleteListener runs at once on the calling thread.
package com.google.android.gms.tasks;

public class Task<TResult> {

    private final TResult result;
    private final Exception exception;

    Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public boolean isComplete() {
        return true;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    /** The result; throws IllegalStateException wrapping the failure when the task failed. */
    public TResult getResult() {
        if (exception != null) throw new IllegalStateException(exception);
        return result;
    }

    public Exception getException() {
        return exception;
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        listener.onComplete(this);
        return this;
    }
}
