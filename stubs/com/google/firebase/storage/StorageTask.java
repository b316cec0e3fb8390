// Stand-in for Firebase Storage's StorageTask: a file transfer of the Storage stand-in. The copy runs on
// the main thread right after the caller has attached its listeners; progress listeners then hear the
// transferred byte count, and the task completes with the snapshot or fails (cancel() before the copy
// fails it as canceled).
package com.google.firebase.storage;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

/**
 * Lacks Firebase's getSnapshot, pause and resume.
 */
public abstract class StorageTask<S> extends Task<S> {
    interface Transfer {
        long run() throws Exception;
    }

    public interface OnProgressListener<S> {
        void onProgress(S snapshot);
    }

    private final CancellationTokenSource cancellation = new CancellationTokenSource();
    private final TaskCompletionSource<S> source = new TaskCompletionSource<>(cancellation.getToken());
    private final List<OnProgressListener<? super S>> progressListeners = new CopyOnWriteArrayList<>();

    StorageTask(Transfer transfer) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (source.getTask().isComplete()) return;
            try {
                S snapshot = snapshot(transfer.run());
                // Progress is heard only once, after the whole copy, where Firebase reports it
                // repeatedly while bytes move.
                for (OnProgressListener<? super S> listener : progressListeners) listener.onProgress(snapshot);
                source.trySetResult(snapshot);
            } catch (StorageException e) {
                source.trySetException(e);
            } catch (Exception e) {
                source.trySetException(new StorageException(String.valueOf(e.getMessage()), StorageException.ERROR_UNKNOWN));
            }
        });
    }

    abstract S snapshot(long bytes);

    public StorageTask<S> addOnProgressListener(OnProgressListener<? super S> listener) {
        progressListeners.add(listener);
        return this;
    }

    public boolean cancel() {
        // Once the posted copy has run the task is complete, so this returns false; Firebase's
        // cancel can stop a transfer part way.
        if (source.getTask().isComplete()) return false;
        cancellation.cancel();
        return true;
    }

    private Task<S> task() {
        return source.getTask();
    }

    @Override
    public Task<S> addOnSuccessListener(OnSuccessListener<? super S> listener) {
        task().addOnSuccessListener(listener);
        return this;
    }

    @Override
    public Task<S> addOnSuccessListener(Activity activity, OnSuccessListener<? super S> listener) {
        task().addOnSuccessListener(activity, listener);
        return this;
    }

    @Override
    public Task<S> addOnSuccessListener(Executor executor, OnSuccessListener<? super S> listener) {
        task().addOnSuccessListener(executor, listener);
        return this;
    }

    @Override
    public Task<S> addOnFailureListener(OnFailureListener listener) {
        task().addOnFailureListener(listener);
        return this;
    }

    @Override
    public Task<S> addOnFailureListener(Activity activity, OnFailureListener listener) {
        task().addOnFailureListener(activity, listener);
        return this;
    }

    @Override
    public Task<S> addOnFailureListener(Executor executor, OnFailureListener listener) {
        task().addOnFailureListener(executor, listener);
        return this;
    }

    @Override
    public Task<S> addOnCompleteListener(OnCompleteListener<S> listener) {
        task().addOnCompleteListener(listener);
        return this;
    }

    @Override
    public Task<S> addOnCompleteListener(Executor executor, OnCompleteListener<S> listener) {
        task().addOnCompleteListener(executor, listener);
        return this;
    }

    @Override
    public Task<S> addOnCanceledListener(Executor executor, OnCanceledListener listener) {
        task().addOnCanceledListener(executor, listener);
        return this;
    }

    @Override
    public Exception getException() {
        return task().getException();
    }

    @Override
    public S getResult() {
        return task().getResult();
    }

    @Override
    public <X extends Throwable> S getResult(Class<X> type) throws X {
        return task().getResult(type);
    }

    @Override
    public boolean isCanceled() {
        return task().isCanceled();
    }

    @Override
    public boolean isComplete() {
        return task().isComplete();
    }

    @Override
    public boolean isSuccessful() {
        return task().isSuccessful();
    }
}
