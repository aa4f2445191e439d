// Stand-in for PdfViewPager's DownloadFile (PdfViewPager is served by no registry here): what a download reports.
package es.voghdev.pdfviewpager.library.remote;

public interface DownloadFile {

    interface Listener {
        void onSuccess(String url, String destinationPath);

        void onFailure(Exception e);

        void onProgressUpdate(int progress, int total);
    }
}
