// Stand-in for the QuickBlox SDK's QBPagedRequestBuilder (QuickBlox is served by no registry here):
// the stand-in's user lists fit in one page, so it keeps no paging.
package com.quickblox.core.request;

public class QBPagedRequestBuilder {
    public QBPagedRequestBuilder(int perPage, int page) {
    }
}
