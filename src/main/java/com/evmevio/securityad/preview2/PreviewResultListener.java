package com.evmevio.securityad.preview2;

/**
 * <p>
 * 预览声音打开结果接口
 * </p>
 */
public interface PreviewResultListener {

	/**
	 * 预览声音打开结果
	 * 
	 * @param channel 通道
	 * @param openSound 是否打开声音,true:打开，false:关闭
	 * @param bResult 是否设置成功
	 * @param errorCode 错误码
	 */
	public void onResult(int channel, boolean openSound, boolean bResult, int errorCode);

}
