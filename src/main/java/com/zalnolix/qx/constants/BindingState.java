/*
 * Gson maps the JSON keys QQ and WEIXIN onto these two string fields.
 */
package com.zalnolix.qx.constants;

import com.google.gson.annotations.SerializedName;

public class BindingState {

	@SerializedName("QQ")
	public String QQ;
	@SerializedName("WEIXIN")
	public String WEIXIN;
}
