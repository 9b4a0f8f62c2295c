/*
 * Starts the replacements of the app's API and chat servers (stubs/server/api, stubs/server/chat) for local runs.
 */
package server;

import server.api.ApiServer;
import server.chat.ChatServer;

/**
 * Starts the replacements of the app's API and chat servers on 127.0.0.1, on the ports the app's
 * settings name (res/values/settings.xml): -Dapi.port (8090), -Dchat.port (20010), -Droom.port (22001).
 */
public class StubServers {

	public static void main(String[] args) throws Exception {
		ApiServer api = ApiServer.start(Integer.getInteger("api.port", 8090));
		ChatServer chat = ChatServer.start(Integer.getInteger("chat.port", 20010), Integer.getInteger("room.port", 22001));
		System.out.println("API server on http://127.0.0.1:" + api.getPort() + ", chat server on 127.0.0.1:"
				+ chat.getPort() + " (rooms " + chat.getRoomPort() + "); Ctrl-C stops them");
		Thread.currentThread().join();
	}
}
