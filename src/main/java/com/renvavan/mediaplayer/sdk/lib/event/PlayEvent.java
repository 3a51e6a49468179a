/*
 * Maps integer status codes reported during playback to readable messages. The class holds four
 * families of int constants: player event codes in the 3400s and 5400s, plain HTTP status values,
 * Linux errno numbers, and tag codes built through ErrorCodeTags.makeErrorTag or given as
 * literals. getErrorMessage first compares the status exactly against the player, HTTP, tag and
 * proxy constants in a fixed order. Only when none of them match does it take the absolute value
 * and look it up as an errno. All members are static, so there is no shared state and no call
 * order to keep.
 */
package com.renvavan.mediaplayer.sdk.lib.event;

import com.renvavan.mediaplayer.sdk.lib.utils.ErrorCodeTags;

/**
 * Used only through its static members; the constants are public so callers can compare received
 * codes against them directly, and getErrorMessage turns any of them into text.
 */
public class PlayEvent {
    /**
     * Player event codes: 3401 to 3403 and 3441 to 3444 are failures, while 5401 and 5441 report
     * success and a switch to software decoding. getErrorMessage gives each one its own message,
     * so a code added here with no branch there falls through to the generic "错误类型：" text, since
     * its absolute value is at least 200.
     */
    public static final int REQUEST_MEDIADATA_TIMEOUT = 3403;
    public static final int PLAY_REQUEST_SUCCSS = 5401;
    public static final int SW_DECODER_SWITCHED_ON = 5441;
    public static final int PLAYER_INIT_FAILED = 3401;//播放器初始化失败
    public static final int UNRESOLVED_LOCAL_PATH = 3402;//路径解析失败
    public static final int HW_DECODER_INIT_FAILED = 3441;//硬件解码器初始化失败
    public static final int SW_DECODER_INIT_FAILED = 3442;//软件解码器初始化失败
    public static final int VIDEO_DECODING_FIALED = 3443;//视频解码失败
    public static final int AUDIO_DECODING_FIALED = 3444;//音频解码失败

    /**
     * Plain HTTP statuses, matched by exact equality only. 499 and 599 stand for whole classes,
     * but a raw 500 does not match HTTP_SERVER_ERROR; it goes to the errno fallback and, being at
     * least 200, ends as "错误类型：500".
     */
    public final static int HTTP_BAD_REQUEST = 400;
    public final static int HTTP_UNAUTHORIZED = 401;
    public final static int HTTP_FORBIDDEN = 403;
    public final static int HTTP_NOT_FOUND = 404;
    public final static int HTTP_OTHER_4XX = 499;
    public final static int HTTP_SERVER_ERROR = 599;


    /**
     * Linux errno numbers, looked up in getErrorMessage after Math.abs, so both 5 and -5 give "I/O
     * error". Absolute values with no case here, such as 15 or 26, reach the default branch
     * instead.
     */
    public static final int EPERM = 1;//操作没有权限

    public static final int ENOENT = 2;

    public static final int ESRCH = 3;
    public static final int EINTR = 4;
    public static final int EIO = 5;
    public static final int ENXIO = 6;
    public static final int E2BIG = 7;
    public static final int ENOEXEC = 8;
    public static final int EBADF = 9;
    public static final int ECHILD = 10;
    public static final int EAGAIN = 11;
    public static final int ENOMEM = 12;
    public static final int EACCES = 13;
    public static final int EFAULT = 14;
    public static final int EBUSY = 16;
    public static final int EEXIST = 17;
    public static final int EXDEV = 18;
    public static final int ENODEV = 19;
    public static final int ENOTDIR = 20;
    public static final int EISDIR = 21;
    public static final int EINVAL = 22;
    public static final int ENFILE = 23;
    public static final int EMFILE = 24;
    public static final int ENOTTY = 25;
    public static final int EFBIG = 27;//Error File too large
    public static final int ENOSPC = 28;
    public static final int ESPIPE = 29;
    public static final int EROFS = 30;
    public static final int EMLINK = 31;
    public static final int EPIPE = 32;
    public static final int EDOM = 33;
    public static final int ERANGE = 34;
    public static final int EDEADLK = 35;
    public static final int ENAMETOOLONG = 36;
    public static final int ENOLCK = 37;
    public static final int ENOSYS = 38;
    public static final int ENOTEMPTY = 39;
    public static final int EILSEQ = 84;
    public static final int ECONNRESET = 104;
    public static final int EHOSTUNREACH = 113;
    public static final int ENETDOWN = 100;
    public static final int ENETUNREACH = 101;
    public static final int ECONNREFUSED = 111;
    public static final int ETIMEDOUT = 110;


    /**
     * These values come from a method call, so they are not compile-time constants and cannot
     * serve as switch case labels; that is why getErrorMessage tests them in an if-else chain.
     * Each is computed once, when the class is initialised.
     */
    public static final int AVERROR_BSF_NOT_FOUND = ErrorCodeTags.makeErrorTag(248, 66, 83, 70L);
    public static final int AVERROR_BUG = ErrorCodeTags.makeErrorTag(66, 85, 71, 33L);
    public static final int AVERROR_BUFFER_TOO_SMALL = ErrorCodeTags.makeErrorTag(66, 85, 70, 83L);
    public static final int AVERROR_DECODER_NOT_FOUND = ErrorCodeTags.makeErrorTag(248, 68, 69, 67L);
    public static final int AVERROR_DEMUXER_NOT_FOUND = ErrorCodeTags.makeErrorTag(248, 68, 69, 77L);
    public static final int AVERROR_ENCODER_NOT_FOUND = ErrorCodeTags.makeErrorTag(248, 69, 78, 67L);
    public static final int AVERROR_EOF = ErrorCodeTags.makeErrorTag(69, 79, 70, 32L);
    public static final int AVERROR_EXIT = ErrorCodeTags.makeErrorTag(69, 88, 73, 84L);
    public static final int AVERROR_EXTERNAL = ErrorCodeTags.makeErrorTag(69, 88, 84, 32L);
    public static final int AVERROR_FILTER_NOT_FOUND = ErrorCodeTags.makeErrorTag(248, 70, 73, 76L);
    public static final int AVERROR_INVALIDDATA = ErrorCodeTags.makeErrorTag(73, 78, 68, 65L);
    public static final int AVERROR_MUXER_NOT_FOUND = ErrorCodeTags.makeErrorTag(248, 77, 85, 88L);
    public static final int AVERROR_OPTION_NOT_FOUND = ErrorCodeTags.makeErrorTag(248, 79, 80, 84L);
    public static final int AVERROR_PATCHWELCOME = ErrorCodeTags.makeErrorTag(80, 65, 87, 69L);
    public static final int AVERROR_PROTOCOL_NOT_FOUND = ErrorCodeTags.makeErrorTag(248, 80, 82, 79L);
    public static final int AVERROR_STREAM_NOT_FOUND = ErrorCodeTags.makeErrorTag(248, 83, 84, 82L);
    public static final int AVERROR_BUG2 = ErrorCodeTags.makeErrorTag(66, 85, 71, 32L);
    public static final int AVERROR_UNKNOWN = ErrorCodeTags.makeErrorTag(85, 78, 75, 78L);
    /**
     * Given as literals instead of through makeErrorTag; like the tag values, they are matched by
     * exact equality in the if-else chain, never through the errno switch.
     */
    public static final int AVERROR_EXPERIMENTAL = -733130664;
    public static final int AVERROR_INPUT_CHANGED = -1668179713;
    public static final int AVERROR_OUTPUT_CHANGED = -1668179714;

    /**
     * HTTP failures in tag form, separate from the plain 400 to 599 values above. Both forms are
     * checked, so a caller may pass either one and still get a message: English text for these,
     * Chinese text for the plain ones.
     */
    public static final int AVERROR_HTTP_BAD_REQUEST = ErrorCodeTags.makeErrorTag(248, 52, 48, 48L);
    public static final int AVERROR_HTTP_UNAUTHORIZED = ErrorCodeTags.makeErrorTag(248, 52, 48, 49L);
    public static final int AVERROR_HTTP_FORBIDDEN = ErrorCodeTags.makeErrorTag(248, 52, 48, 51L);
    public static final int AVERROR_HTTP_NOT_FOUND = ErrorCodeTags.makeErrorTag(248, 52, 48, 52L);
    public static final int AVERROR_HTTP_OTHER_4XX = ErrorCodeTags.makeErrorTag(248, 52, 88, 88L);
    public static final int AVERROR_HTTP_SERVER_ERROR = ErrorCodeTags.makeErrorTag(248, 53, 88, 88L);

    /**
     * Proxy connection errors for SOCKS5 and SOCKS4; they are the last exact matches tested before
     * the errno fallback.
     */
    public static final int CNC_AVERROR_SOCKS5_PROXY_ERROR=ErrorCodeTags.makeErrorTag(83, 53, 80, 69L);
    public static final int CNC_AVERROR_SOCKS4_PROXY_ERROR=ErrorCodeTags.makeErrorTag(83, 52, 80, 69L);


    /**
     * Every path ends in a return of a literal or a built string, so the result is never null.
     * Exact constant matches always win over the errno lookup, and if two constants ever shared a
     * value, the earlier branch would decide. For a value equal to none of the constants: 2 and -2
     * both return "No such file or directory", 0 returns "linux错误码：0", and 3445 returns
     * "错误类型：3445".
     */
    public static String getErrorMessage(int status) {

        // Plain HTTP values are tested first, then player event codes, then tag codes and proxy
        // codes. A positive 400 therefore returns "http 400错误" here and never reaches the errno
        // switch.
        if (status == HTTP_BAD_REQUEST) {
            return "http 400错误";
        } else if (status == HTTP_UNAUTHORIZED) {
            return "http 401错误";
        } else if (status == HTTP_FORBIDDEN) {
            return "http 403错误";
        } else if (status == HTTP_NOT_FOUND) {
            return "http 404错误";
        } else if (status == HTTP_OTHER_4XX) {
            return "http 4xx错误";
        } else if (status == HTTP_SERVER_ERROR) {
            return "http 5xx错误";
        } else if (status == PLAY_REQUEST_SUCCSS) {
            // 5401 is a success code, yet it goes through the same lookup; callers get "请求成功"
            // (request succeeded) rather than an error text.
            return "请求成功";
        } else if (status == PLAYER_INIT_FAILED) {
            return "播放器初始化失败";
        } else if (status == UNRESOLVED_LOCAL_PATH) {
            return "路径解析失败";
        } else if (status == REQUEST_MEDIADATA_TIMEOUT) {
            return "请求媒体数据超时";
        } else if (status == HW_DECODER_INIT_FAILED) {
            return "硬件解码器初始化失败";
        } else if (status == SW_DECODER_SWITCHED_ON) {
            // 5441 is a notice that playback switched to software decoding, not a failure.
            return "自动切换至软解提示";
        } else if (status == SW_DECODER_INIT_FAILED) {
            return "软件解码器初始化失败";
        } else if (status == VIDEO_DECODING_FIALED) {
            return "视频解码失败";
        } else if (status == AUDIO_DECODING_FIALED) {
            return "音频解码失败";
        } else if (status == AVERROR_BSF_NOT_FOUND) {
            return "Bitstream filter not found";
        } else if (status == AVERROR_BUG) {
            return "Internal bug, also see AVERROR_BUG2";
        } else if (status == AVERROR_BUFFER_TOO_SMALL) {
            return "Buffer too small";
        } else if (status == AVERROR_DECODER_NOT_FOUND) {
            return "Decoder not found";
        } else if (status == AVERROR_DEMUXER_NOT_FOUND) {
            return "Demuxer not found";
        } else if (status == AVERROR_ENCODER_NOT_FOUND) {
            return "Encoder not found";
        } else if (status == AVERROR_EOF) {
            return "End of file";
        } else if (status == AVERROR_EXIT) {
            return "Immediate exit was requested; the called function should not be restarted";
        } else if (status == AVERROR_EXTERNAL) {
            return "Generic error in an external library";
        } else if (status == AVERROR_FILTER_NOT_FOUND) {
            return "Filter not found";
        } else if (status == AVERROR_INVALIDDATA) {
            return "Invalid data found when processing input";
        } else if (status == AVERROR_MUXER_NOT_FOUND) {
            return "Muxer not found";
        } else if (status == AVERROR_OPTION_NOT_FOUND) {
            return "Option not found";
        } else if (status == AVERROR_PATCHWELCOME) {
            return "Not yet implemented in FFmpeg, patches welcome";
        } else if (status == AVERROR_PROTOCOL_NOT_FOUND) {
            return "Protocol not found";
        } else if (status == AVERROR_STREAM_NOT_FOUND) {
            return "Stream not found";
        } else if (status == AVERROR_BUG2) {
            return "Internal bug";
        } else if (status == AVERROR_UNKNOWN) {
            return "Unknown error, typically from an external library";
        } else if (status == AVERROR_EXPERIMENTAL) {
            return "Experimental feature";
        } else if (status == AVERROR_INPUT_CHANGED) {
            return "Input changed between calls. Reconfiguration is required. (can be OR-ed with AVERROR_OUTPUT_CHANGED)";
        } else if (status == AVERROR_OUTPUT_CHANGED) {
            return "Output changed between calls. Reconfiguration is required. (can be OR-ed with AVERROR_INPUT_CHANGED)";
        } else if (status == AVERROR_HTTP_BAD_REQUEST) {
            return "Server returned 400 Bad Request";
        } else if (status == AVERROR_HTTP_UNAUTHORIZED) {
            return "Server returned 401 Unauthorized (authorization failed)";
        } else if (status == AVERROR_HTTP_FORBIDDEN) {
            return "Server returned 403 Forbidden (access denied)";
        } else if (status == AVERROR_HTTP_NOT_FOUND) {
            return "Server returned 404 Not Found";
        } else if (status == AVERROR_HTTP_OTHER_4XX) {
            return "Server returned 4XX Client Error, but not one of 40{0,1,3,4}";
        } else if (status == AVERROR_HTTP_SERVER_ERROR) {
            return "Server returned 5XX Server Error reply";
        } else if (status == CNC_AVERROR_SOCKS5_PROXY_ERROR) {
            return "socks5代理连接错误";
        } else if (status == CNC_AVERROR_SOCKS4_PROXY_ERROR) {
            return "socks4代理连接错误";
        } else {
            // Reached only when the status equals none of the constants above. Math.abs makes a
            // negated errno such as -110 give the same text as 110 ("Connection timed out").
            // Math.abs(Integer.MIN_VALUE) stays negative, so that one input lands in the first
            // default branch.
            int linuxError = Math.abs(status);
            // A switch works here because the errno constants are compile-time literals. Case
            // order does not matter, since each label is a distinct value.
            switch (linuxError) {
                case EPERM:
                    return "Operation not permitted";
                case ENOENT:
                    return "No such file or directory";
                case ESRCH:
                    return "No such process";
                case EINTR:
                    return "Interrupted system call";
                case EIO:
                    return "I/O error";
                case ENXIO:
                    return "No such device or address";
                case E2BIG:
                    return "Argument list too long";
                case ENOEXEC:
                    return "Exec format error";
                case EBADF:
                    return "Bad file descriptor";
                case ECHILD:
                    return "No child processes";
                case EAGAIN:
                    return "Resource temporarily unavailable";
                case ENOMEM:
                    return "Cannot allocate memory";
                case EACCES:
                    return "Permission denied";
                case EFAULT:
                    return "Bad address";
                case EBUSY:
                    return "Device or resource busy";
                case EEXIST:
                    return "File exists";
                case EXDEV:
                    return "Cross-device link";
                case ENODEV:
                    return "No such device";
                case ENOTDIR:
                    return "Not a directory";
                case EISDIR:
                    return "Is a directory";
                case EINVAL:
                    return "Invalid argument";
                case ENFILE:
                    return "Too many open files in system";
                case EMFILE:
                    return "Too many open files";
                case ENOTTY:
                    return "Inappropriate I/O control operation";
                case EFBIG:
                    return "File too large";
                case ENOSPC:
                    return "No space left on device";
                case ESPIPE:
                    return "Illegal seek";
                case EROFS:
                    return "Read-only file system";
                case EMLINK:
                    return "Too many links";
                case EPIPE:
                    return "Broken pipe";
                case EDOM:
                    return "Numerical argument out of domain";
                case ERANGE:
                    return "Result too large";
                case EDEADLK:
                    return "Resource deadlock avoided";
                case ENAMETOOLONG:
                    return "File name too long";
                case ENOLCK:
                    return "No locks available";
                case ENOSYS:
                    return "Function not implemented";
                case ENOTEMPTY:
                    return "Directory not empty";
                case ENETUNREACH:
                    return "Network is unreachable";
                case ENETDOWN:
                    return "Network is down";
                case ECONNREFUSED:
                    return "Connection refused";
                case ETIMEDOUT:
                    return "Connection timed out";
                case EILSEQ:
                    return "Illegal byte sequence";
                case ECONNRESET:
                    return "Connection reset by peer";
                case EHOSTUNREACH:
                    return "No route to host";
                default:
                    // Unlisted values below 200 are reported as an unnamed Linux error code by
                    // their absolute value; for example, 15 or -15 gives "linux错误码：15".
                    if (linuxError < 200) {
                        return "linux错误码：" + linuxError;
                    } else {
                        // At 200 and above, the signed status as passed is reported, not its
                        // absolute value, so -3445 gives "错误类型：-3445" while 3445 gives
                        // "错误类型：3445".
                        return "错误类型：" + status;
                    }

            }
        }
    }
}
