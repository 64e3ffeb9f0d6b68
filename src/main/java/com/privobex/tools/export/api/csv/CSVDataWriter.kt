/*
 * Writes rows as lines of comma-plus-space separated values to a file under a directory, creating
 * both on demand. Each write call builds one line, makes sure the directory and file exist, then
 * writes or appends, and started records whether this instance has written before.
 */
package com.privobex.tools.export.api.csv

import com.privobex.tools.export.api.DataWriter
import java.io.File
import java.io.IOException

class CSVDataWriter(path: String, name: String) : DataWriter {
    private val dir = File(path)
    private val file = File(dir, name)
    private var started = false

    override fun write(row: List<Any>) {
        val stringBuilder = StringBuilder()
        row.forEach {
            stringBuilder.append(it.toString())
            stringBuilder.append(", ")
        }
        // Each value is followed by ", " and the trailing two characters are cut, so [1, "a"]
        // becomes "1, a". An empty row skips the cut and still writes a bare newline.
        if (stringBuilder.isNotEmpty()) {
            stringBuilder.delete(stringBuilder.length - 2, stringBuilder.length)
        }
        if (!dir.exists()) {
            val result = dir.mkdirs()
            if (!result) {
                throw IOException("Cannot mkdir the dir [${dir.path}]")
            }
        }
        if (!file.exists()) {
            val result = file.createNewFile()
            if (!result) {
                throw IOException("Cannot create the file [${file.path}]")
            }
        }
        // The first row replaces any earlier file contents; later rows are appended one per line.
        stringBuilder.append("\n")
        if (started) {
            file.appendText(stringBuilder.toString())
        } else {
            file.writeText(stringBuilder.toString())
            started = true
        }
    }

    /**
     * Nothing is held open between writes, so close has no work.
     */
    override fun close() {
    }
}
