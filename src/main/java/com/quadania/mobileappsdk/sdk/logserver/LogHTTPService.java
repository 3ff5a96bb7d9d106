package com.quadania.mobileappsdk.sdk.logserver;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Process;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * 日志服务：运行期间在本机 http://127.0.0.1:{@value #PORT}/ 提供本进程的logcat日志，供调试时查看。
 * ZTBaseApplication stops it when "config.log" is set.
 */
public class LogHTTPService extends Service {
	public static final int PORT = 8899;
	private ServerSocket serverSocket;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (serverSocket == null) {
			try {
				serverSocket = new ServerSocket(PORT, 0, InetAddress.getByName("127.0.0.1"));
				new Thread(new Runnable() {
					@Override
					public void run() {
						serve(serverSocket);
					}
				}, "LogHTTPService").start();
			} catch (IOException e) {
				Log.e("giant", "日志服务启动失败: " + e);
			}
		}
		return START_NOT_STICKY;
	}

	/**
	 * Answers every connection with the log as text/plain, until the socket is closed.
	 */
	private void serve(ServerSocket server) {
		while (!server.isClosed()) {
			try {
				Socket socket = server.accept();
				try {
					OutputStream out = socket.getOutputStream();
					out.write("HTTP/1.0 200 OK\r\nContent-Type: text/plain; charset=utf-8\r\nConnection: close\r\n\r\n".getBytes("UTF-8"));
					java.lang.Process logcat = Runtime.getRuntime().exec(new String[]{"logcat", "-d", "--pid=" + Process.myPid()});
					InputStream in = logcat.getInputStream();
					byte[] buffer = new byte[8192];
					for (int n; (n = in.read(buffer)) != -1; ) {
						out.write(buffer, 0, n);
					}
					in.close();
				} finally {
					socket.close();
				}
			} catch (IOException e) {
				// the socket was closed by onDestroy, or one client failed
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (serverSocket != null) {
			try {
				serverSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			serverSocket = null;
		}
	}
}
