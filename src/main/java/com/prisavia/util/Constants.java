/*
 * Shared string and int constants: intent extra keys passed between screens, content type tags,
 * checkout types, payment result strings and activity request codes.
 */
package com.prisavia.util;

public class Constants {
    /**
     * KEY_ names are Intent extra keys; JumpUtils writes KEY_ID, KEY_TYPE, KEY_NAME, KEY_URL and
     * others, and a receiving screen gets a value only by reading it back under the same key.
     */
    public static final String KEY_EXPIRED = "key_expired";
    public static final String KEY_TOTAL_AMOUNT = "key_total_amount";


    public static final String KEY_SUBSCRIBE_INFO = "key_subscribe_info";
    public static final String KEY_IMAGE_URL = "key_image_url";
    public static final String KEY_NAME = "key_name";
    public static final String KEY_SUBTITLE = "key_subtitle";

    /**
     * KEY_ID and KEY_TYPE hold "key_item_id" and "key_item_type", which differ from their names,
     * so extras should be looked up through the constant rather than a typed string.
     */
    public static final String KEY_ID = "key_item_id";
    public static final String KEY_VIDEO_ID = "key_video_id";
    public static final String KEY_TYPE = "key_item_type";

    public static final String KEY_LIST = "key_list";

    public static final String KEY_CHARGE_BEAN = "key_charge_bean";

    public static final String KEY_ORDER_BEAN = "key_order_bean";

    public static final String KEY_LECTURER_ID = "key_lecturer_id";

    //TYPE
    public static final String TYPE_SERIALS = "serials";
    public static final String TYPE_LECTURER = "lecturer";
    public static final String TYPE_CLIPS = "clips";

    public static final String TYPE_MORNING = "morning";
    public static final String TYPE_NOON = "noon";
    public static final String TYPE_NIGHT = "night";

    public static final String TYPE_DEFAULT = "default";

    /**
     * TYPE_OTHERS is the fallback type JumpUtils.jumpToPlay sends when the caller's type string is
     * not valid.
     */
    public static final String TYPE_OTHERS = "others";

    //订购  CheckOut
    public static final String CHECKOUT_VIDEO = "video";
    public static final String CHECKOUT_SERIALS = "serials";
    public static final String CHECKOUT_LECTURER = "lecturer";

    //跳转类型
    public static final String TYPE_WEB_URL = "others";
    public static final String TYPE_LOCAL_URL = "others";

    public static final String KEY_URL = "key_url";

    public static final String PAY_RESULT_SUCCESS = "success";
    public static final String PAY_RESULT_FAIL = "fail";
    public static final String PAY_RESULT_CANCEL = "cancel";
    public static final String PAY_RESULT_INVALID = "invalid";
    public static final String PAY_RESULT_UNKNOWN = "unknown";


    public static final int REQUEST_CODE_REFRESH_SUBSCRIBE_INFO = 1000;
    public static final int REQUEST_CODE_PAY_SUCCESS = 1001;
}
