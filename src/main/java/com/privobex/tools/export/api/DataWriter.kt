/*
 * Contract for row-by-row output that must be closed after writing.
 */
package com.privobex.tools.export.api

import java.io.Closeable

interface DataWriter : Closeable {
    fun write(row: List<Any>)
}
