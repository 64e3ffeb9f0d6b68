/*
 * Sheet name, header titles, and maps from column index to style index for header and data rows.
 */
package com.privobex.tools.export.poi

data class SheetInfo(
    val name: String = "",
    val headerList: List<String> = emptyList(),
    val headerStyle: Map<Int, Int> = emptyMap(),//key-column, value-style
    val rowStyle: Map<Int, Int> = emptyMap()
)
