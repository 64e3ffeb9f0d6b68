/*
 * Factory that returns a CSV writer for the given directory path and file name.
 */
package com.privobex.tools.export.api.csv

import com.privobex.tools.export.api.DataWriterFactory

class CSVDataWriterFactory : DataWriterFactory {
    override fun create(path: String, name: String): CSVDataWriter {
        return CSVDataWriter(path, name)
    }
}
