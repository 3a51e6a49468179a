/*
 * General SDK event codes: 1001–1003, the 11xx errors and the 15xx codes, each with a Chinese
 * description. getEventString turns any code into text by trying this table first, then AuthEvent,
 * then PlayEvent. A lookup signals a miss by returning INIT_EVENT_STR ("none"), which moves the
 * search to the next table. Whatever PlayEvent.getErrorMessage returns is passed back unchanged.
 */
package com.renvavan.mediaplayer.sdk.lib.event;

public class GeneralEvent {
    public static final int SDK_INIT_SUCCESS = 1001;
    public static final int FILE_RECODING_STOPING = 1002;
    public static final int FILE_RECODING_SUCCEED = 1003;

    public static final int PARAMETER_ERROR = 1101; //参数错误
    public static final int SDK_ERROR = 1103;   //SDK工作异常
    public static final int SDK_INIT_FAILED = 1104; //SDK初始化失败
    public static final int SERVER_RESPONSE_ERROR = 1105; //服务器响应错误
    public static final int SDK_UNINIT = 1106; //SDK未初始化
    public static final int SERVER_NO_RESPONSE = 1107; //服务器响应超时
    public static final int INVALID_URL = 1108; //无效URL
    public static final int URL_UNRESOLVED = 1109; //域名解析错误
    public static final int FILE_RECODING_FAILED = 1110; // 录制失败
    public static final int SCREENSHOT_FAILED = 1113; //截图失败
    public static final int FILE_RECODING_NOT_ENOUGH_DISK_SPACE = 1114; //磁盘空间不足
    public static final int PROXY_PORT_CONNECT_FAILED = 1116; // 代理接口连接失败


    public static final int FILE_RECODING_INVALID_STORAGE_PATH = 1501; //存储路径无效
    public static final int FILE_RECODING_EARLY_TERMINATION_RISK = 1502; // 行为提前结束风险
    public static final int POOR_NETWORK_CONDITION = 1503; // 网络环境差
    /**
     * The miss marker, shared with the default in AuthEvent.describeAuthCode. Changing only one of
     * them breaks the lookup chain.
     */
    public static final String INIT_EVENT_STR = "none";
    /**
     * Kept separate from AuthEvent.UNKNOWN_ERROR (2199), so each table resolves its own "unknown"
     * code.
     */
    public static final int UNKNOWN_ERROR = 1199; //未知错误


    public static String getEventString(int errorCode) {
        // For example, 1108 stops here with "无效URL", while 2104 misses here and returns "AppID
        // unmatched" from AuthEvent.
        String res = describeGeneralCode(errorCode);

        // describeGeneralCode never returns null because its default is the marker, so calling
        // equals on the result is fine.
        if (res.equals(INIT_EVENT_STR)) {
            res = AuthEvent.describeAuthCode(errorCode);
        }

        if (res.equals(INIT_EVENT_STR)) {
            // Reached only when neither of the first two tables has the code.
            res = PlayEvent.getErrorMessage(errorCode);
        }

        return res;
    }

    private static String describeGeneralCode(int errorCode) {
        // Codes without a case, such as 1111, come back as the marker so that getEventString tries
        // the next table.
        String res = INIT_EVENT_STR;
        switch (errorCode) {
            case SDK_INIT_SUCCESS:
                res = "SDK初始化成功";
                break;
            case PARAMETER_ERROR:
                res = "输入参数错误";
                break;
            case SDK_ERROR:
                res = "SDK工作异常";
                break;
            case SDK_INIT_FAILED:
                res = "SDK初始化失败";
                break;
            case SERVER_RESPONSE_ERROR:
                res = "服务器响应错误";
                break;
            case SDK_UNINIT:
                res = "SDK未初始化";
                break;
            case SERVER_NO_RESPONSE:
                res = "服务器响应超时";
                break;
            case INVALID_URL:
                res = "无效URL";
                break;
            case URL_UNRESOLVED:
                res = "域名解析错误";
                break;
            case FILE_RECODING_FAILED:
                res = "录制失败";
                break;
            case FILE_RECODING_STOPING:
                res = "触发录制结束";
                break;
            case FILE_RECODING_SUCCEED:
                res = "录制成功";
                break;
            case SCREENSHOT_FAILED:
                res = "截图失败";
                break;
            case FILE_RECODING_NOT_ENOUGH_DISK_SPACE:
                res = "磁盘空间不足";
                break;
            case PROXY_PORT_CONNECT_FAILED:
                res = "代理接口连接失败";
                break;
            case FILE_RECODING_INVALID_STORAGE_PATH:
                res = "存储路径无效";
                break;
            case FILE_RECODING_EARLY_TERMINATION_RISK:
                res = "行为提前结束风险";
                break;
            case POOR_NETWORK_CONDITION:
                res = "网络环境差";
                break;
            case UNKNOWN_ERROR:
                res = "未知错误";
                break;

        }
        return res;
    }


}
