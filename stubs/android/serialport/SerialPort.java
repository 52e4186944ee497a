/*
 * Stand-in for android.serialport.SerialPort of the Android serial-port AAR, whose native
 * termios library cannot be loaded on the JVM. It opens the device path with plain file streams
 * (on this machine a pty or a pipe); baud rate, parity, data bits and stop bits are recorded but
 * not applied to the device. Only the members the program calls are present.
 */
package android.serialport;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SerialPort {

    private final File device;
    private final int baudrate;
    private final int parity;
    private final int dataBits;
    private final int stopBits;
    private FileInputStream inputStream;
    private FileOutputStream outputStream;

    private SerialPort(File device, int baudrate, int parity, int dataBits, int stopBits)
            throws SecurityException, IOException {
        this.device = device;
        this.baudrate = baudrate;
        this.parity = parity;
        this.dataBits = dataBits;
        this.stopBits = stopBits;
        if (!device.exists()) {
            throw new IOException("serial device not found: " + device.getAbsolutePath());
        }
        if (!device.canRead() || !device.canWrite()) {
            throw new SecurityException("no read/write access to " + device.getAbsolutePath());
        }
        // Output first: opening the read end of a FIFO blocks until a writer exists, and this
        // process is then its own writer.
        outputStream = new FileOutputStream(device);
        try {
            inputStream = new FileInputStream(device);
        } catch (IOException e) {
            outputStream.close();
            outputStream = null;
            throw e;
        }
    }

    public static Builder newBuilder(File device, int baudrate) {
        return new Builder(device, baudrate);
    }

    public static Builder newBuilder(String devicePath, int baudrate) {
        return new Builder(new File(devicePath), baudrate);
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    public OutputStream getOutputStream() {
        return outputStream;
    }

    public File getDevice() {
        return device;
    }

    public int getBaudrate() {
        return baudrate;
    }

    public int getParity() {
        return parity;
    }

    public int getDataBits() {
        return dataBits;
    }

    public int getStopBits() {
        return stopBits;
    }

    public void close() {
        try {
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (IOException ignored) {
        }
        try {
            if (outputStream != null) {
                outputStream.close();
            }
        } catch (IOException ignored) {
        }
        inputStream = null;
        outputStream = null;
    }

    public static final class Builder {
        private final File device;
        private final int baudrate;
        private int parity = 0;
        private int dataBits = 8;
        private int stopBits = 1;

        private Builder(File device, int baudrate) {
            this.device = device;
            this.baudrate = baudrate;
        }

        public Builder parity(int parity) {
            this.parity = parity;
            return this;
        }

        public Builder dataBits(int dataBits) {
            this.dataBits = dataBits;
            return this;
        }

        public Builder stopBits(int stopBits) {
            this.stopBits = stopBits;
            return this;
        }

        public SerialPort build() throws SecurityException, IOException {
            return new SerialPort(device, baudrate, parity, dataBits, stopBits);
        }
    }
}
