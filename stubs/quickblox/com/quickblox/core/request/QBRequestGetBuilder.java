// Stand-in for the QuickBlox SDK's QBRequestGetBuilder (QuickBlox is served by no registry here).
package com.quickblox.core.request;

public class QBRequestGetBuilder {
    private int limit;
    private String sortDesc;

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public String getSortDesc() {
        return sortDesc;
    }

    public void sortDesc(String field) {
        sortDesc = field;
    }
}
