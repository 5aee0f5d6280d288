/*
 * Runs the Spring app with its SocketClientService bean against loopback servers: the SmitServer
 * stub, or one scripted socket exchange. Tests repoint the service by writing its host and port
 * fields. They observe it through connected and sequenceNumber. The shared bean outlives each
 * test, so the cleanup after each test closes the connection, restores heartbeatDelay from config
 * and shuts down any stub started.
 */
package com.nokia.sms.service;

import com.nokia.sms.config.BlkConfig;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import stubs.SmitServer;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

/**
 * The app as Spring joins it, against the SMIT stand-in on a loopback port that the test picks.
 */
@SpringBootTest
@AutoConfigureMockMvc
class SmsBlkApiApplicationTest {

    /**
     * These come from the same BlkConfig keys the service binds with, so the stub accepts the bind
     * unless a test changes the password.
     */
    private static final String SYSTEM_ID = BlkConfig.getConfig("blkServer.systemId");
    private static final String PASSWORD = BlkConfig.getConfig("blkServer.password");

    @Autowired
    private MockMvc mvc;

    @Autowired
    private SocketClientService service;

    private SmitServer smit;

    /**
     * Passing port 0 gives an ephemeral port. The service's host and port are set after the stub
     * thread starts, so the next connection the service opens goes to this stub.
     */
    private void startSmit(int port, String password, String... numbers) throws IOException {
        ServerSocket serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        smit = new SmitServer(serverSocket, SYSTEM_ID, password, List.of(numbers));
        new Thread(smit).start();
        service.host = InetAddress.getLoopbackAddress().getHostAddress();
        service.port = serverSocket.getLocalPort();
    }

    @AfterEach
    void stop() throws IOException {
        // The service is closed first so that the next test must bind again to its own server. The
        // heartbeat test lowers heartbeatDelay, and restoring it keeps later tests on the
        // configured value.
        service.close();
        service.heartbeatDelay = Long.parseLong(BlkConfig.getConfig("blkServer.heartbeatDelay"));
        // smit is null in tests that never call startSmit, because JUnit creates a new test
        // instance for each method.
        if (smit != null) {
            smit.close();
        }
    }

    private void remove(String body, boolean expected) throws Exception {
        mvc.perform(post("/sms/blacklist/api/remove").contentType(MediaType.APPLICATION_JSON).content(body))
                .andExpect(jsonPath("$.success").value(true))
                .andExpect(jsonPath("$.data.delBlkSuccess").value(expected));
    }

    /**
     * Polls up to 250 times at 20 ms, about five seconds, then asserts, so a condition that never
     * holds fails the test instead of passing silently.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    void removeTakesAListedNumberOffOnce() throws Exception {
        startSmit(0, PASSWORD, "13800000001", "13800000002");
        // The first removal succeeds and the repeat fails because the stub has already taken the
        // number off its set. An unlisted number and a body without phoneNumber also fail. The
        // last call shows that the connection still works after those failures.
        remove("{\"phoneNumber\": \"13800000001\"}", true);
        remove("{\"phoneNumber\": \"13800000001\"}", false);
        remove("{\"phoneNumber\": \"13900000000\"}", false);
        remove("{}", false);
        remove("{\"phoneNumber\": \"13800000002\"}", true);
    }

    @Test
    void removeFailsWhenTheBindIsRefused() throws Exception {
        // The stub hashes its own password with the date, so the extra character makes the auth
        // codes differ. The stub then replies with status 14 and closes the connection.
        startSmit(0, PASSWORD + "x", "13800000001");
        remove("{\"phoneNumber\": \"13800000001\"}", false);
        assertFalse(service.connected);
    }

    @Test
    void heartbeatKeepsTheConnectionAndDropsItWhenTheServerStops() throws Exception {
        // A 100 ms delay lets several heartbeats happen well within await's five-second limit.
        service.heartbeatDelay = 100;
        startSmit(0, PASSWORD, "13800000001", "13800000002");
        remove("{\"phoneNumber\": \"13800000001\"}", true);
        // the remove took sequence number 1; each answered heartbeat takes the next
        await(() -> service.sequenceNumber >= 3);
        assertTrue(service.connected);

        // Closing the stub drops the client socket, and the service is expected to notice through
        // its heartbeat and mark itself disconnected.
        smit.close();
        await(() -> !service.connected);

        // Restarting on the same port lets the service reconnect without being repointed.
        // 13800000002 is still listed because only 13800000001 was removed.
        startSmit(service.port, PASSWORD, "13800000002");
        remove("{\"phoneNumber\": \"13800000002\"}", true);
    }

    @Test
    void repliesThatArriveInTwoPartsAreReadWhole() throws Exception {
        ServerSocket serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        service.host = InetAddress.getLoopbackAddress().getHostAddress();
        service.port = serverSocket.getLocalPort();
        new Thread(() -> {
            try (serverSocket; Socket socket = serverSocket.accept()) {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                OutputStream out = socket.getOutputStream();
                // request length, then the reply's length, command id and sequence number; status 0
                int[][] exchanges = {{38, 13, 0x80000001, 0}, {27, 13, 0x80000003, 1}, {12, 12, 0x8000000f, 2}};
                for (int[] exchange : exchanges) {
                    // readFully consumes exactly one request, so the script stays aligned with the
                    // service's messages.
                    in.readFully(new byte[exchange[0]]);
                    // The 13-byte buffers leave their last byte at zero, which is the success
                    // status. The 12-byte heartbeat reply has no status byte.
                    byte[] reply = ByteBuffer.allocate(exchange[1]).putInt(exchange[1]).putInt(exchange[2]).putInt(exchange[3]).array();
                    // Sending the first 8 bytes, then the rest after 100 ms, forces the service to
                    // wait for the remainder instead of parsing a partial header.
                    out.write(reply, 0, 8);
                    out.flush();
                    Thread.sleep(100);
                    out.write(reply, 8, reply.length - 8);
                }
                // This read blocks until the service closes its socket, so the connection stays
                // open while the test checks connected.
                in.read();
            } catch (IOException | InterruptedException e) {
                // The lambda is a Runnable and cannot throw checked exceptions, so they are
                // rethrown unchecked.
                throw new IllegalStateException(e);
            }
        }).start();
        remove("{\"phoneNumber\": \"13800000001\"}", true);
        // Calling heartbeat directly drives the third scripted exchange without waiting for the
        // scheduled one.
        service.heartbeat();
        assertTrue(service.connected);
    }

    @Test
    void queryAnswersItsRecord() throws Exception {
        // The body is an empty JSON object, and the test expects a successful query whose record
        // carries the reason 手动加黑.
        mvc.perform(post("/sms/blacklist/api/query").contentType(MediaType.APPLICATION_JSON).content("{}"))
                .andExpect(jsonPath("$.success").value(true))
                .andExpect(jsonPath("$.data.querySuccess").value(true))
                .andExpect(jsonPath("$.data.queryResult.reason").value("手动加黑"));
    }
}
