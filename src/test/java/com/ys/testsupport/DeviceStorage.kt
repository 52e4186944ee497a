package com.ys.testsupport

import android.os.Environment
import org.robolectric.shadows.ShadowStatFs
import java.io.File
import java.nio.file.Files
import java.nio.file.Path

/**
 * The code names the device's storage by fixed paths (/mnt/sdcard/YsVending/..., /mnt/sdcard/YSConfig/...).
 * On this machine that storage stands in as a folder under target/: /mnt/sdcard (and /sdcard) are links to it.
 * [mount] also gives the device's storage (Environment's external storage, which Robolectric's StatFs reports
 * as 0 bytes) the size and free space of the disk that holds the folder, until the test or start ends.
 * The first [mount] of a process empties the database. [reset] empties the folder, so that a test leaves no state
 * behind for the next; the database folder and the language texts' disk cache stay, since the program keeps them
 * open for the life of the process.
 */
object DeviceStorage {
    /**
     * A relative path, so the folder sits under the directory the test JVM runs in; absoluteFile
     * makes the links below point at a full path.
     */
    val folder: File = File("target/sdcard").absoluteFile

    fun mount(): File {
        // each process (a test JVM, a start) begins on an empty database, as a new install does: what an
        // earlier process left there is no state of this one
        if (System.getProperty("ys.storage.mounted") == null) {
            System.setProperty("ys.storage.mounted", "true")
            // Only at a process's first mount: later mounts and resets keep the database, which
            // the process holds open.
            File(folder, "YsVending/db").deleteRecursively()
        }
        folder.mkdirs()
        for (path in listOf("/mnt/sdcard", "/sdcard")) {
            val link = Path.of(path)
            // A link already aimed at the folder is left as it is, so mounting again is cheap.
            if (Files.isSymbolicLink(link) && Files.readSymbolicLink(link) == folder.toPath()) continue
            if (Files.isSymbolicLink(link)) Files.delete(link)
            // Files.exists follows links. Once a link aimed elsewhere is removed, anything still
            // here is a real file or folder; it is kept, and no link is made.
            if (Files.exists(link)) continue
            Files.createDirectories(link.parent)
            Files.createSymbolicLink(link, folder.toPath())
        }
        // StatFs counts in Int blocks: bytes / BLOCK_SIZE is capped at Int.MAX_VALUE, so toInt()
        // can never wrap a large disk into a negative count.
        val blocks = { bytes: Long -> minOf(bytes / ShadowStatFs.BLOCK_SIZE, Int.MAX_VALUE.toLong()).toInt() }
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), blocks(folder.totalSpace),
            blocks(folder.freeSpace), blocks(folder.usableSpace))
        return folder
    }

    fun reset() {
        // Mounts first, so the folder and links exist before the walk and the storage size is
        // registered again.
        mount()
        val kept = listOf(File(folder, "YsVending/db"), File(folder, "YsMultiLanguage/cache"))
        // Bottom-up deletes children before their folder, so File.delete (which fails on a
        // non-empty folder) succeeds. startsWith both ways keeps the kept folders, everything
        // under them and their parent folders.
        folder.walkBottomUp().filter { f -> f != folder && kept.none { f.startsWith(it) || it.startsWith(f) } }
            .forEach { it.delete() }
    }
}
