/*
 * Holds attribute-ID arrays together with the position of each attribute inside them, so that
 * PageIndicator_totalPages = 1 picks the second of PageIndicator's four entries.
 */
package com.evmevio.securityad;

/** 
 * Utility class to keep attribute IDs
 */
public final class AttrIds
{
	// 声明属性

	public static final int[] CustomCheckBox = { 2130771969 };

	public static final int[] PageIndicator = { 2130771970,
		2130771971, 2130771972, 2130771973, };

	public static final int[] Theme = { 2130771968 };

	// 声明属性的索引

	public static final int CustomCheckBox_showStyle = 0;

	/**
	 * Each index constant is a position in the array of the same prefix, so the four PageIndicator
	 * entries are reached with 0 through 3.
	 */
	public static final int PageIndicator_currentPage = 0;

	public static final int PageIndicator_totalPages = 1;

	public static final int PageIndicator_isMultiSelect = 2;

	public static final int PageIndicator_itemDrawable = 3;

	public static final int Theme_customCheckBoxStyle = 0;
}
