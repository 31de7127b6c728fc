package com.sdk.commplatform.entry;

import java.util.ArrayList;

/**
 * Stand-in for the SDK shell's list of subscribed bundles.
 */
public class MyBundleList<T> extends ArrayList<T> {
}
