/*
 * Stand-in for the carrier's SMIT blacklist server, which can't be had here. It is not the real
 * server: it speaks only the messages that 002_sms sends (SMIT_BIND, SMIT_DELBLK,
 * SMIT_ACTIVE_TEST), each with a 12-byte big-endian header (length, command id, sequence number),
 * and keeps its blacklist in memory.
 *
 * Usage: java -cp stubs/target/stubs-0.0.1-SNAPSHOT.jar stubs.SmitServer port systemId password [number ...]
 */
package stubs;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Collection;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class SmitServer implements Runnable, Closeable {

    private static final long SMIT_BIND = 0x00000001L;
    private static final long SMIT_DELBLK = 0x00000003L;
    private static final long SMIT_ACTIVE_TEST = 0x0000000fL;
    private static final long RESP = 0x80000000L;

    private static final byte BIND_SUCCESS = 0;
    private static final byte BIND_AUTH_ERROR = 14;

    private final ServerSocket serverSocket;
    private final String systemId;
    private final String password;
    private final Set<String> blacklist = ConcurrentHashMap.newKeySet();
    private final Set<Socket> clients = ConcurrentHashMap.newKeySet();

    public SmitServer(ServerSocket serverSocket, String systemId, String password, Collection<String> numbers) {
        this.serverSocket = serverSocket;
        this.systemId = systemId;
        this.password = password;
        this.blacklist.addAll(numbers);
    }

    public static void main(String[] args) throws IOException {
        new SmitServer(new ServerSocket(Integer.parseInt(args[0])), args[1], args[2],
                Arrays.asList(args).subList(3, args.length)).run();
    }

    @Override
    public void run() {
        log("SMIT 模拟服务端已在端口 " + serverSocket.getLocalPort() + " 启动, 黑名单: " + blacklist);
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                clients.add(socket);
                new Thread(() -> serve(socket)).start();
            } catch (IOException e) {
                log("停止接受连接: " + e.getMessage());
            }
        }
    }

    /**
     * Stops listening and drops every client, as if the server went down.
     */
    @Override
    public void close() throws IOException {
        serverSocket.close();
        for (Socket socket : clients) {
            socket.close();
        }
    }

    private void serve(Socket socket) {
        log(socket.getRemoteSocketAddress() + " 已上线");
        try (socket;
             DataInputStream in = new DataInputStream(socket.getInputStream());
             DataOutputStream out = new DataOutputStream(socket.getOutputStream())) {
            while (true) {
                int length = in.readInt();
                long commandId = in.readInt() & 0xffffffffL;
                int sequenceNumber = in.readInt();
                byte[] body = new byte[length - 12];
                in.readFully(body);

                if (commandId == SMIT_BIND) {
                    String id = new String(body, 0, 6).trim();
                    byte status = id.equals(systemId) && MessageDigest.isEqual(authCode(), Arrays.copyOfRange(body, 6, 26))
                            ? BIND_SUCCESS : BIND_AUTH_ERROR;
                    reply(out, SMIT_BIND, sequenceNumber, status);
                    log("SMIT_BIND systemId " + id + " -> 状态 " + status);
                    if (status != BIND_SUCCESS) {
                        return;
                    }
                } else if (commandId == SMIT_DELBLK) {
                    String number = new String(body, 0, 12).trim();
                    byte status = (byte) (blacklist.remove(number) ? 0 : 1);
                    reply(out, SMIT_DELBLK, sequenceNumber, status);
                    log("SMIT_DELBLK " + number + " 序列号 " + Integer.toUnsignedString(sequenceNumber) + " -> 状态 " + status);
                } else if (commandId == SMIT_ACTIVE_TEST) {
                    out.write(header(12, SMIT_ACTIVE_TEST | RESP, sequenceNumber));
                    out.flush();
                    log("SMIT_ACTIVE_TEST 序列号 " + Integer.toUnsignedString(sequenceNumber));
                } else {
                    log("无法识别 Command_Id : " + commandId + ", 关闭连接");
                    return;
                }
            }
        } catch (IOException e) {
            log(socket.getRemoteSocketAddress() + " 已断开: " + e);
        } finally {
            clients.remove(socket);
        }
    }

    /**
     * Writes the whole response at once: the header with the response id, then the status byte.
     */
    private static void reply(DataOutputStream out, long commandId, int sequenceNumber, byte status) throws IOException {
        out.write(ByteBuffer.allocate(13).put(header(13, commandId | RESP, sequenceNumber)).put(status).array());
        out.flush();
    }

    private static byte[] header(int length, long commandId, int sequenceNumber) {
        return ByteBuffer.allocate(12).putInt(length).putInt((int) commandId).putInt(sequenceNumber).array();
    }

    /**
     * SHA-1 of the password followed by today's date as yyyyMMdd.
     */
    private byte[] authCode() {
        try {
            String date = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
            return MessageDigest.getInstance("SHA-1").digest((password + date).getBytes());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void log(String message) {
        System.out.println(LocalDateTime.now() + " " + message);
    }
}
