/*
 * Excel writer contract that adds workbook setup and sheet header writing.
 */
package com.privobex.tools.export.poi

import com.privobex.tools.export.api.DataWriter

interface ExcelDataWriter : DataWriter {
    fun createWorkBook()
    fun writeHeader(sheetName: String)
}
