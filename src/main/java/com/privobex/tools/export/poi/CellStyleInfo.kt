/*
 * Cell type and optional number-format pattern for one Excel cell style.
 */
package com.privobex.tools.export.poi

import org.apache.poi.ss.usermodel.CellType

data class CellStyleInfo(
    val type: CellType = CellType.STRING,
    val dataFormat: String = ""
)
