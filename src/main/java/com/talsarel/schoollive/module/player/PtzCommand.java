/*
 * Builds a PTZ request query string from a token, a device IP, a direction, a start or stop
 * action, a speed, an id and a dorm id. buildUrl and buildUrlWithToken each fill in defaults,
 * first a fixed token string and then id "0", and pass on to buildUrlFull. One StringBuilder is
 * reused for every build, so one instance must not build from two threads at once.
 */
package com.talsarel.schoollive.module.player;

import android.text.TextUtils;

import com.drasalin.android.util.StringBuilderUtil;

public class PtzCommand {

  /**
   * Shared buffer, cleared at the start of each build; toString returns a separate string.
   */
  private StringBuilder builder = new StringBuilder(256);

  public enum PtzDirection {
    UP("up"), DOWN("down"), LEFT("left"),
    RIGHT("right"), NEAR("near"), FAR("far");
    private String commandName;
    PtzDirection(String commandName) {
      this.commandName = commandName;
    }
  }

  public enum PtzSpeed {
    SPEED1(1), SPEED2(2), SPEED3(3), SPEED4(4), SPEED5(5), SPEED6(6), SPEED7(7);
    private int speedValue;
    PtzSpeed(int speedValue) {
      this.speedValue = speedValue;
    }
  }

  public enum PtzAction {
    /**
     * START maps to 0 and STOP to 1; the number goes into the action parameter.
     */
    START(0), STOP(1);
    private int actionValue;
    PtzAction(int actionValue) {
      this.actionValue = actionValue;
    }
  }

  // 组建参数
  public String buildUrl(String ip, PtzDirection direction, PtzAction action, PtzSpeed speed, String dormId) {
    return buildUrlWithToken("PGV_REF_TOKEN_PLACEHOLDER", ip, direction, action, speed, dormId);
  }

  public String buildUrlWithToken(String token, String ip, PtzDirection direction, PtzAction action, PtzSpeed speed, String dormId) {
    return buildUrlFull(
        token, ip, direction, action, speed, "0", dormId);
  }

  /**
   * An empty or null ip returns "" without building anything. Example: ip host, UP, START, SPEED3,
   * id "0" and dorm "7" give pgv_ref=<token>&deviceIp=host&cmd=up&speed=3&action=0&num=0&dormId=7.
   */
  public String buildUrlFull(String token, String ip, PtzDirection direction, PtzAction action, PtzSpeed speed, String id, String dormId) {
    if (TextUtils.isEmpty(ip)) {
      return "";
    }
    StringBuilderUtil.clear(builder);
    builder.append("pgv_ref=").append(token);
    builder.append("&deviceIp=").append(ip);
    builder.append("&cmd=").append(direction.commandName);
    builder.append("&speed=").append(speed.speedValue);
    builder.append("&action=").append(action.actionValue);
    builder.append("&num=").append(id);
    builder.append("&dormId=").append(dormId);
    return builder.toString();
  }
}
