// Stand-in for the Weibo SDK: a web page card of a Weibo share.
package com.sina.weibo.sdk.api;

public class WebpageObject extends BaseMediaObject {
}
