// Stand-in for WeCom's sign-in SDK (com.tencent.wework.api.model), which no registry serves: the
// auth request and its answer.
package com.tencent.wework.api.model;

public class WWAuthMessage {
    public static final int ERR_OK = 0;
    public static final int ERR_FAIL = 1;

    public static class Req extends BaseMessage {
        public String sch;
        public String appId;
        public String agentId;
        public String state;
    }

    public static class Resp extends BaseMessage {
        public int errCode;
        public String code;
        public String state;
    }
}
