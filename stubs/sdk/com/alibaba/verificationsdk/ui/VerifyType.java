// Stand-in for the Alibaba verification (NoCaptcha) SDK, which no registry serves.
package com.alibaba.verificationsdk.ui;

public enum VerifyType {
    NOCAPTCHA
}
