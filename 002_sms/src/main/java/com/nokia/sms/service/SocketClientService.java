/*
 * Keeps one client socket to a blacklist server and uses it to delete a phone number's SMS
 * blacklist entry. connect opens the socket and sends a bind request with the configured
 * credentials. Once the 13-byte reply reports success, connect schedules heartbeat at a fixed
 * rate. delBlk runs on the same scheduler, connects first when needed, and blocks until its reply
 * is parsed. close cancels the heartbeat, resets the sequence and releases the streams, so the
 * next delBlk reconnects.
 */
package com.nokia.sms.service;

import com.nokia.sms.config.BlkConfig;
import com.nokia.sms.entity.BindRespStatus;
import com.nokia.sms.entity.DelBlkBody;
import com.nokia.sms.entity.DelBlkRespStatus;
import com.nokia.sms.exception.ConnectFailedException;
import com.nokia.sms.exception.ParseException;
import com.nokia.sms.message.ClientMessageUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.Future;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.concurrent.ThreadPoolTaskScheduler;
import org.springframework.stereotype.Service;

@Service
public class SocketClientService {

    private static final Logger log = LoggerFactory.getLogger(SocketClientService.class);

    private final ThreadPoolTaskScheduler socketScheduler;

    /**
     * These fields are volatile because connect and close write them while tasks on scheduler
     * threads read them; close sets them back to null.
     */
    volatile Socket socket;

    volatile InputStream inputStream;

    volatile OutputStream outputStream;

    volatile boolean connected;

    volatile long sequenceNumber;

    /**
     * Largest unsigned 32-bit value; getNextSequence wraps to 0 after it.
     */
    private static final long MAX_SEQUENCE_NUMBER = 0xffffffffL;

    volatile Future<?> heartbeatFuture;

    /**
     * Read from BlkConfig when the bean is created; port, connectTimeout and heartbeatDelay are
     * parsed as numbers, so a non-numeric value makes construction fail.
     */
    volatile String systemId = BlkConfig.getConfig("blkServer.systemId");
    volatile String password = BlkConfig.getConfig("blkServer.password");
    volatile String host = BlkConfig.getConfig("blkServer.ipAddress");
    volatile int port = Integer.parseInt(BlkConfig.getConfig("blkServer.port"));
    volatile int connectTimeout = Integer.parseInt(BlkConfig.getConfig("blkServer.connectTimeout"));
    volatile long heartbeatDelay = Long.parseLong(BlkConfig.getConfig("blkServer.heartbeatDelay"));

    public SocketClientService(ThreadPoolTaskScheduler socketScheduler) throws ConnectFailedException {
        this.socketScheduler = socketScheduler;
    }

    public boolean delBlk(String phoneNumber) {
        log.debug("准备删除号码 {} 的短信黑名单记录...", phoneNumber);
        // The request runs on socketScheduler while future.get below makes the caller wait; a
        // failure in connect, the write or the parse reaches get as an exception.
        Future<Boolean> future = socketScheduler.submit(() -> {
            if (!connected) {
                connect();
            }
            DelBlkBody delBlkBody = new DelBlkBody(phoneNumber);

            long sequenceNumberSend = getNextSequence();
            byte[] smitDelBlk = ClientMessageUtil.getSmitDelBlkMessage(delBlkBody, sequenceNumberSend);
            outputStream.write(smitDelBlk);
            outputStream.flush();
            log.debug("已发送解除黑名单消息 SMIT_DELBLK, 序列号: {} -- {}", sequenceNumberSend, Arrays.toString(smitDelBlk));

            byte[] resp = new byte[13];
            inputStream.readNBytes(resp, 0, resp.length);

            log.debug("收到服务器回复... {}", Arrays.toString(resp));
            DelBlkRespStatus status = ClientMessageUtil.parseSmitDelBlkRespMessage(resp);
            boolean success = status == DelBlkRespStatus.SUCCESS;
            if (success) {
                // getNextSequence is called again here instead of storing sequenceNumberSend; the
                // two are equal while sequenceNumber is unchanged, so after 5, 6 is sent and 6 is
                // stored.
                sequenceNumber = getNextSequence();
            }
            return success;
        });
        try {
            return future.get();
        } catch (Exception e) {
            log.error("删除黑名单出错...");
            e.printStackTrace();
        }
        // Reached only when the task threw; closing clears connected so the next call binds again.
        // A non-success status returns false above without closing.
        close();
        return false;
    }

    public void connect() throws ConnectFailedException {
        try {
            socket = new Socket();
            InetAddress address = InetAddress.getByName(host);
            socket.connect(new InetSocketAddress(address, port), connectTimeout);
            inputStream = socket.getInputStream();
            outputStream = socket.getOutputStream();

            byte[] smitBind = ClientMessageUtil.getSmitBindMessage(systemId, password);
            outputStream.write(smitBind);
            outputStream.flush();
            log.debug("已发送绑定请求消息 SMIT_BIND {}", Arrays.toString(smitBind));

            // readNBytes blocks until 13 bytes arrive or the stream ends; if it ends early, count
            // is below 13 and the unread tail stays zero.
            byte[] resp = new byte[13];
            int count = inputStream.readNBytes(resp, 0, resp.length);

            BindRespStatus status = ClientMessageUtil.parseSmitBindRespMessage(resp);
            log.debug("收到服务器回复...长度 {} 字节, 状态: {}--{}", count, status, Arrays.toString(resp));

            if (!BindRespStatus.SUCCESS.equals(status)) {
                log.error("服务器连接失败，错误码： {}", status);
                close();
                throw new ConnectFailedException("连接失败，状态码 : " + status);
            }
            connected = true;

            log.info("已成功与服务端建立连接,开始心跳检测");
            // The first heartbeat fires heartbeatDelay milliseconds after the bind and then
            // repeats every heartbeatDelay milliseconds; the future is kept so close can cancel
            // it.
            heartbeatFuture = socketScheduler.scheduleAtFixedRate(() -> {
                heartbeat();
            }, new Date(System.currentTimeMillis() + heartbeatDelay), heartbeatDelay);
        } catch (IOException | NoSuchAlgorithmException | ParseException e) {
            log.error("服务器连接失败");
            close();
            throw new ConnectFailedException(String.format("连接服务器失败, 原因： %s - %s", e.getClass().getName(), e.getMessage()));
        }
    }

    public void heartbeat() {
        try {
            long sequenceNumberSend = getNextSequence();
            byte[] smitActiveTest = ClientMessageUtil.getSmitActiveTestMessage(sequenceNumberSend);
            outputStream.write(smitActiveTest);
            outputStream.flush();
            log.debug("已发送心跳消息, 序列号: {}", sequenceNumberSend);

            // SMIT_ACTIVE_TEST_RESP is the 12-byte header alone; read it whole, as the other replies
            byte[] buffer = new byte[48];
            inputStream.readNBytes(buffer, 0, 12);
            long sequenceNumberReceive = ClientMessageUtil.parseSmitActiveTestRespMessage(buffer);
            log.debug("接收到服务器返回的心跳消息, 序列号: {}", sequenceNumberReceive);
            // A reply with a different sequence means request and response are out of step, so the
            // connection is dropped and the next delBlk binds again.
            if (sequenceNumberReceive == sequenceNumberSend) {
                sequenceNumber = getNextSequence();
            } else {
                log.error("心跳乱序，将关闭连接...发送 {} 接收 {} ", sequenceNumberSend, sequenceNumberReceive);
                close();
            }
        } catch (IOException | ParseException e) {
            log.error("心跳出错,将关闭连接... {}({})", e.getClass().getName(), e.getMessage());
            close();
        }
    }

    public void close() {
        // the heartbeat is only scheduled after a successful bind
        if (heartbeatFuture != null) {
            heartbeatFuture.cancel(true);
        }
        // Resetting to 0 makes the first request after a reconnect carry sequence 1.
        sequenceNumber = 0L;
        connected = false;
        // Each resource is closed in its own try, so a failure on one still lets the others close
        // and be set to null.
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            inputStream = null;
        }
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            outputStream = null;
        }
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            socket = null;
        }
    }

    /**
     * Returns the value after sequenceNumber without storing it; at 0xffffffff it wraps to 0,
     * which keeps sequences in the unsigned 32-bit range.
     */
    private long getNextSequence() {
        if (sequenceNumber < MAX_SEQUENCE_NUMBER) {
            return sequenceNumber + 1;
        }
        return 0;
    }

}
