// Stand-in for the Ainemo meeting SDK: a meeting room, known by its number and password.
package com.ainemo.sdk.model;

public class Meeting {
	private final String number;
	private final String password;

	public Meeting(String number, String password) {
		this.number = number;
		this.password = password;
	}

	public String getNumber() {
		return number;
	}

	public String getPassword() {
		return password;
	}

	@Override
	public String toString() {
		return "Meeting " + number;
	}
}
