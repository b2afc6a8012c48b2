/*
 * Stand-in for the WeChat OpenSDK (the real AAR needs the WeChat app on the device): the command
 * types of the requests and answers this app exchanges with WeChat.
 */
package com.tencent.mm.opensdk.constants;

public interface ConstantsAPI {
    int COMMAND_SENDAUTH = 1;
    int COMMAND_SENDMESSAGE_TO_WX = 2;
    int COMMAND_LAUNCH_WX_MINIPROGRAM = 19;
}
