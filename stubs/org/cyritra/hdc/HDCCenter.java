// Stand-in for the HDC analytics SDK (its server can't be had): keeps the settings the game makes
// and writes each committed event, with every field set on it, as one log line under the tag "HDC".
package org.cyritra.hdc;

import android.content.Context;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class HDCCenter {
    private static final String TAG = "HDC";
    private static final Map<String, Object> settings = new LinkedHashMap<String, Object>();

    public static void setDebug(boolean debug) {
        settings.put("debug", debug);
    }

    public static void setDebugToken(String token) {
        settings.put("debugToken", token);
    }

    public static void setGameId(int gameId) {
        settings.put("gameId", gameId);
    }

    public static void setKey(String key) {
        settings.put("key", key);
    }

    public static void setChannelId(String channelId) {
        settings.put("channelId", channelId);
    }

    public static void setGameServerId(int serverId) {
        settings.put("gameServerId", serverId);
    }

    public static void setThirdUserId(String userId) {
        settings.put("thirdUserId", userId);
    }

    public static void setGameUserId(String userId) {
        settings.put("gameUserId", userId);
    }

    public static void init(Context context) {
        Log.d(TAG, "init " + settings);
    }

    public static Event orderStart(String orderId) {
        return new Event("orderStart").put("orderId", orderId);
    }

    public static Event orderComplete(String orderId, int status) {
        return new Event("orderComplete").put("orderId", orderId).put("status", status);
    }

    public static Event playerRegister() {
        return new Event("playerRegister");
    }

    public static Event playerLogin() {
        return new Event("playerLogin");
    }

    public static void enterGame(Context context) {
        new Event("enterGame").commit(context);
    }

    public static class Event {
        private final String name;
        private final Map<String, Object> fields = new LinkedHashMap<String, Object>();

        Event(String name) {
            this.name = name;
        }

        private Event put(String key, Object value) {
            fields.put(key, value);
            return this;
        }

        public Event setOrderAmount(int amount) {
            return put("orderAmount", amount);
        }

        public Event setCurrency(String currency) {
            return put("currency", currency);
        }

        public Event setCharge(int charge) {
            return put("charge", charge);
        }

        public Event setDonate(int donate) {
            return put("donate", donate);
        }

        public Event setGoldType(int goldType) {
            return put("goldType", goldType);
        }

        public Event setOrderType(String orderType) {
            return put("orderType", orderType);
        }

        public Event setRoleName(String roleName) {
            return put("roleName", roleName);
        }

        public Event setLevel(int level) {
            return put("level", level);
        }

        public Event setVipLevel(int vipLevel) {
            return put("vipLevel", vipLevel);
        }

        public Event setGameUserId(String userId) {
            return put("gameUserId", userId);
        }

        public Event setRole(String roleId, String roleName) {
            return put("roleId", roleId).put("roleName", roleName);
        }

        public void commit(Context context) {
            Log.d(TAG, name + " " + fields + " " + settings);
        }
    }
}
