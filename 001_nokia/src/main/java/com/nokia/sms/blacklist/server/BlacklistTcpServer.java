/*
 * Stand-alone socket server that serves a single client: it waits for one connection, reads one
 * chunk of bind data, passes it to the parser to get a status, and writes the matching bind
 * response. It then keeps the thread inside the connection. Any IO failure lands in the one catch
 * and ends main.
 */
package com.nokia.sms.blacklist.server;

import com.nokia.sms.blacklist.message.ServerMessageUtil;
import com.nokia.sms.blacklist.message.ServerParseUtil;
import com.nokia.sms.blacklist.message.entity.BindRespStatus;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class BlacklistTcpServer {

    private static int port = 50000;
    /**
     * Queue length for pending connections; accept is called only once, so later clients are never
     * taken.
     */
    private static int backlog = 1;

    public static void main(String[] args) {
        try (ServerSocket serverSocket = new ServerSocket(port, backlog);) {
            log.debug("socket服务端已在端口 {} 启动", port);
            //监听客户端请求，如果没有连接，则阻塞
            Socket socket = serverSocket.accept();
            log.debug("{}:{}  已上线", socket.getRemoteSocketAddress(), socket.getPort());
            try (OutputStream outputStream = socket.getOutputStream();
                 InputStream inputStream = socket.getInputStream();) {
                // A read that waits more than three seconds throws SocketTimeoutException, an
                // IOException, which reaches the outer catch.
                socket.setSoTimeout(3000); //读超时时间，单位毫秒
                //读取客户端Bind数据
                byte[] buffer = new byte[128];
                int readCount = inputStream.read(buffer);
                log.debug("收到 {} 字节 数据", readCount);
                //解析绑定数据
                BindRespStatus status = ServerParseUtil.parseSmitBindMessage(buffer);
                log.debug("接收到绑定请求 {}", status);
                //返回绑定结果响应
                byte[] message = ServerMessageUtil.getSmitBindRespMessage(status);
                outputStream.write(message);
                outputStream.flush();
                //保持连接直到socket关闭
                while (!socket.isClosed()) {

                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
