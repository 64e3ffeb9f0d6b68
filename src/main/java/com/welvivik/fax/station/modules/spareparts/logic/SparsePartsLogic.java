package com.welvivik.fax.station.modules.spareparts.logic;

/**
 * 配件商城
 */

public class SparsePartsLogic {
}
