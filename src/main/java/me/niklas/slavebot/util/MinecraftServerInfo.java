/*
 * Queries a game server's status over a raw TCP socket and caches the reply in fields for later
 * reads. Call updateInfo first: until it has run once, each getter logs an error and returns an
 * empty or zero default.
 */
package me.niklas.slavebot.util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

import me.niklas.slavebot.core.SlaveBot;
import me.niklas.slavebot.enums.MessageType;

public class MinecraftServerInfo {
	private final String host;
	private final int port;
	private String MOTD = "";
	private boolean online = false;
	private int playercount = 0, capacity = 0;
	private final int timeout;
	private boolean initialized = false;
	
	public MinecraftServerInfo(String host, int port, int timeout) {
		this.host = host;
		this.port = port;
		this.timeout = timeout;
	}
	
	public void updateInfo() {
		// This is set before the attempt, so after a failed query the getters stop logging and
		// return whatever the fields hold.
		initialized = true;
		try (Socket socket = new Socket()) {
	        socket.connect(new InetSocketAddress(host, port), timeout);
	        socket.setSoTimeout(timeout);
	        DataOutputStream outStream = new DataOutputStream(socket.getOutputStream());
	        DataInputStream inStream = new DataInputStream(socket.getInputStream());
	        // Legacy server list ping; the reply holds MOTD, player count and capacity separated by '§'
	        outStream.write(0xFE);
	        int value;
	        StringBuilder response = new StringBuilder();
	        // Reads until the server closes the stream. If the server stays open past the timeout,
	        // read throws and the server counts as offline.
	        while ((value = inStream.read()) != -1) {
	            // Each byte is kept as one char. Bytes of 16 or less and the other listed values
	            // are dropped.
	            if (value != 0 && value > 16 && value != 255 && value != 23 && value != 24) {
	                response.append((char)value);
	            }
	        }
	        // A cleaned reply such as "Lobby§3§20" gives MOTD "Lobby", 3 players and capacity 20.
	        // Fewer than three parts, or counts that are not numbers, throw and mark the server
	        // offline.
	        String data[] = response.toString().split("§");
	        // The fields are set in order, so a failure while parsing the counts leaves the new
	        // MOTD beside the old counts.
	        MOTD = data[0];
	        playercount = Integer.parseInt(data[1]);
	        capacity = Integer.parseInt(data[2]);
	        online = true;
		} catch (Exception e) {
			online = false;
		}
	}
	
	public String getMOTD() {
        if (!initialized) {
        	SlaveBot.getCurrentBot().getLogger().log(this.getClass(), MessageType.ERROR, "The information hasn't been updated. In order to do this, use updateInfo().");
        	return "";
        } else {
        	return MOTD;
        }
	}
	
	public int getOnlinePlayers() {
        if (!initialized) {
        	SlaveBot.getCurrentBot().getLogger().log(this.getClass(), MessageType.ERROR, "The information hasn't been updated. In order to do this, use updateInfo().");
        	return 0;
        } else {
        	return playercount;
        }
	}
	
	public int getCapacity() {
		if (!initialized) {
			SlaveBot.getCurrentBot().getLogger().log(this.getClass(), MessageType.ERROR, "The information hasn't been updated. In order to do this, use updateInfo().");
			return 0;
		} else {
			return capacity;
		}
	}
	
	/**
	 * Returns false both before the first update and after a failed one.
	 */
	public boolean isOnline() {
        if (!initialized) {
        	SlaveBot.getCurrentBot().getLogger().log(this.getClass(), MessageType.ERROR, "The information hasn't been updated. In order to do this, use updateInfo().");
        	return false;
        } else {
        	return online;
        }
	}

}
