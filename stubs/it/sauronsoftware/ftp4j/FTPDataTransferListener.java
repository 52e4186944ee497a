/*
 * Stand-in for it.sauronsoftware.ftp4j.FTPDataTransferListener of the ftp4j library: callbacks
 * for the progress of one upload or download.
 */
package it.sauronsoftware.ftp4j;

public interface FTPDataTransferListener {
    void started();

    void transferred(int length);

    void completed();

    void aborted();

    void failed();
}
