/*
 * Serializable type with no fields, so an instance carries no data.
 */
package com.zalnolix.qx.protocol;

import java.io.Serializable;

public class InviteShareProtocol implements Serializable {

}
