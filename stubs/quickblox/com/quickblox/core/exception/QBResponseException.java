// Stand-in for the QuickBlox SDK's QBResponseException (QuickBlox is served by no registry here).
package com.quickblox.core.exception;

import java.util.Collections;
import java.util.List;

public class QBResponseException extends Exception {
    public QBResponseException(String error) {
        super(error);
    }

    public List<String> getErrors() {
        return Collections.singletonList(getMessage());
    }
}
