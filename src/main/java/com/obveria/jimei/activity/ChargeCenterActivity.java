package com.obveria.jimei.activity;

/**
 * Declares no fields or methods and extends only Object.
 */
public class ChargeCenterActivity {
}
