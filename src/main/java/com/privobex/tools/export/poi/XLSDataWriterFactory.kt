/*
 * Creates XLS data writers that share this factory's sheet and cell style lists, and returns each
 * one only after its workbook has been created.
 */
package com.privobex.tools.export.poi

import com.privobex.tools.export.api.DataWriter
import com.privobex.tools.export.api.DataWriterFactory
import java.io.IOException

class XLSDataWriterFactory(
    val sheetInfoList: List<SheetInfo> = ArrayList(),
    val styleInfoList: List<CellStyleInfo> = ArrayList()
) :
    DataWriterFactory {

    @Throws(IOException::class)
    override fun create(path: String, name: String): DataWriter {
        val xlsDataWriter = XLSDataWriter(path, name, sheetInfoList, styleInfoList)
        // Called here so that callers receive a writer whose workbook already exists.
        xlsDataWriter.createWorkBook()
        return xlsDataWriter
    }
}
