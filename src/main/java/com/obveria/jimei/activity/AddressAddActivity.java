/*
 * Edits a passed text and returns it to the caller as the "text" result extra.
 */
package com.obveria.jimei.activity;

import com.obveria.jimei.base.BaseActivity;

public class AddressAddActivity extends BaseActivity {
}
