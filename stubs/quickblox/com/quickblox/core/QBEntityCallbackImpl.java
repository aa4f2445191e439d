// Stand-in for the QuickBlox SDK's QBEntityCallbackImpl (QuickBlox is served by no registry here).
package com.quickblox.core;

import android.os.Bundle;

import com.quickblox.core.exception.QBResponseException;

public class QBEntityCallbackImpl<T> implements QBEntityCallback<T> {
    @Override
    public void onSuccess(T result, Bundle params) {
    }

    @Override
    public void onError(QBResponseException e) {
    }
}
