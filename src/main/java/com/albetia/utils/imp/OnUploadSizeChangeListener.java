package com.albetia.utils.imp;

/**
 * 文件上传的监听
 */
public interface OnUploadSizeChangeListener {

	/**
	 * 上传成功
	 * 
	 * @param data
	 *            服务器返回的数据
	 */
	public void onUploadSuccess(String data);

	/**
	 * 上传进度改变
	 * 
	 * @param total
	 *            总大小
	 * @param current
	 *            已上传大小
	 * @param progress
	 *            进度百分比
	 */
	public void onUploadSizeChange(long total, long current, int progress);

	/**
	 * 上传失败
	 * 
	 * @param errorMsg
	 */
	public void onUploadFaild(String errorMsg);
}
