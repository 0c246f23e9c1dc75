package com.pelbeza.commons.progress;

/**
 * 进度操作接口
 */
public interface ProgressOperation {
	/**
	 * 显示加载失败
	 */
	public void showFailed();
	
	/**
	 * 显示数据
	 */
	public void showContent();
    
    /**
     * 显示进度
     */
    public void showProgress();
}
