/*
 * Removes a phone number from a remote SMS blacklist over one long-lived TCP socket. delBlk binds
 * through connect on first use, reading host, port and timeout from BlkConfig, then sends a delete
 * message built by ClientMessageUtil and decodes the fixed 13-byte reply with ClientParseUtil. The
 * socket, its streams and the connected flag are shared across calls, and a background heartbeat
 * thread is stopped before each request and restarted after it. close releases the streams and
 * socket when a bind is refused.
 */
package com.nokia.sms.blacklist;

import com.nokia.sms.blacklist.exception.ConnectFailedException;
import com.nokia.sms.blacklist.exception.PhoneNumberCanNotBeNullException;
import com.nokia.sms.blacklist.message.ClientMessageUtil;
import com.nokia.sms.blacklist.message.ClientParseUtil;
import com.nokia.sms.blacklist.message.entity.BindRespStatus;
import com.nokia.sms.blacklist.message.entity.DelBlkBody;
import com.nokia.sms.blacklist.message.entity.DelBlkRespStatus;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.NoSuchAlgorithmException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BlkDelClient {

    private static final Logger log = LoggerFactory.getLogger(BlkDelClient.class);

    /**
     * Created in connect and released by close; the two stream fields below come from this socket.
     */
    private Socket socket;
    private InputStream inputStream;
    private OutputStream outputStream;
    /**
     * Set true only after a SUCCESS bind reply; delBlk skips connect while it is true.
     */
    private boolean connected = false;
    private long sequenceNumber;
    /**
     * Replaced by a fresh thread after each request; stopHeartbeat interrupts the current one.
     */
    private Thread heartbeat;

    /**
     * Private, so instances can only be made from inside this class.
     */
    private BlkDelClient() {
    }


    /**
     * Connects lazily. A bind that is not SUCCESS throws ConnectFailedException and leaves
     * connected false, so the next call tries to bind again. Returns true only for a SUCCESS reply.
     */
    public boolean delBlk(String phoneNumber) throws IOException, NoSuchAlgorithmException, ConnectFailedException, PhoneNumberCanNotBeNullException {
        log.debug("开始删除短信黑名单，号码 {} ", phoneNumber);
        if(!connected){
            connect();
        }
        // The previous heartbeat is interrupted before writing; a new one starts only after the
        // reply is parsed, so if doDelBlk throws, no heartbeat runs until the next successful
        // call.
        stopHeartbeat();
        DelBlkRespStatus status = doDelBlk(phoneNumber);
        startHeartbeat();
        return DelBlkRespStatus.SUCCESS.equals(status);
    }

    private DelBlkRespStatus doDelBlk(String phoneNumber) throws PhoneNumberCanNotBeNullException, IOException {
        DelBlkBody delBlkBody = new DelBlkBody(phoneNumber);
        byte[] smitDelBlk = ClientMessageUtil.getSmitDelBlkMessage(delBlkBody);
        outputStream.write(smitDelBlk);
        outputStream.flush();
        log.debug("已发送绑定请求消息 SMIT_BIND");

        // Reads the whole 13-byte reply, even when it arrives in parts.
        byte[] resp = new byte[128];
        int respLength = inputStream.readNBytes(resp, 0, 13);
        log.debug("收到服务器回复...长度 {} 字节", respLength);
        // Only the first 13 of the 128 bytes are filled; the rest stay zero when the parser sees
        // the buffer.
        return ClientParseUtil.parseSmitDelBlkRespMessage(resp);
    }

    private void connect() throws IOException, NoSuchAlgorithmException, ConnectFailedException {
        socket = new Socket();
        // Host, port and connect timeout come from smsblk.properties; Integer.parseInt throws
        // NumberFormatException if a key is missing or not a number.
        InetAddress inetAddress = InetAddress.getByName(BlkConfig.getConfig("blkServer.ipAddress"));

        int port = Integer.parseInt(BlkConfig.getConfig("blkServer.port"));
        int connectTimeout = Integer.parseInt(BlkConfig.getConfig("blkServer.connectTimeout"));
        // The timeout is in milliseconds; zero means wait indefinitely.
        socket.connect(new InetSocketAddress(inetAddress,port),connectTimeout);

        inputStream = socket.getInputStream();
        outputStream = socket.getOutputStream();

        byte[] smitBind = ClientMessageUtil.getSmitBindMessage();
        outputStream.write(smitBind);
        outputStream.flush();
        log.debug("已发送绑定请求消息 SMIT_BIND");

        byte[] resp = new byte[128];
        // readNBytes blocks until 13 bytes arrive or the stream ends; respLength is below 13 only
        // at end of stream.
        int respLength = inputStream.readNBytes(resp, 0, 13);
        log.debug("收到服务器回复...长度 {} 字节", respLength);
        BindRespStatus status = ClientParseUtil.parseSmitBindRespMessage(resp);
        if(BindRespStatus.SUCCESS.equals(status)){
            connected = true;
            log.info("服务器连接成功！！！");
        }else {
            log.error("服务器连接失败，错误码： {}", status);
            // Releases the refused connection before throwing, so a later delBlk starts again with
            // a new socket.
            close();
            throw new ConnectFailedException("连接失败，状态码 : " + status);
        }
    }

    /**
     * 关闭输入输出流与连接
     * @throws IOException
     */
    private void close() throws IOException {
        // Each field is nulled after closing, so calling close again skips whatever is already
        // released.
        if(inputStream != null){
            inputStream.close();
            inputStream = null;
        }
        if(outputStream != null){
            outputStream.close();
            outputStream = null;
        }
        if(socket != null){
            socket.close();
            socket = null;
        }
    }

    private void stopHeartbeat() {
        if (heartbeat != null) {
            heartbeat.interrupt();
        }
    }

    /**
     * Runs on its own thread until stopHeartbeat interrupts it, so delBlk returns.
     */
    private void startHeartbeat() {
        heartbeat = new Thread(() -> {
            // The loop only sleeps in one-second steps; the catch of an interrupt is the only
            // place that ends it.
            boolean shutdown = false;
            while (!shutdown){
                int interval = 1000;
                try {
                    Thread.sleep(interval);
                } catch (InterruptedException e) {
                    shutdown = true;
                }
            }
        });
        // Daemon, so this thread does not keep the JVM from exiting.
        heartbeat.setDaemon(true);
        heartbeat.start();
    }

    // wraps to 0 once the unsigned 32-bit maximum is reached
    public long getNextSequence(){
        // (2L<<31) - 1 is 4294967295; below that the result is sequenceNumber + 1, and at or above
        // it 0.
        if(sequenceNumber < (2L<<31) - 1){
            return sequenceNumber + 1;
        }
        return 0;
    }

}
