/*
 * Connects over TCP to a fixed host and port, sends the bind message from ClientMessageUtil and
 * logs the size of the first reply. main registers a new instance with ClientMessageUtil before
 * that message is built, and the instance holds a system id and password exposed through its
 * getters. After the reply, the connection is held open by spinning on isClosed.
 */
package com.nokia.sms.blacklist.client;

import com.nokia.sms.blacklist.message.ClientMessageUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.security.NoSuchAlgorithmException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BlacklistTcpClient {

    private static final Logger log = LoggerFactory.getLogger(BlacklistTcpClient.class);

    /**
     * Set once in the static block and used by both main and getSocketConnect to open sockets.
     */
    private static String hostIp;
    private static int hostPort;

    static {
        hostIp = "localhost";
        hostPort = 50000;
    }

    private String systemId;
    private String password;
    private long sequenceNumber;

    /**
     * Fixes the credentials that getSystemId and getPassword return.
     */
    public BlacklistTcpClient() {
        systemId = "smsTousu";
        password = "<password>";
    }

    public void removeBlacklist(String phoneNumber){

        Socket socket = getSocketConnect();

        byte[] removeBlacklistMessage = getRemoveBlacklistMessage();

        sendMessage(socket, removeBlacklistMessage);

    }

    private byte[] getRemoveBlacklistMessage(){
        return null;
    }

    // wraps to 0 once the unsigned 32-bit maximum is reached
    public long getNextSequence(){
        if(sequenceNumber < (2L<<31) - 1){
            return sequenceNumber + 1;
        }
        return 0;
    }

    private Socket getSocketConnect(){
        try (
                Socket client = new Socket(hostIp, hostPort);
                OutputStream outputStream = client.getOutputStream();
                InputStream inputStream = client.getInputStream()
                ){
            sendMessage(client,new byte[0]);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private byte[] sendMessage(Socket socket, byte[] message){
        return null;
    }

    public static void main(String[] args) {
        BlacklistTcpClient blacklistTcpClient = new BlacklistTcpClient();
        // Registers the client with ClientMessageUtil before the bind message is built on the
        // following lines.
        ClientMessageUtil.setClient(blacklistTcpClient);
        try (
                Socket client = new Socket(hostIp, hostPort);
                OutputStream outputStream = client.getOutputStream();
                InputStream inputStream = client.getInputStream()
        ){
            outputStream.write(ClientMessageUtil.getSmitBindMessage());
            outputStream.flush();

            byte[] resp = new byte[128];
            // A single read returns whatever has arrived, possibly less than the full reply, or -1
            // at end of stream.
            int respLength = inputStream.read(resp);
            log.debug("收到 {} 字节消息", respLength);
            // getSoTimeout is 0 unless set, meaning reads wait without limit.
            log.debug("默认的超时配置： {} ",client.getSoTimeout());

            // isClosed turns true only after close is called on this socket, not when the peer
            // disconnects, so this loop spins and keeps the connection held.
            while(!client.isClosed()){
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    public String getSystemId() {
        return systemId;
    }

    public String getPassword() {
        return password;
    }

}
