package com.nokia.sms.blacklist.message;

import com.nokia.sms.blacklist.client.BlacklistTcpClient;
import com.nokia.sms.blacklist.message.entity.BindRespStatus;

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
        assertEquals(BindRespStatus.STRUCTURE_ERROR, ServerParseUtil.parseSmitBindMessage(new byte[5]));

        byte[] resp = ServerMessageUtil.getSmitBindRespMessage(BindRespStatus.SUCCESS);
        assertEquals(13, resp.length);
        assertEquals(BindRespStatus.SUCCESS, ClientParseUtil.parseSmitBindRespMessage(resp));
    }
}
