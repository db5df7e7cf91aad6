/*
 * Head upload callback with a success flag, result string, and the head value.
 */
package com.zalnolix.qx.view;

public interface PersonalDataView extends BaseView {

    /**
     * @param result 返回结果
     */
    public void uploadingHead(boolean isRequest, String result, String head);

}
