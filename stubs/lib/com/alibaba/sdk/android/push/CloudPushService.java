// Stand-in for Aliyun push (not served): only the type of an unused field.
package com.alibaba.sdk.android.push;

public interface CloudPushService {
}
