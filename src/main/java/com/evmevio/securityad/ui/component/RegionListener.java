package com.evmevio.securityad.ui.component;

/**
 * 区域选择监听器
 */
public interface RegionListener
{
    /**
     * 选中区域范围改变后将出发本方法
     * 
     * @param left 选中区域距离左边的距离
     * @param top 选中区域距离上边的距离
     * @param columns 区域所有的列数
     * @param rows 区域所有的行数数
     */
    public void onRegionChanged(int left, int top, int columns, int rows);
}
