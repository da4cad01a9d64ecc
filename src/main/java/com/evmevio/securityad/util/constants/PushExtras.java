package com.evmevio.securityad.util.constants;

/**
 * 平台推送消息的字段名.
 *
 * <p>
 */
public final class PushExtras
{
	/**
	 * 消息类型
	 */
	public static String typeKey = "message";

	/**
	 * 扩展参数
	 */
	public static String extKey = "ext";

	/**
	 * 号码
	 */
	public static String fromKey = "from";

	/**
	 * 折叠key
	 */
	public static String collapseKeyName = "collapse_key";
}
