package com.github.mikephil.charting.utils;

/**
 * Y轴标签格式化
 */
public interface YLabelFormatter {

	/**
	 * 格式化显示的标签
	 */
	public String getFormattedLabel(float value);
}
