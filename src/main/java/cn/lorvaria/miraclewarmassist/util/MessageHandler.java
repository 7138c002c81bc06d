/*
 * Handler that runs the HandlerMission held in each message's obj, on the given looper or the
 * creating thread's looper.
 */
package cn.lorvaria.miraclewarmassist.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class MessageHandler extends Handler {

    public MessageHandler(Looper looper) {
        super(looper);
    }

    public MessageHandler() {
    }

    @Override
    public void handleMessage(Message msg) {
        ((HandlerMission) msg.obj).exec();
    }

    public interface HandlerMission {
        public void exec();
    }


}
