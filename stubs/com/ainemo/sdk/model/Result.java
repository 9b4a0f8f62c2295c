// Stand-in for the Ainemo meeting SDK: whether a request succeeded, with a message.
package com.ainemo.sdk.model;

public class Result {
	private final boolean succeed;
	private final String message;

	public Result(boolean succeed, String message) {
		this.succeed = succeed;
		this.message = message;
	}

	public boolean isSucceed() {
		return succeed;
	}

	@Override
	public String toString() {
		return (succeed ? "ok" : "failed") + ": " + message;
	}
}
