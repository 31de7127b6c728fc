package com.huawei.ability.utils;

import java.util.HashMap;

/**
 * Stand-in for the map type the HTTP adapters import (not served): a plain map of the request's
 * parameters.
 */
public class Map extends HashMap<String, String> {
}
