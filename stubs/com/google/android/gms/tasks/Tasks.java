// Stand-in for Google Play services Tasks (com.google.android.gms.tasks.Tasks): makes finished
// tasks.
package com.google.android.gms.tasks;

public final class Tasks {

    private Tasks() {
    }

    public static <TResult> Task<TResult> forResult(TResult result) {
        return new Task<>(result, null);
    }

    public static <TResult> Task<TResult> forException(Exception e) {
        if (e == null) throw new IllegalArgumentException("exception must not be null");
        return new Task<>(null, e);
    }
}
