/*
 * Holds one shared, mutable static list of Activity instances, created empty.
 */
package com.velvanex.zhike.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class AddActivityUtils {

    public static List<Activity> activity = new ArrayList<>();
}
