/*
 * Stand-in for the chat server that the IM library talks to (not part of the client): HTTP auth
 * that issues the TCP address and a session token, and the TCP packet server for login, rooms and
 * messages. Started in-process on free loopback ports by the tests and the example.
 */
package com.landevik.server;

import com.landevik.proto.Packet;
import com.landevik.proto.common.CommonResponse;
import com.landevik.proto.packet.ChatMessage;
import com.landevik.proto.packet.ExitRoomRequest;
import com.landevik.proto.packet.JoinRoomRequest;
import com.landevik.proto.packet.LoginRequest;
import com.landevik.proto.packet.SendMessageRequest;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ChatServer {
    private final HttpServer http;
    private final ServerSocket tcp;
    /** session token issued by auth -> the user token given at auth */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** every open session -> the room it is in, "" for none */
    private final Map<Session, String> rooms = new ConcurrentHashMap<>();

    public ChatServer() throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        tcp = new ServerSocket(0, 50, loopback);
        http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        http.createContext("/", exchange -> {
            Map<String, String> form = parseForm(exchange.getRequestBody());
            String appId = form.getOrDefault("appId", "");
            String token = form.getOrDefault("token", "");
            String json;
            if (appId.isEmpty() || token.isEmpty()) {
                json = "{\"code\":1,\"message\":\"appId and token are required\"}";
            } else {
                String session = UUID.randomUUID().toString();
                sessions.put(session, token);
                json = "{\"code\":0,\"message\":\"ok\",\"ip\":\"127.0.0.1\",\"port\":" + tcp.getLocalPort()
                        + ",\"token\":\"" + session + "\"}";
            }
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        http.start();
        Thread acceptor = new Thread(() -> {
            try {
                while (true) {
                    Session session = new Session(tcp.accept());
                    rooms.put(session, "");
                    Thread reader = new Thread(session::serve);
                    reader.setDaemon(true);
                    reader.start();
                }
            } catch (IOException closed) {
                // the server was stopped
            }
        });
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** The auth address to hand to YxIMManager.init. */
    public String authUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/auth";
    }

    public void stop() throws IOException {
        http.stop(0);
        tcp.close();
        for (Session session : rooms.keySet()) {
            session.socket.close();
        }
    }

    private static Map<String, String> parseForm(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        in.transferTo(bytes);
        Map<String, String> form = new ConcurrentHashMap<>();
        for (String pair : bytes.toString(StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static CommonResponse response(boolean state, int code, String error, String data) {
        return CommonResponse.newBuilder().setState(state).setCode(code).setError(error).setData(data).e();
    }

    private class Session {
        final Socket socket;
        final DataOutputStream out;
        String user;

        Session(Socket socket) throws IOException {
            this.socket = socket;
            out = new DataOutputStream(socket.getOutputStream());
        }

        synchronized void send(int type, Packet packet) throws IOException {
            byte[] body = packet == null ? new byte[0] : packet.n();
            out.writeInt(6 + body.length);
            out.writeShort(type);
            out.write(body);
            out.flush();
        }

        void serve() {
            try (DataInputStream in = new DataInputStream(socket.getInputStream())) {
                while (true) {
                    int length = in.readInt();
                    short type = in.readShort();
                    byte[] body = new byte[length - 6];
                    in.readFully(body);
                    handle(type, body);
                }
            } catch (IOException closed) {
                rooms.remove(this);
            }
        }

        void handle(short type, byte[] body) throws IOException {
            switch (type) {
                case 19:
                    send(19, null);
                    break;
                case 10000:
                    user = sessions.get(LoginRequest.parseFrom(body).getToken());
                    send(10000, user != null ? response(true, 0, "", "") : response(false, 401, "unknown token", ""));
                    break;
                case 10007:
                    rooms.put(this, JoinRoomRequest.parseFrom(body).getRoomId());
                    send(10007, response(true, 0, "", ""));
                    break;
                case 10002:
                    SendMessageRequest request = SendMessageRequest.parseFrom(body);
                    long time = System.currentTimeMillis();
                    send(10002, response(true, 0, "", request.getSerialNumber() + "&" + time));
                    String room = rooms.get(this);
                    ChatMessage message = ChatMessage.newBuilder().setSenderUid(user).setGroupNum(room)
                            .setTime(time).setSerialNumber(request.getSerialNumber()).setMsg(request.getMsg())
                            .setFileOriginalName(request.getFileOriginalName())
                            .setReceiverNum(request.getReceiverNum()).e();
                    for (Map.Entry<Session, String> member : rooms.entrySet()) {
                        if (!room.isEmpty() && member.getValue().equals(room)) {
                            member.getKey().send(10003, message);
                        }
                    }
                    break;
                case 10011:
                    rooms.replace(this, ExitRoomRequest.parseFrom(body).getRoomId(), "");
                    send(10011, response(true, 0, "", ""));
                    break;
                default:
                    break;
            }
        }
    }
}
