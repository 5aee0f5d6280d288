/*
 * Runs ServerSimulationRunnable synchronously on a socket accepted from a loopback listener. It
 * then checks that the runnable closed its end and that the peer sees end of stream.
 */
package com.nokia.sms.blacklist.server;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ServerSimulationRunnableTest {

    @Test
    void readsTheClientAndClosesIt() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
             Socket client = new Socket(server.getInetAddress(), server.getLocalPort())) {
            // The bytes can be written before accept because the connection already sits in the
            // backlog and the data waits in the socket buffer.
            client.getOutputStream().write(new byte[] {1, 2, 3});
            Socket socket = server.accept();

            new ServerSimulationRunnable(socket).run();

            assertTrue(socket.isClosed());
            // With the timeout, a connection left open makes read throw after three seconds
            // instead of hanging the test.
            client.setSoTimeout(3000);
            // A result of -1 means an orderly close from the server side.
            assertEquals(-1, client.getInputStream().read());
        }
    }
}
