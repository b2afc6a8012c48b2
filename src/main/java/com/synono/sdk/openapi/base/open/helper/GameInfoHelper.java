package com.synono.sdk.openapi.base.open.helper;

import com.synono.sdk.openapi.base.open.bean.JYGameInfo;

/**
 * <p> 游戏信息辅助类 </p>
 */
public class GameInfoHelper {
    public static volatile GameInfoHelper helper = new GameInfoHelper();

    // 游戏参数
    public JYGameInfo gameInfo;

    public static GameInfoHelper getInstance() {
        return helper;
    }

    /**
     * <p> 获取游戏信息 </p>
     *
     * @return GameInfo 游戏信息
     */
    public JYGameInfo getGameInfo() {
        // Unlike the app and device helpers, no default is built here. This returns null until
        // setGameInfo is called.
        return gameInfo;
    }

    /**
     * <p> 设置游戏信息 </p>
     *
     * @param gameInfo 游戏信息
     */
    public void setGameInfo(JYGameInfo gameInfo) {
        this.gameInfo = gameInfo;
    }
}
