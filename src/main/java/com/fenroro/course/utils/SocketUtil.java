/*
 * Connects to a Laravel Echo server with the given bearer token. Once connected, it subscribes to
 * a class presence channel and a logout channel and turns their broadcasts into Callback calls.
 * Payloads in args[1] are parsed with Gson into message, joined-user, viewer-count or token
 * objects. The callback may be set after construction, and events that arrive while it is null are
 * dropped. destroy leaves the presence channel and disconnects.
 */
package com.fenroro.course.utils;

import com.google.gson.Gson;
import com.fenroro.course.network.data.ChatRoomUser;
import com.fenroro.course.network.data.Message;

import net.draviria.laravelechoandroid.Echo;
import net.draviria.laravelechoandroid.EchoCallback;
import net.draviria.laravelechoandroid.EchoOptions;

public class SocketUtil {
    private Echo echo;
    private String mChannel;                    //上課
    private String mEvent;                      //上課
    private String mLeaveChannel,mToken;
    private int totalViewerCount = 0;
    public SocketUtil(String leaveChannel, String socketChannel, String socketEvent, String joinEvent, String token) {
        EchoOptions echoOptions = new EchoOptions();
        mToken = token;
        echoOptions.host = System.getProperty("course.echo.host", "https://echo-server.example/");
        // The token goes out as a Bearer Authorization header and is also kept in mToken to match
        // logout broadcasts.
        echoOptions.headers.put("Authorization", "Bearer " + token);
        echo = new Echo(echoOptions);
        // Listeners are registered only in the success callback, so none exist until the
        // connection is up; a failed connect only logs.
        echo.connect(new EchoCallback() {
            @Override
            public void call(Object... args) {
                LogUtil.i("connect success");
                connect(leaveChannel, socketChannel, socketEvent, joinEvent);
            }
        }, new EchoCallback() {
            @Override
            public void call(Object... args) {
                LogUtil.i("connect fail");
            }
        });
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    private Callback callback;

    public interface Callback {
        void onLeaveCourse();

        void onReceive(Message message);

        void onLogout();

        void onUpdateViewer(int amount);

        void onUserJoin(ChatRoomUser user);
    }

    /**
     * presenceChannel(mChannel) is looked up again for each listen. destroy leaves the same
     * channel under its presence- prefixed name.
     */
    private void connect(String leaveChannel, String channel, String event, String joinEvent) {
        mChannel = channel;
        echo.presenceChannel(mChannel).listen(event, new EchoCallback() {               //上課
            @Override
            public void call(Object... args) {
                try {
                    if (callback == null) {
                        return;
                    }
                    // args[1] holds the event payload. A missing element or bad JSON throws here
                    // and is printed rather than delivered.
                    LogUtil.i(args[1].toString());
                    Gson gson = new Gson();
                    Message message = gson.fromJson(args[1].toString(), Message.class);
                    callback.onReceive(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        echo.presenceChannel(mChannel).listen(joinEvent, new EchoCallback() {           //加入上課
            @Override
            public void call(Object... args) {
                try {
                    if (callback == null) {
                        return;
                    }
                    // The payload in args[1] is the ChatRoomUser who joined.
                    callback.onUserJoin(new Gson().fromJson(args[1].toString(), ChatRoomUser.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        echo.presenceChannel(mChannel).listen("ChannelBroadcast", new EchoCallback() {   //上課人數
            @Override
            public void call(Object... args) {
                try {
                    if (callback == null) {
                        return;
                    }
                    Gson gson = new Gson();
                    SocketViewer socketViewer = gson.fromJson(args[1].toString(), SocketViewer.class);
                    // Only the total field of the payload is used. If the JSON lacks it, Gson
                    // leaves the field at 0, and 0 is reported.
                    callback.onUpdateViewer(socketViewer.getTotal());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        echo.presenceChannel(mChannel).listen("EndBroadcast",new EchoCallback(){            //end message
            @Override
            public void call(Object... args) {
                try {
                    if (callback == null) {
                        return;
                    }
                    // The EndBroadcast payload is not read; any such event ends the course.
                    callback.onLeaveCourse();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Listens on the separate leave channel rather than the presence channel. onLogout fires
        // only when the broadcast token equals the token this object connected with, so logouts of
        // other sessions are ignored.
        echo.channel(leaveChannel).listen("LogoutBroadcast", new EchoCallback() {  //帳號登入
            @Override
            public void call(Object... args) {
                LogUtil.i("===logout===");
                if (callback == null) {
                    return;
                }
                try {
                    Gson gson = new Gson();
                    SocketToken socketToken = gson.fromJson(args[1].toString(), SocketToken.class);
                    if (mToken.equals(socketToken.getToken())) {
                        callback.onLogout();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });


    }




    public void destroy() {
        if (echo == null) {
            return;
        }

        try {
            // A failure while leaving is printed, so disconnect below still runs.
            echo.leave("presence-" + mChannel);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Also while still connecting, so the connection does not complete and subscribe later.
        echo.disconnect();

    }

    /**
     * Gson fills this object's fields by name from broadcast JSON.
     */
    class SocketToken {
        String token;

        private String getToken() {
            return token;
        }
    }

    class SocketViewer {
        int total;

        private int getTotal() {
            return total;
        }
    }

}
