/*
 * Finds the device's IPv4 address for discovery: a fixed literal address on an emulator, otherwise
 * the current Wi-Fi connection's address rebuilt from the int that WifiManager reports.
 * isWifiConnected requires Wi-Fi to be enabled with a connection SSID, and on an emulator it
 * returns true.
 */
package com.eldenex.android.app2;

import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;

import org.alvanex.Logger;
import org.alvanex.LoggerFactory;
import org.apache.commons.lang3.ArrayUtils;

public class NetworkAddresses {

	private static final Logger log = LoggerFactory.getLogger(NetworkAddresses.class);

	public static InetAddress resolveIpAddress(WifiManager wifiManager) {
		InetAddress inetAddress = null;
		if (DeviceUtils.isEmulator()) {
			try {
				// A literal IP needs no name lookup, so getByName only parses it.
				inetAddress = InetAddress.getByName("10.0.2.100");
			} catch (UnknownHostException e) {
				log.info("failed to read emulator ip: ", e);
			}
		} else {
			if (wifiManager != null) {
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				// WifiInfo reports the address as a little-endian int.
				int ip = wifiInfo.getIpAddress();
				ByteBuffer bb = ByteBuffer.allocate(4);
				bb.putInt(ip);
				byte[] ipAddr = bb.array();
				ArrayUtils.reverse(ipAddr);
				try {
					// bb.array() is the same backing array that was reversed in place, so the
					// corrected bytes are used.
					inetAddress = InetAddress.getByAddress(bb.array());
				} catch (UnknownHostException e) {
					log.info("failed to read current ip: ", e);
				}
			}
		}
		// Null when the WifiManager is null or the address cannot be built.
		return inetAddress;
	}

	public static boolean isWifiConnected(WifiManager wifiManager) {
		// The && chain groups before ||, so an emulator returns true even with a null manager.
		return wifiManager != null 
				&& wifiManager.isWifiEnabled() 
				&& wifiManager.getConnectionInfo() != null
				&& wifiManager.getConnectionInfo().getSSID() != null
				|| DeviceUtils.isEmulator();
	}
}
