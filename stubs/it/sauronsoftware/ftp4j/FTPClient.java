/*
 * Stand-in for it.sauronsoftware.ftp4j.FTPClient of the ftp4j library, built on Apache
 * commons-net: connect, login, change directory and binary upload in passive mode, with progress
 * reported to an FTPDataTransferListener. Only the calls the app makes are provided.
 */
package it.sauronsoftware.ftp4j;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPReply;

public class FTPClient {

    private final org.apache.commons.net.ftp.FTPClient client = new org.apache.commons.net.ftp.FTPClient();

    public FTPClient() {
        client.setConnectTimeout(30_000);
    }

    public boolean isConnected() {
        return client.isConnected();
    }

    /** Connects to host on the standard FTP port 21. */
    public String[] connect(String host) throws IOException, FTPException {
        return connect(host, 21);
    }

    public String[] connect(String host, int port) throws IOException, FTPException {
        client.connect(host, port);
        int reply = client.getReplyCode();
        if (!FTPReply.isPositiveCompletion(reply)) {
            String text = client.getReplyString();
            client.disconnect();
            throw new FTPException(reply, text);
        }
        return client.getReplyStrings();
    }

    /**
     * Unlike ftp4j, whose transfer type defaults to auto by file extension, this stub always sets
     * binary type at login.
     */
    public void login(String username, String password) throws IOException, FTPException {
        if (!client.login(username, password)) {
            throw new FTPException(client.getReplyCode(), client.getReplyString());
        }
        client.enterLocalPassiveMode();
        client.setFileType(FTP.BINARY_FILE_TYPE);
    }

    public void changeDirectory(String path) throws IOException, FTPException {
        if (!client.changeWorkingDirectory(path)) {
            throw new FTPException(client.getReplyCode(), client.getReplyString());
        }
    }

    public String currentDirectory() throws IOException {
        return client.printWorkingDirectory();
    }

    /** Uploads file into the current directory under its own name. */
    public void upload(File file) throws IOException, FTPException {
        upload(file, null);
    }

    /**
     * Uploads file into the current directory under its own name, calling listener.started(),
     * transferred(n) for each chunk sent, then completed(), or failed()/aborted() before the
     * exception is thrown.
     */
    public void upload(File file, FTPDataTransferListener listener) throws IOException, FTPException {
        if (!file.isFile()) {
            throw new IOException("not a file: " + file);
        }
        OutputStream out = null;
        try (InputStream in = new FileInputStream(file)) {
            out = client.storeFileStream(file.getName());
            if (out == null) {
                if (listener != null) listener.failed();
                throw new FTPException(client.getReplyCode(), client.getReplyString());
            }
            if (listener != null) listener.started();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                if (listener != null) listener.transferred(read);
            }
            out.close();
            out = null;
            if (!client.completePendingCommand()) {
                if (listener != null) listener.failed();
                throw new FTPException(client.getReplyCode(), client.getReplyString());
            }
            if (listener != null) listener.completed();
        } catch (IOException e) {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
                if (listener != null) listener.aborted();
            } else if (listener != null) {
                listener.failed();
            }
            throw e;
        }
    }

    public void logout() throws IOException {
        client.logout();
    }

    public void disconnect(boolean sendQuitCommand) throws IOException {
        if (sendQuitCommand && client.isConnected()) {
            try {
                client.logout();
            } catch (IOException ignored) {
            }
        }
        client.disconnect();
    }
}
