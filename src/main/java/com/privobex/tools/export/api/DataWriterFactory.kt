/*
 * Builds a DataWriter for a directory path and a file name.
 */
package com.privobex.tools.export.api

interface DataWriterFactory {
    fun create(path: String, name: String): DataWriter
}
