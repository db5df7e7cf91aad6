package com.zalnolix.qx.custom;

import com.zalnolix.module.login.widget.BaseTextWatcher;

/**
 * No-op TextWatcher; callers override the methods they need. Same thing as the login module's
 * BaseTextWatcher.
 */
public class MyTextWatcher extends BaseTextWatcher {
}
