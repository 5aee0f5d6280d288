/*
 * Accept loop that hands every incoming connection to a fixed pool of one thread, so clients are
 * served one at a time and later ones wait in the pool's queue. The loop never exits normally;
 * only an IOException from the server socket breaks out, closes it and ends main.
 */
package com.nokia.sms.blacklist.server;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lombok.extern.slf4j.Slf4j;

/**
 *  服务端模拟
 *  未连接前一直阻塞
 */
@Deprecated
@Slf4j
public class ServerSimulation {

    private static int port = 50000;
    private static int poolSize = 1;

    private static ExecutorService pool = Executors.newFixedThreadPool(poolSize);

    /**
     * 启动服务
     */
    public static void main(String[] args) {

        try (ServerSocket serverSocket = new ServerSocket(port);) {
            log.debug("socket服务端已在端口 {} 启动", port);
            //监听客户端请求，如果没有连接，则阻塞
            while (true) {
                Socket socket = serverSocket.accept();
                log.debug("{} 上线", socket.getRemoteSocketAddress());
                //将连接客户端放入线程池中
                Runnable runnable = new ServerSimulationRunnable(socket);
                pool.execute(runnable);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
