package com.sdk.commplatform.entry;

import java.util.ArrayList;

/**
 * Stand-in for the SDK shell's gift list.
 */
public class MyGiftList<T> extends ArrayList<T> {
}
