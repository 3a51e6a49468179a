// Stand-in for the Tencent Open SDK (QQ), which no registry serves.
package com.tencent.tauth;

/**
 * QQ 操作结果的回调
 */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
