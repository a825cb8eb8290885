/*
 * Sends pan-tilt commands as single UDP datagrams through one shared instance, opening a fresh
 * socket for each command.
 */
package com.welravia.surfingscene.util;

import android.util.Log;

import com.welravia.surfingscene.entity.RequestControlEntity;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * 云台控制的UDP客户端
 */
public class UdpClient {

	public static final UdpClient instance = new UdpClient();

	/**
	 * 把控制指令作为一个UDP报文发往摄像头的云台地址
	 */
	public void requestControl(String host, int port, RequestControlEntity entity) {
		// try-with-resources closes the socket after the single send; failures such as an
		// unresolvable host are logged, not thrown, so the caller gets no result either way.
		try (DatagramSocket socket = new DatagramSocket()) {
			byte[] data = entity.toString().getBytes("UTF-8");
			socket.send(new DatagramPacket(data, data.length, InetAddress.getByName(host), port));
		} catch (Exception e) {
			Log.e("UdpClient", "requestControl " + host + ":" + port, e);
		}
	}
}
