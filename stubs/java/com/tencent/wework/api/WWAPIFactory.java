// Stand-in for WeCom's sign-in SDK (com.tencent.wework.api), which no registry serves. There is no
// WeCom app here: the stand-in plays the app that the user signs in with. An auth request
// registered under a schema is answered on the main thread with errCode 0 and a fresh one-time
// code (the system property "schoollive.wework.code" fixes the code instead); a request sent
// before registerApp is answered with an error.
package com.tencent.wework.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.wework.api.model.BaseMessage;
import com.tencent.wework.api.model.WWAuthMessage;

import java.util.UUID;

public class WWAPIFactory {
    public static final String CODE_SETTING = "schoollive.wework.code";

    public static IWWAPI createWWAPI(Context context) {
        return new IWWAPI() {
            private String schema;

            @Override
            public boolean registerApp(String schema) {
                this.schema = schema;
                return true;
            }

            @Override
            public void unregisterApp() {
                schema = null;
            }

            @Override
            public boolean isWWAppInstalled() {
                return true;
            }

            @Override
            public boolean sendMessage(BaseMessage message, IWWAPIEventHandler handler) {
                if (!(message instanceof WWAuthMessage.Req)) {
                    return false;
                }
                WWAuthMessage.Req req = (WWAuthMessage.Req) message;
                WWAuthMessage.Resp resp = new WWAuthMessage.Resp();
                resp.state = req.state;
                if (schema == null) {
                    resp.errCode = WWAuthMessage.ERR_FAIL;
                } else {
                    String code = System.getProperty(CODE_SETTING);
                    resp.errCode = WWAuthMessage.ERR_OK;
                    resp.code = code != null ? code : UUID.randomUUID().toString().replace("-", "");
                }
                new Handler(Looper.getMainLooper()).post(() -> handler.handleResp(resp));
                return true;
            }
        };
    }
}
