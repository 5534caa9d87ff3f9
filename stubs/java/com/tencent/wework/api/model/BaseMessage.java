// Stand-in for WeCom's sign-in SDK (com.tencent.wework.api.model), which no registry serves.
package com.tencent.wework.api.model;

public abstract class BaseMessage {
}
