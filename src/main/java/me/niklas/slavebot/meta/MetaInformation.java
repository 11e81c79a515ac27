/*
 * Returns fixed integer constants; nothing here computes them at runtime.
 */
package me.niklas.slavebot.meta;

public class MetaInformation {

	public static int getCodelines() {
		return 5196;
	}
	
	public static int getFileCount() {
		return 74;
	}
	
	public static int getDirectoryCount() {
		return 19;
	}
}
