// Stand-in for the Weibo SDK: a share carrying one object.
package com.sina.weibo.sdk.api;

public class WeiboMessage {
	public BaseMediaObject mediaObject;
}
