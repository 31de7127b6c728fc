package com.sdk.commplatform.entry;

import java.util.ArrayList;

/**
 * Stand-in for the SDK shell's bundle list.
 */
public class BundleList<T> extends ArrayList<T> {
}
