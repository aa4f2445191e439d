// Stand-in for the QuickBlox SDK's request object (QuickBlox is served by no registry here): it runs its
// work when performed and hands the result to the callback on the main looper, as the SDK does.
package com.quickblox.core;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.quickblox.core.exception.QBResponseException;

public class QBRequest<T> {
    public interface Work<T> {
        T run(Bundle params) throws QBResponseException;
    }

    private final Work<T> work;

    public QBRequest(Work<T> work) {
        this.work = work;
    }

    public void performAsync(QBEntityCallback<T> callback) {
        // Here the work itself runs on the main looper; the SDK does its request off it.
        new Handler(Looper.getMainLooper()).post(() -> {
            Bundle params = new Bundle();
            T result;
            try {
                result = work.run(params);
            } catch (QBResponseException e) {
                callback.onError(e);
                return;
            }
            callback.onSuccess(result, params);
        });
    }
}
