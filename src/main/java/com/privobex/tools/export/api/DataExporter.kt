/*
 * Defers building a writer until create(), then forwards each row to that writer.
 */
package com.privobex.tools.export.api

/**
 * 数据导出器
 */
class DataExporter(
    private val path: String,
    private val name: String,
    val dataWriterFactory: DataWriterFactory
) {
    private var dataWriter: DataWriter? = null

    fun create() {
        dataWriter = dataWriterFactory.create(path, name)
    }

    fun write(row: List<Any>) {
        // Before create() the writer is still null, so rows written then are dropped.
        dataWriter?.write(row)
    }
}
