/*
 * Checks the bind handshake between the blacklist client and server, first by calling the message
 * builders and parsers directly and then over a real TCP connection. The client's bind message is
 * built with ClientMessageUtil and judged by ServerParseUtil. The server's reply is built with
 * ServerMessageUtil and read back by ClientParseUtil. Both tests call ClientMessageUtil.setClient
 * before getSmitBindMessage. The second test starts BlacklistTcpServer.main on a background thread
 * and talks to it on port 50000.
 */
package com.nokia.sms.blacklist.message;

import com.nokia.sms.blacklist.client.BlacklistTcpClient;
import com.nokia.sms.blacklist.message.entity.BindRespStatus;
import com.nokia.sms.blacklist.server.BlacklistTcpServer;

import java.net.ConnectException;
import java.net.Socket;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class BindExchangeTest {

    @Test
    void serverParsesTheClientsBindAndTheClientParsesTheReply() throws Exception {
        ClientMessageUtil.setClient(new BlacklistTcpClient());
        byte[] bind = ClientMessageUtil.getSmitBindMessage();
        assertEquals(48, bind.length);
        // systemId matches; the client's and the server's password literals differ
        assertEquals(BindRespStatus.AUTH_ERROR, ServerParseUtil.parseSmitBindMessage(bind));
        // Five bytes are too few to hold a bind, so the parser reports a structure error rather
        // than an authentication result.
        assertEquals(BindRespStatus.STRUCTURE_ERROR, ServerParseUtil.parseSmitBindMessage(new byte[5]));

        byte[] resp = ServerMessageUtil.getSmitBindRespMessage(BindRespStatus.SUCCESS);
        assertEquals(13, resp.length);
        assertEquals(BindRespStatus.SUCCESS, ClientParseUtil.parseSmitBindRespMessage(resp));
    }

    @Test
    void tcpServerAnswersTheStatusThatItParsed() throws Exception {
        // The thread is a daemon so that the server's accept loop cannot keep the JVM running
        // after the tests finish.
        Thread server = new Thread(() -> BlacklistTcpServer.main(new String[0]));
        server.setDaemon(true);
        server.start();
        Socket client = null;
        // The server starts asynchronously, so connecting is retried every 50 ms. After attempt
        // index 100, that is 101 tries or about five seconds, the last ConnectException is
        // rethrown.
        for (int i = 0; client == null; i++) {
            try {
                client = new Socket("localhost", 50000);
            } catch (ConnectException e) {
                if (i == 100) {
                    throw e;
                }
                Thread.sleep(50);
            }
        }
        ClientMessageUtil.setClient(new BlacklistTcpClient());
        try (Socket socket = client) {
            socket.getOutputStream().write(ClientMessageUtil.getSmitBindMessage());
            // readNBytes blocks until 13 bytes have arrived or the stream ends, so a reply split
            // across several packets is still read whole.
            byte[] resp = socket.getInputStream().readNBytes(13);
            // This is the same status the direct parse gave above, which shows that the server
            // answers with whatever its parser decided.
            assertEquals(BindRespStatus.AUTH_ERROR, ClientParseUtil.parseSmitBindRespMessage(resp));
        }
    }
}
