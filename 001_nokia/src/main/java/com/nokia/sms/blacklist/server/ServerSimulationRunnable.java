/*
 * Per-connection task for the pool: it reads one chunk of at most 1024 bytes, logs how many
 * arrived and writes nothing back. Leaving the try closes both streams, and closing a socket
 * stream also closes the socket.
 */
package com.nokia.sms.blacklist.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import lombok.extern.slf4j.Slf4j;

@Deprecated
@Slf4j
public class ServerSimulationRunnable implements Runnable {

    private final Socket socket;

    public ServerSimulationRunnable(Socket socket) {
        this.socket = socket;
    }

    @Override
    public void run(){
        //连接建立成功，获取流并读取请求数据
        try (InputStream inputStream = socket.getInputStream();
             OutputStream outputStream = socket.getOutputStream();) {
            byte[] buffer = new byte[1024];
            int readCount = inputStream.read(buffer);
            log.debug("接收到{}字节数据---", readCount);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
