/*
 * Stand-in for android.serialport.PortUtils of the Android serial-port AAR: lists the serial
 * device nodes present under /dev (ttyS*, ttyUSB*, ttyACM*, ttyAMA*, other tty* nodes with a
 * suffix, and the pseudo terminals under /dev/pts), sorted by path.
 */
package android.serialport;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PortUtils {

    private PortUtils() {
    }

    public static List<String> getAllDevicesPath() {
        List<String> paths = new ArrayList<>();
        File[] devs = new File("/dev").listFiles();
        if (devs != null) {
            for (File f : devs) {
                String name = f.getName();
                // plain "tty" is the controlling terminal and tty0..tty63 are virtual consoles
                if (name.startsWith("tty") && name.length() > 3 && !name.matches("tty\\d+")) {
                    paths.add(f.getAbsolutePath());
                }
            }
        }
        File[] pts = new File("/dev/pts").listFiles();
        if (pts != null) {
            for (File f : pts) {
                if (f.getName().matches("\\d+")) {
                    paths.add(f.getAbsolutePath());
                }
            }
        }
        Collections.sort(paths);
        return paths;
    }
}
