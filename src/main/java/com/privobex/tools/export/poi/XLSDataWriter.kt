/*
 * Writes rows into sheets of an HSSF (.xls) workbook stored at dir/name. createWorkBook must run
 * first: it makes sure the file exists, loads the workbook, and builds one CellStyle per
 * CellStyleInfo, so cellStyleList and styleInfoList share indexes. Rows reach a sheet by name, by
 * index or through the first sheet. Every write path ends in writeToCell, which adds one row and
 * saves the whole workbook to the file.
 */
package com.privobex.tools.export.poi

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import org.apache.poi.hssf.usermodel.HSSFWorkbook
import org.apache.poi.ss.usermodel.Cell
import org.apache.poi.ss.usermodel.CellType
import org.apache.poi.ss.usermodel.CellStyle
import org.apache.poi.ss.usermodel.DataFormat
import org.apache.poi.ss.usermodel.Row
import org.apache.poi.ss.usermodel.Sheet

class XLSDataWriter(
    path: String,
    name: String,
    val sheetInfoList: List<SheetInfo>,
    val styleInfoList: List<CellStyleInfo>
) : ExcelDataWriter {
    private val dir = File(path)
    private val file = File(dir, name)

    /**
     * Set only in createWorkBook; calling close or any write before it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var outputStream: FileOutputStream
    private lateinit var workbook: HSSFWorkbook
    /**
     * Parallel to styleInfoList: entry i is built from styleInfoList[i], and SheetInfo.rowStyle
     * values are indexes into both lists.
     */
    private val cellStyleList: ArrayList<CellStyle> = arrayListOf()

    /**
     * Closes the workbook, then the append-mode stream opened in createWorkBook.
     */
    override fun close() {
        workbook.close()
        outputStream.close()
    }

    override fun createWorkBook() {
        // checkFile runs first so that FileInputStream finds a parsable workbook, even on first
        // use.
        checkFile()

        // The workbook is read before FileOutputStream opens the file; the stream opens in append
        // mode so the existing content is kept.
        workbook = HSSFWorkbook(FileInputStream(file))
        outputStream = FileOutputStream(file, true)

        styleInfoList.forEach {
            val style: CellStyle = workbook.createCellStyle()
            // A data format is created only when a pattern is given; otherwise the style keeps the
            // workbook's default format.
            if (it.dataFormat.isNotEmpty()) {
                val format: DataFormat = workbook.createDataFormat()
                style.dataFormat = format.getFormat(it.dataFormat)
            }
            cellStyleList.add(style)
        }
    }

    override fun writeHeader(sheetName: String) {
        val sheet: Sheet = workbook.run {
            getSheet(sheetName) ?: createSheet(sheetName)
        }
        // Header text comes from the SheetInfo whose name matches. With no match the list is
        // empty, which still adds a row with no cells, and the next writeToCell reuses that row.
        val info = sheetInfoList.firstOrNull { it.name == sheetName }
        val headerList: List<String> = info?.headerList ?: emptyList()
        writeToCell(sheet, headerList, info)
    }

    override fun write(row: List<Any>) {
        // Always targets the first sheet, looked up by its name so that sheet's SheetInfo styles
        // apply.
        val sheet = workbook.getSheetAt(0)
        write(sheet.sheetName, row)
    }

    fun write(sheetName: String, row: List<Any>) {
        val sheet: Sheet = workbook.run {
            getSheet(sheetName) ?: createSheet(sheetName)
        }
        // With no matching SheetInfo, every cell is written as plain text with the default style.
        val info = sheetInfoList.firstOrNull { it.name == sheetName }
        writeToCell(sheet, row, info)
    }

    fun write(sheetIndex: Int, row: List<Any>) {
        val sheet: Sheet = workbook.getSheetAt(sheetIndex) ?: return
        // With no SheetInfo at all, the row is written unstyled. Otherwise the SheetInfo is picked
        // by position, so sheetInfoList order must match the workbook's sheet order.
        if (sheetInfoList.isEmpty()) {
            writeToCell(sheet, row)
        } else {
            val info = sheetInfoList[sheetIndex]
            writeToCell(sheet, row, info)
        }
    }

    fun clearSheet(sheetName: String) {
        val sheet = workbook.getSheet(sheetName) ?: return
        val rows = sheet.physicalNumberOfRows
        if (rows > 0) {
            // Rows are removed by index from 0 up to the physical row count taken before the loop.
            for (i in 0 until rows) {
                sheet.removeRow(sheet.getRow(i))
            }
        }
        // Saves right away, replacing the file content with the full workbook.
        FileOutputStream(file).use { workbook.write(it) }
    }

    private fun checkFile() {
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
            // A new file gets an empty workbook written into it so it can be parsed later. It
            // holds one default sheet, or one sheet per SheetInfo in list order, which
            // write(sheetIndex) relies on.
            val newWorkBook = HSSFWorkbook()
            if (sheetInfoList.isEmpty()) {
                newWorkBook.createSheet()
            } else {
                sheetInfoList.forEach { info ->
                    newWorkBook.createSheet(info.name)
                }
            }
            FileOutputStream(file).use { newWorkBook.write(it) }
        }
    }

    private fun writeToCell(sheet: Sheet, cellList: List<Any>, sheetInfo: SheetInfo? = null) {
        // Append after the last row, or reuse it when it has no cells yet
        val row = sheet.getRow(sheet.lastRowNum)
        // Example: if lastRowNum is 4 and row 4 has cells, the new row index is 5; if row 4 is
        // empty, row 4 is created again in its place.
        val newRowIndex = if (row != null && row.physicalNumberOfCells > 0) {
            sheet.lastRowNum + 1
        } else {
            sheet.lastRowNum
        }
        val dataRow: Row = sheet.createRow(newRowIndex)

        cellList.forEachIndexed { index, item ->
            val cell: Cell = dataRow.createCell(index)
            // Columns with no rowStyle entry get the default style and text values.
            val styleIndex = sheetInfo?.rowStyle?.get(index)
            if (styleIndex != null) {
                cell.cellStyle = cellStyleList[styleIndex]
                val cellStyleInfo = styleInfoList[styleIndex]
                when (cellStyleInfo.type) {
                    CellType.NUMERIC -> {
                        // Under a NUMERIC style, Int, Long, Float and Double are stored as double
                        // values so the data format applies. Any other value, such as a numeric
                        // string, stays text.
                        when (item) {
                            is Int,
                            is Long,
                            is Float,
                            is Double -> {
                                cell.setCellValue((item as Number).toDouble())
                            }

                            else -> {
                                cell.setCellValue(item.toString())
                            }
                        }
                    }

                    else -> {
                        cell.setCellValue(item.toString())
                    }
                }
            } else {
                cell.setCellValue(item.toString())
            }
        }
        // The whole workbook is rewritten to the file after every row, so the file always holds
        // all rows written so far.
        FileOutputStream(file).use { workbook.write(it) }
    }
}
