/*
 * Stand-in for it.sauronsoftware.ftp4j.FTPException of the ftp4j library: the server answered a
 * command with an error reply.
 */
package it.sauronsoftware.ftp4j;

public class FTPException extends Exception {
    private final int code;

    public FTPException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
